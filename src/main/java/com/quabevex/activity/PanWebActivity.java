/*
 * Shows one fixed login web page under a toolbar, with a blocking progress dialog while pages
 * load. onCreate builds the session store, dialog, toolbar and WebView, then starts the load. From
 * then on the inner WebViewClient drives the dialog through showProgress and hideProgress, checks
 * the network before following links, and toasts load errors. The client callbacks use the dialog
 * field, so onCreate must run before any of them.
 */
package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppConfig;
import app.common.AppHolder;

import com.quabevex.R;

import session.SessionStore;
import androidx.appcompat.app.AppCompatDelegate;

public class PanWebActivity extends AppCompatActivity {


    public Toolbar toolbar;
    public WebView webView;
    public SessionStore session;
    public Context context;
    public ProgressDialog progressDialog;

    static {
        // Runs once when the class loads, so compat widgets can use vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even if the page has input fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_policy);

        context = this;

        // app session init
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // The user cannot dismiss the dialog with back while a page loads, so only hideProgress
        // closes it.
        progressDialog.setCancelable(false);

        // views init..
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("PSA Login");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The back arrow goes through onBackPressed, which finishes the activity instead of
        // stepping back through web history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.content);
        WebSettings settings = webView.getSettings();
        // The page may use DOM storage and scripts. Overview mode with a wide viewport fits the
        // page to the screen width, and pinch zoom works without on-screen buttons.
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PanWebViewClient());
        webView.loadUrl("https://www.psaonline.utiitsl.com/psaonline");

    }

    /**
     * The isShowing guards make both methods safe to repeat: several onPageStarted calls in a row
     * show the dialog once, and hiding with nothing shown does nothing.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class PanWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When offline, returning true cancels this navigation, so the current page stays on
            // screen and only a toast appears.
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                view.loadUrl(url);
                return false;
            } else {
                Toast.makeText(getApplicationContext(), "No Internet!", Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The message is set before each show, using the shared waiting text.
            progressDialog.setMessage(AppConfig.waitingText);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Host lookup failures are reported as a lost connection, and any other error shows
            // only its raw numeric code.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), String.valueOf(errorCode), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
