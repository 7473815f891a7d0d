package com.quabevex.activity;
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

import data.AppData;
import logging.ErrorLogger;
import java.util.ArrayList;

import listener.RechargeListener;
import listener.ResponseListener;

public class DyanmicActivity extends AppCompatActivity
        implements View.OnClickListener, RechargeListener, ResponseListener, listener.ActionListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public ImageView docImageThree;
    public TextView addInfoView;
    public EditText field8TextboxInput;
    public TextView acPartPayment;
    public TextView acPay;
    public TextView billMax;
    public EditText field8MultilineInput;
    public EditText dynamicInput4;
    public LinearLayout amountLayout;
    public EditText dynamicInput6;
    public String sourceCStoredText;
    public Context context;
    public EditText field3TextboxInput;
    public ArrayList<String> fieldEightItems;
    public LinearLayout field3MultilineLayout;
    public ListView fieldEightList;
    public LinearLayout field3DropdownLayout;
    public EditText field3MultilineInput;
    public String selectedBillerCode;
    public ArrayAdapter<String> fieldEightAdapter;
    public TextView field4MultilineError;
    public ArrayList<String> fieldNames;
    public ListView fieldSixList;
    public ArrayAdapter<String> adapter2;
    public EditText etField3;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchField;
    public EditText field7MultilineInput;
    public TextView ifscLabel;
    public EditText accountNumberInput;
    public LinearLayout field4MultilineLayout;
    public EditText ifscInput;
    public String pendingValue;
    public EditText field4TextboxInput;
    public TextView field3TextboxError;
    public TextView docLabelThree;
    public LinearLayout field4TextboxLayout;
    public ArrayList<String> fieldSevenItems;
    public LinearLayout field5DropdownLayout;
    public ListView fieldSevenList;
    public EditText field4MultilineInput;
    public ArrayAdapter<String> fieldSevenAdapter;
    public TextView docLabelFive;
    public LinearLayout field5MultilineLayout;
    public ArrayList<String> dropdownOptions;
    public EditText dynamicInput7;
    public ListView dropdownList;
    public String pendingValueA;
    public ArrayAdapter<String> dropdownAdapter;
    public LinearLayout field7TextboxLayout;
    public ArrayList<String> extraItems;
    public TextView field5MultilineError;
    public ListView extraList;
    public ImageView docImageFive;
    public ArrayAdapter<String> extraAdapter;
    public TextView ifscError;
    public boolean amountValid = false;
    public String field1Value = "";
    public boolean field3Shown = false;
    public boolean field3TextboxEnabled = false;
    public boolean field3MultilineEnabled = false;
    public boolean field3DropdownEnabled = false;
    public boolean field3FileEnabled = false;
    public String field3Error = "invalid ";
    public String field3Label = "";
    public String docPathThree = null;
    public boolean field3Mandatory = false;
    public boolean field4Shown = false;
    public boolean field4TextboxEnabled = false;
    public boolean field4MultilineEnabled = false;
    public boolean field4DropdownEnabled = false;
    public boolean field4FileEnabled = false;
    public String field4Error = "invalid ";
    public String field5Label = "";
    public String docPathFive = null;
    public boolean field6Shown = false;
    public boolean field6TextboxEnabled = false;
    public boolean field6MultilineEnabled = false;
    public boolean field6DropdownEnabled = false;
    public boolean field6FileEnabled = false;
    public String field6Label = "";
    public String docPathSix = null;
    public boolean field7Shown = false;
    public boolean field7TextboxEnabled = false;
    public boolean field7MultilineEnabled = false;
    public boolean field7DropdownEnabled = false;
    public boolean sourceBUseSelected = false;
    public String field7Label = "";
    public String docPathSeven = null;
    public boolean field8Shown = false;
    public boolean field8TextboxEnabled = false;
    public boolean field8MultilineEnabled = false;
    public boolean field8DropdownEnabled = false;
    public boolean field8FileEnabled = false;
    public String field8Label = "";
    public String docPathEight = null;
    public String field9Label = "";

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
                    if (s.length() == 0) {
                        resetGroup1Items(DyanmicActivity.this);
                        listView_to_update = group1ListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group1Items(DyanmicActivity.this));
                    } else {
                        resetGroup1Items(DyanmicActivity.this);
                        sortedItems = new ArrayList<>(group1Items(DyanmicActivity.this).size());
                        for (int i = 0; i < group1Items(DyanmicActivity.this).size(); i++) {
                            String item = (String) group1Items(DyanmicActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        group1Items(DyanmicActivity.this).clear();
                        setGroup1Items(DyanmicActivity.this, sortedItems);
                        listView_to_update = group1ListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group1Items(DyanmicActivity.this));
                    }
                    listView_to_update.setAdapter(langAdapter);
                    group1Adapter(DyanmicActivity.this).notifyDataSetChanged();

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
                    if (AppData.fieldFiveContents != null && AppData.fieldFiveContents.size() >0){
                        for (int a=0;a<AppData.fieldFiveContents.size();a++){
                            if (AppData.fieldFiveContents.get(a).getName().equals(group1Items(DyanmicActivity.this).get(position))){
                                group1Input(DyanmicActivity.this).setText(AppData.fieldFiveContents.get(a).getName());
                                setGroup1Value(DyanmicActivity.this, AppData.fieldFiveContents.get(a).getValue());
                                selectedValueView(DyanmicActivity.this).setText(AppData.fieldFiveContents.get(a).getValue());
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
    public final String getField7Value() {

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
                    if (s.length() == 0) {
                        resetGroup1ThirdItems(DyanmicActivity.this);
                        listView_to_update = group1ThirdListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group1ThirdItems(DyanmicActivity.this));
                    } else {
                        resetGroup1ThirdItems(DyanmicActivity.this);
                        sortedItems = new ArrayList<>(group1ThirdItems(DyanmicActivity.this).size());
                        for (int i = 0; i < group1ThirdItems(DyanmicActivity.this).size(); i++) {
                            String item = (String) group1ThirdItems(DyanmicActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        group1ThirdItems(DyanmicActivity.this).clear();
                        setGroup1ThirdItems(DyanmicActivity.this, sortedItems);
                        listView_to_update = group1ThirdListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group1ThirdItems(DyanmicActivity.this));
                    }
                    listView_to_update.setAdapter(langAdapter);
                    group1ThirdAdapter(DyanmicActivity.this).notifyDataSetChanged();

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
                    if (AppData.fieldSixContents != null && AppData.fieldSixContents.size() >0){
                        for (int a=0;a<AppData.fieldSixContents.size();a++){
                            if (AppData.fieldSixContents.get(a).getName().equals(group1ThirdItems(DyanmicActivity.this).get(position))){
                                group1ThirdInput(DyanmicActivity.this).setText(AppData.fieldSixContents.get(a).getName());
                                setGroup1ThirdValue(DyanmicActivity.this, AppData.fieldSixContents.get(a).getValue());
                                selectedValueView(DyanmicActivity.this).setText(AppData.fieldSixContents.get(a).getValue());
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

                if(sourceBUseSelected == true)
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
                    if (s.length() == 0) {
                        resetGroup4Items(DyanmicActivity.this);
                        listView_to_update = group4ListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group4Items(DyanmicActivity.this));
                    } else {
                        resetGroup4Items(DyanmicActivity.this);
                        sortedItems = new ArrayList<>(group4Items(DyanmicActivity.this).size());
                        for (int i = 0; i < group4Items(DyanmicActivity.this).size(); i++) {
                            String item = (String) group4Items(DyanmicActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        group4Items(DyanmicActivity.this).clear();
                        setGroup4Items(DyanmicActivity.this, sortedItems);
                        listView_to_update = group4ListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group4Items(DyanmicActivity.this));
                    }
                    listView_to_update.setAdapter(langAdapter);
                    group4Adapter(DyanmicActivity.this).notifyDataSetChanged();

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
                    if (AppData.fieldSevenContents != null && AppData.fieldSevenContents.size() >0){
                        for (int a=0;a<AppData.fieldSevenContents.size();a++){
                            if (AppData.fieldSevenContents.get(a).getName().equals(group4Items(DyanmicActivity.this).get(position))){
                                group4Input(DyanmicActivity.this).setText(AppData.fieldSevenContents.get(a).getName());
                                setGroup4Value(DyanmicActivity.this, AppData.fieldSevenContents.get(a).getValue());
                                selectedValueView(DyanmicActivity.this).setText(AppData.fieldSevenContents.get(a).getValue());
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
                    if (s.length() == 0) {
                        resetGroup5Items(DyanmicActivity.this);
                        listView_to_update = group5ListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group5Items(DyanmicActivity.this));
                    } else {
                        resetGroup5Items(DyanmicActivity.this);
                        sortedItems = new ArrayList<>(group5Items(DyanmicActivity.this).size());
                        for (int i = 0; i < group5Items(DyanmicActivity.this).size(); i++) {
                            String item = (String) group5Items(DyanmicActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase()))
                                sortedItems.add(item);
                        }
                        group5Items(DyanmicActivity.this).clear();
                        setGroup5Items(DyanmicActivity.this, sortedItems);
                        listView_to_update = group5ListView(DyanmicActivity.this);
                        langAdapter = new ArrayAdapter(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, group5Items(DyanmicActivity.this));
                    }
                    listView_to_update.setAdapter(langAdapter);
                    group5Adapter(DyanmicActivity.this).notifyDataSetChanged();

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
                    if (AppData.fieldEightContents != null && AppData.fieldEightContents.size() >0){
                        for (int a=0;a<AppData.fieldEightContents.size();a++){
                            if (AppData.fieldEightContents.get(a).getName().equals(group5Items(DyanmicActivity.this).get(position))){
                                group5Input(DyanmicActivity.this).setText(AppData.fieldEightContents.get(a).getName());
                                setGroup5Value(DyanmicActivity.this, AppData.fieldEightContents.get(a).getValue());
                                selectedValueView(DyanmicActivity.this).setText(AppData.fieldEightContents.get(a).getValue());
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


}
