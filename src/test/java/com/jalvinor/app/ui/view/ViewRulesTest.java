package com.jalvinor.app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalvinor.app.ui.widget.PhoneCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void amountViewStaysWithinOneToStorage() {
        AmountView view = new AmountView(context, null);
        view.setGoodsStorage(24);
        List<Integer> amounts = new ArrayList<>();
        view.setOnAmountChangeListener((v, amount) -> amounts.add(amount));
        View minus = view.getChildAt(0), plus = view.getChildAt(2);
        minus.performClick();
        assertTrue(amounts.isEmpty());
        for (int i = 0; i < 30; i++) plus.performClick();
        assertEquals(23, amounts.size());
        assertEquals(24, (int) amounts.get(22));
        for (int i = 0; i < 30; i++) minus.performClick();
        assertEquals(1, (int) amounts.get(amounts.size() - 1));
    }

    @Test
    public void radioGroupKeepsOneCheckedAndWraps() {
        AutoLineRadioGroup group = new AutoLineRadioGroup(context, null);
        List<Integer> ids = new ArrayList<>();
        group.setOnCheckedChangeListener((g, checkedId) -> ids.add(checkedId));
        RadioButton[] buttons = new RadioButton[3];
        for (int i = 0; i < 3; i++) {
            buttons[i] = new RadioButton(context);
            buttons[i].setText("label " + i);
            buttons[i].setMinWidth(150);
            buttons[i].setId(i);
            group.addView(buttons[i]);
        }
        buttons[0].performClick();
        buttons[2].performClick();
        assertEquals("[0, 2]", ids.toString());
        assertFalse(buttons[0].isChecked());
        assertTrue(buttons[2].isChecked());

        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 400, group.getMeasuredHeight());
        assertEquals(buttons[0].getTop(), buttons[1].getTop());
        assertTrue(buttons[2].getTop() > buttons[0].getBottom());
    }

    @Test
    public void phoneCodeReportsSixDigits() {
        PhoneCode phoneCode = new PhoneCode(context, null);
        List<String> codes = new ArrayList<>();
        phoneCode.setInputEndListener(codes::add);
        EditText input = (EditText) phoneCode.getChildAt(1);
        input.setText("12345");
        assertTrue(codes.isEmpty());
        input.append("6");
        input.append("7");
        assertEquals("[123456]", codes.toString());
    }
}
