/*
 * Feeds a RecyclerView one row per LoanInstallment. onCreateViewHolder inflates installment_row,
 * ViewHolder finds its three TextViews, and onBindViewHolder copies that entry's ready-made texts
 * into them unchanged. The caller formats every text and supplies the list, and the row count is
 * the list's size, so an empty list shows no rows.
 */
package com.bravania.repaymentcalculator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one row (number, amount, due date) per installment of a schedule.
 */
class InstallmentAdapter(private val installments: List<LoanInstallment>) :
    RecyclerView.Adapter<InstallmentAdapter.ViewHolder>() {

    /**
     * Finding the TextViews here, once per inflated row, lets onBindViewHolder refill a recycled
     * row without searching its views again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtInstallmentNumber: TextView = itemView.findViewById(R.id.txtInstallmentNumber)
        val txtInstallmentAmount: TextView = itemView.findViewById(R.id.txtInstallmentAmount)
        val txtInstallmentDueDate: TextView = itemView.findViewById(R.id.txtInstallmentDueDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.installment_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val installment = installments[position]
        holder.txtInstallmentNumber.text = installment.installmentNumber
        holder.txtInstallmentAmount.text = installment.installmentAmount
        holder.txtInstallmentDueDate.text = installment.installmentDueDate
    }

    override fun getItemCount(): Int = installments.size
}
