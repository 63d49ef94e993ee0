// Stand-in for the filter factory of the GL camera and filter engine (droid.beautycam.magicfilter), which
// needs a device and a renderer; here it only keeps the current filter type.
package droid.beautycam.magicfilter.filter.helper;

/** Keeps the filter the engine applies now; BeautyMagicEngine.setFilter sets it. */
public class BeautyMagicFilterFactory {
    private static BeautyMagicFilterType currentFilterType = BeautyMagicFilterType.NONE;

    public static BeautyMagicFilterType getCurrentFilterType() {
        return currentFilterType;
    }

    /** Sets the current filter; called by the engine. */
    public static void setCurrentFilterType(BeautyMagicFilterType type) {
        currentFilterType = type;
    }

    /** Back to the unfiltered picture. */
    public static void resetFilterType() {
        currentFilterType = BeautyMagicFilterType.NONE;
    }
}
