/*
 * Reads assets/layouts.json and builds layout definitions with their frames. Both load and
 * loadLayouts go through read, which parses the JSON, keeps only layouts with a given imageCount
 * when one is passed, and turns each frame's guide name into a drawable resource id. The results
 * go into a newly created object, not into the shared instance. Any read or parse failure is
 * rethrown as a RuntimeException.
 */
package norsato.camera.selfie.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the layout definitions from assets/layouts.json. Each load returns a new instance whose
 * categories hold fresh definitions, so screens don't share frame state.
 */
public class BeautySaveSerializableFile {

    /**
     * The shared receiver for the load calls; they return new objects and do not fill its
     * categories.
     */
    private static final BeautySaveSerializableFile instance = new BeautySaveSerializableFile();

    public ArrayList<BeautyLayoutDefinitionCategory> categories = new ArrayList<>();

    public static BeautySaveSerializableFile getInstance() {
        return instance;
    }

    /**
     * Every layout, as category 0.
     */
    public BeautySaveSerializableFile load(Context context) {
        return read(context, null);
    }

    /**
     * The layouts for count pictures, as category 0.
     */
    public BeautySaveSerializableFile loadLayouts(Context context, int count) {
        return read(context, count);
    }

    /**
     * Parses layouts.json into one category; a null count keeps every layout. Each frame's
     * "guide" names its drawable, resolved to resId.
     */
    private BeautySaveSerializableFile read(Context context, Integer count) {
        BeautySaveSerializableFile file = new BeautySaveSerializableFile();
        BeautyLayoutDefinitionCategory category = new BeautyLayoutDefinitionCategory();
        try {
            JSONArray layouts = new JSONObject(readAsset(context, "layouts.json")).getJSONArray("layouts");
            for (int i = 0; i < layouts.length(); i++) {
                JSONObject json = layouts.getJSONObject(i);
                if (count != null && json.getInt("imageCount") != count) continue;
                BeautyLayoutDefinition layout = new BeautyLayoutDefinition();
                layout.id = json.getInt("id");
                layout.imageCount = json.getInt("imageCount");
                layout.width = (float) json.getDouble("width");
                layout.height = (float) json.getDouble("height");
                // optString with a null fallback yields null when the key is absent, which
                // getForeground reads as no foreground.
                layout.foreground = json.optString("foreground", null);
                JSONArray frames = json.getJSONArray("frames");
                for (int j = 0; j < frames.length(); j++) {
                    JSONObject f = frames.getJSONObject(j);
                    BeautyFrame frame = new BeautyFrame();
                    frame.x = f.getInt("x");
                    frame.y = f.getInt("y");
                    frame.width = f.getInt("width");
                    frame.height = f.getInt("height");
                    // An absent "blurredBackground" reads as false.
                    frame.blurredBackground = f.optBoolean("blurredBackground");
                    // getIdentifier returns 0 when no drawable has that name, so resId is then 0.
                    // A frame without "guide" throws JSONException.
                    frame.resId = context.getResources().getIdentifier(f.getString("guide"), "drawable", context.getPackageName());
                    layout.frames.add(frame);
                }
                category.layouts.add(layout);
            }
        } catch (IOException | JSONException e) {
            // Wrapping the checked exceptions means callers never receive a partly parsed result.
            throw new RuntimeException("cannot read layouts.json", e);
        }
        // With no matching layouts, the result still holds one empty category, so category 0
        // always exists.
        file.categories.add(category);
        return file;
    }

    // The whole asset as UTF-8 text.
    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after every byte is read keeps multibyte characters that span two
            // 4096-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
