/*
 * Pins the arithmetic of MediaUtils' progress, duration and size helpers on fixed inputs.
 */
package com.talridor.newringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MediaUtilsTest {

    @Test
    public void progressPercentUsesWholeSeconds() {
        // Whole seconds: 30500 ms counts as 30 s of 120 s, which is 25 percent.
        assertEquals(25, MediaUtils.computeProgressPercent(30500, 120000));
    }

    @Test
    public void progressPercentWithDurationUnderOneSecond() {
        assertEquals(0, MediaUtils.computeProgressPercent(0, 500));
        // 500 ms is zero whole seconds, so progress 0 gives 0 and 5000 ms gives Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, MediaUtils.computeProgressPercent(5000, 500));
    }

    @Test
    public void formatDurationWithAndWithoutHours() {
        // Seconds go in and h:mm:ss comes out: 3725 is 1 h 2 min 5 s, and without hours 65 is
        // 1:05.
        assertEquals("1:02:05", MediaUtils.formatDuration("3725"));
        assertEquals("1:05", MediaUtils.formatDuration("65"));
    }

    @Test
    public void formatDurationRejectsNullAndNonNumbers() {
        assertThrows(NumberFormatException.class, () -> MediaUtils.formatDuration(null));
        assertThrows(NumberFormatException.class, () -> MediaUtils.formatDuration("x"));
    }

    @Test
    public void sizeStepFloorsSizeToThousandsFirst() {
        assertEquals(61000, MediaUtils.computeSizeStep(50, 123456));
    }
}
