/*
 * Shows a horizontal row of photo thumbnails, each with a delete button, followed by an add button
 * while there are fewer than three photos and editing is allowed. setList rebuilds every child
 * from the given list. Deleting a photo removes it from that same list and calls setList again.
 * Tapping a thumbnail opens a viewer when the context is an Activity. setOnlyRead affects only
 * views built by later setList calls.
 */
package com.jalvinor.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrazo.core.image.RImageManager;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.manager.ImageWatcherManager;

import java.io.File;
import java.util.List;

/**
 * 图片上传View
 */

public class PhotoUpView extends LinearLayout {
    private Context mContext;
    private View.OnClickListener clickListener;
    private boolean isOnlyRead=false;//是否只读

    public PhotoUpView(Context context) {
        super(context);
        init(context);
    }

    public PhotoUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // This first add button is built before any listener can be set, so it has none until
        // setOnAddImageListener attaches one.
        addView(createAddView());
    }


    /**
     * 创建展示照片的view
     *
     * @param isNet 是否是网络图片
     */
    private View createPhotoView(List<String> list, int i, String image, boolean isNet) {

        // Inflated without a parent, so the item's own root layout params are not applied; setList
        // supplies the size and margins.
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_item_layout, null);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        RImageManager.loadImage(mContext, image,iv_image);
        iv_image.setOnClickListener(v -> {

            if (mContext instanceof Activity) {
                // Network images open the viewer on the whole list at index i; local ones open
                // only the single file at that path.
                if (isNet) {
                    ImageWatcherManager.createInstance((Activity) mContext).showImage(list, i);
                } else {
                    ImageWatcherManager.createInstance((Activity) mContext).showImage(new File(image));
                }
            }
        });
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(isOnlyRead?GONE:VISIBLE);
        iv_delete.setOnClickListener(v -> {
            // Mutates the caller's list and then rebuilds all views, so every index captured by
            // older thumbnails is replaced.
            list.remove(i);
            setList(list, isNet);
        });
        return view;
    }

    /**
     * 创建添加图片的View
     */
    private ImageView createAddView() {
        ImageView iv_add = new ImageView(mContext);
        // This fixed id lets setOnAddImageListener find the add button again later.
        iv_add.setId(com.ixrazo.pay.R.id.image);
        iv_add.setImageResource(R.mipmap.complain_add_icon);
        iv_add.setOnClickListener(clickListener);
        return iv_add;
    }


    /**
     * 设置图片集合
     *
     * @param list 图片集合
     * @param isNet 是否是网络图片集合
     */
    public PhotoUpView setList(List<String> list, boolean isNet) {
        removeAllViews();
        int dimPixelSize = mContext.getResources().getDimensionPixelSize(com.ixrazo.core.R.dimen.dp_70);
        LayoutParams params = new LayoutParams(dimPixelSize, dimPixelSize);
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = mContext.getResources().getDimensionPixelSize(com.ixrazo.core.R.dimen.dp_12);
            }

            // Each photo gets its own copy of params because params is mutated on every pass; e.g.
            // with two photos the first gets left margin 0 and the second dp_12.
            addView(createPhotoView(list, i, list.get(i), isNet), new LayoutParams(params));
        }
        // Three or more photos leave no add button, and the add button gets a dp_12 margin even
        // when the list is empty.
        if (list.size() < 3&&!isOnlyRead) {
            params.leftMargin = mContext.getResources().getDimensionPixelSize(com.ixrazo.core.R.dimen.dp_12);
            addView(createAddView(), params);
        }
        return this;
    }

    /**
     * 设置加图片的监听器
     */
    public PhotoUpView setOnAddImageListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        // Stores the listener for add buttons built by later setList calls and attaches it to the
        // current one, when there is one.
        View add = findViewById(com.ixrazo.pay.R.id.image);
        if (add != null) {
            add.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 设置只读
     */
    public PhotoUpView setOnlyRead(boolean onlyRead) {
        isOnlyRead = onlyRead;
        return this;
    }
}
