package norsato.camera.selfie.magic.helper;

import norsato.camera.selfie.R;

import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;

/**
 * The filters the screens offer, in list order, and the name shown for each.
 */
public class BeautyFilterTypeHelper {

    // All ten filter types, in the enum's order; NONE comes first.
    public static BeautyMagicFilterType[] filterTypes = BeautyMagicFilterType.values();

    // The string resource id of the filter's name.
    public static int getFilterName(BeautyMagicFilterType type) {
        switch (type) {
            case WARM:
                return R.string.filter_warm;
            case COOL:
                return R.string.filter_cool;
            case SEPIA:
                return R.string.filter_sepia;
            case GRAY:
                return R.string.filter_gray;
            case ROMANCE:
                return R.string.filter_romance;
            case SUNRISE:
                return R.string.filter_sunrise;
            case SUNSET:
                return R.string.filter_sunset;
            case VINTAGE:
                return R.string.filter_vintage;
            case SKETCH:
                return R.string.filter_sketch;
            default:
                return R.string.filter_none;
        }
    }
}
