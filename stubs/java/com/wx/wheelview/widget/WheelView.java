// Stand-in for WheelView (com.wx.wheelview.widget): a list that shows wheelSize rows, snaps the middle row to the nearest item and reports it as selected.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    private static final int ROW_DP = 45;
    private final int rowHeight;
    private final Paint borderPaint = new Paint();
    private final RowAdapter rows = new RowAdapter();
    private BaseWheelAdapter<T> mAdapter;
    private int mWheelSize = 3;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mListener;
    private int mSelection = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_DP, getResources().getDisplayMetrics());
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(rows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) settle();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        rows.notifyDataSetChanged();
    }

    public void setWheelSize(int wheelSize) {
        // An even size is raised to the next odd one here, so 4 gives 5 rows, while WheelView
        // throws on an even wheel size.
        mWheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        requestLayout();
        rows.notifyDataSetChanged();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        mAdapter.setData(data);
        mSelection = -1;
        rows.notifyDataSetChanged();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        setBackgroundColor(style.backgroundColor);
        rows.notifyDataSetChanged();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** Puts item {@code index} in the middle row and reports it. */
    @Override
    public void setSelection(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount()) return;
        super.setSelection(index);
        mSelection = index;
        rows.notifyDataSetChanged();
        if (mListener != null) mListener.onItemSelected(index, mAdapter.getItem(index));
    }

    private void settle() {
        View first = getChildAt(0);
        if (first == null || mAdapter == null || mAdapter.getCount() == 0) return;
        int index = getFirstVisiblePosition() + (first.getTop() < -first.getHeight() / 2 ? 1 : 0);
        setSelection(Math.min(index, mAdapter.getCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin != Skin.Holo) return;
        borderPaint.setColor(mStyle.holoBorderColor);
        borderPaint.setStrokeWidth(2);
        int top = rowHeight * (mWheelSize / 2);
        canvas.drawLine(0, top, getWidth(), top, borderPaint);
        canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, borderPaint);
    }

    /** The item rows with wheelSize/2 empty rows before and after, so the first and last item can reach the middle. */
    private class RowAdapter extends BaseAdapter {
        private int pad() {
            return mWheelSize / 2;
        }

        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.getCount() + 2 * pad();
        }

        @Override
        public Object getItem(int position) {
            int index = position - pad();
            return index >= 0 && index < mAdapter.getCount() ? mAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == null ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - pad();
            View row = getItem(position) == null ? (convertView != null ? convertView : new View(getContext()))
                    : mAdapter.getView(index, convertView, parent);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            if (row instanceof TextView) {
                TextView text = (TextView) row;
                boolean selected = index == mSelection;
                text.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.selectedTextSize / mStyle.selectedTextZoom);
                text.setAlpha(selected ? 1f : mStyle.textAlpha);
            }
            return row;
        }
    }

    /**
     * This stub has no Common skin, unlike WheelView, which offers Common as well as Holo and
     * None.
     */
    public enum Skin {
        Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int holoBorderColor = Color.LTGRAY;
        public int selectedTextColor = Color.BLACK;
        public int selectedTextSize = 16;
        public float textAlpha = 1f;
        public float selectedTextZoom = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
