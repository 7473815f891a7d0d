/*
 * Turns a list of MenuAction values into MainMenu entries in the same order. Each entry pairs a
 * label from the app's string resources with a fixed second string. Actions with no case in the
 * switch produce no entry.
 */
package com.lordafen.aepssdk.data;

import android.content.Context;

import com.quabevex.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class DirectLaunchKt {

    /**
     * menus must not hold null, since switching on a null enum throws NullPointerException. An
     * empty list gives an empty result.
     */
    public static final ArrayList<MainMenu> convertToMainMenu(Context context, ArrayList<MenuAction> menus) {
        ArrayList<MainMenu> mainMenus = new ArrayList<>();
        Iterator<MenuAction> iterator = menus.iterator();
        while (iterator.hasNext()) {
            MainMenu mainMenu;
            switch (iterator.next()) {
                // AADHAR_PAY and CASH_WITHDRAWAL share the second argument "aeps_money_withdraw"
                // but get different labels.
                case AADHAR_PAY:

                    mainMenu = new MainMenu(context.getString(R.string.aeps_menu_aadhar_pay), "aeps_money_withdraw");
                    break;
                case BALANCE_ENQUIRY:

                    mainMenu = new MainMenu(context.getString(R.string.aeps_menu_enquiry), "aeps_enquiry");
                    break;
                case CASH_WITHDRAWAL:

                    mainMenu = new MainMenu(context.getString(R.string.aeps_menu_withdrawal), "aeps_money_withdraw");
                    break;
                case EKYC:

                    mainMenu = new MainMenu(context.getString(R.string.aeps_menu_ekyc), "aeps_menu_authenticate");
                    break;
                case MINI_STATEMENT:

                    mainMenu = new MainMenu(context.getString(R.string.aeps_menu_mini_statement), "aeps_mini_statement");
                    break;
                // MOVE_TO_BANK is the only constant that reaches here.
                default:
                    // actions without a menu entry are skipped
                    mainMenu = null;
                    break;
            }
            if (mainMenu != null) {
                mainMenus.add(mainMenu);
            }
        }
        return mainMenus;
    }
}
