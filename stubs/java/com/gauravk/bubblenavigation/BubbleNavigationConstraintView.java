// Stand-in for the bubble navigation library (not served here): a horizontal row whose children are the
// items; clicking one makes it the only activated item and tells the listener.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * This stub extends LinearLayout and lays its children out in a row, unlike the library's
 * BubbleNavigationConstraintView, which is a ConstraintLayout.
 */
public class BubbleNavigationConstraintView extends LinearLayout {

    private BubbleNavigationChangeListener listener;

    public BubbleNavigationConstraintView(Context context) {
        this(context, null);
    }

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    setCurrentActiveItem(position);
                    if (listener != null) {
                        listener.onNavigationChanged(itemView, position);
                    }
                }
            });
        }
        if (getChildCount() > 0) {
            setCurrentActiveItem(0);
        }
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentActiveItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setActivated(i == position);
        }
    }

    public int getCurrentActiveItemPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isActivated()) {
                return i;
            }
        }
        return -1;
    }
}
