/*
 * Collapses a view by shrinking its layout height linearly from initialHeight to zero as the
 * interpolated time runs from 0 to 1, then sets it GONE.
 */
package norsato.camera.selfie.magic.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class BeautyCameraCollapseAnimation extends Animation {
    final View view;
    final int initialHeight;

    BeautyCameraCollapseAnimation(View view, int initialHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        // At the final step the view is set GONE instead of being given height 0.
        if (f == 1.0f) {
            this.view.setVisibility(View.GONE);
            return;
        }
        // Example: with an initial height of 300 px at time 0.4, the height becomes 300 - 120 =
        // 180 px, and requestLayout applies it.
        this.view.getLayoutParams().height = this.initialHeight - ((int) (this.initialHeight * f));
        this.view.requestLayout();
    }

    /**
     * Returning true tells the animation framework that this animation changes the view's bounds.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
