/*
 * Shows one invoice record passed in the "vo" extra. It displays the company name, the tax number
 * only for title type 1, and the amount with a currency suffix, all in one shared right-text
 * color. The preview row opens the preview page for the same record.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.navi.R;
import com.jalvinor.app.http.entity.InvoiceHistoryEntity;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.util.StringUtil;

public class InvoiceDetailActivity extends BaseTitleBarActivity {
    private InvoiceHistoryEntity entity;
    @BindView(com.jalvinor.app.tengzhou.R.id.item_invoceState)
    ItemView item_invoceState;

    @BindView(com.jalvinor.app.tengzhou.R.id.item_companyName)
    ItemView item_companyName;

    @BindView(com.jalvinor.app.tengzhou.R.id.item_taxNo)
    ItemView item_taxNo;

    @BindView(com.jalvinor.app.tengzhou.R.id.item_money)
    ItemView item_money;


    @Override
    protected String loadTitle() {
        // entity is read here, and both initData and doPreview dereference it, so both rely on
        // this having run first.
        entity = (InvoiceHistoryEntity) getIntent().getSerializableExtra("vo");
        return "发票详情";
    }

    @Override
    protected int initLyaout() {
        return com.jalvinor.app.tengzhou.R.layout.activity_invoice_detail;
    }

    @Override
    protected void initData() {
        item_companyName.setRight(entity.companyName);
        // Title type 1 shows the company tax number; any other type hides the row with GONE, so it
        // leaves no blank space.
        if (entity.titleType == 1) {
            item_taxNo.setVisibility(View.VISIBLE);
            item_taxNo.setRight(entity.companyTaxNo);
        } else {
            item_taxNo.setVisibility(View.GONE);
        }
        // The amount is formatted by StringUtil.parsrMoney before the suffix is added.
        item_money.setRight(StringUtil.parsrMoney(entity.money) + "元");
        initItemView(item_invoceState, item_companyName, item_taxNo, item_money);
    }

    @OnClick(com.jalvinor.app.tengzhou.R.id.item_preview)
    public void doPreview() {
        IntentManager.intentToInvoicePreviewActivity(entity);
    }

    /**
     * Varargs helper that gives the right-hand text of each item the same color; with no arguments
     * it does nothing.
     */
    private void initItemView(ItemView... itemView) {
        for (int i = 0; i < itemView.length; i++) {
            itemView[i].getRightTextView().setTextColor(getResources().getColor(R.color.bg_ea));
        }
    }
}
