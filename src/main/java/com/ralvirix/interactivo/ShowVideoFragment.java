/*
 * Shows a video's splash image and caption from a JSON argument string, and passes the whole
 * argument object to a listener when the image is tapped. onCreateView inflates the layout and
 * calls findAndInitViews. That method builds the image URL from the splashBase fields and loads it
 * through ImageHelper, and refreshFragment repeats the same steps on the stored view. gethtml is a
 * second path that fetches the media through MediaManager and fills the same views from its
 * response.
 */
package com.ralvirix.interactivo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvirix.core.media.MediaManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*
* show fragment_show_video
* */
public class ShowVideoFragment extends BaseFragment {
    /**
     * Caption taken from data.text.
     */
    private TextView mCaption;
    protected ImageView mImage;
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnVideoSelectedAllDataListener mOnVideoSelectedAllDataListener;
    protected ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView;

        try {
            rootView = inflater.inflate(R.layout.fragment_show_video, container, false);
            myView=rootView;
            findAndInitViews(rootView);
        }
        catch(Exception e){
            // Inflation or setup failures show the error layout instead. JSON errors never reach
            // this handler because findAndInitViews catches them.
            rootView= inflater.inflate(R.layout.fragment_show_error, container, false);
            myView=rootView;
            Log.e("CreateViewError", "ShowVideoFragment", e);
        }
        return rootView;
    }

    /**
     * Requires args to hold a "data" object with a "splashBase" object inside; if either is
     * missing, the JSONException stops setup, leaving the image empty and without a click handler.
     * Missing splashBase strings come back from optString as empty strings.
     */
    protected void findAndInitViews(View rootView){
        mImage =(ImageView)rootView.findViewById(R.id.videoImage);
        mCaption =(TextView)rootView.findViewById(R.id.youtubeLiveTitle);

        try {
            String imageUrl = "";
            JSONObject newJsonObject=new JSONObject(getArguments().getString("args"));
            //hay que en data
            newJsonObject=newJsonObject.getJSONObject("data");
            //en vez de splash usaremos splashBase
            JSONObject splash=newJsonObject.getJSONObject("splashBase") ;
            JSONArray formats= splash.optJSONArray("formats");
            String basePath=splash.optString("basePath");
            String ext=splash.optString("ext");
            String fileNameSplash=splash.optString("filename");
            String format = "small";
            // second format entry when present, "small" otherwise
            if (formats != null && formats.length() > 1) {
                format = formats.getString(1);
            }
            // For example, basePath "/media/", filename "clip1", formats ["thumb","medium"] and
            // ext "jpg" give "/media/clip1.medium.jpg"; with one format or none the result is
            // "/media/clip1.small.jpg".
            imageUrl = basePath + fileNameSplash + "." + format + "." + ext;

            Log.d("videoimageurl", "url = "+imageUrl);
            mCaption.setText(newJsonObject.optString("text"));
            ImageHelper.getImage(getActivity(), imageUrl, mImage);

            // Each tap reparses args, so the listener gets a new JSONObject that is not shared
            // with this fragment.
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("uservideo", "entra");
                    if(mOnVideoSelectedAllDataListener!=null){
                        Log.d("uservideo", "disteingo de null");
                        try {
                        mOnVideoSelectedAllDataListener.OnUserVideoSelectedAllData(new
                                JSONObject(getArguments().getString("args")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests media by id and atcode and expects a response with a "data" object holding "src"
     * and a "splash.medium.src" URL. The medium splash URL becomes the image and the top-level
     * "caption" becomes the caption. The callback sets the same tap handler as findAndInitViews;
     * any missing key is caught and leaves the views unchanged.
     */
    private void gethtml(String id, String atcode){
        MediaManager.getMedia(getActivity(), atcode, id,
                new MediaManager.MediaCallback() {
                    @Override
                    public void onFinishRequest(String ret) {
                        //splash
                        //data
                        //src
                        try {
                            JSONObject newJsonObject = new JSONObject(ret);
                            JSONObject newJsonObjectaux = newJsonObject.getJSONObject("data");


                            JSONObject splash=newJsonObject.getJSONObject("splash") ;
                            JSONObject medium=splash.getJSONObject("medium") ;
                            String imagUrl=medium.getString("src");
                            mCaption.setText(newJsonObject.optString("caption"));
                            newJsonObjectaux.getString("src");
                            ImageHelper.getImage(getActivity(), imagUrl, mImage);

                            mImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.d("uservideo", "entra");
                                    if(mOnVideoSelectedAllDataListener!=null){
                                        Log.d("uservideo", "disteingo de null");
                                        try {
                                            mOnVideoSelectedAllDataListener.OnUserVideoSelectedAllData(new
                                                    JSONObject(getArguments().getString("args")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public String getFragmentPageName() {
        return "";
    }

    /**
     * Root view from onCreateView, reused by refreshFragment.
     */
    private View myView;
    @Override
    public void refreshFragment() {
        // Rebuilds the URL, reloads the image and resets the tap handler on the existing views,
        // then runs the base refresh.
        findAndInitViews(myView);
        super.refreshFragment();
    }
    /**
     * findAndInitViews reads only "args"; "atcode" is stored alongside it in the bundle.
     */
    public static ShowVideoFragment newInstance(String args, String atcode){
        ShowVideoFragment fragment=new ShowVideoFragment();
        Bundle bundle=new Bundle();
        bundle.putString("args", args);
        bundle.putString("atcode", atcode);
        fragment.setArguments(bundle);
        return fragment;
    }
    public void setOnVideoSelectedAllDataListener(OnVideoSelectedAllDataListener listener) {
        this.mOnVideoSelectedAllDataListener = listener;
    }
    /**
     * Receives the fragment's full parsed arguments on an image tap.
     */
    public interface OnVideoSelectedAllDataListener {
        void OnUserVideoSelectedAllData(JSONObject args);
    }
}
