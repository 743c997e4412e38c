/*
 * Lists planner appointments, showing each entry's subject and appointment date. The constructor
 * keeps the list and a LayoutInflater taken from the context. getView inflates the given layout
 * for a new row and caches the two labels in a ViewHolder stored as the row's tag. On recycled
 * rows it reads the holder back, and populateList writes the data for the current position.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class PlannerAdapter extends ArrayAdapter<PlannerData> {

    private Context context;
    private int resource;
    private List<PlannerData> planner;
    private LayoutInflater inflater;

    /**
     * Unlike the master-list adapters, this one passes no text view id to the superclass, and
     * nothing here replaces the list after construction.
     */
    public PlannerAdapter(Context ctx, int resourceId, List<PlannerData> objects) {
        super(ctx, resourceId, objects);
        context = ctx;
        resource = resourceId;
        planner = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return planner.size();
    }

    @Override
    public PlannerData getItem(int position) {
        return planner.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.lblSubject = (FontedTextView) convertView.findViewById(R.id.lblSubject);
            holder.lblDate = (FontedTextView) convertView.findViewById(R.id.lblDate);
            convertView.setTag(holder);
        } else {
            // The tag set when the row was first inflated holds its holder, so the labels are not
            // looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        populateList(position, holder);

        return convertView;
    }

    private void populateList(int position, ViewHolder holder) {
        PlannerData appointmentData = getItem(position);

        holder.lblSubject.setText(appointmentData.getSubject());
        holder.lblDate.setText(appointmentData.getAppointmentDate());
    }

    /**
     * Unlike the other holders in this package, this one is package-visible rather than private.
     */
    static class ViewHolder {
        public FontedTextView lblSubject;
        public FontedTextView lblDate;
    }
}
