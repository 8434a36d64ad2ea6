/*
 * Keeps two reusable composable lambdas: a black 20 sp button label that needs a RowScope
 * receiver, and a plain hint text for an input field.
 */
package ru.seltevo.myprovider.kernel.params

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ParamsComposables {
    /**
     * The RowScope receiver matches the content slot of Material buttons, so this lambda can be
     * passed there directly.
     */
    val changeButtonText: @Composable RowScope.() -> Unit = {
        Text(
            fontSize = 20.sp,
            color = Color.Black,
            text = "Сменить",
            modifier = Modifier.padding(horizontal = 10.dp)
        )
    }

    val inputHint: @Composable () -> Unit = {
        Text(text = "Введите...")
    }
}
