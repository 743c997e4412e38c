/*
 * Supplies generic drug name suggestion rows to an adapter view. getCount and getItem read the
 * genericList field instead of the list held by ArrayAdapter, so setGenericData can swap the
 * content while the superclass keeps its original list. getView inflates the row only when no
 * recycled view is given, keeps the itemText view in a ViewHolder tag, and writes each item's
 * generic name into it.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.GenericData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * A list of generic drug name suggestions read from genericList, which setGenericData can replace.
 */
public class GenericNameAdapter extends ArrayAdapter<GenericData> {

    private LayoutInflater inflater;
    private int resource;
    private List<GenericData> genericList;

    /**
     * resource1 is kept because getView inflates it itself; textViewResourceId is passed only to
     * the superclass.
     */
    public GenericNameAdapter(Context context, int resource1, int textViewResourceId, List<GenericData> genericList) {
        super(context, resource1, textViewResourceId, genericList);
        resource = resource1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.genericList = genericList;
    }

    /**
     * Replaces only the list getCount and getItem read; notifyDataSetChanged must follow.
     */
    public void setGenericData(List<GenericData> genericList) {
        this.genericList = genericList;
    }

    @Override
    public int getCount() {
        // Counts the field list, so after setGenericData the row count follows the new list.
        return genericList.size();
    }

    @Override
    public GenericData getItem(int position) {
        return genericList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can be told apart only by position or by getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available to recycle: inflate without attaching,
        // since the list attaches it, and tag the holder for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemText.setText(getItem(position).getGenericName());
        return convertView;
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
