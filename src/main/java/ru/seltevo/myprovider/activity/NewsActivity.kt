/*
 * Shows a single news item from the intent extras "title", "text" and "date": the date is placed
 * into a localized format string, the title is rendered from HTML into a TextView and the body is
 * loaded as HTML into a WebView with JavaScript off and a transparent background. The action bar's
 * up arrow is enabled and acts as back.
 */
package ru.seltevo.myprovider.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ru.seltevo.myprovider.R

class NewsActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        val supportActionBar = supportActionBar

        if (supportActionBar != null)
        {
            supportActionBar.setTitle(R.string.news)
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }

        val textViewNewsDate : TextView = findViewById(R.id.textViewNewsDate)
        val textViewNewsTitle: TextView = findViewById(R.id.textViewNewsTitle)
        val webView = findViewById<WebView>(R.id.web)

        val title = intent.getStringExtra("title")
        val text = intent.getStringExtra("text")
        // The localized prefix is followed by a %1$s placeholder; the backslash keeps Kotlin from
        // reading $s as a template, and a missing date extra is formatted as the text "null".
        val dateFormat: String = resources.getString(R.string.news_publish) + " %1\$s"
        val date = String.format(dateFormat, intent.getStringExtra("date"))

        textViewNewsDate.text = date
        textViewNewsTitle.text = Html.fromHtml(title)
        // Transparent so the screen's own background shows behind the HTML.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.javaScriptEnabled = false

        // Without a text extra the WebView stays empty.
        if (text != null)
        {
            // With a base URL the HTML is taken as it is, so a '#' or '%' in it does not cut it off.
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null)
        }
    }

    // Up button in the action bar acts as back
    override fun onSupportNavigateUp(): Boolean
    {
        onBackPressed()
        return true
    }
}
