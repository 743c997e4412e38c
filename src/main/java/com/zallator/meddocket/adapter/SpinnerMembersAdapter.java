/*
 * Shows members as "first last" names in a spinner or list of UserData. The constructor keeps the
 * list and a LayoutInflater taken from the context. getView inflates the given layout for a new
 * row, caches its itemText view in a ViewHolder on the tag, and reuses the holder on recycled
 * rows. populateList joins the first and last name with one space.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Show member names
 */
public class SpinnerMembersAdapter extends ArrayAdapter<UserData> {
    private Context context;
    private List<UserData> userDataList;
    private int resource;
    private LayoutInflater inflater;

    public SpinnerMembersAdapter(Context ctx, int resourceId, int textViewResourceId, List<UserData> objects) {
        // textViewResourceId reaches only the superclass; getView uses R.id.itemText.
        super(ctx, resourceId, textViewResourceId, objects);
        context = ctx;
        resource = resourceId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userDataList = objects;
    }

    @Override
    public int getCount() {
        return userDataList.size();
    }

    @Override
    public UserData getItem(int position) {
        return userDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every member row reports id 0.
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
            holder = (ViewHolder) convertView.getTag();
        }

        populateList(position, holder);
        return convertView;
    }

    private void populateList(int position, ViewHolder holder) {

        UserData userData = getItem(position);

        // For "Asha" and "Rao" this gives "Asha Rao". String concatenation turns a null part into
        // the text "null".
        holder.itemText.setText(userData.getFirstName() + " " + userData.getLastName());
    }

    /**
     * This holder is not static, so each instance also holds a reference to the adapter.
     */
    private class ViewHolder {
        public FontedTextView itemText;
    }
}
