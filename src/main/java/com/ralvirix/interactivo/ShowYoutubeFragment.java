/*
 * Shows a YouTube video card with a thumbnail, a title and an optional description taken from a
 * nested JSON argument string, and reports taps to up to two listeners. findAndInitViews expects
 * args.data.data to hold the video's id and snippet. It expects args.data to hold a history id and
 * an optional "text" that overrides the snippet title. Setup errors are logged and can leave the
 * card partly filled.
 */
package com.ralvirix.interactivo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

/*
*
* show fragment_show_youtube
* */
public class ShowYoutubeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView;

        try {
            rootView = inflater.inflate(R.layout.fragment_show_youtube, container, false);
            // myView must be set before findAndInitViews, which looks views up through myView
            // rather than its parameter.
            myView=rootView;
            findAndInitViews(rootView);
        }
        catch(Exception e){
            rootView= inflater.inflate(R.layout.fragment_show_error, container, false);
            myView=rootView;
            Log.e("CreateViewError", "ShowVideoFragment", e);
        }
        return rootView;
    }

    /**
     * For args like {"data":{"id":"h1","text":"","data":{"id":"v1","snippet":{...}}}} a thumbnail
     * tap reports the snippet title, "v1" and "h1". Any exception stops setup at that point, for
     * example a missing inner "data", or a thumbnails object lacking "default" when high and
     * medium are also absent.
     */
    private void findAndInitViews(View rootView){

        final String args = getArguments().getString("args");
        Log.d("youtube", "args "+args);
        try{
            final JSONObject newJsonObject = new JSONObject(args);
            //hay que en data
            JSONObject newJsonObjectaux = newJsonObject.getJSONObject("data");

            // Without a snippet nothing is filled, not even the console text.
            if(newJsonObjectaux.getJSONObject("data").has("snippet")){
                final JSONObject snippet= newJsonObjectaux.getJSONObject("data").getJSONObject("snippet");
                String urlThumb;
                // Thumbnail preference is high, then medium, then default; the tap handler is only
                // attached when thumbnails exist.
                if(snippet.has("thumbnails")) {
                    if(snippet.getJSONObject("thumbnails").has("high"))
                        urlThumb = snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                    else if(snippet.getJSONObject("thumbnails").has("medium"))
                        urlThumb = snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url");
                    else
                        urlThumb = snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url");
                    ImageView youtubeThumb = (ImageView)myView.findViewById(R.id.youtubeLiveThumb);
                    ImageHelper.getImage(getActivity(), urlThumb, youtubeThumb, R.drawable.placeholder_landscape);

                    final String videoId=newJsonObjectaux.getJSONObject("data").getString("id");
                    // optString gives an empty id when the outer data has none.
                    final String idHIstory=newJsonObjectaux.optString("id");
                    youtubeThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both listeners are called when both are set, and either may be null.
                            if(mOnVideoSelectedListener!=null){
                                mOnVideoSelectedListener.OnYoutubeSelected(snippet.optString("title"),videoId, idHIstory);
                            }
                            if(mOnVideoSelectedAllDataListener!=null){
                                mOnVideoSelectedAllDataListener.OnYoutubeSelectedAllData(newJsonObject);
                            }
                        }
                    });
                }
                // Non-empty console text replaces the snippet title, and the description then
                // stays hidden.
                String text=newJsonObjectaux.optString("text");
                if(!text.isEmpty()) {
                    Log.d("youtube", "tiene text de consola");
                    ((TextView)myView.findViewById(R.id.youtubeLiveTitle)).setText(text);
                }
                else {

                    if (snippet.has("title"))
                        ((TextView) myView.findViewById(R.id.youtubeLiveTitle)).setText(snippet.getString("title"));
                    if (snippet.has("description")) {
                        TextView textView = ((TextView) myView.findViewById(R.id.youtubeLiveSubtitle));
                        textView.setText(snippet.getString("description"));
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("youtube", "featured error", e);
        }
    }


    @Override
    public String getFragmentPageName() {
        return "";
    }

    private View myView;

    /**
     * Only the three-argument OnYoutubeSelected is called by this fragment.
     */
    private OnVideoSelectedListener mOnVideoSelectedListener;

    public void setOnVideoSelectedListener(OnVideoSelectedListener listener) {
        this.mOnVideoSelectedListener = listener;
    }
    private OnVideoSelectedAllDataListener mOnVideoSelectedAllDataListener;

    public void setOnVideoSelectedAllDataListener(OnVideoSelectedAllDataListener listener) {
        this.mOnVideoSelectedAllDataListener = listener;
    }
    public interface OnVideoSelectedListener {
        void OnYoutubeSelected(String msg, String extra);
        void OnYoutubeSelected(String msg, String extra, String extra2);
    }

    /**
     * Receives the whole parsed argument object.
     */
    public interface OnVideoSelectedAllDataListener {
        void OnYoutubeSelectedAllData(JSONObject objetc);
    }
}
