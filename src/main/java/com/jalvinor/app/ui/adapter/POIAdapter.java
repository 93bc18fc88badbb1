/*
 * Shows a list of AMap PoiItem search results in a RecyclerView, one row per item with its title
 * and snippet. setPois swaps in a new list and redraws every row. Each holder wires its row click
 * once, when it is created, and reports the adapter position and the row view to whichever
 * OnPOIClickListener is set when the click happens.
 */
package com.jalvinor.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public final class POIAdapter extends RecyclerView.Adapter<POIAdapter.MyHolder> {

    private OnPOIClickListener onPOIClickListener;
    /**
     * Holds the caller's list itself, not a copy, and getPois returns that same list, so changes
     * made through it only appear after a notify call.
     */
    private List<PoiItem> pois = new ArrayList<>();

    public void setOnPOIClickListener(OnPOIClickListener onPOIClickListener) {
        this.onPOIClickListener = onPOIClickListener;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public void setPois(List<PoiItem> pois) {
        // A null list becomes empty, so getItemCount and onBindViewHolder never see null.
        if (pois == null) pois = new ArrayList<>();
        this.pois = pois;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_poi, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        PoiItem poiItem = getPois().get(position);
        holder.tvTitle.setText(poiItem.getTitle());
        holder.tvAddress.setText(poiItem.getSnippet());
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {


        private TextView tvTitle, tvAddress;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            initWidget(itemView);
        }

        private void initWidget(View itemView) {
            itemView.setOnClickListener(view -> {
                // The listener field is read on each click, so a listener set after rows exist
                // still gets clicks. The position can be RecyclerView.NO_POSITION while the row is
                // being removed.
                if (onPOIClickListener != null)
                    onPOIClickListener.onPOIlick(getAdapterPosition(), itemView);
            });

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }


    }

    public interface OnPOIClickListener {
        void onPOIlick(int position, View view);
    }

}
