/*
 * Shows a list of draws, one row per draw with its date string. The adapter keeps its own
 * reference to the list passed in, and count, item and position all come from that list. getView
 * inflates a row only when no recycled view is given, caches its text view in a ViewHolder tag,
 * and then bindView fills it in.
 */
package com.evtaren.app.uklottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evtaren.app.uklottery.R;
import com.evtaren.app.uklottery.core.Draw;

import java.util.Collections;
import java.util.List;

public class DrawDatesAdapter extends ArrayAdapter<Draw> implements Filterable {
    public List<Draw> draws = Collections.emptyList();
    public final Object lock = new Object();

    @Override
    public int getCount() {
        return draws.size();
    }

    public DrawDatesAdapter(Context context, List<Draw> draws) {
        super(context, R.layout.draw_dates_list, draws);
        this.draws = draws;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.draw_dates_list_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = view.findViewById(android.R.id.text1);
            view.setTag(viewHolder);
        }

        // This runs for fresh and recycled rows alike, so a reused view is always rebound to the
        // current index.
        bindView(view, index);

        return view;
    }

    @Override
    public Draw getItem(int position) {
        return draws.get(position);
    }

    @Override
    public int getPosition(Draw result) {
        // Returns -1 when either the list or the draw is null. Otherwise it uses indexOf, which
        // also gives -1 for a draw not in the list.
        return draws == null || result == null ? -1 : draws.indexOf(result);
    }

    public void bindView(View v, int index) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        Draw item = getItem(index);
        viewHolder.text.setText(item.getDrawDateStr());
    }

    public static class ViewHolder {
        public TextView text;
    }
}
