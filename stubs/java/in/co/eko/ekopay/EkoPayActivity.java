// Stand-in for the Eko SDK (in.co.eko.ekopay, not served on Maven Central): EkoPayActivity, Eko's
// web-based services gateway, opened with the initiator's credentials as extras (environment,
// product, secret_key_timestamp, secret_key, developer_key, initiator_id, callback_url, user_code,
// initiator_logo_url, partner_name).
//
// Eko's gateway can't be reached here, so this screen checks the extras as Eko does and closes at
// once with RESULT_CANCELED and a "result" extra (JSON) saying why: the missing field, or that the
// gateway was closed before any transaction. It never reports a transaction as done.
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class EkoPayActivity extends Activity {

    public static final String[] REQUIRED_EXTRAS = {
            "environment", "product", "secret_key_timestamp", "secret_key", "developer_key", "initiator_id", "user_code"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        JSONObject result = new JSONObject();
        try {
            String missing = null;
            for (String key : REQUIRED_EXTRAS) {
                String value = extras == null ? null : extras.getString(key);
                if (value == null || value.trim().isEmpty()) {
                    missing = key;
                    break;
                }
            }
            if (missing != null) {
                result.put("response_status_id", 1);
                result.put("message", missing + " is missing");
            } else {
                result.put("response_status_id", -1);
                result.put("message", "Gateway closed by the user");
                result.put("product", extras.getString("product"));
                result.put("user_code", extras.getString("user_code"));
                result.put("initiator_id", extras.getString("initiator_id"));
            }
        } catch (JSONException e) {
            // only put() with non-null keys above: cannot happen
        }
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
