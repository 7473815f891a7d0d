/*
 * Shows the plans of one type, chosen by the "type" argument, in a vertical RecyclerView. It
 * filters the plans from the shared list in ItemRegistry.secondItems, which must be filled before
 * the view is built. onCreate sets up the session store, and onCreateView inflates the layout,
 * filters the list and attaches the adapter.
 */
package app.syreren;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;

import java.util.ArrayList;
import java.util.List;

import app.registry.ItemRegistry;
import app.ui2.DthPlanAdapter;
import logging.ErrorLogger;
import session.SessionStore;
import model.DthPlan;

public class SimplePlanFragment extends Fragment {

    public static final String TAG = SimplePlanFragment.class.getSimpleName();
    public String title = "Recharge";
    public View rootView;
    /**
     * Built in onCreate from the hosting activity.
     */
    public SessionStore prefs;

    public SimplePlanFragment() {}


    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden from creation on; onCreateView applies the same setting
        // again each time the view is rebuilt.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        prefs = new SessionStore(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        try {
            // If no arguments were set, getArguments() returns null and this call throws, so
            // control goes to the catch block.
            getArguments().getInt("position");
            String type = getArguments().getString("type");


            // A null or empty registry shows a toast instead of a list.
            if (ItemRegistry.secondItems != null && ItemRegistry.secondItems.size() > 0) {
                List<DthPlan> itemList = new ArrayList<>();
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                for (int i = 0; i < ItemRegistry.secondItems.size(); i++) {
                    // Only exact type matches are kept, for example 3 plans with 2 of type "X"
                    // give the adapter 2 rows; a missing "type" argument is null and matches none.
                    if (ItemRegistry.secondItems.get(i).getType().equals(type)) {
                        itemList.add(ItemRegistry.secondItems.get(i));
                    }
                }

                DthPlanAdapter adapter = new DthPlanAdapter(getActivity(), itemList, type);
                // Tells the RecyclerView that adapter changes do not alter its own size.
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.something_try), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure is printed and sent to ErrorLogger under TAG, and the view is still
            // returned.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
