/*
 * Exercises RSharedPreferUtil on the test application: absent keys give the caller's default, and
 * strings and objects round-trip. Writing null clears a key. An object key whose stored text can't
 * be read back as the requested type reads as null rather than throwing.
 */
package com.ixrazo.core;

import com.ixrazo.core.application.RApplication;
import com.ixrazo.core.util.RSharedPreferUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = RApplication.class)
public class RSharedPreferUtilTest {

    /**
     * One field is enough to tell whether putObject and getObject round-trip an object.
     */
    public static class User {
        String name;
    }

    @Test
    public void nullLogsOutAndAbsentKeysGiveTheDefault() {
        RSharedPreferUtil prefs = RSharedPreferUtil.getInstance(RuntimeEnvironment.getApplication());
        // Robolectric starts each test with empty app data, so the key is absent here and the
        // default is returned.
        assertNull(prefs.getString("sessionId", null));
        assertEquals("typed", prefs.getString("pwd", "typed"));

        prefs.putStringValue("sessionId", "abc");
        User user = new User();
        user.name = "li";
        prefs.putObject("userInfo", user);
        assertEquals("abc", prefs.getString("sessionId", null));
        assertEquals("li", prefs.getObject("userInfo", User.class).name);

        // Storing null for either kind of value empties the key, so the reads below fall back to
        // the null default.
        prefs.putStringValue("sessionId", null);
        prefs.putObject("userInfo", null);
        assertNull(prefs.getString("sessionId", null));
        assertNull(prefs.getObject("userInfo", User.class));
    }

    @Test
    public void unreadableObjectReadsAsNull() {
        RSharedPreferUtil prefs = RSharedPreferUtil.getInstance(RuntimeEnvironment.getApplication());
        // A truncated text is stored under the object key to check how getObject handles input it
        // can't read.
        prefs.putStringValue("userInfo", "[1,2");
        assertNull(prefs.getObject("userInfo", User.class));
    }
}
