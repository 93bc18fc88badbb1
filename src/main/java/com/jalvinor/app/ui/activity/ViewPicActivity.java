/*
 * Full-screen viewer for one picture: the address comes from the intent extra under INTENT_KEY,
 * Glide loads it into a zoomable PhotoView, and a tap on the picture closes the screen.
 */
package com.jalvinor.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalvinor.app.tengzhou.R;

/**
 * @Description : 查看图片大图
 */
public class ViewPicActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String INTENT_KEY = "photoUrl";
    private PhotoView pvPhoto;

    /**
     * 产看的图片地址
     */
    private String photoUrl;

    /**
     * The steps run in order: the address must be read before initData loads it, and the view
     * found before initListener attaches to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pic);
        getIntentData();
        initWidget();
        initListener();
        initData();
    }

    private void getIntentData() {
        photoUrl = getIntent().getStringExtra(INTENT_KEY);
    }

    private void initWidget() {
        pvPhoto = findViewById(R.id.pvPhoto);
    }

    private void initListener() {
        pvPhoto.setOnClickListener(this);
    }

    private void initData() {
        Glide.with(this).load(photoUrl).into(pvPhoto);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击图片退出
            case R.id.pvPhoto:
                finish();
                break;
        }
    }
}
