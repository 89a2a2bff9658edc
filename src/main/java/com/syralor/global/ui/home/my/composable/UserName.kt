/*
 * Shows a user name as a bold title, padded horizontally by the app's standard padding.
 */
package com.syralor.global.ui.home.my.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syralor.global.ui.theme.AppDimens
import com.syralor.global.ui.theme.BoldTitle3

@Composable
fun UserName(
    modifier: Modifier = Modifier,
    userName: String
){
    // An empty name emits nothing, so it takes up no space and gets no padding.
    if (userName.isEmpty()) return

    BoldTitle3(
      modifier = modifier.padding(
          horizontal = AppDimens.horizontalPadding,
      ),
      text = userName
    )
}
