/*
 * Drives plate entry through eight one-character boxes and an on-screen KeyboardView. Tapping a
 * box highlights it and shows the keyboard. Key presses fill the box and move focus forward, and
 * delete clears it and moves back, following the order of viewList. The eighth box stays hidden
 * until the new-energy button reveals it, and getPlate joins the boxes into one plate.
 */
package com.jalvinor.app.ui.activity.base;

import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌键盘
 */
public abstract class BaseKeyboardActivity extends BaseAlbumActivity {
    @BindView(R.id.tv_1)
    public TextView tv1;

    @BindView(R.id.tv_2)
    public TextView tv2;

    @BindView(R.id.tv_3)
    public TextView tv3;

    @BindView(R.id.tv_4)
    public TextView tv4;

    @BindView(R.id.tv_5)
    public TextView tv5;

    @BindView(R.id.tv_6)
    public TextView tv6;

    @BindView(R.id.tv_7)
    public TextView tv7;

    @BindView(R.id.tv_8)
    public TextView tv8;

    @BindView(R.id.keyboard_view)
    public KeyboardView keyboardView;

    @BindView(R.id.tvNewEnergy)
    TextView tvNewEnergy;

    protected KeyboardUtil keyboardUtil;

    /**
     * Order is the box order: navigation in showKey, and indexing in getPlate and putPlate, all
     * rely on tv1 to tv8 at positions 0 to 7.
     */
    protected List<View> viewList = new ArrayList<>();

    protected PlateClickLisnter plateClickLisnter;

    protected int mPlateColor = 2;
    /**
     * Within this class it only goes from false to true, when the new-energy button is tapped.
     */
    protected boolean isShowTv8 = false;


    protected void initPlateColor(int plateColor) {

    }

    class PlateClickLisnter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // hasFocus runs before every click so subclasses can react; the base does nothing.
            hasFocus();
            switch (v.getId()) {
                case R.id.tvNewEnergy://新能源车
                    isShowTv8 = true;
                    setNewEnergyStyle();
                    break;
                case R.id.tv_1:
                    setFocusBG(tv1);
                    // The first box switches the keyboard with false, and every other box with
                    // true through clickTvOthers.
                    keyboardUtil.changeKeyboard(false);
                    showKey(tv1);
                    break;
                default:
                    clickTvOthers(v);
                    break;
            }
        }
    }

    /**
     * A subclass that overrides initData has to call this one, or the keyboard, box list and click
     * handlers are never set up.
     */
    @Override
    protected void initData() {
        plateClickLisnter = new PlateClickLisnter();
        keyboardUtil = new KeyboardUtil(mActivity, keyboardView);
        viewList.add(tv1);
        viewList.add(tv2);
        viewList.add(tv3);
        viewList.add(tv4);
        viewList.add(tv5);
        viewList.add(tv6);
        viewList.add(tv7);
        viewList.add(tv8);
        tvNewEnergy.setOnClickListener(plateClickLisnter);
        tv1.setOnClickListener(plateClickLisnter);
        tv2.setOnClickListener(plateClickLisnter);
        tv3.setOnClickListener(plateClickLisnter);
        tv4.setOnClickListener(plateClickLisnter);
        tv5.setOnClickListener(plateClickLisnter);
        tv6.setOnClickListener(plateClickLisnter);
        tv7.setOnClickListener(plateClickLisnter);
        tv8.setOnClickListener(plateClickLisnter);
    }

    /**
     * 点击了输入框(除了第一个输入框)
     *
     * @param v
     */
    public void clickTvOthers(final View v) {
        setFocusBG(v);
        keyboardUtil.changeKeyboard(true);
        showKey(v);
    }

    protected void showKey(final View view) {
        keyboardUtil.showKeyboard();
        final TextView tv = (TextView) view;
        // Each call replaces the listener, so keys only ever go to the box shown last.
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyPressListener() {
            @Override
            public void onKeyValue(int primaryCode, String plate) {
                tv.setText(plate);
                // Typing moves focus to the next box. In the last shown box, focus stays put.
                int nextPosition = viewList.indexOf(view) + 1;
                if (nextPosition != viewList.size() && viewList.get(nextPosition).getVisibility() == View.VISIBLE) {
                    clickTvOthers(viewList.get(nextPosition));
                }
            }

            @Override
            public void onDelete() {
                tv.setText("");
                // Deleting in tv1 gives -1 and hides the keyboard; elsewhere focus steps back to
                // the previous box without clearing it.
                int previousPosition = viewList.indexOf(view) - 1;
                if (previousPosition < 0) {
                    keyboardUtil.hideKeyboard();
                } else {
                    clickTvOthers(viewList.get(previousPosition));
                }
            }
        });
    }

    protected void hasFocus() {

    }

    /**
     * Returns an empty string as soon as any of the first seven boxes is empty. For example boxes
     * holding A to G give ABCDEFG; once tv8 is shown, its text, possibly empty, is appended too.
     */
    protected String getPlate() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < viewList.size(); i++) {
            TextView tv = (TextView) viewList.get(i);
            if (i != viewList.size() - 1) {
                String str = tv.getText().toString();
                if (str == null || str.isEmpty()) {
                    return "";
                }
            }

            if (isShowTv8) {
                stringBuilder.append(tv.getText());
            } else {
                if (i != viewList.size() - 1) {
                    stringBuilder.append(tv.getText());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Writes character i of plate into box i. A seven-character plate fills tv1 to tv7, then
     * charAt(7) throws and the caught exception leaves tv8 unchanged; a null plate changes
     * nothing. Visibility and isShowTv8 are not touched.
     */
    protected void putPlate(String plate) {
        try {
            for (int i = 0; i < viewList.size(); i++) {
                char c = plate.charAt(i);
                TextView textView = (TextView) viewList.get(i);
                textView.setText(String.valueOf(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the tapped box the focus drawable at its bottom and clears it from the others,
     * matching boxes by view id.
     */
    private void setFocusBG(View view) {
        for (View selfView : viewList) {
            if (selfView instanceof TextView) {
                TextView tv = (TextView) selfView;
                Drawable drawable = null;
                if (tv.getId() == view.getId()) {
                    drawable = getResources().getDrawable(R.drawable.plate_recg_focus_new);
                }
                Log.e("setFocusBG--->", tv.getId() + "------" + view.getId());
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            }
        }
    }

    private void setNewEnergyStyle() {
        tv8.setVisibility(isShowTv8 ? View.VISIBLE : View.GONE);
        tvNewEnergy.setVisibility(isShowTv8 ? View.GONE : View.VISIBLE);
    }

    protected boolean checkPlate() {
        if (TextUtils.isEmpty(getPlate())) {
            RToastUtil.showToastShort("请输入车牌号码");
            return false;
        }
        return true;
    }

}
