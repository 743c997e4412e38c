/*
 * Binds a list of SymptomsData to list rows, showing only each symptom's name. The constructor
 * stores the list and an inflater from the context. getView inflates the given layout for a new
 * row and caches its itemText view in a ViewHolder on the row's tag; recycled rows read the holder
 * back instead. populateList writes the name for the current position. getCount and getItem use
 * the symptomList field, so setSymptomMasterData changes both.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.SymptomsData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Show symptom master items
 */
public class SymptomMasterAdapter extends ArrayAdapter<SymptomsData> {
    private Context context;
    private List<SymptomsData> symptomList;
    private int resource;
    private LayoutInflater inflater;

    public SymptomMasterAdapter(Context ctx, int resourceId, int textViewResourceId, List<SymptomsData> objects) {
        // The text view id is passed only to the superclass; rows are filled through
        // R.id.itemText.
        super(ctx, resourceId, textViewResourceId, objects);
        context = ctx;
        resource = resourceId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        symptomList = objects;
    }

    /**
     * Replaces just the list read by getCount and getItem. The superclass still refers to the
     * constructor's list.
     */
    public void setSymptomMasterData(List<SymptomsData> symptomData) {
        this.symptomList = symptomData;
    }

    @Override
    public int getCount() {
        return symptomList.size();
    }

    @Override
    public SymptomsData getItem(int position) {
        return symptomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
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
        SymptomsData symptomsData = getItem(position);

        holder.itemText.setText(symptomsData.getSymptomName());
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
