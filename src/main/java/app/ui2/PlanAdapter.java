/*
 * Binds CategoryItem plans to RecyclerView rows that show price, details, date and a validity
 * section. The validity section shows only when the validity text is non-empty. Tapping a row
 * sends that plan's price string to AppConfig.planListener, read at click time, then finishes the
 * host Activity. Errors in binding or clicks are caught and logged through ErrorLogger.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.quabevex.R;

import logging.ErrorLogger;

import java.util.List;

import session.SessionStore;
import model.CategoryItem;
import listener.NumberPickListener;

/*
* This Plan adapter class populates the list of plans
* */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    /**
     * Must be an Activity, since a click casts it to finish the screen after delivering the price.
     */
    public final Context context;
    public List<CategoryItem> plans;
    public SessionStore db;
    public String planType;

    /**
     * Both listener fields are set from AppConfig.planListener on each click, but only listener is
     * called.
     */
    public NumberPickListener listener;
    public NumberPickListener clickedListener;
    public static final String TAG = "PlanAdapter";
    public LayoutInflater flater;

    /**
     * Takes the initial listener from AppConfig.planListener; clicks read it again, so later
     * registrations still apply.
     */
    public PlanAdapter(Context context, List<CategoryItem> plans, String planType) {
        this.context = context;
        this.plans = plans;
        this.planType = planType;
        db = new SessionStore(context);
        listener = AppConfig.planListener;
        flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates list_plan without attaching it, since the RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_plan, parent, false);

        return new PlanViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, final int position) {

        try {
            if (plans.size() > 0) {
                if (plans != null) {
                    holder.priceText.setText(plans.get(position).getPrice());
                    // The divider, label and value are shown or hidden as one group. For example,
                    // a validity of "28 days" shows all three, and an empty string hides all
                    // three. Both branches set visibility because holders are reused. A null
                    // validity throws here and skips the details and date.
                    if (plans.get(position).getValidity().length() > 0) {
                        holder.dividerView.setVisibility(View.VISIBLE);
                        holder.validityLabelText.setVisibility(View.VISIBLE);
                        holder.validityText.setVisibility(View.VISIBLE);
                        holder.validityText.setText(plans.get(position).getValidity());
                    } else {
                        holder.dividerView.setVisibility(View.GONE);
                        holder.validityLabelText.setVisibility(View.GONE);
                        holder.validityText.setVisibility(View.GONE);
                    }
                    holder.detailsText.setText(plans.get(position).getDetails());
                    holder.dateText.setText(plans.get(position).getDate());
                }
            }
        } catch (Exception e) {
            // Logs the tag and records the exception; the row keeps whatever was already set.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView priceText, detailsText;
        public TextView validityLabelText, validityText;
        public TextView dateText;
        public View dividerView;
        public LinearLayout rootLayout;

        public PlanViewHolder(View view) {
            super(view);
            priceText = view.findViewById(R.id.price);
            dividerView = view.findViewById(R.id.view_line);

            validityLabelText = view.findViewById(R.id.validity_text);
            validityText = view.findViewById(R.id.validity);
            detailsText = view.findViewById(R.id.details);

            dateText = view.findViewById(R.id.date);
            rootLayout = view.findViewById(R.id.liner);

            // Clicks are taken on the liner layout, the same view kept in rootLayout.
            view.findViewById(R.id.liner).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // Only the liner id is handled; any other id does nothing.
                switch (view.getId()) {
                    case R.id.liner:
                        if (plans != null && plans.size() > 0) {
                            listener = AppConfig.planListener;
                            clickedListener = AppConfig.planListener;
                            if (listener != null) {
                                // Sends the price string of the tapped row, with two empty
                                // strings, then finishes even if no listener was registered.
                                listener.onPick(plans.get(getAdapterPosition()).getPrice(), "", "");
                            }
                            ((Activity) context).finish();
                        }
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

}
