/*
 * Shows one Instagram post inside a fragment. newInstance stores the post's JSON as a string
 * argument, and onCreateView turns it into an InstagramModel with Gson. initializeViews then finds
 * the views, wires the click handlers and calls populateViews to fill them. Taps on the comment
 * area, the like area or a video image go only to the InstagramListener given through setListener,
 * so the fragment never acts on them itself. The model must be parsed before initializeViews runs,
 * because both the handlers and populateViews read it.
 */
package com.ralvirix.interactivo.instagram;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.Utilities;
import com.ralvirix.interactivo.instagram.model.InstagramModel;

import org.json.JSONObject;

public class ShowFragmentInstagram extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the post's JSON text and onCreateView reads it
     * back.
     */
    private static final String ARG_SECTION = "arg";
    View view;
    InstagramModel instagramModel;
    ImageView shMainImage;

    ImageView ivAvatar;
    ImageView iconPlay;
    ImageView iconComment;
    ImageView iconLike;
    TextView tvUserName;
    TextView tvPublishDate;
    TextView tvCaption;
    TextView tvCantLikes;
    TextView tvCantComments;
    ProgressBar progress;

    View likeContainer;
    View commentContainer;

    /**
     * Stays null until setListener is called, and every click handler checks for null, so taps
     * before then are ignored.
     */
    InstagramListener listener;

    public ShowFragmentInstagram() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_instagram, container, false);
        // Arguments exist only when the fragment was built through newInstance; without them this
        // call fails.
        String instagramObject = getArguments().getString(ARG_SECTION);
        // Gson fills InstagramModel's public fields by matching JSON key names, so a key such as
        // created_time must match its field name exactly.
        instagramModel = new Gson().fromJson(instagramObject, InstagramModel.class);
        initializeViews();
        return view;
    }

    public static ShowFragmentInstagram newInstance(JSONObject instagramObject) {
        ShowFragmentInstagram fragment = new ShowFragmentInstagram();
        Bundle args = new Bundle();
        // A Bundle has no put method for JSONObject, so the object travels as its string form and
        // is parsed again with Gson.
        args.putString(ARG_SECTION, instagramObject.toString());
        fragment.setArguments(args);
        return fragment;
    }

    private void initializeViews() {
        ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        shMainImage = (ImageView) view.findViewById(R.id.sh_main_image);
        iconPlay = (ImageView) view.findViewById(R.id.icon_play);
        iconComment = (ImageView) view.findViewById(R.id.icon_comment);
        iconLike = (ImageView) view.findViewById(R.id.icon_like);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvPublishDate = (TextView) view.findViewById(R.id.tvPublishDate);
        tvCaption = (TextView) view.findViewById(R.id.tvCaption);
        tvCantLikes = (TextView) view.findViewById(R.id.tvCantLikes);
        tvCantComments = (TextView) view.findViewById(R.id.tvCantComments);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        likeContainer = view.findViewById(R.id.like_container);
        commentContainer = view.findViewById(R.id.comment_container);

        // The handlers read instagramModel when they are clicked, not when they are set, so they
        // always pass the model parsed in onCreateView.
        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInstagramCommentClick(instagramModel);
                }
            }
        });
        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInstagramLikeClick(instagramModel);
                }
            }
        });
        shMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only video posts forward the tap; for image posts isVideo is false and nothing
                // happens. getVideoUrl may still return "" if no video resolution is present.
                if (instagramModel.isVideo() && listener != null) {
                    listener.onInstagramClickVideo(instagramModel.getVideoUrl());
                }
            }
        });


        // Must run last, because populateViews writes into every field looked up above.
        populateViews();
    }


    private void populateViews() {
        // Hidden first so a post without an avatar shows none; getUserAvatar returns "" when the
        // user or the profile picture is missing.
        ivAvatar.setVisibility(View.GONE);
        if (!instagramModel.getUserAvatar().isEmpty()) {
            ivAvatar.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(instagramModel.getUserAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivAvatar);
        }

        // The spinner is shown while the main image loads, and both Glide callbacks hide it, so it
        // disappears on success and on failure alike.
        progress.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(instagramModel.getImageUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        // Returning false tells Glide the event was not consumed, so Glide still
                        // handles it and, on success, places the drawable into shMainImage.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);

                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(shMainImage);
        tvUserName.setText(instagramModel.getUserName());
        // Read straight from the field, which stays null when the JSON had no created_time key, so
        // the date text is then left as the layout set it.
        if (instagramModel.created_time != null) {
            tvPublishDate.setText(formatCreatedTime(instagramModel.created_time));
        }
        tvCaption.setVisibility(View.GONE);
        if (!instagramModel.getCaption().isEmpty()) {
            tvCaption.setVisibility(View.VISIBLE);
            tvCaption.setText(instagramModel.getCaption());
        }
        // Counts default to 0 when the likes or comments object is missing, which shows as "0".
        tvCantComments.setText(formatCounts(instagramModel.getCantComments()));
        tvCantLikes.setText(formatCounts(instagramModel.getCantLikes()));
    }

    @Override
    public String getFragmentPageName() {
        return "show_fragment_instagram";
    }

    public void setListener(InstagramListener listener) {
        this.listener = listener;
    }

    //====================================================================
    // FORMAT UTILITIES
    //====================================================================
    private String formatCreatedTime(String createdTimeString) {
        if (!createdTimeString.isEmpty()) {
            // Appending "000" multiplies the value by 1000, so "1400000000" parses to
            // 1400000000000. Text that is not digits makes parseLong throw NumberFormatException,
            // and nothing here catches it.
            long createdTime = Long.parseLong(createdTimeString + "000");
            return Utilities.prettyDate(createdTime);
        }
        return "";
    }

    /**
     * 999 becomes "999", 1500 becomes "1.5K", and 2345678 becomes "2.3M". From 999950 on, which
     * would round to "1000.0K", the M branch is used. String.format uses the default locale, so
     * the decimal mark can be a comma.
     */
    private String formatCounts(long count) {
        String countString = String.valueOf(count);
        if (count >= 999950) {
            countString = String.format("%.1fM", (double) count / 1000000);
        } else if (count > 999) {
            countString = String.format("%.1fK", (double) count / 1000);
        }
        return countString;
    }


    /**
     * The host implements this to receive taps. It is the only way an action leaves this fragment.
     */
    public interface InstagramListener {
        void onInstagramClickVideo(String url);

        void onInstagramLikeClick(InstagramModel instagramModel);

        void onInstagramCommentClick(InstagramModel instagramModel);
    }
}
