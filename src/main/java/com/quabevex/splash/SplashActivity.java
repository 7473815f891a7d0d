/*
 * Shows a full-screen splash with an optional remote background, the app version, a sliding logo
 * and a fading loading label, then chooses the next screen. When the session holds a token other
 * than "0", the login marker "login" and all URLs, it sends a token-verification request, and
 * onResult sends the user to the profile screen, the main screen or login depending on the result
 * code and stored flags. In every other case a TimerTask fires after a configured delay and opens
 * login on the UI thread. The task and onDestroy share one Timer, and either of them can cancel
 * it.
 */
package com.quabevex.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.animation.ObjectAnimator;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.LoginActivity;
import com.quabevex.activity.ProfileActivity;
import com.quabevex.font.RobotoTextView;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import dialog.MessageDialog;
import image.ImageLoader;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.LoginRequestHandler;
import session.SessionStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ResponseListener so that the verification request sent by requestAppData reports back
 * through onResult on this same instance.
 */
public class SplashActivity extends AppCompatActivity implements ResponseListener {

    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Once onCreate has run, context and callback both refer to this activity; later code casts
     * context to Activity to start and finish screens.
     */
    public Context context;
    public ResponseListener callback;
    public CoordinatorLayout coordinatorLayout;
    public Timer scheduler = new Timer();
    public TextView loadingText;
    public SessionStore prefs;
    public AppHelper apiHelper;
    public RobotoTextView versionText;
    public ImageView logoImage;
    public ImageView backgroundImage;
    /**
     * onCreate creates a fresh Timer and task, and each of its branches schedules the task at most
     * once.
     */
    public SplashRedirectTask redirectTask;
    public Timer timer;
    public ObjectAnimator animator;

    @Override
    public void onResult(String resultCode, String message) {
        try {
            if (resultCode.equals("SUCCESS")) {
                // The Aadhaar and PAN values are checked only when both checkGst and forceGst are
                // the string "true"; otherwise CustomActivity opens directly.
                if (prefs.getCheckGst().equals("true")&&prefs.getForceGst().equals("true")) {
                    if (prefs.getAadhaarPanValidation().equals("true")){
                        // With validation on, the profile screen opens when either Aadhaar or PAN
                        // is empty. For example, Aadhaar "1234" with PAN "" goes to
                        // ProfileActivity.
                        if (prefs.getAadhaarNumber().equals("") || prefs.getAadhaarNumber().length() < 1 || prefs.getPancard().length() <1 || prefs.getPancard().equals("")){
                            Intent intent = new Intent(context, ProfileActivity.class);
                            // Passes true under panCardKey for ProfileActivity to read.
                            intent.putExtra(AppConfig.panCardKey, true);
                            ((Activity) context).startActivity(intent);
                            finish();
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            // Returning here skips the shared finish after the branches, so finish
                            // is not called a second time.
                            return;
                        }else {
                            startActivity(new Intent(this, CustomActivity.class));
                        }
                    }else {
                        // With validation off, all four checks must hold, so the profile screen
                        // opens only when both Aadhaar and PAN are empty. Aadhaar "1234" with PAN
                        // "" goes on to CustomActivity.
                        if (prefs.getAadhaarNumber().equals("") && prefs.getAadhaarNumber().length() < 1 && prefs.getPancard().length() <1 && prefs.getPancard().equals("")){
                            Intent intent = new Intent(context, ProfileActivity.class);
                            intent.putExtra(AppConfig.panCardKey, true);
                            ((Activity) context).startActivity(intent);
                            finish();
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;
                        }else {
                            startActivity(new Intent(this, CustomActivity.class));
                        }
                    }
                } else {
                    startActivity(new Intent(this, CustomActivity.class));
                }
                // Closes the splash after any CustomActivity start, so that pressing back does not
                // return here.
                finish();
            } else if (resultCode.equals("LOGINOTP")) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (resultCode.equals("FAILED") || resultCode.equals("ERROR")) {
                goToLogin();
            }
        } catch (Exception e) {
            // Any failure while routing, including a missing session value, sends the user to
            // login rather than leaving them stuck on the splash.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
            goToLogin();
        }
    }

