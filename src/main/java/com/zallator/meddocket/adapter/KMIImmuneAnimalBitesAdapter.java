/*
 * Shows AnimalBites records as list rows with two text views, one for the treatment and one for
 * the entry date. getView inflates a row only when the list offers no recycled one. It caches the
 * row's views in a ViewHolder kept in the tag, then populateList fills them from the record at
 * that position. A null field is shown as empty text.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.AnimalBites;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIImmuneAnimalBitesAdapter extends ArrayAdapter<AnimalBites> {
    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<AnimalBites> animalBites;

    public KMIImmuneAnimalBitesAdapter(Context context, int resource, List<AnimalBites> animalBites) {
        super(context, resource, animalBites);
        this.context = context;
        this.resource = resource;
        this.animalBites = animalBites;
        // The inflater is looked up once and reused for every row that getView inflates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public AnimalBites getItem(int position) {
        return animalBites.get(position);
    }

    @Override
    public int getCount() {
        return animalBites.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflate only when no recycled row is supplied. attachToRoot is false because the list
        // adds the row itself.
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);

            viewHolder = new ViewHolder();
            // The treatment goes into the view with id lblCondition and the date into
            // lblDateOfOnset. Both ids must exist in the layout passed as resource, or the holder
            // field is null and populateList throws on setText.
            viewHolder.treatment = (FontedTextView) convertView.findViewById(R.id.lblCondition);
            viewHolder.date = (FontedTextView) convertView.findViewById(R.id.lblDateOfOnset);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both fields are written on every call, so a reused row never keeps text from its
        // previous item.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        AnimalBites animalBites = getItem(position);

        // Each getter is called twice, once for the null test and once for the value. A null is
        // shown as "" instead.
        viewHolder.treatment.setText(animalBites.getAnimalBitesTreatment()!=null ?
                animalBites.getAnimalBitesTreatment() : "");
        viewHolder.date.setText(animalBites.getDateOfEntry()!=null ?
                animalBites.getDateOfEntry() : "");
    }

    /**
     * Caches the two text views of one inflated row. The row's tag carries it between getView
     * calls.
     */
    static class ViewHolder {
        public FontedTextView treatment;
        public FontedTextView date;
    }
}
