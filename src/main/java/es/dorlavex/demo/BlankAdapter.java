/*
 * Adapts a list of maps to a ListView with one row per map, showing each map's id value in the
 * platform's single-line item layout.
 */
package es.dorlavex.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 示例列表适配器：每行显示该项的 "id"
 */
public class BlankAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Map<String, Object>> list;

    public BlankAdapter(Context context, ArrayList<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getItem and getView are not
        // called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new row only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(list.get(position).get("id")));
        return convertView;
    }
}
