/*
 * Checks AutoLineRadioGroup on two counts. First, clicking buttons leaves only the last one
 * checked and reports each id to the listener. Second, laying it out in a fixed width wraps
 * buttons that no longer fit onto a lower line.
 */
package com.jalvinor.app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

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
    public void radioGroupKeepsOneCheckedAndWraps() {
        // This is built from code with null attributes, so no layout XML is involved.
        AutoLineRadioGroup group = new AutoLineRadioGroup(context, null);
        List<Integer> ids = new ArrayList<>();
        group.setOnCheckedChangeListener((g, checkedId) -> ids.add(checkedId));
        RadioButton[] buttons = new RadioButton[3];
        for (int i = 0; i < 3; i++) {
            buttons[i] = new RadioButton(context);
            buttons[i].setText("label " + i);
            buttons[i].setMinWidth(150);
            // Ids 0 to 2 make the listener's reported ids readable as the button indexes.
            buttons[i].setId(i);
            group.addView(buttons[i]);
        }
        buttons[0].performClick();
        buttons[2].performClick();
        // Each click reports once, and the earlier choice is unchecked by the group.
        assertEquals("[0, 2]", ids.toString());
        assertFalse(buttons[0].isChecked());
        assertTrue(buttons[2].isChecked());

        // Width is fixed at 400 and height left free, so the group decides its own height from how
        // many lines it needs.
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 400, group.getMeasuredHeight());
        assertEquals(buttons[0].getTop(), buttons[1].getTop());
        // At a 150 minimum width, two buttons fit in 400 (300 in total). A third would need 450,
        // so it moves below the first line.
        assertTrue(buttons[2].getTop() > buttons[0].getBottom());
    }
}
