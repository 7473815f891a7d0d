/*
 * Binds a list of MainMenu items to grid cells. Each cell shows an icon looked up by resource name
 * and a label, and a tap is reported to the listener by the item's name rather than its position.
 */
package com.lordafen.aepssdk.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.data.MainMenu;

import com.quabevex.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {
    public final Context context;
    /**
     * Kept exactly as passed in; getItemCount and onBindViewHolder read it directly, so later
     * changes to the list appear only after the adapter is notified.
     */
    public final List<MainMenu> menus;
    public final OnMenuItemClickListener itemClickListener;

    /**
     * Finds the icon and label views once per inflated cell, so rebinding does not search the view
     * tree again.
     */
    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuImage;
        public TextView menuName;

        /**
         * Throws if the cell layout lacks either id, because each findViewById result is checked
         * for null.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.menuImage);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.menuImage)");
            this.menuImage = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.menuName);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.menuName)");
            this.menuName = (TextView) findViewById2;
        }

        public final ImageView getMenuImage() {
            return this.menuImage;
        }

        public final TextView getMenuName() {
            return this.menuName;
        }
    }

    /**
     * Receives the MainMenu name of the tapped cell; MainActivity uses it to choose which screen
     * to open.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(String name);
    }

    public MainMenuAdapter(Context context, List<MainMenu> list, OnMenuItemClickListener onMenuItemClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "menus");
        Intrinsics.checkNotNullParameter(onMenuItemClickListener, "onMenuItemClickListener");
        this.context = context;
        this.menus = list;
        this.itemClickListener = onMenuItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.menus.size();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates without attaching (false), so the RecyclerView adds the cell itself with its
        // own layout parameters.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.aeps_menu_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new MenuViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final MainMenu mainMenu = this.menus.get(position);
        // getIdentifier maps the item's drawable name to a resource id in this app's package; an
        // unknown name yields 0.
        holder.getMenuImage().setImageResource(this.context.getResources().getIdentifier(mainMenu.getDrawable(), "drawable", this.context.getPackageName()));
        holder.getMenuName().setText(mainMenu.getName());
        // A new listener is set on every bind and captures this position's item, so a recycled
        // cell always reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainMenuAdapter.onMenuItemViewClick(MainMenuAdapter.this, mainMenu, view);
            }
        });
    }

    /**
     * Forwards the captured item's name, not its position, to the listener.
     */
    public static final void onMenuItemViewClick(MainMenuAdapter mainMenuAdapter, MainMenu mainMenu, View view) {
        Intrinsics.checkNotNullParameter(mainMenuAdapter, "this$0");
        Intrinsics.checkNotNullParameter(mainMenu, "$menu");
        mainMenuAdapter.itemClickListener.onMenuItemClick(mainMenu.getName());
    }
}
