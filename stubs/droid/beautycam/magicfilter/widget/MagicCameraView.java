// Stand-in for the camera preview of the GL camera and filter engine (droid.beautycam.magicfilter), which
// needs a device and a renderer; here a plain view that shows a dark preview colour.
package droid.beautycam.magicfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The camera preview: a plain dark area, since there is no sensor. */
public class MagicCameraView extends View {
    /** The colour of the preview and of the pictures the engine saves from it. */
    public static final int PREVIEW_COLOR = 0xFF303030;

    public MagicCameraView(Context context) {
        this(context, null);
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PREVIEW_COLOR);
    }
}
