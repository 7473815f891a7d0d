/*
 * Shows an about screen. onCreate sets up a toolbar with a back arrow, fills in a fixed
 * description and the installed version name, and connects the update button and the log link to
 * onClick. The update button opens the app's store page and uses a second store address if that
 * throws. The log link opens MainActivity and is shown only when AppConfig.enabled is true.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppConfig;

import com.quabevex.MainActivity;
import com.quabevex.R;

import logging.ErrorLogger;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

	public TextView versionView;
	public TextView logView;
	public Toolbar toolbar;
	/**
	 * Set to this in onCreate and cast back to Activity in onClick, so clicks depend on onCreate
	 * having run.
	 */
	public Context context;
	
	public static final String TAG = AboutUsActivity.class.getSimpleName();
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onClick(View v) {
		try {

			int id = v.getId();
			if (id == R.id.btn_update) {
				// The store address is built by appending this package name to a prefix taken from
				// AppConfig.
				Intent viewIntent =
						new Intent("android.intent.action.VIEW",
								Uri.parse(AppConfig.marketUrlPrefix + context.getPackageName()));
				startActivity(viewIntent);

				((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

			} else if (id == R.id.log) {
				Intent i = new Intent(context, MainActivity.class);
				startActivity(i);
				((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

			}
		} catch (Exception e) {
			// Opening the store failed; fall back to the alternative store address.
			Intent viewIntent =
					new Intent("android.intent.action.VIEW",
							Uri.parse(AppConfig.fallbackStoreUrlPrefix + context.getPackageName()));
			// An exception from either branch, including the log branch, ends up here and opens
			// the fallback store address. If this startActivity also throws, the exception leaves
			// onClick and the recording below is skipped.
			startActivity(viewIntent);
			((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_aboutus);
		context = this;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConfig.aboutUsLabel);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
		// Sending the toolbar arrow through onBackPressed means both ways back simply finish this
		// screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView paraView = (TextView) findViewById(R.id.para);
		paraView.setText(Html
				.fromHtml("<b>Brightwave is a company specializes in Mobile, Data Card and DTH recharge technologies. Brightwave is India's first 24/7 recharge platform that provides recharge facilities of all the telecom service providers, Data Card and DTH operators through the Internet and Mobile channels. It is amongst the Top three privately owned, operator independent, neutral recharge website servicing more than a thousand plus registered mobile customers.</b>"));

		versionView = (TextView) findViewById(R.id.ver);
		logView = (TextView) findViewById(R.id.log);
		try {
			// Looks up this app's own package info. If the lookup fails, the version view keeps
			// its layout text.
			PackageInfo pInfo =
					getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			versionView.setText(AppConfig.versionPrefix + version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.log).setOnClickListener(this);

		// The log link gets its click listener either way, but GONE hides it when
		// AppConfig.enabled is false.
		if (AppConfig.enabled) {
			logView.setVisibility(View.VISIBLE);
		} else {
			logView.setVisibility(View.GONE);
		}
	}

}
