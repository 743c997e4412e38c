package com.zallator.meddocket.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn in the app's font (assets/fonts/Roboto-Regular.ttf).
 */
public class FontedTextView extends AppCompatTextView {

    public FontedTextView(Context context) {
        super(context);
        // init runs after super so the layout's textStyle is already applied and getTypeface
        // reports it.
        init(context);
    }

    public FontedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A text appearance resets the typeface, so the app's font is set again afterwards.
     */
    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        init(context);
    }

    @Override
    public void setTextAppearance(int resId) {
        // Callers may use either form, so both are overridden and each reapplies the font after
        // super.
        super.setTextAppearance(resId);
        init(getContext());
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
