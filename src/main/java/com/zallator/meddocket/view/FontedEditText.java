package com.zallator.meddocket.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A edit text drawn in the app's font (assets/fonts/Roboto-Regular.ttf).
 */
public class FontedEditText extends AppCompatEditText {

    public FontedEditText(Context context) {
        super(context);
        // init runs after super so the layout's textStyle is already applied and getTypeface
        // reports it.
        init(context);
    }

    public FontedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Keeps the style (e.g. bold) set by the layout. createFromAsset caches the typeface by
        // path, so each view does not load the file again.
        Typeface current = getTypeface();
        // Passing a style makes setTypeface fake bold or italic when the font file lacks that
        // style.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"),
                current != null ? current.getStyle() : Typeface.NORMAL);
    }
}
