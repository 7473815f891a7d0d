/*
 * Shows an AEPS mini statement, received as JSON through the launching intent, as a list of
 * entries with the closing balance. start builds that intent. onCreate inflates the layout, parses
 * the JSON into processAepsResponse, and then wires the buttons and the list, which all read that
 * parsed response. The print button shares a snapshot of the layout as an image, while the other
 * two buttons open the response's print and PDF URLs externally.
 */
package com.lordafen.aepssdk.ui.statement

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.prefs.ArgumentKeys
import app.prefs.ExternalOpener

import com.lordafen.aepssdk.data.ProcessAepsResponse

import com.quabevex.R

import adapter.StatementAdapter

import com.google.gson.Gson

import java.io.ByteArrayOutputStream

class DisplayMiniStatementActivity : AppCompatActivity() {
    /**
     * Each view is looked up lazily on first use, which happens only after setContentView in
     * onCreate. Touching one earlier would find nothing and fail on the non-null assertion.
     */
    val close: ImageView by lazy { findViewById<ImageView>(R.id.close)!! }
    private val headerTextView: TextView by lazy { findViewById<TextView>(R.id.headerTextView)!! }
    val printLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.printLayout)!! }
    private val buttonLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.buttonLayout)!! }
    val statementRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.statementRecyclerView)!! }
    private val headerLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.headerLayout)!! }

    val closingAmountTextView: TextView by lazy { findViewById<TextView>(R.id.closingAmountTextView)!! }
    val printButton: Button by lazy { findViewById<Button>(R.id.printButton)!! }
    val buttonPrint: Button by lazy { findViewById<Button>(R.id.buttonPrint)!! }
    val buttonPdf: Button by lazy { findViewById<Button>(R.id.buttonPdf)!! }

    /**
     * Assigned once in onCreate, then read by the list setup and by the print and PDF buttons.
     */
    lateinit var processAepsResponse: ProcessAepsResponse
    lateinit var statementAdapter: StatementAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_mini_statement)
        // Must come before setupRecyclerView, which reads processAepsResponse.data and would
        // otherwise hit an uninitialized lateinit property.
        parseResponseFromIntent()
        bindClickListeners()
        setupRecyclerView()
        bindCloseButton()
    }

    // Renders the view into a bitmap through its drawing cache.
    fun captureBitmap(screenView: View): Bitmap {
        // With the drawing cache on, drawingCache holds a rendered image of the view. The returned
        // bitmap is built from it before caching is turned off again.
        screenView.isDrawingCacheEnabled = true
        val bm: Bitmap = android.graphics.Bitmap.createBitmap(screenView.drawingCache)
        screenView.isDrawingCacheEnabled = false
        return bm
    }

    fun parseResponseFromIntent() {
        val data = Gson().fromJson(
            intent.getStringExtra(ArgumentKeys.ExtrasKeys.processResponseExtra()),
            ProcessAepsResponse::class.java
        )

        this.processAepsResponse = data
        Log.d("Sample", data.toString())


    }

    fun bindCloseButton() {
        close.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this@DisplayMiniStatementActivity)
        val data = this@DisplayMiniStatementActivity.processAepsResponse.data

        // The balance is appended as-is after a rupee sign, so a bankAccountBalance that prints as
        // 1500.00 shows as ₹1500.00.
        closingAmountTextView.text = "₹" + data.bankAccountBalance
        statementAdapter = StatementAdapter(this, data.miniStatement)
        statementRecyclerView.layoutManager = layoutManager
        statementRecyclerView.adapter = statementAdapter
    }


    fun bindClickListeners() {
        printButton.setOnClickListener {
            // Snapshots printLayout as it is currently drawn and hands the image to shareBitmap.
            shareBitmap(captureBitmap(printLayout))
        }
        buttonPrint.setOnClickListener {
            ExternalOpener.open(this, processAepsResponse.printurl)
        }
        buttonPdf.setOnClickListener {
            ExternalOpener.open(this, processAepsResponse.pdfurl)
        }
    }


    fun shareBitmap(bitmap: Bitmap) {

        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // Saves the bitmap to the device image store under the title AccountStatement. The
            // returned content URI string becomes the shared stream.
            val path = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                "AccountStatement",
                null
            )

            val uri = Uri.parse(path)

            val intentShare = Intent()
            intentShare.action = (Intent.ACTION_SEND)
            // The intent is limited to one named package, and the flag below lets the receiver
            // read the image URI.
            intentShare.setPackage("com.whatsapp")
            intentShare.putExtra(Intent.EXTRA_TEXT, "Account Statement")
            intentShare.putExtra(Intent.EXTRA_STREAM, uri)
            intentShare.type = "image/*"
            intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intentShare, "Share with"))
        } catch (exception: Exception) {
            Log.e("Error on sharing", "$exception ")
            Toast
                .makeText(
                    this@DisplayMiniStatementActivity,
                    "App not Installed",
                    Toast.LENGTH_SHORT
                )
                .show()
        }
    }

    companion object {
        /**
         * data must be the JSON form of a ProcessAepsResponse, since onCreate parses it back with
         * Gson under the same extra key.
         */
        fun start(context: Context, data: String) {
            val intent = Intent(context, DisplayMiniStatementActivity::class.java).apply {
                putExtra(ArgumentKeys.ExtrasKeys.processResponseExtra(), data)
            }
            context.startActivity(intent)
        }
    }
}
