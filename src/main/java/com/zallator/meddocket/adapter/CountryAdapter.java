/*
 * Feeds country suggestions to an auto-complete field. getCount and getItem read countryList, and
 * setCountryData swaps it. getView reuses rows through a ViewHolder tag and shows each country's
 * name. The Filter here does no narrowing of its own: performFiltering returns whatever list is
 * current and publishResults redraws, so the suggestions shown are always the last list that was
 * set. When a row is picked, convertResultToString writes that country's name into the field.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.Country;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Country suggestions for the registration's country field, read from countryList, which
 * setCountryData replaces as the user types.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    private LayoutInflater inflater;
    private int resource;
    private List<Country> countryList;

    /**
     * resource is stored because getView inflates it directly; textViewResourceId only reaches the
     * superclass.
     */
    public CountryAdapter(Context context, int resource, int textViewResourceId, List<Country> countryList) {
        super(context, resource, textViewResourceId, countryList);
        this.resource = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.countryList = countryList;
    }

    /**
     * Replaces only the list this adapter reads. The rows change on the next filter pass or the
     * next notifyDataSetChanged call.
     */
    public void setCountryData(List<Country> countryList) {
        this.countryList = countryList;
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Country getItem(int position) {
        return countryList.get(position);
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
        holder.itemText.setText(getItem(position).getCountryName());
        return convertView;
    }

    /**
     * The list is already narrowed by the DAO as the user types, so the filter keeps it whole;
     * a chosen row fills the field with the country's name.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs performFiltering on a worker thread and ignores the constraint, so
                // values and count reflect whichever list countryList points to at that moment.
                FilterResults results = new FilterResults();
                results.values = countryList;
                results.count = countryList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results is never read; the redraw takes its rows from countryList, which
                // getCount and getItem already use.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The cast expects every item handed in to be a Country from this adapter.
                return ((Country) resultValue).getCountryName();
            }
        };
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
