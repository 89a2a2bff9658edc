/*
 * Shows a dialog for choosing a host, made of a free-text field, a scrollable list of hosts and
 * cancel and confirm buttons. The dialog keeps its own copy of the selected host; a tap on a list
 * row writes that copy through onSelectHostChanged, and confirm hands it to onClickConfirm. Typed
 * text only goes out through inputHostChangeListener and is not what confirm returns. Scrolling
 * back to the top is a handshake: the caller sets scrollToTop to true, the list animates to the
 * first row, then calls updateScrollToTop(false).
 */
package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.AppDimens

@Composable
fun HostSettingHostList(
    currentHostType: String,
    hostList: List<String>,
    selectedHost: String,
    onSelectHostChanged: (String) -> Unit,
    scrollToTop: Boolean,
    updateScrollToTop: (Boolean) -> Unit,
) {
    // Keeps the scroll position across recompositions, so new hostList contents do not reset it
    // unless scrollToTop asks for that.
    val lazyListState = rememberLazyListState()

    // The effect restarts whenever the flag changes. Resetting it to false lets a later true
    // change the key again; without the reset the flag would stay true and a second request would
    // not scroll.
    LaunchedEffect(key1 = scrollToTop) {
        if (scrollToTop) {
            // Suspends until the animation finishes, so the flag resets only afterwards; if the
            // key changes mid-animation the effect is cancelled and the reset line is skipped.
            lazyListState.animateScrollToItem(0)
            updateScrollToTop(false)
        }
    }

    // The fixed 282dp height at 50dp per row shows about 5.6 rows, so a cut-off row shows there is
    // more to scroll.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .height(282.dp),
        state = lazyListState
    ) {
        // Rows are tracked by position, not key. Selection compares strings, so duplicate entries
        // equal to selectedHost would all be highlighted.
        items(hostList) { item ->

            val isSelected = selectedHost == item
            // The whole row is the click target, and selectable also exposes the selected state to
            // accessibility services.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        color = if (isSelected) {
                            AppColors.selectedItemBackground()
                        } else {
                            Color.White
                        }
                    )
                    .selectable(
                        selected = isSelected,
                        onClick = {
                            onSelectHostChanged(item)
                        }
                    )
                    .padding(horizontal = AppDimens.horizontalPadding()),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // "LOCAL" is shown as is, other hosts are prefixed with the current host type
                Text(
                    text = item.takeIf { it == "LOCAL" }.orDefault("$currentHostType $item"),
                    color = if (isSelected) Color.White else Color.Black
                )
            }
        }
    }
}

/**
 * 호스트 선택 다이얼로그
 */
@Composable
fun SettingHostSelectDialog(
    inputHostChangeListener: (String) -> Unit,
    onClickConfirm: (String) -> Unit,
    onClickDismiss: () -> Unit,
    currentHostType: SettingHostType,
    hostList: List<String>,
    selectedHost: String,
    scrollToTop: Boolean,
    updateScrollToTop: (Boolean) -> Unit,
) {
    // Starts empty each time the dialog enters composition, and keeps its value while the dialog
    // stays shown.
    var inputHost by remember { mutableStateOf("") }
    // Shadows the parameter. With no key, remember captures only the first value passed in, so the
    // caller's later changes to selectedHost are ignored while the dialog stays composed.
    var selectedHost by remember { mutableStateOf(selectedHost) }

    // Gives the dialog contents the default Material theme rather than the app's surrounding one.
    MaterialTheme {
        // Tapping outside or pressing back calls onClickDismiss, the same callback the cancel
        // button uses.
        Dialog(onDismissRequest = onClickDismiss) {
            Surface {
                Column {
                    TextField(
                        modifier = Modifier
                            .padding(horizontal = AppDimens.horizontalPadding()),
                        value = inputHost,
                        onValueChange = {
                            inputHost = it
                            inputHostChangeListener(it)
                        },
                        placeholder = SettingHostSelectDialogComposables.hintLambda,
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.White,
                        )
                    )

                    // Receives the dialog's local selection and writes taps back into it; the same
                    // state is read by the confirm button.
                    HostSettingHostList(
                        currentHostType = currentHostType.name,
                        hostList = hostList,
                        selectedHost = selectedHost,
                        onSelectHostChanged = { selectedHost = it },
                        scrollToTop = scrollToTop,
                        updateScrollToTop = updateScrollToTop
                    )

                    // Both buttons use weight(1F), so they split the row width evenly and fill its
                    // 48dp height.
                    Row(
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxWidth()
                    ) {
                        Button(
                            modifier = Modifier
                                .weight(1F)
                                .fillMaxHeight(1F),
                            shape = RectangleShape,
                            onClick = onClickDismiss,
                            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.dismissButtonBackground()),
                            content = SettingHostSelectDialogComposables.cancelButtonLambda
                        )
                        // Reads the local selection when clicked, so it returns the last tapped
                        // row, or the initial selectedHost if no row was tapped.
                        Button(
                            modifier = Modifier
                                .weight(1F)
                                .fillMaxHeight(1F),
                            shape = RectangleShape,
                            onClick = { onClickConfirm(selectedHost) },
                            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.confirmButtonBackground()),
                            content = SettingHostSelectDialogComposables.okButtonLambda
                        )
                    }
                }
            }
        }
    }
}
