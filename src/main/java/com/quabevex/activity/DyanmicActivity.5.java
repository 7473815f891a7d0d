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
import com.quabevex.model.FieldFourContent;
import com.quabevex.model.FieldTenContent;
import com.quabevex.model.FieldThreeContent;
import com.quabevex.model.FieldTwoContent;

import listener.ActionListener;
import data.AppData;
import logging.ErrorLogger;
import java.util.ArrayList;
import java.util.List;

import listener.RechargeListener;
import listener.ResponseListener;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public TextView titleText;
    public TextView subtitleText;
    public TextView messageText;
    public ArrayList<String> fieldTenNames;
    public ListView fieldTenListView;
    public ArrayAdapter<String> fieldTenAdapter;
    public Context context;
    public EditText fieldFourTextboxInput;
    public LinearLayout fieldTwoTextboxLayout;
    public EditText fieldFourMultilineInput;
    public EditText fieldTwoTextboxInput;
    public TextView fieldTwoTextboxError;
    public LinearLayout fieldTwoMultilineLayout;
    public EditText fieldTwoMultilineInput;
    public String fieldFourSelectedValue;
    public TextView fieldTwoMultilineError;
    public LinearLayout fieldTwoDropdownLayout;
    public ArrayList<String> fieldFourNames;
    public EditText fieldTwoDropdownInput;
    public ListView fieldFourListView;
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
    public AlertDialog.Builder dialogBuilder;
    public EditText searchInput;
    public LinearLayout fieldFiveTextboxLayout;
    public TextView ifscSelectText;
    public EditText fieldFiveTextboxInput;
    public TextView fieldFiveTextboxError;
    public EditText fieldFiveMultilineInput;
    public EditText fieldThreeTextboxInput;
    public EditText fieldThreeMultilineInput;
    public String fieldFiveSelectedValue;
    public ArrayList<String> fieldFiveNames;
    public EditText fieldThreeDropdownInput;
    public ListView fieldFiveListView;
    public String fieldThreeSelectedValue;
    public ArrayAdapter<String> fieldFiveAdapter;
    public ArrayList<String> fieldThreeNames;
    public ListView fieldThreeListView;
    public ArrayAdapter<String> fieldThreeAdapter;
    public TextView headerText;
    public TextView fieldThreeFileLabel;
    public boolean dynamicFieldsEnabled = false;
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

    public void showFieldTenDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldTenNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldTenListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldTenAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldTenNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(fieldTenLabel);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        resetFieldTenNames(DyanmicActivity.this);
                        getFieldTenListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldTenNames(DyanmicActivity.this)));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        resetFieldTenNames(DyanmicActivity.this);
                        ArrayList<String> filteredBankNames = new ArrayList<String>(getFieldTenNames(DyanmicActivity.this).size());

                        for (int k = 0; k < getFieldTenNames(DyanmicActivity.this).size(); k++)
                        {
                            String bank = (String) getFieldTenNames(DyanmicActivity.this).get(k);

                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        getFieldTenNames(DyanmicActivity.this).clear();
                        setFieldTenNames(DyanmicActivity.this, filteredBankNames);
                        getFieldTenListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldTenNames(DyanmicActivity.this)));

                    }


                    getFieldTenAdapter(DyanmicActivity.this).notifyDataSetChanged();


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

                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldTenContents.size(); i++) {
                            if (AppData.fieldTenContents.get(i).getName().equals(getFieldTenNames(DyanmicActivity.this).get(position))) {
                                getFieldTenNameInput(DyanmicActivity.this).setText(AppData.fieldTenContents.get(i).getName());
                                updateFieldTenValue(DyanmicActivity.this, AppData.fieldTenContents.get(i).getValue());
                                getSelectedValueView(DyanmicActivity.this).setText(AppData.fieldTenContents.get(i).getValue());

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

    // Value of field 2 for its active input mode
    public final String getFieldTwoValue() {
        String value = "";
        try {
            if (fieldTwoShown) {
                if (fieldTwoTextboxEnabled) return fieldTwoTextboxInput.getText().toString().trim();
                if (fieldTwoMultilineEnabled) return fieldTwoMultilineInput.getText().toString().trim();
                if (fieldTwoDropdownEnabled) return fieldTwoSelectedValue;
                if (fieldTwoFileEnabled) value = fieldTwoDocPath;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }

    public void showFieldTwoDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldTwoNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldTwoListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldTwoAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldTwoNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(fieldTwoLabel);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        resetFieldTwoNames(DyanmicActivity.this);
                        getFieldTwoListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldTwoNames(DyanmicActivity.this)));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        resetFieldTwoNames(DyanmicActivity.this);

                        ArrayList<String> filteredBankNames = new ArrayList<String>(getFieldTwoNames(DyanmicActivity.this).size());

                        for (int k = 0; k < getFieldTwoNames(DyanmicActivity.this).size(); k++)
                        {
                            String bank = (String) getFieldTwoNames(DyanmicActivity.this).get(k);

                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        getFieldTwoNames(DyanmicActivity.this).clear();
                        setFieldTwoNames(DyanmicActivity.this, filteredBankNames);
                        getFieldTwoListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldTwoNames(DyanmicActivity.this)));

                    }


                    getFieldTwoAdapter(DyanmicActivity.this).notifyDataSetChanged();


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

                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldTwoContents.size(); i++) {
                            if (AppData.fieldTwoContents.get(i).getName().equals(getFieldTwoNames(DyanmicActivity.this).get(position))) {
                                getFieldTwoNameInput(DyanmicActivity.this).setText(AppData.fieldTwoContents.get(i).getName());
                                updateFieldTwoValue(DyanmicActivity.this, AppData.fieldTwoContents.get(i).getValue());
                                getSelectedValueView(DyanmicActivity.this).setText(AppData.fieldTwoContents.get(i).getValue());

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
        String value = "";
        try {
            if (fieldThreeShown) {
                if (fieldThreeTextboxEnabled) return fieldThreeTextboxInput.getText().toString().trim();
                if (fieldThreeMultilineEnabled) return fieldThreeMultilineInput.getText().toString().trim();
                if (fieldThreeDropdownEnabled) return fieldThreeSelectedValue;
                if (fieldThreeFileEnabled) value = fieldThreeDocPath;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }

    public void showFieldThreeDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldThreeNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldThreeListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldThreeAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldThreeNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(fieldThreeLabel);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        resetFieldThreeNames(DyanmicActivity.this);
                        getFieldThreeListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldThreeNames(DyanmicActivity.this)));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        resetFieldThreeNames(DyanmicActivity.this);

                        ArrayList<String> filteredBankNames = new ArrayList<String>(getFieldThreeNames(DyanmicActivity.this).size());

                        for (int k = 0; k < getFieldThreeNames(DyanmicActivity.this).size(); k++)
                        {
                            String bank = (String) getFieldThreeNames(DyanmicActivity.this).get(k);

                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        getFieldThreeNames(DyanmicActivity.this).clear();
                        setFieldThreeNames(DyanmicActivity.this, filteredBankNames);
                        getFieldThreeListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldThreeNames(DyanmicActivity.this)));

                    }


                    getFieldThreeAdapter(DyanmicActivity.this).notifyDataSetChanged();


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

                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldThreeContents.size(); i++) {
                            if (AppData.fieldThreeContents.get(i).getName().equals(getFieldThreeNames(DyanmicActivity.this).get(position))) {
                                getFieldThreeNameInput(DyanmicActivity.this).setText(AppData.fieldThreeContents.get(i).getName());
                                updateFieldThreeValue(DyanmicActivity.this, AppData.fieldThreeContents.get(i).getValue());
                                getSelectedValueView(DyanmicActivity.this).setText(AppData.fieldThreeContents.get(i).getValue());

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
        String value = "";
        try {
            if (fieldFourShown) {
                if (fieldFourTextboxEnabled) return fieldFourTextboxInput.getText().toString().trim();
                if (fieldFourMultilineEnabled) return fieldFourMultilineInput.getText().toString().trim();
                if (fieldFourDropdownEnabled) return fieldFourSelectedValue;
                if (fieldFourFileEnabled) value = fieldFourDocPath;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }

    public void showFieldFourDropdown(Context mContext) {

        try {
            View view = View.inflate(mContext, R.layout.abc_unit, null);
            loadFieldFourNames();

            ifscSelectText = view.findViewById(R.id.ifsc_select);
            fieldFourListView = view.findViewById(R.id.banklist);


            // Adding items to listview
            fieldFourAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, fieldFourNames);

            searchInput = view.findViewById(R.id.search_field);
            searchInput.setHint(fieldFourLabel);

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text

                    if (cs.length() == 0) {
                        //Resetting ArrayList & Listview

                        resetFieldFourNames(DyanmicActivity.this);
                        getFieldFourListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldFourNames(DyanmicActivity.this)));


                    } else {
                        //Reseting Arraylist  values in order Search if User Wrong any Spelling
                        resetFieldFourNames(DyanmicActivity.this);

                        ArrayList<String> filteredBankNames = new ArrayList<String>(getFieldFourNames(DyanmicActivity.this).size());

                        for (int k = 0; k < getFieldFourNames(DyanmicActivity.this).size(); k++)
                        {
                            String bank = (String) getFieldFourNames(DyanmicActivity.this).get(k);

                            if (bank.toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredBankNames.add(bank);
                            }
                        }


                        getFieldFourNames(DyanmicActivity.this).clear();
                        setFieldFourNames(DyanmicActivity.this, filteredBankNames);
                        getFieldFourListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getFieldFourNames(DyanmicActivity.this)));

                    }


                    getFieldFourAdapter(DyanmicActivity.this).notifyDataSetChanged();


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

                    if (contents != null && contents.size() > 0) {

                        for (int i = 0; i < AppData.fieldFourContents.size(); i++) {
                            if (AppData.fieldFourContents.get(i).getName().equals(getFieldFourNames(DyanmicActivity.this).get(position))) {
                                getFieldFourNameInput(DyanmicActivity.this).setText(AppData.fieldFourContents.get(i).getName());
                                updateFieldFourValue(DyanmicActivity.this, AppData.fieldFourContents.get(i).getValue());
                                getSelectedValueView(DyanmicActivity.this).setText(AppData.fieldFourContents.get(i).getValue());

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
        String value = "";
        try {
            if (fieldFiveShown) {
                if (fieldFiveTextboxEnabled) return fieldFiveTextboxInput.getText().toString().trim();
                if (fieldFiveMultilineEnabled) return fieldFiveMultilineInput.getText().toString().trim();
                if (fieldFiveDropdownEnabled) return fieldFiveSelectedValue;
                if (fieldFiveFileEnabled) value = fieldFiveDocPath;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().recordException(e);
            return "";
        }
    }
}
