/*
 * Shows TetanusToxoid records as single-column list rows holding only the date. getView inflates a
 * row when none is recycled, caching its text view in a ViewHolder stored in the tag. populateList
 * then writes the date from getItem(position), using empty text for a null date.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.TetanusToxoid;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIImmuneTetanusToxoidAdapter extends ArrayAdapter<TetanusToxoid> {
    private Context context;
    private LayoutInflater inflater;
    private int resource;
    private List<TetanusToxoid> tetanusToxoid;

    public KMIImmuneTetanusToxoidAdapter(Context context, int resource, List<TetanusToxoid> tetanusToxoid) {
        super(context, resource, tetanusToxoid);
        this.context = context;
        this.resource = resource;
        this.tetanusToxoid = tetanusToxoid;
        // The inflater is looked up once and kept for each later inflation.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public TetanusToxoid getItem(int position) {
        return tetanusToxoid.get(position);
    }

    @Override
    public int getCount() {
        return tetanusToxoid.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflate only when the list offers no recycled row. attachToRoot is false so the list
        // adds the row itself.
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);

            viewHolder = new ViewHolder();
            // The layout passed as resource must contain lblDate, or the holder field is null and
            // populateList throws.
            viewHolder.date = (FontedTextView) convertView.findViewById(R.id.lblDate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs for fresh and reused rows alike, so the date always matches the current position.
        populateList(position, viewHolder);
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        TetanusToxoid tetanusToxoid = getItem(position);

        // The getter is called twice. A null date shows as "", clearing any text a recycled row
        // carried.
        viewHolder.date.setText(tetanusToxoid.getDateOfTetanusToxoid()!=null ?
                tetanusToxoid.getDateOfTetanusToxoid() : "");
    }

    /**
     * Caches the one text view so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        public FontedTextView date;
    }
}
