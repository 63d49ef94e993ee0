// Stand-in for the picture saver of the GL camera and filter engine (droid.beautycam.magicfilter), which
// needs a device and a renderer; here it writes a given bitmap as a JPEG and reports on the main thread.
package droid.beautycam.magicfilter.helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes one picture to a file, then calls the listener's onSaved(path) on the main thread. */
public class SavePictureTask {
    private final File file;
    private final OnPictureSaveListener listener;

    public SavePictureTask(File file, OnPictureSaveListener listener) {
        this.file = file;
        this.listener = listener;
    }

    /** Compresses the bitmap as a JPEG into the file; on success posts onSaved(path). */
    public void execute(Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e("SavePictureTask", "cannot write " + file, e);
            return;
        }
        final String path = file.getAbsolutePath();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSaved(path);
            }
        });
    }

    /** Told the path of the written picture. */
    public interface OnPictureSaveListener {
        void onSaved(String path);
    }
}
