package com.quabevex.activity;

import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import listener.ActionListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quabevex.R;
import app.common.AppConfig;
import data.AppData;
import listener.RechargeListener;
import listener.ResponseListener;
import session.SessionStore;

import java.util.ArrayList;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public ImageView docImageThree;
    public LinearLayout field10MultilineLayout;
    public LinearLayout field8TextboxLayout;
    public EditText dynamicInputB;
    public LinearLayout cardLayout;
    public EditText field8TextboxInput;
    public TextView field10MultilineError;
    public LinearLayout field10DropdownLayout;
    public TextView docLabelOne;
    public TextView field8TextboxError;
    public ImageView clearIcon;
    public LinearLayout field8MultilineLayout;
    public EditText dynamicInputC;
    public LinearLayout billDetailsLayout;
    public EditText field8MultilineInput;
    public EditText dynamicInput4;
    public TextView field8MultilineError;
    public TextView balanceView;
    public LinearLayout field8DropdownLayout;
    public LinearLayout dynamicLayout3;
    public EditText field8DropdownInput;
    public LinearLayout billDetailsLayout2;
    public EditText dynamicInput6;
    public EditText field4TextboxInput;
    public TextView dynamicLayout4;
    public LinearLayout field10FileLayout;
    public TextView field4TextboxError;
    public LinearLayout dynamicLayout5;
    public TextView docLabelTen;
    public SessionStore apiRequest;
    public LinearLayout field4MultilineLayout;
    public EditText dynamicInput8;
    public ImageView docImageTen;
    public LinearLayout amountLayout;
    public EditText field4MultilineInput;
    public EditText dynamicInput9;
    public TextView field4MultilineError;
    public LinearLayout field8FileLayout;
    public TextView field2TextboxError;
    public LinearLayout dialogLayout;
    public TextView docLabelEight;
    public LinearLayout field2MultilineLayout;
    public EditText bankNameInput;
    public ImageView docImageEight;
    public EditText dynamicInput10;
    public TextView amountText;
    public LinearLayout field6FileLayout;
    public LinearLayout field2DropdownLayout;
    public TextView docLabelSix;
    public EditText dynamicInput11;
    public ImageView docImageSix;
    public EditText etAmount;
    public LinearLayout field4FileLayout;
    public TextView docLabelFour;
    public ImageView closeIcon;
    public LinearLayout field9TextboxLayout;
    public EditText amountInput;
    public LinearLayout field2FileLayout;
    public EditText field9TextboxInput;
    public TextView docLabelTwo;
    public TextView field9TextboxError;
    public TextView amountHintLabel;
    public ImageView docImageTwo;
    public LinearLayout field9MultilineLayout;
    public LinearLayout field7TextboxLayout;
    public EditText field9MultilineInput;
    public EditText etField3;
    public TextView field9MultilineError;
    public TextView field7TextboxError;
    public LinearLayout field9DropdownLayout;
    public LinearLayout field7MultilineLayout;
    public EditText field9DropdownInput;
    public LinearLayout field5TextboxLayout;
    public EditText field7MultilineInput;
    public EditText etField5;
    public TextView field7MultilineError;
    public TextView field5TextboxError;
    public LinearLayout field7DropdownLayout;
    public LinearLayout field5MultilineLayout;
    public EditText field7DropdownInput;
    public LinearLayout contentLayout;
    public EditText accountNumberInput;
    public EditText field3TextboxInput;
    public TextView field5MultilineError;
    public LinearLayout field9FileLayout;
    public TextView field3TextboxError;
    public LinearLayout field5DropdownLayout;
    public TextView docLabelNine;
    public LinearLayout field3MultilineLayout;
    public EditText etField7;
    public ImageView docImageNine;
    public LinearLayout detailsLayout;
    public EditText field3MultilineInput;
    public String pendingValue2;
    public EditText dynamicInput1;
    public TextView field3MultilineError;
    public LinearLayout field7FileLayout;
    public TextView field1TextboxError;
    public LinearLayout field3DropdownLayout;
    public ArrayList<String> dropdownOptions;
    public TextView docLabelSeven;
    public LinearLayout field1MultilineLayout;
    public EditText dynamicInput7;
    public ListView dropdownList;
    public ImageView docImageSeven;
    public EditText dynamicInput2;
    public ArrayAdapter<String> dropdownAdapter;
    public TextView field1MultilineError;
    public LinearLayout field5FileLayout;
    public LinearLayout amountLayout2;
    public TextView docLabelFive;
    public EditText dynamicInput3;
    public ImageView docImageFive;
    public LinearLayout field10TextboxLayout;
    public LinearLayout field3FileLayout;
    public EditText dynamicInputA;
    public TextView docLabelThree;
    public TextView field10TextboxError;
    public boolean enableFetchBill = false;
    public String serviceType = "Recharge";
    public String fieldId = "";
    public int minNumberLength = 1;
    public int maxNumberLength = 9;
    public String mnLabelError = "invalid ";
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String amountError2 = "invalid ";
    public boolean dynamicFieldsEnabled = false;
    public boolean field1TextboxEnabled = false;
    public boolean field1MultilineEnabled = false;
    public boolean field1DropdownEnabled = false;
    public boolean field1FileEnabled = false;
    public String dynamicErrorMsg = "invalid ";
    public String field1Label = "";
    public boolean dynamicFieldsRequired = false;
    public boolean field2Shown = false;
    public boolean field2TextboxEnabled = false;
    public boolean field2MultilineEnabled = false;
    public boolean field2DropdownEnabled = false;
    public boolean field2FileEnabled = false;
    public String field2Error = "invalid ";
    public String field2Label = "";
    public String field2Value = null;
    public boolean amountValid = false;
    public boolean field3Shown = false;
    public boolean field3TextboxEnabled = false;
    public boolean field3MultilineEnabled = false;
    public boolean field3DropdownEnabled = false;
    public boolean field3FileEnabled = false;
    public String field3Error = "invalid ";
    public String field3Label = "";
    public boolean field3Mandatory = false;
    public boolean field4Shown = false;
    public boolean field4TextboxEnabled = false;
    public boolean field4MultilineEnabled = false;
    public boolean field4DropdownEnabled = false;
    public boolean field4FileEnabled = false;
    public String field4Error = "invalid ";
    public String field4Label = "";
    public boolean field4Mandatory = false;
    public boolean field5Shown = false;
    public boolean field5TextboxEnabled = false;
    public boolean field5MultilineEnabled = false;
    public boolean field5DropdownEnabled = false;
    public boolean field5FileEnabled = false;
    public String field4Error2 = "invalid ";
    public String field5Label = "";
    public String field5Value = null;
    public boolean field5Mandatory = false;
    public boolean field6Shown = false;
    public boolean field6TextboxEnabled = false;
    public boolean field6MultilineEnabled = false;
    public boolean field6DropdownEnabled = false;
    public boolean field6FileEnabled = false;
    public String field6Error = "invalid ";
    public String field6Label = "";
    public boolean field6Mandatory = false;
    public boolean field7Shown = false;
    public boolean field7TextboxEnabled = false;
    public boolean field7MultilineEnabled = false;
    public boolean field7DropdownEnabled = false;

    // Configures the number, amount and the ten dynamic fields for the selected operator
    public final void loadMinMaxAmount() {
        try {

            resetFields();

            if (AppData.operatorList != null && !AppData.operatorList.isEmpty()) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    if (AppData.operatorList.get(i).getProvidercode().equals(fieldId) && AppData.operatorList.get(i).getIsenabled().equals("true")) {

                        etAmount.setHint(AppData.operatorList.get(i).getMnlabel());

                        minNumberLength = AppData.operatorList.get(i).getMnlengthmin();
                        maxNumberLength = AppData.operatorList.get(i).getMnlengthmax();

                        if (AppData.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC")) {
                            etAmount.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (AppData.operatorList.get(i).getMndatatype().equals("NUMERIC")) {
                            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        if (serviceType.equals(AppConfig.fastagLabel)) {
                            etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                        }

                        amountInput.setHint(AppData.operatorList.get(i).getAmtlabel());
                        minAmount = AppData.operatorList.get(i).getMinamt();
                        maxAmount = AppData.operatorList.get(i).getMaxamt();
                        if (AppData.operatorList.get(i).getIsfixedprice().equals("true")) {
                            amountInput.setText(AppData.operatorList.get(i).getPrice());
                            amountInput.setFocusable(false);
                            amountInput.setEnabled(false);
                            amountInput.setCursorVisible(false);
                            amountInput.setKeyListener(null);
                            amountInput.setBackgroundColor(Color.TRANSPARENT);
                        }
                        amountHintLabel.setHint(AppData.operatorList.get(i).getNote());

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

                        findViewById(R.id.showfield1_dropdown_search).setOnClickListener(this);

                        cardLayout = findViewById(R.id.showfield1_1_file);
                        docLabelOne = findViewById(R.id.showfield1_file);
                        docLabelOne.setText("");

                        findViewById(R.id.showfield1_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield1_file_search).setOnClickListener(this);
                        clearIcon = findViewById(R.id.field1_file);

                        if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("textbox")) {

                            dynamicFieldsEnabled = true;
                            field1TextboxEnabled = true;

                            detailsLayout.setVisibility(View.VISIBLE);
                            dynamicInput1.setHint(AppData.operatorList.get(i).getField1label());

                            if (AppData.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                dynamicInput1.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField1datatype().equals("NUMERIC")) {
                                dynamicInput1.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                dynamicInput1.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            if (serviceType.equals(AppConfig.fastagLabel)) {
                                dynamicInput1.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                            }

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
                            field1Label = AppData.operatorList.get(i).getField1label();
                            dynamicInput3.setHint(field1Label);
                            loadFieldOneNames();
                            dynamicFieldsRequired = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("file")) {


                            dynamicFieldsEnabled = true;
                            field1FileEnabled = true;

                            cardLayout.setVisibility(View.VISIBLE);
                            docLabelOne.setHint(AppData.operatorList.get(i).getField1label());
                            clearIcon.setVisibility(View.GONE);
                            dynamicFieldsRequired = AppData.operatorList.get(i).isField1ismandatory();
                        } else {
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
                        findViewById(R.id.showfield2_dropdown_search).setOnClickListener(this);

                        field2FileLayout = findViewById(R.id.showfield2_2_file);
                        docLabelTwo = findViewById(R.id.showfield2_file);
                        docLabelTwo.setText("");

                        findViewById(R.id.showfield2_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield2_file_search).setOnClickListener(this);
                        docImageTwo = findViewById(R.id.field2_file);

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
                            loadFieldTwoNames();
                            amountValid = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("file")) {


                            field2Shown = true;
                            field2FileEnabled = true;

                            field2FileLayout.setVisibility(View.VISIBLE);
                            docLabelTwo.setHint(AppData.operatorList.get(i).getField2label());
                            docImageTwo.setVisibility(View.GONE);
                            amountValid = AppData.operatorList.get(i).isField2ismandatory();
                        } else {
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

                        findViewById(R.id.showfield3_dropdown_search).setOnClickListener(this);

                        field3FileLayout = findViewById(R.id.showfield3_3_file);
                        docLabelThree = findViewById(R.id.showfield3_file);
                        docLabelThree.setText("");

                        findViewById(R.id.showfield3_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield3_file_search).setOnClickListener(this);
                        docImageThree = findViewById(R.id.field3_file);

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
                        findViewById(R.id.showfield4_dropdown_search).setOnClickListener(this);

                        field4FileLayout = findViewById(R.id.showfield4_4_file);
                        docLabelFour = findViewById(R.id.showfield4_file);
                        docLabelFour.setText("");

                        findViewById(R.id.showfield4_image_search).setOnClickListener(this);

                        findViewById(R.id.showfield4_file_search).setOnClickListener(this);
                        closeIcon = findViewById(R.id.field4_file);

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

                        findViewById(R.id.showfield5_dropdown_search).setOnClickListener(this);

                        field5FileLayout = findViewById(R.id.showfield5_5_file);
                        docLabelFive = findViewById(R.id.showfield5_file);
                        docLabelFive.setText("");

                        findViewById(R.id.showfield5_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield5_file_search).setOnClickListener(this);
                        docImageFive = findViewById(R.id.field5_file);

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
                        findViewById(R.id.showfield6_dropdown_search).setOnClickListener(this);

                        field6FileLayout = findViewById(R.id.showfield6_6_file);
                        docLabelSix = findViewById(R.id.showfield6_file);
                        docLabelSix.setText("");

                        findViewById(R.id.showfield6_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield6_file_search).setOnClickListener(this);
                        docImageSix = findViewById(R.id.field6_file);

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
                        findViewById(R.id.showfield7_dropdown_search).setOnClickListener(this);

                        field7FileLayout = findViewById(R.id.showfield7_7_file);
                        docLabelSeven = findViewById(R.id.showfield7_file);
                        docLabelSeven.setText("");

                        findViewById(R.id.showfield7_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield7_file_search).setOnClickListener(this);
                        docImageSeven = findViewById(R.id.field7_file);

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
                        findViewById(R.id.showfield8_dropdown_search).setOnClickListener(this);

                        field8FileLayout = findViewById(R.id.showfield8_8_file);
                        docLabelEight = findViewById(R.id.showfield8_file);
                        docLabelEight.setText("");

                        findViewById(R.id.showfield8_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield8_file_search).setOnClickListener(this);
                        docImageEight = findViewById(R.id.field8_file);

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
                        findViewById(R.id.showfield9_dropdown_search).setOnClickListener(this);

                        field9FileLayout = findViewById(R.id.showfield9_9_file);
                        docLabelNine = findViewById(R.id.showfield9_file);
                        docLabelNine.setText("");

                        findViewById(R.id.showfield9_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield9_file_search).setOnClickListener(this);
                        docImageNine = findViewById(R.id.field9_file);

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
                        findViewById(R.id.showfield10_dropdown_search).setOnClickListener(this);

                        field10FileLayout = findViewById(R.id.showfield10_10_file);
                        docLabelTen = findViewById(R.id.showfield10_file);
                        docLabelTen.setText("");

                        findViewById(R.id.showfield10_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield10_file_search).setOnClickListener(this);
                        docImageTen = findViewById(R.id.field10_file);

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

                        enableFetchBill = AppData.operatorList.get(i).isEnablefetchbill();
                        if (enableFetchBill) {

                            findViewById(R.id.view_bill).setVisibility(View.VISIBLE);
                            findViewById(R.id.Amt).setVisibility(View.GONE);
                            findViewById(R.id.errorinputAmount).setVisibility(View.GONE);
                            findViewById(R.id.recharge).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.view_bill).setVisibility(View.GONE);
                            findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                            findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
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

}
