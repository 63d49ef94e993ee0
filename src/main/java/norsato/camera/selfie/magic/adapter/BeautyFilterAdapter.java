package norsato.camera.selfie.magic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import norsato.camera.selfie.R;
import norsato.camera.selfie.magic.helper.BeautyFilterTypeHelper;

import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;

/**
 * One row per filter, showing its name. The chosen row has its own background; a tap chooses the
 * row and reports the filter to the listener.
 */
public class BeautyFilterAdapter extends RecyclerView.Adapter<BeautyFilterAdapter.FilterHolder> {

    private final Context context;
    private final BeautyMagicFilterType[] filters;
    // Row 0 (no filter) is chosen until something else is.
    private int selectedPosition = 0;
    private onFilterChangeListener filterChangeListener;

    public BeautyFilterAdapter(Context context, BeautyMagicFilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_filter, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        holder.name.setText(BeautyFilterTypeHelper.getFilterName(filters[position]));
        holder.name.setBackgroundResource(position == selectedPosition
                ? R.drawable.filter_row_selected : R.drawable.filter_row_normal);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it is the row's current one.
                int tapped = holder.getAdapterPosition();
                setSelectedPosition(tapped);
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(filters[tapped], tapped);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    // Marks the row at position as chosen and redraws the rows.
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.filter_row_name);
        }
    }

    // Told about the filter chosen by a tap and its position in the list.
    public interface onFilterChangeListener {
        void onFilterChanged(BeautyMagicFilterType type, int position);
    }
}
