/*
 * Backs a list of FrequencyData items, each shown as a single text in the view with id itemText.
 * getCount and getItem read freqList, which the constructor sets and setGenericData can replace.
 * getView inflates a row only when none is recycled, caching its text view in a ViewHolder on the
 * tag, and populateList writes the item's frequency.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.FrequencyData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class MedicationFreqAdapter extends ArrayAdapter<FrequencyData> {
    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<FrequencyData> freqList;

    /**
     * textViewResourceId is passed only to the superclass. getView here always looks up
     * R.id.itemText, so the layout given as resource1 must contain that id.
     */
    public MedicationFreqAdapter(Context context, int resource1, int textViewResourceId, List<FrequencyData> freqList) {
        super(context, resource1, textViewResourceId, freqList);
        this.context = context;
        resource = resource1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.freqList = freqList;
    }

    /**
     * Replaces the list read by getCount, getItem and getView. It does not call
     * notifyDataSetChanged, so a caller that needs the rows redrawn must trigger that.
     */
    public void setGenericData(List<FrequencyData> freqList) {
        this.freqList = freqList;
    }

    @Override
    public int getCount() {
        return freqList.size();
    }

    @Override
    public FrequencyData getItem(int position) {
        return freqList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate only when no recycled row is given. Otherwise the cached holder comes back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so the text always matches the position.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        FrequencyData freqData = getItem(position);
        viewHolder.itemText.setText(freqData.getFreq());
    }

    /**
     * Holds the one text view found at inflation, reused through the tag.
     */
    private class ViewHolder {
        public FontedTextView itemText;
    }
}
