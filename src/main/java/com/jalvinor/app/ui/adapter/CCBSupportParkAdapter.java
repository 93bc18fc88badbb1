/*
 * Lists parks by name and reports a tap on a name to an optional listener, together with the row's
 * adapter position. setParks swaps in a new list and redraws every row. Callers map the reported
 * position back to an entity through getParks.
 */
package com.jalvinor.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public final class CCBSupportParkAdapter extends RecyclerView.Adapter<CCBSupportParkAdapter.MyHolder> {

    /**
     * Never null, because setParks replaces null with an empty list. getItemCount then returns 0
     * instead of throwing.
     */
    private List<ParkRecordEntity> parks = new ArrayList<>();
    private OnParkClickListener parkClickListener;

    public List<ParkRecordEntity> getParks() {
        return parks;
    }

    /**
     * The given list is stored as is, so changes the caller makes to it later appear after the
     * next notify.
     */
    public void setParks(List<ParkRecordEntity> parks) {
        if (parks == null) {
            parks = new ArrayList<>();
        }
        this.parks = parks;
        notifyDataSetChanged();
    }

    public void setParkClickListener(OnParkClickListener listener) {
        this.parkClickListener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_ccb_support_park, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        ParkRecordEntity entity = getParks().get(i);
        myHolder.tvParkName.setText(entity.parkName);
    }

    @Override
    public int getItemCount() {
        return parks.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvParkName;

        public MyHolder(View itemView) {
            super(itemView);
            tvParkName = itemView.findViewById(R.id.tvParkName);
            // Attached once per holder and reads the position at tap time, so it stays correct
            // after the holder is reused for another row. With no listener set, taps do nothing.
            tvParkName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parkClickListener != null) {
                        parkClickListener.onParkClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * position is the adapter position at the moment of the tap.
     */
    public interface OnParkClickListener {
        void onParkClick(View view, int position);
    }
}
