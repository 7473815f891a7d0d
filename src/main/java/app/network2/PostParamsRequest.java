/*
 * Volley string request that POSTs a caller-supplied form parameter map, with a public priority
 * field callers can change before queueing.
 */
package app.network2;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PostParamsRequest extends StringRequest {
    public Priority priority = Priority.HIGH;
    public Map<String, String> params;

    public PostParamsRequest(String url, Map<String, String> params, Listener<String> responseListener, ErrorListener errorListener) {
        super(Method.POST, url, responseListener, errorListener);
        this.params = params;
    }


    /**
     * Builds a new empty map on every call, so no extra headers are sent.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();

        return params;
    }

    /**
     * Volley form-encodes this map as the POST body; it is the map given to the constructor.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }


}
