package com.jalnetec.sung.thort.Utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller set into a ViewPager by reflection: every page scroll takes the same, slower time.
 */
public class FixedScrollViewPager extends Scroller {

    private static final int SCROLL_DURATION = 1000;

    public FixedScrollViewPager(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The pager's own duration is ignored.
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }
}
