/*
 * Adapts a JSON array of winners, parsed from a string, to a grid. Each cell inflates
 * ranking_grid_item, or reuses the recycled cell, and loads the entry's "img" URL into its image
 * view through ImageHelper. Text that fails to parse leaves an empty array, and so an empty grid.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;

public class WinnersImageGridAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mJSONWinners;

	public WinnersImageGridAdapter(Context context, String winners) {
		mContext = context;
		try {
			mJSONWinners = new JSONArray(winners);
		} catch (JSONException e) {
			e.printStackTrace();
			mJSONWinners = new JSONArray();
		}

	}

	// gets the number of winners in the array
	public int getCount() {
		return mJSONWinners.length();
	}

	// returns the winner at the specified position as a string
	public Object getItem(int position) {
		String img = null;
		try {
			// Returns the raw element as text, which for an object entry is its JSON rather than
			// the image URL.
			img = mJSONWinners.get(position).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return img;
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout twoDGridView;
		if (convertView == null) {
			// inflate the layout
			twoDGridView = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.ranking_grid_item, parent, false);
		} else {
			twoDGridView = (LinearLayout) convertView;
		}

		// set up the ImageView
		String imgurl = null;
		try {
			// An entry without "img" throws here, and the cell is returned without loading an
			// image, so a recycled cell may keep its previous picture.
			imgurl = mJSONWinners.getJSONObject(position).getString("img");
			ImageView imageView = (ImageView) twoDGridView
					.findViewById(R.id.image);
			if (imageView != null) {
				ImageHelper.getImage(mContext, imgurl, imageView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return twoDGridView;
	}

}
