/*
 * Bottom-anchored, focusable, full-width popup that shows one parking lot's details from a
 * ParkDetailEntity. The constructor inflates the layout, binds widgets, wires listeners and
 * configures the window, in that order. The caller then fills it with setData and displays it with
 * show. The close icon dismisses the popup, while the coupon icon and navigation text forward
 * clicks to the caller's listener. Charging rules appear as a row of tabs built by setTabView;
 * tabView and tabIndex are shared with refreshTab, which moves the highlight and swaps the rule
 * remarks text.
 */
package com.jalvinor.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvinor.app.http.entity.ParkDetailEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class MapParkDetailPopWin extends PopupWindow {

    // 上下文
    private Context context;
    // 附属View
    private final View mAttachmentView;

    private View view;
    private ImageView ivClose;
    private TextView tvName;
    private TextView tvStatus;
    private ImageView ivCoupon;
    private TextView tvParkType;
    private TextView tvResidue;
    private TextView tvTotal;
    private TextView tvNavigation;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvInstructions;
    private RateTableView rateTableView;
    private TextView tvInstructionsTitle;
    private LinearLayout llTab;

    /**
     * One listener serves both ivCoupon and tvNavigation, so the handler must tell them apart by
     * the clicked view.
     */
    private View.OnClickListener clickListener;

    /**
     * Position in tabView of the highlighted tab; setData resets it to 0, so the first rule always
     * starts selected.
     */
    private int tabIndex = 0;
    /**
     * Tabs in rule order: entry i belongs to rules index i, which refreshTab relies on when it
     * looks up both the new and the previous tab.
     */
    private List<TextView> tabView = new ArrayList<>();

    public MapParkDetailPopWin(Context context, View attachmentView, View.OnClickListener clickListener) {
        this.mAttachmentView = attachmentView;
        this.context = context;
        this.clickListener = clickListener;
        initContentView(context);
        initPopupWindow();
    }

    /**
     * 初始化
     */
    private void initContentView(Context context) {
        // Inflated with no parent, so the layout's root size attributes are ignored;
        // initPopupWindow sets width and height on the window instead.
        view = LayoutInflater.from(context).inflate(R.layout.widget_park_detail_pop, null);
        // Widgets must be bound before initListener, which dereferences ivClose, ivCoupon and
        // tvNavigation.
        initWidget();
        initListener();
    }

    private void initWidget() {
        ivClose = view.findViewById(R.id.ivClose);
        tvName = view.findViewById(R.id.tvName);
        tvStatus = view.findViewById(R.id.tvStatus);
        ivCoupon = view.findViewById(R.id.ivCoupon);
        tvParkType = view.findViewById(R.id.tvParkType);


        tvResidue = view.findViewById(R.id.tvResidue);
        tvTotal = view.findViewById(R.id.tvTotal);
        tvNavigation = view.findViewById(R.id.tvNavigation);

        tvAddress = view.findViewById(R.id.tvAddress);
        tvDistance = view.findViewById(R.id.tvDistance);

        tvInstructions = view.findViewById(R.id.tvInstructions);
        rateTableView = view.findViewById(R.id.rateTable);

        tvInstructionsTitle = view.findViewById(R.id.tvInstructionsTitle);
        llTab = view.findViewById(R.id.llTab);

    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivCoupon.setOnClickListener(clickListener);
        tvNavigation.setOnClickListener(clickListener);
    }


    private void initPopupWindow() {
        // 设置视图
        this.setContentView(view);
        // FILL_PARENT has the same value as MATCH_PARENT: the popup spans the window's width and
        // wraps its content in height.
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Colour 0 is fully transparent; giving the window a non-null background lets it handle
        // touches outside and the Back key to dismiss.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Can be called again to reuse the popup, since every widget is overwritten and the tabs are
     * rebuilt. The entity must be non-null, and getBaseParkType must hold an integer string, or
     * parseInt throws NumberFormatException.
     */
    public void setData(ParkDetailEntity entity) {
        tvName.setText(entity.getParkName());
        // Remaining 0 shows a red "full" badge; any other value under 10 shows an orange "tight"
        // badge; 10 or more hides the badge with INVISIBLE, which keeps its space. For example,
        // remaining 4 takes the middle branch.
        if (entity.getRemain() == 0) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("车位已满");
            tvStatus.setBackgroundResource(R.drawable.bg_status_none);
            tvStatus.setTextColor(Color.parseColor("#FD3728"));
        } else if (entity.getRemain() < 10) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("车位紧张");
            tvStatus.setBackgroundResource(R.drawable.bg_status_less);
            tvStatus.setTextColor(Color.parseColor("#FC7D32"));
        } else {
            tvStatus.setVisibility(View.INVISIBLE);
        }
        // Flag 0 removes the coupon icon from the layout; any other flag shows it.
        ivCoupon.setVisibility(entity.getFlag() == 0 ? View.GONE : View.VISIBLE);
        // Base type 0 shows the enclosed-lot label; any other integer shows the roadside label.
        tvParkType.setText(Integer.parseInt(entity.getBaseParkType()) == 0 ? "封闭车场" : "路侧车场");
        tvResidue.setText(String.valueOf(entity.getRemain()));
        tvTotal.setText(String.valueOf(entity.getPlateNume()));

        // tvAddress is reused to show driving time, and only for a positive driveTime; zero or
        // negative hides it with GONE.
        if (entity.driveTime > 0) {
            String driveTimeStr = "驾车" + StringUtil.formatTime(entity.driveTime);
            tvAddress.setText(driveTimeStr);
            tvAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setVisibility(View.GONE);
        }
        tvDistance.setText("距您" + StringUtil.transformDistance(entity.getDistance()));

        // Exactly seven discount records are required, matching RateTableView's seven fixed
        // columns; null or any other count hides both the table and its instruction text.
        if (entity.getDiscountRecords() != null && entity.getDiscountRecords().size() == 7) {
            rateTableView.setVisibility(View.VISIBLE);
            tvInstructions.setVisibility(View.VISIBLE);
            rateTableView.setData(entity.getDiscountRecords());
        } else {
            tvInstructions.setVisibility(View.GONE);
            rateTableView.setVisibility(View.GONE);
        }

        List<ParkDetailEntity.RuleInfo> rules = entity.getRules();
        // A second setData replaces the tabs of the first.
        llTab.removeAllViews();
        // tabView and tabIndex are cleared together with the old tab views, so refreshTab can only
        // index the new tabs.
        tabView.clear();
        tabIndex = 0;
        // The title shows the first rule's remarks, matching tab 0 being selected. With no rules,
        // a placeholder charging-rule text is shown and no tabs are built.
        if (rules != null && rules.size() != 0) {
            tvInstructionsTitle.setVisibility(View.VISIBLE);
            tvInstructionsTitle.setText(rules.get(0).getRemarks());
            setTabView(rules);
        } else {
            tvInstructionsTitle.setVisibility(View.VISIBLE);
            tvInstructionsTitle.setText("收费规则：——");
        }
    }

    /**
     * Builds one single-line, end-ellipsized tab per rule and adds it to both llTab and tabView at
     * the same position. Each click handler passes its own index and rule to refreshTab.
     */
    private void setTabView(List<ParkDetailEntity.RuleInfo> ruleInfos) {
        for (int i = 0; i < ruleInfos.size(); i++) {
            TextView tab = new TextView(context);
            tab.setTextSize(14);
            tab.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tab.setPadding(10, 0, 10, 0);
            tab.setMaxLines(1);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setText(ruleInfos.get(i).getFeeName());
            // The lambda can only capture effectively final locals, so the loop index is copied.
            int finalI = i;
            tab.setOnClickListener(v -> {
                refreshTab(finalI, ruleInfos.get(finalI));
            });
            // Only the tab at tabIndex, which is 0 right after setData, gets the selected
            // background and primary colour.
            if (i == this.tabIndex) {
                tab.setBackgroundResource(R.drawable.park_tab_select_bg);
                tab.setTextColor(context.getResources().getColor(com.ixrazo.ui_core.R.color.colorPrimary));
            } else {
                tab.setBackgroundResource(R.drawable.park_tab_no_select_bg);
                tab.setTextColor(context.getResources().getColor(R.color.color_8F8F8F));
            }
            llTab.addView(tab);
            tabView.add(tab);
        }
    }

    /**
     * Clicking the tab that is already selected does nothing. Otherwise the new tab is styled as
     * selected, the old one as unselected, and the title shows the new rule's remarks. The
     * previous tab is read from tabIndex before it is overwritten at the end, so this order
     * matters. For example, with tabIndex 0 a click on tab 2 highlights tab 2, clears tab 0, and
     * sets tabIndex to 2.
     */
    private void refreshTab(int index, ParkDetailEntity.RuleInfo ruleInfo) {
        if (index == this.tabIndex) {
            return;
        }
        TextView selectedTab = tabView.get(index);
        selectedTab.setBackgroundResource(R.drawable.park_tab_select_bg);
        selectedTab.setTextColor(context.getResources().getColor(com.ixrazo.ui_core.R.color.colorPrimary));

        TextView previousTab = tabView.get(this.tabIndex);
        previousTab.setBackgroundResource(R.drawable.park_tab_no_select_bg);
        previousTab.setTextColor(context.getResources().getColor(R.color.color_8F8F8F));
        tvInstructionsTitle.setText(ruleInfo.getRemarks());
        this.tabIndex = index;
    }

    public void show() {
        // Placed at the bottom of the attachment view's window with no offset; with the full width
        // set earlier, it spans the screen's bottom edge.
        this.showAtLocation(mAttachmentView, Gravity.BOTTOM, 0, 0);
    }


}
