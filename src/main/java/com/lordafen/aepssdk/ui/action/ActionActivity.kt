/*
 * onCreate turns the action-name extra into a MenuAction, and every later step branches on that
 * value. The two bottom sheets report back through onBankSelected and onDeviceSelected, which fill
 * selectedBank and selectedDevice. The chosen device is also saved in SharedPref as JSON, so it is
 * picked again on the next visit. proceed checks the inputs in a fixed order and starts the scan
 * for a result. onActivityResult reads a success from AepsApplication.instance.processAepsResponse
 * rather than from the returned intent. showMessage shows the outcome in a dialog whose OK button
 * closes this screen only after a success.
 */
package com.lordafen.aepssdk.ui.action

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.aeps.AepsApplication
import app.prefs.ArgumentKeys
import app.prefs.SharedPref
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.lordafen.aepssdk.data.AepsDeviceList
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.MenuAction
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity
import com.quabevex.R

/**
 * One AEPS action of the menu (cash withdrawal, Aadhaar Pay, balance enquiry, mini statement):
 * the customer's Aadhaar number, the amount (withdrawal and Aadhaar Pay only), the bank and the
 * fingerprint device are chosen here; ScanFingerPrintActivity then captures the fingerprint and
 * runs the transaction, and its outcome is shown (the mini statement on its own screen).
 */
