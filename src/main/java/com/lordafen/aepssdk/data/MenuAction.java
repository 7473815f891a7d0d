/*
 * Actions a caller can request; convertToMainMenu builds a menu entry for every constant but
 * MOVE_TO_BANK.
 */
package com.lordafen.aepssdk.data;

public enum MenuAction {
    CASH_WITHDRAWAL,
    AADHAR_PAY,
    BALANCE_ENQUIRY,
    MINI_STATEMENT,
    MOVE_TO_BANK,
    EKYC,
}
