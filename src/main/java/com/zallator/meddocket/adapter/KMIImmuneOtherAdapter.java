/*
 * Lists OtherImmunization records, each row showing a name, a dose and an entry date. getView
 * inflates a row from the given layout only when no recycled row is passed in. It finds the three
 * text views once and stores them in a ViewHolder in the row's tag, then populateList fills them
 * from getItem(position). A null value is displayed as empty text. The row count and items come
 * from the list given to the constructor.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.OtherImmunization;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIImmuneOtherAdapter extends ArrayAdapter<OtherImmunization> {
    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<OtherImmunization> otherImmunizations;

    public KMIImmuneOtherAdapter(Context context, int resource, List<OtherImmunization> otherImmunizations) {
        super(context, resource, otherImmunizations);
        this.context = context;
        this.resource = resource;
        this.otherImmunizations = otherImmunizations;
        // The inflater is obtained once and kept for all later inflations in getView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public OtherImmunization getItem(int position) {
        return otherImmunizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return otherImmunizations.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate only when the list has no row to recycle. attachToRoot is false so the list
        // stays the one that adds the row.
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            // The name goes into the view with id lblDateOfReaction, the dose into lblAllergen and
            // the entry date into lblReactionType. The layout passed as resource must define all
            // three ids, or the matching holder field is null.
            viewHolder.name = (FontedTextView) convertView.findViewById(R.id.lblDateOfReaction);
            viewHolder.dose = (FontedTextView) convertView.findViewById(R.id.lblAllergen);
            viewHolder.dateOfEntry = (FontedTextView) convertView.findViewById(R.id.lblReactionType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for both fresh and recycled rows, and every field is rewritten.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        OtherImmunization otherImmunization = getItem(position);
        // Each getter is called twice. A null value becomes "", which also clears text left in a
        // recycled row.
        viewHolder.name.setText(otherImmunization.getName()!=null ?
        otherImmunization.getName() :"");
        viewHolder.dose.setText(otherImmunization.getDose()!=null ?
                otherImmunization.getDose() : "");
        viewHolder.dateOfEntry.setText(otherImmunization.getDateOfEntry()!=null ?
        otherImmunization.getDateOfEntry() :  "");
    }

    /**
     * Keeps the three looked-up text views with the row, so each id is searched only once per
     * inflation.
     */
    private static class ViewHolder {
        public FontedTextView name;
        public FontedTextView dose;
        public FontedTextView dateOfEntry;
    }
}
