/*
 * Binds a list of PanelMasterData to list rows, showing only each panel's name. The constructor
 * keeps the list and a LayoutInflater taken from the context. getView inflates a row from the
 * given layout the first time and stores its itemText view in a ViewHolder kept on the row's tag;
 * populateList then fills that view from getItem. getCount and getItem read this class's own list
 * field, not the superclass's item storage, so setPanelMasterData changes what both report.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.PanelMasterData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Show panel master items
 */
public class PanelMasterAdapter extends ArrayAdapter<PanelMasterData> {
    private Context context;
    private List<PanelMasterData> panelList;
    private int resource;
    private LayoutInflater inflater;

    /**
     * textViewResourceId goes only to the superclass; rows built in getView look up R.id.itemText
     * instead.
     */
    public PanelMasterAdapter(Context ctx, int resourceId, int textViewResourceId, List<PanelMasterData> objects) {
        super(ctx, resourceId, textViewResourceId, objects);
        context = ctx;
        resource = resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        panelList = objects;
    }

    /**
     * Only this field is replaced. The superclass still holds the list given to the constructor,
     * so its own add, remove or filter calls act on that list.
     */
    public void setPanelMasterData(List<PanelMasterData> panelMasterData) {
        this.panelList = panelMasterData;
    }

    @Override
    public int getCount() {
        return panelList.size();
    }

    @Override
    public PanelMasterData getItem(int position) {
        return panelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attach set to false gives the row the parent's layout params,
            // and the list view adds the row itself.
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
        PanelMasterData panelMasterData = getItem(position);

        holder.itemText.setText(panelMasterData.getPanelName());
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
