/*
 * Lists saved plate strings in a RecyclerView, each row with a tappable plate and a remove icon.
 * Both taps hand the row's adapter position to the OnPlateRecordListener set at tap time. The
 * adapter never edits the list itself, so any change after onRemove has to come through setPlates,
 * or through the list from getPlates followed by a notify call.
 */
package com.jalvinor.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.util.ButtonDelayUtil;

import java.util.ArrayList;
import java.util.List;

public final class PlateRecordAdapter extends RecyclerView.Adapter<PlateRecordAdapter.MyHolder> {


    private OnPlateRecordListener onPlateRecordListener ;

    public List<String> getPlates() {
        return plates;
    }

    public void setPlates(List<String> plates) {
        // A null list becomes empty; a non-null list is kept by reference, not copied.
        if(plates==null)plates = new ArrayList<>();
        this.plates = plates;
        notifyDataSetChanged();
    }

    private List<String> plates = new ArrayList<>();

    public void setOnPlateRecordListener(OnPlateRecordListener onPlateRecordListener){
        this.onPlateRecordListener = onPlateRecordListener;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_pay_cost_plate_record,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.tvPlate.setText(getPlates().get(position));
    }

    @Override
    public int getItemCount() {
        return plates.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private TextView tvPlate;
        private ImageView ivRemove;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvPlate = itemView.findViewById(R.id.tvPlate);
            tvPlate.setOnClickListener(view -> {

                // Selection goes through only when ButtonDelayUtil.isFastClick() returns true;
                // otherwise the tap is dropped before the listener is consulted.
                if (!ButtonDelayUtil.isFastClick())return;
                if(onPlateRecordListener!=null)
                    onPlateRecordListener.onSelect(getAdapterPosition());
            });
            ivRemove = itemView.findViewById(R.id.ivRemove);
            ivRemove.setOnClickListener(view -> {

                // Removal has no isFastClick check, and the position can be
                // RecyclerView.NO_POSITION if the row is already leaving the list.
                if(onPlateRecordListener!=null)
                    onPlateRecordListener.onRemove(getAdapterPosition());
            });
        }
    }


    /**
     * Positions passed to both callbacks index the list returned by getPlates.
     */
    public interface OnPlateRecordListener{

        public void onRemove(int position);
        public void onSelect(int position);

    }

}
