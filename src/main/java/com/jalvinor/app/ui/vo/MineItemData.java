/*
 * Immutable menu entry holding a label, colour and drawable resource ids, and a type code, all
 * fixed in the constructor.
 */
package com.jalvinor.app.ui.vo;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * 我的-菜单项
 */
public class MineItemData {
    private String label;
    private int bgColor;
    private int icon;
    private int type;

    /**
     * bgColor and icon are resource ids, as the annotations mark, not colour values or drawables.
     */
    public MineItemData(String label, @ColorRes int bgColor, @DrawableRes int icon, int type) {
        this.label = label;
        this.bgColor = bgColor;
        this.icon = icon;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