class ActionActivity : AppCompatActivity(),
    BankSelectionBottomSheet.OnBankSelectionListener,
    DeviceSelectionBottomSheet.OnDeviceSelectionListener {

    /**
     * If the extra is missing, toString() on the null gives "null". That matches no menu string,
     * so the action falls back to CASH_WITHDRAWAL.
     */
    private var actionName = ""
    private var action = MenuAction.CASH_WITHDRAWAL
    /**
     * Both stay null until a sheet reports a choice, or until a device is restored in onCreate;
     * proceed stops while either is null.
     */
    private var selectedBank: Bank? = null
    private var selectedDevice: AepsDeviceList? = null

    /**
     * Each view is looked up on first use, so none may be touched before setContentView. The !!
     * throws if the id is missing from the layout.
     */
    private val close: ImageView by lazy { findViewById<ImageView>(R.id.close)!! }
    private val titleTextView: TextView by lazy { findViewById<TextView>(R.id.titleTextView)!! }
    private val aadhaarTextField: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.aadhaarTextField)!! }
    private val amountTextField: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.amountTextField)!! }
    private val bankTextView: TextView by lazy { findViewById<TextView>(R.id.bankTextView)!! }
    private val deviceTextView: TextView by lazy { findViewById<TextView>(R.id.deviceTextView)!! }
    private val termsCheckBox: CheckBox by lazy { findViewById<CheckBox>(R.id.termsCheckBox)!! }
    private val proceedButton: Button by lazy { findViewById<Button>(R.id.proceedButton)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_action)
        actionName = intent.getStringExtra(ArgumentKeys.ExtrasKeys.actionNameExtra()).toString()
        action = actionOf(actionName)
        titleTextView.text = actionName
        // The amount field is hidden for balance enquiry and mini statement, and proceed then
        // skips the amount check.
        amountTextField.visibility = if (needsAmount()) View.VISIBLE else View.GONE

        // A missing settings response or empty terms hides the checkbox. proceed only requires the
        // tick while the box is visible.
        val terms = AepsApplication.instance.settingResponse?.aepsterms
        if (terms.isNullOrEmpty()) {
            termsCheckBox.visibility = View.GONE
        } else {
            termsCheckBox.text = terms
        }

        // the device used last time is chosen again
        val lastDevice = SharedPref.requireInstance().getValue(SharedPref.Key.LAST_SELECTED_DEVICE)
        // Restoring goes through onDeviceSelected, so the same JSON is written back to SharedPref.
        if (!lastDevice.isNullOrEmpty()) {
            onDeviceSelected(Gson().fromJson(lastDevice, AepsDeviceList::class.java))
        }

        close.setOnClickListener { finish() }
        bankTextView.setOnClickListener { showBankSelection() }
        deviceTextView.setOnClickListener { showDeviceSelection() }
        proceedButton.setOnClickListener { proceed() }
    }

    /**
     * The name must equal one of the menu strings exactly. Any other text, including the
     * cash-withdrawal label itself, falls to CASH_WITHDRAWAL.
     */
    private fun actionOf(name: String): MenuAction {
        return when (name) {
            getString(R.string.aeps_menu_aadhar_pay) -> MenuAction.AADHAR_PAY
            getString(R.string.aeps_menu_enquiry) -> MenuAction.BALANCE_ENQUIRY
            getString(R.string.aeps_menu_mini_statement) -> MenuAction.MINI_STATEMENT
            else -> MenuAction.CASH_WITHDRAWAL
        }
    }

    private fun needsAmount(): Boolean {
        return action == MenuAction.CASH_WITHDRAWAL || action == MenuAction.AADHAR_PAY
    }

    /** The provider's service key of the action. */
    private fun spKey(): String {
        // For example, BALANCE_ENQUIRY sends "BAP", while CASH_WITHDRAWAL reaches the else branch
        // and sends "WAP".
        return when (action) {
            MenuAction.AADHAR_PAY -> "WAPY"
            MenuAction.BALANCE_ENQUIRY -> "BAP"
            MenuAction.MINI_STATEMENT -> "SAP"
            else -> "WAP"
        }
    }

    private fun showBankSelection() {
        val sheet = BankSelectionBottomSheet.newInstance()
        // The listener is set before show, so the sheet's choice comes back to onBankSelected.
        sheet.setOnBankSelectionListener(this)
        sheet.show(supportFragmentManager, "bankSelectionBottomSheet")
    }

    private fun showDeviceSelection() {
        val sheet = DeviceSelectionBottomSheet.newInstance()
        sheet.setOnDeviceSelectionListener(this)
        sheet.show(supportFragmentManager, "deviceSelectionBottomSheet")
    }

    override fun onBankSelected(bank: Bank) {
        selectedBank = bank
        bankTextView.text = bank.bank_name
    }

    override fun onDeviceSelected(device: AepsDeviceList) {
        selectedDevice = device
        deviceTextView.text = device.name
        // The device is saved on each choice, so the latest one is what onCreate restores next
        // time.
        SharedPref.requireInstance().putValue(SharedPref.Key.LAST_SELECTED_DEVICE, Gson().toJson(device))
    }

    private fun proceed() {
        // If a field has no EditText, the safe call gives null and toString() turns it into
        // "null", which fails the 12-digit check below.
        val aadhaar = aadhaarTextField.editText?.text.toString().trim()
        val amount = amountTextField.editText?.text.toString().trim()
        // Old errors are cleared first, so only the first failing check shows an error.
        aadhaarTextField.error = null
        amountTextField.error = null
        // trim only removes spaces at the ends, so "1234 5678 9012" is 14 characters long and is
        // rejected.
        if (aadhaar.length != 12 || !aadhaar.all { it.isDigit() }) {
            aadhaarTextField.error = "Enter the customer's 12 digit Aadhaar number"
            return
        }
        // Text that does not parse counts as 0.0. For example "abc" and "0" are both rejected, but
        // "0.5" passes.
        if (needsAmount() && (amount.toDoubleOrNull() ?: 0.0) <= 0.0) {
            amountTextField.error = "Enter the amount"
            return
        }
        val bank = selectedBank
        if (bank == null) {
            Toast.makeText(this, "Please select the bank", Toast.LENGTH_SHORT).show()
            return
        }
        val device = selectedDevice
        if (device == null) {
            Toast.makeText(this, "Please select the device", Toast.LENGTH_SHORT).show()
            return
        }
        // The checks run in this order: Aadhaar, amount, bank, device, terms. The first failure
        // stops proceed.
        if (termsCheckBox.visibility == View.VISIBLE && !termsCheckBox.isChecked) {
            Toast.makeText(this, "Please check terms", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, ScanFingerPrintActivity::class.java).apply {
            putExtra(ArgumentKeys.ExtrasKeys.txn2faExtra(), needsAmount())
            putExtra(ArgumentKeys.ExtrasKeys.spKeyExtra(), spKey())
            putExtra(ArgumentKeys.ExtrasKeys.selectedBankExtra(), Gson().toJson(bank))
            putExtra(ArgumentKeys.ExtrasKeys.deviceListExtra(), Gson().toJson(device))
            putExtra(ArgumentKeys.ExtrasKeys.transactionTypeExtra(), this@ActionActivity.action.name)
            putExtra(ArgumentKeys.ExtrasKeys.customerNumberExtra(), aadhaar)
            // The amount-needing actions set the 2FA flag to true and pass the entered amount. The
            // others pass false and "0". transactionType carries the enum name, for example
            // "MINI_STATEMENT".
            putExtra(ArgumentKeys.ExtrasKeys.amountExtra(), if (needsAmount()) amount else "0")
            putExtra(ArgumentKeys.ExtrasKeys.retryLimitExtra(), 3)
        }
        // The outcome comes back to onActivityResult under scanRequestCode() (1005).
        startActivityForResult(intent, ArgumentKeys.scanRequestCode())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored after the superclass has handled them.
        if (requestCode != ArgumentKeys.scanRequestCode()) {
            return
        }
        when (resultCode) {
            // The intent data is not read on success. If processAepsResponse is null, showResult
            // shows the generic error text.
            Activity.RESULT_OK -> showResult(AepsApplication.instance.processAepsResponse)
            // RESULT_FIRST_USER always maps to this fixed message. Any other code, such as
            // RESULT_CANCELED, shows the error extra only when it is present and non-empty, and
            // otherwise shows nothing.
            Activity.RESULT_FIRST_USER -> showMessage("2 factor authentication failed", null)
            else -> {
                val error = data?.getStringExtra(ArgumentKeys.ExtrasKeys.errorMessageExtra())
                if (!error.isNullOrEmpty()) {
                    showMessage(error, null)
                }
            }
        }
    }

    private fun showResult(response: ProcessAepsResponse?) {
        if (response == null) {
            showMessage(getString(R.string.aeps_something_went_wrong), null)
            return
        }
        // A failed mini statement does not open its own screen; it falls through to the plain
        // message below.
        if (response.statuscode == "SUCCESS" && action == MenuAction.MINI_STATEMENT) {
            DisplayMiniStatementActivity.start(this, Gson().toJson(response))
            return
        }
        val message = StringBuilder(response.status.toString())
        val data = response.data as com.lordafen.aepssdk.data.ResponseData?
        if (response.statuscode == "SUCCESS" && data != null) {
            message.append("\nBank: ").append(data.bankName)
            if (needsAmount()) {
                message.append("\nAmount: ₹").append(data.transactionValue)
            }
            message.append("\nA/c balance: ₹").append(data.bankAccountBalance)
            message.append("\nRef no: ").append(data.ipayId)
        }
        // The response is passed as the receipt only on success, which turns on the dialog's print
        // and PDF actions.
        showMessage(message.toString(), if (response.statuscode == "SUCCESS") response else null)
    }

    private fun showMessage(message: String, receipt: ProcessAepsResponse?) {
        // With no receipt, show-actions is false and both URLs become the text "null" through
        // toString().
        val dialog = MessageDialogFragment.Companion.newInstance(
            message,
            receipt != null,
            receipt?.printurl.toString(),
            receipt?.pdfurl.toString(),
            "OK"
        )
        dialog.setOnDialogOkButtonListener(object : MessageDialogFragment.OnDialogOkButtonListener {
            override fun onOkButtonClicked() {
                // Only a successful transaction closes the screen. After an error the user stays
                // on it to correct the input and try again.
                if (receipt != null) {
                    finish()
                }
            }
        })
        dialog.show(supportFragmentManager, "displayMessageDialog")
    }

    /** Starts the screen of one AEPS action, named as in the menu. */
    class Starter {
        /**
         * An unknown name opens the screen as a cash withdrawal (see actionOf).
         */
        fun start(context: Context, name: String) {
            val intent = Intent(context, ActionActivity::class.java)
            intent.putExtra(ArgumentKeys.ExtrasKeys.actionNameExtra(), name)
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmField
        val starter = Starter()
    }
}
