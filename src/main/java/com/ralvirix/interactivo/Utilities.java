/*
 * Static helpers for views and text. Two methods size a GridView or ListView to the full height of
 * its items, two add clickable links to a TextView, one formats a timestamp as a short relative
 * age, and one checks connectivity. The helpers share no state. The sizing methods only change
 * layout params and request a layout, so they need a view that already has an adapter.
 */
package com.ralvirix.interactivo;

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
	public static void setGridViewHeightBasedOnChildren(GridView gridview,
			int columnas) {
		ListAdapter gridAdapter = gridview.getAdapter();
		// With no adapter or no items there is nothing to measure, so the grid keeps its current
		// height.
		if (null == gridAdapter || gridAdapter.getCount() == 0) {
			// pre-condition
			return;
		}

		int desiredWidth = View.MeasureSpec.makeMeasureSpec(gridview.getWidth(),
				View.MeasureSpec.UNSPECIFIED) / columnas;

		// get item size
		View gridItem = gridAdapter.getView(0, null, gridview);
		gridItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only the first item is measured, and its height is used for every row, which assumes all
		// cells share one height.
		gridItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
		// Rows are items divided by columns, rounded up: 7 items in 3 columns give 3 rows, so a
		// 100px item yields 300px before spacing.
		int totalHeight = gridItem.getMeasuredHeight()
				* (int) Math.ceil(((float) gridAdapter.getCount()) / columnas);

		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		Log.d("Utilities", "setGridViewHeightBasedOnChildren api "
				+ Build.VERSION.SDK_INT);
		// Spacing goes only between rows, hence rows minus one: with 3 rows and 10px spacing, 20px
		// is added for 320px in total.
		if (Build.VERSION.SDK_INT >= 16)
			totalHeight += gridview.getVerticalSpacing()
					* ((int) Math.ceil(((float) gridAdapter.getCount()) / columnas) - 1);
		else
			// getVerticalSpacing() is not available, use a fixed spacing
			totalHeight += 10 * ((int) Math.ceil(((float) gridAdapter.getCount()) / columnas) - 1);
		Log.d("Utilities", "setGridViewHeightBasedOnChildren total "
				+ totalHeight);
		params.height = totalHeight;
		gridview.setLayoutParams(params);
		gridview.requestLayout();
	}

	public static void setListViewHeightBasedOnChildren(ListView listview) {
		ListAdapter listAdapter = listview.getAdapter();
		if (null == listAdapter) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listview.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
		View listItem = null;
		// set listAdapter in loop for getting final size
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous item view is passed back as convertView so the adapter can reuse it.
			// Layout params are set only on the first pass because later calls may hand back that
			// same view.
			listItem = listAdapter.getView(i, listItem, listview);
			if (i == 0)
				listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

			totalHeight += listItem.getMeasuredHeight();
		}

		// setting listAdapter items in listview
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Dividers sit only between items: 3 items of 50px with a 2px divider give 150 + 4 =
		// 154px.
		params.height = totalHeight
				+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		listview.setLayoutParams(params);
		listview.requestLayout();
	}

	public static void linkyfyTweeter(TextView textview) {
		textview.setLinksClickable(true);
		textview.setLinkTextColor(Color.GRAY);
		Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {

			@Override
			public String transformUrl(Matcher match, String url) {
				// A mention becomes a profile URL by dropping the '@'. A hashtag becomes a search
				// URL with the '#' percent-encoded as %23. A full URL passes through unchanged.
				if (url.startsWith("@")) {
					return "http://twitter.com/" + url.substring(1);
				}
				else if (url.startsWith("#")) {
					return "https://twitter.com/search?q=%23"
							+ url.substring(1);
				} else if (url.contains("http"))
					return url;
				return "";
			}
		};

		// The pattern matches mentions, hashtags (which may include accented vowels) or http,
		// https, ftp and file URLs. The empty scheme prefix leaves the transform filter alone to
		// build each link target.
		Linkify.addLinks(
				textview,
				Pattern.compile("(@([A-Za-z0-9_-]+))|(#([A-Za-z0-9_áéíóúÁÉÍÓÚ-]+))|"
						+ "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"),
				"", null, transformFilter);
	}

	public static void linkyfyHtml(TextView textview) {
		textview.setLinksClickable(true);
		textview.setLinkTextColor(Color.GRAY);
		Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {

			@Override
			public String transformUrl(Matcher match, String url) {
				if (url.contains("http"))
					return url;
				return "";
			}
		};

		// Only full URLs are matched here, so the filter's empty-string branch is never reached
		// for a match that lacks "http" unless it is an ftp or file link.
		Linkify.addLinks(
				textview,
				Pattern.compile("\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"),
				"", null, transformFilter);
	}

	public static String prettyDate(long time) {
		long now = System.currentTimeMillis();
		// Integer division drops partial seconds. A time in the future gives a negative difference
		// and falls into "ahora".
		long diffSeconds = (now - time) / 1000;

		double diffDays = Math.floor(diffSeconds / 86400);

		if (diffSeconds < 60)
			return "ahora";
		if (diffSeconds < 2 * 60)
			return "1m";
		if (diffSeconds < 60 * 60)
			return (int) Math.floor(diffSeconds / 60) + "m";
		if (diffSeconds < 2 * 60 * 60)
			return "1h";
		if (diffSeconds < 24 * 60 * 60)
			return (int) Math.floor(diffSeconds / (60 * 60)) + "h";
		if (diffDays >= 1)
			return String.format("%td %tb", time, time);

		return null;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = connManager.getActiveNetworkInfo();
		// True while the active network is up or coming up; false when there is no active network.
		return (net != null && net.isConnectedOrConnecting());
	}
}
