package com.brivetro.teacher.Utils.aLiveVideoPlayer;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeFormatter {
    /**
     * Formats fields as zero-padded HH:mm:ss from a UTC Calendar; each field below 10 gets a
     * leading zero, so 7 becomes "07".
     */
    public static String formatTime(long totalSeconds) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Calendar takes milliseconds, so seconds are scaled by 1000.
        calendar.setTimeInMillis(totalSeconds * 1000L);
        int i = calendar.get(Calendar.HOUR_OF_DAY);
        String result = "" + (i < 10 ? ("0" + i) : i) + ":";
        i = calendar.get(Calendar.MINUTE);
        result += (i < 10 ? ("0" + i) : i) + ":";
        i = calendar.get(Calendar.SECOND);
        result += i < 10 ? ("0" + i) : i;

        return result;
    }
}
