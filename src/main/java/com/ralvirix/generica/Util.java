/*
 * Static helpers to parse timestamp strings, turn an elapsed time into an uppercase Spanish
 * relative label, and read display size in pixels. Each screen helper uses getRealSize on API 17
 * and up, which includes system bar areas, getSize on API 13 to 16, and the deprecated Display
 * getters below that.
 */
package com.ralvirix.generica;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    /**
     * The pattern has no zone, so the text is read in the device's default time zone.
     * DateFormat.parse ignores text after the seconds, such as a fraction or zone suffix. Returns
     * null when parsing fails.
     */
    public static Date stringToDate(String fecha) {
        SimpleDateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date newDate = null;
        try {
            newDate = inputDF.parse(fecha);
        } catch (ParseException e) {
            Log.e("Util", "stringToDate", e);
        }

        return newDate;
    }

    /**
     * oldDate is in epoch milliseconds, and the difference is truncated to whole seconds. For
     * example, 90 s gives "HACE UN MINUTO", 150 s gives "HACE 2 MIN." and 7200 s gives "HACE 2
     * H.". 100000 s gives days = 1, so "HACE UN DÍA". A time in the future gives a negative
     * difference, which falls into the first branch.
     */
    public static String prettyDate(long oldDate) {
        long newDate = System.currentTimeMillis();
        long difference = (newDate - oldDate) / 1000;
        // Both operands are longs, so the division already truncates; a whole day is 86400 s.
        int days = (int) Math.floor(difference/(3600*24));

        String prettyDate = "";

        if (difference <= 1) {
            prettyDate = "HACE UN SEGUNDO";
        } else if (difference < 60) {
            prettyDate = "HACE "+ difference + "SEG.";
        } else if (difference < 60*2) {
            prettyDate = "HACE UN MINUTO";
        } else if (difference < 60*60) {
            prettyDate = "HACE "+(int)Math.floor(difference/60) + " MIN.";
        } else if (difference < 60*60*2) {
            prettyDate = "HACE UNA HORA";
        } else if (difference < 60*60*24) {
            prettyDate = "HACE "+ (int)Math.floor(difference/3600) + " H.";
        } else if (days == 1) {
            prettyDate = "HACE UN DÍA";
        } else {
            prettyDate = "HACE "+ days + " DÍAS";
        }

        return prettyDate;

    }

    /**
     * Width in pixels of the current orientation, returned as a float.
     */
    @SuppressLint("NewApi")
    public static float get_screenWidth(Context context) {
        int columnWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);

            columnWidth = point.x;
        } else if (Build.VERSION.SDK_INT >= 13) {
            wm.getDefaultDisplay().getSize(point);
            columnWidth = point.x;
        } else {
            columnWidth = wm.getDefaultDisplay().getWidth();
        }

        return columnWidth;
    }

    /**
     * Shorter side of the display, so a 1080x1920 screen gives 1080 in either orientation.
     */
    @SuppressLint("NewApi")
    public static float get_screenMinWidth(Context context) {
        int width;
        int height;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();

        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
            width = point.x;
            height = point.y;
        } else if (Build.VERSION.SDK_INT >= 13) {
            wm.getDefaultDisplay().getSize(point);
            width = point.x;
            height = point.y;
        } else {
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }

        return ((width < height) ? width : height);
    }

    /**
     * Height in pixels of the current orientation, returned as a float.
     */
    public static float get_screenHeight(Context context) {
        int columnHeight;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final Point point = new Point();

        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);

            columnHeight = point.y;
        } else if (Build.VERSION.SDK_INT >= 13) {
            wm.getDefaultDisplay().getSize(point);
            columnHeight = point.y;
        } else {
            columnHeight = wm.getDefaultDisplay().getHeight();
        }

        return columnHeight;
    }

    /**
     * Longer side of the display, so a 1080x1920 screen gives 1920 in either orientation.
     */
    public static float get_screenMaxHeight(Context context) {
        int width;
        int height;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();

        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
            height = point.y;
            width = point.x;
        } else if (Build.VERSION.SDK_INT >= 13) {
            wm.getDefaultDisplay().getSize(point);
            height = point.y;
            width = point.x;
        } else {
            Display display = wm.getDefaultDisplay();
            height = display.getHeight();  // deprecated
            width = display.getWidth();  // deprecated
        }

        return ((height > width) ? height : width);
    }


}
