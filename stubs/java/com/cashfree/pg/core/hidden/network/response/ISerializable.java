// Stand-in for the Cashfree PG SDK (not served on Maven Central): a model the SDK fills from a JSON body.
package com.cashfree.pg.core.hidden.network.response;

import org.json.JSONObject;

public interface ISerializable {
    void fromJSONObject(JSONObject bodyJSON);
}
