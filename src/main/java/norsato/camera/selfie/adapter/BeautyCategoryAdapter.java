/*
 * Shows a list of Drawables in a RecyclerView, one image per row, and passes taps to one listener.
 * onCreateViewHolder hands off to createItemHolder, which inflates the row with the inflater built
 * in the constructor. onBindViewHolder hands off to bindItem, which casts the item at the position
 * to a Drawable and gives it to the holder. Each holder keeps a reference to its adapter and reads
 * the listener only when tapped, so a listener set after rows exist still gets taps.
 */
package norsato.camera.selfie.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class BeautyCategoryAdapter extends RecyclerView.Adapter<BeautyCategoryAdapter.ItemHolder> {

    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        // The count is read from the list passed to the constructor, which is kept by reference
        // and not copied.
        return items.size();
    }

    @Override
    public BeautyCategoryAdapter.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }



    @Override
    public void onBindViewHolder(BeautyCategoryAdapter.ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    private LayoutInflater inflater;
    private ArrayList items;

    public void bindItem(BeautyCategoryAdapter.ItemHolder holder, int position) {
        // items is a raw ArrayList, so an element that is not a Drawable throws ClassCastException
        // here, at bind time.
        holder.setImage((Drawable) items.get(position));
    }


    public void setOnItemClickListener(BeautyCategoryAdapter.OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    public BeautyCategoryAdapter.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to RecyclerView.
        return new BeautyCategoryAdapter.ItemHolder(inflater.inflate(2130903087,parent,false), this);
    }

    public BeautyCategoryAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView icon;
        private BeautyCategoryAdapter adapter;

        public ItemHolder(View itemView, BeautyCategoryAdapter adapter)
        {
            super(itemView);
            // The holder is its own click listener, so a tap anywhere on the row reaches onClick
            // below.
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            icon = (ImageView)itemView.findViewById(2131362019);

        }
        public void setImage(Drawable d) {
            icon.setImageDrawable(d);
        }


        @Override
        public void onClick(View view) {
            // The listener is fetched at tap time rather than cached, so later
            // setOnItemClickListener calls take effect; with none set, taps are ignored.
            OnItemClickListener listener = adapter.getOnItemClickListener();
            if(listener != null)
            {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row's item was
                // removed before the next layout, and the listener receives that value unchanged.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(ItemHolder item, int position);
    }

    public BeautyCategoryAdapter(Context context, ArrayList items)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

}
