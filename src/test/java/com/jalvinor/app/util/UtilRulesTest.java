package com.jalvinor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UtilRulesTest {

    @Test
    public void loginPasswordIsCheckableFromRegisteredMd5() {
        String stored = EncodeUtil.encodeMD5("123456");
        assertEquals("e10adc3949ba59abbe56e057f20f883e", stored);
        String login = EncodeUtil.encodePasswordToMD5("13800000000", "123456");
        assertEquals("a1b67a4ffaa49b5fe8324def86e102dd", login);
        assertEquals(login, EncodeUtil.encodeMD5("13800000000" + stored));
    }

    @Test
    public void clickGuardsHaveOppositeMeanings() {
        assertTrue(ButtonDelayUtil.isFastClick());
        assertFalse(ButtonDelayUtil.isFastClick());
        assertFalse(ViewUtil.isFastClick());
        assertTrue(ViewUtil.isFastClick());
    }

    @Test
    public void authResultReadsAuthCode() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&auth_code=\"A1B2\"&result_code=\"200\"&user_id=\"9\"");
        assertEquals("A1B2", new AuthResult(raw, true).getAuthCode());
        raw.put("result", "");
        assertEquals("", new AuthResult(raw, true).getAuthCode());
    }
}
