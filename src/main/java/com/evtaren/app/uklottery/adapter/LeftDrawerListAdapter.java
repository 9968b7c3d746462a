/*
 * Supplies rows to a drawer list from an array of DrawerData entries. Each row is built from one
 * entry's label, optional icon and spacer flag.
 */
package com.evtaren.app.uklottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtaren.app.uklottery.R;
import com.evtaren.app.uklottery.UkLottoActivity;

public class LeftDrawerListAdapter extends BaseAdapter {
    /**
     * One drawer row. display is its label, iconRes is an optional drawable resource id, and
     * hasSpacer makes the spacer view visible.
     */
    public static class DrawerData {
        public String display;
        public String url;
        public Integer iconRes;
        public boolean hasSpacer;
    }

    public UkLottoActivity activity;
    public final DrawerData[] drawers;
    public LayoutInflater inflater;

    public LeftDrawerListAdapter(UkLottoActivity activity) {
        this.activity = activity;
        this.drawers = new DrawerData[]{};
    }

    @Override
    public int getCount() {
        return drawers.length;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < 0 || position >= drawers.length ? null : drawers[position];
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position in the array.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;

        // Every call inflates a fresh row and ignores the recycled view. Because of this, the
        // spacer and icon, which are only changed when needed, start from the layout's defaults
        // each time.
        inflater = (LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemView = inflater.inflate(R.layout.drawer_list_item, viewGroup, false);

        DrawerData data = drawers[position];

        if (data.hasSpacer) {
            TextView spacer = itemView.findViewById(R.id.spacer);
            spacer.setVisibility(View.VISIBLE);
        }

        TextView nameTextView = itemView.findViewById(android.R.id.text1);
        nameTextView.setText(data.display);

        // A null icon resource leaves the icon view exactly as the layout defines it.
        if (data.iconRes != null) {
            ImageView iconImageView = itemView.findViewById(R.id.icon);
            iconImageView.setBackgroundResource(data.iconRes);
        }

        return itemView;
    }
}
