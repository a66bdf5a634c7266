/*
 * Shows a web page under a toolbar: onCreate loads the URL from the launching intent's extras with
 * JavaScript on, and the toolbar's up arrow closes the screen.
 */
package com.solderel.app.calley;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class WebViewActivity extends AppCompatActivity {
    WebView webViewLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webViewLoad = findViewById(R.id.webViewLoad);

        // Without a loadUrl extra, the title is not set and the web view loads nothing.
        if (getIntent().hasExtra("loadUrl")) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("heading"));
            webViewLoad.getSettings().setJavaScriptEnabled(true);
            webViewLoad.loadUrl(getIntent().getStringExtra("loadUrl"));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (android.R.id.home == id) {
          // The up arrow finishes this activity rather than opening a parent activity.
          finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
