/*
 * Backs an AdapterView of park-type filter chips. Each row shows the label that
 * ParkController.transforParkType gives for a type code, styled as selected or normal. Selection
 * is kept as a list of row positions, separate from the type codes. setSelectIndexs and
 * setParkTypes each replace their list and redraw.
 */
package com.jalvinor.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.controller.ParkController;

import java.util.ArrayList;
import java.util.List;

public class ParkScreenTypeAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> parkTypes = new ArrayList<>();
    /**
     * Holds positions into parkTypes, not type codes. For example, with parkTypes [1, 0] and
     * selectIndexs [1], the second row (type 0) is drawn selected.
     */
    private List<Integer> selectIndexs = new ArrayList<>();

    public ParkScreenTypeAdapter(Context context, List<Integer> parkTypes) {
        this.context = context;
        this.parkTypes = parkTypes;
    }

    public List<Integer> getParkTypes() {
        return parkTypes;
    }

    public void setParkTypes(List<Integer> parkTypes) {
        if (parkTypes == null) parkTypes = new ArrayList<>();
        this.parkTypes = parkTypes;
        notifyDataSetChanged();
    }

    public List<Integer> getSelectIndexs() {
        return selectIndexs;
    }

    public void setSelectIndexs(List<Integer> selectIndexs) {
        this.selectIndexs = selectIndexs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parkTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return parkTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_park_screen_type, parent, false);
        TextView tvScreenType = convertView.findViewById(R.id.tvScreenType);

        tvScreenType.setText(ParkController.transforParkType(parkTypes.get(position)));

        // Linear search of the selected positions. The break stops at the first match, so
        // duplicate entries make no difference.
        boolean isSelect = false;
        for (Integer index : selectIndexs) {
            isSelect = position == index ? true : false;
            if (isSelect) break;
        }

        // Selected rows get white text on the select background; all other rows use the normal
        // background with the darker, partly transparent text colour.
        tvScreenType.setTextColor(Color.parseColor(isSelect ? "#FFFFFF" : "#CC000000"));
        tvScreenType.setBackgroundResource(isSelect ? R.drawable.bg_park_screen_select : R.drawable.bg_park_screen_normal);
        return convertView;
    }
}
