/*
 * Performs one request for AsyncApiClient as an AsyncTask. doInBackground packs the request into a
 * Bundle from the locator and runs it through a KycApiClient that the locator creates.
 * onPostExecute then hands the resulting Result to the listener. Every field is fixed at
 * construction, so a task describes exactly one call.
 */
package network;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import locator.ServiceLocator;

public final class RequestTask extends AsyncTask<Void, Void, AsyncApiClient.Result> {

    public final String url;

    public final boolean isPost;

    public final boolean useCache;

    public final Map<String, String> headers;

    public final String body;

    public final ResponseListener listener;

    public final AsyncApiClient client;

    public RequestTask(AsyncApiClient client, String url, boolean isPost, boolean useCache, Map<String, String> headers, String body, ResponseListener listener) {
        this.client = client;
        this.url = url;
        this.isPost = isPost;
        this.useCache = useCache;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public final AsyncApiClient.Result doInBackground(Void... voids) {
        ServiceLocator locator = this.client.serviceLocator;
        Map<String, String> map = this.headers;
        // A null header map is replaced by an empty one, so the bundle always holds a map.
        if (map == null) {
            map = new HashMap<>();
        }
        ServiceLocator.Bundle bundle = locator.get(ServiceLocator.Bundle.class);
        bundle.put("url", this.url);
        bundle.put("isPost", this.isPost);
        bundle.put("useCache", this.useCache);
        // defaultCache is always false here, whatever useCache says.
        bundle.put("defaultCache", Boolean.FALSE);
        bundle.put("headers", map);
        bundle.put("body", this.body);
        // Runs synchronously on the background thread; the cast expects execute to return an
        // AsyncApiClient.Result.
        return (AsyncApiClient.Result) locator.create(KycApiClient.class, bundle).execute();
    }

    @Override
    public final void onPostExecute(AsyncApiClient.Result result) {
        ResponseListener responseListener = this.listener;
        if (responseListener != null) {
            if (result.success) {
                responseListener.onSuccess(result.response);
            } else {
                responseListener.onFailure(result.response, result.statusCode);
            }
        }
    }
}
