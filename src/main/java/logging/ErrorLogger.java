package logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Error / crash logger of the app. Every message goes to logcat under the current tag and, when a
 * FirebaseApp is initialised, to Firebase Crashlytics (log = breadcrumb, exceptions = non-fatal
 * reports). Logging never crashes the app: without Firebase only logcat is written.
 */
public class ErrorLogger {

    public static final String TAG = "ErrorLogger";

    private static ErrorLogger instance;

    private String tag = TAG;

    private ErrorLogger() {
    }

    public static synchronized ErrorLogger getInstance() {
        if (instance == null) {
            instance = new ErrorLogger();
        }
        return instance;
    }

    public static ErrorLogger getLogger() {
        return getInstance();
    }

    public String getTag() {
        return tag;
    }

    /** Sets the tag of the following log lines (the screen or request in use) and leaves a breadcrumb. */
    public void setTag(String tag) {
        if (tag != null && !tag.isEmpty()) {
            this.tag = tag;
        }
        crashlyticsLog(tag);
    }

    public void logTag(String tag) {
        setTag(tag);
        Log.d(this.tag, String.valueOf(tag));
    }

    public void log(String message) {
        Log.i(tag, String.valueOf(message));
        crashlyticsLog(message);
    }

    public void logMessage(String message) {
        log(message);
    }

    public void logError(String message) {
        Log.e(tag, String.valueOf(message));
        crashlyticsLog(message);
    }

    public void log(Throwable throwable) {
        recordException(throwable);
    }

    public void logError(Throwable throwable) {
        recordException(throwable);
    }

    public void logException(Throwable throwable) {
        recordException(throwable);
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.recordException(throwable);
        }
    }

    private void crashlyticsLog(String message) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.log(String.valueOf(message));
        }
    }

    /** Crashlytics, or null when no FirebaseApp is initialised (tests, first start before init). */
    private static FirebaseCrashlytics crashlytics() {
        try {
            return FirebaseCrashlytics.getInstance();
        } catch (IllegalStateException | NullPointerException e) {
            return null;
        }
    }
}
