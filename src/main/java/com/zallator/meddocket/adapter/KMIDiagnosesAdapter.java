/*
 * Turns diagnosis records into list rows. getCount and getItem read the diagnoses list directly.
 * getView inflates the row layout only when no recycled view exists and caches the condition and
 * onset labels in a ViewHolder tag. populateList then fills both labels from the item at that
 * position, for new rows and recycled rows alike.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Shows one row per DiagnosisData with its condition and date of onset, reading from the list
 * passed in, which the endless adapter extends in place.
 */
public class KMIDiagnosesAdapter extends ArrayAdapter<DiagnosisData> {

    private LayoutInflater inflater;
    private int resource;
    private List<DiagnosisData> diagnoses;

    /**
     * resource is stored because getView inflates it itself; the superclass gets the same list
     * reference.
     */
    public KMIDiagnosesAdapter(Context context, int resource, List<DiagnosisData> diagnoses) {
        super(context, resource, diagnoses);
        this.resource = resource;
        this.diagnoses = diagnoses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public DiagnosisData getItem(int position) {
        return diagnoses.get(position);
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
        return diagnoses.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate unattached, find both
        // labels once, and keep them in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.condition = (FontedTextView) convertView.findViewById(R.id.lblCondition);
            viewHolder.dateOfOnset = (FontedTextView) convertView.findViewById(R.id.lblDateOfOnset);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        populateList(position, viewHolder);
        return convertView;
    }

    /**
     * Both labels are overwritten on every call, so a recycled row never shows the previous item's
     * text.
     */
    private void populateList(int position, ViewHolder viewHolder) {
        DiagnosisData diagnosisData = getItem(position);
        viewHolder.condition.setText(diagnosisData.getName());
        // The onset date string is shown exactly as stored, with no parsing or formatting.
        viewHolder.dateOfOnset.setText(diagnosisData.getDateOfOnSet());
    }

    private static class ViewHolder {
        public FontedTextView condition;
        public FontedTextView dateOfOnset;
    }
}
