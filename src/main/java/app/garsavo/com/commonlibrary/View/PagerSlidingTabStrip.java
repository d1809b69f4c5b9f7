/*
 * Builds one TextView tab per adapter page when setViewPager is called. The strip registers its
 * own page-change listener on the pager, which restyles the tabs and forwards every event to the
 * listener set through setOnPageChangeListener. That listener is read at event time, so it can be
 * set before or after setViewPager.
 */
package app.garsavo.com.commonlibrary.View;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles; a tap shows that page and
 * the current page's tab is drawn bold with an underline colour.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Read only while tabs are created, so it must be set before setViewPager to take effect.
     */
    private boolean shouldExpand;
    private int textColor = 0xff666666;
    private int underlineColor = 0xfff48105;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTextColor(int color) {
        textColor = color;
        // Before a pager is set this only stores the colour; setViewPager applies it later through
        // select.
        select();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        select();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        // The tab count is fixed at this call; pages added to the adapter later get no tab unless
        // setViewPager is called again.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Padding values are raw pixels, not density-scaled.
            tab.setPadding(24, 12, 24, 12);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // When expanding, width 0 with weight 1 makes all tabs share the strip's width
            // equally; otherwise each tab is as wide as its title.
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                select();
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        select();
    }

    /**
     * Every tab gets the same text colour. Only the current page's tab is bold and filled with the
     * underline colour; the others get background 0, which is transparent.
     */
    private void select() {
        if (pager == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean current = i == pager.getCurrentItem();
            tab.setTextColor(textColor);
            tab.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            tab.setBackgroundColor(current ? underlineColor : 0);
        }
    }
}
