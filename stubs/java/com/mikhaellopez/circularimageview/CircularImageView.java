// Stand-in for CircularImageView (not served): a plain ImageView.
package com.mikhaellopez.circularimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
