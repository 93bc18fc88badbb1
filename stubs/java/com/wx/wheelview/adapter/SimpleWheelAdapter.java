// Stand-in for WheelView's SimpleWheelAdapter (com.wx.wheelview.adapter): a centred text row per WheelData.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.common.WheelData;

public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {
    private final Context mContext;

    public SimpleWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setText(getItem(position).getName());
        return text;
    }
}
