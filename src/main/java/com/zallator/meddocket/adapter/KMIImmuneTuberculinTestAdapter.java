/*
 * Presents TuberculinTest records as list rows showing the test result and the test date. getView
 * inflates a row only when no recycled view is offered. It stores the two looked-up text views in
 * a ViewHolder on the row's tag and then calls populateList. populateList reads the record through
 * getItem and writes both fields, turning a null into empty text.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIImmuneTuberculinTestAdapter extends ArrayAdapter<TuberculinTest> {
    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<TuberculinTest> tuberculinTest;

    public KMIImmuneTuberculinTestAdapter(Context context, int resource, List<TuberculinTest> tuberculinTest) {
        super(context, resource, tuberculinTest);
        this.context = context;
        this.resource = resource;
        this.tuberculinTest = tuberculinTest;
        // The inflater is retrieved once and reused for each new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public TuberculinTest getItem(int position) {
        return tuberculinTest.get(position);
    }

    @Override
    public int getCount() {
        return tuberculinTest.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);

            viewHolder = new ViewHolder();
            // The result goes into the view with id lblCondition and the date into lblDateOfOnset.
            // The resource layout must define both ids.
            viewHolder.result = (FontedTextView) convertView.findViewById(R.id.lblCondition);
            viewHolder.date = (FontedTextView) convertView.findViewById(R.id.lblDateOfOnset);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both fields are rewritten on every call, so recycled rows carry nothing over.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        // The local named animalBites holds the TuberculinTest at this position.
        TuberculinTest animalBites = getItem(position);

        // Each getter runs twice, for the null test and for the value. A null shows as "".
        viewHolder.result.setText(animalBites.getResultOfTuberCulinTest()!=null ?
                animalBites.getResultOfTuberCulinTest() : "");
        viewHolder.date.setText(animalBites.getDateOfTuberCulinTest()!=null ?
                animalBites.getDateOfTuberCulinTest() : "");
    }

    /**
     * Keeps the row's two text views, found once at inflation and reused through the tag.
     */
    static class ViewHolder {
        public FontedTextView result;
        public FontedTextView date;
    }
}
