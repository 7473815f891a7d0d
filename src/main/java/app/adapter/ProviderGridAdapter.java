/*
 * Supplies grid cells for a list of provider beans, each cell showing an icon and a name. getCount
 * follows the list size, and getView fills one cell per position, reusing a recycled cell's cached
 * views through a ViewHolder stored as the view's tag; any exception while filling is logged under
 * TAG instead of thrown.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevex.R;
import com.quabevex.model.ClickOperatorBean;

import java.util.List;

import base.BaseGridAdapter;
import image.ImageLoader;
import logging.ErrorLogger;

public class ProviderGridAdapter extends BaseGridAdapter<String> {

    public static final String TAG = ProviderGridAdapter.class.getSimpleName();
    public LayoutInflater inflater;
    public List<ClickOperatorBean> items;
    public final Context context;
    public String category;
    public ProgressDialog progressDialog;

    public ProviderGridAdapter(Context context, List<ClickOperatorBean> items, String category) {
        this.context = context;
        this.items = items;
        this.category = category;
        // The dialog is built here with cancelling turned off, so a back press cannot dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list reference is kept rather than copied, so changes to the caller's list show up
        // in this count.
        return items.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {

            // Passing the parent with attachToRoot false keeps the layout params, since the grid
            // attaches the cell itself.
            view = inflater.inflate(R.layout.gridview_layout_op, viewGroup, false);
            holder = new ViewHolder();

            holder.icon = (ImageView) view.findViewById(R.id.android_gridview_image);
            holder.name = (TextView) view.findViewById(R.id.android_gridview_text);

            view.setTag(holder);

        } else {
            // Recycled cells already carry their holder, so the child views are not looked up
            // again.
            holder = (ViewHolder) view.getTag();
        }

        try {

            if (items.size() > 0 && items != null) {

                ImageLoader.load(holder.icon, items.get(i).getProvidericon(), null);
                holder.name.setText(items.get(i).getProvidername());

            }

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);

        }

        return view;

    }

    /**
     * Being static, a holder keeps no reference to the adapter.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
