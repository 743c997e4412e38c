/*
 * Renders RabiesVaccination records as list rows with four text views: the regimen name, the
 * number of doses, the route and the date. getView inflates a row only when no recycled one is
 * given. At that point it looks up the four views, sets the dose view's gravity and stores
 * everything in a ViewHolder in the tag. populateList then fills all four views from
 * getItem(position), showing a null as empty text.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIImmuneRabiesVaccinationAdapter extends ArrayAdapter<RabiesVaccination> {

    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<RabiesVaccination> rabiesVaccinations;

    public KMIImmuneRabiesVaccinationAdapter(Context context, int resource, List<RabiesVaccination> rabiesVaccinations) {
        super(context, resource, rabiesVaccinations);
        this.context = context;
        this.resource = resource;
        this.rabiesVaccinations = rabiesVaccinations;
        // The inflater is taken once from the context and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RabiesVaccination getItem(int position) {
        return rabiesVaccinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return rabiesVaccinations.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when convertView is null. Otherwise the cached holder is
        // read back from the tag.
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            // The regimen goes in lblDateOfReaction, the dose count in lblGenericName, the route
            // in lblTradeName and the date in lblReactionType. Each id must exist in the resource
            // layout.
            viewHolder.regimen = (FontedTextView) convertView.findViewById(R.id.lblDateOfReaction);
            viewHolder.dose = (FontedTextView) convertView.findViewById(R.id.lblGenericName);
            // Gravity is set only at inflation, top-aligned and centred horizontally. Because
            // populateList never changes it, it carries over when the row is recycled.
            viewHolder.dose.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            viewHolder.route = (FontedTextView) convertView.findViewById(R.id.lblTradeName);
            viewHolder.date = (FontedTextView) convertView.findViewById(R.id.lblReactionType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Called on every getView, so all four fields always reflect the current position.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        RabiesVaccination rabiesVaccination = getItem(position);
        // Each field is fetched twice. A null is shown as "", so a recycled row drops its earlier
        // value.
        viewHolder.regimen.setText(rabiesVaccination.getNameOfRegimen()!=null ?
                rabiesVaccination.getNameOfRegimen() : "");
        viewHolder.dose.setText(rabiesVaccination.getNumberOfDoses()!=null ?
                rabiesVaccination.getNumberOfDoses() : "");
        viewHolder.route.setText(rabiesVaccination.getRoute()!=null ?
                rabiesVaccination.getRoute() : "");
        viewHolder.date.setText(rabiesVaccination.getDate()!=null ?
                rabiesVaccination.getDate() : "");
    }

    /**
     * Holds the four text views of one row, found once and reused through the tag.
     */
    private static class ViewHolder {
        public FontedTextView regimen;
        public FontedTextView dose;
        public FontedTextView route;
        public FontedTextView date;
    }
}
