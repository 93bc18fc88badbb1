/*
 * Bottom sheet that lists the user's invoice titles, lets a row be picked or removed, and offers
 * an entry for adding a new title. The constructor builds the sheet, wires the cancel and add
 * buttons, sets up the adapter and starts fetching the list at once, so the data may arrive before
 * or after show. mList is the adapter's only data source: the fetch, setData and a deletion each
 * change it and then call notifyDataSetChanged. Picking a row passes its position and entity to
 * the registered listener and then closes the sheet.
 */
package com.jalvinor.app.ui.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceTitleEntity;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InnvoiceTitleDialogManager {

    /**
     * Used to build the dialog, inflate its views and create the layout manager.
     */
    private Context mContext;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;

    private TextView tv_cancel, tv_addInvoiceTitle;
    private RecyclerView recyclerView;

    private InvoiceTitleAdapter mAdapter;
    /**
     * The adapter reads this field on every call, so replacing the reference takes effect once
     * notifyDataSetChanged runs.
     */
    private List<InvoiceTitleEntity> mList = new ArrayList<>();

    /**
     * May stay null; row taps then neither report anything nor close the sheet.
     */
    private OnInvoiceTitleItemClickListener listener;

    public InnvoiceTitleDialogManager(Context context) {
        this.mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        View view = View.inflate(mContext, R.layout.layout_bottom_dialog_invoice, null);
        bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height equals the screen height, so the collapsed sheet can reach the full
        // screen height.
        mDialogBehavior.setPeekHeight(height);

        mDialogBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {

                // Dragging the sheet away dismisses the dialog and sets the behaviour back to
                // collapsed, so the same instance can be shown again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_addInvoiceTitle = view.findViewById(R.id.tv_addInvoiceTitle);
        recyclerView = view.findViewById(R.id.recyclerView);
        initAdapter();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_addInvoiceTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet stays open while the add screen is launched; requestInvoiceTitle is
                // public, so the list can be fetched again later.
                IntentManager.intentToInvoiceTitleAddActivity();
            }
        });
        // Fetching starts during construction, before show is ever called.
        requestInvoiceTitle();
    }

    public void setData(List<InvoiceTitleEntity> list) {
        // Replaces the list by reference, so later deletions remove entries from the caller's
        // list.
        this.mList = list;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnInvoiceTitleItemClickListener(OnInvoiceTitleItemClickListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        bottomSheetDialog.dismiss();
    }

    public void show() {
        bottomSheetDialog.show();
    }

    private void initAdapter() {
        mAdapter = new InvoiceTitleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    public void requestInvoiceTitle() {
        HttpManager.getInstance().getInvoiceApiService().getInvoiceTitleList().enqueue(new CommonCallback<CommonResponse<List<InvoiceTitleEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<InvoiceTitleEntity>>> call, CommonResponse<List<InvoiceTitleEntity>> response) {
                // A reply without a value keeps the current rows.
                if (response.value == null) {
                    return;
                }
                // The reply's list becomes mList itself and replaces any list given through
                // setData.
                mList = response.value;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void requestRemoveTitle(InvoiceTitleEntity entity, String legalId) {
        HttpManager.getInstance().getInvoiceApiService().deleteInvoiceTitle(legalId).enqueue(new CommonCallback<CommonResponse<List<InvoiceTitleEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<InvoiceTitleEntity>>> call, CommonResponse<List<InvoiceTitleEntity>> response) {
                // Only the local row of the deleted title is removed, whatever its position is by
                // now; the list in the response is not used. notifyDataSetChanged rebinds every
                // row, so the positions captured by click handlers are refreshed.
                mList.remove(entity);
                mAdapter.notifyDataSetChanged();
            }
        });

    }


    private class InvoiceTitleAdapter extends RecyclerView.Adapter<InvoiceTitleViewHolder> {

        @Override
        public InvoiceTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout params of the row's root in XML are
            // not applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_bottom_dialog_invoice, null);
            return new InvoiceTitleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(InvoiceTitleViewHolder holder, int position) {
            final InvoiceTitleEntity entity = mList.get(position);
            holder.tvCompanyName.setText(entity.companyName);
            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server deletes by entity.id, and on success this same entity object is
                    // removed from the local list.
                    requestRemoveTitle(entity, entity.id);
                }
            });
            holder.rlitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing and the sheet stays open.
                    if (listener != null) {
                        listener.onItemClick(position, entity);
                        // The sheet closes only after the listener has run.
                        dismiss();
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
     * Holds the three row views, looked up once for each created row.
     */
    private class InvoiceTitleViewHolder extends BaseViewHolder {

        TextView tvCompanyName;
        ImageView ivRemove;
        RelativeLayout rlitem;

        public InvoiceTitleViewHolder(View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tv_companyName);
            ivRemove = itemView.findViewById(R.id.iv_remove);
            rlitem = itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Receives the adapter position from the time the row was bound, and the chosen title.
     */
    public interface OnInvoiceTitleItemClickListener {
        void onItemClick(int position, InvoiceTitleEntity entity);
    }

}
