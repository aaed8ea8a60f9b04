// Stand-in for the azoft carousel layout manager (not served): only the listener type that the
// app's carousel transforms implement.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselLayoutManager {

    /** Transforms a child after layout, by its distance from the centre item. */
    public interface PostLayoutListener {
        ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }
}
