/*
 * Loads the URL from the "web_link" intent extra in a WebView with JavaScript enabled. Setting a
 * plain WebViewClient keeps clicked links inside this view rather than opening an external
 * browser.
 */
package com.pelsavia.quizmo.Activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsavia.quizmo.R;

public class WebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        android.webkit.WebView myWebView = (android.webkit.WebView) findViewById(R.id.web);
        myWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        myWebView.loadUrl(getIntent().getStringExtra("web_link"));
    }
}
