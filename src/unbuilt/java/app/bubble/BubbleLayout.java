package app.bubble;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;
import com.selvoto.android.R;

// Inflates the text bubble layout and applies the bubble background.
public final class BubbleLayout {

    public final Context context;

    public final ViewGroup container;
    public final RotationLayout rotationLayout;
    public TextView textView;

    /**
     * Creates a BubbleLayout with the given Context.
     *
     * @param context context used to inflate the layout and load the drawables.
     */
    public BubbleLayout(Context context) {
        this.context = context;
        BubbleDrawable bubbleDrawable = new BubbleDrawable(context);
        // Inflated with no parent, so layout params from the root tag are not applied.
        ViewGroup bubbleView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.amu_text_bubble, null);
        this.container = bubbleView;
        // The first child must be a RotationLayout, or this cast throws.
        View rotationContainer = bubbleView.getChildAt(0);
        this.rotationLayout = (RotationLayout) rotationContainer;
        View textView = rotationLayout.findViewById(R.id.amu_text);
        this.textView = (TextView) textView;
        // -1 is opaque white, the same as the drawable's default.
        bubbleDrawable.tint = -1;
        setBubbleBackground(bubbleDrawable);
        TextView textViewRef = this.textView;
        // findViewById returns null if amu_text is absent, and then the text appearance is
        // skipped.
        if (textViewRef != null) {
            textViewRef.setTextAppearance(context, R.style.amu_Bubble_TextAppearance_Dark);
        }
    }

    /**
     * Sets the Drawable for the bubble background.
     *
     * @param drawable A drawable to be used for the bubble background.
     */
    public final void setBubbleBackground(Drawable drawable) {
        // The container's padding is copied from the drawable. For example, a mask padding of 10px
        // on each side insets the text 10px inside the bubble.
        ViewGroup view = this.container;
        view.setBackgroundDrawable(drawable);
        Rect rect = new Rect();
        drawable.getPadding(rect);
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        view.setPadding(left, top, right, bottom);
    }
}
