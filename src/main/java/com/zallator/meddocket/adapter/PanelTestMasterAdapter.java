/*
 * Binds a list of PanelTestMasterData to list rows, showing each entry's investigation name. The
 * constructor keeps the list and an inflater from the context. getView builds a row from the given
 * layout the first time, caches its itemText view in a ViewHolder on the row's tag, and reuses
 * that holder when the row is recycled; populateList writes the text for the current position.
 * Count and item lookups read this class's panelTestList field, which setPanelMasterData replaces.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.PanelTestMasterData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Show panel test master items
 */
public class PanelTestMasterAdapter extends ArrayAdapter<PanelTestMasterData> {
    private Context context;
    private List<PanelTestMasterData> panelTestList;
    private int resource;
    private LayoutInflater inflater;

    /**
     * textViewResourceId is handed only to the superclass; getView looks up R.id.itemText
     * directly.
     */
    public PanelTestMasterAdapter(Context ctx, int resourceId, int textViewResourceId, List<PanelTestMasterData> objects) {
        super(ctx, resourceId, textViewResourceId, objects);
        context = ctx;
        resource = resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        panelTestList = objects;
    }

    /**
     * This swaps only the field that getCount and getItem use; the superclass keeps the list given
     * to the constructor.
     */
    public void setPanelMasterData(List<PanelTestMasterData> panelTestMasterData) {
        this.panelTestList = panelTestMasterData;
    }

    @Override
    public int getCount() {
        return panelTestList.size();
    }

    @Override
    public PanelTestMasterData getItem(int position) {
        return panelTestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.itemText = (FontedTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was first inflated, so no
            // findViewById lookup repeats here.
            holder = (ViewHolder) convertView.getTag();
        }

        populateList(position, holder);
        return convertView;
    }

    private void populateList(int position, ViewHolder holder) {
        PanelTestMasterData panelTestMasterData = getItem(position);

        holder.itemText.setText(panelTestMasterData.getInvestigationName());
    }

    private static class ViewHolder {
        public FontedTextView itemText;
    }
}
