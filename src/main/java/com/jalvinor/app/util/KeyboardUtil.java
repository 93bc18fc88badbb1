/*
 * Drives a KeyboardView with two layouts loaded from XML, a province layout and a letter layout,
 * and forwards key presses to a KeyPressListener. The constructor starts on the province layout,
 * turns off key previews and installs the internal action listener. The shift key toggles the
 * layout, the cancel key becomes a delete callback, codes 73 and 79 are dropped, and other codes
 * are passed on with their one-character string. Show and hide switch the view between VISIBLE and
 * INVISIBLE.
 */
package com.jalvinor.app.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.ixrazo.core.util.RLogUtil;
import com.jalvinor.app.tengzhou.R;

public class KeyboardUtil {

    private Activity mActivity;
    private KeyboardView mKeyboardView;

    private Keyboard provinceKeyboard;
    private Keyboard numberKeyboard;

    public KeyboardUtil(Activity mActivity,KeyboardView keyboardView){
        this.mActivity = mActivity;
        provinceKeyboard = new Keyboard(mActivity, R.xml.key_board_province);
        numberKeyboard = new Keyboard(mActivity,R.xml.key_board_abc);
        mKeyboardView = keyboardView;
        mKeyboardView.setKeyboard(provinceKeyboard);

        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        // Field initializers run before the constructor body, so the listener below is already set
        // here even though it is declared later.
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Must be set before a delete or value key is pressed, since onKey calls it without a null
     * check.
     */
    private KeyPressListener keyPressListener;


    public void setKeyboardListener(KeyPressListener keyPressListener){
        this.keyPressListener = keyPressListener;
    }

    //省份或字母键盘切换
    private boolean isNumerb = false;

    public void changeKeyboard(boolean isNumberKeyboard){
        isNumerb = isNumberKeyboard;
        if (isNumerb){
            mKeyboardView.setKeyboard(numberKeyboard);
        }else {
            mKeyboardView.setKeyboard(provinceKeyboard);
        }
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int i) {
        }

        @Override
        public void onRelease(int i) {

        }

        @Override
        public void onKey(int code, int[] ints) {
            //处理Key
            String s = Character.toString((char) code);
            RLogUtil.i("onKey:"+s);
            //切换
            if (code == Keyboard.KEYCODE_SHIFT) {
                isNumerb = !isNumerb;
                changeKeyboard(isNumerb);
            }else if (code == Keyboard.KEYCODE_CANCEL){
                //删除
                keyPressListener.onDelete();
            }else if (code == 73){
                //字母I
            }else if (code == 79){
                //字母O
            }else {
                //输入
                keyPressListener.onKeyValue(code,s);
            }
        }

        @Override
        public void onText(CharSequence charSequence) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    public boolean isShow(){
        if (mKeyboardView.getVisibility()==View.VISIBLE)
            return true;
        return false;
    }
    public void showKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility ==  View.VISIBLE) {
            // INVISIBLE keeps the view's layout space; showKeyboard also restores a view set to
            // GONE elsewhere.
            mKeyboardView.setVisibility(View.INVISIBLE);
        }
    }




    /**
     * Receives each typed key as its code and one-character string, and a separate signal for the
     * delete key.
     */
    public interface KeyPressListener{
        public void onKeyValue(int code,String s);
        public void onDelete();
    }
}
