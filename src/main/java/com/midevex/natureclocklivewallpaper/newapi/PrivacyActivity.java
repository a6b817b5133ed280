/*
 * Sets up a layout that holds a WebView and loads the fixed policy address into it on creation.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.midevex.natureclocklivewallpaper.R;

/**
 * Shows the app's privacy policy page.
 */
public class PrivacyActivity extends AppCompatActivity {
    /**
     * Static and package-visible, so a test can compare the WebView's last loaded address with it.
     */
    static String privacyUrl = "https://catalog.example/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WebView webView = findViewById(R.id.privacy_webview);
        webView.loadUrl(privacyUrl);
    }
}
