/*
 * Binds a list of DTH plans to RecyclerView rows. Each row has up to four price cards, for 1, 3
 * and 6 months and 1 year, and a card is hidden when its price string is exactly "0". Tapping a
 * card sends that card's price to the listener held in AppConfig.dthPlanListener, then finishes
 * the host Activity. The holder is an inner class, so its clicks read the adapter's plans,
 * listener and context. Errors in binding or clicks are caught, logged and printed, not rethrown.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.quabevex.R;

import logging.ErrorLogger;

import java.util.List;

import session.SessionStore;
import model.DthPlan;
import listener.NumberPickListener;

public class DthPlanAdapter extends RecyclerView.Adapter<DthPlanAdapter.DthPlanViewHolder> {

    /**
     * Tag passed to ErrorLogger before each recorded exception, so logs show which adapter failed.
     */
    public static final String TAG = "DthPlanAdapter";
    /**
     * The item count is plans.size() with no null check, so this list must be non-null by the time
     * the RecyclerView asks for the count.
     */
    public List<DthPlan> plans;
    public final Context context;
    public String category;
    public SessionStore db;

    /**
     * Set from AppConfig.dthPlanListener in the constructor and read again on every click, so a
     * listener registered after the adapter was built is still used.
     */
    public NumberPickListener listener;
    public LayoutInflater flater;

    /**
     * The context must be an Activity: clicks cast it to finish it. With any other Context, onPick
     * still runs first, then the cast throws and is caught and logged, and nothing finishes.
     */
    public DthPlanAdapter(Context context, List<DthPlan> plans, String category) {
        this.context = context;
        this.plans = plans;
        this.category = category;
        db = new SessionStore(context);
        listener = AppConfig.dthPlanListener;
        flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates list_dthplan with attachToRoot false, because the RecyclerView attaches each row
     * itself.
     */
    @Override
    public DthPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_dthplan, parent, false);

        return new DthPlanViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull DthPlanViewHolder holder, final int position) {

        try {
            if (plans.size() > 0) {
                holder.planNameText.setText(plans.get(position).getPlanName());

                // A card shows only when its price is not exactly "0". For example, getOneMonth()
                // "0" hides oneCard, while "199" shows it with AppConfig.rupeePrefix before "199".
                // Both branches set visibility because holders are reused, so a card hidden for
                // one plan must be shown again for the next. A null price throws here, and the
                // rest of the row then stays unbound.
                if (!plans.get(position).getOneMonth().equals("0")) {
                    holder.oneCard.setVisibility(View.VISIBLE);
                    holder.oneMonthText.setText("1 MONTHS");
                    holder.oneMonthPrice.setText(AppConfig.rupeePrefix + plans.get(position).getOneMonth());
                } else {
                    holder.oneCard.setVisibility(View.GONE);
                }

                if (!plans.get(position).getThreeMonths().equals("0")) {
                    holder.threeCard.setVisibility(View.VISIBLE);
                    holder.threeMonthText.setText("3 MONTHS");
                    holder.threeMonthPrice.setText(AppConfig.rupeePrefix + plans.get(position).getThreeMonths());
                } else {
                    holder.threeCard.setVisibility(View.GONE);
                }

                if (!plans.get(position).getSixMonths().equals("0")) {
                    holder.sixCard.setVisibility(View.VISIBLE);
                    holder.sixMonthText.setText("6 MONTHS");
                    holder.sixMonthPrice.setText(AppConfig.rupeePrefix + plans.get(position).getSixMonths());
                } else {
                    holder.sixCard.setVisibility(View.GONE);
                }

                if (!plans.get(position).getOneYear().equals("0")) {
                    holder.yearCard.setVisibility(View.VISIBLE);
                    holder.yearText.setText("1 YEAR");
                    holder.yearPrice.setText(AppConfig.rupeePrefix + plans.get(position).getOneYear());
                } else {
                    holder.yearCard.setVisibility(View.GONE);
                }

                // Description and last-update text are set whether or not any duration card is
                // visible.
                holder.descText.setText(plans.get(position).getDescription());
                holder.lastUpdateText.setText(plans.get(position).getLastUpdate());
            }
        } catch (Exception e) {
            // Logs the tag and records the exception, then prints the trace; the row keeps
            // whatever was bound before the failure.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Inner, not static, so click handling reaches the adapter's current plans list and its
     * context.
     */
    public class DthPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView oneMonthText, threeMonthText, sixMonthText, yearText, oneMonthPrice, threeMonthPrice, sixMonthPrice, yearPrice;
        public TextView planNameText, descText;
        public TextView lastUpdateText;
        public CardView oneCard, threeCard, sixCard, yearCard;

        public DthPlanViewHolder(View view) {
            super(view);
            oneCard = view.findViewById(R.id.one);

            oneMonthText = view.findViewById(R.id.one_month);
            oneMonthPrice = view.findViewById(R.id.one_month_rs);

            threeCard = view.findViewById(R.id.three);
            threeMonthText = view.findViewById(R.id.three_month);
            threeMonthPrice = view.findViewById(R.id.three_month_rs);

            sixCard = view.findViewById(R.id.six);
            sixMonthText = view.findViewById(R.id.six_month);
            sixMonthPrice = view.findViewById(R.id.six_month_rs);

            yearCard = view.findViewById(R.id.oneyear);
            yearText = view.findViewById(R.id.one_year);
            yearPrice = view.findViewById(R.id.one_year_rs);

            planNameText = view.findViewById(R.id.plan_name);
            descText = view.findViewById(R.id.desc);
            lastUpdateText = view.findViewById(R.id.last_update);

            // The click targets are the same four card views stored in oneCard, threeCard, sixCard
            // and yearCard, so a hidden card cannot be tapped.
            view.findViewById(R.id.one).setOnClickListener(this);
            view.findViewById(R.id.three).setOnClickListener(this);
            view.findViewById(R.id.six).setOnClickListener(this);
            view.findViewById(R.id.oneyear).setOnClickListener(this);

        }

        /**
         * The clicked view's id picks which duration's price is sent. For example, tapping the
         * three card sends getThreeMonths() of the plan at getAdapterPosition(). The two other
         * arguments to onPick are always empty strings here.
         */
        @Override
        public void onClick(View view) {
            try {

                switch (view.getId()) {
                    case R.id.one:
                        // Each case checks that the list is non-null and non-empty before indexing
                        // it.
                        if (plans != null && plans.size() > 0) {
                            listener = AppConfig.dthPlanListener;
                            // If no listener is registered the price is dropped, but the Activity
                            // still finishes.
                            if (listener != null) {
                                listener.onPick(plans.get(getAdapterPosition()).getOneMonth(), "", "");
                            }
                            ((Activity) context).finish();
                        }
                        break;
                    case R.id.three:
                        if (plans != null && plans.size() > 0) {
                            listener = AppConfig.dthPlanListener;
                            if (listener != null) {
                                listener.onPick(plans.get(getAdapterPosition()).getThreeMonths(), "", "");
                            }
                            ((Activity) context).finish();
                        }
                        break;
                    case R.id.six:
                        if (plans != null && plans.size() > 0) {
                            listener = AppConfig.dthPlanListener;
                            if (listener != null) {
                                listener.onPick(plans.get(getAdapterPosition()).getSixMonths(), "", "");
                            }
                            ((Activity) context).finish();
                        }
                        break;
                    case R.id.oneyear:
                        if (plans != null && plans.size() > 0) {
                            listener = AppConfig.dthPlanListener;
                            if (listener != null) {
                                listener.onPick(plans.get(getAdapterPosition()).getOneYear(), "", "");
                            }
                            ((Activity) context).finish();
                        }
                        break;
                }
            } catch (Exception e) {
                // A failure while picking or finishing is logged and recorded; the screen then
                // stays open.
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

}
