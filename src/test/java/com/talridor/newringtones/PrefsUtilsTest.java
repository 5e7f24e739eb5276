/*
 * Writes three settings through the PrefsUtils singleton, starting from no saved language, and
 * checks that each setter reports true and that a second getInstance() reads the same values back.
 */
package com.talridor.newringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void savedSettingsReadBack() {
        PrefsUtils prefs = PrefsUtils.getInstance();
        // A fresh Robolectric application has no language saved, so the getter gives null.
        assertNull(prefs.getSaveLanguage());

        assertTrue(prefs.setSaveLanguage("fr"));
        assertTrue(prefs.setRated(true));
        assertTrue(prefs.setCountSetRingtone(3));

        PrefsUtils again = PrefsUtils.getInstance();
        assertEquals("fr", again.getSaveLanguage());
        assertTrue(again.isRated());
        assertEquals(Integer.valueOf(3), again.getCountSetRingtone());
    }
}
