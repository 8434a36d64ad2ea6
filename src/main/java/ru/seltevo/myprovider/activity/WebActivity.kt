/*
 * Loads the page from the "url" extra into a WebView, with JavaScript on and mixed content in
 * compatibility mode. It titles the screen from "activityTitle" and shows an up arrow that acts as
 * back.
 */
package ru.seltevo.myprovider.activity

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import ru.seltevo.myprovider.databinding.ActivityWebBinding

class WebActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without a url extra, the WebView is left unconfigured and empty.
        intent.getStringExtra("url")?.let {
            binding.web.webViewClient = WebViewClient()
            binding.web.settings.javaScriptEnabled = true
            binding.web.settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            binding.web.loadUrl(it)
        }
        intent.getStringExtra("activityTitle")?.let {
            title = it
        }
        val actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Back handling closes this screen and returns to the caller.
        onBackPressed()
        return true
    }
}
