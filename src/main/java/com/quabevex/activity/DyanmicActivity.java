/*
 * Builds and runs a payment form whose inputs are set per operator: a number, an amount, an
 * optional customer number and up to ten extra fields, each shown as a textbox, a multiline box, a
 * searchable dropdown or a picked file. onCreate binds the views and then calls loadMinMaxAmount,
 * which finds the operator in AppData.operatorList, clears and then sets the per-field flags,
 * hints, input types, limits and error texts that the validators and value getters read later. The
 * dropdown dialogs store the chosen codes, and onActivityResult stores the Base64 content of
 * picked files, in fields that the getters return. A button tap runs the validators in a fixed
 * order and then either posts a bill-fetch request, whose reply lands in onResult and fills the
 * bill panel and amount, or confirms and posts a recharge, through the PIN screen or directly,
 * whose reply lands in onRechargeResult. After a recharge reply or a PIN hand-off, the number and
 * amount are cleared and loadMinMaxAmount rebuilds the form.
 */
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
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.graphics.Color;
import android.text.InputType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quabevex.R;
import data.AppData;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import app.request.RechargeRequest;
import com.quabevex.model.RechargeBean;
import com.quabevex.model.ViewBillBean;
import com.quabevex.secure.TransactionPinActivity;
import java.util.List;
import com.github.dhaval2404.imagepicker.ImagePicker;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import androidx.appcompat.app.AlertDialog;
import com.quabevex.model.FieldOneContent;
import com.quabevex.model.FieldFourContent;
import com.quabevex.model.FieldTenContent;
import com.quabevex.model.FieldThreeContent;
import com.quabevex.model.FieldTwoContent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import confirm.ConfirmDialog;
import android.os.Bundle;
import android.text.Html;
import image.ImageLoader;

