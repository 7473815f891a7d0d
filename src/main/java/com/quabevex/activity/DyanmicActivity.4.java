package com.quabevex.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.quabevex.R;
import com.quabevex.model.FieldOneContent;
import com.quabevex.model.RechargeBean;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;

import listener.ResponseListener;
import listener.RechargeListener;
import listener.ActionListener;
import dialog.MessageDialog;
import session.SessionStore;
import data.AppData;

public class DyanmicActivity  extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public ListView listFields;
    public ArrayAdapter<String> optionAdapter;
    public EditText dynamicInputB;
    public EditText field8TextboxInput;
    public EditText field8MultilineInput;
    public String field10DropdownValue;
    public EditText dynamicInput4;
    public EditText field8DropdownInput;
    public EditText dynamicInput6;
    public Context context;
    public EditText field4TextboxInput;
    public SessionStore apiRequest;
    public EditText dynamicInput8;
    public LinearLayout amountLayout;
    public EditText field4MultilineInput;
    public EditText bankNameInput;
    public ArrayAdapter<String> spinnerAdapter;
    public LinearLayout field6FileLayout;
    public TextView docLabelSix;
    public ImageView docImageSix;
    public EditText etAmount;
    public EditText amountInput;
    public EditText field9TextboxInput;
    public TextView billDate;
    public EditText field9MultilineInput;
    public EditText etField3;
    public AlertDialog.Builder builder;
    public EditText field9DropdownInput;
    public EditText searchField;
    public EditText field7MultilineInput;
    public TextView ifscLabel;
    public EditText field5TextboxInput;
    public EditText field7DropdownInput;
    public EditText accountNumberInput;
    public EditText field3TextboxInput;
    public EditText etField7;
    public EditText field3MultilineInput;
    public String pendingValue;
    public EditText dynamicInput1;
    public EditText dynamicInput7;
    public EditText dynamicInput2;
    public String operatorCode;
    public TextView amountError;
    public LinearLayout field3FileLayout;
    public EditText dynamicInputA;
    public ArrayList<String> fieldOneNames;
    public boolean amountValid = false;
    public String currentValue = "";
    // Per-field display and validation settings, set according to the selected operator
    public String field1Error = "invalid ";
    public boolean dynamicFieldsEnabled = false;
    public boolean field1TextboxEnabled = false;
    public boolean field1MultilineEnabled = false;
    public boolean field1DropdownEnabled = false;
    public boolean field1FileEnabled = false;
    public String field1Label = "";
    public String docPathOne = null;
    public boolean dynamicFieldsRequired = false;

    public boolean field2Shown = false;
    public boolean field2TextboxEnabled = false;
    public boolean field2MultilineEnabled = false;
    public boolean field2DropdownEnabled = false;
    public boolean field2FileEnabled = false;
    public boolean field2Mandatory = false;

    public boolean field3Shown = false;
    public boolean field3TextboxEnabled = false;
    public boolean field3MultilineEnabled = false;
    public boolean field3DropdownEnabled = false;
    public boolean field3FileEnabled = false;
    public String field3Error = "invalid ";
    public String docPathThree = null;
    public boolean field3Mandatory = false;

    public boolean field4Shown = false;
    public boolean field4TextboxEnabled = false;
    public boolean field4MultilineEnabled = false;
    public boolean field4DropdownEnabled = false;
    public boolean field4FileEnabled = false;
    public String field4Error = "invalid ";
    public String docPathFour = null;
    public boolean field4Mandatory = false;

    public boolean field5Shown = false;
    public boolean field5TextboxEnabled = false;
    public boolean field5MultilineEnabled = false;
    public boolean field5DropdownEnabled = false;
    public boolean field5FileEnabled = false;
    public String field4Error2 = "invalid ";
    public String docPathFive = null;
    public boolean field5Mandatory = false;

    public boolean field6Shown = false;
    public boolean field6TextboxEnabled = false;
    public boolean field6MultilineEnabled = false;
    public boolean field6DropdownEnabled = false;
    public boolean field6FileEnabled = false;
    public String field6Error = "invalid ";
    public String docPathSix = null;
    public boolean field6Mandatory = false;

    public boolean field7Shown = false;
    public boolean field7TextboxEnabled = false;
    public boolean field7MultilineEnabled = false;
    public boolean field7DropdownEnabled = false;
    public boolean sourceBUseSelected = false;
    public String field7Error = "invalid ";
    public String docPathSeven = null;
    public boolean field7Mandatory = false;

    public boolean field8Shown = false;
    public boolean field8TextboxEnabled = false;
    public boolean field8MultilineEnabled = false;
    public boolean field8DropdownEnabled = false;
    public boolean field8FileEnabled = false;
    public String field8Error = "invalid ";
    public String docPathEight = null;
    public boolean field8Mandatory = false;

    public boolean field9Shown = false;
    public boolean field9TextboxEnabled = false;
    public boolean field9MultilineEnabled = false;
    public boolean field9DropdownEnabled = false;
    public boolean field9FileEnabled = false;
    public String field9Error = "invalid ";
    public String field9Label = "";
    public String docPathNine = null;
    public boolean field9Mandatory = false;

    public boolean field10Shown = false;
    public boolean field10TextboxEnabled = false;
    public boolean field10MultilineEnabled = false;
    public boolean field10DropdownEnabled = false;
    public boolean field10FileEnabled = false;
    public String docPathTen = null;

    @Override
    public void onRechargeResult(final String key, String message, RechargeBean rechargeBean) {
        try {
            hideProgressDialog();
            if (key.equals("RECHARGE") && rechargeBean != null) {
                Dialog dialog;
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    apiRequest.saveBalance(rechargeBean.getBalance());
                    dialog = new MessageDialog(context, 2).setTitleText(rechargeBean.getStatus()).setContentText(rechargeBean.getRemark());
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    apiRequest.saveBalance(rechargeBean.getBalance());
                    dialog = new MessageDialog(context, 2).setTitleText(getString(R.string.pending)).setContentText(rechargeBean.getRemark());
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    apiRequest.saveBalance(rechargeBean.getBalance());
                    dialog = new MessageDialog(context, 1).setTitleText(rechargeBean.getStatus()).setContentText(rechargeBean.getRemark());
                } else {
                    dialog = new MessageDialog(context, 1).setTitleText(rechargeBean.getStatus()).setContentText(rechargeBean.getRemark());
                }

                dialog.show();
                etAmount.setText("");
                amountInput.setText("");
                applyOperatorConfig();
            } else if (key.equals("ERROR")) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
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
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
                        return false;
                    }
                } else if (field3MultilineEnabled) {
                    if (field3MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
                        return false;
                    }
                } else if (field3DropdownEnabled) {
                    if (dynamicInput7.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
                        return false;
                    }
                } else if (field3FileEnabled) {
                    if (docPathThree.length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field3Error).show();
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


    public final boolean isField9Valid() {
        try {
            if (field4Shown && field4Mandatory) {
                if (field4TextboxEnabled) {
                    if (field4TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
                        return false;
                    }
                } else if (field4MultilineEnabled) {
                    if (field4MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
                        return false;
                    }
                } else if (field4DropdownEnabled) {
                    if (bankNameInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
                        return false;
                    }
                } else if (field4FileEnabled) {
                    if (docPathFour.length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error).show();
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

    public final boolean isField10Valid() {
        try {
            if (field5Shown && field5Mandatory) {
                if (field5TextboxEnabled) {
                    if (field5TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
                        return false;
                    }
                } else if (field5MultilineEnabled) {
                    if (accountNumberInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
                        return false;
                    }
                } else if (field5DropdownEnabled) {
                    if (etField7.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
                        return false;
                    }
                } else if (field5FileEnabled) {
                    if (docPathFive.length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field4Error2).show();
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

    public final boolean isField11Valid() {
        try {
            if (field6Shown && field6Mandatory) {
                if (field6TextboxEnabled) {
                    if (dynamicInput4.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
                        return false;
                    }
                } else if (field6MultilineEnabled) {
                    if (dynamicInput6.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
                        return false;
                    }
                } else if (field6DropdownEnabled) {
                    if (dynamicInput8.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
                        return false;
                    }
                } else if (field6FileEnabled) {
                    if (docPathSix.length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field6Error).show();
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

    public final boolean isField12Valid() {
        try {
            if (field7Shown && field7Mandatory) {
                if (field7TextboxEnabled) {
                    if (etField3.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
                        return false;
                    }
                } else if (field7MultilineEnabled) {
                    if (field7MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
                        return false;
                    }
                } else if (field7DropdownEnabled) {
                    if (field7DropdownInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
                        return false;
                    }
                } else if (sourceBUseSelected) {
                    if (docPathSeven.length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field7Error).show();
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

    public final boolean isField13Valid() {
        try {
            if (field8Shown && field8Mandatory) {
                if (field8TextboxEnabled) {
                    if (field8TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
                        return false;
                    }
                } else if (field8MultilineEnabled) {
                    if (field8MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
                        return false;
                    }
                } else if (field8DropdownEnabled) {
                    if (field8DropdownInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
                        return false;
                    }
                } else if (field8FileEnabled) {
                    if (docPathEight.length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field8Error).show();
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

    public final boolean isField14Valid() {
        try {
            if (field9Shown && field9Mandatory) {
                if (field9TextboxEnabled) {
                    if (field9TextboxInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
                        return false;
                    }
                } else if (field9MultilineEnabled) {
                    if (field9MultilineInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
                        return false;
                    }
                } else if (field9DropdownEnabled) {
                    if (field9DropdownInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
                        return false;
                    }
                } else if (field9FileEnabled) {
                    if (docPathNine.length() < 1) {
                        new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.oops)).setContentText(field9Error).show();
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
        try {
            if (field10Shown) {
                if (field10TextboxEnabled) {
                    return dynamicInputA.getText().toString().trim();
                } else if (field10MultilineEnabled) {
                    return dynamicInputB.getText().toString().trim();
                } else if (field10DropdownEnabled) {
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

    public void showField1Dropdown(final Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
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
                            if (s.length() == 0) {
                                refreshOptions(DyanmicActivity.this);
                                getOptionList(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, getOptions(DyanmicActivity.this)));
                            } else {
                                refreshOptions(DyanmicActivity.this);
                                ArrayList<String> newList = new ArrayList<>(getOptions(DyanmicActivity.this).size());
                                String query = s.toString().toLowerCase();
                                for (int i = 0; i < getOptions(DyanmicActivity.this).size(); i++) {
                                    String item = (String) getOptions(DyanmicActivity.this).get(i);
                                    if (item.toLowerCase().contains(query)) {
                                        newList.add(item);
                                    }
                                }
                                // Replace the options with the filtered ones
                                getOptions(DyanmicActivity.this).clear();
                                setOptions(DyanmicActivity.this, newList);
                                getOptionList(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, getOptions(DyanmicActivity.this)));
                            }

                            getOptionAdapter(DyanmicActivity.this).notifyDataSetChanged();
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
                    if (AppData.fieldOneContents != null) {
                        if (AppData.fieldOneContents.size() > 0) {
                            for (int i = 0; i < AppData.fieldOneContents.size(); i++) {
                                FieldOneContent item = AppData.fieldOneContents.get(i);
                                if (item.getName().equals(getOptions(DyanmicActivity.this).get(position))) {
                                    getSelectionInput(DyanmicActivity.this).setText(item.getName());
                                    setSelectionValue(DyanmicActivity.this, item.getValue());
                                    getSelectionLabel(DyanmicActivity.this).setText(item.getValue());
                                    return;
                                }
                            }
                        }
                    }
                }
            });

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
}
