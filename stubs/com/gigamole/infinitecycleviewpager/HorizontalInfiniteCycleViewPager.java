// Stand-in for the InfiniteCycleViewPager library's HorizontalInfiniteCycleViewPager (no registry
// serves it). The app only looks it up in its layouts and calls nothing on it, so it is a plain
// android.view.View.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalInfiniteCycleViewPager extends View {

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
