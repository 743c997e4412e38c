/*
 * A thin generic ArrayAdapter for spinners. Its two constructors pass an array or a list straight
 * to the superclass, which renders each item as text in the given text view id.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    public SpinnerAdapter(Context context, int resId, int textViewResId, T[] objects) {
        super(context, resId, textViewResId, objects);
    }

    public SpinnerAdapter(Context context, int resId, int textViewResId, List<T> objects) {
        super(context, resId, textViewResId, objects);
    }
}
