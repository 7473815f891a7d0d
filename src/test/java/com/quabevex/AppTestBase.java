package com.quabevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.AppConfig;
import backend.StandInBackend;

import com.android.volley.RequestQueue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dialog.MessageDialog;
import session.SessionStore;

/**
 * Starts the stand-in backend for each test and points the app's one base-URL setting at it.
 * Each Robolectric test gets a new Application, while the app keeps its request clients in static
 * singletons bound to the first Context: those are dropped after each test, as a new process would.
 */
public abstract class AppTestBase {

    protected StandInBackend backend;

    @Before
    public void startBackend() {
        backend = StandInBackend.start(0);
        AppConfig.setBaseUrl(backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // the app's own threads (e.g. an OkHttp callback asking for the balance) may still be at work:
        // let them settle, or they would bind a singleton to this test's Context after the drop
        settle();
        backend.stop();
        dropSingletons();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Volley answers on the main looper). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the backend has had no new request for 300 ms (a screen's follow-up loads are done). */
    protected void settle() {
        long end = System.currentTimeMillis() + 5000;
        for (int seen = -1; seen != backend.requests().size() && System.currentTimeMillis() < end; ) {
            seen = backend.requests().size();
            long quiet = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < quiet) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Waits for the screen `from` to start `next` (passing over system intents such as permission requests). */
    protected <T extends Activity> T waitForNext(Activity from, Class<T> next) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    /** Clicks the tile `tileId` of the services screen (ReportServicesActivity); answers the screen it starts. */
    protected <T extends Activity> T clickServiceTile(com.quabevex.activity.ReportServicesActivity services, int tileId, Class<T> next) {
        List<com.quabevex.model.HomeTabBean> tabs = services.buildServiceTabs();
        for (int pos = 0; pos < tabs.size(); pos++) {
            if (tabs.get(pos).getId() == tileId) {
                ((android.widget.GridView) services.findViewById(R.id.gridviewtabmore)).performItemClick(null, pos, pos);
                return waitForNext(services, next);
            }
        }
        throw new AssertionError("no tile " + tileId);
    }

    /** Logs in through the login screen and returns the screen it opens (the home screen for a complete profile). */
    protected Activity logIn(String username, String password, Class<? extends Activity> expected) {
        com.quabevex.activity.LoginActivity login =
                Robolectric.buildActivity(com.quabevex.activity.LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        waitUntil(button::isClickable);
        ((TextView) login.findViewById(R.id.input_username)).setText(username);
        ((TextView) login.findViewById(R.id.input_password)).setText(password);
        button.performClick();
        return waitForNext(login, expected);
    }

    /**
     * Taps the view as a finger does: scrolls it into its window if need be, then touches down and up at the centre
     * of its laid-out area through the window, so only a view that is shown, laid out and on top there gets the tap.
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " not laid out", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks and waits for a new MessageDialog to show; returns it. */
    protected static MessageDialog clickForDialog(View button) {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits until a visible TextView under root shows the text; returns its row (the first parent holding the view id). */
    protected static View rowOf(View root, String text, int id) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = find(root, text)) != null);
        View row = found[0];
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The next screen of that type an activity started (passing over others), built and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
            i = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no " + type.getSimpleName() + " started", i != null);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The texts of the visible TextViews of a screen, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void dropSingletons() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        Path classes = Paths.get(System.getProperty("user.dir"), "target", "classes");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                if (!name.endsWith(".class") || name.startsWith("android") || name.startsWith("com" + File.separator + "google") && !name.contains("remoteconfig")
                        || name.startsWith("kotlin")) {
                    continue;
                }
                Class<?> type = (Class<?>) findLoaded.invoke(loader,
                        name.substring(0, name.length() - 6).replace(File.separatorChar, '.'));
                if (type != null) {
                    drop(type);
                }
            }
        }
    }

    private static void drop(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            Class<?> t = field.getType();
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && (t == type || Context.class.isAssignableFrom(t)
                    || t == SessionStore.class || t == RequestQueue.class)) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field that can't be reset keeps its value
                }
            }
        }
    }
}
