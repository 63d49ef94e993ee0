package norsato.camera.selfie.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norsato.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** Each sticker adapter's rows show their own item and report a tap with the row's position. */
    @Test
    public void rowsShowItemsAndReportTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> taps = new ArrayList<>();

        Drawable icon = new ColorDrawable(Color.RED);
        BeautyCategoryAdapter categories = new BeautyCategoryAdapter(activity,
                new ArrayList<>(Arrays.asList(new ColorDrawable(Color.BLUE), icon)));
        categories.setOnItemClickListener((holder, position) -> taps.add(position));
        RecyclerView list = show(activity, categories);
        assertSame(icon, image(list, 1).getDrawable());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        BeautyCategoryListAdapter stickers = new BeautyCategoryListAdapter(activity,
                new ArrayList<>(Arrays.asList("missing.png", "1.png")), "3");
        stickers.setOnItemClickListener((holder, position) -> taps.add(10 + position));
        list = show(activity, stickers);
        assertNull(image(list, 0).getDrawable());
        assertNotNull(image(list, 1).getDrawable());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        BeautyRecyclerViewAdapter icons = new BeautyRecyclerViewAdapter(activity,
                Arrays.asList(R.drawable.flash_on, R.drawable.flash_off));
        icons.setOnItemClickListener((holder, position) -> taps.add(20 + position));
        list = show(activity, icons);
        assertEquals(R.drawable.flash_off, shadowOf(image(list, 1).getDrawable()).getCreatedFromResId());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Arrays.asList(1, 11, 21), taps);
    }

    private static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list;
    }

    private static ImageView image(RecyclerView list, int position) {
        return (ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_image);
    }
}
