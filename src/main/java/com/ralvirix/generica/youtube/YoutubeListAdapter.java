/*
 * Backs a ListView with a JSONArray of YouTube API items, binding each row's thumbnail, title,
 * description and publish date from the item's snippet. The fragment creates the adapter with the
 * first page, calls addVideos for later pages, and passes on the selection listener. A row click
 * takes the video id from a place that depends on the item's kind and reports it together with the
 * title.
 */
package com.ralvirix.generica.youtube;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeListAdapter extends BaseAdapter {

    public interface OnVideoSelectedListener {
        void OnYoutubeSelected(String title,String videoId);
    }

    /**
     * The constructor keeps the caller's array, and addVideos appends to that same array in place.
     */
    private JSONArray mJSONVideos;
    private FragmentActivity mMainActivity;
    private int mDisplayWidth=0;

    OnVideoSelectedListener mOnVideoSelectedListener;

    public YoutubeListAdapter(FragmentActivity activity,JSONArray videos,int displayWidth){
        mJSONVideos=videos;
        mMainActivity=activity;
        mDisplayWidth=displayWidth;
    }

    @Override
    public int getCount() {
        // One row per JSON item; the array must not be null.
        return mJSONVideos.length();
    }

    /**
     * Returns the item as JSON text, or null if the position cannot be read.
     */
    @Override
    public Object getItem(final int position) {
        Log.d("YoutubeListAdapter","getItem position "+position);
        String video=null;
        try {
            video = mJSONVideos.get(position).toString();
        } catch (JSONException e) {
            Log.e("YoutubeListAdapter","getItem",e);
        }
        return video;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Log.d("YoutubeListAdapter", "getView position " +position);
        View v=convertView;
        // Reuses the recycled row when one is given. Fields missing from the snippet are
        // cleared below.
        if(v==null) {
            v = LayoutInflater.from(mMainActivity).inflate(R.layout.youtube_list_item, parent,false);
        }
        return getViewFromChannel(position,v,parent);

    }

    /**
     * Binds the item at position into row and sets its click listener. Any exception, such as a
     * missing snippet, is logged, and the row is returned with whatever was bound before the
     * failure.
     */
    private View getViewFromChannel(final int position, final View row,final ViewGroup parent) {

        try {
            final JSONObject jsonItem = mJSONVideos.getJSONObject(position);
            Log.d("YoutubeListAdapter", "json video " + jsonItem.toString());
            final JSONObject snippet = jsonItem.getJSONObject("snippet");
            JSONObject thumbnails;
            String imageURL = null;
            if (snippet.has("thumbnails")) {
                thumbnails = snippet.getJSONObject("thumbnails");

                // Same ladder as the featured view. Width 720 without maxres gets standard. Width
                // 100 gets default, if present.
                if (thumbnails.has("maxres")  && mDisplayWidth>640)
                    imageURL = thumbnails.getJSONObject("maxres").getString("url");
                else if (thumbnails.has("standard")  && mDisplayWidth>480)
                    imageURL = thumbnails.getJSONObject("standard").getString("url");
                else if (thumbnails.has("high") && mDisplayWidth>320)
                    imageURL = thumbnails.getJSONObject("high").getString("url");
                else if (thumbnails.has("medium")  && mDisplayWidth>120)
                    imageURL = thumbnails.getJSONObject("medium").getString("url");
                else if (thumbnails.has("default"))
                    imageURL = thumbnails.getJSONObject("default").getString("url");
            }
            ImageView thumb=(ImageView)row.findViewById(R.id.youtubeThumb);
            Picasso.with(mMainActivity).load(imageURL).into(thumb);

            TextView title=(TextView)row.findViewById(R.id.youtubeTitle);
            title.setText(snippet.optString("title"));
            TextView description=(TextView)row.findViewById(R.id.youtubeDescription);
            description.setText(snippet.optString("description"));
            if (snippet.has("publishedAt")) {
                TextView publishDate=(TextView)row.findViewById(R.id.youtubePublishDate);
                // Keeps the first ten characters, which is the date part of an ISO 8601 timestamp.
                publishDate.setText(snippet.getString("publishedAt").substring(0,10));
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        // Where the id sits depends on kind. youtube#video keeps it in id,
                        // youtube#searchResult in id.videoId, and youtube#playlistItem in
                        // snippet.resourceId.videoId. Any other kind reports an empty id.
                        String kind=jsonItem.optString("kind");
                        String id="";
                        if(kind.equals("youtube#video")) {
                            id = jsonItem.optString("id");
                        }else if(kind.equals("youtube#searchResult")){
                            id=jsonItem.optJSONObject("id").optString("videoId");
                        }else if(kind.equals("youtube#playlistItem")){
                            JSONObject snippet=jsonItem.optJSONObject("snippet");
                            if(snippet!=null){
                                JSONObject resourceId=snippet.optJSONObject("resourceId");
                                if(resourceId!=null)
                                    id=resourceId.optString("videoId");
                            }
                        }
                        Log.d("youtube", "id=" + id);
                        // The listener is read at click time, so one set after the rows were bound
                        // still receives the click.
                        if (mOnVideoSelectedListener != null)
                            mOnVideoSelectedListener.OnYoutubeSelected(snippet.optString("title"), id);
                        else Log.d("youtube","no listener");
                    }catch (Exception ex){
                        Log.e("YoutubeListAdapter","row.onClick",ex);
                    }
                }
            });

            } catch (Exception e) {
            Log.e("YoutubeListAdapter","getView",e);
            }




        return row;
    }

    public void setOnVideoSelectedListener(OnVideoSelectedListener listener){
        mOnVideoSelectedListener=listener;
    }

    /**
     * Appends each item to the shared array in order, logging and skipping any that cannot be
     * read. It then notifies the list so it redraws with the larger count.
     */
    public void addVideos(JSONArray videos) {
        for(int i=0;i<videos.length();i++){
            try {
                mJSONVideos.put(videos.get(i));
            } catch (JSONException e) {
                Log.e("YoutubeListAdapter","error getting "+i,e);
            }
        }

        notifyDataSetChanged();

    }

}
