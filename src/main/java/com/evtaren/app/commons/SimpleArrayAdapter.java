/*
 * An ArrayAdapter that subclasses complete with their own match rule. The full item list is kept
 * aside, each filter pass rebuilds the visible list from it, and publishing swaps the adapter's
 * contents with a single change notice. getFilter creates one filter lazily and reuses it.
 */
package com.evtaren.app.commons;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter whose filter keeps the items that filterObject accepts. The filter text is handed
 * on lower-cased; an empty text shows every item again.
 */
public abstract class SimpleArrayAdapter<T> extends ArrayAdapter<T> {

    private final List<T> originalItems;
    private Filter filter;

    public SimpleArrayAdapter(Context context, int resource, List<T> objects) {
        // The adapter and originalItems each take their own copy, so clear and addAll on the shown
        // list never touch the caller's list or the full set.
        super(context, resource, new ArrayList<>(objects));
        this.originalItems = new ArrayList<>(objects);
    }

    public abstract boolean filterObject(T item, String filter);

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint counts as empty and restores every item. Because only the text is
            // lower-cased, filterObject must lower-case item text itself: typing PC7 arrives as
            // pc7.
            String text = constraint == null ? "" : constraint.toString().toLowerCase();
            List<T> kept = new ArrayList<>();
            // performFiltering runs on the Filter's worker thread and reads only originalItems,
            // never the shown list that the main thread changes.
            for (T item : originalItems) {
                if (text.isEmpty() || filterObject(item, text)) {
                    kept.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With notifying off, clear and addAll don't each redraw the list; the one
            // notifyDataSetChanged afterwards also sets notifying back on.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
