/*
 * Shows the privacy policy web page inside a WebView whose background follows the light or dark
 * theme. The theme index comes from the "proThemeInt" extra or, if that is missing, from the
 * stored theme. Without a network connection it hides the progress bar, shows an indefinite
 * snackbar and stops before loading. During loading the WebViewClient toggles the progress bar,
 * and links open inside the WebView. Both the up button and back walk the WebView history before
 * closing the screen.
 */
package com.zenvolio.reminder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.theme.Theme;

/**
 * Load privacy policy url into webview
 */

public class PrivacyPolicyActivity extends BaseAdActivity {

	private WebView webView;
	private ProgressBar progressBar;
	
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate. It is -1 when the extra is absent, and that value is replaced
    	// with the stored theme further down.
    	themeIndex = getIntent().getIntExtra("proThemeInt", -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
		if(ab != null) {
			ab.setTitle(R.string.privacy_policy_title);
			ab.setDisplayHomeAsUpEnabled(true);
		}
        if(themeIndex == -1) themeIndex = new PreferenceStore().getTheme(this);
        boolean isLight = Theme.fromId(themeIndex).isLight();
        int backgroundColor = isLight ? R.color.colorWindowBackground : R.color.colorWindowBackgroundDark;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
        boolean isConnected = AppUtils.isNetworkConnected(getHostActivity());
        if(!isConnected) {
        	progressBar.setVisibility(View.GONE);
        	showNoInternetSnackbar();
        	// Returning here leaves the WebView empty but still assigned, so up and back find no
        	// history and close the screen.
        	return;
        }
        webView.loadUrl("https://privacy-policy.example/");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself, so each page adds to
                // the history that up and back walk through.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
        	if(webView != null) {
        		// The up button steps back one page while there is history and closes the screen
        		// otherwise.
        		if(webView.canGoBack()) {
        			webView.goBack();
        		}else {
        			finish();
        		}
        	}else {
        		finish();
        	}
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
		if(webView != null) {
			if(webView.canGoBack()) {
				webView.goBack();
				return;
   			}
		}
		super.onBackPressed();
	}
    
	private void showNoInternetSnackbar() {
        // LENGTH_INDEFINITE keeps the no-internet message on screen until it is dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mCoordinatorLayout), getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
        AppUtils.styleSnackbar(snackbar, this);
        snackbar.show();
	}
}
