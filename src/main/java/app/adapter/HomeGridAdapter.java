package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseGridAdapter;
import com.quabevex.R;
import com.quabevex.model.HomeTabBean;
import logging.ErrorLogger;

import java.util.List;

/**
 * GridView adapter showing the home tabs with icon and name
 */

public class HomeGridAdapter extends BaseGridAdapter<String> {
    public static final String TAG = HomeGridAdapter.class.getSimpleName();
    public final Context context;
    public List<HomeTabBean> homeTabs;
    public LayoutInflater inflater;
    public String selectedTitle;

    public HomeGridAdapter(Context context, List<HomeTabBean> items, String title) {
        this.context = context;
        this.homeTabs = items;
        this.selectedTitle = title;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return homeTabs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;

        // Views are recycled: a new cell is inflated only when there is no old one to reuse, and
        // its two child views are looked up once and kept in a holder set as the view's tag, so
        // reused cells skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_layout_home, parent, false);
            holder = new GridViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.android_gridview_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.android_gridview_text);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Any failure while binding a cell, such as a position outside the list, is logged under
        // TAG, and the view is still returned, so a recycled cell may keep the icon and name of an
        // earlier tab.
        try {
            if (homeTabs.size() > 0 && homeTabs != null) {
                holder.imageView.setImageResource(homeTabs.get(position).getIcon());
                holder.titleText.setText(homeTabs.get(position).getName());
            }
        } catch (Exception ex) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
        }
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the title and icon views of one grid cell, attached to its root view through setTag.
     */
    public static class GridViewHolder {
        public TextView titleText;
        public ImageView imageView;
    }
}
