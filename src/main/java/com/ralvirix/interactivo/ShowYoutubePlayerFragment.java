/*
 * Shows a YouTube thumbnail that, when tapped, turns into an embedded player for the same video.
 * findAndInitViews reads the JSON under the "data" argument, keeps the video id in idYoutube, and
 * fills the thumbnail, title and description. A tap creates a YouTubePlayerSupportFragment, swaps
 * it into the player container and initializes it with this fragment as its listener.
 * onInitializationSuccess then loads idYoutube into the player, and onInitializationFailure shows
 * a recovery dialog or a toast.
 */
package com.ralvirix.interactivo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONObject;

public class ShowYoutubePlayerFragment extends BaseFragment implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code passed to the recovery error dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Inner data.id, set during view setup and read when the player finishes initializing.
     */
    private String idYoutube;
    /**
     * Created anew on each thumbnail tap.
     */
    YouTubePlayerSupportFragment youTubePlayerFragment;
    ImageView playIcon;
    ImageView youtubeThumb;
    /**
     * Public empty constructor so the framework can recreate the fragment; arguments are passed
     * through newInstance.
     */
    public ShowYoutubePlayerFragment() {
    }

    /**
     * Stores the JSON under "data", the key that findAndInitViews reads.
     */
    public static ShowYoutubePlayerFragment newInstance(String data) {

        ShowYoutubePlayerFragment fragment = new ShowYoutubePlayerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;

        try {
            rootView = inflater.inflate(R.layout.fragment_show_youtube_player,
                    container, false);
            myView=rootView;
            findAndInitViews(rootView);
        } catch (Exception e) {
            // Any failure in inflation or setup shows the error layout, and myView then refers to
            // it.
            rootView = inflater.inflate(R.layout.fragment_show_error, container, false);
            myView=rootView;
            Log.e("CreateViewError", "ShowVideoFragment", e);
        }

        return rootView;
    }

    /**
     * Expects {"data":{"text":...,"data":{"id":...,"snippet":{...}}}}; a missing inner id throws
     * before any view is filled, and every exception is logged here. Thumbnails are chosen in the
     * order high, medium, default, and the tap handler and playIcon lookup only happen when the
     * snippet has thumbnails.
     */
    private void findAndInitViews(final View rootView) {
        final String args = getArguments().getString("data");
        Log.d("youtube", "args "+args);

        try {
            final JSONObject newJsonObject = new JSONObject(args);
            //hay que en data
            JSONObject newJsonObjectaux = newJsonObject.getJSONObject("data");
            idYoutube=newJsonObjectaux.getJSONObject("data").getString("id");


            if(newJsonObjectaux.getJSONObject("data").has("snippet")){
                final JSONObject snippet= newJsonObjectaux.getJSONObject("data").getJSONObject("snippet");
                String urlThumb;
                if(snippet.has("thumbnails")) {
                    if(snippet.getJSONObject("thumbnails").has("high"))
                        urlThumb = snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                    else if(snippet.getJSONObject("thumbnails").has("medium"))
                        urlThumb = snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url");
                    else
                        urlThumb = snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url");
                    // Views are looked up through myView, which onCreateView sets before calling
                    // this method.
                    youtubeThumb = (ImageView)myView.findViewById(R.id.youtubeLiveThumb);
                    playIcon = (ImageView)myView.findViewById(R.id.play_icon_youtube);
                    ImageHelper.getImage(getActivity(), urlThumb, youtubeThumb, R.drawable.placeholder_landscape);

                    newJsonObjectaux.getJSONObject("data").getString("id");

                    youtubeThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap makes a fresh player fragment and shows its container in
                            // place of the thumbnail and play icon.
                            youTubePlayerFragment = null;
                            youTubePlayerFragment = new YouTubePlayerSupportFragment();
                            rootView.findViewById(R.id.fragment_youtube_player).setVisibility(View.VISIBLE);
                            youtubeThumb.setVisibility(View.GONE);
                            playIcon.setVisibility(View.GONE);
                            if(youTubePlayerFragment != null) {
                                // Initialization is asynchronous, and its result arrives in
                                // onInitializationSuccess or onInitializationFailure on this
                                // fragment.
                                youTubePlayerFragment.initialize(getString(R.string.google_api_key), ShowYoutubePlayerFragment.this);
                                // getChildFragmentManager() keeps the player as a child fragment,
                                // so it lives and is restored inside this fragment's own view.
                                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                transaction.replace(R.id.fragment_youtube_player, youTubePlayerFragment);
                                transaction.commit();
                            }
                            else
                                Log.d("youtube", "ES NULL");

                        }
                    });

                }
                // Non-empty console text replaces the snippet title and leaves the description
                // hidden.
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
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // b is the wasRestored flag. A fresh player gets the video through loadVideo, which also
        // starts playback, while a restored player keeps its state and nothing is reloaded. The
        // callbacks of the state listener are all empty.
        if (!b) {
            Log.d("youtube", "onInitializationSuccess: "+idYoutube);
            youTubePlayer.loadVideo(idYoutube);
            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors get the library's dialog, and other errors get a long toast with the
        // result text inserted into the error_player string.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), youTubeInitializationResult.toString());
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private View myView;

    @Override
    public String getFragmentPageName() {
        return "youtube";
    }

}
