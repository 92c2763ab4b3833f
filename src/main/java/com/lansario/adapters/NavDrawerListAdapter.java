/*
 * Supplies one TextView row per section string for the navigation drawer. The row at selectedIndex
 * gets the active_green background and every other row stays transparent. setSelectedIndex redraws
 * the list, so the highlight moves at once.
 */
package com.lansario.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansario.R;

/**
 * The drawer's list of sections. The selected section's row is marked in active_green.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] sections;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called. An index
     * outside the array highlights no row.
     */
    private int selectedIndex;

    public NavDrawerListAdapter(Context context, String[] sections) {
        this.context = context;
        this.sections = sections;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections.length;
    }

    @Override
    public Object getItem(int position) {
        return sections[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The cast holds because the root of simple_list_item_1 is a TextView.
        TextView textView = (TextView) convertView;
        textView.setText(sections[position]);
        // Rows are recycled, so the background is set on both branches to clear a highlight left
        // from an earlier position.
        textView.setBackgroundColor(position == selectedIndex
                ? context.getResources().getColor(R.color.active_green) : Color.TRANSPARENT);
        return convertView;
    }
}
