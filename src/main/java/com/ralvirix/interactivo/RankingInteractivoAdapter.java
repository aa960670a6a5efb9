/*
 * A list adapter that shows one ranking row per entry of a JSON users array. Each row reads name
 * and photo from the entry's "data" object, points from its "points" object keyed by the atcode
 * and then the type, and an optional team logo from the "atcodeTeam" value in data. The entry
 * whose "position" is "1" gets its own layout. Only getCount and getView read the array; getItem
 * returns null and getItemId returns 0, and every getView call inflates a new row view.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.models.Atcode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingInteractivoAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray mJSONUsers;
    private String mAtcode;
    private String mType;
    private LayoutInflater mInflater;

    public RankingInteractivoAdapter(Context context, JSONArray jsonUsers, String atcode, String type) {
        mContext = context;
        mAtcode = atcode;
        mJSONUsers = jsonUsers;
        mType = type;
        // jsonUsers must be non-null, because its length is read here and again in getCount.
        Log.d("ranking.general","array "+mJSONUsers.length());
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mJSONUsers.length();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView (int position, View convertView, ViewGroup parent) {
        View rowView = null;
        Log.d("ranking.general.adapter","position "+position);
        // optJSONObject returns null for an index that is out of range or holds no object. Then
        // rank stays null, the regular layout is used and every field is left empty.
        JSONObject userObj = mJSONUsers.optJSONObject(position);
        JSONObject userData = null;
        String points = null;
        String rank = null;
        if (userObj != null) {
            userData = userObj.optJSONObject("data");
            JSONObject points_ = userObj.optJSONObject("points");
            if (points_ != null) {
                // Example: points {"X":{"total":"120"}} with atcode "X" and type "total" gives
                // "120". If the type key is missing, optString returns "".
                if (points_.has(mAtcode)) {
                    points = points_.optJSONObject(mAtcode).optString(mType);
                }
            }
            // optString gives "" rather than null when "position" is absent, which is why the
            // check below also tests for the empty string.
            rank = userObj.optString("position");
        }
        // The first place uses its own layout
        if(rank!=null&&rank.equals("1")) {
            rowView = mInflater.inflate(R.layout.ranking_winner, null);
        } else {
            rowView = mInflater.inflate(R.layout.ranking_item, null);
        }
        ViewHolder holder = new ViewHolder();

        holder.puesto = (TextView) rowView.findViewById(R.id.puesto);
        holder.img =  (ImageView) rowView.findViewById(R.id.image);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.name = (TextView) rowView.findViewById(R.id.userName);
        holder.puntos = (TextView) rowView.findViewById(R.id.puntos);
        holder.teamLogo = (ImageView) rowView.findViewById(R.id.team_logo);


        holder.name.setText(userData != null ? userData.optString("name") : null);
        Log.d("ranking.general.adapter","name "+(userData != null ? userData.optString("name") : null));
        if(rank!=null&&!rank.equals("")) {
            // A single-digit rank gets a leading space to line up with two-digit ranks: "7"
            // becomes " #7" and "12" becomes "#12". The rank must be an integer string or parseInt
            // throws.
            holder.puesto.setText((Integer.parseInt(rank)<10?" #":"#")+rank);
        }
        holder.puntos.setText(points);

        // A missing "photo_url" yields "", so no image is requested and the layout's own image
        // stays.
        String url = userData != null ? userData.optString("photo_url") : null;
        if (url != null && !url.isEmpty()) {
            // Only the exact resource value "true" picks the options built here: exact scaling,
            // disk cache but no memory cache, and the anonymous avatar for an empty URI.
            String is_circular = mContext.getString(R.string.circular_profile_images);
            if (is_circular != null && is_circular.equals("true")) {
                DisplayImageOptions circlesOptions = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();

                ImageHelper.getImage(mContext, url, holder.img, circlesOptions);
            }
            else {
                ImageHelper.getImage(mContext, url,holder.img, R.drawable.avatar_usuario_anonimo);
            }
        }
        // The raw value is cast, so "atcodeTeam" must be absent or hold an Atcode.TeamItem, or the
        // cast throws.
        Atcode.TeamItem teamObj = (Atcode.TeamItem)(userData != null ? userData.opt("atcodeTeam") : null);
        if (teamObj != null) {
            Atcode.Base logo = teamObj.logo;
            if (logo != null) {
                url = logo.getURL("small");
                ImageHelper.getImage(mContext, url,holder.teamLogo, R.drawable.placeholder);
            }
        }

        return rowView;
    }


    /**
     * A fresh holder is filled on each getView call and is not stored on the row.
     */
    class ViewHolder {
        TextView puesto;
        ImageView img;
        TextView name;
        TextView puntos;
        ImageView teamLogo;
    }
}
