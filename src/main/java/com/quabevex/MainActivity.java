/*
 * Shows this process's log output on screen. onCreate loads the level colors from resources and
 * calls readLogcat. readLogcat dumps the system log, keeps this process's lines and renders them
 * colored in a TextView.
 */
package com.quabevex;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import logging.ErrorLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity {

    public int verboseColor;
    public int debugColor;
    public int errorColor;
    public int infoColor;
    public int warningColor;
    public int consoleColor;

    public TextView logcatView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logcatView = (TextView) findViewById(R.id.logcat);
        verboseColor = getResources().getColor(R.color.defaultVerboseColor);
        debugColor = getResources().getColor(R.color.defaultDebugColor);
        errorColor = getResources().getColor(R.color.defaultErrorColor);
        infoColor = getResources().getColor(R.color.defaultInfoColor);
        warningColor = getResources().getColor(R.color.defaultWarningColor);
        consoleColor = getResources().getColor(R.color.defaultConsoleColor);

        readLogcat();
    }



    /**
     * Called from onCreate on the main thread, runOnUiThread runs the work at once, so the whole
     * dump is read before onCreate returns.
     */
    public final void readLogcat() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String pid = Integer.toString(android.os.Process.myPid());

                    // The -d option makes logcat print the current buffer and exit, so the read
                    // loop ends instead of waiting. The threadtime format puts the PID and a
                    // one-letter level, with spaces around it, in each line.
                    String[] cmd = new String[] {"logcat","-d","-v","threadtime"};
                    Process process = Runtime.getRuntime().exec(cmd);

                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    StringBuilder log = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // A line is kept if its text contains the PID digits anywhere, not only in
                        // the PID column.
                        if (line.contains(pid)) {
                            int color = verboseColor;
                            // The checks run in the order I, E, D, W, and the first match wins.
                            // Lines with none of these letters keep verboseColor.
                            if (line.contains(" I ")) color = infoColor;
                            else if (line.contains(" E ")) color = errorColor;
                            else if (line.contains(" D ")) color = debugColor;
                            else if (line.contains(" W ")) color = warningColor;
                            // toHexString gives AARRGGBB, and substring(2) drops the alpha byte.
                            // For example, 0xFFFF0000 becomes "FFFF0000" and then "FF0000".
                            log.append("<font color=\"#" + Integer.toHexString(color).toUpperCase().substring(2)
                                    + "\">" + line
                                    + "</font><br><br>");
                        }
                    }
                    logcatView.setText(Html.fromHtml(log.toString()));
                } catch (Exception e) {
                    // If logcat fails to start or its output can't be read, the failure is
                    // recorded under the "Logcat" label and the view is not updated.
                    ErrorLogger.getInstance().log("Logcat");
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        });
    }

}
