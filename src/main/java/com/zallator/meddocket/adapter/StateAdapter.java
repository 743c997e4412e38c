/*
 * Feeds state suggestions to an auto-complete field. getCount and getItem read stateList, and
 * setStateData swaps it. getView reuses rows through a ViewHolder tag and shows each state's name.
 * The Filter does no narrowing of its own: performFiltering returns the current list and
 * publishResults redraws, so the suggestions shown are always the last list that was set. When a
 * row is picked, convertResultToString writes that state's name into the field.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.State;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * State suggestions for the registration's state field, read from stateList, which
 * setStateData replaces as the user types or picks a country.
 */
public class StateAdapter extends ArrayAdapter<State> {

    private LayoutInflater inflater;
    private int resource;
    private List<State> stateList;

    /**
     * resource is stored because getView inflates it directly; textViewResourceId only reaches the
     * superclass.
     */
    public StateAdapter(Context context, int resource, int textViewResourceId, List<State> stateList) {
        super(context, resource, textViewResourceId, stateList);
        this.resource = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stateList = stateList;
    }

    /**
     * Replaces only the list this adapter reads. The rows change on the next filter pass or the
     * next notifyDataSetChanged call.
     */
    public void setStateData(List<State> stateList) {
        this.stateList = stateList;
    }

    @Override
    public int getCount() {
        return stateList.size();
    }

    @Override
    public State getItem(int position) {
        return stateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; use the position or getItem to identify a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, inflate the row unattached and cache its itemText in a tag so
        // reused rows skip the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemText.setText(getItem(position).getStateName());
        return convertView;
    }

    /**
     * The list is already narrowed by the DAO to the typed text or the chosen country, so the
     * filter keeps it whole; a chosen row fills the field with the state's name.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs performFiltering on a worker thread and ignores the constraint, so
                // values and count reflect whichever list stateList points to at that moment.
                FilterResults results = new FilterResults();
                results.values = stateList;
                results.count = stateList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results is never read; the redraw takes its rows from stateList, which getCount
                // and getItem already use.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The cast expects every item handed in to be a State from this adapter.
                return ((State) resultValue).getStateName();
            }
        };
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
