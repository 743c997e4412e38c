/*
 * Turns drug allergy records into list rows. getCount and getItem read the list passed in
 * directly. getView inflates the row only when no recycled view exists and caches the four labels
 * (generic name, trade name, reaction date and reaction type) in a ViewHolder tag. populateList
 * then writes all four from the item at that position.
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
 * Shows one row per drug allergy: generic name, trade name, date and type of reaction, reading
 * from the list passed in, which the endless adapter extends in place.
 */
public class KMIDrugAllergiesAdapter extends ArrayAdapter<AllergyData> {

    private LayoutInflater inflater;
    private int resource;
    private List<AllergyData> allergyData;

    /**
     * resource is stored because getView inflates it itself; the superclass gets the same list
     * reference.
     */
    public KMIDrugAllergiesAdapter(Context context, int resource, List<AllergyData> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.allergyData = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public AllergyData getItem(int position) {
        return allergyData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so positions are the only row identity.
        return 0;
    }

    @Override
    public int getCount() {
        // The list is read live, so items the caller appends show up once notifyDataSetChanged is
        // called.
        return allergyData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate unattached, look up all
        // four labels once, and keep them in the tag so recycled rows skip four findViewById
        // calls.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.genericName = (FontedTextView) convertView.findViewById(R.id.lblGenericName);
            viewHolder.tradeName = (FontedTextView) convertView.findViewById(R.id.lblTradeName);
            viewHolder.dateOfReaction = (FontedTextView) convertView.findViewById(R.id.lblDateOfReaction);
            viewHolder.reactionType = (FontedTextView) convertView.findViewById(R.id.lblReactionType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        populateList(position, viewHolder);
        return convertView;
    }

    /**
     * All four labels are overwritten on every call, so a recycled row never keeps text from the
     * item it showed before.
     */
    private void populateList(int position, ViewHolder viewHolder) {
        AllergyData allergyData = getItem(position);
        viewHolder.genericName.setText(allergyData.getGenericName());
        viewHolder.tradeName.setText(allergyData.getTradeName());
        // The reaction date string is shown exactly as stored, with no parsing or formatting.
        viewHolder.dateOfReaction.setText(allergyData.getAllergyDate());
        viewHolder.reactionType.setText(allergyData.getTypeOfReaction());
    }

    private static class ViewHolder {
        public FontedTextView genericName;
        public FontedTextView tradeName;
        public FontedTextView dateOfReaction;
        public FontedTextView reactionType;
    }
}
