/*
 * Shows the investigation name of each TrendsData entry in a spinner. The same row layout is used
 * for the closed spinner and its drop-down list. getView and getDropDownView follow identical
 * steps. Each inflates the given layout when no row is recycled, caches the txtInvestigationName
 * label in a ViewHolder on the row's tag, and then calls populateList to write the name for the
 * current position. Count and item lookups read the list kept by the constructor.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.TrendsData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Shows the investigation names of trends
 */
public class TrendsAdapter extends ArrayAdapter<TrendsData> {

    private Context context;
    private int resource;
    /**
     * This field has the same name as the model type. Java resolves it as the field here and as
     * the type in getItem's declaration.
     */
    private List<TrendsData> TrendsData;
    private LayoutInflater inflater;

    public TrendsAdapter(Context ctx, int resourceId, List<TrendsData> objects) {
        super(ctx, resourceId, objects);
        context = ctx;
        resource = resourceId;
        TrendsData = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return TrendsData.size();
    }

    @Override
    public TrendsData getItem(int position) {
        return TrendsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All positions report id 0.
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.InvestigationName = (FontedTextView) convertView.findViewById(R.id.txtInvestigationName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        populateList(position, holder);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.InvestigationName = (FontedTextView) convertView.findViewById(R.id.txtInvestigationName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        populateList(position, holder);

        return convertView;
    }

    private void populateList(int position, ViewHolder holder) {
        TrendsData trendsData = getItem(position);
        holder.InvestigationName.setText(trendsData.getInvestigationName());
    }

    private static class ViewHolder {
        public FontedTextView InvestigationName;
    }
}
