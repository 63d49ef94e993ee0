// Stand-in for the image picker of the beautycam gallery library (droid.beautycam.gallery); a small
// working replacement that lists the pictures of the public Pictures and DCIM folders.
package droid.beautycam.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the image files under the public Pictures and DCIM folders (subfolders included). A tap
 * toggles a picture (up to "max_select_images"); once "exact_select_images" (default 1) are
 * picked, their paths go back as the "selected_images" extra with RESULT_OK.
 */
public class BeautyGalleryActivity extends Activity {
    private final ArrayList<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int exactCount;
    private int maxCount;
    private ArrayAdapter<File> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exactCount = getIntent().getIntExtra("exact_select_images", 1);
        maxCount = getIntent().getIntExtra("max_select_images", exactCount);
        setTitle("Pick " + exactCount + (exactCount == 1 ? " picture" : " pictures"));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No pictures found");
            setContentView(empty);
            return;
        }
        adapter = new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return bindRow(position, convertView);
            }
        };
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position).getAbsolutePath());
            }
        });
        setContentView(list);
    }

    // Adds the image files of a folder and its subfolders, in path order.
    private void addImages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                addImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                images.add(file);
            }
        }
    }

    // Selects or unselects a picture; returns the selection once it holds exactCount pictures.
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        }
        if (selected.size() == exactCount) {
            Intent data = new Intent();
            data.putStringArrayListExtra("selected_images", selected);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
    }

    // A row: the thumbnail and the file name; a chosen row has a blue background.
    private View bindRow(int position, View row) {
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        if (row == null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setPadding(8, 8, 8, 8);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(this);
            name.setPadding(24, 0, 0, 0);
            layout.addView(name);
            row = layout;
        }
        File file = images.get(position);
        ((ImageView) ((LinearLayout) row).getChildAt(0)).setImageBitmap(thumbnail(file.getAbsolutePath(), size));
        ((TextView) ((LinearLayout) row).getChildAt(1)).setText(file.getName());
        row.setBackgroundColor(selected.contains(file.getAbsolutePath()) ? 0xFF90CAF9 : 0x00000000);
        return row;
    }

    // Decodes the file at about size pixels on its shorter side.
    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
