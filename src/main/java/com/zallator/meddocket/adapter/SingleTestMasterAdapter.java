/*
 * Binds a list of SingleMasterData to list rows, showing each entry's investigation name. The
 * constructor stores the list and an inflater from the context. getView inflates the given layout
 * for a new row and keeps its itemText view in a ViewHolder on the row's tag, so recycled rows
 * skip the lookup. populateList then writes the name for the current position. getCount and
 * getItem read the singleTestList field, which setSingleTestMasterData can replace.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.SingleMasterData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Show single test master items
 */
public class SingleTestMasterAdapter extends ArrayAdapter<SingleMasterData> {
    private Context context;
    private List<SingleMasterData> singleTestList;
    private int resource;
    private LayoutInflater inflater;

    public SingleTestMasterAdapter(Context ctx, int resourceId, int textViewResourceId, List<SingleMasterData> objects) {
        // textViewResourceId is used only by the superclass; this class finds R.id.itemText
        // itself.
        super(ctx, resourceId, textViewResourceId, objects);
        context = ctx;
        resource = resourceId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        singleTestList = objects;
    }

    /**
     * Only the field read by getCount and getItem changes. The superclass keeps the list passed to
     * the constructor.
     */
    public void setSingleTestMasterData(List<SingleMasterData> singleTestMasterData) {
        this.singleTestList = singleTestMasterData;
    }

    @Override
    public int getCount() {
        return singleTestList.size();
    }

    @Override
    public SingleMasterData getItem(int position) {
        return singleTestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Passing parent without attaching gives the row the parent's layout params while
            // leaving it for the list view to add.
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        populateList(position, holder);
        return convertView;
    }

    private void populateList(int position, ViewHolder holder) {
        SingleMasterData singleMasterData = getItem(position);

        holder.itemText.setText(singleMasterData.getInvestigationName());
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
