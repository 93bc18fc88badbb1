/*
 * Shows parking lots as a RecyclerView inside a bottom sheet, or an empty-state layout when there
 * is nothing to show. Callers pass lots through setData, which swaps the view's children between
 * the list layout and one of two empty layouts; the state of the attached BottomSheetBehavior
 * picks the empty layout. Each row shows the name, a fullness badge, the type, the driving time,
 * the free spaces and the distance. Tapping the distance opens a navigation chooser that routes
 * from the coordinates given to setLatlon, and tapping the row reports its position to an
 * OnParkSelectListener.
 */
package com.jalvinor.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalvinor.app.http.entity.ParkEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.manager.BottomDialogManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.NaviVo;
import com.jalvinor.app.util.ButtonDelayUtil;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ParkListView extends RelativeLayout {


    /**
     * Start point for navigation; both stay 0.0 until setLatlon is called.
     */
    private double currentLatitude;
    private double currentLongitude;

    private void testData(){
        setData(mList);
    }

    private Context mContext;
    private RecyclerView recyclerView;
    private ParkListAdapter mAdapter;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Backing list read by the adapter; after a non-empty setData this is the caller's list object
     * itself, not a copy.
     */
    private List<ParkEntity> mList = new ArrayList<>();
    private OnParkSelectListener parkSelectListener;

    public void setParkSelectListener(OnParkSelectListener parkSelectListener) {
        this.parkSelectListener = parkSelectListener;
    }

    /**
     * showEmpty needs this to choose its layout; without it showEmpty always uses the full empty
     * layout.
     */
    public void setmBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.mBottomSheetBehavior = bottomSheetBehavior;
        this.mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // While the list is empty, every sheet state change rebuilds the empty view to
                // match the new state, e.g. collapsing swaps in the text-only layout; any title
                // passed earlier is dropped because null is passed.
                if (mList.size() == 0) {
                    showEmpty(null);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    public ParkListView(Context context) {
        super(context);
        init(context);
    }

    public ParkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }


    /**
     * Each call replaces all children with a fresh RecyclerView and a new adapter, so the previous
     * adapter and scroll position are discarded.
     */
    private void showContent() {
        removeAllViews();

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_recyclerview, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new ParkListAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    public List<ParkEntity> getData() {
        return mList;
    }

    /**
     * A null or empty list shows the empty state; otherwise the content is rebuilt before mList is
     * swapped in, which works because the new adapter reads mList only when it lays out rows.
     */
    public void setData(List<ParkEntity> list) {
        if (list == null || list.size() == 0) {
            showEmpty(null);
        } else {
            showContent();
            this.mList = list;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as setData(list), except that a non-empty title replaces the text of the full empty
     * layout.
     */
    public void setData(List<ParkEntity> list, String title) {
        if (list == null || list.size() == 0) {
            showEmpty(title);
        } else {
            showContent();
            this.mList = list;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setLatlon(double currentLatitude, double currentLongitude) {

        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
    }

    /**
     * A collapsed or hidden sheet gets the text-only layout, which ignores title; any other state,
     * or no behavior at all, gets the full layout with tv_content. Clearing mList empties, in
     * place, the list object last passed to setData.
     */
    private void showEmpty(String title) {
        mList.clear();
        removeAllViews();
        if (mBottomSheetBehavior != null && (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)) {
            LayoutInflater.from(mContext).inflate(R.layout.layout_park_empty_text, this);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_park_empty, this);
            if (!TextUtils.isEmpty(title)) {
                TextView tv_content = view.findViewById(R.id.tv_content);
                tv_content.setText(title);
            }


        }

    }

    private class ParkListAdapter extends RecyclerView.Adapter<ParkViewHolder> {

        @Override
        public ParkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_park, parent, false);
            return new ParkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ParkViewHolder holder, final int position) {
            // position indexes mList directly, so mList must not change size without the adapter
            // being notified.
            final ParkEntity parkEntity = mList.get(position);

            holder.tv_parkName.setText(parkEntity.parkName);

            // Status 3 or 4 hides the badge whatever remain is; otherwise remain 0 shows the red
            // full badge, 1 to 9 (or any negative value) the orange tight badge, and 10 or more
            // hides it, e.g. remain 5 gives the orange badge.
            if (parkEntity.getParkStatus() == 4 || parkEntity.getParkStatus() == 3) {
                holder.tvStatus.setVisibility(View.GONE);
            } else if (parkEntity.remain == 0) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("车位已满");
                holder.tvStatus.setBackgroundResource(R.drawable.bg_status_none);
                holder.tvStatus.setTextColor(Color.parseColor("#FD3728"));
            } else if (parkEntity.remain < 10) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("车位紧张");
                holder.tvStatus.setBackgroundResource(R.drawable.bg_status_less);
                holder.tvStatus.setTextColor(Color.parseColor("#FC7D32"));
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }

            // tvDistance shows the park type text, not a distance.
            holder.tvDistance.setText(ParkController.transforParkType(parkEntity.type));

            // A drive time of zero or less hides the driving-time line.
            if (parkEntity.driveTime > 0) {
                String time = "驾车" + StringUtil.formatTime(parkEntity.driveTime);
                holder.tvAddress.setText(time);
                holder.tvAddress.setVisibility(View.VISIBLE);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }


            // Uses the same status 3/4 rule as the badge, so those lots show no free-space count.
            if (parkEntity.getParkStatus() == 4 || parkEntity.getParkStatus() == 3) {
                holder.tv_berth.setVisibility(View.GONE);
            } else {
                holder.tv_berth.setVisibility(View.VISIBLE);
                holder.tv_berth.setText("剩余车位"+ parkEntity.remain+"个");
            }

            // The distance text goes on tvNavigaton, which is also the tap target for navigation.
            holder.tvNavigaton.setText(StringUtil.transformDistance(parkEntity.distance));

            holder.tvNavigaton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext must be an Activity here, or the cast throws; chooser positions 0
                    // and 1 pick the two navigation targets, and any other position does nothing.
                    BottomDialogManager.showNavigationBottomDialog((Activity) mContext, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NaviVo naviVo = new NaviVo();
                            // The start fields are read when an item is chosen, so the route
                            // starts from whatever setLatlon last stored.
                            naviVo.startLatitude = currentLatitude;
                            naviVo.startLongitude = currentLongitude;
                            naviVo.endLatitude = parkEntity.latitude;
                            naviVo.endLongitude = parkEntity.longitude;
                            if (position == 0) {
                                IntentManager.intentToGaodeMap(naviVo);
                            } else if (position == 1) {
                                IntentManager.intentToNaviActivity(naviVo);
                            }

                        }
                    });
                }
            });

            // position is captured at bind time; it reaches the listener only when one is set and
            // ButtonDelayUtil.isFastClick() returns true.
            holder.lyRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parkSelectListener != null && ButtonDelayUtil.isFastClick()) {
                        parkSelectListener.onParkSelect(v, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Receives the clicked row view and its adapter position; getData() maps that position to a
     * lot.
     */
    public interface OnParkSelectListener {
        void onParkSelect(View view, int position);
    }

    /**
     * ButterKnife.bind finds the generated ParkListView$ParkViewHolder_ViewBinding by this class's
     * name and fills the annotated fields from the row.
     */
    class ParkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lyRoot)
        LinearLayout lyRoot;

        @BindView(R.id.tv_parkName)
        TextView tv_parkName;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        @BindView(R.id.tvDistance)
        TextView tvDistance;

        @BindView(R.id.tvAddress)
        TextView tvAddress;

        @BindView(R.id.tv_berth)
        TextView tv_berth;

        @BindView(R.id.tv_navigation)
        TextView tvNavigaton;

        public ParkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
