package com.talridor.newringtones;

/**
 * Helpers for media progress, duration text and size steps.
 */
public class MediaUtils {

    /**
     * Compute the progress percent
     */
    public static int computeProgressPercent(long position, long duration) {
        // Both values are truncated to whole seconds first. For example, 30500 ms of 120000 ms
        // gives 30 of 120, which is 25.
        position = (int) (position / 1000);
        duration = (int) (duration / 1000);
        // A duration under one second becomes 0, so the quotient is NaN or Infinity; the cast turns
        // NaN into 0 and Infinity into Integer.MAX_VALUE.
        return (int) ((double) position / (double) duration * 100d);
    }

    /**
     * Format a duration given in seconds
     * @param d the duration in seconds
     * @return the formated duration with hours, minutes and seconds
     */
    public static String formatDuration(String d) {
        // Throws NumberFormatException when d is null or not a whole number.
        long duration = Long.parseLong(d)*1000;

        int hours = (int) (duration / (3600 * 1000));
        int remaining = (int) (duration % (3600 * 1000));
        int minutes = remaining / (60 * 1000);
        remaining = remaining % (60 * 1000);
        int seconds = remaining / 1000;
        // Seconds are zero-padded, and minutes after hours. For example, "3725" gives "1:02:05" and
        // "65" gives "1:05".
        return ((hours > 0) ? hours + ":" + ((minutes < 10) ? "0" : "") : "") + minutes + ":"
                + ((seconds < 10) ? "0" + seconds : "" + seconds);
    }

    /**
     * Compute step for the file size according to a percent of a media size
     * @param progress is percent of media size
     * @param size is media size
     */
    public static int computeSizeStep(int progress, int size) {

        // Get percent of size
        double percentSize = (double) (size / 1000) * ((double) progress / (double) 100);

        // Truncate to int
        int stepSize = (int) (percentSize);

        // Convert in Byte
        stepSize = stepSize * 1000;

        // size is floored to thousands before the percent is taken. For example, size 123456 at 50
        // gives 123 * 0.5 = 61.5, then 61, then 61000.
        return stepSize;
    }
}
