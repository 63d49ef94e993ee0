package norsato.camera.selfie.ui;

import norsato.camera.selfie.magic.adapter.BeautyFilterAdapter;

import droid.beautycam.magicfilter.BeautyMagicEngine;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterFactory;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;

class BeautyFilterFrag$MyonFilterChangeListener implements BeautyFilterAdapter.onFilterChangeListener {

    final BeautyFilterFrag fragment;

    BeautyFilterFrag$MyonFilterChangeListener(BeautyFilterFrag filterFrag) {
        super();
        fragment = filterFrag;
    }

    @Override
    public void onFilterChanged(BeautyMagicFilterType beautyMagicFilterType, int m) {
        // Skips setFilter when the chosen type is already current, so reselecting the active
        // filter makes no engine call.
        if (BeautyMagicFilterFactory.getCurrentFilterType() != beautyMagicFilterType) {
            BeautyMagicEngine.getInstance().setFilter(beautyMagicFilterType);
        }

    }
}
