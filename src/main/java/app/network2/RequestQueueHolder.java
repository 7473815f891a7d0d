/*
 * Keeps one process-wide Volley RequestQueue backed by a disk cache in the app cache directory and
 * a HurlStack network. getInstance creates the holder on first call, and its constructor builds
 * and starts the queue.
 */
package app.network2;

import android.content.Context;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class RequestQueueHolder {
    public static RequestQueueHolder instance;
    public RequestQueue requestQueue;
    public static Context appContext;

    /**
     * appContext must be set before getRequestQueue, which reads it to find the cache directory.
     */
    public RequestQueueHolder(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized lazy creation; the first call's context is kept and later contexts are ignored.
     */
    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    /**
     * Builds the queue only once; start launches its dispatcher threads, without which queued
     * requests would not run.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 10 * 1024 * 1024); // 10 MB cap
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        return requestQueue;
    }
}
