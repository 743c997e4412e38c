/*
 * Fills pathology result rows from a list of PathologyData: date, investigation name, result, unit
 * and the low and high reference range. getView inflates the row layout once per new row and
 * caches its six labels in a ViewHolder on the row's tag. populateList then copies the fields for
 * the current position into those labels. A range value of exactly "0" is shown blank.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class PathologyReportsAdapter extends ArrayAdapter<PathologyData> {

    private Context context;
    private int resource;
    private List<PathologyData> pathologyData;
    private LayoutInflater inflater;

    public PathologyReportsAdapter(Context ctx, int resourceId, List<PathologyData> objects) {
        super(ctx, resourceId, objects);
        context = ctx;
        resource = resourceId;
        pathologyData = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PathologyData getItem(int position) {
        return pathologyData.get(position);
    }

    @Override
    public int getCount() {
        return pathologyData.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to recycle. The six label lookups happen
        // only here, and later calls reuse them from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.lblInvestigationDate = (FontedTextView) convertView.findViewById(R.id.lblInvestigationDate);
            holder.lblInvestigationName = (FontedTextView) convertView.findViewById(R.id.lblInvestigationName);
            holder.lblResult = (FontedTextView) convertView.findViewById(R.id.lblResult);
            holder.lblUnitOfMeasurement = (FontedTextView) convertView.findViewById(R.id.lblUnitOfMeasurement);
            holder.lblLowRange = (FontedTextView) convertView.findViewById(R.id.lblLowRange);
            holder.lblHighRange = (FontedTextView) convertView.findViewById(R.id.lblHighRange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        populateList(position, holder);

        return convertView;
    }

    private void populateList(int position, ViewHolder holder) {
        PathologyData data = getItem(position);
        holder.lblInvestigationDate.setText(data.getInvestigationDate());
        holder.lblInvestigationName.setText(data.getInvestigationName());
        holder.lblResult.setText(data.getResult());
        holder.lblUnitOfMeasurement.setText(data.getUom());
        // Only the exact text "0" is blanked. For example, "0" shows as empty, "0.0" shows as
        // "0.0", and "4.5" shows as "4.5". A null range is checked first, so equals is never
        // called on null, and the null is passed to setText unchanged.
        holder.lblLowRange.setText((data.getLowRange() != null && data.getLowRange().equals("0")) ? "" : data.getLowRange());
        // Same rule for the upper bound: a high range of "0" shows blank, and any other value,
        // including null, is passed through.
        holder.lblHighRange.setText((data.getHighRange() != null && data.getHighRange().equals("0")) ? "" : data.getHighRange());
    }

    private static class ViewHolder {
        public FontedTextView lblInvestigationDate;
        public FontedTextView lblInvestigationName;
        public FontedTextView lblResult;
        public FontedTextView lblUnitOfMeasurement;
        public FontedTextView lblLowRange;
        public FontedTextView lblHighRange;
    }
}
