package com.quabevex;

import static org.junit.Assert.assertTrue;

import com.quabevex.activity.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordOpensTheHomeScreen() {
        CustomActivity home = (CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class);
        SessionStore session = new SessionStore(home);
        assertTrue(backend.isTokenValid(session.getApiToken()));
    }
}
