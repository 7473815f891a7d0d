/*
 * Shows a screen of tappable entries, two per provider, where each tap hands a tel: URI to the
 * system so a dialer opens with that number filled in. onCreate inflates the layout, keeps the
 * activity as context, sets up the toolbar and registers this activity as the click listener for
 * twelve views. onClick then routes by view id to the matching number. Any exception while
 * launching, such as no app able to handle a tel: URI, is caught and sent to ErrorLogger under
 * this class's TAG instead of crashing the screen.
 */
package com.quabevex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatDelegate;
import app.common.AppConfig;
import com.quabevex.R;
import logging.ErrorLogger;
import session.SessionStore;

public class DthTollfreeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used as the ErrorLogger tag in onClick, so logged failures are attributed to this screen by
     * its simple class name.
     */
    public static final String TAG = DthTollfreeActivity.class.getSimpleName();
    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can be loaded through the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public SessionStore session;
    /**
     * Null until onCreate assigns it. onClick can rely on it because the listeners are only
     * registered after that assignment.
     */
    public Context context;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Wraps every launch so that a failing startActivity is logged rather than propagated to
        // the framework.
        try {
            Intent intent;
            // Ids not matched here fall to the default branch and do nothing.
            switch (v.getId()) {
                case R.id.airteldth_one:
                    // ACTION_VIEW with a tel: URI opens the dialer with the number shown, leaving
                    // the user to place the call.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:12150"));
                    // setFlags replaces any existing flags, so NEW_TASK is the only flag on this
                    // intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.airteldth_two:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18605006500"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.bigtv_one:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18002009001"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.bigtv_two:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:08030332249"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.dishtv_one:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18602583474"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.dishtv_two:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18002583474"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.videocon_one:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18001370444"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.videocon_two:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:09115691156"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.sundirect_one:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18001037575"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.sundirect_two:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:08213940757"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.tatasky_one:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18002086633"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.tatasky_two:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:18601206633"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // The tag is set on the shared logger right before logging so this entry carries this
            // screen's TAG.
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, since nothing here takes text
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must come before every findViewById call below, which would otherwise find no views.
        setContentView(R.layout.activity_dthtollfree);

        context = this;

        session = new SessionStore(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title comes from AppConfig, not from the layout or the manifest label.
        toolbar.setTitle(AppConfig.tollfreeLabel);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar was called on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each id registered here needs a matching case in onClick, and a case whose view is not
        // registered never runs.
        findViewById(R.id.airteldth_one).setOnClickListener(this);
        findViewById(R.id.airteldth_two).setOnClickListener(this);

        findViewById(R.id.bigtv_one).setOnClickListener(this);
        findViewById(R.id.bigtv_two).setOnClickListener(this);

        findViewById(R.id.dishtv_one).setOnClickListener(this);
        findViewById(R.id.dishtv_two).setOnClickListener(this);

        findViewById(R.id.videocon_one).setOnClickListener(this);
        findViewById(R.id.videocon_two).setOnClickListener(this);

        findViewById(R.id.sundirect_one).setOnClickListener(this);
        findViewById(R.id.sundirect_two).setOnClickListener(this);

        findViewById(R.id.tatasky_one).setOnClickListener(this);
        findViewById(R.id.tatasky_two).setOnClickListener(this);
    }

}
