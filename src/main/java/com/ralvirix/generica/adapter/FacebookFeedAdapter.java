/*
 * Binds a JSONArray of Facebook feed posts to rows showing the poster's avatar and name, the post
 * text, and a picture. Each bind reads one JSONObject by index and builds Graph API picture URLs
 * from the ids in it. When the picture is tapped, its URL goes to the listener given to the
 * constructor. A position whose entry is not a JSON object leaves the row untouched.
 */
package com.ralvirix.generica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.internal.ServerProtocol;
import com.ralvirix.generica.R;
import com.ralvirix.interactivo.ImageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookFeedAdapter extends RecyclerView.Adapter<FacebookFeedAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Sized by length() and read with optJSONObject, so an index holding a non-object value yields
     * null in onBindViewHolder and is skipped.
     */
    private JSONArray noticias;
    private FacebookFeedListener mFacebookFeedListener;

    public FacebookFeedAdapter(JSONArray noticias, Context mContext, FacebookFeedListener mFacebookFeedListener) {
        this.noticias = noticias;
        this.mContext = mContext;
        this.mFacebookFeedListener = mFacebookFeedListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        View view;
        // RecyclerView passes the view type as the second argument. getItemViewType returns its
        // argument unchanged, so viewType equals that value and is only logged.
        int viewType = getItemViewType(position);
        Log.d("onCreateViewHolder",""+viewType);

        view = LayoutInflater.from(group.getContext()).inflate(R.layout.facebook_list_item, group, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject objFacebook = noticias.optJSONObject(position);

        if(objFacebook!=null){

            String id = null;

            if (objFacebook.has("id")){
                id = objFacebook.optString("id");
            }

            JSONObject from = objFacebook.optJSONObject("from");

            if(from!=null){
                // For example, a from.id of "42" gives the Graph base followed by
                // "/42/picture?type=square".
                String iconUrl =  ServerProtocol.getGraphUrlBase() + "/" + from.optString("id") + "/picture?type=square";
                ImageHelper.getImage(mContext,iconUrl,holder.icon);

                String name = from.optString("name");
                holder.name.setText(name);
            }


            // The text falls back to "story" when "message" is absent. optString yields an empty
            // string when "story" is missing too.
            String message = "";
            if (objFacebook.has("message")) {
                message = objFacebook.optString("message");
            } else {
                message = objFacebook.optString("story");
            }

            holder.message.setText(message);

            if(id!=null){
                // The post id is split on underscores and its second part becomes the picture id.
                // For example, "111_222" gives parts {"111","222"} and the URL base +
                // "/222/picture". An id with no underscore gives a single part, and no picture is
                // loaded.
                String[] parts = id.split("_");

                if(parts.length>1){
                    String pictureUrl =  ServerProtocol.getGraphUrlBase() + "/" + parts[1] + "/picture";

                    ImageHelper.getImage(mContext,pictureUrl,holder.picture,R.drawable.placeholder);
                    // Logs the post's own "picture" field, not the URL that was just loaded.
                    Log.d("IMAGELOAD_1",""+objFacebook.optString("picture"));
                    // Copied to a final local so the click listener can capture it.
                    final String urlMediaFacebook = pictureUrl;

                    holder.picture.setVisibility(View.VISIBLE);

                    holder.picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mFacebookFeedListener.onImageClick(urlMediaFacebook);
                        }
                    });
                }

            }else {

                // Without an id, the post's own "picture" URL is used. If that is missing too,
                // both the picture and its scrim are hidden.
                if (objFacebook.has("picture")) {

                    try {
                        String pictureUrl = objFacebook.optString("picture");
                        ImageHelper.getImage(mContext,pictureUrl,holder.picture,R.drawable.placeholder);

                        holder.picture.setVisibility(View.VISIBLE);
                        final String urlMediaFacebook = pictureUrl;

                        holder.picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mFacebookFeedListener.onImageClick(urlMediaFacebook);
                            }
                        });

                    } catch (Exception e) {
                        Log.e("ErrorImage", "" + e);
                    }

                } else {
                    holder.picture.setVisibility(View.GONE);
                    holder.scrim.setVisibility(View.GONE);
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return noticias.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, picture, scrim;
        TextView name, message;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.facebook_icon);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name = (TextView) itemView.findViewById(R.id.facebook_user_name);
            message = (TextView) itemView.findViewById(R.id.facebook_message);
            picture = (ImageView) itemView.findViewById(R.id.facebook_image);
            scrim = (ImageView) itemView.findViewById(R.id.facebook_image_scrim);
        }

    }

    /**
     * Identity view type: every position gets its own holder type.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public interface FacebookFeedListener{
        void onImageClick(String url);
    }
}
