package com.renrarel.goldenlionschool.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes in the "video" extra, in a WebView on the embed page.
 */
public class YoutubeView extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new WebChromeClient());
        setContentView(web);
        // The extra must be a bare video id: it is appended unchanged after /embed/, so a missing
        // extra loads the path "null".
        web.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video"));
    }
}
