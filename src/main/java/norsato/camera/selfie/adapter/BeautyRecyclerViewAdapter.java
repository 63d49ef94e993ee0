/*
 * Shows a list of drawable resource ids in a RecyclerView, one icon per row, and passes taps to
 * one listener. onCreateViewHolder hands off to createItemHolder, which inflates the row with the
 * constructor's inflater. onBindViewHolder hands off to bindItem, which unboxes the item at the
 * position and sets it as the icon's image resource. Holders keep their adapter and read its
 * listener at tap time, so setting or replacing the listener after rows exist still works.
 */
package norsato.camera.selfie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class BeautyRecyclerViewAdapter extends RecyclerView.Adapter<BeautyRecyclerViewAdapter.ItemHolder> {

    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor; it is held by reference, so
        // callers must notify the adapter after changing it.
        return items.size();
    }

    @Override
    public BeautyRecyclerViewAdapter.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }



    @Override
    public void onBindViewHolder(BeautyRecyclerViewAdapter.ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    private LayoutInflater inflater;
    private List items;

    public void bindItem(BeautyRecyclerViewAdapter.ItemHolder holder, int position) {
        // The list is raw, so each element must be an Integer resource id; anything else throws
        // ClassCastException here.
        holder.setImageResource((Integer) items.get(position));
    }


    public void setOnItemClickListener(BeautyRecyclerViewAdapter.OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    public BeautyRecyclerViewAdapter.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new BeautyRecyclerViewAdapter.ItemHolder(inflater.inflate(2130903085,parent,false), this);
    }

    public BeautyRecyclerViewAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView icon;
        private BeautyRecyclerViewAdapter adapter;

        public ItemHolder(View itemView, BeautyRecyclerViewAdapter adapter)
        {
            super(itemView);
            // The holder listens for clicks on the whole row view, not only the icon.
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            icon = (ImageView)itemView.findViewById(2131362019);

        }
        public void setImageResource(Integer res) {

                // The Integer is unboxed here, so a null element throws NullPointerException.
                icon.setImageResource(res);
        }


        @Override
        public void onClick(View view) {
            // Looked up on each tap so the listener current at that moment is used; a null
            // listener means the tap does nothing.
            OnItemClickListener listener = adapter.getOnItemClickListener();
            if(listener != null)
            {
                // Reports the current adapter position, which is -1 (RecyclerView.NO_POSITION) if
                // the item was removed before the next layout.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }


    public interface OnItemClickListener
    {
        void onItemClick(ItemHolder item, int position);
    }

    public BeautyRecyclerViewAdapter(Context context, List items)
    {
        // The inflater is built once here and reused for every row that createItemHolder inflates.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

}
