/*
 * Each click rewrites the backgrounds of all six level labels before telling the engine, so a
 * highlight left by any earlier level is cleared.
 */
package norsato.camera.selfie.magic.ui;

import android.view.View;

/**
 * Level 0 button: highlights only itself and sets beauty level 0.
 */
class BeautyCameraLevel0Listener implements View.OnClickListener {
    final BeautyCameraActivity activity;

    BeautyCameraLevel0Listener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(View view) {
        // This label gets a different resource id from the five others, which marks level 0 as the
        // chosen one.
        this.activity.levelText0.setBackgroundResource(2130837588);
        this.activity.levelText1.setBackgroundResource(2130837587);
        this.activity.levelText2.setBackgroundResource(2130837587);
        this.activity.levelText3.setBackgroundResource(2130837587);
        this.activity.levelText4.setBackgroundResource(2130837587);
        this.activity.levelText5.setBackgroundResource(2130837587);
        this.activity.magicEngine.setBeautyLevel(0);
    }
}
