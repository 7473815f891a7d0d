package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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
import com.quabevex.R;
import app.common.AppConfig;
import app.common.AppHelper;
import java.util.ArrayList;
import listener.RechargeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;
import data.AppData;
import image.ImageLoader;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public SessionStore apiRequest;
    public AppHelper apiService;
    public String pageTitle = "Pay", serviceType = "Recharge", iconUrl = "", operatorName = "";
    public String fieldId = "";
    public ImageView ivPreview;
    public TextView marqueeText, balanceText, operatorText;

    public RechargeListener callback;
    public ResponseListener resultCallback;
    public ActionListener actionListener = null;

    public EditText etAmount, amountInput, customerNumberInput;
    public TextView mobileError, amountError, amountHintLabel, customerNumberErrorView;
    public Button payButton;
    public TextView caText, customerNameText, billNumberText, billAmount, billDate, billPeriod;
    public TextView billExtraView, billDue, billMax, acPay, acPartPayment, addInfoView;

    public ArrayList<String> fieldOneNames, fieldTwoNames, extraItems, fieldFourNames, dropdownOptions;
    public ArrayList<String> fieldNames, fieldSevenItems, fieldEightItems, bankNames, fieldTenNames;

    public ListView optionListView, secondOptionListView;
    public ArrayAdapter<String> optionAdapter, secondOptionAdapter;
    public LinearLayout optionLayout, secondOptionLayout;
    public TextView optionLabel, secondOptionLabel;
    public ImageView optionIcon, secondOptionIcon;
    public LinearLayout inputLayout, extraInputLayout, detailLayout, additionalLayout;
    public EditText extraInput, detailInput, additionalInput;
    public TextView extraLabel, detailLabel, additionalLabel;

    public boolean field5Mandatory = false;
    public boolean field3DropdownEnabled = false, field5DropdownEnabled = false;
    public boolean field10Shown = false;
    public boolean amountValid = false;
    public String operatorCode, field5Label = "", operatorNameValue = "";
    public String selectedValue = null;
    public String invalidPrefix = "invalid ";
    public String inputValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyanmic);
        try {
            context = DyanmicActivity.this;
            resultCallback = this;
            callback = this;
            actionListener = this;
            AppConfig.clientHolder = this;

            Bundle bundle = getIntent().getExtras();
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
            progressDialog.setCancelable(false);

            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(pageTitle);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            marqueeText = (TextView) findViewById(R.id.marqueetext);
            marqueeText.setSingleLine(true);
            marqueeText.setText(Html.fromHtml(apiRequest.getFormattedNotices()));
            marqueeText.setSelected(true);

            balanceText = (TextView) findViewById(R.id.balance);
            updateBalance();

            ivPreview = (ImageView) findViewById(R.id.icon);
            ImageLoader.load(ivPreview, iconUrl, null);

            operatorText = (TextView) findViewById(R.id.input_op);
            operatorText.setText(operatorName);

            etAmount = (EditText) findViewById(R.id.mnlabel);
            focusAndShowKeyboard(etAmount);


            mobileError = (TextView) findViewById(R.id.errormnlabel);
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
            findViewById(R.id.txt).setVisibility(View.GONE);
            applyOperatorConfig();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    // separate method to load Field 1 names
    public final void loadFieldOneNames() {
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
        extraItems = new ArrayList<>();
        if (AppData.fieldThreeContents != null && AppData.fieldThreeContents.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldThreeContents.size(); j++) {
                if (AppData.fieldThreeContents.get(j).getId().equals(fieldId)) {
                    extraItems.add(i, AppData.fieldThreeContents.get(j).getName());
                    i++;
                }
            }
        }
    }

    // separate method to load Field 4 names
    public final void loadFieldFourNames() {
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
        public View watchedView;

        public InputTextWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (watchedView.getId()) {
                case R.id.mnno:
                    try {
                        if (!getCustomerNumberInput(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                            validateCustomerNumber(DyanmicActivity.this);
                        } else {
                            getCustomerNumberError(DyanmicActivity.this).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logMessage(group0Value() + "  " + "input_pn");
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;
                case R.id.mnlabel:
                    try {
                        if (!getMobileInput(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                            validateMobile(DyanmicActivity.this);
                        } else {
                            getMobileError(DyanmicActivity.this).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logMessage(group0Value() + "  " + "input_pn");
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;
                case R.id.input_amount:
                    if (!getAmountInput(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                        validateAmount(DyanmicActivity.this);
                        if (getAmountInput(DyanmicActivity.this).getText().toString().trim().equals("0")) {
                            getAmountInput(DyanmicActivity.this).setText("");
                        } else {
                            getPayButton(DyanmicActivity.this).setText(getString(R.string.rech_pay) + "  " + AppConfig.rupeePrefix + getAmountInput(DyanmicActivity.this).getText().toString().trim());
                        }
                    } else {
                        getAmountHintLabel(DyanmicActivity.this).setVisibility(View.GONE);
                        getPayButton(DyanmicActivity.this).setText(getString(R.string.rech_pay));
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
