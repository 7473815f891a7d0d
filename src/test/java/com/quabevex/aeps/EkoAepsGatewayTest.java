/*
 * Opens the payment gateway from the home fragment and checks the extras of the intent it starts:
 * a secret key equal to AepsApi.ekoSecretKey recomputed from the key string and the intent's own
 * timestamp, the user code, and callback and logo URLs under the backend's base URL. It then
 * builds EkoPayActivity from that intent and reads the JSON result it has set right after setup.
 */
package com.quabevex.aeps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.home.HomeFragment;
import backend.AepsApi;
import com.quabevex.AppTestBase;
import com.quabevex.activity.CustomActivity;

import in.co.eko.ekopay.EkoPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Eko AEPS gateway gets the initiator's credentials, the server's own callback and logo URLs and a secret key the server made as Eko does. */
@RunWith(RobolectricTestRunner.class)
public class EkoAepsGatewayTest extends AppTestBase {

    @Test
    public void opensTheEkoGatewayWithTheSecretKey() throws Exception {
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        // Keeps the last HomeFragment among the home screen's fragments; with none, fragment stays
        // null and requestService throws.
        HomeFragment fragment = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            fragment = f instanceof HomeFragment ? (HomeFragment) f : fragment;
        }
        fragment.requestService();
        Intent[] gateway = new Intent[1];
        // The one-cell array lets the lambda store what it found; started drains the queue, so
        // each poll stores the newest matching intent or null.
        waitUntil(() -> (gateway[0] = AepsTransactionTest.started(home, EkoPayActivity.class.getName())) != null);
        String timestamp = gateway[0].getStringExtra("secret_key_timestamp");
        // The timestamp comes from the intent, so the expected key is built from the same value
        // the app used.
        assertEquals(AepsApi.ekoSecretKey("d2fe1d99-6298-4af2-8cc5-d97dcf46df30", timestamp), gateway[0].getStringExtra("secret_key"));
        assertEquals("20810200", gateway[0].getStringExtra("user_code"));
        assertEquals(backend.baseUrl() + "eko/callback", gateway[0].getStringExtra("callback_url"));
        assertEquals(backend.baseUrl() + "logo.png", gateway[0].getStringExtra("initiator_logo_url"));

        EkoPayActivity eko = Robolectric.buildActivity(EkoPayActivity.class, gateway[0]).setup().get();
        // The result intent carries a JSON string under "result".
        JSONObject result = new JSONObject(shadowOf(eko).getResultIntent().getStringExtra("result"));
        assertEquals("Gateway closed by the user", result.getString("message"));
    }
}
