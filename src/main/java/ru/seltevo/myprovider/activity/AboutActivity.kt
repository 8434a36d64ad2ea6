/*
 * Shows the app's about screen with a fixed version label, a billing line built from the current
 * contract's vi data and a tappable organisation text that opens a web page. The activity is its
 * own click listener, so onClick picks the action by view id, and the action bar's up arrow
 * enabled in onCreate is handled in onSupportNavigateUp.
 */
package ru.seltevo.myprovider.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.utils.AppUtils

class AboutActivity : AppCompatActivity(), View.OnClickListener
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val supportActionBar = supportActionBar

        if (supportActionBar != null)
        {
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<TextView>(R.id.textViewVer).text = "ВЕРСИЯ 0.102"
        // Looked up as nullable, so a layout without this view just gets no click handler.
        val orgText: View? = findViewById<View>(R.id.textViewOrg)
        orgText?.setOnClickListener(this)

        val billText: TextView = findViewById(R.id.textViewBill)
        val contractData = AppUtils.getContractData()
        // With no contract data or no vi, the billing line keeps its layout text; otherwise it
        // shows version and build number joined by an underscore, then the build time.
        if (contractData != null)
        {
            val vi = contractData.vi
            if (vi != null)
            {
                billText.text = "Биллинг: ${vi.version}_${vi.buildNumber} от ${vi.buildTime}"
            }
        }
    }

    // Up button in the action bar acts as back
    override fun onSupportNavigateUp(): Boolean
    {
        onBackPressed()
        return true
    }

    override fun onClick(view: View)
    {
        when (view.id)
        {
            R.id.textViewOrg ->
            {
                // ACTION_VIEW with an http URI hands the page to an app that views web links.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://provider.example/"))
                startActivity(intent)
            }
        }
    }
}