/**
 * The activity acts as its own click handler and as the receiver of every reply it asks for;
 * onCreate stores this instance in context, resultCallback, callback and actionListener, so
 * registered buttons arrive in onClick and network replies arrive in onResult, onRechargeResult
 * and onAction on this same object.
 */
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {
    /**
     * Prefix for the log lines and crash-report messages written in the catch blocks below.
     */
    public static final String TAG = DyanmicActivity.class.getSimpleName();

    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Button payButton;
    /**
     * Copied from the matched operator's isEnablefetchbill in loadMinMaxAmount. When true the
     * screen shows the view-bill button and hides the amount row and pay button, and onResult
     * shows the pay button again once a bill reply carries an amount.
     */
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

    /**
     * Set to this activity in onCreate; the message dialogs, adapters, network checks and
     * repository calls all use it, so it must be set before loadMinMaxAmount or any click runs.
     */
    public Context context;
    /**
     * Created non-cancelable in onCreate. showProgress opens it before each network request and
     * dismissProgress closes it at the top of onResult and onRechargeResult, so only a reply
     * closes it.
     */
    public ProgressDialog progressDialog;
    /**
     * Session values: the API token, the balances, the notice text and several flags that the code
     * compares with the string "true" (getShow, getFalseValue, getSeparateDmrEnabled).
     */
    public SessionStore apiRequest;
    public AppHelper apiService;
    /**
     * Both resultCallback and callback point at this activity: resultCallback is handed to the
     * bill repository and callback to the recharge request, which deliver their outcomes to
     * onResult and onRechargeResult.
     */
    public ResponseListener resultCallback;
    public RechargeListener callback;

    /**
     * Service type from the launching intent. It is compared with AppConfig.fastagLabel to replace
     * the input type of the number and field 1 textbox, and with "Electricity" to decide whether
     * the customer-number row is shown and checked; it is also forwarded to the PIN screen.
     */
    public String serviceType = "Recharge";
    public String serviceId = "";
    /**
     * Holds the value code chosen in field 1's dropdown dialog; getField2Value returns it as field
     * 1's value while field 1 is in dropdown mode.
     */
    public String operatorCode = "";
    public String operatorIconUrl = "";
    /**
     * Toolbar title; the default is replaced by the intent extra in onCreate.
     */
    public String pageTitle = "Pay";

    // Number input and its length limits
    public EditText numberInput;
    public TextView numberError;
    /**
     * Inclusive length bounds for the number typed into etAmount, overwritten from the operator's
     * mnlengthmin and mnlengthmax. With a minimum of 10 and a maximum of 12, a 9-character entry
     * fails, and 10 to 12 characters pass.
     */
    public int minNumberLength = 1;
    public int maxNumberLength = 9;
    /**
     * Error text for the number; loadMinMaxAmount rebuilds it as "invalid " plus the operator's
     * number label.
     */
    public String mnLabelError = "invalid ";

    // Amount input and its limits
    public EditText amountInput;
    public TextView amountError;
    public TextView amountLabel;
    /**
     * Inclusive amount bounds from the operator's minamt and maxamt; isField1Valid compares the
     * typed amount with them as doubles, so decimals are allowed.
     */
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String amountErrorMessage = "invalid ";

    /**
     * Shared builder reused by the dropdown dialogs for fields 2 to 8 and 10; each call overwrites
     * it before creating its own dialog.
     */
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public EditText billingNameInput;
    public TextView billingNameError;

    // Field 1
    public boolean field1Shown = false;
    /**
     * Mode flags: the if/else chain in loadMinMaxAmount sets at most one of the four true for a
     * field, and the validators and getters test them in the order textbox, multiline, dropdown,
     * file.
     */
    public boolean field1TextboxEnabled = false;
    public boolean field1MultilineEnabled = false;
    public boolean field1DropdownEnabled = false;
    public boolean field1FileEnabled = false;
    /**
     * The message shown when field 1 fails validation is taken from dynamicErrorMsg.
     */
    public String field1ErrorMessage = "invalid ";
    public LinearLayout field1TextboxLayout;
    public EditText field1TextboxInput;
    public TextView field1TextboxError;
    public LinearLayout field1MultilineLayout;
    public EditText field1MultilineInput;
    public TextView field1MultilineError;
    public LinearLayout field1DropdownLayout;
    public EditText field1DropdownInput;
    /**
     * Field 1's dropdown selection is stored in operatorCode by showField1Dropdown.
     */
    public String field1DropdownValue;
    public String field1Label = "";
    /**
     * The names offered in field 1's dialog are built into fieldOneNames by loadFieldOneNames.
     */
    public ArrayList<String> field1DropdownItems;
    public ListView field1DropdownList;
    public ArrayAdapter<String> field1DropdownAdapter;
    public LinearLayout field1FileLayout;
    public TextView field1FileName;
    public ImageView field1FileImage;
    /**
     * The content of the file picked for field 1 is stored in docPathOne by onActivityResult.
     */
    public String field1DocPath = null;
    public boolean field1Mandatory = false;

    // Field 2
    public boolean field2Shown = false;
    public boolean field2TextboxEnabled = false;
    public boolean field2MultilineEnabled = false;
    public boolean field2DropdownEnabled = false;
    public boolean field2FileEnabled = false;
    /**
     * Field 2's validation message is taken from field2Error.
     */
    public String field2ErrorMessage = "invalid ";
    public LinearLayout field2TextboxLayout;
    public EditText field2TextboxInput;
    public TextView field2TextboxError;
    public LinearLayout field2MultilineLayout;
    public EditText field2MultilineInput;
    public TextView field2MultilineError;
    public LinearLayout field2DropdownLayout;
    public EditText field2DropdownInput;
    /**
     * Field 2's dropdown code is stored in fieldTwoSelectedValue by showFieldTwoDropdown.
     */
    public String field2DropdownValue;
    public String field2Label = "";
    public ArrayList<String> field2DropdownItems;
    public ListView field2DropdownList;
    public ArrayAdapter<String> field2DropdownAdapter;
    public LinearLayout field2FileLayout;
    public TextView field2FileName;
    public ImageView field2FileImage;
    /**
     * The content of the file picked for field 2 is stored in docPathTwo.
     */
    public String field2DocPath = null;
    public boolean field2Mandatory = false;

    // Field 3
    public boolean field3Shown = false;
    public boolean field3TextboxEnabled = false;
    public boolean field3MultilineEnabled = false;
    public boolean field3DropdownEnabled = false;
    public boolean field3FileEnabled = false;
    /**
     * Field 3's validation message is taken from field3Error.
     */
    public String field3ErrorMessage = "invalid ";
    public LinearLayout field3TextboxLayout;
    public EditText field3TextboxInput;
    public TextView field3TextboxError;
    public LinearLayout field3MultilineLayout;
    public EditText field3MultilineInput;
    public TextView field3MultilineError;
    public LinearLayout field3DropdownLayout;
    public EditText field3DropdownInput;
    /**
     * Field 3's dropdown code is stored in fieldThreeSelectedValue by showFieldThreeDropdown.
     */
    public String field3DropdownValue;
    public String field3Label = "";
    public ArrayList<String> field3DropdownItems;
    public ListView field3DropdownList;
    public ArrayAdapter<String> field3DropdownAdapter;
    public LinearLayout field3FileLayout;
    public TextView field3FileName;
    public ImageView field3FileImage;
    /**
     * The content of the file picked for field 3 is stored in docPathThree.
     */
    public String field3DocPath = null;
    public boolean field3Mandatory = false;

    // Field 4
    public boolean field4Shown = false;
    public boolean field4TextboxEnabled = false;
    public boolean field4MultilineEnabled = false;
    public boolean field4DropdownEnabled = false;
    public boolean field4FileEnabled = false;
    /**
     * Field 4's validation message is taken from field4Error.
     */
    public String field4ErrorMessage = "invalid ";
    public LinearLayout field4TextboxLayout;
    public EditText field4TextboxInput;
    public TextView field4TextboxError;
    public LinearLayout field4MultilineLayout;
    public EditText field4MultilineInput;
    public TextView field4MultilineError;
    public LinearLayout field4DropdownLayout;
    public EditText field4DropdownInput;
    /**
     * Field 4's dropdown code is stored in fieldFourSelectedValue; its displayed name goes into
     * bankNameInput.
     */
    public String field4DropdownValue;
    public String field4Label = "";
    public ArrayList<String> field4DropdownItems;
    public ListView field4DropdownList;
    public ArrayAdapter<String> field4DropdownAdapter;
    public LinearLayout field4FileLayout;
    public TextView field4FileName;
    public ImageView field4FileImage;
    /**
     * The content of the file picked for field 4 is stored in docPathFour.
     */
    public String field4DocPath = null;
    public boolean field4Mandatory = false;

    // Field 5
    public boolean field5Shown = false;
    public boolean field5TextboxEnabled = false;
    public boolean field5MultilineEnabled = false;
    public boolean field5DropdownEnabled = false;
    public boolean field5FileEnabled = false;
    /**
     * Field 5's validation message is taken from field4Error2.
     */
    public String field5ErrorMessage = "invalid ";
    public LinearLayout field5TextboxLayout;
    public EditText field5TextboxInput;
    public TextView field5TextboxError;
    public LinearLayout field5MultilineLayout;
    public EditText field5MultilineInput;
    public TextView field5MultilineError;
    public LinearLayout field5DropdownLayout;
    public EditText field5DropdownInput;
    /**
     * Field 5's dropdown code is stored in fieldFiveSelectedValue by showField6Dropdown.
     */
    public String field5DropdownValue;
    public String field5Label = "";
    public ArrayList<String> field5DropdownItems;
    public ListView field5DropdownList;
    public ArrayAdapter<String> field5DropdownAdapter;
    public LinearLayout field5FileLayout;
    public TextView field5FileName;
    public ImageView field5FileImage;
    /**
     * The content of the file picked for field 5 is stored in docPathFive.
     */
    public String field5DocPath = null;
    public boolean field5Mandatory = false;

    // Field 6
    public boolean field6Shown = false;
    public boolean field6TextboxEnabled = false;
    public boolean field6MultilineEnabled = false;
    public boolean field6DropdownEnabled = false;
    public boolean field6FileEnabled = false;
    /**
     * Field 6's validation message is taken from field6Error.
     */
    public String field6ErrorMessage = "invalid ";
    public LinearLayout field6TextboxLayout;
    public EditText field6TextboxInput;
    public TextView field6TextboxError;
    public LinearLayout field6MultilineLayout;
    public EditText field6MultilineInput;
    public TextView field6MultilineError;
    public LinearLayout field6DropdownLayout;
    public EditText field6DropdownInput;
    /**
     * Field 6's dropdown code is stored in selectedBillerCode by showField7Dropdown.
     */
    public String field6DropdownValue;
    public String field6Label = "";
    public ArrayList<String> field6DropdownItems;
    public ListView field6DropdownList;
    public ArrayAdapter<String> field6DropdownAdapter;
    public LinearLayout field6FileLayout;
    public TextView field6FileName;
    public ImageView field6FileImage;
    /**
     * The content of the file picked for field 6 is stored in docPathSix.
     */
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
    /**
     * Field 7's dropdown code is stored in pendingValue by showField8Dropdown.
     */
    public String field7DropdownValue;
    public String field7Label = "";
    public ArrayList<String> field7DropdownItems;
    public ListView field7DropdownList;
    public ArrayAdapter<String> field7DropdownAdapter;
    public LinearLayout field7FileLayout;
    public TextView field7FileName;
    public ImageView field7FileImage;
    /**
     * The content of the file picked for field 7 is stored in docPathSeven.
     */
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
    /**
     * Field 8's dropdown code is stored in sourceCStoredText by showField9Dropdown.
     */
    public String field8DropdownValue;
    public String field8Label = "";
    public ArrayList<String> field8DropdownItems;
    public ListView field8DropdownList;
    public ArrayAdapter<String> field8DropdownAdapter;
    public LinearLayout field8FileLayout;
    public TextView field8FileName;
    public ImageView field8FileImage;
    /**
     * The content of the file picked for field 8 is stored in docPathEight.
     */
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
    /**
     * Field 9's dropdown code is stored in fieldThreeValue by showBankPicker.
     */
    public String field9DropdownValue;
    public String field9Label = "";
    public ArrayList<String> field9DropdownItems;
    public ListView field9DropdownList;
    public ArrayAdapter<String> field9DropdownAdapter;
    public LinearLayout field9FileLayout;
    public TextView field9FileName;
    public ImageView field9FileImage;
    /**
     * The content of the file picked for field 9 is stored in docPathNine.
     */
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
    /**
     * Set by showFieldTenDropdown when an option is tapped and returned by getField1Value while
     * field 10 is in dropdown mode; it stays null until the first tap.
     */
    public String field10DropdownValue;
    public String field10Label = "";
    public ArrayList<String> field10DropdownItems;
    public ListView field10DropdownList;
    public ArrayAdapter<String> field10DropdownAdapter;
    public LinearLayout field10FileLayout;
    public TextView field10FileName;
    public ImageView field10FileImage;
    /**
     * The content of the file picked for field 10 is stored in docPathTen.
     */
    public String field10DocPath = null;
    public boolean field10Mandatory = false;

    /**
     * Bound to R.id.mnno. Its trimmed text is sent under custMnKey in both the bill and recharge
     * requests, and isField2Valid clears it whenever the customer-number row does not apply, so in
     * that case an empty string is sent.
     */
    public EditText customerNumberInput;
    public TextView customerNumberError;

    // Listener for completed actions
    public ActionListener actionListener = null;

    // Reads a file and returns its bytes as unwrapped Base64
    public static String encodeFileToBase64(String fileName) {
        try {

            File file = new File(fileName);
            // The buffer is the file length plus 100 spare bytes, and only the bytesRead count is
            // encoded; a 2,000-byte file gets a 2,100-byte buffer and at most 2,000 encoded bytes.
            byte[] buffer = new byte[(int) file.length() + 100];
            FileInputStream fileInputStream = new FileInputStream(file);
            int bytesRead = fileInputStream.read(buffer);
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted.
            String base64 = Base64.encodeToString(buffer, 0, bytesRead, Base64.NO_WRAP);
            return base64;

        } catch (IOException e) {
            e.printStackTrace();
            return "";

        }
    }

    // Reads the content behind a URI and returns its bytes as unwrapped Base64
    private String encodeUriToBase64(Uri uri) {
        // try-with-resources closes the input stream even when reading fails part way.
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Copies the content in 8 KB chunks until read returns -1, holding all of it in
            // memory; the Base64 result is about four thirds of the content size, so a 3 MB PDF
            // becomes roughly 4 MB of text.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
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
                // A null projection asks for every column; only the first row's display name is
                // read.
                cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {

                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                } else  fileName = "";
            } finally {
                // The finally block closes the cursor even if reading the column throws.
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

    /**
     * Compresses the bitmap as JPEG at quality 80 and returns the bytes as one-line Base64; a null
     * bitmap returns an empty string, and so does any exception after it has been logged.
     */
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

    /**
     * Posts a bill-fetch request: the session's API token, the number, the operator code, the
     * customer number and the ten field values are put in a form map and sent to
     * AppConfig.viewBillUrl.
     */
    public final void submitBill(String mobileNumber, String operatorCode, String field1Value, String field2Value,
                            String field3Value, String field4Value,
                            String field5Value, String field6Value, String field7Value, String field8Value,
                            String field9Value, String field10Value) {
        try {
            // When the device is offline a warning dialog is shown and no request is made; the
            // progress dialog is not opened on that path.
            if (AppHolder.apiClient.isConnected(context)) {

                // The progress dialog opens before the request and stays up until onResult
                // dismisses it.
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> postMap = new HashMap<>();
                postMap.put(AppConfig.apiTokenKey, apiRequest.getApiToken());
                postMap.put(AppConfig.mnKey,  mobileNumber);
                postMap.put(AppConfig.opKey, operatorCode);
                // The customer number is read from its view here rather than passed in;
                // isField2Valid has already emptied it when the row does not apply.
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
                // Asks for the JSON reply format.
                postMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The call returns at once; the outcome arrives later in onResult through
                // resultCallback, which then reads AppData.viewBillList.
                ViewBillRepository.getInstance(context).fetchBills(resultCallback, AppConfig.viewBillUrl, postMap);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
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


    /**
     * Closes the progress dialog only while it is showing, so an extra call does nothing.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * These views are bound in loadMinMaxAmount: docImageThree is field 3's image preview and
     * dynamicInputB is field 10's multiline input.
     */
    public ImageView docImageThree;
    public EditText dynamicInputB;
    /**
     * cardLayout is field 1's file row, docLabelOne its file-name label and clearIcon its image
     * preview.
     */
    public LinearLayout cardLayout;
    public TextView docLabelOne;
    public ImageView clearIcon;
    /**
     * dynamicInputC is field 10's dropdown text, filled with the name of the tapped option.
     */
    public EditText dynamicInputC;
    /**
     * billDetailsLayout with dynamicInput4 is field 6's textbox row, and balanceView is its error
     * view.
     */
    public LinearLayout billDetailsLayout;
    public EditText dynamicInput4;
    public TextView balanceView;
    /**
     * dynamicLayout3 with dynamicInput6 is field 6's multiline row; dynamicLayout4 is that row's
     * error view and dynamicLayout5 with dynamicInput8 is field 6's dropdown row.
     */
    public LinearLayout dynamicLayout3;
    public LinearLayout billDetailsLayout2;
    public EditText dynamicInput6;
    public TextView dynamicLayout4;
    public LinearLayout dynamicLayout5;
    public TextView docLabelTen;
    public EditText dynamicInput8;
    public ImageView docImageTen;
    /**
     * amountLayout with dynamicInput9 is field 2's textbox row; dynamicInput10 and dynamicInput11
     * are field 2's multiline and dropdown inputs.
     */
    public LinearLayout amountLayout;
    public EditText dynamicInput9;
    /**
     * dialogLayout is field 4's dropdown row, and bankNameInput shows the chosen option's name.
     */
    public LinearLayout dialogLayout;
    public TextView docLabelEight;
    public EditText bankNameInput;
    public ImageView docImageEight;
    public EditText dynamicInput10;
    /**
     * amountText is the error view of field 2's multiline row.
     */
    public TextView amountText;
    public TextView docLabelSix;
    public EditText dynamicInput11;
    public ImageView docImageSix;
    /**
     * Bound to R.id.mnlabel and set up with the operator's number label, length bounds and data
     * type; its text is the number passed first to submitBill and submitRecharge and shown as the
     * confirm dialog's description.
     */
    public EditText etAmount;
    public TextView docLabelFour;
    public ImageView closeIcon;
    public TextView docLabelTwo;
    /**
     * Shows the operator's note as its hint; the amount watcher hides it when the amount is
     * emptied.
     */
    public TextView amountHintLabel;
    public ImageView docImageTwo;
    public EditText etField3;
    public EditText etField5;
    /**
     * contentLayout is field 3's textbox row.
     */
    public LinearLayout contentLayout;
    /**
     * accountNumberInput is field 5's multiline input; etField5 is field 5's textbox input and
     * etField7 its dropdown text.
     */
    public EditText accountNumberInput;
    public TextView docLabelNine;
    public EditText etField7;
    public ImageView docImageNine;
    /**
     * detailsLayout with dynamicInput1 is field 1's textbox row; dynamicInput2 and dynamicInput3
     * are field 1's multiline and dropdown inputs.
     */
    public LinearLayout detailsLayout;
    public String pendingValue2;
    public EditText dynamicInput1;
    /**
     * Names shown in field 5's dialog, rebuilt by loadFieldFiveNames.
     */
    public ArrayList<String> dropdownOptions;
    public TextView docLabelSeven;
    public EditText dynamicInput7;
    public ListView dropdownList;
    public ImageView docImageSeven;
    public EditText dynamicInput2;
    public ArrayAdapter<String> dropdownAdapter;
    /**
     * amountLayout2 is field 1's dropdown row.
     */
    public LinearLayout amountLayout2;
    public TextView docLabelFive;
    public EditText dynamicInput3;
    public ImageView docImageFive;
    public EditText dynamicInputA;
    public TextView docLabelThree;
    /**
     * Operator code from the launching intent. It is matched against each operator's providercode
     * and each dropdown entry's id, and it is sent as the operator in both requests.
     */
    public String fieldId = "";
    public String amountError2 = "invalid ";
    /**
     * Field 1's shown flag; it gates isField5Valid and getField2Value.
     */
    public boolean dynamicFieldsEnabled = false;
    /**
     * Field 1's error text, rebuilt from its label in loadMinMaxAmount.
     */
    public String dynamicErrorMsg = "invalid ";
    /**
     * Field 1's mandatory flag, copied from isField1ismandatory.
     */
    public boolean dynamicFieldsRequired = false;
    public String field2Error = "invalid ";
    public String field2Value = null;
    /**
     * Field 2's mandatory flag, copied from isField2ismandatory; isField7Valid checks field 2 only
     * when this and field2Shown are both true.
     */
    public boolean amountValid = false;
    public String field3Error = "invalid ";
    public String field4Error = "invalid ";
    /**
     * Field 5's error text, rebuilt from its label in loadMinMaxAmount.
     */
    public String field4Error2 = "invalid ";
    public String field5Value = null;
    public String field6Error = "invalid ";

    // Configures the number, amount and the ten dynamic fields for the selected operator
    public final void loadMinMaxAmount() {
        try {

            // Clears every mode and mandatory flag first, so a repeat call, as made after each
            // recharge, cannot keep a mode left over from the previous setup.
            resetFields();

            // With no operator list nothing in the loop runs, and only the customer-number row
            // below is set.
            if (AppData.operatorList != null && !AppData.operatorList.isEmpty()) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    // Only an entry whose providercode equals fieldId and whose isenabled is the
                    // string "true" is applied. The loop does not stop at the first match, so when
                    // several entries match, each is applied in turn and the last one's settings
                    // remain.
                    if (AppData.operatorList.get(i).getProvidercode().equals(fieldId) && AppData.operatorList.get(i).getIsenabled().equals("true")) {

                        // The number input takes its hint, length bounds and keyboard type from
                        // the operator.
                        etAmount.setHint(AppData.operatorList.get(i).getMnlabel());

                        minNumberLength = AppData.operatorList.get(i).getMnlengthmin();
                        maxNumberLength = AppData.operatorList.get(i).getMnlengthmax();

                        // Data types other than ALPHANUMERIC or NUMERIC leave the input type as it
                        // was.
                        if (AppData.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC")) {
                            etAmount.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (AppData.operatorList.get(i).getMndatatype().equals("NUMERIC")) {
                            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        // When serviceType equals AppConfig.fastagLabel, the input type chosen
                        // above is replaced with TYPE_NUMBER_FLAG_SIGNED.
                        if (serviceType.equals(AppConfig.fastagLabel)) {
                            etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                        }

                        amountInput.setHint(AppData.operatorList.get(i).getAmtlabel());
                        minAmount = AppData.operatorList.get(i).getMinamt();
                        maxAmount = AppData.operatorList.get(i).getMaxamt();
                        // For a fixed-price operator the amount is filled with the price and the
                        // input is made unfocusable, disabled, cursorless and without a key
                        // listener, so it cannot be typed into; isField1Valid still checks the
                        // price against the bounds.
                        if (AppData.operatorList.get(i).getIsfixedprice().equals("true")) {
                            amountInput.setText(AppData.operatorList.get(i).getPrice());
                            amountInput.setFocusable(false);
                            amountInput.setEnabled(false);
                            amountInput.setCursorVisible(false);
                            amountInput.setKeyListener(null);
                            amountInput.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // The operator's note becomes the hint of the label under the amount.
                        amountHintLabel.setHint(AppData.operatorList.get(i).getNote());

                        // Field 1's views are looked up again on every call and their text is
                        // cleared, so rebuilding the form empties earlier entries; the dropdown,
                        // image and file buttons are wired to onClick here.
                        detailsLayout = findViewById(R.id.showfield1_1_textbox);
                        dynamicInput1 = findViewById(R.id.showfield1_textbox);
                        dynamicInput1.setText("");
                        field1TextboxError = findViewById(R.id.error_showfield1_textbox);

                        field1MultilineLayout = findViewById(R.id.showfield1_1_textboxmultiline);
                        dynamicInput2 = findViewById(R.id.showfield1_textboxmultiline);
                        dynamicInput2.setText("");
                        field1MultilineError = findViewById(R.id.error_showfield1_textboxmultiline);

                        amountLayout2 = findViewById(R.id.showfield1_1_dropdown);
                        dynamicInput3 = findViewById(R.id.showfield1_dropdown);
                        dynamicInput3.setText("");

                        // This button opens field 1's dropdown dialog through onClick, which
                        // checks that field 1 has content entries first.
                        findViewById(R.id.showfield1_dropdown_search).setOnClickListener(this);

                        cardLayout = findViewById(R.id.showfield1_1_file);
                        docLabelOne = findViewById(R.id.showfield1_file);
                        docLabelOne.setText("");

                        // The image button starts the camera picker with request code 101 and the
                        // file button starts the PDF chooser with code 111, both through onClick.
                        findViewById(R.id.showfield1_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield1_file_search).setOnClickListener(this);
                        clearIcon = findViewById(R.id.field1_file);

                        // A field is shown only when showfield1 is "true"; its type string then
                        // picks one of four modes. Any other type, or a field that is not shown,
                        // falls to the final else, which hides every row of field 1.
                        if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("textbox")) {

                            // Only the chosen mode's row is made visible here; the other rows keep
                            // whatever visibility they already have.
                            dynamicFieldsEnabled = true;
                            field1TextboxEnabled = true;

                            detailsLayout.setVisibility(View.VISIBLE);
                            dynamicInput1.setHint(AppData.operatorList.get(i).getField1label());

                            // The data type chooses the keyboard; an unknown data type falls back
                            // to plain text.
                            if (AppData.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                dynamicInput1.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField1datatype().equals("NUMERIC")) {
                                dynamicInput1.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                dynamicInput1.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            // Field 1's textbox also takes TYPE_NUMBER_FLAG_SIGNED for the service
                            // type equal to AppConfig.fastagLabel; fields 2 to 10 have no such
                            // override.
                            if (serviceType.equals(AppConfig.fastagLabel)) {
                                dynamicInput1.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                            }

                            // Field 1's mandatory flag goes into dynamicFieldsRequired, which
                            // isField5Valid reads.
                            dynamicFieldsRequired = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("textboxmultiline")) {

                            dynamicFieldsEnabled = true;
                            field1MultilineEnabled = true;

                            field1MultilineLayout.setVisibility(View.VISIBLE);
                            dynamicInput2.setHint(AppData.operatorList.get(i).getField1label());

                            dynamicFieldsRequired = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("dropdown")) {

                            dynamicFieldsEnabled = true;
                            field1DropdownEnabled = true;

                            amountLayout2.setVisibility(View.VISIBLE);
                            // The label is kept so the dropdown dialog can show it as its search
                            // hint.
                            field1Label = AppData.operatorList.get(i).getField1label();
                            dynamicInput3.setHint(field1Label);
                            // Builds field 1's option names for this operator as soon as the mode
                            // is chosen.
                            loadFieldOneNames();
                            dynamicFieldsRequired = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("file")) {


                            dynamicFieldsEnabled = true;
                            field1FileEnabled = true;

                            // In file mode the preview image starts hidden; onActivityResult sets
                            // it after an image is picked.
                            cardLayout.setVisibility(View.VISIBLE);
                            docLabelOne.setHint(AppData.operatorList.get(i).getField1label());
                            clearIcon.setVisibility(View.GONE);
                            dynamicFieldsRequired = AppData.operatorList.get(i).isField1ismandatory();
                        } else {
                            // Field 1 is hidden or has an unknown type: all four mode flags are
                            // cleared and all four rows hidden.
                            dynamicFieldsEnabled = false;
                            field1TextboxEnabled = false;

                            detailsLayout.setVisibility(View.GONE);
                            field1MultilineEnabled = false;

                            field1MultilineLayout.setVisibility(View.GONE);
                            field1DropdownEnabled = false;

                            amountLayout2.setVisibility(View.GONE);

                            field1FileEnabled = false;
                            cardLayout.setVisibility(View.GONE);
                        }

                        // Field 2's views: amountLayout and dynamicInput9 for the textbox,
                        // field2MultilineLayout and dynamicInput10 with error view amountText,
                        // field2DropdownLayout and dynamicInput11, and field2FileLayout with label
                        // docLabelTwo and preview docImageTwo.
                        amountLayout = findViewById(R.id.showfield2_2_textbox);
                        dynamicInput9 = findViewById(R.id.showfield2_textbox);
                        dynamicInput9.setText("");
                        field2TextboxError = findViewById(R.id.error_showfield2_textbox);

                        field2MultilineLayout = findViewById(R.id.showfield2_2_textboxmultiline);
                        dynamicInput10 = findViewById(R.id.showfield2_textboxmultiline);
                        dynamicInput10.setText("");
                        amountText = findViewById(R.id.error_showfield2_textboxmultiline);

                        field2DropdownLayout = findViewById(R.id.showfield2_2_dropdown);
                        dynamicInput11 = findViewById(R.id.showfield2_dropdown);
                        dynamicInput11.setText("");
                        // Field 2's dropdown button opens showFieldTwoDropdown through onClick;
                        // its image and file buttons use request codes 102 and 112.
                        findViewById(R.id.showfield2_dropdown_search).setOnClickListener(this);

                        field2FileLayout = findViewById(R.id.showfield2_2_file);
                        docLabelTwo = findViewById(R.id.showfield2_file);
                        docLabelTwo.setText("");

                        findViewById(R.id.showfield2_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield2_file_search).setOnClickListener(this);
                        docImageTwo = findViewById(R.id.field2_file);

                        // Field 2 follows the same four-way choice as field 1; its shown flag is
                        // field2Shown and its mandatory flag goes into amountValid.
                        if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("textbox")) {

                            field2Shown = true;
                            field2TextboxEnabled = true;

                            amountLayout.setVisibility(View.VISIBLE);
                            dynamicInput9.setHint(AppData.operatorList.get(i).getField2label());

                            if (AppData.operatorList.get(i).getField2datatype().equals("ALPHANUMERIC")) {
                                dynamicInput9.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField2datatype().equals("NUMERIC")) {
                                dynamicInput9.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                dynamicInput9.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            // amountValid receives field 2's mandatory flag.
                            amountValid = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("textboxmultiline")) {

                            field2Shown = true;
                            field2MultilineEnabled = true;

                            field2MultilineLayout.setVisibility(View.VISIBLE);
                            dynamicInput10.setHint(AppData.operatorList.get(i).getField2label());

                            amountValid = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("dropdown")) {

                            field2Shown = true;
                            field2DropdownEnabled = true;

                            field2DropdownLayout.setVisibility(View.VISIBLE);
                            field2Label = AppData.operatorList.get(i).getField2label();
                            dynamicInput11.setHint(field2Label);
                            // Builds field 2's option names into fieldTwoNames.
                            loadFieldTwoNames();
                            amountValid = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("file")) {


                            field2Shown = true;
                            field2FileEnabled = true;

                            field2FileLayout.setVisibility(View.VISIBLE);
                            docLabelTwo.setHint(AppData.operatorList.get(i).getField2label());
                            // In file mode field 2's preview stays hidden until an image is
                            // picked.
                            docImageTwo.setVisibility(View.GONE);
                            amountValid = AppData.operatorList.get(i).isField2ismandatory();
                        } else {
                            // Field 2 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field2Shown = false;
                            field2TextboxEnabled = false;

                            amountLayout.setVisibility(View.GONE);
                            field2MultilineEnabled = false;

                            field2MultilineLayout.setVisibility(View.GONE);
                            field2DropdownEnabled = false;

                            field2DropdownLayout.setVisibility(View.GONE);
                            field2FileEnabled = false;

                            field2FileLayout.setVisibility(View.GONE);
                        }
                        // Field 3's views: contentLayout with field3TextboxInput,
                        // field3MultilineLayout with field3MultilineInput, field3DropdownLayout
                        // with dynamicInput7, and field3FileLayout with label docLabelThree and
                        // preview docImageThree.
                        contentLayout = findViewById(R.id.showfield3_3_textbox);
                        field3TextboxError = findViewById(R.id.error_showfield3_textbox);
                        field3TextboxInput = findViewById(R.id.showfield3_textbox);
                        field3TextboxInput.setText("");

                        field3MultilineLayout = findViewById(R.id.showfield3_3_textboxmultiline);
                        field3MultilineError = findViewById(R.id.error_showfield3_textboxmultiline);
                        field3MultilineInput = findViewById(R.id.showfield3_textboxmultiline);
                        field3MultilineInput.setText("");

                        field3DropdownLayout = findViewById(R.id.showfield3_3_dropdown);
                        dynamicInput7 = findViewById(R.id.showfield3_dropdown);
                        dynamicInput7.setText("");

                        // Field 3's dropdown button opens showFieldThreeDropdown; its image and
                        // file buttons use codes 103 and 113.
                        findViewById(R.id.showfield3_dropdown_search).setOnClickListener(this);

                        field3FileLayout = findViewById(R.id.showfield3_3_file);
                        docLabelThree = findViewById(R.id.showfield3_file);
                        docLabelThree.setText("");

                        findViewById(R.id.showfield3_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield3_file_search).setOnClickListener(this);
                        docImageThree = findViewById(R.id.field3_file);

                        // Field 3 follows the same four-way choice, storing its shown and
                        // mandatory state in field3Shown and field3Mandatory.
                        if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("textbox")) {


                            field3Shown = true;
                            field3TextboxEnabled = true;

                            contentLayout.setVisibility(View.VISIBLE);
                            field3TextboxInput.setHint(AppData.operatorList.get(i).getField3label());

                            if (AppData.operatorList.get(i).getField3datatype().equals("ALPHANUMERIC")) {
                                field3TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField3datatype().equals("NUMERIC")) {
                                field3TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field3TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("textboxmultiline")) {


                            field3Shown = true;
                            field3MultilineEnabled = true;

                            field3MultilineLayout.setVisibility(View.VISIBLE);
                            field3MultilineInput.setHint(AppData.operatorList.get(i).getField3label());

                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("dropdown")) {


                            field3Shown = true;
                            field3DropdownEnabled = true;

                            field3DropdownLayout.setVisibility(View.VISIBLE);
                            field3Label = AppData.operatorList.get(i).getField3label();
                            dynamicInput7.setHint(field3Label);
                            // Builds field 3's option names into fieldThreeNames.
                            loadFieldThreeNames();
                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("file")) {


                            field3Shown = true;
                            field3FileEnabled = true;

                            field3FileLayout.setVisibility(View.VISIBLE);
                            docLabelThree.setHint(AppData.operatorList.get(i).getField3label());
                            docImageThree.setVisibility(View.GONE);
                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else {
                            // Field 3 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field3Shown = false;
                            field3TextboxEnabled = false;

                            contentLayout.setVisibility(View.GONE);
                            field3MultilineEnabled = false;

                            field3MultilineLayout.setVisibility(View.GONE);
                            field3DropdownEnabled = false;

                            field3DropdownLayout.setVisibility(View.GONE);
                            field3FileEnabled = false;

                            field3FileLayout.setVisibility(View.GONE);
                        }
                        // Field 4's views: billDetailsLayout2 with field4TextboxInput,
                        // field4MultilineLayout with field4MultilineInput, dialogLayout with
                        // bankNameInput for the dropdown, and field4FileLayout with label
                        // docLabelFour and preview closeIcon.
                        billDetailsLayout2 = findViewById(R.id.showfield4_4_textbox);
                        field4TextboxError = findViewById(R.id.error_showfield4_textbox);
                        field4TextboxInput = findViewById(R.id.showfield4_textbox);
                        field4TextboxInput.setText("");

                        field4MultilineLayout = findViewById(R.id.showfield4_4_textboxmultiline);
                        field4MultilineInput = findViewById(R.id.showfield4_textboxmultiline);
                        field4MultilineInput.setText("");
                        field4MultilineError = findViewById(R.id.error_showfield4_textboxmultiline);

                        dialogLayout = findViewById(R.id.showfield4_4_dropdown);


                        bankNameInput = findViewById(R.id.showfield4_dropdown);
                        bankNameInput.setText("");
                        // Field 4's dropdown button opens showFieldFourDropdown; its image and
                        // file buttons use codes 104 and 114.
                        findViewById(R.id.showfield4_dropdown_search).setOnClickListener(this);

                        field4FileLayout = findViewById(R.id.showfield4_4_file);
                        docLabelFour = findViewById(R.id.showfield4_file);
                        docLabelFour.setText("");

                        findViewById(R.id.showfield4_image_search).setOnClickListener(this);

                        findViewById(R.id.showfield4_file_search).setOnClickListener(this);
                        closeIcon = findViewById(R.id.field4_file);

                        // Field 4 follows the same four-way choice, storing its state in
                        // field4Shown and field4Mandatory.
                        if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("textbox")) {


                            field4Shown = true;
                            field4TextboxEnabled = true;

                            billDetailsLayout2.setVisibility(View.VISIBLE);
                            field4TextboxInput.setHint(AppData.operatorList.get(i).getField4label());

                            if (AppData.operatorList.get(i).getField4datatype().equals("ALPHANUMERIC")) {
                                field4TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField4datatype().equals("NUMERIC")) {
                                field4TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field4TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("textboxmultiline")) {

                            field4Shown = true;
                            field4MultilineEnabled = true;

                            field4MultilineLayout.setVisibility(View.VISIBLE);
                            field4MultilineInput.setHint(AppData.operatorList.get(i).getField4label());

                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("dropdown")) {

                            field4Shown = true;
                            field4DropdownEnabled = true;

                            dialogLayout.setVisibility(View.VISIBLE);
                            field4Label = AppData.operatorList.get(i).getField4label();
                            bankNameInput.setHint(field4Label);
                            // Builds field 4's option names into fieldFourNames.
                            loadFieldFourNames();
                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("file")) {


                            field4Shown = true;
                            field4FileEnabled = true;

                            field4FileLayout.setVisibility(View.VISIBLE);
                            docLabelFour.setHint(AppData.operatorList.get(i).getField4label());
                            closeIcon.setVisibility(View.GONE);
                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else {
                            // Field 4 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field4Shown = false;
                            field4TextboxEnabled = false;

                            billDetailsLayout2.setVisibility(View.GONE);
                            field4MultilineEnabled = false;

                            field4MultilineLayout.setVisibility(View.GONE);
                            field4DropdownEnabled = false;

                            dialogLayout.setVisibility(View.GONE);
                            field4FileEnabled = false;

                            field4FileLayout.setVisibility(View.GONE);
                        }
                        // Field 5's views: field5TextboxLayout with etField5,
                        // field5MultilineLayout with accountNumberInput, field5DropdownLayout with
                        // etField7, and field5FileLayout with label docLabelFive and preview
                        // docImageFive.
                        field5TextboxLayout = findViewById(R.id.showfield5_5_textbox);
                        field5TextboxError = findViewById(R.id.error_showfield5_textbox);
                        etField5 = findViewById(R.id.showfield5_textbox);
                        etField5.setText("");

                        field5MultilineLayout = findViewById(R.id.showfield5_5_textboxmultiline);
                        accountNumberInput = findViewById(R.id.showfield5_textboxmultiline);
                        accountNumberInput.setText("");
                        field5MultilineError = findViewById(R.id.error_showfield5_textboxmultiline);

                        field5DropdownLayout = findViewById(R.id.showfield5_5_dropdown);
                        etField7 = findViewById(R.id.showfield5_dropdown);
                        etField7.setText("");

                        // Field 5's dropdown button opens showField6Dropdown; its image and file
                        // buttons use codes 105 and 115.
                        findViewById(R.id.showfield5_dropdown_search).setOnClickListener(this);

                        field5FileLayout = findViewById(R.id.showfield5_5_file);
                        docLabelFive = findViewById(R.id.showfield5_file);
                        docLabelFive.setText("");

                        findViewById(R.id.showfield5_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield5_file_search).setOnClickListener(this);
                        docImageFive = findViewById(R.id.field5_file);

                        // Field 5 follows the same four-way choice, storing its state in
                        // field5Shown and field5Mandatory.
                        if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("textbox")) {


                            field5Shown = true;
                            field5TextboxEnabled = true;

                            field5TextboxLayout.setVisibility(View.VISIBLE);
                            etField5.setHint(AppData.operatorList.get(i).getField5label());

                            if (AppData.operatorList.get(i).getField5datatype().equals("ALPHANUMERIC")) {
                                etField5.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField5datatype().equals("NUMERIC")) {
                                etField5.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                etField5.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("textboxmultiline")) {


                            field5Shown = true;
                            field5MultilineEnabled = true;

                            field5MultilineLayout.setVisibility(View.VISIBLE);
                            accountNumberInput.setHint(AppData.operatorList.get(i).getField5label());

                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("dropdown")) {


                            field5Shown = true;
                            field5DropdownEnabled = true;

                            field5DropdownLayout.setVisibility(View.VISIBLE);
                            field5Label = AppData.operatorList.get(i).getField5label();
                            etField7.setHint(field5Label);
                            // Builds field 5's option names into dropdownOptions, the list
                            // showField6Dropdown displays.
                            loadFieldFiveNames();
                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("file")) {


                            field5Shown = true;
                            field5FileEnabled = true;

                            field5FileLayout.setVisibility(View.VISIBLE);
                            docLabelFive.setHint(AppData.operatorList.get(i).getField5label());
                            docImageFive.setVisibility(View.GONE);
                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else {
                            // Field 5 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field5Shown = false;
                            field5TextboxEnabled = false;

                            field5TextboxLayout.setVisibility(View.GONE);
                            field5MultilineEnabled = false;

                            field5MultilineLayout.setVisibility(View.GONE);
                            field5DropdownEnabled = false;

                            field5DropdownLayout.setVisibility(View.GONE);
                            field5FileEnabled = false;

                            field5FileLayout.setVisibility(View.GONE);
                        }
                        // Field 6's views: billDetailsLayout with dynamicInput4 and error view
                        // balanceView, dynamicLayout3 with dynamicInput6 and error view
                        // dynamicLayout4, dynamicLayout5 with dynamicInput8, and field6FileLayout
                        // with docLabelSix and docImageSix.
                        billDetailsLayout = findViewById(R.id.showfield6_6_textbox);
                        balanceView = findViewById(R.id.error_showfield6_textbox);
                        dynamicInput4 = findViewById(R.id.showfield6_textbox);
                        dynamicInput4.setText("");

                        dynamicLayout3 = findViewById(R.id.showfield6_6_textboxmultiline);
                        dynamicInput6 = findViewById(R.id.showfield6_textboxmultiline);
                        dynamicInput6.setText("");
                        dynamicLayout4 = findViewById(R.id.error_showfield6_textboxmultiline);

                        dynamicLayout5 = findViewById(R.id.showfield6_6_dropdown);
                        dynamicInput8 = findViewById(R.id.showfield6_dropdown);
                        dynamicInput8.setText("");
                        // Field 6's dropdown button opens showField7Dropdown; its image and file
                        // buttons use codes 106 and 116.
                        findViewById(R.id.showfield6_dropdown_search).setOnClickListener(this);

                        field6FileLayout = findViewById(R.id.showfield6_6_file);
                        docLabelSix = findViewById(R.id.showfield6_file);
                        docLabelSix.setText("");

                        findViewById(R.id.showfield6_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield6_file_search).setOnClickListener(this);
                        docImageSix = findViewById(R.id.field6_file);

                        // Field 6 follows the same four-way choice, storing its state in
                        // field6Shown and field6Mandatory.
                        if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("textbox")) {


                            field6Shown = true;
                            field6TextboxEnabled = true;

                            billDetailsLayout.setVisibility(View.VISIBLE);
                            dynamicInput4.setHint(AppData.operatorList.get(i).getField6label());

                            if (AppData.operatorList.get(i).getField6datatype().equals("ALPHANUMERIC")) {
                                dynamicInput4.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField6datatype().equals("NUMERIC")) {
                                dynamicInput4.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                dynamicInput4.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            field6Mandatory = AppData.operatorList.get(i).isField6ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("textboxmultiline")) {


                            field6Shown = true;
                            field6MultilineEnabled = true;

                            dynamicLayout3.setVisibility(View.VISIBLE);
                            dynamicInput6.setHint(AppData.operatorList.get(i).getField6label());

                            field6Mandatory = AppData.operatorList.get(i).isField6ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("dropdown")) {


                            field6Shown = true;
                            field6DropdownEnabled = true;

                            dynamicLayout5.setVisibility(View.VISIBLE);
                            field6Label = AppData.operatorList.get(i).getField6label();
                            dynamicInput8.setHint(field6Label);
                            // Builds field 6's option names into fieldNames, the list
                            // showField7Dropdown displays.
                            loadFieldSixNames();
                            field6Mandatory = AppData.operatorList.get(i).isField6ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("file")) {


                            field6Shown = true;
                            field6FileEnabled = true;

                            field6FileLayout.setVisibility(View.VISIBLE);
                            docLabelSix.setHint(AppData.operatorList.get(i).getField6label());
                            docImageSix.setVisibility(View.GONE);
                            field6Mandatory = AppData.operatorList.get(i).isField6ismandatory();
                        } else {
                            // Field 6 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field6Shown = false;
                            field6TextboxEnabled = false;

                            billDetailsLayout.setVisibility(View.GONE);
                            field6MultilineEnabled = false;

                            dynamicLayout3.setVisibility(View.GONE);
                            field6DropdownEnabled = false;

                            dynamicLayout5.setVisibility(View.GONE);
                            field6FileEnabled = false;

                            field6FileLayout.setVisibility(View.GONE);
                        }
                        // Field 7's views: field7TextboxLayout with etField3,
                        // field7MultilineLayout with field7MultilineInput, field7DropdownLayout
                        // with field7DropdownInput, and field7FileLayout with docLabelSeven and
                        // docImageSeven.
                        field7TextboxLayout = findViewById(R.id.showfield7_7_textbox);
                        etField3 = findViewById(R.id.showfield7_textbox);
                        etField3.setText("");
                        field7TextboxError = findViewById(R.id.error_showfield7_textbox);

                        field7MultilineLayout = findViewById(R.id.showfield7_7_textboxmultiline);
                        field7MultilineInput = findViewById(R.id.showfield7_textboxmultiline);
                        field7MultilineInput.setText("");
                        field7MultilineError = findViewById(R.id.error_showfield7_textboxmultiline);

                        field7DropdownLayout = findViewById(R.id.showfield7_7_dropdown);
                        field7DropdownInput = findViewById(R.id.showfield7_dropdown);
                        field7DropdownInput.setText("");
                        // Field 7's dropdown button opens showField8Dropdown; its image and file
                        // buttons use codes 107 and 117.
                        findViewById(R.id.showfield7_dropdown_search).setOnClickListener(this);

                        field7FileLayout = findViewById(R.id.showfield7_7_file);
                        docLabelSeven = findViewById(R.id.showfield7_file);
                        docLabelSeven.setText("");

                        findViewById(R.id.showfield7_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield7_file_search).setOnClickListener(this);
                        docImageSeven = findViewById(R.id.field7_file);

                        // Field 7 follows the same four-way choice, storing its state in
                        // field7Shown and field7Mandatory.
                        if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("textbox")) {


                            field7Shown = true;
                            field7TextboxEnabled = true;

                            field7TextboxLayout.setVisibility(View.VISIBLE);
                            etField3.setHint(AppData.operatorList.get(i).getField7label());

                            if (AppData.operatorList.get(i).getField7datatype().equals("ALPHANUMERIC")) {
                                etField3.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField7datatype().equals("NUMERIC")) {
                                etField3.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                etField3.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            field7Mandatory = AppData.operatorList.get(i).isField7ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("textboxmultiline")) {


                            field7Shown = true;
                            field7MultilineEnabled = true;

                            field7MultilineLayout.setVisibility(View.VISIBLE);
                            field7MultilineInput.setHint(AppData.operatorList.get(i).getField7label());

                            field7Mandatory = AppData.operatorList.get(i).isField7ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("dropdown")) {


                            field7Shown = true;
                            field7DropdownEnabled = true;

                            field7DropdownLayout.setVisibility(View.VISIBLE);
                            field7Label = AppData.operatorList.get(i).getField7label();
                            field7DropdownInput.setHint(field7Label);
                            // Builds field 7's option names into fieldSevenItems.
                            loadFieldSevenNames();
                            field7Mandatory = AppData.operatorList.get(i).isField7ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("file")) {


                            field7Shown = true;
                            field7FileEnabled = true;

                            field7FileLayout.setVisibility(View.VISIBLE);
                            docLabelSeven.setHint(AppData.operatorList.get(i).getField7label());
                            docImageSeven.setVisibility(View.GONE);
                            field7Mandatory = AppData.operatorList.get(i).isField7ismandatory();
                        } else {
                            // Field 7 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field7Shown = false;
                            field7TextboxEnabled = false;

                            field7TextboxLayout.setVisibility(View.GONE);
                            field7MultilineEnabled = false;

                            field7MultilineLayout.setVisibility(View.GONE);
                            field7DropdownEnabled = false;

                            field7DropdownLayout.setVisibility(View.GONE);
                            field7FileEnabled = false;

                            field7FileLayout.setVisibility(View.GONE);
                        }
                        // Field 8's views follow the field8 names, with docLabelEight as the file
                        // label and docImageEight as the preview.
                        field8TextboxLayout = findViewById(R.id.showfield8_8_textbox);
                        field8TextboxInput = findViewById(R.id.showfield8_textbox);
                        field8TextboxInput.setText("");
                        field8TextboxError = findViewById(R.id.error_showfield8_textbox);

                        field8MultilineLayout = findViewById(R.id.showfield8_8_textboxmultiline);
                        field8MultilineInput = findViewById(R.id.showfield8_textboxmultiline);
                        field8MultilineInput.setText("");
                        field8MultilineError = findViewById(R.id.error_showfield8_textboxmultiline);

                        field8DropdownLayout = findViewById(R.id.showfield8_8_dropdown);
                        field8DropdownInput = findViewById(R.id.showfield8_dropdown);
                        field8DropdownInput.setText("");
                        // Field 8's dropdown button opens showField9Dropdown; its image and file
                        // buttons use codes 108 and 118.
                        findViewById(R.id.showfield8_dropdown_search).setOnClickListener(this);

                        field8FileLayout = findViewById(R.id.showfield8_8_file);
                        docLabelEight = findViewById(R.id.showfield8_file);
                        docLabelEight.setText("");

                        findViewById(R.id.showfield8_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield8_file_search).setOnClickListener(this);
                        docImageEight = findViewById(R.id.field8_file);

                        // Field 8 follows the same four-way choice, storing its state in
                        // field8Shown and field8Mandatory.
                        if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("textbox")) {


                            field8Shown = true;
                            field8TextboxEnabled = true;

                            field8TextboxLayout.setVisibility(View.VISIBLE);
                            field8TextboxInput.setHint(AppData.operatorList.get(i).getField8label());

                            if (AppData.operatorList.get(i).getField8datatype().equals("ALPHANUMERIC")) {
                                field8TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField8datatype().equals("NUMERIC")) {
                                field8TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field8TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            field8Mandatory = AppData.operatorList.get(i).isField8ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("textboxmultiline")) {


                            field8Shown = true;
                            field8MultilineEnabled = true;

                            field8MultilineLayout.setVisibility(View.VISIBLE);
                            field8MultilineInput.setHint(AppData.operatorList.get(i).getField8label());

                            field8Mandatory = AppData.operatorList.get(i).isField8ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("dropdown")) {


                            field8Shown = true;
                            field8DropdownEnabled = true;

                            field8DropdownLayout.setVisibility(View.VISIBLE);
                            field8Label = AppData.operatorList.get(i).getField8label();
                            field8DropdownInput.setHint(field8Label);
                            // Builds field 8's option names into fieldEightItems.
                            loadFieldEightNames();
                            field8Mandatory = AppData.operatorList.get(i).isField8ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("file")) {


                            field8Shown = true;
                            field8FileEnabled = true;

                            field8FileLayout.setVisibility(View.VISIBLE);
                            docLabelEight.setHint(AppData.operatorList.get(i).getField8label());
                            docImageEight.setVisibility(View.GONE);
                            field8Mandatory = AppData.operatorList.get(i).isField8ismandatory();
                        } else {
                            // Field 8 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field8Shown = false;
                            field8TextboxEnabled = false;

                            field8TextboxLayout.setVisibility(View.GONE);
                            field8MultilineEnabled = false;

                            field8MultilineLayout.setVisibility(View.GONE);
                            field8DropdownEnabled = false;

                            field8DropdownLayout.setVisibility(View.GONE);
                            field8FileEnabled = false;

                            field8FileLayout.setVisibility(View.GONE);
                        }
                        // Field 9's views follow the field9 names, with docLabelNine as the file
                        // label and docImageNine as the preview.
                        field9TextboxLayout = findViewById(R.id.showfield9_9_textbox);
                        field9TextboxInput = findViewById(R.id.showfield9_textbox);
                        field9TextboxInput.setText("");
                        field9TextboxError = findViewById(R.id.error_showfield9_textbox);

                        field9MultilineLayout = findViewById(R.id.showfield9_9_textboxmultiline);
                        field9MultilineInput = findViewById(R.id.showfield9_textboxmultiline);
                        field9MultilineInput.setText("");
                        field9MultilineError = findViewById(R.id.error_showfield9_textboxmultiline);

                        field9DropdownLayout = findViewById(R.id.showfield9_9_dropdown);
                        field9DropdownInput = findViewById(R.id.showfield9_dropdown);
                        field9DropdownInput.setText("");
                        // Field 9's dropdown button opens showBankPicker; its image and file
                        // buttons use codes 109 and 119.
                        findViewById(R.id.showfield9_dropdown_search).setOnClickListener(this);

                        field9FileLayout = findViewById(R.id.showfield9_9_file);
                        docLabelNine = findViewById(R.id.showfield9_file);
                        docLabelNine.setText("");

                        findViewById(R.id.showfield9_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield9_file_search).setOnClickListener(this);
                        docImageNine = findViewById(R.id.field9_file);

                        // Field 9 follows the same four-way choice, storing its state in
                        // field9Shown and field9Mandatory.
                        if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("textbox")) {


                            field9Shown = true;
                            field9TextboxEnabled = true;

                            field9TextboxLayout.setVisibility(View.VISIBLE);
                            field9TextboxInput.setHint(AppData.operatorList.get(i).getField9label());

                            if (AppData.operatorList.get(i).getField9datatype().equals("ALPHANUMERIC")) {
                                field9TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField9datatype().equals("NUMERIC")) {
                                field9TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field9TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            field9Mandatory = AppData.operatorList.get(i).isField9ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("textboxmultiline")) {


                            field9Shown = true;
                            field9MultilineEnabled = true;

                            field9MultilineLayout.setVisibility(View.VISIBLE);
                            field9MultilineInput.setHint(AppData.operatorList.get(i).getField9label());

                            field9Mandatory = AppData.operatorList.get(i).isField9ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("dropdown")) {


                            field9Shown = true;
                            field9DropdownEnabled = true;

                            field9DropdownLayout.setVisibility(View.VISIBLE);
                            field9Label = AppData.operatorList.get(i).getField9label();
                            field9DropdownInput.setHint(field9Label);
                            // Builds field 9's option names into bankNames, the list
                            // showBankPicker displays.
                            loadFieldNineNames();
                            field9Mandatory = AppData.operatorList.get(i).isField9ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("file")) {


                            field9Shown = true;
                            field9FileEnabled = true;

                            field9FileLayout.setVisibility(View.VISIBLE);
                            docLabelNine.setHint(AppData.operatorList.get(i).getField9label());
                            docImageNine.setVisibility(View.GONE);
                            field9Mandatory = AppData.operatorList.get(i).isField9ismandatory();
                        } else {
                            // Field 9 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field9Shown = false;
                            field9TextboxEnabled = false;

                            field9TextboxLayout.setVisibility(View.GONE);
                            field9MultilineEnabled = false;

                            field9MultilineLayout.setVisibility(View.GONE);
                            field9DropdownEnabled = false;

                            field9DropdownLayout.setVisibility(View.GONE);
                            field9FileEnabled = false;

                            field9FileLayout.setVisibility(View.GONE);
                        }
                        // Field 10's views: field10TextboxLayout with dynamicInputA,
                        // field10MultilineLayout with dynamicInputB, field10DropdownLayout with
                        // dynamicInputC, and field10FileLayout with docLabelTen and docImageTen.
                        field10TextboxLayout = findViewById(R.id.showfield10_10_textbox);
                        dynamicInputA = findViewById(R.id.showfield10_textbox);
                        dynamicInputA.setText("");
                        field10TextboxError = findViewById(R.id.error_showfield10_textbox);

                        field10MultilineLayout = findViewById(R.id.showfield10_10_textboxmultiline);
                        dynamicInputB = findViewById(R.id.showfield10_textboxmultiline);
                        dynamicInputB.setText("");
                        field10MultilineError = findViewById(R.id.error_showfield10_textboxmultiline);

                        field10DropdownLayout = findViewById(R.id.showfield10_10_dropdown);
                        dynamicInputC = findViewById(R.id.showfield10_dropdown);
                        dynamicInputC.setText("");
                        // Field 10's dropdown button opens showFieldTenDropdown; its image and
                        // file buttons use codes 1010 and 1110.
                        findViewById(R.id.showfield10_dropdown_search).setOnClickListener(this);

                        field10FileLayout = findViewById(R.id.showfield10_10_file);
                        docLabelTen = findViewById(R.id.showfield10_file);
                        docLabelTen.setText("");

                        findViewById(R.id.showfield10_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield10_file_search).setOnClickListener(this);
                        docImageTen = findViewById(R.id.field10_file);

                        // Field 10 follows the same four-way choice, storing its state in
                        // field10Shown and field10Mandatory.
                        if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("textbox")) {


                            field10Shown = true;
                            field10TextboxEnabled = true;

                            field10TextboxLayout.setVisibility(View.VISIBLE);
                            dynamicInputA.setHint(AppData.operatorList.get(i).getField10label());

                            if (AppData.operatorList.get(i).getField10datatype().equals("ALPHANUMERIC")) {
                                dynamicInputA.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField10datatype().equals("NUMERIC")) {
                                dynamicInputA.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                dynamicInputA.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            field10Mandatory = AppData.operatorList.get(i).isField10ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("textboxmultiline")) {


                            field10Shown = true;
                            field10MultilineEnabled = true;

                            field10MultilineLayout.setVisibility(View.VISIBLE);
                            dynamicInputB.setHint(AppData.operatorList.get(i).getField10label());

                            field10Mandatory = AppData.operatorList.get(i).isField10ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("dropdown")) {


                            field10Shown = true;
                            field10DropdownEnabled = true;

                            field10DropdownLayout.setVisibility(View.VISIBLE);
                            field10Label = AppData.operatorList.get(i).getField10label();
                            dynamicInputC.setHint(field10Label);
                            // Builds field 10's option names into fieldTenNames.
                            loadFieldTenNames();
                            field10Mandatory = AppData.operatorList.get(i).isField10ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("file")) {


                            field10Shown = true;
                            field10FileEnabled = true;

                            field10FileLayout.setVisibility(View.VISIBLE);
                            docLabelTen.setHint(AppData.operatorList.get(i).getField10label());
                            docImageTen.setVisibility(View.GONE);
                            field10Mandatory = AppData.operatorList.get(i).isField10ismandatory();
                        } else {
                            // Field 10 is hidden or has an unknown type: every row is hidden and
                            // every mode flag cleared.
                            field10Shown = false;
                            field10TextboxEnabled = false;

                            field10TextboxLayout.setVisibility(View.GONE);
                            field10MultilineEnabled = false;

                            field10MultilineLayout.setVisibility(View.GONE);
                            field10DropdownEnabled = false;

                            field10DropdownLayout.setVisibility(View.GONE);
                            field10FileEnabled = false;

                            field10FileLayout.setVisibility(View.GONE);
                        }
                        // Each error text is "invalid " followed by the operator's label, so a
                        // number label of "Consumer Number" gives "invalid Consumer Number"; a
                        // null label turns into "invalid null" through string concatenation.
                        mnLabelError = "invalid " + AppData.operatorList.get(i).getMnlabel();
                        amountError2 = "invalid " + AppData.operatorList.get(i).getAmtlabel();

                        dynamicErrorMsg = "invalid " + AppData.operatorList.get(i).getField1label();
                        field2Error = "invalid " + AppData.operatorList.get(i).getField2label();
                        field3Error = "invalid " + AppData.operatorList.get(i).getField3label();
                        field4Error = "invalid " + AppData.operatorList.get(i).getField4label();
                        field4Error2 = "invalid " + AppData.operatorList.get(i).getField5label();
                        field6Error = "invalid " + AppData.operatorList.get(i).getField6label();
                        field7Error = "invalid " + AppData.operatorList.get(i).getField7label();
                        field8Error = "invalid " + AppData.operatorList.get(i).getField8label();
                        field9Error = "invalid " + AppData.operatorList.get(i).getField9label();
                        field10Error = "invalid " + AppData.operatorList.get(i).getField10label();

                        // Fetch-bill mode is chosen per operator, so switching operators switches
                        // between the view-bill flow and the direct-pay flow.
                        enableFetchBill = AppData.operatorList.get(i).isEnablefetchbill();
                        if (enableFetchBill) {

                            // Shows the view-bill button and hides the amount row, its error text
                            // and the pay button; onResult reveals the pay button when a bill
                            // reply carries an amount.
                            findViewById(R.id.view_bill).setVisibility(View.VISIBLE);
                            findViewById(R.id.Amt).setVisibility(View.GONE);
                            findViewById(R.id.errorinputAmount).setVisibility(View.GONE);
                            findViewById(R.id.recharge).setVisibility(View.GONE);
                        } else {
                            // Direct-pay mode shows the amount row and pay button and hides
                            // view-bill; the amount error view keeps its current visibility.
                            findViewById(R.id.view_bill).setVisibility(View.GONE);
                            findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                            findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Runs even when no operator matched: the customer-number row appears only for the
            // "Electricity" service with the session flag "true", the same test that isField2Valid
            // applies.
            if (apiRequest.getShow().equals("true") && serviceType.equals("Electricity")) {
                findViewById(R.id.show_cust_no).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.show_cust_no).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG + "UI");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    // Clears the dynamic field flags before the operator's field configuration is applied again
    public final void resetFields() {
        try {
            // Only flags are cleared here; views, typed text, dropdown codes and the docPath file
            // contents keep their values until loadMinMaxAmount or a new pick overwrites them.
            // Field 1 uses dynamicFieldsEnabled and dynamicFieldsRequired, and amountValid is
            // field 2's mandatory flag.
            dynamicFieldsEnabled = false;
            dynamicFieldsRequired = false;
            field1TextboxEnabled = false;
            field1MultilineEnabled = false;
            field1DropdownEnabled = false;
            field1FileEnabled = false;
            field2Shown = false;
            amountValid = false;
            field2TextboxEnabled = false;
            field2MultilineEnabled = false;
            field2DropdownEnabled = false;
            field2FileEnabled = false;
            field3Shown = false;
            field3Mandatory = false;
            field3TextboxEnabled = false;
            field3MultilineEnabled = false;
            field3DropdownEnabled = false;
            field3FileEnabled = false;
            field4Shown = false;
            field4Mandatory = false;
            field4TextboxEnabled = false;
            field4MultilineEnabled = false;
            field4DropdownEnabled = false;
            field4FileEnabled = false;
            field5Shown = false;
            field5Mandatory = false;
            field5TextboxEnabled = false;
            field5MultilineEnabled = false;
            field5DropdownEnabled = false;
            field5FileEnabled = false;
            field6Shown = false;
            field6Mandatory = false;
            field6TextboxEnabled = false;
            field6MultilineEnabled = false;
            field6DropdownEnabled = false;
            field6FileEnabled = false;
            field7Shown = false;
            field7Mandatory = false;
            field7TextboxEnabled = false;
            field7MultilineEnabled = false;
            field7DropdownEnabled = false;
            field7FileEnabled = false;
            field8Shown = false;
            field8Mandatory = false;
            field8TextboxEnabled = false;
            field8MultilineEnabled = false;
            field8DropdownEnabled = false;
            field8FileEnabled = false;
            field9Shown = false;
            field9Mandatory = false;
            field9TextboxEnabled = false;
            field9MultilineEnabled = false;
            field9DropdownEnabled = false;
            field9FileEnabled = false;
            field10Shown = false;
            field10Mandatory = false;
            field10TextboxEnabled = false;
            field10MultilineEnabled = false;
            field10DropdownEnabled = false;
            field10FileEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " resetFields");
            ErrorLogger.getInstance().recordException(e);
        }
    }


    /**
     * iconUrl comes from the intent; onCreate loads it into ivPreview and submitRecharge forwards
     * it to the PIN screen.
     */
    public String selectedOperatorName = "",
            iconUrl = "";
    public ArrayList<String> fieldNames;
    /**
     * docPathOne to docPathTen hold the Base64 content of the file or image picked for fields 1 to
     * 10, set in onActivityResult; they stay null until a pick.
     */
    public String docPathOne = null, docPathTwo = null,
            selectedBillerCode = null, field10Error = "invalid ", docPathTen = null;
    public String dropdownValue = "";


    /**
     * mobileError shows the number error and customerNumberErrorView the customer-number error;
     * the remaining views are rows of the bill panel that onResult fills.
     */
    public TextView mobileError, customerNumberErrorView,
            billAmount, billDate, addInfoView, billPeriod,
            acPay, acPartPayment, billDue, billMax, billExtraView;

    /**
     * List view inside field 6's dropdown dialog.
     */
    public ListView fieldSixList;




    /**
     * Validates field 10, the last check in both button chains: when it is shown and mandatory,
     * the input for its active mode must be non-empty after trimming, or a file must have been
     * picked in file mode; a failure shows field10Error in a warning dialog and returns false,
     * while hidden or optional fields pass.
     */
    public final boolean isField6Valid() {
        // region Method: isField6Valid
        try {
            // Trimmed text must have at least one character, so an input of only spaces fails.
            if (field10Shown && field10Mandatory) {
                if (field10TextboxEnabled) {
                    if (dynamicInputA.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
                        return false;
                    }
                } else {
                    if (field10MultilineEnabled) {
                        if (dynamicInputB.getText().toString().trim().length() < 1) {
                            new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
                            return false;
                        }
                    } else {
                        if (field10DropdownEnabled) {
                            // In dropdown mode the displayed name in dynamicInputC is checked,
                            // which is set only by tapping an option in the dialog.
                            if (dynamicInputC.getText().toString().trim().length() < 1) {
                                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
                                return false;
                            }
                        } else {
                            if (field10FileEnabled) {
                                if (docPathTen.length() < 1) {
                                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        // endregion
        return true;
    }

    /**
     * Validates field 1 in the same way as field 10, using dynamicFieldsEnabled and
     * dynamicFieldsRequired as its shown and mandatory flags and dynamicErrorMsg as its message.
     */
    public final boolean isField5Valid() {
        // region Method: isField5Valid
        try {
            if (dynamicFieldsEnabled && dynamicFieldsRequired) {
                if (field1TextboxEnabled) {
                    if (dynamicInput1.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
                        return false;
                    }
                } else {
                    if (field1MultilineEnabled) {
                        if (dynamicInput2.getText().toString().trim().length() < 1) {
                            new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
                            return false;
                        }
                    } else {
                        if (field1DropdownEnabled) {
                            // The dropdown check reads the displayed name in dynamicInput3, while
                            // the submitted value is operatorCode; both are set by the same tap in
                            // showField1Dropdown.
                            if (dynamicInput3.getText().toString().trim().length() < 1) {
                                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
                                return false;
                            }
                        } else {
                            if (field1FileEnabled) {
                                if (docPathOne.length() < 1) {
                                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        // endregion
        return true;
    }

    /**
     * First check in both button chains; it stops submission with the select_op_again message when
     * its condition on fieldId holds, and an exception counts as a failure.
     */
    public final boolean isField4Valid() {
        // region Method: isField4Valid (selected operator)
        try {
            if (fieldId.equals("") && fieldId.equals(null) && fieldId == null) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.select_op_again)).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateOP");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        // endregion
        return true;
    }

    /**
     * Checks the number's trimmed length against the inclusive bounds: with a minimum of 10 and a
     * maximum of 10, "12345" shows mnLabelError and returns false, and "9876543210" hides the
     * error and passes; every outcome requests focus on the number input.
     */
    public final boolean isField3Valid() {
        // region Method: isField3Valid (number length)
        try {
            if (etAmount.getText().toString().trim().length() < minNumberLength) {
                mobileError.setText(mnLabelError);
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(etAmount);
                return false;
            } else if (etAmount.getText().toString().trim().length() > maxNumberLength) {
                mobileError.setText(mnLabelError);
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(etAmount);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
                focusAndShowKeyboard(etAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
            // Unlike the other checks, an exception here returns true, so it does not stop
            // submission.
            return true;
        }
        // endregion
        return true;
    }

    /**
     * Checks the customer number only for the "Electricity" service with the session flag "true":
     * empty text shows err_msg_cust_number, and 1 to 9 characters show err_msg_cust_numberp, so
     * "123456789" fails and "1234567890" passes.
     */
    public final boolean isField2Valid() {
        // region Method: isField2Valid (customer number)
        try {
            if (apiRequest.getShow().equals("true") && serviceType.equals("Electricity")) {
                if (customerNumberInput.getText().toString().trim().length() < 1) {
                    customerNumberErrorView.setText(getString(R.string.err_msg_cust_number));
                    customerNumberErrorView.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(customerNumberInput);
                    return false;
                } else if (customerNumberInput.getText().toString().trim().length() <= 9) {
                    customerNumberErrorView.setText(getString(R.string.err_msg_cust_numberp));
                    customerNumberErrorView.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(customerNumberInput);
                    return false;
                } else {
                    customerNumberErrorView.setVisibility(View.GONE);
                }
            } else {
                // When the row does not apply, the input is cleared so both requests send an empty
                // customer number.
                customerNumberInput.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VN");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        // endregion
        return true;
    }

    /**
     * Checks the amount against the inclusive bounds, compared as doubles: with 10 and 5000,
     * "9.99" and "5000.01" fail and "10" and "5000" pass. Empty text shows amountError2, and text
     * such as "abc" makes parseDouble throw, which the catch turns into false.
     */
    public final boolean isField1Valid() {
        // region Method: isField1Valid (amount range)
        try {
            if (amountInput.getText().toString().trim().length() > 0) {
                if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(Integer.toString(minAmount))) {
                    amountError.setText(amountError2);
                    amountError.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(amountInput);
                    return false;
                } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountError.setText(amountError2);
                    amountError.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(amountInput);
                    return false;
                } else {
                    amountError.setVisibility(View.GONE);
                }
            } else {
                amountError.setText(amountError2);
                amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        // endregion
        return true;
    }

    /**
     * Validates field 2 like the other dynamic fields; it applies only when field2Shown and
     * amountValid, field 2's mandatory flag, are both true, and its message is field2Error.
     */
    public final boolean isField7Valid() {
        // region Method: isField7Valid
        try {
            if (field2Shown && amountValid) {
                if (field2TextboxEnabled) {
                    if (dynamicInput9.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
                        return false;
                    }
                } else {
                    if (field2MultilineEnabled) {
                        if (dynamicInput10.getText().toString().trim().length() < 1) {
                            new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
                            return false;
                        }
                    } else {
                        if (field2DropdownEnabled) {
                            // The dropdown check reads the displayed name in dynamicInput11,
                            // filled by a tap in showFieldTwoDropdown.
                            if (dynamicInput11.getText().toString().trim().length() < 1) {
                                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
                                return false;
                            }
                        } else {
                            if (field2FileEnabled) {
                                if (docPathTwo.length() < 1) {
                                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        // endregion
        return true;
    }

    /**
     * Handles the bill-fetch reply: type "BILL" with result "true" fills the bill panel from the
     * first entry of AppData.viewBillList, "false" shows that entry's status message, and any
     * other result or type shows a warning dialog.
     */
    @Override
    public void onResult(String type, String result) {
        // region Method: onStatusResponse
        try {
            // Dismissed first so that every reply, successful or not, closes the progress dialog.
            dismissProgress();
            if (type.equals("BILL")) {
                try {
                    if (result.equals("true")) {
                        List<ViewBillBean> bills = AppData.viewBillList;
                        // An empty or missing bill list shows nothing and leaves the panel as it
                        // was.
                        if (bills != null && bills.size() > 0) {
                            findViewById(R.id.txt).setVisibility(View.VISIBLE);
                            // A value counts as present only when it is non-null, not the literal
                            // text "null" and not empty; otherwise its text is cleared and the
                            // view hidden.
                            if (AppData.viewBillList.get(0).getCustomername() != null && !AppData.viewBillList.get(0).getCustomername().equals("null") && AppData.viewBillList.get(0).getCustomername().length() > 0) {
                                customerNameText.setText(AppData.viewBillList.get(0).getCustomername());
                            } else {
                                customerNameText.setText("");
                                customerNameText.setVisibility(View.GONE);
                            }

                            if (AppData.viewBillList.get(0).getBillnumber() != null && !AppData.viewBillList.get(0).getBillnumber().equals("null") && AppData.viewBillList.get(0).getBillnumber().length() > 0) {
                                billNumberText.setText("Bill Number : " + AppData.viewBillList.get(0).getBillnumber());
                            } else {
                                billNumberText.setText("Bill Number : ");
                                billNumberText.setVisibility(View.GONE);
                            }

                            // A bill amount is shown with the rupee sign, copied into the amount
                            // input with the cursor at its end, focused, and the pay button is
                            // revealed; without one the amount is cleared and the pay button stays
                            // hidden.
                            if (AppData.viewBillList.get(0).getBillAmount() != null && !AppData.viewBillList.get(0).getBillAmount().equals("null") && AppData.viewBillList.get(0).getBillAmount().length() > 0) {
                                billAmount.setText("₹ " + AppData.viewBillList.get(0).getBillAmount());
                                amountInput.setText(AppData.viewBillList.get(0).getBillAmount());
                                amountInput.setSelection(amountInput.length());
                                focusAndShowKeyboard(amountInput);
                                findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                            } else {
                                billAmount.setText("N/A");
                                billAmount.setVisibility(View.GONE);
                                amountInput.setText("");
                                findViewById(R.id.recharge).setVisibility(View.GONE);
                            }
                            if (AppData.viewBillList.get(0).getBilldate() != null && !AppData.viewBillList.get(0).getBilldate().equals("null") && AppData.viewBillList.get(0).getBilldate().length() > 0) {
                                billDate.setText("Bill Date : " + AppData.viewBillList.get(0).getBilldate());
                            } else {
                                billDate.setText("Bill Date : ");
                                billDate.setVisibility(View.GONE);
                            }
                            if (AppData.viewBillList.get(0).getBillperiod() != null && !AppData.viewBillList.get(0).getBillperiod().equals("null") && AppData.viewBillList.get(0).getBillperiod().length() > 0) {
                                billPeriod.setText("Bill Period : " + AppData.viewBillList.get(0).getBillperiod());
                            } else {
                                billPeriod.setText("Bill Period : ");
                                billPeriod.setVisibility(View.GONE);
                            }

                            // The status row of the bill panel is always hidden here.
                            billExtraView.setVisibility(View.GONE);

                            // The due date also treats the text "NA" as missing.
                            if (AppData.viewBillList.get(0).getDueDate() != null && !AppData.viewBillList.get(0).getDueDate().equals("null") && !AppData.viewBillList.get(0).getDueDate().equals("NA") && AppData.viewBillList.get(0).getDueDate().length() > 0) {
                                String text = AppData.viewBillList.get(0).getDueDate();
                                billDue.setText("Bill Due Date : " + AppData.viewBillList.get(0).getDueDate());
                            } else {
                                billDue.setText("");
                                billDue.setVisibility(View.GONE);
                            }

                            String text = AppData.viewBillList.get(0).getMaxBillAmount();

                            // The maximum bill amount is shown as "Max Bill Amt : " plus the value
                            // when present.
                            if (AppData.viewBillList.get(0).getMaxBillAmount() != null && !AppData.viewBillList.get(0).getMaxBillAmount().equals("null") && AppData.viewBillList.get(0).getMaxBillAmount().length() > 0) {
                                billMax.setText("Max Bill Amt : " + AppData.viewBillList.get(0).getMaxBillAmount());
                            } else {
                                billMax.setText("");
                                billMax.setVisibility(View.GONE);
                            }

                            // Both accept-payment rows are hidden here in every case.
                            acPay.setVisibility(View.GONE);
                            acPartPayment.setVisibility(View.GONE);

                            // When accept-part-pay is given, "true" in any letter case shows the
                            // amount row and any other value hides it; both branches set the pay
                            // button to show the current amount after the rupee prefix.
                            if (AppData.viewBillList.get(0).getAcceptPartPay() != null && !AppData.viewBillList.get(0).getAcceptPartPay().equals("null") && AppData.viewBillList.get(0).getAcceptPartPay().length() > 0) {
                                // The amount row is shown only when part payment is accepted
                                if (AppData.viewBillList.get(0).getAcceptPartPay().equalsIgnoreCase("true")) {
                                    findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                                    payButton.setText(getString(R.string.rech_pay) + "  " + AppConfig.rupeePrefix + amountInput.getText().toString().trim());
                                } else {
                                    findViewById(R.id.Amt).setVisibility(View.GONE);
                                    payButton.setText(getString(R.string.rech_pay) + "  " + AppConfig.rupeePrefix + amountInput.getText().toString().trim());
                                }
                            }
                            // Each additional-info entry becomes a "name : value" line ending in a
                            // newline, so two entries give "Units : 120\nZone : East\n"; the block
                            // is shown only when the list has entries.
                            if (AppData.additionalInfoList.size() > 0) {
                                findViewById(R.id.addinfo).setVisibility(View.VISIBLE);
                                String additional = "";
                                for (int i = 0; i < AppData.additionalInfoList.size(); i++) {
                                    additional = additional + AppData.additionalInfoList.get(i).getName() + " : " + AppData.additionalInfoList.get(i).getValue() + "\n";
                                }
                                addInfoView.setText(additional);

                            }
                        }
                    } else if (result.equals("false")) {
                        // A "false" result shows the status message carried by the first bill
                        // entry.
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(AppData.viewBillList.get(0).getStatusMessage()).show();
                    } else {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.something)).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " BILL ST");//--------------------------------crash report------------------------------//
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (type.equals("ERROR")) {
                // An "ERROR" reply shows the result text itself as the dialog message.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(result).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(result).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONST");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // endregion
    }

    /**
     * Refreshes the balance label from the session whenever this action callback fires.
     */
    @Override
    public void onAction(SessionStore sessionStore, RechargeBean rechargeBean, String title, String message) {
        // region Method: onResponseSuccess
        try {
            updateBalance();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // endregion
    }

    /**
     * Shows the DMR balance when the session's separate-DMR flag is "true", otherwise the user
     * balance. The value is parsed as a double and printed with Double.toString, so "100" shows as
     * the rupee prefix plus "100.0" and "250.5" stays "250.5"; text that is not a number throws
     * and leaves the label unchanged.
     */
    public void updateBalance() {
        // region Method: updateBalance
        try {
            if (apiRequest.getSeparateDmrEnabled().equals("true")) {
                balanceText.setText(AppConfig.rupeePrefix + Double.valueOf(apiRequest.getDmrUserBalance()).toString());
            } else {
                balanceText.setText(AppConfig.rupeePrefix + Double.valueOf(apiRequest.getUserBalance()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the soft input mode only when the view accepts focus; if requestFocus returns false
     * nothing else happens.
     */
    public final void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Opens the dialog only when it is not already showing, so back-to-back requests do not stack
     * it.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Opens the camera-only image picker with cropping, a compression limit of 1024 and a 1080 by
     * 1080 result; the request code comes back to onActivityResult, where 101 to 109 and 1010
     * stand for fields 1 to 10.
     */
    public void openImagePicker(final int code) {
        // region Method: openImagePicker

        try {
            ImagePicker.with(this)
                    .crop()
                    .cameraOnly()
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .saveDir(getExternalFilesDir(null))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                    .saveDir(getExternalFilesDir("ImagePicker"))
                    .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                    .saveDir(new File(getCacheDir(), "ImagePicker"))
                    .saveDir(new File(getFilesDir(), "ImagePicker"))
                    .start(code);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // endregion
    }

    /**
     * Sends a recharge either to the PIN screen or straight to the server, depending on the
     * session flag; offline devices get a warning dialog instead.
     */
    public final void submitRecharge(String number, String amount, String operatorId, String field1Value, String field2Value, String field3Value, String field4Value, String field5Value, String field6Value, String field7Value, String field8Value, String field9Value, String field10Value) {
        // region Method: submitRecharge
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                // When the session flag is "true", all values go to TransactionPinActivity as
                // extras together with a summary text, and nothing is posted here.
                if (apiRequest.getFalseValue().equals("true")) {
                    // Summary example: operator "Metro Power", number "1234567890" and amount
                    // "250" give "Operator : Metro Power", "Number : 1234567890" and "Amount "
                    // plus the rupee prefix and "250" on three lines.
                    String text = "Operator : " + operatorName + "\nNumber : " + number + "\nAmount " + AppConfig.rupeePrefix + amount;
                    Intent promptIntent = new Intent(context, TransactionPinActivity.class);
                    promptIntent.putExtra(AppConfig.typeKey, serviceType);
                    promptIntent.putExtra(AppConfig.mnKey, number);
                    promptIntent.putExtra(AppConfig.opKey, operatorId);
                    promptIntent.putExtra(AppConfig.amountKey, amount);
                    promptIntent.putExtra(AppConfig.custMnKey, customerNumberInput.getText().toString().trim());
                    promptIntent.putExtra(AppConfig.field1Key, field1Value);
                    promptIntent.putExtra(AppConfig.field2Key, field2Value);
                    promptIntent.putExtra(AppConfig.field3Key, field3Value);
                    promptIntent.putExtra(AppConfig.field4Key, field4Value);
                    promptIntent.putExtra(AppConfig.field5Key, field5Value);
                    promptIntent.putExtra(AppConfig.field6Key, field6Value);
                    promptIntent.putExtra(AppConfig.field7Key, field7Value);
                    promptIntent.putExtra(AppConfig.field8Key, field8Value);
                    promptIntent.putExtra(AppConfig.field9Key, field9Value);
                    promptIntent.putExtra(AppConfig.field10Key, field10Value);
                    promptIntent.putExtra(AppConfig.opIconKey, iconUrl);
                    promptIntent.putExtra(AppConfig.textKey, text);
                    ((Activity) context).startActivity(promptIntent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    // Right after the hand-off the number and amount are cleared and the form
                    // rebuilt, whatever then happens on the PIN screen.
                    etAmount.setText("");
                    amountInput.setText("");
                    loadMinMaxAmount();
                } else {
                    // The direct path opens the progress dialog and posts the same values as the
                    // bill request plus the amount to AppConfig.rechargeUrl; the reply arrives in
                    // onRechargeResult through callback.
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.apiTokenKey, apiRequest.getApiToken());
                    params.put(AppConfig.mnKey, number);
                    params.put(AppConfig.opKey, operatorId);
                    params.put(AppConfig.amountKey, amount);
                    params.put(AppConfig.custMnKey, customerNumberInput.getText().toString().trim());
                    params.put(AppConfig.field1Key, field1Value);
                    params.put(AppConfig.field2Key, field2Value);
                    params.put(AppConfig.field3Key, field3Value);
                    params.put(AppConfig.field4Key, field4Value);
                    params.put(AppConfig.field5Key, field5Value);
                    params.put(AppConfig.field6Key, field6Value);
                    params.put(AppConfig.field7Key, field7Value);
                    params.put(AppConfig.field8Key, field8Value);
                    params.put(AppConfig.field9Key, field9Value);
                    params.put(AppConfig.field10Key, field10Value);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);
                    RechargeRequest.getInstance(context).sendRequest(callback, AppConfig.rechargeUrl, params);
                }
            } else {
                // Offline: a warning dialog is shown and no request is made.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // endregion
    }

    /**
     * listFields and optionAdapter belong to field 1's dropdown dialog.
     */
    public ListView listFields;
    public ArrayAdapter<String> optionAdapter;
    public ArrayAdapter<String> spinnerAdapter;
    /**
     * Builder for field 1's dropdown dialog.
     */
    public AlertDialog.Builder builder;
    /**
     * Search box of the currently open dialog for fields 1, 5, 6, 7, 8 and 9; each dialog rebinds
     * it.
     */
    public EditText searchField;
    /**
     * Label inside the currently open dropdown dialog that shows the tapped option's code; each
     * dialog for fields 1, 5, 6, 7, 8 and 9 rebinds it.
     */
    public TextView ifscLabel;
    /**
     * Field 7's dropdown code, set by a tap in showField8Dropdown and returned by getField8Value.
     */
    public String pendingValue;
    /**
     * Field 1's option names, rebuilt by loadFieldOneNames and replaced by the filtered list on
     * each search keystroke.
     */
    public ArrayList<String> fieldOneNames;
    public String currentValue = "";
    // Per-field display and validation settings, set according to the selected operator
    public String field1Error = "invalid ";


    public String docPathThree = null;

    public String docPathFour = null;

    public String docPathFive = null;

    public String docPathSix = null;

    public boolean sourceBUseSelected = false;
    public String field7Error = "invalid ";
    public String docPathSeven = null;

    public String field8Error = "invalid ";
    public String docPathEight = null;

    public String field9Error = "invalid ";
    public String docPathNine = null;


    /**
     * Handles the recharge reply: a "RECHARGE" key with a bean shows a dialog styled by the
     * status, then clears the number and amount and rebuilds the form; an "ERROR" key shows the
     * message, and any other key shows the generic server message.
     */
    @Override
    public void onRechargeResult(final String key, String message, RechargeBean rechargeBean) {
        try {
            dismissProgress();
            if (key.equals("RECHARGE") && rechargeBean != null) {
                Dialog dialog;
                // SUCCESS, PENDING and FAILED each save the returned balance to the session; any
                // other status shows an error dialog without saving it. PENDING uses the success
                // dialog style with the pending title.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    apiRequest.saveBalance(rechargeBean.getBalance());
                    dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(rechargeBean.getStatus()).setContentText(rechargeBean.getRemark());
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    apiRequest.saveBalance(rechargeBean.getBalance());
                    dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.pending)).setContentText(rechargeBean.getRemark());
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    apiRequest.saveBalance(rechargeBean.getBalance());
                    dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(rechargeBean.getStatus()).setContentText(rechargeBean.getRemark());
                } else {
                    dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(rechargeBean.getStatus()).setContentText(rechargeBean.getRemark());
                }

                // The form is reset only on this path; error replies leave the entries in place.
                dialog.show();
                etAmount.setText("");
                amountInput.setText("");
                loadMinMaxAmount();
            } else if (key.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oR");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    // Checks that a shown, mandatory field has a value for its input type
    public final boolean isField8Valid() {
        try {
            if (field3Shown && field3Mandatory) {
                if (field3TextboxEnabled) {
                    if (field3TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
                        return false;
                    }
                } else if (field3MultilineEnabled) {
                    if (field3MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
                        return false;
                    }
                } else if (field3DropdownEnabled) {
                    if (dynamicInput7.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
                        return false;
                    }
                } else if (field3FileEnabled) {
                    if (docPathThree.length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
                        return false;
                    }
                }
            }
            // Reached when the field is hidden, optional or filled.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after an exception, which counts as a failed check.
        return false;
    }


    /**
     * Validates field 4 when it is shown and mandatory, using field4Error; dropdown mode checks
     * the displayed name in bankNameInput and file mode checks docPathFour.
     */
    public final boolean isField9Valid() {
        try {
            if (field4Shown && field4Mandatory) {
                if (field4TextboxEnabled) {
                    if (field4TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
                        return false;
                    }
                } else if (field4MultilineEnabled) {
                    if (field4MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
                        return false;
                    }
                } else if (field4DropdownEnabled) {
                    if (bankNameInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
                        return false;
                    }
                } else if (field4FileEnabled) {
                    if (docPathFour.length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validates field 5 when it is shown and mandatory; its message is field4Error2, built from
     * the field 5 label, and dropdown mode checks etField7.
     */
    public final boolean isField10Valid() {
        try {
            if (field5Shown && field5Mandatory) {
                if (field5TextboxEnabled) {
                    if (etField5.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
                        return false;
                    }
                } else if (field5MultilineEnabled) {
                    if (accountNumberInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
                        return false;
                    }
                } else if (field5DropdownEnabled) {
                    if (etField7.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
                        return false;
                    }
                } else if (field5FileEnabled) {
                    if (docPathFive.length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validates field 6 when it is shown and mandatory, using field6Error; dropdown mode checks
     * dynamicInput8 and file mode checks docPathSix.
     */
    public final boolean isField11Valid() {
        try {
            if (field6Shown && field6Mandatory) {
                if (field6TextboxEnabled) {
                    if (dynamicInput4.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
                        return false;
                    }
                } else if (field6MultilineEnabled) {
                    if (dynamicInput6.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
                        return false;
                    }
                } else if (field6DropdownEnabled) {
                    if (dynamicInput8.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
                        return false;
                    }
                } else if (field6FileEnabled) {
                    if (docPathSix.length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validates field 7 when it is shown and mandatory, using field7Error; the textbox is etField3
     * and dropdown mode checks field7DropdownInput.
     */
    public final boolean isField12Valid() {
        try {
            if (field7Shown && field7Mandatory) {
                if (field7TextboxEnabled) {
                    if (etField3.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
                        return false;
                    }
                } else if (field7MultilineEnabled) {
                    if (field7MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
                        return false;
                    }
                } else if (field7DropdownEnabled) {
                    if (field7DropdownInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
                        return false;
                    }
                } else if (field7FileEnabled) {
                    if (docPathSeven.length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validates field 8 when it is shown and mandatory, using field8Error; file mode checks
     * docPathEight.
     */
    public final boolean isField13Valid() {
        try {
            if (field8Shown && field8Mandatory) {
                if (field8TextboxEnabled) {
                    if (field8TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
                        return false;
                    }
                } else if (field8MultilineEnabled) {
                    if (field8MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
                        return false;
                    }
                } else if (field8DropdownEnabled) {
                    if (field8DropdownInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
                        return false;
                    }
                } else if (field8FileEnabled) {
                    if (docPathEight.length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validates field 9 when it is shown and mandatory, using field9Error; file mode checks
     * docPathNine.
     */
    public final boolean isField14Valid() {
        try {
            if (field9Shown && field9Mandatory) {
                if (field9TextboxEnabled) {
                    if (field9TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
                        return false;
                    }
                } else if (field9MultilineEnabled) {
                    if (field9MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
                        return false;
                    }
                } else if (field9DropdownEnabled) {
                    if (field9DropdownInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
                        return false;
                    }
                } else if (field9FileEnabled) {
                    if (docPathNine.length() < 1) {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    // Value of the tenth dynamic field, read from whichever input type is enabled
    public final String getField1Value() {
        // Returns the value for field 10: trimmed text for textbox or multiline, the code in
        // field10DropdownValue for dropdown, and the Base64 in docPathTen for file; a hidden field
        // gives an empty string.
        try {
            if (field10Shown) {
                if (field10TextboxEnabled) {
                    return dynamicInputA.getText().toString().trim();
                } else if (field10MultilineEnabled) {
                    return dynamicInputB.getText().toString().trim();
                } else if (field10DropdownEnabled) {
                    // The dropdown value is the tapped option's code, not the name shown in
                    // dynamicInputC, and it is null until an option is tapped.
                    return field10DropdownValue;
                } else if (field10FileEnabled) {
                    return docPathTen;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
        return "";
    }

    /**
     * Shows a searchable dialog of field 1's options for this operator; tapping an option writes
     * its name into dynamicInput3 and its code into operatorCode, which getField2Value returns.
     */
    public void showField1Dropdown(final Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            // Rebuilds field 1's names for the current fieldId before building the adapter.
            loadFieldOneNames();

            ifscLabel = dialogView.findViewById(R.id.ifsc_select);
            listFields = dialogView.findViewById(R.id.banklist);
            optionAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldOneNames);
            searchField = dialogView.findViewById(R.id.search_field);
            searchField.setHint(field1Label);
            searchField.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // An empty query reloads every name; any other query reloads them and
                            // keeps those that contain it, ignoring case. With "North Zone",
                            // "South Zone" and "East Circle", the query "ZONE" leaves the first
                            // two.
                            if (s.length() == 0) {
                                loadFieldOneNames();
                                listFields.setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldOneNames));
                            } else {
                                loadFieldOneNames();
                                ArrayList<String> newList = new ArrayList<>(fieldOneNames.size());
                                String query = s.toString().toLowerCase();
                                for (int i = 0; i < fieldOneNames.size(); i++) {
                                    String item = (String) fieldOneNames.get(i);
                                    if (item.toLowerCase().contains(query)) {
                                        newList.add(item);
                                    }
                                }
                                // Replace the options with the filtered ones
                                fieldOneNames.clear();
                                // The cleared list is the copy loadFieldOneNames built for this
                                // keystroke, so no shown adapter loses data; the field now points
                                // at the filtered list, which the item click indexes into.
                                fieldOneNames = newList;
                                listFields.setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldOneNames));
                            }

                            // optionAdapter still wraps the list from when the dialog opened; the
                            // new adapter set above is what the list view shows.
                            optionAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }
            );

            listFields.setAdapter(optionAdapter);

            listFields.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap maps the position to a name in the list now shown, then takes the
                    // first entry in the whole AppData.fieldOneContents with that name, whatever
                    // its id, and stores its name, code and label.
                    if (AppData.fieldOneContents != null) {
                        if (AppData.fieldOneContents.size() > 0) {
                            for (int i = 0; i < AppData.fieldOneContents.size(); i++) {
                                FieldOneContent item = AppData.fieldOneContents.get(i);
                                if (item.getName().equals(fieldOneNames.get(position))) {
                                    dynamicInput3.setText(item.getName());
                                    operatorCode = item.getValue();
                                    ifscLabel.setText(item.getValue());
                                    return;
                                }
                            }
                        }
                    }
                }
            });

            // Both buttons have empty handlers; the dialog closes on either, because the choice is
            // already made by tapping an option.
            builder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Value of the first dynamic field, read from whichever input type is enabled
    public final String getField2Value() {
        // Returns field 1's value when dynamicFieldsEnabled is set: trimmed text for textbox or
        // multiline, operatorCode for dropdown and docPathOne for file; otherwise an empty string.
        try {
            if (dynamicFieldsEnabled) {
                if (field1TextboxEnabled) {
                    return dynamicInput1.getText().toString().trim();
                } else if (field1MultilineEnabled) {
                    return dynamicInput2.getText().toString().trim();
                } else if (field1DropdownEnabled) {
                    return operatorCode;
                } else if (field1FileEnabled) {
                    return docPathOne;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
        return "";
    }

    public TextView titleText;
    public TextView subtitleText;
    public TextView messageText;
    public ArrayList<String> fieldTenNames;
    public ListView fieldTenListView;
    public ArrayAdapter<String> fieldTenAdapter;
    public EditText fieldFourTextboxInput;
    public LinearLayout fieldTwoTextboxLayout;
    public EditText fieldFourMultilineInput;
    public EditText fieldTwoTextboxInput;
    public TextView fieldTwoTextboxError;
    public LinearLayout fieldTwoMultilineLayout;
    public EditText fieldTwoMultilineInput;
    /**
     * Field 4's dropdown code, set by a tap in showFieldFourDropdown and returned by
     * getFieldFourValue.
     */
    public String fieldFourSelectedValue;
    public TextView fieldTwoMultilineError;
    public LinearLayout fieldTwoDropdownLayout;
    public ArrayList<String> fieldFourNames;
    public EditText fieldTwoDropdownInput;
    public ListView fieldFourListView;
    /**
     * Field 2's dropdown code, set by a tap in showFieldTwoDropdown and returned by
     * getFieldTwoValue.
     */
    public String fieldTwoSelectedValue;
    public ArrayAdapter<String> fieldFourAdapter;
    public LinearLayout fieldFourFileLayout;
    public ArrayList<String> fieldTwoNames;
    public ListView fieldTwoListView;
    public ImageView fieldFourFileImage;
    public ArrayAdapter<String> fieldTwoAdapter;
    public LinearLayout fieldTwoFileLayout;
    public TextView fieldTwoFileLabel;
    public ImageView fieldTwoFileImage;
    /**
     * Search box of the dialog for fields 2, 3, 4 or 10, rebound each time one of them opens.
     */
    public EditText searchInput;
    public LinearLayout fieldFiveTextboxLayout;
    /**
     * Code label inside the dialog for fields 2, 3, 4 or 10, rebound each time one of them opens.
     */
    public TextView ifscSelectText;
    public EditText fieldFiveTextboxInput;
    public TextView fieldFiveTextboxError;
    public EditText fieldFiveMultilineInput;
    public EditText fieldThreeTextboxInput;
    public EditText fieldThreeMultilineInput;
    /**
     * Field 5's dropdown code, set by a tap in showField6Dropdown and returned by
     * getFieldFiveValue.
     */
    public String fieldFiveSelectedValue;
    public ArrayList<String> fieldFiveNames;
    public EditText fieldThreeDropdownInput;
    public ListView fieldFiveListView;
    /**
     * Field 3's dropdown code, set by a tap in showFieldThreeDropdown and returned by
     * getFieldThreeValue.
     */
    public String fieldThreeSelectedValue;
    public ArrayAdapter<String> fieldFiveAdapter;
    public ArrayList<String> fieldThreeNames;
    public ListView fieldThreeListView;
    public ArrayAdapter<String> fieldThreeAdapter;
    public TextView headerText;
    public TextView fieldThreeFileLabel;
    public String selectedText = "";
    public boolean fieldOneTextboxEnabled = false;
    public boolean fieldTwoMandatory = false;

    // field 2: textbox / multiline / dropdown / file
    public boolean fieldTwoShown = false;
    public boolean fieldTwoTextboxEnabled = false;
    public boolean fieldTwoMultilineEnabled = false;
    public boolean fieldTwoDropdownEnabled = false;
    public boolean fieldTwoFileEnabled = false;
    public String fieldTwoLabel = "";
    public String fieldTwoDocPath = null;

    // field 3: textbox / multiline / dropdown / file
    public boolean fieldThreeMandatory = false;
    public boolean fieldThreeShown = false;
    public boolean fieldThreeTextboxEnabled = false;
    public boolean fieldThreeMultilineEnabled = false;
    public boolean fieldThreeDropdownEnabled = false;
    public boolean fieldThreeFileEnabled = false;
    public String fieldThreeLabel = "";
    public String fieldThreeDocPath = null;

    // field 4: textbox / multiline / dropdown / file
    public boolean fieldFourShown = false;
    public boolean fieldFourTextboxEnabled = false;
    public boolean fieldFourMultilineEnabled = false;
    public boolean fieldFourDropdownEnabled = false;
    public boolean fieldFourFileEnabled = false;
    public String fieldFourLabel = "";
    public String fieldFourDocPath = null;

    // field 5: textbox / multiline / dropdown / file
    public boolean fieldFiveMandatory = false;
    public boolean fieldFiveShown = false;
    public boolean fieldFiveTextboxEnabled = false;
    public boolean fieldFiveMultilineEnabled = false;
    public boolean fieldFiveDropdownEnabled = false;
    public boolean fieldFiveFileEnabled = false;
    public String invalidPrefix = "invalid ";
    public String fieldFiveLabel = "";
    public String fieldFiveDocPath = null;

    public String fieldNineLabel = "";
    public String fieldTenLabel = "";

    /**
     * Shows field 10's searchable option dialog, built the same way as field 1's; a tap writes the
     * name into dynamicInputC and the code into field10DropdownValue.
     */
    public void showFieldTenDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldTenNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldTenListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldTenAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldTenNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(field10Label);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        loadFieldTenNames();
                        fieldTenListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldTenNames));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        loadFieldTenNames();
                        ArrayList<String> filteredBankNames = new ArrayList<String>(fieldTenNames.size());

                        for (int k = 0; k < fieldTenNames.size(); k++)
                        {
                            String bank = (String) fieldTenNames.get(k);

                            // Matching is a case-insensitive substring test, so "east" matches
                            // "North East".
                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        // Only the list just rebuilt for this keystroke is cleared before the
                        // field points at the filtered one.
                        fieldTenNames.clear();
                        fieldTenNames = filteredBankNames;
                        fieldTenListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldTenNames));

                    }


                    fieldTenAdapter.notifyDataSetChanged();


                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {

                }

                public void afterTextChanged(Editable arg0) {

                }
            });

            fieldTenListView.setAdapter(fieldTenAdapter);

            fieldTenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    List<FieldTenContent> contents = AppData.fieldTenContents;

                    // The tap looks up the first entry in the whole AppData.fieldTenContents whose
                    // name equals the tapped one, whatever its id, and stops there.
                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldTenContents.size(); i++) {
                            if (AppData.fieldTenContents.get(i).getName().equals(fieldTenNames.get(position))) {
                                dynamicInputC.setText(AppData.fieldTenContents.get(i).getName());
                                field10DropdownValue = AppData.fieldTenContents.get(i).getValue();
                                ifscSelectText.setText(AppData.fieldTenContents.get(i).getValue());

                                break;
                            }
                        }
                    }
                }
            });


            // Both buttons close the dialog without further action; the value is already stored by
            // the tap.
            dialogBuilder = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog show = dialogBuilder.create();
            show.show();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    // Value of field 2 for its active input mode
    public final String getFieldTwoValue() {
        // Returns field 2's value when field2Shown is set: trimmed text, the code in
        // fieldTwoSelectedValue, or the Base64 in docPathTwo for file mode; a hidden field gives
        // an empty string.
        String value = "";
        try {
            if (field2Shown) {
                if (field2TextboxEnabled) return dynamicInput9.getText().toString().trim();
                if (field2MultilineEnabled) return dynamicInput10.getText().toString().trim();
                if (field2DropdownEnabled) return fieldTwoSelectedValue;
                if (field2FileEnabled) value = docPathTwo;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Shows field 2's searchable option dialog; a tap writes the name into dynamicInput11 and the
     * code into fieldTwoSelectedValue.
     */
    public void showFieldTwoDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldTwoNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldTwoListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldTwoAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldTwoNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(field2Label);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        loadFieldTwoNames();
                        fieldTwoListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldTwoNames));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        loadFieldTwoNames();

                        ArrayList<String> filteredBankNames = new ArrayList<String>(fieldTwoNames.size());

                        for (int k = 0; k < fieldTwoNames.size(); k++)
                        {
                            String bank = (String) fieldTwoNames.get(k);

                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        fieldTwoNames.clear();
                        fieldTwoNames = filteredBankNames;
                        fieldTwoListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldTwoNames));

                    }


                    fieldTwoAdapter.notifyDataSetChanged();


                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {

                }

                public void afterTextChanged(Editable arg0) {

                }
            });

            fieldTwoListView.setAdapter(fieldTwoAdapter);

            fieldTwoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    List<FieldTwoContent> contents = AppData.fieldTwoContents;

                    // The tap takes the first entry in the whole AppData.fieldTwoContents with the
                    // tapped name, whatever its id.
                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldTwoContents.size(); i++) {
                            if (AppData.fieldTwoContents.get(i).getName().equals(fieldTwoNames.get(position))) {
                                dynamicInput11.setText(AppData.fieldTwoContents.get(i).getName());
                                fieldTwoSelectedValue = AppData.fieldTwoContents.get(i).getValue();
                                ifscSelectText.setText(AppData.fieldTwoContents.get(i).getValue());

                                break;
                            }
                        }
                    }
                }
            });


            dialogBuilder = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog show = dialogBuilder.create();
            show.show();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    // Value of field 3 for its active input mode
    public final String getFieldThreeValue() {
        // Returns field 3's value when field3Shown is set: trimmed text, the code in
        // fieldThreeSelectedValue, or docPathThree for file mode; a hidden field gives an empty
        // string.
        String value = "";
        try {
            if (field3Shown) {
                if (field3TextboxEnabled) return field3TextboxInput.getText().toString().trim();
                if (field3MultilineEnabled) return field3MultilineInput.getText().toString().trim();
                if (field3DropdownEnabled) return fieldThreeSelectedValue;
                if (field3FileEnabled) value = docPathThree;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Shows field 3's searchable option dialog; a tap writes the name into dynamicInput7 and the
     * code into fieldThreeSelectedValue.
     */
    public void showFieldThreeDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldThreeNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldThreeListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldThreeAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldThreeNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(field3Label);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        loadFieldThreeNames();
                        fieldThreeListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldThreeNames));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        loadFieldThreeNames();

                        ArrayList<String> filteredBankNames = new ArrayList<String>(fieldThreeNames.size());

                        for (int k = 0; k < fieldThreeNames.size(); k++)
                        {
                            String bank = (String) fieldThreeNames.get(k);

                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        fieldThreeNames.clear();
                        fieldThreeNames = filteredBankNames;
                        fieldThreeListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldThreeNames));

                    }


                    fieldThreeAdapter.notifyDataSetChanged();


                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {

                }

                public void afterTextChanged(Editable arg0) {

                }
            });

            fieldThreeListView.setAdapter(fieldThreeAdapter);

            fieldThreeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    List<FieldThreeContent> contents = AppData.fieldThreeContents;

                    // The tap takes the first entry in the whole AppData.fieldThreeContents with
                    // the tapped name, whatever its id.
                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldThreeContents.size(); i++) {
                            if (AppData.fieldThreeContents.get(i).getName().equals(fieldThreeNames.get(position))) {
                                dynamicInput7.setText(AppData.fieldThreeContents.get(i).getName());
                                fieldThreeSelectedValue = AppData.fieldThreeContents.get(i).getValue();
                                ifscSelectText.setText(AppData.fieldThreeContents.get(i).getValue());

                                break;
                            }
                        }
                    }
                }
            });


            dialogBuilder = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog show = dialogBuilder.create();
            show.show();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    // Value of field 4 for its active input mode
    public final String getFieldFourValue() {
        // Returns field 4's value when field4Shown is set: trimmed text, the code in
        // fieldFourSelectedValue, or docPathFour for file mode; a hidden field gives an empty
        // string.
        String value = "";
        try {
            if (field4Shown) {
                if (field4TextboxEnabled) return field4TextboxInput.getText().toString().trim();
                if (field4MultilineEnabled) return field4MultilineInput.getText().toString().trim();
                if (field4DropdownEnabled) return fieldFourSelectedValue;
                if (field4FileEnabled) value = docPathFour;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Shows field 4's searchable option dialog; a tap writes the name into bankNameInput and the
     * code into fieldFourSelectedValue.
     */
    public void showFieldFourDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldFourNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldFourListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldFourAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldFourNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(field4Label);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        loadFieldFourNames();
                        fieldFourListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldFourNames));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        loadFieldFourNames();

                        ArrayList<String> filteredBankNames = new ArrayList<String>(fieldFourNames.size());

                        for (int k = 0; k < fieldFourNames.size(); k++)
                        {
                            String bank = (String) fieldFourNames.get(k);

                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        fieldFourNames.clear();
                        fieldFourNames = filteredBankNames;
                        fieldFourListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldFourNames));

                    }


                    fieldFourAdapter.notifyDataSetChanged();


                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {

                }

                public void afterTextChanged(Editable arg0) {

                }
            });

            fieldFourListView.setAdapter(fieldFourAdapter);

            fieldFourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    List<FieldFourContent> contents = AppData.fieldFourContents;

                    // The tap takes the first entry in the whole AppData.fieldFourContents with
                    // the tapped name, whatever its id.
                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldFourContents.size(); i++) {
                            if (AppData.fieldFourContents.get(i).getName().equals(fieldFourNames.get(position))) {
                                bankNameInput.setText(AppData.fieldFourContents.get(i).getName());
                                fieldFourSelectedValue = AppData.fieldFourContents.get(i).getValue();
                                ifscSelectText.setText(AppData.fieldFourContents.get(i).getValue());

                                break;
                            }
                        }
                    }
                }
            });


            dialogBuilder = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog show = dialogBuilder.create();
            show.show();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    // Value of field 5 for its active input mode
    public final String getFieldFiveValue() {
        // Returns field 5's value when field5Shown is set: trimmed text from etField5 or
        // accountNumberInput, the code in fieldFiveSelectedValue, or docPathFive for file mode.
        String value = "";
        try {
            if (field5Shown) {
                if (field5TextboxEnabled) return etField5.getText().toString().trim();
                if (field5MultilineEnabled) return accountNumberInput.getText().toString().trim();
                if (field5DropdownEnabled) return fieldFiveSelectedValue;
                if (field5FileEnabled) value = docPathFive;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Field 8's dropdown code, set by a tap in showField9Dropdown and returned by getField9Value.
     */
    public String sourceCStoredText;
    public ArrayList<String> fieldEightItems;
    public ListView fieldEightList;
    public ArrayAdapter<String> fieldEightAdapter;
    /**
     * Initial adapter of field 6's dialog list.
     */
    public ArrayAdapter<String> adapter2;
    public EditText ifscInput;
    public ArrayList<String> fieldSevenItems;
    public ListView fieldSevenList;
    public ArrayAdapter<String> fieldSevenAdapter;
    public String pendingValueA;
    public ArrayList<String> extraItems;
    public ListView extraList;
    public ArrayAdapter<String> extraAdapter;
    public TextView ifscError;
    public String field1Value = "";

    /**
     * Shows field 5's searchable option dialog over dropdownOptions; a tap writes the name into
     * etField7 and the code into fieldFiveSelectedValue.
     */
    public void showField6Dropdown(final Context context) {
        try {
            View filterView = View.inflate(context, R.layout.abc_unit, null);

            loadFieldFiveNames();


            ifscLabel = filterView.findViewById(R.id.ifsc_select);
            dropdownList = filterView.findViewById(R.id.banklist);
            dropdownAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, dropdownOptions);
            searchField = filterView.findViewById(R.id.search_field);
            searchField.setHint(field5Label);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    ArrayList<String> sortedItems;
                    ListView listView_to_update;
                    ArrayAdapter langAdapter;
                    // Empty query: the full list for this operator is shown again; otherwise it is
                    // reloaded and narrowed to names containing the query, ignoring case.
                    if (s.length() == 0) {
                        loadFieldFiveNames();
                        listView_to_update = dropdownList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, dropdownOptions);
                    } else {
                        loadFieldFiveNames();
                        sortedItems = new ArrayList<>(dropdownOptions.size());
                        for (int i = 0; i < dropdownOptions.size(); i++) {
                            String item = (String) dropdownOptions.get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        // Only the list rebuilt for this keystroke is cleared; dropdownOptions
                        // then holds the filtered names that the tap handler indexes.
                        dropdownOptions.clear();
                        dropdownOptions = sortedItems;
                        listView_to_update = dropdownList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, dropdownOptions);
                    }
                    listView_to_update.setAdapter(langAdapter);
                    dropdownAdapter.notifyDataSetChanged();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            dropdownList.setAdapter(dropdownAdapter);
            dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap takes the first entry in the whole AppData.fieldFiveContents with
                    // the tapped name, whatever its id.
                    if (AppData.fieldFiveContents != null && AppData.fieldFiveContents.size() >0){
                        for (int a=0;a<AppData.fieldFiveContents.size();a++){
                            if (AppData.fieldFiveContents.get(a).getName().equals(dropdownOptions.get(position))){
                                etField7.setText(AppData.fieldFiveContents.get(a).getName());
                                fieldFiveSelectedValue = AppData.fieldFiveContents.get(a).getValue();
                                ifscLabel.setText(AppData.fieldFiveContents.get(a).getValue());
                                break;
                            }
                        }
                }
            }
            });


            dialogBuilder = new AlertDialog.Builder(
                    context).setView(filterView)

                    .setPositiveButton("Select",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            })
                    .setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Do nothing.
                                }
                            });

            // Both buttons only close the dialog; the selection is stored by the tap.
            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        } catch (final Exception exception) {
            exception.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(exception);
        }
    }

    // Value of the field as typed, picked from the dropdown or attached as a file, by its input type.
    public final String getField7Value() {

        // Returns field 6's value when field6Shown is set: trimmed text from dynamicInput4 or
        // dynamicInput6, selectedBillerCode for dropdown or docPathSix for file; otherwise an
        // empty string.
        try {
            if (field6Shown == true) {
                if(field6TextboxEnabled == true)
                {
                    return dynamicInput4.getText().toString().trim();
                }
                if(field6MultilineEnabled == true)
                {
                    return dynamicInput6.getText().toString().trim();
                }
                if(field6DropdownEnabled == true)
                {
                    return selectedBillerCode;
                }
                if(field6FileEnabled == true)
                {
                    return docPathSix;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().logException(e);
        }
        return "";
    }

    /**
     * Shows field 6's searchable option dialog over fieldNames; a tap writes the name into
     * dynamicInput8 and the code into selectedBillerCode.
     */
    public void showField7Dropdown(final Context context) {
        try {
            View filterView = View.inflate(context, R.layout.abc_unit, null);

            loadFieldSixNames();


            ifscLabel = filterView.findViewById(R.id.ifsc_select);
            fieldSixList = filterView.findViewById(R.id.banklist);
            adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldNames);
            searchField = filterView.findViewById(R.id.search_field);
            searchField.setHint(field6Label);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    ArrayList<String> sortedItems;
                    ListView listView_to_update;
                    ArrayAdapter langAdapter;
                    // Empty query reloads the full list; otherwise the reloaded list is narrowed
                    // to names containing the query, ignoring case.
                    if (s.length() == 0) {
                        loadFieldSixNames();
                        listView_to_update = fieldSixList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldNames);
                    } else {
                        loadFieldSixNames();
                        sortedItems = new ArrayList<>(fieldNames.size());
                        for (int i = 0; i < fieldNames.size(); i++) {
                            String item = (String) fieldNames.get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        fieldNames.clear();
                        fieldNames = sortedItems;
                        listView_to_update = fieldSixList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldNames);
                    }
                    listView_to_update.setAdapter(langAdapter);
                    adapter2.notifyDataSetChanged();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            fieldSixList.setAdapter(adapter2);
            fieldSixList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap takes the first entry in the whole AppData.fieldSixContents with the
                    // tapped name, whatever its id.
                    if (AppData.fieldSixContents != null && AppData.fieldSixContents.size() >0){
                        for (int a=0;a<AppData.fieldSixContents.size();a++){
                            if (AppData.fieldSixContents.get(a).getName().equals(fieldNames.get(position))){
                                dynamicInput8.setText(AppData.fieldSixContents.get(a).getName());
                                selectedBillerCode = AppData.fieldSixContents.get(a).getValue();
                                ifscLabel.setText(AppData.fieldSixContents.get(a).getValue());
                                break;
                            }
                        }
                }
            }
            });


            dialogBuilder = new AlertDialog.Builder(
                    context).setView(filterView)

                    .setPositiveButton("Select",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            })
                    .setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Do nothing.
                                }
                            });

            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        } catch (final Exception exception) {
            exception.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(exception);
        }
    }

    // Value of the field as typed, picked from the dropdown or attached as a file, by its input type.
    public final String getField8Value() {

        // Returns field 7's value when field7Shown is set: trimmed text from etField3 or
        // field7MultilineInput, pendingValue for dropdown or docPathSeven for file; otherwise an
        // empty string.
        try {
            if (field7Shown == true) {

                if(field7TextboxEnabled == true)
                {
                    return etField3.getText().toString().trim();
                }
                if(field7MultilineEnabled == true)
                {
                    return field7MultilineInput.getText().toString().trim();
                }
                if(field7DropdownEnabled == true)
                {
                    return pendingValue;
                }

                if(field7FileEnabled == true)
                {
                    return docPathSeven;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().logException(e);
        }
        return "";
    }

    /**
     * Shows field 7's searchable option dialog over fieldSevenItems; a tap writes the name into
     * field7DropdownInput and the code into pendingValue.
     */
    public void showField8Dropdown(final Context context) {
        try {
            View filterView = View.inflate(context, R.layout.abc_unit, null);

            loadFieldSevenNames();


            ifscLabel = filterView.findViewById(R.id.ifsc_select);
            fieldSevenList = filterView.findViewById(R.id.banklist);
            fieldSevenAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldSevenItems);
            searchField = filterView.findViewById(R.id.search_field);
            searchField.setHint(field7Label);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    ArrayList<String> sortedItems;
                    ListView listView_to_update;
                    ArrayAdapter langAdapter;
                    // Empty query reloads the full list; otherwise the reloaded list is narrowed
                    // to names containing the query, ignoring case.
                    if (s.length() == 0) {
                        loadFieldSevenNames();
                        listView_to_update = fieldSevenList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldSevenItems);
                    } else {
                        loadFieldSevenNames();
                        sortedItems = new ArrayList<>(fieldSevenItems.size());
                        for (int i = 0; i < fieldSevenItems.size(); i++) {
                            String item = (String) fieldSevenItems.get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        fieldSevenItems.clear();
                        fieldSevenItems = sortedItems;
                        listView_to_update = fieldSevenList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldSevenItems);
                    }
                    listView_to_update.setAdapter(langAdapter);
                    fieldSevenAdapter.notifyDataSetChanged();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            fieldSevenList.setAdapter(fieldSevenAdapter);
            fieldSevenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap takes the first entry in the whole AppData.fieldSevenContents with
                    // the tapped name, whatever its id.
                    if (AppData.fieldSevenContents != null && AppData.fieldSevenContents.size() >0){
                        for (int a=0;a<AppData.fieldSevenContents.size();a++){
                            if (AppData.fieldSevenContents.get(a).getName().equals(fieldSevenItems.get(position))){
                                field7DropdownInput.setText(AppData.fieldSevenContents.get(a).getName());
                                pendingValue = AppData.fieldSevenContents.get(a).getValue();
                                ifscLabel.setText(AppData.fieldSevenContents.get(a).getValue());
                                break;
                            }
                        }
                }

            }
            });


            dialogBuilder = new AlertDialog.Builder(context).setView(filterView)

                    .setPositiveButton("Select",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Do nothing.
                                }
                            });

            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        } catch (final Exception exception) {
            exception.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(exception);
        }
    }

    // Value of the field as typed, picked from the dropdown or attached as a file, by its input type.
    public final String getField9Value() {

        // Returns field 8's value when field8Shown is set: trimmed text, sourceCStoredText for
        // dropdown or docPathEight for file; otherwise an empty string.
        try {
            if (field8Shown == true) {
                if(field8TextboxEnabled == true)
                {
                    return field8TextboxInput.getText().toString().trim();
                }
                if(field8MultilineEnabled == true)
                {
                    return field8MultilineInput.getText().toString().trim();
                }
                if(field8DropdownEnabled == true)
                {
                    return sourceCStoredText;
                }

                if(field8FileEnabled == true)
                {
                    return docPathEight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().logException(e);
        }
        return "";
    }

    /**
     * Shows field 8's searchable option dialog over fieldEightItems; a tap writes the name into
     * field8DropdownInput and the code into sourceCStoredText.
     */
    public void showField9Dropdown(final Context context) {
        try {
            View filterView = View.inflate(context, R.layout.abc_unit, null);

            loadFieldEightNames();


            ifscLabel = filterView.findViewById(R.id.ifsc_select);
            fieldEightList = filterView.findViewById(R.id.banklist);
            fieldEightAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldEightItems);
            searchField = filterView.findViewById(R.id.search_field);
            searchField.setHint(field8Label);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    ArrayList<String> sortedItems;
                    ListView listView_to_update;
                    ArrayAdapter langAdapter;
                    // Empty query reloads the full list; otherwise the reloaded list is narrowed
                    // to names containing the query, ignoring case.
                    if (s.length() == 0) {
                        loadFieldEightNames();
                        listView_to_update = fieldEightList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldEightItems);
                    } else {
                        loadFieldEightNames();
                        sortedItems = new ArrayList<>(fieldEightItems.size());
                        for (int i = 0; i < fieldEightItems.size(); i++) {
                            String item = (String) fieldEightItems.get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        fieldEightItems.clear();
                        fieldEightItems = sortedItems;
                        listView_to_update = fieldEightList;
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, fieldEightItems);
                    }
                    listView_to_update.setAdapter(langAdapter);
                    fieldEightAdapter.notifyDataSetChanged();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            fieldEightList.setAdapter(fieldEightAdapter);
            fieldEightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap takes the first entry in the whole AppData.fieldEightContents with
                    // the tapped name, whatever its id.
                    if (AppData.fieldEightContents != null && AppData.fieldEightContents.size() >0){
                        for (int a=0;a<AppData.fieldEightContents.size();a++){
                            if (AppData.fieldEightContents.get(a).getName().equals(fieldEightItems.get(position))){
                                field8DropdownInput.setText(AppData.fieldEightContents.get(a).getName());
                                sourceCStoredText = AppData.fieldEightContents.get(a).getValue();
                                ifscLabel.setText(AppData.fieldEightContents.get(a).getValue());
                                break;
                            }
                        }
                }
            }
            });


            dialogBuilder = new AlertDialog.Builder(
                    context).setView(filterView)

                    .setPositiveButton("Select",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            })
                    .setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Do nothing.
                                }
                            });

            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        } catch (final Exception exception) {
            exception.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(exception);
        }
    }


    public TextView headerLabel;
    /**
     * bankList is the list view of field 9's dialog and bankNames its option names.
     */
    public ListView bankList, fieldFourList;
    public ArrayList<String> bankNames;
    public ArrayAdapter<String> bankAdapter, filteredAdapter;
    public EditText fieldFourSearch;
    /**
     * fieldThreeValue holds field 9's dropdown code, set by a tap in showBankPicker.
     */
    public String fieldThreeValue, fourSelectedValue, placeholder = "",
            fieldFourHint = "";
    /**
     * Builder for field 9's dialog.
     */
    public AlertDialog.Builder actionBarToggle;


    // Value of field nine, read according to its input type
    public final String getEnteredValue() {
        String value = "";
        // Returns field 9's value when field9Shown is set: trimmed text, fieldThreeValue for
        // dropdown or docPathNine for file; a hidden field or an exception gives an empty string.
        try {
            if (field9Shown) {
                if (field9TextboxEnabled) {
                    return field9TextboxInput.getText().toString().trim();
                } else if (field9MultilineEnabled) {
                    return field9MultilineInput.getText().toString().trim();
                } else if (field9DropdownEnabled) {
                    return fieldThreeValue;
                } else if (field9FileEnabled) {
                    return docPathNine;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
        }
        return value;
    }

    /**
     * Shows field 9's searchable option dialog over bankNames; a tap writes the name into
     * field9DropdownInput and the code into fieldThreeValue.
     */
    public void showBankPicker(final Context context) {
        try {
            View view = View.inflate(context, com.quabevex.R.layout.abc_unit, null);
            loadFieldNineNames();
            ifscLabel = view.findViewById(com.quabevex.R.id.ifsc_select);
            bankList = view.findViewById(com.quabevex.R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);
            searchField = view.findViewById(com.quabevex.R.id.search_field);
            searchField.setHint(field9Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty query reloads the full list; otherwise the reloaded list is narrowed
                    // to names containing the query, ignoring case.
                    if (s.length() == 0) {
                        loadFieldNineNames();
                        bankList.setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, bankNames));
                    } else {
                        loadFieldNineNames();
                        ArrayList filterList = new ArrayList(bankNames.size());
                        for (int i = 0; i < bankNames.size(); i++) {
                            String data = (String) bankNames.get(i);
                            if (data.toLowerCase().contains(s.toString().toLowerCase())) {
                                filterList.add(data);
                            }
                        }
                        bankNames.clear();
                        bankNames = filterList;
                        bankList.setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, bankNames));
                    }
                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap takes the first entry in the whole AppData.fieldNineContents with
                    // the tapped name, whatever its id, and returns at once.
                    if (AppData.fieldNineContents != null && AppData.fieldNineContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldNineContents.size(); i++) {
                            if (AppData.fieldNineContents.get(i).getName().equals(bankNames.get(position))) {
                                field9DropdownInput.setText(AppData.fieldNineContents.get(i).getName());
                                fieldThreeValue = AppData.fieldNineContents.get(i).getValue();
                                ifscLabel.setText(AppData.fieldNineContents.get(i).getValue());
                                return;
                            }
                        }
                    }
                }
            });
            actionBarToggle = new AlertDialog.Builder(context).setView(view).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            actionBarToggle.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Stores the picked image or PDF for a file field: codes 101 to 109 and 1010 are camera images
     * for fields 1 to 10, and codes 111 to 119 and 1110 are PDFs for the same fields; results that
     * are not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        Bitmap bitmapDoc1, bitmapDoc2, bitmapDoc3, bitmapDoc4, bitmapDoc5, bitmapDoc6, bitmapDoc7, bitmapDoc8, bitmapDoc9, bitmapDoc10;
        String encodedImage;
        String realPath;
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage = results.getData();
            super.onActivityResult(requestCode, resultCode, results);
            // Image path: the URI is shown in the field's preview, its BitmapDrawable is read back
            // and re-encoded as JPEG at quality 80, so the stored Base64 is a re-compressed image
            // rather than the picked file's bytes; a drawable of another type throws and is caught
            // below.
            if (requestCode == 101) {  //Document 1 as image upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelOne.setText(realPath);
                    clearIcon.setImageURI(selectedImage);
                    bitmapDoc1 = ((BitmapDrawable) clearIcon.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc1);
                    docPathOne = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode == RESULT_OK) {
                    try {
                        realPath = getFileName(selectedImage);
                        docLabelOne.setText(realPath);
                        docPathOne = encodeUriToBase64(selectedImage);
                        Toast.makeText(this, docLabelOne.getText().toString().trim(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(com.quabevex.R.string.something), Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 102) {  //Document 2 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelTwo.setText(realPath);
                    docImageTwo.setImageURI(selectedImage);
                    bitmapDoc2 = ((BitmapDrawable) docImageTwo.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc2);
                    docPathTwo = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 112) {  //Document 2 as document Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelTwo.setText(realPath);
                    docPathTwo = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelTwo.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 103) {  //Document 3 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelThree.setText(realPath);
                    docImageThree.setImageURI(selectedImage);
                    bitmapDoc3 = ((BitmapDrawable) docImageThree.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc3);
                    docPathThree = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 113) { //Document 3 as document Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelThree.setText(realPath);
                    docPathThree = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelThree.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 104) {  //Document 4 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelFour.setText(realPath);
                    closeIcon.setImageURI(selectedImage);
                    bitmapDoc4 = ((BitmapDrawable) closeIcon.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc4);
                    docPathFour = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 114) { //Document 4 as document Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelFour.setText(realPath);
                    docPathFour = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelFour.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 105) {  //Document 5 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelFive.setText(realPath);
                    docImageFive.setImageURI(selectedImage);
                    bitmapDoc5 = ((BitmapDrawable) docImageFive.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc5);
                    docPathFive = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 115) {
                try {
                    realPath = getFileName(selectedImage);
                    docLabelFive.setText(realPath);
                    docPathFive = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelFive.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 106) {  //Document 6 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelSix.setText(realPath);
                    docImageSix.setImageURI(selectedImage);
                    bitmapDoc6 = ((BitmapDrawable) docImageSix.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc6);
                    docPathSix = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 116) {
                try {
                    realPath = getFileName(selectedImage);
                    docLabelSix.setText(realPath);
                    docPathSix = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelSix.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 107) {  //Document 7 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelSeven.setText(realPath);
                    docImageSeven.setImageURI(selectedImage);
                    bitmapDoc7 = ((BitmapDrawable) docImageSeven.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc7);
                    docPathSeven = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 117) {
                try {
                    realPath = getFileName(selectedImage);
                    docLabelSeven.setText(realPath);
                    docPathSeven = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelSeven.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 108) {  //Document 8 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelEight.setText(realPath);
                    docImageEight.setImageURI(selectedImage);
                    bitmapDoc8 = ((BitmapDrawable) docImageEight.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc8);
                    docPathEight = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 118) {
                try {
                    realPath = getFileName(selectedImage);
                    docLabelEight.setText(realPath);
                    docPathEight = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelEight.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 109) {  //Document 9 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelNine.setText(realPath);
                    docImageNine.setImageURI(selectedImage);
                    bitmapDoc9 = ((BitmapDrawable) docImageNine.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc9);
                    docPathNine = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 119) {
                try {
                    realPath = getFileName(selectedImage);
                    docLabelNine.setText(realPath);
                    docPathNine = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelNine.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 1010) {  //Document 10 as image Upload
                try {
                    realPath = getFileName(selectedImage);
                    docLabelTen.setText(realPath);
                    docImageTen.setImageURI(selectedImage);
                    bitmapDoc10 = ((BitmapDrawable) docImageTen.getDrawable()).getBitmap();
                    encodedImage = bitmapToBase64(bitmapDoc10);
                    docPathTen = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 1110) {
                try {
                    realPath = getFileName(selectedImage);
                    docLabelTen.setText(realPath);
                    docPathTen = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, docLabelTen.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        }
    }

    public EditText amount, dynamicInput5;
    public String dialogSubtitle = "", selectedValue = "", selectedFilePath = null;
    public boolean billFetched = false, imagePicked = false, filePicked = false, paymentStarted = false;
    public LinearLayout thirdRowContainer;
    /**
     * ivPreview shows the operator icon on the form and is reused as the confirm dialog's icon.
     */
    public ImageView ivPreview, searchIcon;
    public TextView field5DropdownError;
    /**
     * Scrolling notice line filled from the session's notice text in onCreate.
     */
    public TextView marqueeText;
    public ListView fieldOneList, fieldTwoList;
    public ArrayAdapter<String> adapter1;
    public ArrayList<String> dropdownItems;

    /**
     * Routes every button wired in onCreate and loadMinMaxAmount: view-bill, recharge, and the
     * dropdown, image and file buttons of the ten fields.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.view_bill:
                    try {
                        // The view-bill chain omits the amount check. && stops at the first
                        // failing check, so at most one message appears; on success the number,
                        // fieldId and the values of fields 1 to 10 are passed in order, with
                        // getField2Value for field 1 and getField1Value for field 10.
                        if (isField4Valid() && isField3Valid() && isField2Valid() && isField5Valid() && isField7Valid() && isField8Valid() && isField9Valid() && isField10Valid() && isField11Valid() && isField12Valid() && isField13Valid() && isField14Valid() && isField6Valid()) {
                            submitBill(etAmount.getText().toString().trim(),
                                    fieldId,getField2Value(), getFieldTwoValue(), getFieldThreeValue(), getFieldFourValue(), getFieldFiveValue(),getField7Value(),getField8Value(),getField9Value(),getEnteredValue(),getField1Value());
                        }
                        //Hiding keyboard
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // The keyboard is hidden whether or not validation passed.
                        inputMethodManager.hideSoftInputFromWindow(etAmount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.recharge:
                    try {
                        // The recharge chain adds the amount check last and opens a confirm dialog
                        // only when every check passes.
                        if (isField4Valid() && isField3Valid() && isField2Valid() && isField5Valid() && isField7Valid() && isField8Valid() && isField9Valid() && isField10Valid() && isField11Valid() && isField12Valid() && isField13Valid() && isField14Valid()&& isField6Valid()&& isField1Valid()) {
                            // The dialog shows the operator icon, the amount as title, the
                            // operator name and the number; Continue is the only path to
                            // submitRecharge.
                            ConfirmDialog confirmCircleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                                    .setIcon(ivPreview.getDrawable())
                                    .setTitle(AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                                    .setSubtitle(operatorName)
                                    .setDescription(etAmount.getText().toString().trim())
                                    .setTitleColor(R.color.red)
                                    .setCancelText(getResources().getString(R.string.cancel))
                                    .setCancelCallback(new ConfirmDialog.CancelCallback() {
                                        @Override
                                        public void onCancel(View v, Dialog dialog) {
                                            // Cancel closes the dialog and clears the number and
                                            // amount.
                                            dialog.dismiss();
                                            etAmount.setText("");
                                            amountInput.setText("");
                                        }
                                    })
                                    .setContinueText(getResources().getString(R.string.Continue))
                                    .setContinueColor(R.color.green)
                                    .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                        @Override
                                        public void onContinue(View v, Dialog dialog) {
                                            dialog.dismiss();
                                            // Continue passes the number, the amount, fieldId and
                                            // the values of fields 1 to 10 in the same order as
                                            // the bill request.
                                            submitRecharge(etAmount.getText().toString().trim(),
                                                    amountInput.getText().toString().trim(), fieldId,getField2Value(),getFieldTwoValue(),getFieldThreeValue(),getFieldFourValue(),getFieldFiveValue(),getField7Value(),getField8Value(),getField9Value(),getEnteredValue(),getField1Value());
                                        }
                                    })
                                    .build();
                            confirmCircleDialog.show();
                        }
                        //Hiding keyboard
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG + "  rechclk()");
                        ErrorLogger.getInstance().logException(e);
                    }
                  break;
                case R.id.showfield1_dropdown_search:
                    try {
                        // A dropdown dialog opens only when its content list has entries; it can
                        // still be empty if no entry carries this operator's id. Fields 5 to 9
                        // open showField6Dropdown, showField7Dropdown, showField8Dropdown,
                        // showField9Dropdown and showBankPicker.
                        if (AppData.fieldOneContents != null && AppData.fieldOneContents.size()>0) {
                            showField1Dropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield2_dropdown_search:
                    try {
                        if (AppData.fieldTwoContents != null && AppData.fieldTwoContents.size()>0) {
                            showFieldTwoDropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield3_dropdown_search:
                    try {
                        if (AppData.fieldThreeContents != null && AppData.fieldThreeContents.size()>0) {
                            showFieldThreeDropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield4_dropdown_search:
                    try {
                        if (AppData.fieldFourContents != null && AppData.fieldFourContents.size()>0) {
                            showFieldFourDropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield5_dropdown_search:
                    try {
                        if (AppData.fieldFiveContents != null && AppData.fieldFiveContents.size()>0) {
                            showField6Dropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield6_dropdown_search:
                    try {
                        if (AppData.fieldSixContents != null && AppData.fieldSixContents.size()>0) {
                            showField7Dropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield7_dropdown_search:
                    try {
                        if (AppData.fieldSevenContents != null && AppData.fieldSevenContents.size()>0) {
                            showField8Dropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield8_dropdown_search:
                    try {
                        if (AppData.fieldEightContents != null && AppData.fieldEightContents.size()>0) {
                            showField9Dropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield9_dropdown_search:
                    try {
                        if (AppData.fieldNineContents != null && AppData.fieldNineContents.size()>0) {
                            showBankPicker(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield1_file_search:
                    try {
                        // File buttons ask for content of type application/pdf with
                        // ACTION_GET_CONTENT; the request code pairs the result with its field in
                        // onActivityResult.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 111);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield1_image_search:
                    try {
                        // Image buttons start the camera picker with codes 101 to 109, and 1010
                        // for field 10.
                        openImagePicker(101);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield2_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 112);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield2_image_search:
                    try {
                        openImagePicker(102);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield3_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 113);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield3_image_search:
                    try {
                        openImagePicker(103);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield4_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 114);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield4_image_search:
                    try {
                        openImagePicker(104);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield5_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 115);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield5_image_search:
                    try {
                        openImagePicker(105);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield6_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 116);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield6_image_search:
                    try {
                        openImagePicker(106);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield7_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 117);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield7_image_search:
                    try {
                        openImagePicker(107);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield8_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 118);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield8_image_search:
                    try {
                        openImagePicker(108);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield9_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 119);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield9_image_search:
                    try {
                        openImagePicker(109);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield10_dropdown_search:
                    try {
                        if (AppData.fieldTenContents != null && AppData.fieldTenContents.size()>0) {
                            showFieldTenDropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield10_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 1110);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield10_image_search:
                    try {
                        openImagePicker(1010);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  onClk");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Operator name from the intent; shown in operatorText, used as the confirm dialog subtitle
     * and put into the PIN screen's summary.
     */
    public String operatorName = "";
    public TextView operatorText;


    public TextView caText;


    /**
     * optionListView and the views beside it are not bound in any of the methods shown.
     */
    public ListView optionListView, secondOptionListView;
    public ArrayAdapter<String> secondOptionAdapter;
    public LinearLayout optionLayout, secondOptionLayout;
    public TextView optionLabel, secondOptionLabel;
    public ImageView optionIcon, secondOptionIcon;
    public LinearLayout inputLayout, extraInputLayout, detailLayout, additionalLayout;
    public EditText extraInput, detailInput, additionalInput;
    public TextView extraLabel, detailLabel, additionalLabel;

    public String operatorNameValue = "";
    public String inputValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hidden soft input mode is set before super.onCreate and set again after the focus
        // requests below, so the keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyanmic);
        try {
            // Stores this activity as context and as every callback before any view or request
            // uses them.
            context = DyanmicActivity.this;
            resultCallback = this;
            callback = this;
            actionListener = this;
            // Makes this activity reachable through AppConfig.clientHolder.
            AppConfig.clientHolder = this;

            Bundle bundle = getIntent().getExtras();
            // Bundle.get returns null for a missing key, so absent extras leave these fields null.
            if (bundle != null) {
                serviceType = (String) bundle.get(AppConfig.typeParamKey);
                fieldId = (String) bundle.get(AppConfig.opCodeKey);
                iconUrl = (String) bundle.get(AppConfig.opIconKey);
                operatorName = (String) bundle.get(AppConfig.opNameKey);
                pageTitle = (String) bundle.get(AppConfig.titleKey);
            }
            // session manager
            apiRequest = new SessionStore(context);
            apiService = new AppHelper(context);

            // progress dailog
            progressDialog = new ProgressDialog(DyanmicActivity.this);
            // Non-cancelable so the user cannot dismiss it while a request is pending.
            progressDialog.setCancelable(false);

            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(pageTitle);
            setSupportActionBar(toolbar);
            // Shows the up arrow on the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            marqueeText = (TextView) findViewById(R.id.marqueetext);
            marqueeText.setSingleLine(true);
            // Notices from the session are rendered as HTML into the single-line text.
            marqueeText.setText(Html.fromHtml(apiRequest.getFormattedNotices()));
            marqueeText.setSelected(true);

            balanceText = (TextView) findViewById(R.id.balance);
            // Needs balanceText bound first; it writes the balance with the rupee prefix.
            updateBalance();

            ivPreview = (ImageView) findViewById(R.id.icon);
            ImageLoader.load(ivPreview, iconUrl, null);

            operatorText = (TextView) findViewById(R.id.input_op);
            operatorText.setText(operatorName);

            etAmount = (EditText) findViewById(R.id.mnlabel);
            // Focus goes to the number input first and then to the customer number; the later
            // hidden soft input mode keeps the keyboard closed.
            focusAndShowKeyboard(etAmount);


            mobileError = (TextView) findViewById(R.id.errormnlabel);
            // Each input gets its own watcher, so its validation runs on every keystroke.
            etAmount.addTextChangedListener(new InputTextWatcher(etAmount));

            amountInput = (EditText) findViewById(R.id.input_amount);
            amountError = (TextView) findViewById(R.id.errorinputAmount);
            amountHintLabel = (TextView) findViewById(R.id.note);
            amountInput.addTextChangedListener(new InputTextWatcher(amountInput));

            // customer number

            customerNumberInput = (EditText) findViewById(R.id.mnno);
            focusAndShowKeyboard(customerNumberInput);
            customerNumberErrorView = (TextView) findViewById(R.id.errormnno);
            customerNumberInput.addTextChangedListener(new InputTextWatcher(customerNumberInput));

            payButton = (Button) findViewById(R.id.recharge);
            // The recharge and view-bill buttons route to onClick.
            findViewById(R.id.recharge).setOnClickListener(this);
            findViewById(R.id.view_bill).setOnClickListener(this);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            caText = (TextView) findViewById(R.id.ca_text);
            customerNameText = (TextView) findViewById(R.id.bill_cust_name);
            billNumberText = (TextView) findViewById(R.id.bill_number);
            billAmount = (TextView) findViewById(R.id.b_amt);
            billDate = (TextView) findViewById(R.id.billdate);
            billPeriod = (TextView) findViewById(R.id.billperiod);
            billExtraView = (TextView) findViewById(R.id.b_status);
            billDue = (TextView) findViewById(R.id.b_due);
            billMax = (TextView) findViewById(R.id.b_max);
            acPay = (TextView) findViewById(R.id.ac_pay);
            acPartPayment = (TextView) findViewById(R.id.ac_part_ment);
            addInfoView = (TextView) findViewById(R.id.addinfo);
            findViewById(R.id.view_bill).setOnClickListener(this);
            // The bill panel header stays hidden until onResult receives a bill.
            findViewById(R.id.txt).setVisibility(View.GONE);
            // Called last because it reads etAmount, amountInput, amountHintLabel and the context
            // bound above.
            loadMinMaxAmount();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    // separate method to load Field 1 names
    public final void loadFieldOneNames() {
        // Rebuilds the list with the names of entries whose id equals fieldId, in content order; i
        // counts up, so add(i, …) appends. Entries (A, op1), (B, op2), (C, op1) with fieldId op1
        // give [A, C]; null or empty content gives an empty list.
        fieldOneNames = new ArrayList<>();
        if (AppData.fieldOneContents != null && AppData.fieldOneContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldOneContents.size(); j++) {
                if (AppData.fieldOneContents.get(j).getId().equals(fieldId)) {
                    fieldOneNames.add(i, AppData.fieldOneContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 10 names
    public final void loadFieldTenNames() {
        // Same filtering for field 10's entries, rebuilt into a new fieldTenNames list on each
        // call.
        fieldTenNames = new ArrayList<>();
        if (AppData.fieldTenContents != null && AppData.fieldTenContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldTenContents.size(); j++) {
                if (AppData.fieldTenContents.get(j).getId().equals(fieldId)) {
                    fieldTenNames.add(i, AppData.fieldTenContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 2 names
    public final void loadFieldTwoNames() {
        // Same filtering for field 2's entries into a new fieldTwoNames list.
        fieldTwoNames = new ArrayList<>();
        if (AppData.fieldTwoContents != null && AppData.fieldTwoContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldTwoContents.size(); j++) {
                if (AppData.fieldTwoContents.get(j).getId().equals(fieldId)) {
                    fieldTwoNames.add(i, AppData.fieldTwoContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 3 names
    public final void loadFieldThreeNames() {
        // Same filtering for field 3's entries into a new fieldThreeNames list.
        fieldThreeNames = new ArrayList<>();
        if (AppData.fieldThreeContents != null && AppData.fieldThreeContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldThreeContents.size(); j++) {
                if (AppData.fieldThreeContents.get(j).getId().equals(fieldId)) {
                    fieldThreeNames.add(i, AppData.fieldThreeContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 4 names
    public final void loadFieldFourNames() {
        // Same filtering for field 4's entries into a new fieldFourNames list.
        fieldFourNames = new ArrayList<>();
        if (AppData.fieldFourContents != null && AppData.fieldFourContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldFourContents.size(); j++) {
                if (AppData.fieldFourContents.get(j).getId().equals(fieldId)) {
                    fieldFourNames.add(i, AppData.fieldFourContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 5 names
    public final void loadFieldFiveNames() {
        // Same filtering for field 5's entries, stored in dropdownOptions for showField6Dropdown.
        dropdownOptions = new ArrayList<>();
        if (AppData.fieldFiveContents != null && AppData.fieldFiveContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldFiveContents.size(); j++) {
                if (AppData.fieldFiveContents.get(j).getId().equals(fieldId)) {
                    dropdownOptions.add(i, AppData.fieldFiveContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 6 names
    public final void loadFieldSixNames() {
        // Same filtering for field 6's entries, stored in fieldNames for showField7Dropdown.
        fieldNames = new ArrayList<>();
        if (AppData.fieldSixContents != null && AppData.fieldSixContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldSixContents.size(); j++) {
                if (AppData.fieldSixContents.get(j).getId().equals(fieldId)) {
                    fieldNames.add(i, AppData.fieldSixContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 7 names
    public final void loadFieldSevenNames() {
        // Same filtering for field 7's entries into fieldSevenItems.
        fieldSevenItems = new ArrayList<>();
        if (AppData.fieldSevenContents != null && AppData.fieldSevenContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldSevenContents.size(); j++) {
                if (AppData.fieldSevenContents.get(j).getId().equals(fieldId)) {
                    fieldSevenItems.add(i, AppData.fieldSevenContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 8 names
    public final void loadFieldEightNames() {
        // Same filtering for field 8's entries into fieldEightItems.
        fieldEightItems = new ArrayList<>();
        if (AppData.fieldEightContents != null && AppData.fieldEightContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldEightContents.size(); j++) {
                if (AppData.fieldEightContents.get(j).getId().equals(fieldId)) {
                    fieldEightItems.add(i, AppData.fieldEightContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 9 names
    public final void loadFieldNineNames() {
        // Same filtering for field 9's entries, stored in bankNames for showBankPicker.
        bankNames = new ArrayList<>();
        if (AppData.fieldNineContents != null && AppData.fieldNineContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldNineContents.size(); j++) {
                if (AppData.fieldNineContents.get(j).getId().equals(fieldId)) {
                    bankNames.add(i, AppData.fieldNineContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // Validates the watched input field as its text changes
    public class InputTextWatcher implements TextWatcher {
        /**
         * The input this watcher was created for; its id picks the branch in onTextChanged.
         */
        public View watchedView;

        public InputTextWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change to the watched input; an id outside the three cases does
            // nothing.
            switch (watchedView.getId()) {
                // A non-empty customer number is checked on each keystroke, so the error shows and
                // hides as the user types; emptying the input hides the error.
                case R.id.mnno:
                    try {
                        if (!customerNumberInput.getText().toString().trim().isEmpty()) {
                            isField2Valid();
                        } else {
                            customerNumberErrorView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logMessage(TAG + "  " + "input_pn");
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;
                // The number is checked against its length bounds on each keystroke; emptying it
                // hides the error.
                case R.id.mnlabel:
                    try {
                        if (!etAmount.getText().toString().trim().isEmpty()) {
                            isField3Valid();
                        } else {
                            mobileError.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logMessage(TAG + "  " + "input_pn");
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;
                // A non-empty amount is range-checked, and exactly "0" is erased, which runs this
                // watcher again with empty text. Any other amount sets the pay button to its
                // label, two spaces, the rupee prefix and the amount, for example the label
                // followed by the prefix and "250".
                case R.id.input_amount:
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        isField1Valid();
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                            payButton.setText(getString(R.string.rech_pay) + "  " + AppConfig.rupeePrefix + amountInput.getText().toString().trim());
                        }
                    } else {
                        // An empty amount hides the note and resets the pay button to its plain
                        // label.
                        amountHintLabel.setVisibility(View.GONE);
                        payButton.setText(getString(R.string.rech_pay));
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
