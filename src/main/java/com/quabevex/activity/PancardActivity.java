/*
 * Serves as a hub screen for PAN card applications. It shows scrolling notices and fee information
 * from the session and offers four actions through buttons. onCreate builds the HTML text, then
 * onClick handles each button: a document-preparation help dialog, a web screen opened with a
 * slide transition, a token pricing notice, and a dialog listing stored login credentials. Each
 * action has its own try/catch, so a failure is logged with ErrorLogger and the screen stays
 * usable.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common.AppConfig;
import app.common.AppHelper;

import com.quabevex.R;

import dialog.MessageDialog;

import logging.ErrorLogger;

import session.SessionStore;

public class PancardActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Tag written to ErrorLogger before each recorded exception from this screen.
     */
    public static final String TAG = PancardActivity.class.getSimpleName();
    public SessionStore session;
    public TextView marqueeText, impText;
    public AppHelper database;
    public Context context;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate and the layout so the keyboard stays hidden on entry.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pancard);
        context = this;

        session = new SessionStore(context);
        database = new AppHelper(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // view init..
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorjiobooking);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.panAgentLabel);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar on the line above, so the
        // up arrow must be enabled after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        marqueeText =  (TextView) findViewById(R.id.marqueetext);
        // A TextView marquee scrolls only when it is single-line and selected, so both are set
        // around the text.
        marqueeText.setSingleLine(true);
        // The notices are stored as HTML and converted to styled text before display.
        marqueeText.setText(Html.fromHtml(session.getFormattedNotices()));
        marqueeText.setSelected(true);

        // The fee sentence puts the session's PAN amount after the rupee sign; for example, an
        // amount of "107" renders as "₹ 107 inclusive of GST" in the first bullet.
        String impInfo = "<ul><li>&nbsp;The fee for processing PAN application is \u20b9 " + session.getPancardAmt() + " inclusive of GST.</li>" +
                "<li>&nbsp;PAN card application can be processed using eKYC or physical documents.</li></ul>";

        impText = (TextView) findViewById(R.id.imp_text);
        // Html.fromHtml turns the list markup into styled text; the &nbsp; entities keep a space
        // after each bullet marker.
        impText.setText(Html.fromHtml(impInfo));

        findViewById(R.id.terms).setOnClickListener(this);
        findViewById(R.id.login_to_uti).setOnClickListener(this);
        findViewById(R.id.purchase_token).setOnClickListener(this);
        findViewById(R.id.view_credentials).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        try {

            // Each case has its own try/catch, so a failure in one action is logged under TAG
            // alone, and the outer catch sees only errors from the switch itself.
            switch (v.getId()) {
                case R.id.terms:
                    try {
                        showTermsDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;

                case R.id.login_to_uti:
                    try {
                        // Opens PanWebActivity with a right-to-left entry slide;
                        // overridePendingTransition must follow startActivity to apply to that
                        // launch.
                        startActivity(new Intent(context, PanWebActivity.class));
                        ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl,R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;

                case R.id.purchase_token:
                    try {
                        String message = "<ul><li>&nbsp; 1 Token = 1 PAN Application</li>" +
                                "<li>&nbsp; 1 Token = \u20b9107 (inclusive of GST)</li>" +
                                "<li>&nbsp; Token will be credited to your UTI PSA \\naccount in 4 working hours after purchase</li></ul>";
                        // Shows the token pricing notice with CANCEL and PURCHASE buttons; each
                        // button's listener closes the dialog with its animation.
                        new MessageDialog(context, MessageDialog.NORMAL_TYPE).setTitleText("Please Note").setContentText(message).setCancelText("CANCEL").setConfirmText("PURCHASE")
                                .showCancelButton(true)
                                .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;

                case R.id.view_credentials:
                    try {
                        // Credentials are read from the session on each tap, so the dialog shows
                        // the values stored at that moment as two HTML paragraphs.
                        String message = "<p>Login : "+session.getPancardUtiu()+"</p><p>Password : "+session.getPancardAmtAlt()+"</p>";
                        new MessageDialog(context, MessageDialog.NORMAL_TYPE).setTitleText("Login Credentials").setContentText(message).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
            // The outer catch adds " onClk" to its log entry so it can be told apart from the
            // per-case catches.
            ErrorLogger.getInstance().log(TAG+"  onClk");
            ErrorLogger.getInstance().recordException(e);
        }

    }


    public final void showTermsDialog() {
        try {
            // A plain Dialog with the title bar removed; the transparent window background leaves
            // only the terms_pan layout's own drawing visible.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.terms_pan);
            // dialog.findViewById can find the content view only after setContentView on the line
            // above has inflated the layout.
            TextView text = (TextView) dialog.findViewById(R.id.content);
            // The help text is HTML: paragraphs and <br /> tags make the visible breaks, while
            // Html.fromHtml collapses the "\n" strings between paragraphs as whitespace and
            // renders &amp; as an ampersand.
            String content = "<p>You may download any one of the following app (from google store) in your Smart Phone at your own discretion. Apps are suggested but not endorsed by InstantPay.<br />" +
                    "Cam Scanner<br />" +
                    "Smart Docs Scanner<br />" +
                    "Convert JPG to PDF &amp; Scanner</p>" +
                    "\n" +
                    "<p>To merge Two or More .PDF pages use following links<br />" +
                    "https://www.pdfmerge.com<br />http://pdfjoiner.com</p>" +
                    "\n" +
                    "<p>Click the photo of following customer documents, using above app and send it to your own email in .PDF format<br />" +
                    "PAN Application form, signed by customer with his photograph<br />" +
                    "ID proof<br />" +
                    "Address Proof<br />" +
                    "Date of Birth document</p>" +
                    "\n" +
                    "<p>Click photo of following documents in .JPEG/.JPG format with defined specification and send it to your email address<br />" +
                    "Photo Scanning 300 dpi,Colour,213 X 213 px (Size:less than 30 kb)<br />Signature scanning 600 dpi black and white (Size:less than 60 kb)</p>" +
                    "\n" +
                    "<p>To convert the scanned image as per above specification you may use following links or any software like photoshop etc or link as per your wish<br />https://online-converting.com/image<br />" +
                    "https://www.imgonline.com.ua/eng/resize-image.php</p>" +
                    "\n" +
                    "<p>Save all of the above documents in your computer and Upload on UTIISL website';</p>";
            text.setText(Html.fromHtml(content));
            // The dialog is shown with default cancel behaviour, so back or an outside touch
            // closes it.
            dialog.show();

        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
