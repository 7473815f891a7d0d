package base;

import android.widget.BaseAdapter;

/**
 * Base of the app's grid and list adapters (HomeGridAdapter, ProviderGridAdapter,
 * BeneficiaryAdapter, TransactionListAdapter). Subclasses keep their own item lists and
 * supply getCount() and getView(); rows are identified by their position, which stays
 * stable for as long as the list is not changed (hasStableIds).
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter {

    // The rows are read from the subclass' own list in getView(); no item object is handed out
    @Override
    public T getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
