package norsato.camera.selfie.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files and bitmaps: where photos go, drawing a view into a bitmap, merging, saving and decoding.
 */
public class BeautyImageUtility {

    // The FileProvider authority, set by the splash screen from R.string.provider_pathC.
    public static String providerPath;

    private static final String APP_FOLDER = "SelfieCamera";

    private static BeautyImageUtility instance;

    public static BeautyImageUtility getInstance() {
        if (instance == null) {
            instance = new BeautyImageUtility();
        }
        return instance;
    }

    // The app's folder in the public Pictures directory, made if absent.
    public File getAppDirectory(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    // A new, not yet existing IMG_<timestamp>.jpg in the app's folder.
    public File getOutputFile(Context context) {
        return newFile(getAppDirectory(context), "IMG_", ".jpg");
    }

    // The file a photo taken for another screen goes to, in the app's cache.
    public File getResultFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return newFile(dir, "result_", ".jpg");
    }

    // <prefix><timestamp><suffix> in dir; the timestamp is bumped until the name is free.
    private File newFile(File dir, String prefix, String suffix) {
        long stamp = System.currentTimeMillis();
        File file = new File(dir, prefix + stamp + suffix);
        while (file.exists()) {
            stamp++;
            file = new File(dir, prefix + stamp + suffix);
        }
        return file;
    }

    // Draws the view into an ARGB_8888 bitmap of its size; null when it has no size yet.
    public Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // A mutable copy of base with over drawn on it at (offsetX, 0).
    public Bitmap overlayBitmap(Bitmap base, Bitmap over, int offsetX) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(over, offsetX, 0, null);
        return result;
    }

    /**
     * A folder gets a new IMG_<timestamp>.jpg; a file path is overwritten (PNG when it ends with
     * .png, else JPEG, quality 100). Returns the written path, null on failure.
     */
    public String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            file = newFile(file, "IMG_", ".jpg");
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the file with the largest power-of-two inSampleSize that keeps it at least
     * reqWidth x reqHeight. Example: 4000x3000 asked at 900x700 decodes at 1000x750 (size 4).
     * Null when the file can't be decoded.
     */
    public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int inSampleSize = 1;
        // A zero request would never stop the loop; it keeps the full size.
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    // Decodes off the main thread and hands the bitmap (or null) to the callback on the main thread.
    public AsyncTask loadBitmapAsync(BeautyICallBack callback, String path, int width, int height) {
        LoadBitmapTask task = new LoadBitmapTask(this, callback, path, width, height);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    // Asks the media scanner to add the file to the gallery.
    public void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        private final BeautyImageUtility utility;
        private final BeautyICallBack callback;
        private final String path;
        private final int width;
        private final int height;

        LoadBitmapTask(BeautyImageUtility utility, BeautyICallBack callback, String path, int width, int height) {
            this.utility = utility;
            this.callback = callback;
            this.path = path;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return utility.decodeSampledBitmap(path, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            callback.onCallBack(bitmap);
        }
    }
}
