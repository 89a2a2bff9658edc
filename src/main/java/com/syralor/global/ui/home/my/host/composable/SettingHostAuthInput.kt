/*
 * Collects an ID and a password in two side-by-side single-line fields and passes both strings to
 * the caller's save callback. The typed text lives only in this composable's remembered state, so
 * the caller never sees it until Save is pressed, and pressing Save does not clear the fields. An
 * informational caption is shown under the input row.
 */
package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.ui.theme.AppDimens
import com.syralor.global.ui.theme.RegularCaption2
import com.syralor.global.ui.theme.gray170

@Composable
fun SettingHostAuthInput(
    onClickSave: (String, String) -> Unit
) {

    // Held with remember rather than rememberSaveable, so the typed ID survives recomposition but
    // starts empty again whenever the composition is recreated.
    val inputId = remember {
        mutableStateOf("")
    }

    val inputPassword = remember {
        mutableStateOf("")
    }

    Column(
        modifier = Modifier
            .padding(horizontal = AppDimens.horizontalPadding)
        ,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(space = 10.dp)
        ) {
            // Both fields take weight 1f, so the Row measures the Save button first and the two
            // fields split the remaining width equally after the 10 dp gaps.
            TextField(
                value = inputId.value,
                onValueChange = { inputId.value = it },
                modifier = Modifier.weight(1f),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent
                ),
                placeholder = {
                    Text(text = "ID")
                }
            )
            // PasswordVisualTransformation only masks what is drawn; inputPassword still holds the
            // plain text that is later passed to onClickSave.
            TextField(
                value = inputPassword.value,
                onValueChange = { inputPassword.value = it },
                modifier = Modifier.weight(1f),
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent
                ),
                placeholder = {
                    Text(text = "Password")
                }
            )

            // The button is enabled only when both strings are non-empty, with no trimming, so ID
            // "a" with an empty password stays disabled while a single space in each field enables
            // it.
            Button(
                onClick = { onClickSave(inputId.value, inputPassword.value) },
                enabled = inputId.value.isNotEmpty() && inputPassword.value.isNotEmpty(),
                content = {
                    Text(text = "Save")
                }
            )
        }

        // Sits below the row inside the same padded Column, so it lines up with the fields'
        // horizontal padding.
        RegularCaption2(
            text = stringResource(id = R.string.setting_host_info),
            modifier = Modifier
                .padding(vertical = 5.dp),
            color = gray170
        )

    }

}
