// Stand-in for the bubble navigation library (not served here): told when the user picks another item.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
