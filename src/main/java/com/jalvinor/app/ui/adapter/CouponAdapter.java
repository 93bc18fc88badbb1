/*
 * Draws one coupon card per entity: an applicable-park line, an optional plate restriction, the
 * expiry, and a type label, detail line and left background chosen by couponType. The
 * CouponListFragment.Coupon value given at construction is fixed for the adapter's lifetime. For
 * the expired and used states it overrides the background with grey.
 */
package com.jalvinor.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RDateUtil;
import com.jalvinor.app.http.entity.CouponEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.fragment.CouponListFragment;
import com.jalvinor.app.util.StringUtil;

public class CouponAdapter extends BaseQuickAdapter<CouponEntity, BaseViewHolder> {

    private CouponListFragment.Coupon mCoupon;

    public CouponAdapter(CouponListFragment.Coupon coupon) {
        super(R.layout.adapter_coupon);
        mCoupon = coupon;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponEntity item) {
        RelativeLayout rl_left = helper.getView(R.id.rl_left);
        helper.setText(R.id.tv_introduction, "本券适用于" + item.parkName);
        TextView tv_line1 = helper.getView(R.id.tv_line1);
        // The plate line shows only for coupons tied to a plate. Otherwise it is hidden, so a
        // recycled card doesn't keep a previous plate.
        if (!TextUtils.isEmpty(item.plate)) {
            tv_line1.setVisibility(View.VISIBLE);
            tv_line1.setText("仅限车辆" + item.plate + "使用");
        } else {
            tv_line1.setVisibility(View.GONE);
        }
        TextView tv_line2 = helper.getView(R.id.tv_line2);
        TextView tv_line3 = helper.getView(R.id.tv_line3);

        helper.setText(R.id.tv_line2, "有效期至：" + item.effectiveDate);
        tv_line2.setVisibility(View.VISIBLE);

        TextView tv_couponType2 = helper.getView(R.id.tv_couponType2);
        // Type 1 shows a duration in minutes. Type 2 shows an amount formatted by
        // StringUtil.parsrMoney. Type 3 hides the detail line. Type 5 shows a date range. Each
        // case also sets its own background colour.
        switch (item.couponType) {
            case 1:
                helper.setText(R.id.tv_couponType2, "时长券");
                tv_couponType2.setVisibility(View.VISIBLE);
                tv_line3.setText("优惠时长：" + item.couponValue + "分钟");
                tv_line3.setVisibility(View.VISIBLE);
                rl_left.setBackgroundResource(R.mipmap.coupon_purple_bg);
                break;
            case 2:
                helper.setText(R.id.tv_couponType2, "金额券");
                tv_line3.setText("有效金额：" + StringUtil.parsrMoney(item.couponValue) + "元");
                tv_line3.setVisibility(View.VISIBLE);
                rl_left.setBackgroundResource(R.mipmap.coupon_cyan_bg);
                break;
            case 3:
                helper.setText(R.id.tv_couponType2, "全免券");
                tv_couponType2.setVisibility(View.VISIBLE);
                rl_left.setBackgroundResource(R.mipmap.coupon_yellow_bg);
                tv_line3.setVisibility(View.GONE);
                break;
            case 5:
                helper.setText(R.id.tv_couponType2, "时段券");
                tv_couponType2.setVisibility(View.VISIBLE);
                // Both ends are parsed with the full yyyy-MM-dd HH:mm:ss pattern and cut down to
                // yyyy-MM-dd, then joined with "~".
                tv_line3.setText("有效时段：" + RDateUtil.formatTimePattern(item.usableStartTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + "~" + RDateUtil.formatTimePattern(item.usableEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                tv_line3.setVisibility(View.VISIBLE);
                rl_left.setBackgroundResource(R.mipmap.coupon_blue_bg);
                break;
        }

        // Runs after the type switch, so expired and used coupons end up grey whatever their type.
        // Other states keep the type colour.
        switch (mCoupon) {
            case expired:
            case used:
                rl_left.setBackgroundResource(R.mipmap.coupon_grey_bg);
                break;
            default:
                break;
        }
    }
}
