/*
 * Single shared logger that writes error lines to logcat under the caller's tag.
 */
package logging;

import android.util.Log;

/** Small logcat logger of the network layer. */
public class Logger {

    private static Logger instance;

    private Logger() {
    }

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    /**
     * A null message is logged as the text "null" rather than throwing.
     */
    public void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
