/*
 * Builds and shows a modal bottom sheet that lists text options, one row per string, and reports a
 * tap to an AdapterView.OnItemClickListener with the row index. Both public entry points supply a
 * fixed pair of options, one set for navigation and one for choosing a photo, and both go through
 * showCommonBottomDialog. The latest dialog and its behaviour are kept in static fields, so
 * dismiss acts on whichever sheet was shown most recently.
 */
package com.jalvinor.app.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogManager {


    /**
     * Holds only the most recent sheet. dismiss needs a sheet to have been shown first, because
     * the field is null until then.
     */
    private static BottomSheetDialog bottomSheetDialog;
    private static BottomSheetBehavior mDialogBehavior;

    public static void dismiss() {
        bottomSheetDialog.dismiss();
    }

    public static void showNavigationBottomDialog(Activity activity, AdapterView.OnItemClickListener itemClickListener) {
        List<String> list = new ArrayList<>();
        list.add("高德地图");
        list.add("内置导航");
        showCommonBottomDialog(activity, list, itemClickListener);
    }

    public static void showCameraBottomDialog(Activity activity, AdapterView.OnItemClickListener itemClickListener) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册选择");
        showCommonBottomDialog(activity, list, itemClickListener);
    }

    private static void showCommonBottomDialog(Context context, List<String> list, AdapterView.OnItemClickListener itemClickListener) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        View view = View.inflate(context, R.layout.layout_pop_list, null);
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // The behaviour comes from the content view's parent, which exists only after
        // setContentView. Setting the peek height to the screen height lets the collapsed sheet be
        // as tall as the screen.
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(height);
        LinearLayout llRoot = view.findViewById(R.id.ll_root);
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = createListPopItemView(context, list.get(i));
            // Every row gets the same fixed height from the core dimension resource.
            int itemHeight = context.getResources().getDimensionPixelSize(com.ixrazo.core.R.dimen.dp_50);
            llRoot.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback receives null as the parent, the tapped TextView, its index in
                    // list, and the view's id as the row id. For example, a tap on the second
                    // camera option passes position 1. The sheet stays open after a tap; callers
                    // can close it with dismiss.
                    itemClickListener.onItemClick(null, textView, position, textView.getId());
                }
            });
        }
        mDialogBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {


            @Override
            public void onStateChanged(@NonNull View view, int newState) {

                // Swiping the sheet away dismisses the dialog and sets the behaviour back to
                // collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        bottomSheetDialog.show();
    }

    private static TextView createListPopItemView(Context context, String str) {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(com.ixrazo.core.R.color.black));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText(str);
        return textView;
    }

}
