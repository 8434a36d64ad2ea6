package ru.seltevo.myprovider.activity

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens that show a back arrow in the action bar; the arrow acts as the back button.
 */
open class BaseCompactActivity : AppCompatActivity() {
    fun addBackNavigationArrow() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
