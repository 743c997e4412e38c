package com.zallator.meddocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab strip for a ViewPager: one tab per page title, the selected tab underlined in the theme's
 * accent colour. Clicking a tab selects its page; a page change moves the underline.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs share it evenly.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        // When the theme lacks colorAccent, accent.data stays 0 and the underline is drawn
        // transparent.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        indicatorPaint.setColor(accent.data);
        // This is 3 dp in pixels, truncated, e.g. 9 px at density 3.0.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * When true, the tabs share the strip's width equally. Call before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds a tab for each page of the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing first means a second call does not duplicate the tabs.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // This puts 16 dp on every side of each tab.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Tabs are built once here. Pages added to the adapter later get no tab until setViewPager
        // is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            FontedTextView tab = new FontedTextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip equally. Otherwise each tab is as wide as its
            // title.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View tab = tabStrip.getChildAt(position);
                // Brings the selected tab to the middle of the strip where it scrolls.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                // dispatchDraw reads the current item, so a redraw moves the underline to the new
                // tab.
                invalidate();
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // tab is null before setViewPager, or when the current item has no tab.
        View tab = viewPager == null ? null : tabStrip.getChildAt(viewPager.getCurrentItem());
        if (tab != null) {
            // Tab positions are relative to the strip, so the strip's left is added. The drawing
            // is in content coordinates, so it scrolls with the tabs.
            int left = tabStrip.getLeft() + tab.getLeft();
            // Drawing after super puts the underline over the bottom edge of the tabs.
            canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(),
                    indicatorPaint);
        }
    }
}
