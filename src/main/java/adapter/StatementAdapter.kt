/*
 * Shows an AEPS mini statement as a list, one row per MiniStatement with its date, transaction
 * type, amount and narration. Rows are inflated from aeps_mini_statement_item, and
 * StatementViewHolder resolves the four TextViews once, so binding only copies values. The list is
 * fixed at construction, and its size is the row count.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.data.MiniStatement
import com.quabevex.R

/** Rows of an AEPS mini statement: date, type (Cr / Dr), amount and narration of each entry. */
class StatementAdapter(
    private val context: Context,
    private val statements: List<MiniStatement>
) : RecyclerView.Adapter<StatementAdapter.StatementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder {
        // Inflates with the adapter's context and passes false, so the parent is used only for
        // layout params; RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.aeps_mini_statement_item, parent, false)
        return StatementViewHolder(view)
    }

    override fun getItemCount(): Int = statements.size

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        val statement = statements[position]
        holder.dateTextView.text = statement.date
        holder.txnTypeTextView.text = statement.txnType
        // The amount is joined after the rupee sign as-is, with no number formatting.
        holder.amountTextView.text = "₹" + statement.amount
        holder.narrationTextView.text = statement.narration
    }

    class StatementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing id fail with a NullPointerException when the holder is created,
         * not later when a row is bound.
         */
        val dateTextView: TextView = itemView.findViewById(R.id.statementDateTextView)!!
        val txnTypeTextView: TextView = itemView.findViewById(R.id.statementTypeTextView)!!
        val amountTextView: TextView = itemView.findViewById(R.id.statementAmountTextView)!!
        val narrationTextView: TextView = itemView.findViewById(R.id.statementNarrationTextView)!!
    }
}
