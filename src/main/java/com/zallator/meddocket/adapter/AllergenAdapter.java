/*
 * Supplies allergen suggestion rows to an adapter view. getCount and getItem read the allergenList
 * field rather than the list held by ArrayAdapter, so setAllergyData changes what is shown without
 * touching the superclass. getView inflates the row layout only when no recycled view is offered,
 * keeps its itemText view in a ViewHolder stored as the view tag, and writes each item's allergen
 * into it.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * A list of allergen suggestions read from allergenList, which setAllergyData can replace.
 */
public class AllergenAdapter extends ArrayAdapter<AllergyData> {

    private LayoutInflater inflater;
    private int resource;
    private List<AllergyData> allergenList;

    /**
     * resource1 is kept because getView inflates it itself; textViewResourceId goes only to the
     * superclass and is not read here.
     */
    public AllergenAdapter(Context context, int resource1, int textViewResourceId, List<AllergyData> allergenList) {
        super(context, resource1, textViewResourceId, allergenList);
        resource = resource1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allergenList = allergenList;
    }

    /**
     * Replaces only the list getCount and getItem read; notifyDataSetChanged must follow.
     */
    public void setAllergyData(List<AllergyData> allergenList) {
        this.allergenList = allergenList;
    }

    @Override
    public int getCount() {
        // Counts the field list, so after setAllergyData the row count follows the new list, not
        // the one passed to super.
        return allergenList.size();
    }

    @Override
    public AllergyData getItem(int position) {
        return allergenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can be told apart only by position or by getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row to reuse: inflate without attaching,
        // since the list view attaches the row itself, and tag it with a holder so later reuse
        // skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemText.setText(getItem(position).getAllergen());
        return convertView;
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
