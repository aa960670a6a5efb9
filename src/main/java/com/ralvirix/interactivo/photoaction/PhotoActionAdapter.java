/*
 * Feeds a JSONArray of photo entries to a list widget, showing them in reverse order, so the last
 * array element is the first row. Each row shows a base image from the entry's "base" object, plus
 * a friend's name and photo from "userData". Missing data falls back to a placeholder image, an
 * anonymous avatar and empty text. Errors while reading an entry are logged, and the row is
 * returned as far as it was filled.
 */
package com.ralvirix.interactivo.photoaction;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActionAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * The array passed to the constructor is kept as is, so later changes to it show up once the
     * list redraws.
     */
    JSONArray mItems;

    public PhotoActionAdapter(Context c, JSONArray items) {
        mContext = c;
        mItems = items;
    }

    public int getCount() {
        return mItems.length();
    }

    public Object getItem(int position) {

        try {
            // Reverses the position: with 3 items, position 0 reads index 2 and position 2 reads
            // index 0.
            return mItems.get(mItems.length() - (1 + position));
        } catch (JSONException e) {
            Log.e("PhotoActionAdapter", "getItem", e);
        }

        // Null is returned when get throws a JSONException, for example for a position past the
        // end.
        return null;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout layout = null;
        // A recycled row is reused when the list offers one; otherwise a new one is inflated. The
        // cast expects the layout's root to be a RelativeLayout.
        if (convertView == null) {

            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            layout = (RelativeLayout) layoutInflater.inflate(R.layout.photo_action_picture, parent, false);

        } else {
            layout = (RelativeLayout) convertView;
        }

        // Guards against a position past the array's end; in that case the row is returned without
        // changes.
        if ( mItems.length() > position ) {

            try {

                // Uses the same reversed index as getItem, so the row shown matches the item
                // reported.
                JSONObject item = mItems.getJSONObject(mItems.length() - (1 + position));

                if (item != null ) {

                    ImageView base = (ImageView)layout.findViewById(R.id.photo_action_picture);
                    JSONObject oBase = item.optJSONObject("base");

                    if (base != null && oBase != null) {
                        ImageHelper.loadBaseImage(mContext, oBase, base, mContext.getResources().getDrawable(R.drawable.placeholder), "medium");
                    } else if (base != null) {
                        base.setImageDrawable(mContext.getResources().getDrawable(R.drawable.placeholder));
                    }

                    JSONObject userData = item.optJSONObject("userData");
                    TextView  name    = (TextView)layout.findViewById(R.id.photo_action_friend_name);
                    ImageView picture = (ImageView)layout.findViewById(R.id.photo_action_friend_picture);

                    // The name and picture are reset before filling because a recycled row would
                    // otherwise keep the previous entry's friend.
                    if (name != null) {
                        name.setText("");
                    }
                    if (picture != null) {
                        picture.setImageResource(R.drawable.avatar_usuario_anonimo);
                    }

                    if (userData != null) {

                        String strPhotoUrl = userData.optString("photo_url");
                        // optString returns "" for a missing key, so the avatar download starts
                        // only when a photo_url is present.
                        if (!strPhotoUrl.equals("") && picture != null) {
                            ImageHelper.getImage(mContext, strPhotoUrl, picture, R.drawable.avatar_usuario_anonimo);
                        }

                        String strName = userData.optString("name");
                        if (!strName.equals("") && name != null) {
                            name.setText(strName);
                        }
                    }
                }

            } catch (Exception ex) {
                Log.e("PhotoActionAdapter", "getView", ex);
            }
        }

        return layout;
    }
}
