/*
 * Shows a bottom sheet listing the AEPS devices from the application's stored settings response
 * and reports the tapped device to a registered listener. onCreateView binds the views, then
 * onViewCreated fills the adapter and opens the sheet expanded with a screen-height peek. A tap
 * dismisses the sheet and then calls the listener, if one was set.
 */
package com.lordafen.aepssdk.ui.action

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.data.AepsDeviceList
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quabevex.R
import app.aeps.AepsApplication

class DeviceSelectionBottomSheet : BottomSheetDialogFragment(), DeviceListAdapter.OnDeviceItemClickListener {

    /**
     * Optional: without a listener, a device tap only dismisses the sheet.
     */
    private lateinit var onDeviceSelectionLister: OnDeviceSelectionListener

    lateinit var root: View
    lateinit var bankSelectionBottomSheet: LinearLayout
    lateinit var close: ImageView
    lateinit var bankRecyclerView: RecyclerView
    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    lateinit var deviceAdapter: DeviceListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = layoutInflater.inflate(R.layout.aeps_device_selection_sheet, container, false)
        bankSelectionBottomSheet = root.findViewById(R.id.bankSelectionBottomSheet)!!
        close = root.findViewById(R.id.close)!!
        bankRecyclerView = root.findViewById(R.id.bankRecyclerView)!!
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        close.setOnClickListener { dismiss() }

        // Unlike the bank sheet, the layout height is not changed here; only the peek height and
        // expanded state are set.
        bottomSheetBehavior = BottomSheetBehavior.from(bankSelectionBottomSheet)
        bottomSheetBehavior.setPeekHeight(screenHeight)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Dismisses first, then notifies, mirroring the bank sheet.
     */
    override fun onDeviceItemClicked(device: AepsDeviceList) {
        dismiss()
        if (::onDeviceSelectionLister.isInitialized) onDeviceSelectionLister.onDeviceSelected(device)
    }


    /**
     * Full display height from the system resources, recomputed on each read.
     */
    private val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    internal fun setOnDeviceSelectionListener(onDeviceSelectionLister: OnDeviceSelectionListener) {
        this.onDeviceSelectionLister = onDeviceSelectionLister
    }

    private fun setupRecyclerView() {
        // The !! throws NullPointerException if settingResponse has not been loaded before the
        // sheet is shown.
        val responseData = AepsApplication.instance.settingResponse!!
        val linearLayoutManager = LinearLayoutManager(requireContext())
        deviceAdapter = DeviceListAdapter(requireContext(), responseData.aepsdevicelist, this)
        bankRecyclerView.layoutManager = linearLayoutManager
        bankRecyclerView.adapter = deviceAdapter
    }

    interface OnDeviceSelectionListener {
        fun onDeviceSelected(device: AepsDeviceList)
    }

    companion object {
        /**
         * Takes no arguments; the listener is set separately through setOnDeviceSelectionListener.
         */
        fun newInstance(): DeviceSelectionBottomSheet {
            return DeviceSelectionBottomSheet()
        }
    }
}
