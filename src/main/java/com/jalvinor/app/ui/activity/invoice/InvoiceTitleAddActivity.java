/*
 * Screen for adding an invoice title. A radio group switches between company (type 1) and personal
 * (type 2) entry, and personal entry hides the tax number and bank fields. The confirm button
 * checks the name, and for companies only the tax number, then posts every field to the invoice
 * API. On success it shows a toast, broadcasts an INVOICE_INSERT InvoiceAction on the event bus
 * and closes the screen.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.InvoiceAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceTitleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.util.StringUtil;

import java.util.List;

import retrofit2.Call;

public class InvoiceTitleAddActivity extends BaseTitleBarActivity {

    @BindView(R.id.et_companyName)
    EditText et_companyName;
    @BindView(R.id.et_taxNo)
    EditText et_taxNo;
    @BindView(R.id.ll_bank_input)
    LinearLayout ll_bank_input;
    @BindView(R.id.et_companyAddress)
    EditText et_companyAddress;
    @BindView(R.id.et_companyPhone)
    EditText et_companyPhone;
    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_bankAccount)
    EditText et_bankAccount;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rl_taxNo)
    RelativeLayout rl_taxNo;
    //1 企业  2个人
    private int mTitleType = 1;

    @Override
    protected String loadTitle() {
        return "添加发票抬头";
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_invoice_title_add;
    }

    @Override
    protected void initData() {
        // Any checked id other than rb_personal counts as company, so switching back shows the tax
        // number row and the bank inputs again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if(checkedId == R.id.rb_personal){
                    mTitleType = 2;
                    rl_taxNo.setVisibility(View.GONE);
                    ll_bank_input.setVisibility(View.GONE);
                }else{
                    mTitleType = 1;
                    rl_taxNo.setVisibility(View.VISIBLE);
                    ll_bank_input.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void doConfirm(){
        requestAddInvoiceTitle();
    }

    //如果type是2 个人 不需要输入
    private void requestAddInvoiceTitle(){
        String name = et_companyName.getEditableText().toString();
        if(TextUtils.isEmpty(name)){
            RToastUtil.showToastShort("请输入公司名称");
            return;
        }
        // Stays empty for a personal title, so the request still carries a tax number argument;
        // the text of the tax number field is ignored in that case.
        String taxNo = "";
        if(mTitleType == 1){
            taxNo = et_taxNo.getEditableText().toString();
            if(!StringUtil.checkTaxNo(taxNo)){
                RToastUtil.showToastShort("请输入正确的公司税号");
                return;
            }
        }
        // These four values are read and sent whatever the type, including for a personal title,
        // where their inputs are hidden.
        String companyAddress = et_companyAddress.getText().toString().trim();
        String companyPhone = et_companyPhone.getText().toString().trim();
        String bank = et_bank.getText().toString().trim();
        String bankAccount = et_bankAccount.getText().toString().trim();

        // Arguments go in this order: type, name, tax number, address, phone, bank, account; the
        // API method expects its parameters in the same order.
        HttpManager.getInstance().getInvoiceApiService().createInvoiceTitle(
                mTitleType,name,taxNo,companyAddress,companyPhone,bank,bankAccount)
                .enqueue(new CommonCallback<CommonResponse<List<InvoiceTitleEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<InvoiceTitleEntity>>> call, CommonResponse<List<InvoiceTitleEntity>> response) {
                        RToastUtil.showToastShort("添加成功");
                        // The list returned in the response is not used; only the INVOICE_INSERT
                        // action is sent, with a null payload.
                        REventBusManager.getInstance().sendMessage(new InvoiceAction("INVOICE_INSERT", null));
                        finish();
                    }
                });
    }
}
