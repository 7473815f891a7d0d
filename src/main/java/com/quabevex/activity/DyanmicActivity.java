package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import listener.ActionListener;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import dialog.MessageDialog;
import listener.RechargeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.ViewBillRepository;
import session.SessionStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();

    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Button payButton;
    public boolean enableFetchBill = false;

    // Bill details
    public TextView operatorNameText;
    public TextView numberLabel;
    public TextView customerNameText;
    public TextView billNumberText;
    public TextView billDateText;
    public TextView dueDateText;
    public TextView billAmountText;
    public TextView billPeriodText;
    public TextView customerIdText;
    public TextView balanceText;
    public TextView statusText;
    public TextView acceptPartPayText;
    public TextView acceptPaymentText;
    public TextView extraInfoText;
    public TextView additionalInfoText;
    public ImageView operatorImage;

    public Context context;
    public ProgressDialog progressDialog;
    public SessionStore apiRequest;
    public AppHelper apiService;
    public ResponseListener resultCallback;
    public RechargeListener callback;

    public String serviceType = "Recharge";
    public String serviceId = "";
    public String operatorCode = "";
    public String operatorIconUrl = "";
    public String pageTitle = "Pay";

    // Number input and its length limits
    public EditText numberInput;
    public TextView numberError;
    public int minNumberLength = 1;
    public int maxNumberLength = 9;
    public String mnLabelError = "invalid ";

    // Amount input and its limits
    public EditText amountInput;
    public TextView amountError;
    public TextView amountLabel;
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String amountErrorMessage = "invalid ";

    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public EditText billingNameInput;
    public TextView billingNameError;

    // Field 1
    public boolean field1Shown = false;
    public boolean field1TextboxEnabled = false;
    public boolean field1MultilineEnabled = false;
    public boolean field1DropdownEnabled = false;
    public boolean field1FileEnabled = false;
    public String field1ErrorMessage = "invalid ";
    public LinearLayout field1TextboxLayout;
    public EditText field1TextboxInput;
    public TextView field1TextboxError;
    public LinearLayout field1MultilineLayout;
    public EditText field1MultilineInput;
    public TextView field1MultilineError;
    public LinearLayout field1DropdownLayout;
    public EditText field1DropdownInput;
    public String field1DropdownValue;
    public String field1Label = "";
    public ArrayList<String> field1DropdownItems;
    public ListView field1DropdownList;
    public ArrayAdapter<String> field1DropdownAdapter;
    public LinearLayout field1FileLayout;
    public TextView field1FileName;
    public ImageView field1FileImage;
    public String field1DocPath = null;
    public boolean field1Mandatory = false;

    // Field 2
    public boolean field2Shown = false;
    public boolean field2TextboxEnabled = false;
    public boolean field2MultilineEnabled = false;
    public boolean field2DropdownEnabled = false;
    public boolean field2FileEnabled = false;
    public String field2ErrorMessage = "invalid ";
    public LinearLayout field2TextboxLayout;
    public EditText field2TextboxInput;
    public TextView field2TextboxError;
    public LinearLayout field2MultilineLayout;
    public EditText field2MultilineInput;
    public TextView field2MultilineError;
    public LinearLayout field2DropdownLayout;
    public EditText field2DropdownInput;
    public String field2DropdownValue;
    public String field2Label = "";
    public ArrayList<String> field2DropdownItems;
    public ListView field2DropdownList;
    public ArrayAdapter<String> field2DropdownAdapter;
    public LinearLayout field2FileLayout;
    public TextView field2FileName;
    public ImageView field2FileImage;
    public String field2DocPath = null;
    public boolean field2Mandatory = false;

    // Field 3
    public boolean field3Shown = false;
    public boolean field3TextboxEnabled = false;
    public boolean field3MultilineEnabled = false;
    public boolean field3DropdownEnabled = false;
    public boolean field3FileEnabled = false;
    public String field3ErrorMessage = "invalid ";
    public LinearLayout field3TextboxLayout;
    public EditText field3TextboxInput;
    public TextView field3TextboxError;
    public LinearLayout field3MultilineLayout;
    public EditText field3MultilineInput;
    public TextView field3MultilineError;
    public LinearLayout field3DropdownLayout;
    public EditText field3DropdownInput;
    public String field3DropdownValue;
    public String field3Label = "";
    public ArrayList<String> field3DropdownItems;
    public ListView field3DropdownList;
    public ArrayAdapter<String> field3DropdownAdapter;
    public LinearLayout field3FileLayout;
    public TextView field3FileName;
    public ImageView field3FileImage;
    public String field3DocPath = null;
    public boolean field3Mandatory = false;

    // Field 4
    public boolean field4Shown = false;
    public boolean field4TextboxEnabled = false;
    public boolean field4MultilineEnabled = false;
    public boolean field4DropdownEnabled = false;
    public boolean field4FileEnabled = false;
    public String field4ErrorMessage = "invalid ";
    public LinearLayout field4TextboxLayout;
    public EditText field4TextboxInput;
    public TextView field4TextboxError;
    public LinearLayout field4MultilineLayout;
    public EditText field4MultilineInput;
    public TextView field4MultilineError;
    public LinearLayout field4DropdownLayout;
    public EditText field4DropdownInput;
    public String field4DropdownValue;
    public String field4Label = "";
    public ArrayList<String> field4DropdownItems;
    public ListView field4DropdownList;
    public ArrayAdapter<String> field4DropdownAdapter;
    public LinearLayout field4FileLayout;
    public TextView field4FileName;
    public ImageView field4FileImage;
    public String field4DocPath = null;
    public boolean field4Mandatory = false;

    // Field 5
    public boolean field5Shown = false;
    public boolean field5TextboxEnabled = false;
    public boolean field5MultilineEnabled = false;
    public boolean field5DropdownEnabled = false;
    public boolean field5FileEnabled = false;
    public String field5ErrorMessage = "invalid ";
    public LinearLayout field5TextboxLayout;
    public EditText field5TextboxInput;
    public TextView field5TextboxError;
    public LinearLayout field5MultilineLayout;
    public EditText field5MultilineInput;
    public TextView field5MultilineError;
    public LinearLayout field5DropdownLayout;
    public EditText field5DropdownInput;
    public String field5DropdownValue;
    public String field5Label = "";
    public ArrayList<String> field5DropdownItems;
    public ListView field5DropdownList;
    public ArrayAdapter<String> field5DropdownAdapter;
    public LinearLayout field5FileLayout;
    public TextView field5FileName;
    public ImageView field5FileImage;
    public String field5DocPath = null;
    public boolean field5Mandatory = false;

    // Field 6
    public boolean field6Shown = false;
    public boolean field6TextboxEnabled = false;
    public boolean field6MultilineEnabled = false;
    public boolean field6DropdownEnabled = false;
    public boolean field6FileEnabled = false;
    public String field6ErrorMessage = "invalid ";
    public LinearLayout field6TextboxLayout;
    public EditText field6TextboxInput;
    public TextView field6TextboxError;
    public LinearLayout field6MultilineLayout;
    public EditText field6MultilineInput;
    public TextView field6MultilineError;
    public LinearLayout field6DropdownLayout;
    public EditText field6DropdownInput;
    public String field6DropdownValue;
    public String field6Label = "";
    public ArrayList<String> field6DropdownItems;
    public ListView field6DropdownList;
    public ArrayAdapter<String> field6DropdownAdapter;
    public LinearLayout field6FileLayout;
    public TextView field6FileName;
    public ImageView field6FileImage;
    public String field6DocPath = null;
    public boolean field6Mandatory = false;

    // Field 7
    public boolean field7Shown = false;
    public boolean field7TextboxEnabled = false;
    public boolean field7MultilineEnabled = false;
    public boolean field7DropdownEnabled = false;
    public boolean field7FileEnabled = false;
    public String field7ErrorMessage = "invalid ";
    public LinearLayout field7TextboxLayout;
    public EditText field7TextboxInput;
    public TextView field7TextboxError;
    public LinearLayout field7MultilineLayout;
    public EditText field7MultilineInput;
    public TextView field7MultilineError;
    public LinearLayout field7DropdownLayout;
    public EditText field7DropdownInput;
    public String field7DropdownValue;
    public String field7Label = "";
    public ArrayList<String> field7DropdownItems;
    public ListView field7DropdownList;
    public ArrayAdapter<String> field7DropdownAdapter;
    public LinearLayout field7FileLayout;
    public TextView field7FileName;
    public ImageView field7FileImage;
    public String field7DocPath = null;
    public boolean field7Mandatory = false;

    // Field 8
    public boolean field8Shown = false;
    public boolean field8TextboxEnabled = false;
    public boolean field8MultilineEnabled = false;
    public boolean field8DropdownEnabled = false;
    public boolean field8FileEnabled = false;
    public String field8ErrorMessage = "invalid ";
    public LinearLayout field8TextboxLayout;
    public EditText field8TextboxInput;
    public TextView field8TextboxError;
    public LinearLayout field8MultilineLayout;
    public EditText field8MultilineInput;
    public TextView field8MultilineError;
    public LinearLayout field8DropdownLayout;
    public EditText field8DropdownInput;
    public String field8DropdownValue;
    public String field8Label = "";
    public ArrayList<String> field8DropdownItems;
    public ListView field8DropdownList;
    public ArrayAdapter<String> field8DropdownAdapter;
    public LinearLayout field8FileLayout;
    public TextView field8FileName;
    public ImageView field8FileImage;
    public String field8DocPath = null;
    public boolean field8Mandatory = false;

    // Field 9
    public boolean field9Shown = false;
    public boolean field9TextboxEnabled = false;
    public boolean field9MultilineEnabled = false;
    public boolean field9DropdownEnabled = false;
    public boolean field9FileEnabled = false;
    public String field9ErrorMessage = "invalid ";
    public LinearLayout field9TextboxLayout;
    public EditText field9TextboxInput;
    public TextView field9TextboxError;
    public LinearLayout field9MultilineLayout;
    public EditText field9MultilineInput;
    public TextView field9MultilineError;
    public LinearLayout field9DropdownLayout;
    public EditText field9DropdownInput;
    public String field9DropdownValue;
    public String field9Label = "";
    public ArrayList<String> field9DropdownItems;
    public ListView field9DropdownList;
    public ArrayAdapter<String> field9DropdownAdapter;
    public LinearLayout field9FileLayout;
    public TextView field9FileName;
    public ImageView field9FileImage;
    public String field9DocPath = null;
    public boolean field9Mandatory = false;

    // Field 10
    public boolean field10Shown = false;
    public boolean field10TextboxEnabled = false;
    public boolean field10MultilineEnabled = false;
    public boolean field10DropdownEnabled = false;
    public boolean field10FileEnabled = false;
    public String field10ErrorMessage = "invalid ";
    public LinearLayout field10TextboxLayout;
    public EditText field10TextboxInput;
    public TextView field10TextboxError;
    public LinearLayout field10MultilineLayout;
    public EditText field10MultilineInput;
    public TextView field10MultilineError;
    public LinearLayout field10DropdownLayout;
    public EditText field10DropdownInput;
    public String field10DropdownValue;
    public String field10Label = "";
    public ArrayList<String> field10DropdownItems;
    public ListView field10DropdownList;
    public ArrayAdapter<String> field10DropdownAdapter;
    public LinearLayout field10FileLayout;
    public TextView field10FileName;
    public ImageView field10FileImage;
    public String field10DocPath = null;
    public boolean field10Mandatory = false;

    public EditText customerNumberInput;
    public TextView customerNumberError;

    // Listener for completed actions
    public ActionListener actionListener = null;

    // Reads a file and returns its bytes as unwrapped Base64
    public static String encodeFileToBase64(String fileName) {
        try {

            File file = new File(fileName);
            byte[] buffer = new byte[(int) file.length() + 100];
            FileInputStream fileInputStream = new FileInputStream(file);
            int bytesRead = fileInputStream.read(buffer);
            String base64 = Base64.encodeToString(buffer, 0, bytesRead, Base64.NO_WRAP);
            return base64;

        } catch (IOException e) {
            e.printStackTrace();
            return "";

        }
    }

    public String getFileName(Uri uri) {

        String fileName;

        try {

            String uriString = uri.toString();
            File myFile = new File(uriString);
        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {

                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                } else  fileName = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        else if (uriString.startsWith("file://")) {

            fileName =  URLDecoder.decode(myFile.getName(), "UTF-8");

        }else{
            fileName = "";
        }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return "";
    }

    public String bitmapToBase64(Bitmap profilePicture) {
        try {
            if(profilePicture!=null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                profilePicture.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                String encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP).toString();
                return encodedImage;
            }else return "";
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return "";

    }

    public final void submitBill(String mobileNumber, String operatorCode, String field1Value, String field2Value,
                            String field3Value, String field4Value,
                            String field5Value, String field6Value, String field7Value, String field8Value,
                            String field9Value, String field10Value) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {

                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> postMap = new HashMap<>();
                postMap.put(AppConfig.apiTokenKey, apiRequest.getApiToken());
                postMap.put(AppConfig.mnKey,  mobileNumber);
                postMap.put(AppConfig.opKey, operatorCode);
                postMap.put(AppConfig.custMnKey, customerNumberInput.getText().toString().trim());
                postMap.put(AppConfig.field1Key,  field1Value);
                postMap.put(AppConfig.field2Key,  field2Value);
                postMap.put(AppConfig.field3Key,  field3Value);
                postMap.put(AppConfig.field4Key,  field4Value);
                postMap.put(AppConfig.field5Key,  field5Value);
                postMap.put(AppConfig.field6Key,  field6Value);
                postMap.put(AppConfig.field7Key,  field7Value);
                postMap.put(AppConfig.field8Key,  field8Value);
                postMap.put(AppConfig.field9Key,  field9Value);
                postMap.put(AppConfig.field10Key,  field10Value);
                postMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                ViewBillRepository.getInstance(context).fetchBills(resultCallback, AppConfig.viewBillUrl, postMap);

            } else {
                new MessageDialog(context, 3)
                        .setTitleText(getString(com.quabevex.R.string.oops))
                        .setContentText(getString(com.quabevex.R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG + " GETALOP");
            ErrorLogger.getInstance().logException(e);
        }
    }


    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
