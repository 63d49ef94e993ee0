/*
 * Shows images decoded from the app's assets, where each item is a file name and category names
 * the asset folder they all sit in. bindItem passes the context, category and file name to the
 * holder's loadImage, which opens the asset, decodes it, shows it and closes the stream. For
 * example, category "frames" with item "a.png" reads the asset "frames/a.png". Taps go through the
 * holder's onClick to whichever listener the adapter holds at that moment.
 */
package norsato.camera.selfie.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BeautyCategoryListAdapter extends RecyclerView.Adapter<BeautyCategoryListAdapter.ItemHolder> {

    private OnItemClickListener itemClickListener;
    Context context;
    ArrayList items;
    String category;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BeautyCategoryListAdapter.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }


    @Override
    public void onBindViewHolder(BeautyCategoryListAdapter.ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    private LayoutInflater inflater;

    public void bindItem(BeautyCategoryListAdapter.ItemHolder holder, int position) {
        // Each element must be a String. The asset is opened and decoded synchronously on every
        // bind, on the thread that binds rows, which is the UI thread for RecyclerView.
        holder.loadImage(context,category,(String)items.get(position));
    }


    public void setOnItemClickListener(BeautyCategoryListAdapter.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public BeautyCategoryListAdapter.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies layout params.
        return new BeautyCategoryListAdapter.ItemHolder(inflater.inflate(2130903086,parent,false), this);
    }

    public BeautyCategoryListAdapter.OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView imageView;
        View container;
        private BeautyCategoryListAdapter adapter;

        public ItemHolder(View itemView, BeautyCategoryListAdapter adapter)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            imageView = (ImageView)itemView.findViewById(2131362019);
            container = itemView.findViewById(2131362020);
            // The container's width is changed in place in the constructor, before the row is
            // first laid out, overriding whatever width the layout gave it.
            container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        }

        /**
         * drawable is overwritten on every bind, so it only holds the item bound most recently.
         * stream is closed and cleared once its image is decoded.
         */
        InputStream stream = null;
        Drawable drawable;

        // Loads the image from the assets folder "<folder>/<fileName>".
        public void loadImage(Context context, String folder, String fileName){
            try{
                // The path joins folder and file name with "/", e.g. "stickers" and "x.png" give
                // "stickers/x.png".
                stream = context.getAssets().open(folder+"/"+fileName);
            }catch (IOException ie){
                // A failed open only prints the trace and execution goes on with stream unchanged,
                // which is null after any earlier load that closed normally.
                ie.printStackTrace();
            }

            // The second argument is the source name, left null.
            drawable =  Drawable.createFromStream(stream,null);
            imageView.setImageDrawable(drawable);
            try{
                // This check skips closing when the open above failed and stream was left null.
                if(stream != null){
                    stream.close();
                    stream = null;
                }
            }catch (IOException ie){
                ie.printStackTrace();
            }

        }

        @Override
        public void onClick(View view) {
            OnItemClickListener listener = adapter.getOnItemClickListener();
            if(listener != null)
            {
                // The position reported is the holder's current adapter position, not the one it
                // was bound with.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(ItemHolder item, int position);
    }

    /**
     * context is kept because every bind needs it to reach the assets; category is fixed for the
     * adapter's lifetime.
     */
    public BeautyCategoryListAdapter(Context context, ArrayList items, String category)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.category = category;
    }

}
