package com.zallator.meddocket.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Drawer list of section names. The row layout is a single text view, so ArrayAdapter binds each
 * name to it; getItem gives the name the activities use as screen title.
 */
public class KMIAdapter extends ArrayAdapter<String> {

    public KMIAdapter(Context context, int resource, String[] sections) {
        // ArrayAdapter wraps the array in a fixed-size list, so add and remove throw
        // UnsupportedOperationException.
        super(context, resource, sections);
    }
}
