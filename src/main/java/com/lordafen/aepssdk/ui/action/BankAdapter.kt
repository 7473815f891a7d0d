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
import d6.DrawableIds
import d6.LayoutIds
import d6.ViewIds
import app.aeps.AepsApplication
import v3.j_2

class BankAdapter(
    private val context: Context,
    private var banks: List<Bank>,
    private val onBankItemClickListener: OnBankClickListener
) : RecyclerView.Adapter<BankAdapter.BankViewHolder>() {

    interface OnBankClickListener {
        fun onBankClick(bank: Bank)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.bankListItem, parent, false)
        return BankViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateBanks(filteredBanks: List<Bank>) {
        banks = filteredBanks
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = banks.size

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = banks[position]
        holder.bankNameView.text = bank.bank_name
        holder.itemView.setOnClickListener { onBankItemClickListener.onBankClick(bank) }

        val pinningConfiguration =
            AepsApplication.aepsConfiguration.sdkConfiguration.sslPinningConfiguration as SslPinningConfiguration
        val domain = "https://${pinningConfiguration.domain}"

        // Bank logos are served from the pinned SDK domain, keyed by bank name
        Glide.with(context)
            .load(domain + "/uploads/banks/" + bank.bank_name + ".jpg")
            .i(j_2.a)
            .Y(DrawableIds.bankPlaceholder)
            .k(DrawableIds.bankPlaceholder)
            .into(holder.bankImageView)
    }

    class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bankNameView: TextView = itemView.findViewById(ViewIds.bankNameTextView)
        val bankImageView: ImageView = itemView.findViewById(ViewIds.bankImageView)
    }
}
