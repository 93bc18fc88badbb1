/*
 * Checks that ButtonDelayUtil and ViewUtil answer two immediate calls in opposite order: the first
 * gives true then false, the second false then true.
 */
package com.jalvinor.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilRulesTest {

    @Test
    public void clickGuardsHaveOppositeMeanings() {
        assertTrue(ButtonDelayUtil.isFastClick());
        assertFalse(ButtonDelayUtil.isFastClick());
        assertFalse(ViewUtil.isFastClick());
        assertTrue(ViewUtil.isFastClick());
    }
}
