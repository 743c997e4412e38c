/*
 * Renders MedicationData records as list rows with four text views: start date, drug name, a
 * combined dose/route/frequency line and duration. getView inflates a row only when none is
 * recycled, caching the views in a ViewHolder on the tag. populateList fills them from
 * getItem(position), choosing the name to show and joining the dose, route and frequency into one
 * string. The context is kept because the generic-name label comes from a string resource.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIMedicationAdapter extends ArrayAdapter<MedicationData> {

    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<MedicationData> medications;

    public KMIMedicationAdapter(Context context, int resource, List<MedicationData> medications) {
        super(context, resource, medications);
        this.context = context;
        this.resource = resource;
        this.medications = medications;
        // The inflater is fetched once and reused for every inflated row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MedicationData getItem(int position) {
        return medications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return medications.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            // The holder field genericName is bound to lblTradeName, the view the chosen drug name
            // goes into. All four ids must exist in the resource layout.
            viewHolder.medicationStartDate = (FontedTextView) convertView.findViewById(R.id.lblStartDate);
            viewHolder.genericName = (FontedTextView) convertView.findViewById(R.id.lblTradeName);
            viewHolder.drugDose = (FontedTextView) convertView.findViewById(R.id.lblDrugDose);
            viewHolder.duration = (FontedTextView) convertView.findViewById(R.id.lblDuration);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for every row, new or reused, overwriting all four fields.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        MedicationData medicationData = getItem(position);
        // The start date and duration are passed to setText as returned, without the empty-string
        // substitution used for the other fields.
        viewHolder.medicationStartDate.setText(medicationData.getMedicationStartDate());

        // A non-empty trade name is shown as is. Otherwise a non-empty generic name is inserted
        // into the val_title_generic_name format string, and if both are empty or null the view
        // gets "". For example, trade "" and generic "Amoxicillin" show the formatted generic
        // label.
        viewHolder.genericName.setText(
                medicationData.getTradeName()!=null &&
                !TextUtils.isEmpty(medicationData.getTradeName()) ?
                medicationData.getTradeName() : (
                        medicationData.getGenericName()!=null &&
                !TextUtils.isEmpty(medicationData.getGenericName())
                ? String.format(context.getString(R.string.val_title_generic_name),
                               medicationData.getGenericName() != null ? medicationData.getGenericName() : "")
                        : "")
        );

        // Joins dose, route and frequency. A "/" follows a non-empty dose and precedes a non-empty
        // frequency, and null parts count as "". So "500mg", "Oral", "BID" gives "500mg/Oral/BID";
        // "", "Oral", "" gives "Oral"; and "5ml", null, "TID" gives "5ml//TID".
        StringBuilder sb = new StringBuilder()
                .append(medicationData.getDrugDose()!=null ? medicationData.getDrugDose() : "")
                .append(medicationData.getDrugDose()!=null &&  !TextUtils.isEmpty(medicationData.getDrugDose()) ? "/":"")
                .append(medicationData.getRoute()!=null ? medicationData.getRoute() : "")
                .append(medicationData.getFreq()!=null &&  !TextUtils.isEmpty(medicationData.getFreq()) ? "/":"")
                .append(medicationData.getFreq()!=null ? medicationData.getFreq() : "");
        viewHolder.drugDose.setText(sb.toString());

        viewHolder.duration.setText(medicationData.getDuration());
    }

    /**
     * Holds the four text views of one row so their lookups happen once per inflation.
     */
    private static class ViewHolder {
        public FontedTextView medicationStartDate;
        public FontedTextView genericName;
        public FontedTextView drugDose;
        public FontedTextView duration;
    }
}
