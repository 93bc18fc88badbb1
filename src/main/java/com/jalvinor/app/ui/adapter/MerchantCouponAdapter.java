/*
 * Lists merchants with a default picture, their name and a badge about coupon availability, and
 * reports row taps with the position. Each entity's flag chooses the badge: 1 and 2 pick one of
 * two drawables, and any other value hides the badge while keeping its space. setCoupons swaps the
 * list, turning null into empty, and redraws.
 */
package com.jalvinor.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvinor.app.http.entity.MerchantCouponEntity;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public final class MerchantCouponAdapter extends RecyclerView.Adapter<MerchantCouponAdapter.MyHolder> {

    /**
     * Never null, because setCoupons replaces null with an empty list.
     */
    private List<MerchantCouponEntity> coupons = new ArrayList<>();
    private OnCouponClickListener couponClickListener;

    public void setCouponClickListener(OnCouponClickListener couponClickListener) {
        this.couponClickListener = couponClickListener;
    }

    public List<MerchantCouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<MerchantCouponEntity> coupons) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_map_coupon, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        MerchantCouponEntity entity = coupons.get(i);
        // The picture is reset to the default on every bind. No per-merchant image is loaded here.
        myHolder.ivPic.setImageResource(R.drawable.bg_default_merchant);
        myHolder.tvName.setText(entity.getMerchantName());
        // Made visible first because a recycled row may have been hidden by the last branch. For
        // example, binding flag 0 and then flag 2 in the same holder still shows the badge.
        myHolder.ivNoCoupons.setVisibility(View.VISIBLE);
        if (entity.getFlag() == 1) {
            myHolder.ivNoCoupons.setBackgroundResource(R.drawable.ic_no_coupons_today);
        } else if (entity.getFlag() == 2) {
            myHolder.ivNoCoupons.setBackgroundResource(R.drawable.ic_no_coupons_all);
        } else {
            // INVISIBLE rather than GONE keeps the space the badge occupies, so rows stay the same
            // size with or without it.
            myHolder.ivNoCoupons.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private TextView tvName;
        private ImageView ivNoCoupons;

        public MyHolder(View itemView) {
            super(itemView);
            initWidget(itemView);
        }

        private void initWidget(View itemView) {
            // The whole row is clickable. The callback takes the position first and the view
            // second, the reverse order of the other adapters' listeners.
            itemView.setOnClickListener(v -> {
                if (couponClickListener != null) {
                    couponClickListener.onCouponClick(getAdapterPosition(), itemView);
                }
            });
            ivPic = itemView.findViewById(R.id.ivPic);
            tvName = itemView.findViewById(R.id.tvName);
            ivNoCoupons = itemView.findViewById(R.id.ivNoCoupons);
        }
    }

    public interface OnCouponClickListener {
        void onCouponClick(int position, View v);
    }
}