    /**
     * Loads translate_top_to_center and plays it on the logo. Failures such as a missing view are
     * logged and the splash carries on.
     */
    public final void startLogoAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
            logoImage.startAnimation(animation);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void startLoadingFade() {
        try {
            // Fades loadingText from fully transparent to opaque: it waits 1700 ms, then animates
            // for 500 ms, so the label is fully shown about 2.2 s after start.
            animator = ObjectAnimator.ofFloat(loadingText, "alpha", 0.0f, 1f);
            int duration = 500;
            animator.setStartDelay(1700);
            animator.setDuration(duration);
            animator.start();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the splash; onDestroy then cancels any pending redirect.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_android_loading);
        context = this;
        callback = this;
        prefs = new SessionStore(getApplicationContext());
        apiHelper = new AppHelper(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator1);
        backgroundImage = findViewById(R.id.ken_burns_images);
        try {
            // The background is fetched only when the image flag is "true" and the stored path is
            // non-null, non-empty and not "NO"; the path is appended to baseUrl.
            if (prefs.getImage().equals("true") && prefs.getImg() != null && !prefs.getImg().equals("") && !prefs.getImg().equals("NO") && prefs.getImg() != null) {
                String finalUrl = AppConfig.baseUrl + prefs.getImg();
                ImageLoader.load(backgroundImage, finalUrl, null);
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        logoImage = findViewById(R.id.logo);
        loadingText = findViewById(R.id.loading);
        versionText = findViewById(R.id.splash_version);
        try {
            // Reads versionName from the package manager and shows it after versionPrefix. If the
            // lookup fails, the label keeps its layout text.
            PackageInfo manager = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = manager.versionName;
            versionText.setText(AppConfig.versionPrefix + version);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        timer = new Timer();
        redirectTask = new SplashRedirectTask();

        try {
            // The verification path needs a non-null token that is not "0" and a login user equal
            // to "login". Failing any of these takes the timed redirect.
            if (prefs.getPlatformToken() != null && !prefs.getPlatformToken().equals("0") &&
                    prefs.getLoginUser() != null && prefs.getLoginUser().length() > 0 && prefs.getLoginUser().equals("login")) {
                if (prefs.hasAllUrls()) {
                    // Stores the user name joined with the id as the device id; for example "user"
                    // and "7" give "user7".
                    prefs.saveDeviceId(prefs.getUserName() + prefs.getId());
                    // No timer is scheduled in this branch, so navigation depends entirely on
                    // onResult. When offline, requestAppData only shows a dialog and the splash
                    // stays.
                    requestAppData();
                    startEntryAnimations();
                } else {
                    // Without verification, the task opens login after timeoutMillis, leaving time
                    // for the animations to play.
                    timer.schedule(redirectTask, AppConfig.timeoutMillis);
                    startFallbackAnimations();
                }
            } else {
                timer.schedule(redirectTask, AppConfig.timeoutMillis);
                startFallbackAnimations();
            }
        } catch (Exception e) {
            // An exception while reading session values also falls back to the timed redirect to
            // login.
            timer.schedule(redirectTask, AppConfig.timeoutMillis);
            startFallbackAnimations();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a still-pending task from calling goToLogin after the activity is
        // destroyed.
        timer.cancel();
    }

    // Accessor used by the redirect task
    public static Timer getTimer(SplashActivity instance) {
        // Gives the nested task access to the shared timer so that it can cancel it.
        return instance.timer;
    }

    /**
     * Sends the user name as data, with request id "1" and an empty parameter map, to
     * verifyTokenUrl. The result comes back through callback into onResult.
     */
    public final void requestAppData() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                String data = prefs.getUserName();
                String requestId = "1";
                LoginRequestHandler httpRequestHandler = LoginRequestHandler.getInstance(getApplicationContext());
                httpRequestHandler.sendRequest(callback, data, requestId, true, AppConfig.verifyTokenUrl, params);
            } else {
                // When there is no connection, only a warning dialog is shown and no redirect is
                // scheduled.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Plays the same translate animation as startLogoAnimation; this one is used on the fallback
     * path.
     */
    public final void playLogoAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
            logoImage.startAnimation(animation);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void playLoadingFade() {
        try {
            animator = ObjectAnimator.ofFloat(loadingText, "alpha", 0.0f, 1f);
            int duration = 500;
            animator.setStartDelay(1700);
            animator.setDuration(duration);
            animator.start();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Starts LoginActivity, finishes the splash and applies the slide transition. It is called
     * from onResult and from the timer task, and both call it on the UI thread.
     */
    public void goToLogin() {
        try {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Used on the verification path: starts the logo slide and the delayed label fade together.
     */
    public final void startEntryAnimations() {
        try {
            startLogoAnimation();
            startLoadingFade();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Used on the timed-redirect path, with the same logo slide and delayed fade.
     */
    public final void startFallbackAnimations() {
        try {
            playLogoAnimation();
            playLoadingFade();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * A TimerTask runs on the Timer's own background thread, so the work is posted to the UI
     * thread before any activity is started.
     */
    public class SplashRedirectTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling first ends the timer thread after this single run; goToLogin then
                    // opens login.
                    SplashActivity.getTimer(SplashActivity.this).cancel();
                    goToLogin();
                }
            });
        }
    }
}
