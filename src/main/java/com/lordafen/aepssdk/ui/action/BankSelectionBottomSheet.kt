/*
 * Shows a full-height bottom sheet that lists banks, lets the user narrow the list by typing, and
 * reports the tapped bank to a registered listener. onCreateView binds the views, then
 * onViewCreated fills the adapter from the application-wide bank list, wires the search field and
 * forces the sheet to screen height and the expanded state. Each text change refilters the full
 * list into the adapter. A tap closes the sheet and then calls the listener, if one was set.
 */
package com.lordafen.aepssdk.ui.action

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.data.Bank
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.quabevex.R
import app.aeps.AepsApplication
import java.util.Locale

class BankSelectionBottomSheet : BottomSheetDialogFragment(), BankAdapter.OnBankClickListener {

    /**
     * Optional: a tap without a listener set only dismisses the sheet, because onBankClick checks
     * isInitialized first.
     */
    private lateinit var onBankSelectionListener: OnBankSelectionListener

    lateinit var root: View
    lateinit var bankSelectionBottomSheet: LinearLayout
    lateinit var close: ImageView
    lateinit var bankNameSearchTextField: TextInputLayout
    lateinit var bankRecyclerView: RecyclerView
    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    lateinit var bankAdapter: BankAdapter
    lateinit var banks: List<Bank>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        root = layoutInflater.inflate(R.layout.aeps_bank_selection_sheet, container, false)
        bankSelectionBottomSheet = root.findViewById(R.id.bankSelectionBottomSheet)!!
        close = root.findViewById(R.id.close)!!
        bankNameSearchTextField = root.findViewById(R.id.bankNameSearchTextField)!!
        bankRecyclerView = root.findViewById(R.id.bankRecyclerView)!!
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupSearchField, since filterBanks reads banks and bankAdapter, which
        // would throw UninitializedPropertyAccessException if text changed first.
        setupRecyclerView()

        close.setOnClickListener { dismiss() }

        setupSearchField()

        // Sizing the sheet to the screen height, together with the peek height below, makes it
        // open at full height rather than partly collapsed.
        bankSelectionBottomSheet.apply {
            val params = layoutParams
            params.height = screenHeight
            layoutParams = params
        }

        bottomSheetBehavior = BottomSheetBehavior.from(bankSelectionBottomSheet)
        bottomSheetBehavior.setPeekHeight(screenHeight)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Dismisses before notifying, so the listener runs with the sheet already closing.
     */
    override fun onBankClick(bank: Bank) {
        dismiss()
        if (::onBankSelectionListener.isInitialized) onBankSelectionListener.onBankSelected(bank)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Asks for the keyboard to stay shown while the dialog is open, ready for the search
            // field.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    @SuppressLint("DefaultLocale")
    private fun filterBanks(query: String) {
        val filteredBanks = ArrayList<Bank>()
        for (bank in banks) {
            if (bank.bank_name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
                || bank.bank_sort_name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
            ) {
                filteredBanks.add(bank)
            }
        }
        bankAdapter.updateBanks(filteredBanks)
    }

    /**
     * Full display height from the system resources, not this window's height; it is recomputed on
     * each read.
     */
    private val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    internal fun setOnBankSelectionListener(onBankSelectionListener: OnBankSelectionListener) {
        this.onBankSelectionListener = onBankSelectionListener
    }

    private fun setupRecyclerView() {
        // Kept as the unfiltered source list, so every search starts from all banks, not from the
        // previous result.
        banks = AepsApplication.instance.banks
        val linearLayoutManager = LinearLayoutManager(requireContext())
        bankAdapter = BankAdapter(requireContext(), banks, this)
        bankRecyclerView.layoutManager = linearLayoutManager
        bankRecyclerView.adapter = bankAdapter
    }

    private fun setupSearchField() {
        bankNameSearchTextField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after each edit, so the list follows every keystroke.
            override fun afterTextChanged(s: Editable?) {
                filterBanks(s.toString())
            }
        })
    }

    interface OnBankSelectionListener {
        fun onBankSelected(bank: Bank)
    }

    companion object {
        /**
         * Takes no arguments; the listener is set separately through setOnBankSelectionListener.
         */
        fun newInstance(): BankSelectionBottomSheet {
            return BankSelectionBottomSheet()
        }
    }
}
