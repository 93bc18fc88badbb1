/*
 * Shows vehicles with their plate, a status line and a check icon, and marks at most one row as
 * selected. selectPosition holds the checked index, or -1 for none. onBindViewHolder picks the
 * checked or unchecked icon by comparing that index with the bound position. A tap only reports
 * the position to the listener, which must call setSelectPosition to move the check.
 */
package com.jalvinor.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public final class CCBVehicleAdapter extends RecyclerView.Adapter<CCBVehicleAdapter.MyHolder> {

    private List<VehicleEntity> vehicles = new ArrayList<>();
    private OnVehicleClickListener vehicleClickListener;
    /**
     * -1 matches no row, so nothing is checked until setSelectPosition is called. setVehicles
     * leaves this value unchanged.
     */
    private int selectPosition = -1;

    public List<VehicleEntity> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<VehicleEntity> vehicles) {
        if (vehicles == null) {
            vehicles = new ArrayList<>();
        }
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    public void setVehicleClickListener(OnVehicleClickListener listener) {
        this.vehicleClickListener = listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Redraws all rows so the old check disappears. Moving from 0 to 2 rebinds row 0 unchecked and
     * row 2 checked.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_ccb_vehicle, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        VehicleEntity entity = getVehicles().get(i);
        myHolder.tvPlate.setText(entity.plate);
        // The status text comes from the entity's getCCBSupportStateText, prefixed with a fixed
        // label.
        String stateText = "状态：" + entity.getCCBSupportStateText();
        myHolder.tvState.setText(stateText);
        myHolder.ivCheck.setImageResource(selectPosition == i ? R.drawable.ic_ccb_vehicle_checked : R.drawable.ic_ccb_vehicle_uncheck);
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemVehicle;
        private TextView tvPlate;
        private TextView tvState;
        private ImageView ivCheck;

        public MyHolder(View itemView) {
            super(itemView);
            itemVehicle = itemView.findViewById(R.id.itemVehicle);
            tvPlate = itemView.findViewById(R.id.tvPlate);
            tvState = itemView.findViewById(R.id.tvState);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            // Reports the row layout as the view. Changing the selection is left to the listener.
            itemVehicle.setOnClickListener(v -> {
                if (vehicleClickListener != null) {
                    vehicleClickListener.onVehicleClick(itemVehicle, getAdapterPosition());
                }
            });
        }
    }

    public interface OnVehicleClickListener {
        void onVehicleClick(View v, int position);
    }
}
