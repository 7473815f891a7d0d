/*
 * Shows a web page named by the launching intent inside a WebView, with the intent's title on the
 * toolbar. onCreate reads the title and URL from the intent extras, then installs
 * PolicyWebViewClient. That client keeps followed links in the same view and drives a
 * non-cancelable progress dialog, showing it when a page starts loading and dismissing it when the
 * page finishes. The static helpers let the inner client reach the activity's dialog, and the
 * isShowing checks make repeated show or dismiss calls harmless.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppConfig;
import com.quabevex.R;
import session.SessionStore;
import androidx.appcompat.app.AppCompatDelegate;

import logging.ErrorLogger;

/**
 * This class will be responsible to manage
 * the policies page by given URL.
 */

public class PolicyActivity extends AppCompatActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public SessionStore session;

    public Toolbar toolbar;
    public WebView webView;

    public String pageTitle;
    public String pageUrl;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Loads each followed link in this same WebView and returns true to report the navigation as
     * handled here.
     */
    public class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The message is set on every page start, including each redirect hop, before the
            // dialog is shown; showProgress skips the show if the dialog is already visible.
            PolicyActivity.getProgressDialog(PolicyActivity.this).setMessage(AppConfig.loadingMessage);
            PolicyActivity.showLoading(PolicyActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PolicyActivity.hideLoading(PolicyActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_policy);
        context = this;
        session = new SessionStore(this.getApplicationContext());

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        try {
            Bundle extras = getIntent().getExtras();
            // Without extras, pageTitle and pageUrl stay null. The URL is taken from the value
            // stored under AppConfig.typeKey.
            if (extras != null) {
                pageTitle = (String) extras.get(AppConfig.titleKey);
                pageUrl = (String) extras.get(AppConfig.typeKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.content);
        webView.setWebViewClient(new PolicyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Loading starts only after the client is installed, so the first page's start and finish
        // already toggle the dialog.
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the toolbar arrow or the system key, simply closes the activity.
        finish();
    }

    public static ProgressDialog getProgressDialog(PolicyActivity activity) {
        return activity.progressDialog;
    }

    public static void showLoading(PolicyActivity activity) {
        activity.showProgress();
    }

    public static void hideLoading(PolicyActivity activity) {
        activity.dismissProgress();
    }

    /**
     * The isShowing guard lets repeated page starts call this without showing the dialog a second
     * time.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
