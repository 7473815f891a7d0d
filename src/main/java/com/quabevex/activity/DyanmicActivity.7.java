package com.quabevex.activity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import logging.ErrorLogger;
import java.util.ArrayList;

import listener.ResponseListener;
import listener.RechargeListener;
import listener.ActionListener;
import data.AppData;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, ActionListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public Context context;
    public TextView ifscLabel, headerLabel;
    public ListView bankList, fieldFourList;
    public ArrayList<String> bankNames, fieldFourNames;
    public ArrayAdapter<String> bankAdapter, filteredAdapter;
    public EditText searchField, bankNameInput, accountNumberInput, fieldFourSearch, field9TextboxInput, field9MultilineInput,
            field6TextboxInput, field6MultilineInput;
    public String field4Label = "", fieldThreeValue, fourSelectedValue, dynamicErrorMsg = "invalid ", pendingValue, placeholder = "",
            fieldFourHint = "";
    public AlertDialog.Builder actionBarToggle;
    public boolean enableFetchBill = false, amountValid = false, field3DropdownEnabled = false, field5DropdownEnabled = false,
            field5Mandatory = false, field6Shown = false, field6TextboxEnabled = false, field6MultilineEnabled = false, field9TextboxEnabled = false,
            field9MultilineEnabled = false, field9DropdownEnabled = false, field9FileEnabled = false, field9Shown = false;

    public String docPathOne = null, docPathTwo = null, docPathThree = null, docPathFour = null, docPathFive = null, docPathSix = null, docPathSeven = null,
            docPathEight = null, docPathNine = null, docPathTen = null;
    public LinearLayout contentLayout, dialogLayout, amountLayout;
    public ImageView clearIcon, docImageTwo, docImageThree, closeIcon, docImageFive, docImageSix, docImageSeven, docImageEight, docImageNine, docImageTen;
    public TextView docLabelOne, docLabelTwo, docLabelThree, docLabelFour, docLabelFive, docLabelSix, docLabelSeven, docLabelEight, docLabelNine, docLabelTen;

    // Value of field nine, read according to its input type
    public final String getEnteredValue() {
        String value = "";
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

    public void showBankPicker(final Context context) {
        try {
            View view = View.inflate(context, com.quabevex.R.layout.abc_unit, null);
            loadFieldNineNames();
            ifscLabel = view.findViewById(com.quabevex.R.id.ifsc_select);
            bankList = view.findViewById(com.quabevex.R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);
            searchField = view.findViewById(com.quabevex.R.id.search_field);
            searchField.setHint(placeholder);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        DyanmicActivity.resetBankList(DyanmicActivity.this);
                        DyanmicActivity.getBankList(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.group2ThirdField(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.resetBankList(DyanmicActivity.this);
                        ArrayList filterList = new ArrayList(DyanmicActivity.group2ThirdField(DyanmicActivity.this).size());
                        for (int i = 0; i < DyanmicActivity.group2ThirdField(DyanmicActivity.this).size(); i++) {
                            String data = (String) DyanmicActivity.group2ThirdField(DyanmicActivity.this).get(i);
                            if (data.toLowerCase().contains(s.toString().toLowerCase())) {
                                filterList.add(data);
                            }
                        }
                        DyanmicActivity.group2ThirdField(DyanmicActivity.this).clear();
                        DyanmicActivity.setBankNames(DyanmicActivity.this, filterList);
                        DyanmicActivity.getBankList(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.group2ThirdField(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getBankAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppData.fieldNineContents != null && AppData.fieldNineContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldNineContents.size(); i++) {
                            if (AppData.fieldNineContents.get(i).getName().equals(DyanmicActivity.group2ThirdField(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getBankNameInput(DyanmicActivity.this).setText(AppData.fieldNineContents.get(i).getName());
                                DyanmicActivity.setFieldThreeValue(DyanmicActivity.this, AppData.fieldNineContents.get(i).getValue());
                                DyanmicActivity.firstRowContainer(DyanmicActivity.this).setText(AppData.fieldNineContents.get(i).getValue());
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        Bitmap bitmapDoc1, bitmapDoc2, bitmapDoc3, bitmapDoc4, bitmapDoc5, bitmapDoc6, bitmapDoc7, bitmapDoc8, bitmapDoc9, bitmapDoc10;
        String encodedImage;
        String realPath;
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage = results.getData();
            super.onActivityResult(requestCode, resultCode, results);
            if (requestCode == 101) {  //Document 1 as image upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelOne.setText(realPath);
                    clearIcon.setImageURI(selectedImage);
                    bitmapDoc1 = ((BitmapDrawable) clearIcon.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc1);
                    docPathOne = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode == RESULT_OK) {
                    try {
                        realPath = getFilePathFromUri(selectedImage);
                        docLabelOne.setText(realPath);
                        docPathOne = normalizePath(selectedImage.getPath());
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
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelTwo.setText(realPath);
                    docImageTwo.setImageURI(selectedImage);
                    bitmapDoc2 = ((BitmapDrawable) docImageTwo.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc2);
                    docPathTwo = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 112) {  //Document 2 as document Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelTwo.setText(realPath);
                    docPathTwo = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelTwo.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 103) {  //Document 3 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelThree.setText(realPath);
                    docImageThree.setImageURI(selectedImage);
                    bitmapDoc3 = ((BitmapDrawable) docImageThree.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc3);
                    docPathThree = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 113) { //Document 3 as document Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelThree.setText(realPath);
                    docPathThree = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelThree.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 104) {  //Document 4 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelFour.setText(realPath);
                    closeIcon.setImageURI(selectedImage);
                    bitmapDoc4 = ((BitmapDrawable) closeIcon.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc4);
                    docPathFour = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 114) { //Document 4 as document Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelFour.setText(realPath);
                    docPathFour = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelFour.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 105) {  //Document 5 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelFive.setText(realPath);
                    docImageFive.setImageURI(selectedImage);
                    bitmapDoc5 = ((BitmapDrawable) docImageFive.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc5);
                    docPathFive = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 115) {
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelFive.setText(realPath);
                    docPathFive = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelFive.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 106) {  //Document 6 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelSix.setText(realPath);
                    docImageSix.setImageURI(selectedImage);
                    bitmapDoc6 = ((BitmapDrawable) docImageSix.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc6);
                    docPathSix = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 116) {
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelSix.setText(realPath);
                    docPathSix = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelSix.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 107) {  //Document 7 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelSeven.setText(realPath);
                    docImageSeven.setImageURI(selectedImage);
                    bitmapDoc7 = ((BitmapDrawable) docImageSeven.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc7);
                    docPathSeven = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 117) {
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelSeven.setText(realPath);
                    docPathSeven = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelSeven.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 108) {  //Document 8 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelEight.setText(realPath);
                    docImageEight.setImageURI(selectedImage);
                    bitmapDoc8 = ((BitmapDrawable) docImageEight.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc8);
                    docPathEight = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 118) {
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelEight.setText(realPath);
                    docPathEight = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelEight.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 109) {  //Document 9 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelNine.setText(realPath);
                    docImageNine.setImageURI(selectedImage);
                    bitmapDoc9 = ((BitmapDrawable) docImageNine.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc9);
                    docPathNine = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 119) {
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelNine.setText(realPath);
                    docPathNine = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelNine.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 1010) {  //Document 10 as image Upload
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelTen.setText(realPath);
                    docImageTen.setImageURI(selectedImage);
                    bitmapDoc10 = ((BitmapDrawable) docImageTen.getDrawable()).getBitmap();
                    encodedImage = encodeBitmap(bitmapDoc10);
                    docPathTen = encodedImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            } else if (requestCode == 1110) {
                try {
                    realPath = getFilePathFromUri(selectedImage);
                    docLabelTen.setText(realPath);
                    docPathTen = normalizePath(selectedImage.getPath());
                    Toast.makeText(this, docLabelTen.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        }
    }

}
