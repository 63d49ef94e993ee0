/*
 * Lists BeautyLayoutDefinition thumbnails and tracks one selected row. bindItem has each
 * definition load its thumbnail into the holder's image at thumbSize pixels, tints the selected
 * row and shows its mark, and stores the position and definition as tags on the frame. A frame tap
 * sends the definition to callback, makes the tapped position the selection and rebinds every row,
 * so the old selection loses its tint and mark. selectedPosition is public and starts at 0, so the
 * first row shows as selected until a tap or outside code changes it.
 */
package norsato.camera.selfie.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import norsato.camera.selfie.model.BeautyLayoutDefinition;
import norsato.camera.selfie.utility.BeautyAppUtilityMethods;
import norsato.camera.selfie.utility.BeautyICallBack;

import java.util.ArrayList;

public class BeautyLayoutDefAdapter extends RecyclerView.Adapter<BeautyLayoutDefAdapter.ViewHolder> {
    /**
     * 50dp converted to pixels once, in the constructor. Holders size the image to thumbSize - 10
     * with 5px padding on each side: if thumbSize is 100, the image is 90px and its content area
     * 80px.
     */
    int thumbSize;

    public ArrayList definitions;
    private Context context;
    BeautyICallBack callback;

    /**
     * Compared against each bound position; rows are only redrawn to match when
     * notifyDataSetChanged runs, as the click handler does.
     */
    public int selectedPosition;

    public BeautyLayoutDefAdapter(Context context, ArrayList definitions, BeautyICallBack callback) {
        this.context = context;
        this.definitions = definitions;
        this.callback = callback;
        thumbSize = BeautyAppUtilityMethods.getInstance().dpToPx(context,50.0F);
    }

    @Override
    public BeautyLayoutDefAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(BeautyLayoutDefAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {

        // The raw list must hold BeautyLayoutDefinition objects or this cast throws.
        BeautyLayoutDefinition definition = (BeautyLayoutDefinition) definitions.get(position);
        definition.loadThumbnail(holder.image, context, thumbSize);
        // Holders are recycled, so the non-selected branch must clear the tint and background a
        // holder may carry from a row that was selected.
        if(position == selectedPosition) {
            holder.image.setColorFilter(ContextCompat.getColor(context, 2131296371));
        }else{
            holder.image.clearColorFilter();
            holder.image.setBackgroundResource(0);

        }
        // The mark is set to GONE, not left alone, for the same recycling reason: a reused holder
        // may still show VISIBLE.
        if(position == selectedPosition){
            holder.selectedMark.setVisibility(View.VISIBLE);
        }else{
            holder.selectedMark.setVisibility(View.GONE);
        }
        // The keyed tag holds the position, the plain tag the definition passed to the callback.
        holder.frame.setTag(2131230785, position);
        // Both tags are rewritten on every bind because a recycled frame keeps the tags of its
        // previous row.
        holder.frame.setTag(definition);

    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(2130903103, parent, false));
    }


    @Override
    public int getItemCount() {
        return definitions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final BeautyLayoutDefAdapter adapter;
        FrameLayout frame;
        ImageView image;
        View selectedMark;

        public ViewHolder(final BeautyLayoutDefAdapter adapter, View v){
            super(v);
            this.adapter = adapter;
            frame = (FrameLayout) v.findViewById(2131362012);
            image = (ImageView) v.findViewById(2131362048);
            selectedMark = v.findViewById(2131362055);
            // The padding and the image size are fixed once per holder; every thumbnail gets the
            // same square.
            frame.setPadding(0,0,0,0);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPadding(5,5,5,5);
            image.getLayoutParams().width = adapter.thumbSize - 10;
            image.getLayoutParams().height = adapter.thumbSize - 10;
            frame.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // The callback receives the definition before the selection changes, so while
                    // it runs selectedPosition still holds the old row.
                    adapter.callback.onCallBack(view.getTag());
                    // The keyed tag is unboxed from the Integer set in bindItem.
                    adapter.selectedPosition = (Integer) view.getTag(2131230785);
                    // Rebinds every row rather than just the old and new selections, which is what
                    // moves the tint and mark.
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

}
