/*
 * Shows the signed-in user's name, user name and a QR code, and lets the user create the code once
 * and then share it as an image. The code's content is a JSON object of first name, last name,
 * user name and outlet, read from SessionStore. generateQrBitmap renders that content to a 700 by
 * 700 bitmap, which is stored in the session as Base64 JPEG text so later visits decode and show
 * it instead of rendering it again. Both onCreate and generateQrCode treat a stored value longer
 * than one character as an existing code, and that check decides whether the generate button or
 * the share button is visible.
 */
package com.quabevex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import logging.ErrorLogger;
import com.google.zxing.common.BitMatrix;
import share.ShareUtils;
import session.SessionStore;
import org.json.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import java.io.ByteArrayOutputStream;

/**
 * This class will be used to generate
 * QR Code for the user.
 */

public class QRCodeActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = com.quabevex.activity.QRCodeActivity.class.getSimpleName();
    public Context context;
    public SessionStore session;
    public ProgressDialog progressDialog;

    public Toolbar toolbar;

    public Bitmap qrBitmap = null;

    public LinearLayout qrContainer;
    public TextView nameView;
    public TextView userIdView;

    public ImageView qrImageView;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Resolves a color resource through ContextCompat; if that throws, it logs the error and falls
     * back to the framework's deprecated Resources.getColor.
     */
    @SuppressWarnings("deprecation")
    public static final int getColorCompat(Context context, int resId) {
        try {
            return ContextCompat.getColor(context, resId);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

        return context.getResources().getColor(resId);
    }

    /**
     * Returns null when the encoder rejects the input with IllegalArgumentException. On any other
     * exception it returns the current qrBitmap field, which is null until a generation has
     * succeeded.
     */
    public final Bitmap generateQrBitmap(String qrData) {

        int image_width = 700;
        int image_height = 700;

        try {
            BitMatrix bitMatrix;
            try {
                MultiFormatWriter writer = new MultiFormatWriter();
                bitMatrix = writer.encode(qrData, BarcodeFormat.QR_CODE, image_width, image_height, null);
            } catch (IllegalArgumentException illegalArgumentException) {
                return null;
            }

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Holds one int per module in row-major order, with index = row × width + column. For
            // a 700-wide matrix, row 2, column 5 lands at index 1405.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                int offset = i * width;
                for (int j = 0; j < width; j++) {
                    // Set modules take the black color resource and unset ones become opaque
                    // white; the color is looked up again for each of the width × height pixels.
                    pixels[offset + j] = bitMatrix.get(j, i) ? getColorCompat(context, R.color.black) : 0xFFFFFFFF;
                }
            }
            // ARGB_4444 stores 16 bits per pixel, which is enough for the two colors used here.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, 700, 0, 0, width, height);
            return bitmap;

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

        return qrBitmap;
    }

    /**
     * Shares whatever the image view currently displays by taking its drawing cache, so it works
     * both for a freshly rendered code and for one decoded from the session.
     */
    public final void shareQrCode() {
        try {
            qrImageView.buildDrawingCache();
            Bitmap bitmap = qrImageView.getDrawingCache();

            long currentSysDateTime = System.currentTimeMillis();
            StringBuilder myNmString = new StringBuilder();
            // Builds the share name from the current time in milliseconds, an underscore and the
            // app_name string, so the name differs for shares made in different milliseconds.
            myNmString.append(currentSysDateTime).append("_").append(this.context.getResources().getString(R.string.app_name));

            ShareUtils.shareImage(this, bitmap, myNmString.toString(),"Share QR Code", this.context.getResources().getString(R.string.accept_share));
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 80 and encodes it without line breaks, giving one
     * unbroken string for the session. Returns an empty string for a null bitmap or for any
     * failure.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        if (image != null) {
            try {
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOS);
                return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.NO_WRAP).toString();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
            }
        }
        return "";
    }

    /**
     * Picks one of three paths. A stored code longer than one character is decoded and shown.
     * Otherwise, if the session key is non-empty, a new code is rendered from the JSON, shown and
     * saved, and the share button appears. Otherwise a toast reports the failure. The JSON is
     * built first, but only the second path uses it.
     */
    public void generateQrCode() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userfirst", session.getFirstName());
            jsonObject.put("userlast", session.getLastName());
            jsonObject.put("username", session.getUserName());
            jsonObject.put("outletname", session.getOutlet());
            String qrData = jsonObject.toString();
            if (session.getQr().length() > 1) {
                // Flag 0 is Base64.DEFAULT, which also reads the NO_WRAP text written by
                // encodeBitmapToBase64.
                byte[] bmp_bytes = Base64.decode(session.getQr(), 0);
                Bitmap bmp_dcode = BitmapFactory.decodeByteArray(bmp_bytes, 0, bmp_bytes.length);
                qrImageView.setImageBitmap(bmp_dcode);
            } else if (session.getKey().length() > 0) {
                // The generate button is hidden before rendering and is shown again only on the
                // failure branch.
                findViewById(R.id.btn_QR).setVisibility(View.GONE);
                qrBitmap = generateQrBitmap(qrData);
                if (qrBitmap != null) {
                    qrImageView.setImageBitmap(qrBitmap);
                    String encodedImage = encodeBitmapToBase64(qrBitmap);
                    // An empty string from a failed encode is stored as it is, and the next
                    // onCreate treats that as no code.
                    session.saveQr(encodedImage);
                    findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_QR).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_share).setVisibility(View.GONE);
                    // Clearing the stored value keeps its length at or below one, so the next
                    // visit offers the generate button again.
                    session.saveQr("");
                }
            } else {
                Toast.makeText(this.context, this.context.getResources().getString(R.string.something_try), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {
            // Only the two buttons registered in onCreate are handled; any other view id falls
            // through without effect.
            switch (view.getId()) {
                case R.id.btn_QR:
                    generateQrCode();
                    break;

                case R.id.btn_share:
                    shareQrCode();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_qrcode);

        context = this;
        session = new SessionStore(this.getApplicationContext());

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(this.context.getResources().getString(R.string.title_nav_qrcode));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        qrContainer = findViewById(R.id.idForSaveView);

        nameView = findViewById(R.id.name);
        nameView.setText(session.getFirstName() + " " + session.getLastName());

        qrImageView = findViewById(R.id.QRCODE_IMG);

        userIdView = findViewById(R.id.userid);
        userIdView.setText(session.getUserName());

        // A stored code is decoded and shown at start-up, so later visits need no rendering.
        if(session.getQr().length() > 1){
            byte[] bmp_bytes = Base64.decode(session.getQr(), 0);
            Bitmap bmp_dcode = BitmapFactory.decodeByteArray(bmp_bytes, 0, bmp_bytes.length);
            qrImageView.setImageBitmap(bmp_dcode);
        }

        findViewById(R.id.btn_QR).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);

        // Uses the same length test as generateQrCode: a stored code offers only sharing, and no
        // stored code offers only generating.
        if(session.getQr().length() > 1){
            findViewById(R.id.btn_QR).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_QR).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }
    }
}
