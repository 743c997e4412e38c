/*
 * Shows VaccineData records as list rows with the vaccine name and its date. getView inflates a
 * row from the given layout when no recycled row is offered. It stores both looked-up text views
 * in a ViewHolder on the row's tag, then populateList writes the vaccine and date from
 * getItem(position). A null value becomes empty text.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIVaccinationDueAdapter extends ArrayAdapter<VaccineData> {
    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<VaccineData> vaccineData;

    public KMIVaccinationDueAdapter(Context context, int resource, List<VaccineData> vaccineData) {
        super(context, resource, vaccineData);
        this.context = context;
        this.resource = resource;
        this.vaccineData = vaccineData;
        // The inflater is obtained once here and reused by getView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public VaccineData getItem(int position) {
        return vaccineData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return vaccineData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate only when there is no recycled row. attachToRoot is false since the list adds
        // the row itself.
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            // The resource layout must define lblVaccine and lblDate, or the holder fields are
            // null and populateList throws.
            viewHolder.lblVaccine = (FontedTextView) convertView.findViewById(R.id.lblVaccine);
            viewHolder.lblDate = (FontedTextView) convertView.findViewById(R.id.lblDate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Always runs, so both fields are rewritten for the current position, even on reused rows.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        VaccineData vaccineData = getItem(position);
        // A null vaccine or date is shown as "", which also clears any text left over from a
        // recycled row.
        viewHolder.lblVaccine.setText(vaccineData.getVaccine()!=null ? vaccineData.getVaccine() : "");
        viewHolder.lblDate.setText(vaccineData.getDate() != null ? vaccineData.getDate() : "");
    }

    /**
     * Caches the two text views so each row's ids are searched only once.
     */
    private static class ViewHolder {
        public FontedTextView lblVaccine;
        public FontedTextView lblDate;
    }
}
