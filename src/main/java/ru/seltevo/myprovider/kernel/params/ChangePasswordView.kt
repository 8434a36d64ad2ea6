/*
 * A Compose screen for changing the account password, built from three masked fields and a button.
 * The field values live in saveable state created in MainView and are passed down, so both the
 * fields and the clearing step work on the same objects. A click runs the steps in order: clear
 * focus, validate, ask for confirmation, then call ContractService. Only a successful service
 * response empties the fields and shows a Snackbar anchored to the view given to the constructor.
 */
package ru.seltevo.myprovider.kernel.params

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.snackbar.Snackbar
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.utils.ContractService
import ru.seltevo.myprovider.utils.Utils

class ChangePasswordView(val context: Context, val view : View) {
    /**
     * lazy creates the service on the first confirmed change, not when this view is constructed.
     */
    val contractService : ContractService by lazy { ContractService(context) }

    @Composable
    fun MainView() {
        val focusManager = LocalFocusManager.current
        // rememberSaveable keeps typed values across recomposition and configuration changes; the
        // MutableState objects themselves are passed on so they can be reset later.
        val oldPassword = rememberSaveable { mutableStateOf("")}
        val newPassword = rememberSaveable { mutableStateOf("")}
        val repeatPassword = rememberSaveable { mutableStateOf("")}
        // Tapping empty space in the column takes focus off the text fields.
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier
            .padding(25.dp)
            .fillMaxSize()
            .clickable { focusManager.clearFocus() }) {
            MakeTextField("Старый пароль", oldPassword)
            MakeTextField("Новый пароль",  newPassword)
            MakeTextField("Повторите новый пароль", repeatPassword)

            val borderStroke = BorderStroke(2.dp, colorResource(id = R.color.positiveColor))
            OutlinedButton(
                onClick = { changeClicked(focusManager, oldPassword, newPassword, repeatPassword) },
                modifier = Modifier.padding(top = 25.dp),
                border = borderStroke,
            ) { Text("Изменить") }
        }
    }

    /**
     * Values are read at click time, and clearing is passed as a callback so that it happens only
     * after the service reports success.
     */
    private fun changeClicked(focusManager: FocusManager, oldPassword: MutableState<String>, newPassword: MutableState<String>, repeatPassword: MutableState<String>) {
        focusManager.clearFocus()
        changePassword(oldPassword.value, newPassword.value, repeatPassword.value) { clearTexts(oldPassword, newPassword, repeatPassword) }
    }

    /**
     * vararg lets one call reset any number of fields to the empty string.
     */
    private fun clearTexts(vararg mutableStates: MutableState<String>) {
        mutableStates.forEach { it.value = "" }
    }

    @Composable
    fun MakeTextField(label: String, textState: MutableState<String>) {
        OutlinedTextField(
            value = textState.value,
            onValueChange = { textState.value = it },
            label = { Text(label) },
            placeholder = { },
            textStyle = TextStyle(color = Color.Black, fontSize = 22.sp, fontWeight = FontWeight.Bold),
            visualTransformation = PasswordVisualTransformation()
        )
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops. Blank means empty or
     * whitespace only, so an old password of "   " is rejected. With new "abc" and repeat "abd"
     * the mismatch toast appears and no dialog opens.
     */
    fun changePassword(oldValue: String, newValue: String, repeat: String, clear : () -> Unit) {
        if (oldValue.isBlank()) {
            Toast.makeText(context, "Не введен старый пароль!", Toast.LENGTH_SHORT).show()
            return
        } else if (newValue.isBlank()) {
            Toast.makeText(context, "Не введен новый пароль!", Toast.LENGTH_SHORT).show()
            return
        } else if (repeat.isBlank() || repeat != newValue) {
            Toast.makeText(context, "Пароли не совпадают!", Toast.LENGTH_SHORT).show()
            return
        }

        // The lambda passed to Utils.confirmAlert is the only way on to the change. Nothing is
        // sent to the service before it runs.
        Utils.confirmAlert("Вы уверены, что хотите поменять пароль ?" , context, false) {
            changePasswordConfirmed(oldValue, newValue, clear)
        }
    }

    private fun changePasswordConfirmed(oldPassword: String, newPassword: String, clean: () -> Unit) {
        // When isSuccess is false nothing happens here. The fields keep their values and no
        // message is shown.
        contractService.changePassword(oldPassword, newPassword) { isSuccess ->
            if (isSuccess) {
                clean()
                // The Snackbar is anchored to the View passed to the constructor, not to anything
                // in the Compose tree.
                Snackbar.make(view, "Успешно изменён", Snackbar.LENGTH_SHORT).setAction("Action", null).show()
            }
        }
    }
}
