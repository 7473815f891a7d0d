package com.quabevex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quabevex.R;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.RechargeRequest;
import com.quabevex.model.RechargeBean;
import com.quabevex.model.ViewBillBean;
import com.quabevex.secure.TransactionPinActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ActionListener;
import com.github.dhaval2404.imagepicker.ImagePicker;
import listener.RechargeListener;

import listener.ResponseListener;
import session.SessionStore;
import dialog.MessageDialog;
import data.AppData;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public Context context;
    public SessionStore apiRequest;
    public ProgressDialog progressDialog;
    public String serviceType = "Recharge", selectedOperatorName = "", fieldId = "",
            iconUrl = "", mnLabelError = "invalid ", dynamicErrorMsg = "invalid ";
    public String amountError2 = "invalid ";
    public int minNumberLength = 1, maxNumberLength = 9, minAmount = 1, maxAmount = 100000;
    public ArrayList<String> fieldNames;
    public boolean dynamicFieldsEnabled = false, field1TextboxEnabled = false,
            field1MultilineEnabled = false, field1DropdownEnabled = false,
            field1FileEnabled = false, dynamicFieldsRequired = false, field2Shown = false,
            field2TextboxEnabled = false, field2MultilineEnabled = false,
            field2DropdownEnabled = false, field2FileEnabled = false, field10Shown = false,
            field10TextboxEnabled = false, field10MultilineEnabled = false,
            field10DropdownEnabled = false, field10FileEnabled = false;
    public boolean amountValid = false;
    public String field2Error = "invalid ", docPathOne = null, docPathTwo = null,
            selectedBillerCode = null, field10Error = "invalid ", docPathTen = null;
    public boolean field10Mandatory = false;
    public boolean field3Shown = false, field3Mandatory = false;
    public String field3Error = "invalid ", dropdownValue = "";
    public RechargeListener callback;
    public Button payButton;
    public EditText amountInput, etAmount, customerNumberInput, dynamicInput1,
            dynamicInput2, dynamicInput3, dynamicInput4, dynamicInput6, dynamicInput7,
            dynamicInput8, dynamicInput9, dynamicInput10, dynamicInput11,
            dynamicInputA, dynamicInputB, dynamicInputC;


    public TextView balanceText, balanceView, amountError, mobileError, customerNumberErrorView,
            billNumberText, billAmount, billDate, addInfoView, billPeriod, customerNameText,
            dynamicLayout4, acPay, acPartPayment, billDue, billMax, billExtraView;

    public ImageView docImageSeven;
    public LinearLayout dynamicLayout3, dynamicLayout5, billDetailsLayout;
    public ListView fieldSixList;




    public final boolean isField6Valid() {
        // region Method: isField6Valid
        try {
            if (field10Shown && field10Mandatory) {
                if (field10TextboxEnabled) {
                    if (dynamicInputA.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
                        return false;
                    }
                } else {
                    if (field10MultilineEnabled) {
                        if (dynamicInputB.getText().toString().trim().length() < 1) {
                            new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
                            return false;
                        }
                    } else {
                        if (field10DropdownEnabled) {
                            if (dynamicInputC.getText().toString().trim().length() < 1) {
                                new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
                                return false;
                            }
                        } else {
                            if (field10FileEnabled) {
                                if (docPathTen.length() < 1) {
                                    new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field10Error).show();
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

    public final boolean isField5Valid() {
        // region Method: isField5Valid
        try {
            if (dynamicFieldsEnabled && dynamicFieldsRequired) {
                if (field1TextboxEnabled) {
                    if (dynamicInput1.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
                        return false;
                    }
                } else {
                    if (field1MultilineEnabled) {
                        if (dynamicInput2.getText().toString().trim().length() < 1) {
                            new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
                            return false;
                        }
                    } else {
                        if (field1DropdownEnabled) {
                            if (dynamicInput3.getText().toString().trim().length() < 1) {
                                new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
                                return false;
                            }
                        } else {
                            if (field1FileEnabled) {
                                if (docPathOne.length() < 1) {
                                    new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(dynamicErrorMsg).show();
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

    public final boolean isField4Valid() {
        // region Method: isField4Valid (selected operator)
        try {
            if (fieldId.equals("") && fieldId.equals(null) && fieldId == null) {
                new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.select_op_again)).show();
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
            return true;
        }
        // endregion
        return true;
    }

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
            return true;
        }
        // endregion
        return true;
    }

    public final boolean isField7Valid() {
        // region Method: isField7Valid
        try {
            if (field2Shown && amountValid) {
                if (field2TextboxEnabled) {
                    if (dynamicInput9.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
                        return false;
                    }
                } else {
                    if (field2MultilineEnabled) {
                        if (dynamicInput10.getText().toString().trim().length() < 1) {
                            new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
                            return false;
                        }
                    } else {
                        if (field2DropdownEnabled) {
                            if (dynamicInput11.getText().toString().trim().length() < 1) {
                                new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
                                return false;
                            }
                        } else {
                            if (field2FileEnabled) {
                                if (docPathTwo.length() < 1) {
                                    new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field2Error).show();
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

    @Override
    public void onResult(String type, String result) {
        // region Method: onStatusResponse
        try {
            hideProgress();
            if (type.equals("BILL")) {
                try {
                    if (result.equals("true")) {
                        List<ViewBillBean> bills = AppData.viewBillList;
                        if (bills != null && bills.size() > 0) {
                            findViewById(R.id.txt).setVisibility(View.VISIBLE);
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

                            billExtraView.setVisibility(View.GONE);

                            if (AppData.viewBillList.get(0).getDueDate() != null && !AppData.viewBillList.get(0).getDueDate().equals("null") && !AppData.viewBillList.get(0).getDueDate().equals("NA") && AppData.viewBillList.get(0).getDueDate().length() > 0) {
                                String text = AppData.viewBillList.get(0).getDueDate();
                                billDue.setText("Bill Due Date : " + AppData.viewBillList.get(0).getDueDate());
                            } else {
                                billDue.setText("");
                                billDue.setVisibility(View.GONE);
                            }

                            String text = AppData.viewBillList.get(0).getMaxBillAmount();

                            if (AppData.viewBillList.get(0).getMaxBillAmount() != null && !AppData.viewBillList.get(0).getMaxBillAmount().equals("null") && AppData.viewBillList.get(0).getMaxBillAmount().length() > 0) {
                                billMax.setText("Max Bill Amt : " + AppData.viewBillList.get(0).getMaxBillAmount());
                            } else {
                                billMax.setText("");
                                billMax.setVisibility(View.GONE);
                            }

                            acPay.setVisibility(View.GONE);
                            acPartPayment.setVisibility(View.GONE);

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
                        new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(AppData.viewBillList.get(0).getStatusMessage()).show();
                    } else {
                        new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.something)).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " BILL ST");//--------------------------------crash report------------------------------//
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (type.equals("ERROR")) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(result).show();
            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(result).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONST");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // endregion
    }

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

    public final void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(5);
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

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

    public final void submitRecharge(String number, String amount, String operatorId, String field1Value, String field2Value, String field3Value, String field4Value, String field5Value, String field6Value, String field7Value, String field8Value, String field9Value, String field10Value) {
        // region Method: submitRecharge
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                if (apiRequest.getFalseValue().equals("true")) {
                    String text = "Operator : " + selectedOperatorName + "\nNumber : " + number + "\nAmount " + AppConfig.rupeePrefix + amount;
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
                    etAmount.setText("");
                    amountInput.setText("");
                    applyOperatorConfig();
                } else {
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
                new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");//--------------------------------crash report------------------------------//
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // endregion
    }
}
