/*
 * Static helpers for views and text. Two methods set a GridView or ListView to the full height of
 * its rows, two add clickable links to a TextView, and the rest turn times into short strings or
 * report network availability. None keep state; each works only on its arguments.
 */
package com.ralvirix.interactivo_v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    @SuppressLint("NewApi")
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0)
            return;

        // measure the first item at column width and multiply by the number of rows
        int columnWidth = View.MeasureSpec.makeMeasureSpec(gridView.getWidth(), View.MeasureSpec.UNSPECIFIED) / columns;

        View view = listAdapter.getView(0, null, gridView);

        view.setLayoutParams(new ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the first item is measured, and every row is assumed to be that tall; the raw
        // values act as unspecified-mode specs.
        view.measure(columnWidth, 0);

        // Example: 7 items in 3 columns give ceil(7/3) = 3 rows, so a 100 px item yields 300 px
        // before spacing; with 8 px spacing the total becomes 316.
        int totalHeight = view.getMeasuredHeight() * (int) Math.ceil((float) listAdapter.getCount() / columns);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        Log.d("Utilities", "setGridViewHeightBasedOnChildren api " + Build.VERSION.SDK_INT);

        // Spacing is added once per row gap, so 3 rows add 2 gaps. getVerticalSpacing needs API
        // 16, so older versions use 10 px.
        if (Build.VERSION.SDK_INT >= 16) totalHeight += gridView.getVerticalSpacing() * ((int) Math.ceil((float) listAdapter.getCount() / columns) - 1);
        else totalHeight += 10 * ((int) Math.ceil((float) listAdapter.getCount() / columns) - 1);

        Log.d("Utilities", "setGridViewHeightBasedOnChildren total " + totalHeight);
        params.height = totalHeight;

        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // get listview height
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;

        View v = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous view is passed back as the convert view, so adapters that recycle views
            // measure one view repeatedly.
            v = listAdapter.getView(i, v, listView);

            if( i == 0 ) {
                v.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            v.measure(widthMeasureSpec, 0);
            totalHeight += v.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, so three rows of 50 px with a 2 px divider give 150 + 4 =
        // 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void linkyfyTweeter(TextView texto) {
        texto.setLinksClickable(true);
        texto.setLinkTextColor(Color.GRAY);

        Linkify.TransformFilter mentionFilter = new Linkify.TransformFilter() {
            // Mentions become a profile address and hashtags a search address with the # encoded
            // as %23; a URL keeps its own text.
            public String transformUrl(final Matcher match, String url) {
                String retorno = "";
                if (url.startsWith("@")) retorno = "http://twitter.com/" + url.substring(1);
                else if (url.startsWith("#")) retorno = "https://twitter.com/search?q=%23" + url.substring(1);
                else if (url.contains("http")) retorno = url;
                return retorno;
            }
        };

        // Matches @names, #tags that may hold accented vowels, or http, https, ftp and file URLs;
        // the empty scheme leaves all rewriting to the filter.
        String pattern = "(@([A-Za-z0-9_-]+))|(#([A-Za-z0-9_áéíóúÁÉÍÓÚ-]+))|\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Linkify.addLinks(texto, Pattern.compile(pattern), "", null, mentionFilter);
    }

    public static void linkyfyHtml(TextView texto) {
        texto.setLinksClickable(true);
        texto.setLinkTextColor(Color.GRAY);

        Linkify.TransformFilter mentionFilter = new Linkify.TransformFilter() {
            public String transformUrl(final Matcher match, String url) {
                String retorno = "";
                // A match without http in it, such as most ftp or file URLs, becomes an empty
                // link.
                if (url.contains("http")) retorno = url;
                return retorno;
            }
        };

        String pattern = "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Linkify.addLinks(texto, Pattern.compile(pattern), "", null, mentionFilter);
    }

    public static String prettyDate(long date) {
        // diff is in whole seconds; a future date gives a negative diff and so reads as ahora.
        long diff = (System.currentTimeMillis() - date) / 1000;
        double days = Math.floor( diff / 60 / 60 / 24); // days

        String prettyDate = null;

        // Example: 150 s gives 2m and 7,300 s gives 2h; a day or more falls through to day of
        // month plus short month name, so the result is never null.
        if ( diff < 60 ) { prettyDate = "ahora"; }
        else if ( diff < 60 * 2 ) { prettyDate = "1m"; }
        else if ( diff < 60 * 60 ) { prettyDate = (int) Math.floor( diff / 60.0 ) + "m"; }
        else if ( diff < 60 * 60 * 2 ) { prettyDate = "1h"; }
        else if ( diff < 60 * 60 * 24 ) { prettyDate = (int) Math.floor( diff / 3600.0 ) + "h"; }
        else if (days >= 1) { prettyDate = String.format("%td %tb", date, date); }

        return prettyDate;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives null info and so false; connecting counts as connected.
        return info != null && info.isConnectedOrConnecting();
    }

    public static String milisToPrettyFormat(long milis) {
        // Integer division runs before the float conversion, so this holds whole tenths, 0 to 9.
        float tenths =(milis%1000L)/100;
        int seconds2 =(int)((milis)/1000L),
                minutes=(seconds2%3600)/60,
                seconds=seconds2%60;
        int hours = (int) Math.floor(seconds2/3600);

        // Example: 3,723,456 ms gives 1 h, 2 min, 3 s and 4 tenths, formatted as 01:02:03.4; hours
        // are not capped at 24.
        String result = (hours < 10 ? "0" : "" ) + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds + "." + ((int)tenths);

        return result;
    }
}
