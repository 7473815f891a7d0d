package com.quabevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LogViewerTest {

    /** The host's log buffer: what the app logs goes where the logcat stand-in (stubs/bin/logcat) reads it. */
    @Test
    public void showsThisProcessLogLinesColouredByLevel() throws Exception {
        ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("LOGCAT_FILE")), true);
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        Log.i("Recharge", "recharge accepted");
        Log.e("Recharge", "recharge failed");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView view = activity.findViewById(R.id.logcat);
        Spanned text = (Spanned) view.getText();

        String shown = text.toString();
        int info = shown.indexOf("recharge accepted");
        int error = shown.indexOf("recharge failed");
        assertTrue(shown, info >= 0 && error > info);
        assertEquals(activity.infoColor, colourAt(text, info));
        assertEquals(activity.errorColor, colourAt(text, error));
        assertFalse(activity.infoColor == activity.errorColor);
    }

    private static int colourAt(Spanned text, int index) {
        ForegroundColorSpan[] spans = text.getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans[0].getForegroundColor();
    }
}
