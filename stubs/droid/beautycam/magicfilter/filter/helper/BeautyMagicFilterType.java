// Stand-in for the filter list of the GL camera and filter engine (droid.beautycam.magicfilter), which needs
// a device and a renderer; here the filters are only names (MagicImageView tints a capture by them).
package droid.beautycam.magicfilter.filter.helper;

/** The ten filters the engine knows. NONE is the unfiltered picture. */
public enum BeautyMagicFilterType {
    NONE,
    WARM,
    COOL,
    SEPIA,
    GRAY,
    ROMANCE,
    SUNRISE,
    SUNSET,
    VINTAGE,
    SKETCH
}
