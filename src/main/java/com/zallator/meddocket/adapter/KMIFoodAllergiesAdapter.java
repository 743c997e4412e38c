/*
 * Turns a list of AllergyData records into list rows, each showing the reaction date, the allergen
 * and the reaction type in three text views. The list view asks getCount for the row total and
 * then calls getView for each visible position. getView reuses a recycled row when one is given
 * and hands its cached views to populateList, which reads the record through getItem. Count and
 * items come from the list given to the constructor, read as it stands at each call.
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

public class KMIFoodAllergiesAdapter extends ArrayAdapter<AllergyData> {

    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<AllergyData> allergyData;

    public KMIFoodAllergiesAdapter(Context context, int resource, List<AllergyData> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.allergyData = objects;
        // The inflater is fetched once here, so getView does not look it up again for every new
        // row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public AllergyData getItem(int position) {
        return allergyData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public int getCount() {
        return allergyData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the list has no recycled row to offer, so a new one is
        // inflated. Passing parent with attachToRoot false resolves layout params while leaving it
        // to the list to add the row.
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.dateOfReaction = (FontedTextView) convertView.findViewById(R.id.lblDateOfReaction);
            viewHolder.allergen = (FontedTextView) convertView.findViewById(R.id.lblAllergen);
            viewHolder.reactionType = (FontedTextView) convertView.findViewById(R.id.lblReactionType);
            // Keeping the holder in the tag lets later reuse of this row skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This runs for new and recycled rows alike and overwrites all three fields, so a reused
        // row shows only the current item.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        AllergyData allergyData = getItem(position);
        viewHolder.dateOfReaction.setText(allergyData.getAllergyDate());
        viewHolder.allergen.setText(allergyData.getAllergen());
        viewHolder.reactionType.setText(allergyData.getTypeOfReaction());
    }

    /**
     * Holds the three text views found once per inflated row. Being static, it keeps no reference
     * to the adapter.
     */
    private static class ViewHolder {
        public FontedTextView dateOfReaction;
        public FontedTextView allergen;
        public FontedTextView reactionType;
    }
}
