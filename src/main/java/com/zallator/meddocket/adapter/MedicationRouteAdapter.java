/*
 * Backs a list of RouteData items, each shown as a single text in the view with id itemText.
 * getCount and getItem read routeList, which the constructor sets and setGenericData can swap.
 * getView inflates a row only when the list has none to recycle and keeps its text view in a
 * ViewHolder on the tag. populateList then writes the item's route.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.RouteData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class MedicationRouteAdapter extends ArrayAdapter<RouteData> {

    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<RouteData> routeList;

    /**
     * textViewResourceId goes only to the superclass. This class's getView always uses
     * R.id.itemText, which the layout passed as resource1 must contain.
     */
    public MedicationRouteAdapter(Context context, int resource1, int textViewResourceId, List<RouteData> routeList) {
        super(context, resource1, textViewResourceId, routeList);
        this.context = context;
        resource = resource1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.routeList = routeList;
    }

    /**
     * Swaps the list that getCount, getItem and getView read. No change notification is sent here,
     * so the caller must trigger a redraw if one is needed.
     */
    public void setGenericData(List<RouteData> routeList) {
        this.routeList = routeList;
    }

    @Override
    public int getCount() {
        return routeList.size();
    }

    @Override
    public RouteData getItem(int position) {
        return routeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when convertView is null. attachToRoot is false so the list
        // adds it.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Called for every row, so a recycled row's text is always replaced.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        RouteData routeData = getItem(position);
        viewHolder.itemText.setText(routeData.getRoute());
    }

    /**
     * Caches the one text view per inflated row so findViewById runs once.
     */
    private static class ViewHolder {
        public FontedTextView itemText;
    }

}
