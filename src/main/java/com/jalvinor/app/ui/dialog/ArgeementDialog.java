/*
 * Non-cancelable dialog that shows the privacy notice with two tappable links, one opening the
 * user agreement and one the privacy policy in the in-app web view. The constructor inflates
 * dialog_agreement, looks up the views and then builds the styled text. The cancel and confirm
 * buttons do nothing until the caller attaches listeners through the two chainable setters.
 */
package com.jalvinor.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrazo.core.ui.vo.RWebViewVo;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.manager.IntentManager;

public class ArgeementDialog extends Dialog {
    private Context mContext;
    /**
     * The four text fields are concatenated in this order in initProctol and their lengths give
     * the span offsets, so editing any of them moves the links with it as long as the
     * concatenation order stays the same.
     */
    String agreementPreface = "为了更好的保护您的权益和提供更好的服务，在您使用本软件的过程中，" +
            "我们会在遵循正当、合法且必要的原则下，并在您允许的情况下收集和使用必要的信息。\n" +
            "⑴为了您更快更准找到停车场，我们需要获取您的位置信息（包括设备传感器信息），" +
            "您有权拒绝或取消授权；\n" +
            "⑵APP可能会推送停车相关的消息，该功能会自启动通知服务，可能会收集设备信息(包括Android ID、设备序列号、软件安装列表等)，" +
            "您有权拒绝或取消授权；\n" +
            "⑶未经您的授权同意，我们不会将您的个人信息共享给第三方或用于您未授权的其他用途；\n" +
            "在使用本软件前，请您知晓如下完整的协议和信息使用规则：";
    String userAgreementLabel = "《用户协议》和";
    String privacyPolicyLabel = "《隐私政策》，";
    String agreementClosing = "了解后再确认是否同意使用，我们会在合法的情况下安全使用必要的信息，让您更方便的使用APP。";
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvTip;

    public ArgeementDialog(Context context) {
        super(context, R.style.ArgeenMentDialog);
        this.mContext = context;
        setContentView(R.layout.dialog_agreement);
        // With cancelling disabled the back key cannot close the dialog, so only the button
        // listeners decide how it closes.
        setCancelable(false);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvTip = findViewById(R.id.tvTip);
        // Replaced by LinkMovementMethod at the end of initProctol; that class extends
        // ScrollingMovementMethod, so the text keeps scrolling once the links become clickable.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Must run after the views are looked up, since it writes into tvContent.
        initProctol();
    }

    private void initProctol() {
        String message;
        SpannableString spannableString;

        // 合并完整的协议文本
        message = agreementPreface + userAgreementLabel + privacyPolicyLabel + agreementClosing;
        spannableString = new SpannableString(message);

        // 定义文字颜色
        ForegroundColorSpan colorRed = new ForegroundColorSpan(mContext.getResources().getColor(com.amap.api.navi.R.color.navi_footer_settings_day_selector));
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(mContext.getResources().getColor(com.amap.api.navi.R.color.navi_footer_settings_day_selector));

        // 定义点击事件
        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RWebViewVo vo =new RWebViewVo();
                vo.url = "https://cdn.app.example/download/applet/yonghuxieyi.html";
                IntentManager.intentToWebViewActivity(vo);
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RWebViewVo vo =new RWebViewVo();
                vo.url = "https://cdn.app.example/download/applet/yinsizhengce.html";
                IntentManager.intentToWebViewActivity(vo);
            }
        };

        // 通过计算定义文字的截取位置
        int userAgreementStart = agreementPreface.length();
        // End offsets are exclusive and one is subtracted so the trailing joiner stays unstyled:
        // 《用户协议》和 has 7 characters, so the span covers the first 6, 《用户协议》, and leaves 和 plain;
        // likewise the comma after 《隐私政策》 stays plain.
        int userAgreementEnd = agreementPreface.length() + userAgreementLabel.length() - 1;

        int privacyPolicyStart = agreementPreface.length() + userAgreementLabel.length();
        int privacyPolicyEnd = agreementPreface.length() + userAgreementLabel.length() + privacyPolicyLabel.length() - 1;

        // 绑定文字颜色和点击事件
        spannableString.setSpan(colorRed, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userAgreementClick, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(privacyColor, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicyClick, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would ignore taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A null listener is ignored rather than clearing one that is already set.
     */
    public ArgeementDialog setCancelListener(View.OnClickListener listener) {
        if (tvCancel != null && listener != null)
            tvCancel.setOnClickListener(listener);
        return this;
    }

    /**
     * Attaching a confirm listener also hides tvTip if it is showing; the dialog is not dismissed
     * on confirm unless the listener does so.
     */
    public ArgeementDialog setOnConfirmListener(View.OnClickListener onClickListener) {
        if (tvTip.getVisibility() == View.VISIBLE)
            tvTip.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(onClickListener);
        return this;
    }
}
