package com.quabevex.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.content.Intent;

import app.common.AppConfig;

import com.quabevex.activity.OperatorsActivity;
import org.robolectric.Robolectric;

import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;

import confirm.ConfirmDialog;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the recharge tests: home tiles, grid items by text, dialogs. */
public abstract class RechargeTestBase extends AppTestBase {

    /**
     * Logs the retailer in and starts the operator grid with the Intent the home tile uses
     * (HomeFragment: titleKey, typeParamKey).
     */
    protected OperatorsActivity operators(String type) {
        // Every grid opens under this retailer's login, so the operator set is the same in each
        // test.
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        Intent intent = new Intent(home, OperatorsActivity.class);
        intent.putExtra(AppConfig.titleKey, type);
        intent.putExtra(AppConfig.typeParamKey, type);
        return Robolectric.buildActivity(OperatorsActivity.class, intent).setup().get();
    }

    /** clicks the item of the adapter view whose row shows the text */
    protected static void clickItem(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            if (visibleTexts(adapter.getView(i, null, list)).contains(text)) {
                // Position and id are both passed as i, since the adapter's own ids are not used.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /**
     * setText runs the field's text watchers, as typing would.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** presses Continue on the confirmation dialog */
    protected static void confirm() {
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).continueButton.performClick();
    }

    /** the texts of the latest dialog once it is not the given one */
    protected static List<String> nextDialogTexts(Dialog previous) {
        // Waits until a MessageDialog has replaced the given dialog, so a dialog already showing
        // is not read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() instanceof dialog.MessageDialog);
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
