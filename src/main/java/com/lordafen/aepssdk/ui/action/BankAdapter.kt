/*
 * Shows a list of banks in a RecyclerView, each row with the bank's name and a logo loaded by
 * Glide, and passes a tapped row's bank to the listener. Callers swap the whole list through
 * updateBanks, which redraws every row.
 */
package com.lordafen.aepssdk.ui.action

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import com.quabevex.R
import app.aeps.AepsApplication
import com.bumptech.glide.load.engine.DiskCacheStrategy

class BankAdapter(
    private val context: Context,
    private var banks: List<Bank>,
    private val onBankItemClickListener: OnBankClickListener
) : RecyclerView.Adapter<BankAdapter.BankViewHolder>() {

    interface OnBankClickListener {
        fun onBankClick(bank: Bank)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.aeps_bank_list_item, parent, false)
        return BankViewHolder(view)
    }

    /**
     * Keeps the given list as the new source and redraws all rows, since no diff is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateBanks(filteredBanks: List<Bank>) {
        banks = filteredBanks
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = banks.size

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = banks[position]
        holder.bankNameView.text = bank.bank_name
        // Set again on every bind, so a recycled row reports the bank it currently shows.
        holder.itemView.setOnClickListener { onBankItemClickListener.onBankClick(bank) }

        val pinningConfiguration =
            AepsApplication.instance.aepsConfiguration.sslPinningConfiguration as SslPinningConfiguration
        val domain = app.common.AppConfig.baseUrl.split("://")[0] + "://${pinningConfiguration.domain}"

        // Bank logos are served from the pinned SDK domain, keyed by bank name
        Glide.with(context)
            .load(domain + "/uploads/banks/" + bank.bank_name + ".jpg")
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.bank_placeholder)
            .error(R.drawable.bank_placeholder)
            .into(holder.bankImageView)
    }

    class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must contain both ids; otherwise creating the holder throws.
         */
        val bankNameView: TextView = itemView.findViewById(R.id.bankNameTextView)!!
        val bankImageView: ImageView = itemView.findViewById(R.id.bankImageView)!!
    }
}
