package com.quabevex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHelper;
import data.AppData;
import confirm.ConfirmDialog;
import listener.ActionListener;
import listener.RechargeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

import java.util.ArrayList;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public EditText amount, amountInput, dynamicInput1, dynamicInput2, dynamicInput3, dynamicInput4, dynamicInput5, dynamicInput6, dynamicInput7, dynamicInput8, dynamicInput9;
    public Context context;
    public String dialogSubtitle = "", fieldId = "", pageTitle = "Pay", dynamicErrorMsg = "invalid ", field2Error = "invalid ", field4Error2 = "invalid ", amountError2 = "invalid ", selectedBillerCode, selectedValue = "", selectedFilePath = null;
    public boolean dynamicFieldsEnabled = false, field1TextboxEnabled = false, field1MultilineEnabled = false, field1DropdownEnabled = false, field1FileEnabled = false, field5DropdownEnabled = false, field5FileEnabled = false, billFetched = false, imagePicked = false, filePicked = false, paymentStarted = false;
    public LinearLayout dynamicLayout5, field1MultilineLayout, dynamicLayout4, detailsLayout, thirdRowContainer, field6FileLayout, field5TextboxLayout, field5MultilineLayout, field5DropdownLayout;
    public ProgressDialog progressDialog;
    public ImageView ivPreview, searchIcon;
    public TextView docLabelFour, field4TextboxError, field5MultilineError, field5TextboxError, field5DropdownError, field9MultilineError, billExtraView, field1TextboxError, field1MultilineError, docLabelThree, statusText;
    public ResponseListener resultCallback;
    public androidx.appcompat.app.AlertDialog.Builder actionBarToggle;
    public TextView marqueeText, billDue, billMax, acPay, acPartPayment, billDate, balanceText, ifscLabel, billPeriod, addInfoView;
    public ListView fieldOneList, fieldTwoList;
    public ArrayAdapter<String> adapter1, adapter2;
    public ArrayList<String> dropdownItems;
    public SessionStore apiRequest;
    public AppHelper apiService;

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.view_bill:
                    try {
                        if (isField4Valid() && isField3Valid() && isField2Valid() && isField5Valid() && isField7Valid() && isField8Valid() && isField9Valid() && isField10Valid() && isField11Valid() && isField12Valid() && isField13Valid() && isField14Valid() && isField6Valid()) {
                            submitBill(amount.getText().toString().trim(),
                                    fieldId,getField2Value(), getField3Value(), getField4Value(), getField5Value(), getField6Value(),getField7Value(),getField8Value(),getField9Value(),getEnteredValue(),getField1Value());
                        }
                        //Hiding keyboard
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.recharge:
                    try {
                        if (isField4Valid() && isField3Valid() && isField2Valid() && isField5Valid() && isField7Valid() && isField8Valid() && isField9Valid() && isField10Valid() && isField11Valid() && isField12Valid() && isField13Valid() && isField14Valid()&& isField6Valid()&& isField1Valid()) {
                            ConfirmDialog confirmCircleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                                    .setIcon(ivPreview.getDrawable())
                                    .setTitle(AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                                    .setSubtitle(dialogSubtitle)
                                    .setDescription(amount.getText().toString().trim())
                                    .setTitleColor(R.color.red)
                                    .setCancelText(getResources().getString(R.string.cancel))
                                    .setCancelCallback(new ConfirmDialog.CancelCallback() {
                                        @Override
                                        public void onCancel(View v, Dialog dialog) {
                                            dialog.dismiss();
                                            getPrimaryInput(DyanmicActivity.this).setText("");
                                            getSecondaryInput(DyanmicActivity.this).setText("");
                                        }
                                    })
                                    .setContinueText(getResources().getString(R.string.Continue))
                                    .setContinueColor(R.color.green)
                                    .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                        @Override
                                        public void onContinue(View v, Dialog dialog) {
                                            dialog.dismiss();
                                            confirmPayment(DyanmicActivity.this, getPrimaryInput(DyanmicActivity.this).getText().toString().trim(),
                                                    getSecondaryInput(DyanmicActivity.this).getText().toString().trim(), getValueThree(DyanmicActivity.this),getValueFour(DyanmicActivity.this),getValueFive(DyanmicActivity.this),getValueSix(DyanmicActivity.this),getValueSeven(DyanmicActivity.this),getValueEight(DyanmicActivity.this),getValueNine(DyanmicActivity.this),getValueTen(DyanmicActivity.this),getValueEleven(DyanmicActivity.this),getValueTwelve(DyanmicActivity.this),getValueThirteen(DyanmicActivity.this));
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
                            showField3Dropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield3_dropdown_search:
                    try {
                        if (AppData.fieldThreeContents != null && AppData.fieldThreeContents.size()>0) {
                            showField4Dropdown(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield4_dropdown_search:
                    try {
                        if (AppData.fieldFourContents != null && AppData.fieldFourContents.size()>0) {
                            showField5Dropdown(context);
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
                            showField2Dropdown(context);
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
}
