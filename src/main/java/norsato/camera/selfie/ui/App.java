/*
 * Application subclass that, when the process starts, sets up the default font configuration and
 * then scans fifteen asset folders named "0" through "14". Each folder's file-name listing is kept
 * in its own public field and also in allAssetNames, in folder order. The file at index 1 of each
 * listing is turned into a Drawable, stored at the same index in drawables and then copied into
 * drawableList. Other code reads these public lists after onCreate has run, so index i in
 * allAssetNames and in drawableList both refer to folder i.
 */
package norsato.camera.selfie.ui;

import android.app.Application;
import android.graphics.drawable.Drawable;

import norsato.camera.selfie.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    /**
     * List of fifteen lists, one per asset folder in folder order; each inner list holds that
     * folder's entry names as returned by AssetManager.list.
     */
    public ArrayList allAssetNames;
    /**
     * Drawables made from the second entry of each folder, in folder order; filled from the
     * drawables array only after all fifteen streams were opened and decoded.
     */
    public ArrayList drawableList;
    /**
     * folderNamesN holds the listing of asset folder "N" and is the same list object stored at
     * index N of allAssetNames.
     */
    public ArrayList folderNames0;
    public ArrayList folderNames1;
    public ArrayList folderNames2;
    public ArrayList folderNames3;
    public ArrayList folderNames4;
    public ArrayList folderNames5;
    public ArrayList folderNames6;
    public ArrayList folderNames7;
    public ArrayList folderNames8;
    public ArrayList folderNames9;
    public ArrayList folderNames10;
    public ArrayList folderNames11;
    public ArrayList folderNames12;
    public ArrayList folderNames13;
    public ArrayList folderNames14;
    /**
     * Fifteen slots, one per folder; slot i receives the drawable for folder i before being copied
     * into drawableList.
     */
    Drawable[] drawables = new Drawable[15];

    // Lists the files of the asset folders "0" to "14" and loads the second file of each as a drawable.
    public void loadAssets() {
        // New lists on each call, so running loadAssets again replaces earlier results instead of
        // appending to them.
        allAssetNames = new ArrayList();
        drawableList = new ArrayList();

        String[] assetNames0 = null;
        String[] assetNames1 = null;
        String[] assetNames2 = null;
        String[] assetNames3 = null;
        String[] assetNames4 = null;
        String[] assetNames5 = null;
        String[] assetNames6 = null;
        String[] assetNames7 = null;
        String[] assetNames8 = null;
        String[] assetNames9 = null;
        String[] assetNames10 = null;
        String[] assetNames11 = null;
        String[] assetNames12 = null;
        String[] assetNames13 = null;
        String[] assetNames14 = null;

        try {
            // AssetManager.list returns the entry names of the folder in the order the asset
            // manager gives, so "index 1" below is whatever name it lists second.
            assetNames0 = getAssets().list("0");
            assetNames1 = getAssets().list("1");
            assetNames2 = getAssets().list("2");
            assetNames3 = getAssets().list("3");
            assetNames4 = getAssets().list("4");
            assetNames5 = getAssets().list("5");
            assetNames6 = getAssets().list("6");
            assetNames7 = getAssets().list("7");
            assetNames8 = getAssets().list("8");
            assetNames9 = getAssets().list("9");
            assetNames10 = getAssets().list("10");
            assetNames11 = getAssets().list("11");
            assetNames12 = getAssets().list("12");
            assetNames13 = getAssets().list("13");
            assetNames14 = getAssets().list("14");

            // Arrays.asList only wraps the array in a fixed-size view; copying it into a new
            // ArrayList gives each folder a resizable list of its own.
            folderNames0 = new ArrayList<String>(Arrays.asList(assetNames0));
            folderNames1 = new ArrayList<String>(Arrays.asList(assetNames1));
            folderNames2 = new ArrayList<String>(Arrays.asList(assetNames2));
            folderNames3 = new ArrayList<String>(Arrays.asList(assetNames3));
            folderNames4 = new ArrayList<String>(Arrays.asList(assetNames4));
            folderNames5 = new ArrayList<String>(Arrays.asList(assetNames5));
            folderNames6 = new ArrayList<String>(Arrays.asList(assetNames6));
            folderNames7 = new ArrayList<String>(Arrays.asList(assetNames7));
            folderNames8 = new ArrayList<String>(Arrays.asList(assetNames8));
            folderNames9 = new ArrayList<String>(Arrays.asList(assetNames9));
            folderNames10 = new ArrayList<String>(Arrays.asList(assetNames10));
            folderNames11 = new ArrayList<String>(Arrays.asList(assetNames11));
            folderNames12 = new ArrayList<String>(Arrays.asList(assetNames12));
            folderNames13 = new ArrayList<String>(Arrays.asList(assetNames13));
            folderNames14 = new ArrayList<String>(Arrays.asList(assetNames14));

            // Added in folder order, so for example allAssetNames.get(3) is the listing of folder
            // "3".
            allAssetNames.add(folderNames0);
            allAssetNames.add(folderNames1);
            allAssetNames.add(folderNames2);
            allAssetNames.add(folderNames3);
            allAssetNames.add(folderNames4);
            allAssetNames.add(folderNames5);
            allAssetNames.add(folderNames6);
            allAssetNames.add(folderNames7);
            allAssetNames.add(folderNames8);
            allAssetNames.add(folderNames9);
            allAssetNames.add(folderNames10);
            allAssetNames.add(folderNames11);
            allAssetNames.add(folderNames12);
            allAssetNames.add(folderNames13);
            allAssetNames.add(folderNames14);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // get(1) needs at least two entries in each folder; with fewer it throws
            // IndexOutOfBoundsException, which is not an IOException and so is not caught by this
            // block.
            InputStream is0 = getAssets().open("0/" + folderNames0.get(1));
            InputStream is1 = getAssets().open("1/" + folderNames1.get(1));
            InputStream is2 = getAssets().open("2/" + folderNames2.get(1));
            InputStream is3 = getAssets().open("3/" + folderNames3.get(1));
            InputStream is4 = getAssets().open("4/" + folderNames4.get(1));
            InputStream is5 = getAssets().open("5/" + folderNames5.get(1));
            InputStream is6 = getAssets().open("6/" + folderNames6.get(1));
            InputStream is7 = getAssets().open("7/" + folderNames7.get(1));
            InputStream is8 = getAssets().open("8/" + folderNames8.get(1));
            InputStream is9 = getAssets().open("9/" + folderNames9.get(1));
            InputStream is10 = getAssets().open("10/" + folderNames10.get(1));
            InputStream is11 = getAssets().open("11/" + folderNames11.get(1));
            InputStream is12 = getAssets().open("12/" + folderNames12.get(1));
            InputStream is13 = getAssets().open("13/" + folderNames13.get(1));
            InputStream is14 = getAssets().open("14/" + folderNames14.get(1));

            // createFromStream decodes the stream into a Drawable with no source name and returns
            // null if the data can't be decoded; that null is stored as is.
            drawables[0] = Drawable.createFromStream(is0, null);
            drawables[1] = Drawable.createFromStream(is1, null);
            drawables[2] = Drawable.createFromStream(is2, null);
            drawables[3] = Drawable.createFromStream(is3, null);
            drawables[4] = Drawable.createFromStream(is4, null);
            drawables[5] = Drawable.createFromStream(is5, null);
            drawables[6] = Drawable.createFromStream(is6, null);
            drawables[7] = Drawable.createFromStream(is7, null);
            drawables[8] = Drawable.createFromStream(is8, null);
            drawables[9] = Drawable.createFromStream(is9, null);
            drawables[10] = Drawable.createFromStream(is10, null);
            drawables[11] = Drawable.createFromStream(is11, null);
            drawables[12] = Drawable.createFromStream(is12, null);
            drawables[13] = Drawable.createFromStream(is13, null);
            drawables[14] = Drawable.createFromStream(is14, null);

            // Copies in array order, so drawableList index i matches folder i, the same as
            // allAssetNames index i.
            for (int i = 0; i < drawables.length; i++) {
                drawableList.add(drawables[i]);
            }
            // Closes the fifteen streams once every drawable has been created from them.
            for (InputStream is : new InputStream[]{is0, is1, is2, is3, is4, is5, is6, is7, is8, is9, is10, is11, is12, is13, is14}) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Configures Calligraphy once for the whole process: views carrying the fontPath attribute
        // use that font, and others fall back to the default font file in assets.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Th.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Runs synchronously during application start, so all folders are listed and decoded
        // before the first activity is created.
        loadAssets();
    }
}
