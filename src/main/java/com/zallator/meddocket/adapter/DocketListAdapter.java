package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zallator.meddocket.model.DocketReportsData;

import java.util.ArrayList;
import java.util.List;

/**
 * The docket's documents by file name, each with a check mark the user toggles by tapping it.
 * Checks are kept by position.
 */
public class DocketListAdapter extends ArrayAdapter<DocketReportsData> {

    private LayoutInflater inflater;
    private int resource;
    private int textViewResourceId;
    private List<Integer> checkedPositions = new ArrayList<Integer>();

    public DocketListAdapter(Context context, int resource, int textViewResourceId, List<DocketReportsData> reports) {
        // The caller's list is shared, so its own adds and removes show after notifyDataSetChanged.
        super(context, resource, textViewResourceId, reports);
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Checks an unchecked position or unchecks a checked one, and redraws the list.
     */
    public void toggleChecked(int position) {
        if (checkedPositions.contains(position)) {
            // Boxing matters: remove(position) with an int would drop the entry at that index, not
            // the value. With checks [5, 2], toggling 2 through remove(2) would throw instead of
            // leaving [5].
            checkedPositions.remove(Integer.valueOf(position));
        } else {
            checkedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    public void clearCheckedItems() {
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so the caller may toggle positions while walking it.
     */
    public List<Integer> getCheckedItemPositions() {
        return new ArrayList<Integer>(checkedPositions);
    }

    /**
     * Items come in the order they were checked, not list order. A checked position at or past the
     * list's size makes getItem throw, so checks must be cleared when the list shrinks.
     */
    public List<DocketReportsData> getCheckedItems() {
        List<DocketReportsData> checkedItems = new ArrayList<DocketReportsData>();
        for (int position : checkedPositions) {
            checkedItems.add(getItem(position));
        }
        return checkedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        CheckedTextView lblFileName = (CheckedTextView) convertView.findViewById(textViewResourceId);
        lblFileName.setText(getItem(position).getFileName());
        // Set on every bind, since a recycled row keeps the check state of the position it last
        // showed.
        lblFileName.setChecked(checkedPositions.contains(position));
        return convertView;
    }
}
