/*
 * Collects invoice header details for a payment passed in as a serialized InvoiceVo, then submits
 * a request to issue the invoice. A radio group switches mInvoiceType between 1 and 2 and hides
 * the tax and bank inputs for type 2. A title dialog can prefill the company fields.
 * requestOpenInvoice validates the form, then calls makeInvoice or makeInvoiceMonth depending on
 * consumptionType; on success it opens the invoice manager screen and finishes. A sticky event-bus
 * event of type INVOICE_INSERT reloads the dialog's title list.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.InvoiceAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceTitleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.manager.InnvoiceTitleDialogManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.InvoiceVo;
import com.jalvinor.app.util.StringUtil;
import com.jalvinor.app.util.ViewUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
public class InvoiceOpenActivity extends BaseTitleBarActivity {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_company)
    RadioButton rb_company;
    @BindView(R.id.rb_personal)
    RadioButton rb_personal;
    @BindView(R.id.et_companyName)
    EditText et_companyName;
    @BindView(R.id.et_taxNo)
    EditText et_taxNo;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.rl_taxNo)
    RelativeLayout rl_taxNo;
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

    /**
     * Payment being invoiced, taken from the intent extra "vo". Its money, parkId and orders are
     * sent unchanged with the request.
     */
    private InvoiceVo vo;
    private InnvoiceTitleDialogManager innvoiceTitleDialogManager;

    /**
     * Invoice kind sent as the first request argument. It starts at 1 and the radio listener keeps
     * it in sync: 1 for company, 2 for personal. Only type 1 reads and validates the tax number.
     */
    private int mInvoiceType = 1;
    private ProgressManager progressManager;
    /**
     * Chooses the endpoint: 1 (also the default when the "type" extra is absent) calls
     * makeInvoice, and any other value calls makeInvoiceMonth.
     */
    private int consumptionType = 1;

    @Override
    protected int initLyaout() {
        // initData and requestOpenInvoice both dereference vo, so the starting intent must carry a
        // "vo" extra.
        vo = (InvoiceVo) getIntent().getSerializableExtra("vo");
        consumptionType = getIntent().getIntExtra("type", 1);
        return R.layout.activity_invoice_open;
    }

    @Override
    protected void initData() {
        progressManager = new ProgressManager(mActivity);
        innvoiceTitleDialogManager = new InnvoiceTitleDialogManager(mActivity);
        // Picking a saved title copies all six of its fields into the form, overwriting typed
        // text. The email field is left as it is.
        innvoiceTitleDialogManager.setOnInvoiceTitleItemClickListener(new InnvoiceTitleDialogManager.OnInvoiceTitleItemClickListener() {
            @Override
            public void onItemClick(int position, InvoiceTitleEntity entity) {
                et_companyName.setText(entity.companyName);
                et_taxNo.setText(entity.companyTaxNo);
                et_companyAddress.setText(entity.companyAddress);
                et_companyPhone.setText(entity.companyTel);
                et_bank.setText(entity.companyBank);
                et_bankAccount.setText(entity.bankAccount);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hiding only changes visibility. The hidden EditTexts keep their text, and
                // requestOpenInvoice still sends address, phone, bank and account from them.
                if (checkedId == R.id.rb_personal) {
                    mInvoiceType = 2;
                    rl_taxNo.setVisibility(View.GONE);
                    ll_bank_input.setVisibility(View.GONE);
                } else {
                    mInvoiceType = 1;
                    rl_taxNo.setVisibility(View.VISIBLE);
                    ll_bank_input.setVisibility(View.VISIBLE);
                }
            }
        });

        // vo.money is an int, formatted by StringUtil.parsrMoney before the currency suffix is
        // appended.
        tv_money.setText(StringUtil.parsrMoney(vo.money) + "元");
    }

    @OnClick(R.id.btn_confirm)
    public void clickConfirm() {
        // Returns without submitting when ViewUtil.isFastClick reports a repeat. This is on top of
        // the debouncing listener the binding installs.
        if(ViewUtil.isFastClick())
            return;

        requestOpenInvoice();
    }

    @OnClick(R.id.iv_invoiceTitle)
    public void doInvoiceTitle() {
        // The dialog manager owns the title list; the listener set in initData turns a selection
        // into form values.
        innvoiceTitleDialogManager.show();
    }

    private void requestOpenInvoice() {
        // The company name is required for both invoice types. It is not trimmed, so only a
        // zero-length value is rejected.
        String companyName = et_companyName.getEditableText().toString();

        String email = et_email.getEditableText().toString();
        String parkId = vo.parkId;
        String orders = vo.orders;
        int money = vo.money;

        if (TextUtils.isEmpty(companyName)) {
            RToastUtil.showToastShort("请输入公司名称");
            return;
        }

        // Stays empty for type 2 and is sent to the server that way.
        String taxNo = "";
        if (mInvoiceType == 1) {
            taxNo = et_taxNo.getEditableText().toString();
            if (!StringUtil.checkTaxNo(taxNo)) {
                RToastUtil.showToastShort("请输入正确的公司税号");
                return;
            }
        }

        // Checks run in order (name, tax number, email), and the first failure shows its toast and
        // stops, so one press reports at most one problem.
        if (!StringUtil.checkEmail(email)) {
            RToastUtil.showToastShort("请输入电子邮箱");
            return;
        }

        // These optional fields are trimmed and sent even when empty or hidden.
        String companyAddress = et_companyAddress.getText().toString().trim();
        String companyPhone = et_companyPhone.getText().toString().trim();
        String bank = et_bank.getText().toString().trim();
        String bankAccount = et_bankAccount.getText().toString().trim();
        // The progress dialog is dismissed in each callback's onComplete, after the base class's
        // onComplete has run.
        progressManager.show("正在开具发票");
        // Both branches send the same eleven arguments in the same order; only the service method
        // differs.
        if (consumptionType == 1) {
            HttpManager.getInstance().getInvoiceApiService().makeInvoice(mInvoiceType, companyName, taxNo, parkId,
                    money, companyAddress, companyPhone, bank, bankAccount, email, orders)
                    .enqueue(new CommonCallback<CommonResponse>() {
                        @Override
                        public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                            RToastUtil.showToastShort("开票成功");
                            // The manager screen is started before this activity finishes, so
                            // going back does not return to the filled form.
                            IntentManager.intentToInvoiceManagerActivity();
                            InvoiceOpenActivity.this.finish();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            progressManager.dismiss();
                        }
                    });
        } else {
            HttpManager.getInstance().getInvoiceApiService().makeInvoiceMonth(mInvoiceType, companyName, taxNo, parkId,
                    money, companyAddress, companyPhone, bank, bankAccount, email, orders)
                    .enqueue(new CommonCallback<CommonResponse>() {
                        @Override
                        public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                            RToastUtil.showToastShort("开票成功");
                            IntentManager.intentToInvoiceManagerActivity();
                            InvoiceOpenActivity.this.finish();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            progressManager.dismiss();
                        }
                    });
        }

    }

    /**
     * Sticky and delivered on the main thread, so an INVOICE_INSERT posted before this activity
     * registered still refreshes the dialog's title list.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction action) {
        if (action instanceof InvoiceAction) {
            if (action.getType().equals("INVOICE_INSERT")) {
                innvoiceTitleDialogManager.requestInvoiceTitle();
            }
        }
    }

    @Override
    protected String loadTitle() {
        return "开具发票";
    }
}
