/*
 * Fades the rows in from transparent to opaque over 300 ms when a group opens or closes. The
 * constructor installs one layout animation, and each helper schedules it before changing the
 * group so that the layout pass the change causes plays the fade.
 */
package com.obtalin.apps.btsufhestimation.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with a short fade of the rows.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(ANIMATION_DURATION);
        // A delay of 0f starts every row's fade at the same moment instead of staggering them down
        // the list.
        setLayoutAnimation(new LayoutAnimationController(fade, 0f));
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        scheduleLayoutAnimation();
        return expandGroup(groupPosition, true);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        scheduleLayoutAnimation();
        return collapseGroup(groupPosition);
    }
}
