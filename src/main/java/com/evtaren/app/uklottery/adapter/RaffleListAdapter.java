/*
 * Shows a list of strings, one per row, with text filtering provided through SimpleArrayAdapter's
 * filterObject hook. Rows use the ViewHolder pattern: a view is inflated only when none is
 * recycled, and bindView sets its text.
 */
package com.evtaren.app.uklottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import com.evtaren.app.commons.SimpleArrayAdapter;
import com.evtaren.app.uklottery.R;

import java.util.List;

public class RaffleListAdapter extends SimpleArrayAdapter<String> implements Filterable {

    public RaffleListAdapter(Context context, List<String> objects) {
        super(context, R.layout.check_lotto_raffle_list_item, objects);
    }

    @Override
    public boolean filterObject(String str, String filterStr) {
        // Matches when the lowercased item contains filterStr. filterStr itself is not lowercased
        // here, so item "ABC12" matches "abc" but not "ABC". Null items never match.
        return str != null && str.toLowerCase().contains(filterStr);
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.check_lotto_raffle_list_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = view.findViewById(android.R.id.text1);
            view.setTag(viewHolder);
        }

        // This rebinds both new and recycled views, so no recycled row keeps stale text.
        bindView(view, index);

        return view;
    }

    public void bindView(View v, int index) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        String item = getItem(index);
        viewHolder.text.setText(item);
    }

    public static class ViewHolder {
        public TextView text;
    }
}
