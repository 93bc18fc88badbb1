/*
 * Shows a countdown on a button: start() runs the timer built by init(), which disables the button
 * and, on each tick, shows the remaining whole seconds followed by the loading text, then
 * re-enables it and restores the default text when time runs out. setSeconds rebuilds the timer,
 * so the duration must be set before start(), and the setters return this so they can be chained.
 */
package com.jalvinor.app.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * CountButton -倒计时按钮
 */
public class CountButton extends AppCompatButton {
    private int seconds = 60;// 默认60秒
    private String text;
    private String loadingText;
    private Context mContext;

    private CountDownTimer countDownTimer;

    public CountButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void init() {
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setEnabled(false);
                // Integer division drops the fraction, so 59,400 ms left shows as 59.
                long leftTime = millisUntilFinished / 1000;
                setText(leftTime + loadingText);
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(text);
            }
        };
    }

    public CountButton setSeconds(int seconds) {
        this.seconds = seconds;
        // 计时器按新的秒数重建
        init();
        return this;
    }

    public CountButton setDefaultText(String text) {
        this.text = text;
        setText(text);
        return this;
    }

    public CountButton setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public void start() {
        countDownTimer.start();
    }
}
