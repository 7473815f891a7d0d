package app.prefs

/**
 * Intent actions, request codes and extra / argument keys shared by the AEPS screens.
 * Java reaches them as ArgumentKeys.INSTANCE.x() and ArgumentKeys.ExtrasKeys.INSTANCE.x().
 */
object ArgumentKeys {

    /** Request code of the location settings dialog. */
    const val LOCATION_SETTINGS_REQUEST = 1000

    /** UIDAI RD service: device info (result extras DNC, DNR, DEVICE_INFO, RD_SERVICE_INFO). */
    fun deviceInfoAction() = "in.gov.uidai.rdservice.fp.INFO"

    /** UIDAI RD service: fingerprint capture (extra PID_OPTIONS, result extra PID_DATA). */
    fun captureAction() = "in.gov.uidai.rdservice.fp.CAPTURE"

    fun deviceInfoRequestCode() = 1001

    fun captureRequestCode() = 1002

    /** AuthenticateActivity started for a result (per transaction 2FA). */
    fun authRequestCode() = 1003

    fun locationRequestCode() = 1004

    /** ScanFingerPrintActivity started for a result by ActionActivity. */
    fun scanRequestCode() = 1005

    object ExtrasKeys {
        // ActionActivity: the menu name of the action (cash withdrawal, balance enquiry, ...)
        fun actionNameExtra() = "action_name"

        // AuthenticateActivity
        fun spKeyExtra() = "sp_key"
        fun type2faExtra() = "type_2fa"
        fun bankIinExtra() = "bank_iin"
        fun hasProviderExtra() = "has_provider"
        fun authStatusExtra() = "auth_status"
        fun authTokenExtra() = "auth_token"

        // ScanFingerPrintActivity
        fun txn2faExtra() = "txn_2fa"
        fun selectedBankExtra() = "selected_bank"
        fun deviceListExtra() = "selected_device"
        fun transactionTypeExtra() = "transaction_type"
        fun customerNumberExtra() = "customer_number"
        fun amountExtra() = "amount"
        fun retryLimitExtra() = "retry_limit"
        fun errorMessageExtra() = "error_message"
        fun successMessageExtra() = "success_message"
        fun resultCodeExtra() = "result_code"

        // DisplayMiniStatementActivity: the ProcessAepsResponse as JSON
        fun processResponseExtra() = "process_response"

        // MessageDialogFragment arguments
        fun messageKey() = "message"
        fun showActionsKey() = "show_actions"
        fun printActionKey() = "print_action"
        fun pdfActionKey() = "pdf_action"
        fun okButtonTextKey() = "ok_button_text"
    }
}
