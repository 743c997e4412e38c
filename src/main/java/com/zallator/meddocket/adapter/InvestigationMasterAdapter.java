/*
 * Builds rows for investigation master entries, each showing an investigation name in its itemText
 * view. getCount and getItem read investigationList, and setInvestigationMasterData replaces it; a
 * notifyDataSetChanged call has to follow so the view redraws with the new count. getView only
 * inflates or recycles the row, keeping its text view in a ViewHolder tag, and leaves the binding
 * to populateList.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.InvestigationData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Show radiology investigation master items
 */
public class InvestigationMasterAdapter extends ArrayAdapter<InvestigationData> {
    /**
     * Used only to get the layout inflater in the constructor.
     */
    private Context context;
    /**
     * Rows come from this list; setInvestigationMasterData swaps it without touching the
     * ArrayAdapter's copy.
     */
    private List<InvestigationData> investigationList;
    private int resource;
    private LayoutInflater inflater;

    /**
     * resourceId is stored because getView inflates it directly; textViewResourceId is passed only
     * to the superclass.
     */
    public InvestigationMasterAdapter(Context ctx, int resourceId, int textViewResourceId, List<InvestigationData> objects) {
        super(ctx, resourceId, textViewResourceId, objects);
        context = ctx;
        resource = resourceId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        investigationList = objects;
    }

    public void setInvestigationMasterData(List<InvestigationData> investigationData) {
        this.investigationList = investigationData;
    }

    @Override
    public int getCount() {
        // Counts the swapped-in list, so the row count changes as soon as
        // setInvestigationMasterData runs, even before any redraw.
        return investigationList.size();
    }

    @Override
    public InvestigationData getItem(int position) {
        return investigationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; positions are the only row identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // With no recycled view, inflate unattached and tag a holder so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder's text is set on both new and recycled rows, so a recycled row never keeps
        // the old item's name.
        populateList(position, holder);
        return convertView;
    }

    /**
     * getItem reads investigationList, so a position past its end throws
     * IndexOutOfBoundsException.
     */
    private void populateList(int position, ViewHolder holder) {
        InvestigationData investigationData = getItem(position);

        holder.itemText.setText(investigationData.getInvestigationName());
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
