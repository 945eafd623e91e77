package com.alnozo.followersinsight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose own scrolling can be turned off, so that a chart inside it gets the drags while
 * a chart gesture runs or a bar is selected.
 */
public class CustomChartScrollView extends ScrollView {

    private boolean enableScrolling = true;

    public CustomChartScrollView(Context context) {
        super(context);
    }

    public CustomChartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScrolling && super.onTouchEvent(ev);
    }
}
