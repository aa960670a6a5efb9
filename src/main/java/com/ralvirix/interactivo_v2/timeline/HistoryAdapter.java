/*
 * Drives a timeline list in which each HistoryItem is shown as one of the integer view types
 * below, chosen from its event string and, for media and poll events, from its data's class or
 * poll type. Subclasses build the view holders for those types, and each bind hands the item at
 * that position to the holder's bindRepository, then fades the row in unless animateItems is off.
 * The adapter also acts as listener for many view models. It forwards each click, vote or link to
 * one of four callback fields, and an event is dropped when its callback is null.
 */
package com.ralvirix.interactivo_v2.timeline;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ralvirix.core.models.UserData;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.PollVoteSMSListener;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.audio.AudioViewModel;
import com.ralvirix.interactivo_v2.viewModel.deeplink.DeeplinkViewModel;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemModel;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemViewModel;
import com.ralvirix.interactivo_v2.viewModel.image.ImageModel;
import com.ralvirix.interactivo_v2.viewModel.image.ImageViewModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;
import com.ralvirix.interactivo_v2.viewModel.post.PostModel;
import com.ralvirix.interactivo_v2.viewModel.post.PostViewModel;
import com.ralvirix.interactivo_v2.viewModel.post2.Post2Model;
import com.ralvirix.interactivo_v2.viewModel.post2.Post2ViewModel;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionModel;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionViewModel;
import com.ralvirix.interactivo_v2.viewModel.video.VideoModel;
import com.ralvirix.interactivo_v2.viewModel.video.VideoViewModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The implemented listener interfaces let row view models report user actions to the adapter
 * rather than to the screen directly, so each screen wires its callbacks once here.
 */
public abstract class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryAdapterViewHolder>
        implements ImageViewModel.DataListener, YoutubeViewModel.DataListener, AudioViewModel.DataListener, TweetActionViewModel.DataListener,
        FeaturedItemViewModel.DataListener, VideoViewModel.DataListener, DeeplinkViewModel.DataListener, PollVoteSMSListener, InstagramViewModel.DataListener,
        PostViewModel.DataListener, Post2ViewModel.DataListener {

    /**
     * Target for most row events (user info, report, share, media, likes, Instagram, posts,
     * comments, deeplinks, HTML links); while null those events are ignored.
     */
    protected Callback mCallback;
    /**
     * Receives only hashtag and image clicks from tweet action rows.
     */
    protected TweetActionCallback mTweetCallback;
    /**
     * Receives reply, retweet, favourite, image and video requests from featured item rows.
     */
    protected FeaturedItemCallback mFeaturedItemCallback;
    /**
     * Receives poll votes relayed through onVote.
     */
    protected PollVoteSMSListener pollVoteSMSListener;

    /**
     * Backing list for count, view type, binding and removal; positions given by RecyclerView
     * index straight into it.
     */
    public ArrayList<HistoryItem> lstHistory = new ArrayList<>();

    /**
     * Read on every bind, so changing it affects only rows bound afterwards; defaults to fading
     * rows in.
     */
    private boolean animateItems = true;
    public Context context;
    public String atcode;

    /**
     * Keeps the caller's list object itself, so later edits to either side are shared; no notify
     * call is made, so a refresh has to be requested separately.
     */
    public void setHistory(ArrayList<HistoryItem> list) {
        this.lstHistory = list;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAtcode(String atcode) {
        this.atcode = atcode;
    }

    /**
     * Removes from the list and notifies the same position, so only that row is animated out; an
     * index outside the list makes ArrayList throw before anything is notified.
     */
    public void remove(int position) {
        lstHistory.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Highest position already given the scale animation; starting at -1 lets position 0 qualify
     * first.
     */
    private int lastPosition = -1;

    /**
     * Animates a row only the first time a larger position appears, so scrolling back to earlier
     * rows does not replay it; onBindViewHolder here does not call it.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Grows from zero to full size on both axes, pivoting on the view's own centre (0.5 of
            // its width and height).
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(501) gives 0 to 500 ms inclusive, so rows pop in at uneven speeds and a 0
            // draws instantly.
            anim.setDuration(new Random().nextInt(501));
            viewToAnimate.startAnimation(anim);
            // Example: binds at 0, 1, 2 each animate and leave lastPosition at 2; a later rebind
            // of 1 is skipped.
            lastPosition = position;
        }
    }
    /**
     * 800 ms fade from transparent to opaque, run on every bind, including recycled holders being
     * rebound.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800);
        view.startAnimation(anim);
    }

    @Override
    public void onBindViewHolder(HistoryAdapterViewHolder holder, int position) {
        // Data is bound before the fade starts so the row fades in with its content.
        bindingRepository(holder, position);
        if (animateItems) setFadeAnimation(holder.itemView);
    }

    /**
     * Overridable hook; the default passes the item at this position, and a bad position throws
     * from ArrayList.get.
     */
    protected void bindingRepository(HistoryAdapterViewHolder holder, int position) {
        holder.bindRepository(lstHistory.get(position));
    }

    @Override
    public int getItemCount() {
        return lstHistory.size();
    }

    /**
     * View type ids run 0 to 32 with no repeats; getItemViewType can also yield -1 for
     * unrecognised items, and both ad events share 10.
     */
    public final int SH_TEXT = 0;
    public final int SH_IMAGE = 1;
    public final int SH_YOUTUBE = 2;
    public final int SH_MEDIA_AUDIO = 3;
    public final int SH_TWEET_ACTION = 4;
    public final int POLL_FINAL_RESPONSE = 5;
    public final int POLL2 = 6;
    public final int POLL_ANSWERED_RESPONSE = 7;
    public final int SH_POST = 8;
    public final int SH_FEATURED_ITEM = 9;
    public final int SH_AD_IMG_LINK = 10;
    public final int SH_MEDIA_VIDEO = 11;
    public final int SH_CARD_DEEPLINK = 12;
    public final int PENAL_FINAL_RESPONSE = 13;
    public final int PENAL = 14;
    public final int PENAL_ANSWERED_RESPONSE = 15;
    public final int POLL_TWO_IMAGE_FINAL_RESPONSE = 16;
    public final int POLL_TWO_IMAGE = 17;
    public final int POLL_TWO_IMAGE_ANSWERED_RESPONSE = 18;
    public final int POLL_TWO_IMAGE_FIELD_FINAL_RESPONSE = 19;
    public final int POLL_TWO_IMAGE_FIELD = 20;
    public final int POLL_TWO_IMAGE_FIELD_ANSWERED_RESPONSE = 21;
    public final int SH_BANNER = 22;
    public final int SH_RANKING = 23;
    public final int SH_FEATURED_INSTAGRAM = 24;
    public final int POLL_BIG_IMAGE_FINAL_RESPONSE = 25;
    public final int POLL_BIG_IMAGE = 26;
    public final int POLL_BIG_IMAGE_ANSWERED_RESPONSE = 27;
    public final int POLL_IMAGE_PATTERN_FINAL_RESPONSE = 28;
    public final int POLL_IMAGE_PATTERN = 29;
    public final int POLL_IMAGE_PATTERN_ANSWERED_RESPONSE = 30;
    public final int SH_HTML = 31;
    public final int SH_POST2 = 32;


    @Override
    public int getItemViewType(int position) {
        // The event string must be non-null, since each test calls equals on it.
        HistoryItem historyItem = lstHistory.get(position);
        if (historyItem.event.equals("sh_text_command")) {
            return SH_TEXT;
        } else if (historyItem.event.equals("sh_img")) {
            return SH_IMAGE;
        } else if (historyItem.event.equals("sh_media")) {
            // An sh_media item whose data is neither YoutubeModel nor VideoModel matches no branch
            // and falls through to -1.
            if (historyItem.data instanceof YoutubeModel) {
                return SH_YOUTUBE;
            } else if (historyItem.data instanceof VideoModel) {
                return SH_MEDIA_VIDEO;
            }
        } else if (historyItem.event.equals("sh_tweet_action")) {
            return SH_TWEET_ACTION;
        } else if (historyItem.event.equals("poll_final_response2")) {
            // Data must be a Poll2 or the cast throws. The exact "twoImageField" test has to come
            // before startsWith("twoImage"), which it would also match: "twoImageField" gives 19,
            // "twoImageX" gives 16, and null or any other type gives 5.
            String type = ((Poll2) historyItem.data).type;
            if (type != null && type.equals("penal")) {
                return PENAL_FINAL_RESPONSE;
            } else if (type != null && type.equals("twoImageField")) {
                return POLL_TWO_IMAGE_FIELD_FINAL_RESPONSE;
            } else if (type != null && type.startsWith("twoImage")) {
                return POLL_TWO_IMAGE_FINAL_RESPONSE;
            } else if (type != null && type.startsWith("bigImage")) {
                return POLL_BIG_IMAGE_FINAL_RESPONSE;
            } else if (type != null && type.startsWith("imagePattern")) {
                return POLL_IMAGE_PATTERN_FINAL_RESPONSE;
            } else {
                return POLL_FINAL_RESPONSE;
            }
        } else if (historyItem.event.equals("sh_poll2")) {
            // Same type mapping as final responses, for a poll still open: "penal" gives 14,
            // "bigImage…" gives 26, anything unmatched gives 6.
            String type = ((Poll2) historyItem.data).type;
            if (type != null && type.equals("penal")) {
                return PENAL;
            } else if (type != null && type.equals("twoImageField")) {
                return POLL_TWO_IMAGE_FIELD;
            } else if (type != null && type.startsWith("twoImage")) {
                return POLL_TWO_IMAGE;
            } else if (type != null && type.startsWith("bigImage")) {
                return POLL_BIG_IMAGE;
            } else if (type != null && type.startsWith("imagePattern")) {
                return POLL_IMAGE_PATTERN;
            } else {
                return POLL2;
            }
        } else if (historyItem.event.equals("poll_answered_response2")) {
            // Same mapping again for answered polls: "twoImageField" gives 21, "imagePattern…"
            // gives 30, unmatched gives 7.
            String type = ((Poll2) historyItem.data).type;
            if (type != null && type.equals("penal")) {
                return PENAL_ANSWERED_RESPONSE;
            } else if (type != null && type.equals("twoImageField")) {
                return POLL_TWO_IMAGE_FIELD_ANSWERED_RESPONSE;
            } else if (type != null && type.startsWith("twoImage")) {
                return POLL_TWO_IMAGE_ANSWERED_RESPONSE;
            } else if (type != null && type.startsWith("bigImage")) {
                return POLL_BIG_IMAGE_ANSWERED_RESPONSE;
            } else if (type != null && type.startsWith("imagePattern")) {
                return POLL_IMAGE_PATTERN_ANSWERED_RESPONSE;
            } else {
                return POLL_ANSWERED_RESPONSE;
            }
        } else if (historyItem.event.equals("sh_post")) {
            return SH_POST;
        } else if (historyItem.event.equals("sh_featured_item")) {
            return SH_FEATURED_ITEM;
        } else if (historyItem.event.equals("sh_ad_img_link")) {
            return SH_AD_IMG_LINK;
        } else if (historyItem.event.equals("sh_ad_img_store")) {
            // Store ads reuse the link ad type, so both are built and bound by the same holder.
            return SH_AD_IMG_LINK;
        } else if (historyItem.event.equals("sh_card_deeplink")) {
            return SH_CARD_DEEPLINK;
        } else if (historyItem.event.equals("sh_media_audio")) {
            return SH_MEDIA_AUDIO;
        } else if (historyItem.event.equals("sh_ranking")) {
            return SH_RANKING;
        } else if (historyItem.event.equals("sh_featured_instagram")) {
            return SH_FEATURED_INSTAGRAM;
        } else if (historyItem.event.equals("sh_banner")){
            Log.d("HistoryAdapter","BANNER");
            return SH_BANNER;
        } else if(historyItem.event.equals("sh_html")) {
            return SH_HTML;
        } else if(historyItem.event.equals("sh_post2")) {
            return SH_POST2;
        }

        // Reached for unknown events and unmatched sh_media data; -1 is passed on to
        // onCreateViewHolder as the view type.
        return -1;
    }

    /**
     * Must return a holder for every type id above, including -1 when such items can appear.
     */
    @Override
    public abstract HistoryAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * The forwarding methods below read mCallback, so a callback set here reaches them only if the
     * subclass assigns that field.
     */
    public abstract void setCallback(Callback callback);

    /**
     * Tweet hashtag and image forwarding read mTweetCallback.
     */
    public abstract void setCallbackTweetAction(TweetActionCallback callback);

    /**
     * Featured item forwarding reads mFeaturedItemCallback.
     */
    public abstract void setCallbackFeaturedItem(FeaturedItemCallback callback);

    /**
     * Each listener method follows one pattern: null-check the callback field, then pass the
     * arguments on unchanged, sometimes under a differently named callback method.
     */
    @Override
    public void onClickInfoUser(View view, UserData userData) {
        if (mCallback != null) mCallback.onInfoUserClick(view, userData);
    }

    @Override
    public void onClickDenuncia(View view, String refnum) {
        if (mCallback != null) mCallback.onDenunciaClick(view, refnum);
    }

    @Override
    public void onClickShare(View view, HistoryItem historyItem, String refnum) {
        if (mCallback != null) mCallback.onShareClick(view, historyItem, refnum);
    }

    @Override
    public void onClickImageView(View view, HistoryItem<ImageModel> historyItem) {
        if (mCallback != null) mCallback.onImageClick(view, historyItem);
    }

    @Override
    public void onClickYoutube(View view, HistoryItem<YoutubeModel> data, String refnum) {
        if (mCallback != null) mCallback.onYoutubeClick(view, data, refnum);
    }

    @Override
    public void onPlayAudio(View view, String refnum) {
        if (mCallback != null) mCallback.onAudioPlayClick(view, refnum);
    }

    @Override
    public void onPauseAudio(View view, String refnum) {
        if (mCallback != null) mCallback.onAudioPauseClick(view, refnum);
    }

    @Override
    public void onLikePress(View view, HistoryItem historyItem) {
        // Like presses go to onLikClick on the callback.
        if (mCallback != null) mCallback.onLikClick(view, historyItem);
    }

    @Override
    public void onDislikePress(View view, HistoryItem historyItem) {
        if (mCallback != null) mCallback.onDislikeClick(view, historyItem);
    }

    @Override
    public void onUndoLikePress(View view, HistoryItem historyItem) {
        if (mCallback != null) mCallback.onUndoLikeClick(view, historyItem);
    }

    @Override
    public void onClickTweetHashTag(View view, HistoryItem<TweetActionModel> historyItem) {
        if (mTweetCallback != null) mTweetCallback.onHashTagClick(view, historyItem);
    }

    @Override
    public void onClickTweetImage(View view, String s, HistoryItem<TweetActionModel> historyItem) {
        if (mTweetCallback != null) mTweetCallback.onTweetImageClick(view, s, historyItem);
    }

    /**
     * The tweet id is passed as a boxed Long exactly as received, null included.
     */
    @Override
    public void replyRequested(Long tweetId, String screenName, HistoryItem<FeaturedItemModel> historyItem) {
        if (mFeaturedItemCallback != null) mFeaturedItemCallback.replyRequested(tweetId, screenName, historyItem);
    }

    @Override
    public void retweetRequested(Long tweetId, HistoryItem<FeaturedItemModel> historyItem) {
        if (mFeaturedItemCallback != null) mFeaturedItemCallback.retweetRequested(tweetId, historyItem);
    }

    @Override
    public void favRequested(Long tweetId, HistoryItem<FeaturedItemModel> historyItem) {
        if (mFeaturedItemCallback != null) mFeaturedItemCallback.favRequested(tweetId, historyItem);
    }

    @Override
    public void imageOnClick(View view, String s, HistoryItem<FeaturedItemModel> historyItem) {
        if (mFeaturedItemCallback != null) mFeaturedItemCallback.imageOnClick(view, s, historyItem);
    }

    @Override
    public void videoOnClick(View view, FeaturedItemModel.TweetVideo tweetVideo, HistoryItem<FeaturedItemModel> historyItem) {
        if (mFeaturedItemCallback != null) mFeaturedItemCallback.videoOnClick(view, tweetVideo, historyItem);
    }

    @Override
    public void onVideoClick(View view, HistoryItem<VideoModel> data) {
        if (mCallback != null) mCallback.onVideoClick(view, data);
    }

    /**
     * Deeplink card actions arrive with only the target url.
     */
    @Override
    public void onCallToAction(String url) {
        if (mCallback != null) mCallback.onCallToActionDeeplink(url);
    }

    /**
     * onVote reads pollVoteSMSListener, so votes reach a listener set here only if the subclass
     * assigns that field.
     */
    public abstract void setPollVoteSMSListener(PollVoteSMSListener pollVoteSMSListener);

    @Override
    public void onVote(List<String> atcodes, List<String> responses) {
        if (pollVoteSMSListener != null) pollVoteSMSListener.onVote(atcodes, responses);
    }

    @Override
    public void onInstagramClickVideo(String videoUrl) {
        if (mCallback != null) mCallback.onInstagramClickVideo(videoUrl);
    }

    @Override
    public void onInstagramImageClick(View v, HistoryItem<InstagramModel> data) {
        if (mCallback != null) mCallback.onInstagramImageClick(v, data);
    }

    @Override
    public void onInstagramCommentClick(HistoryItem<InstagramModel> data) {
        if (mCallback != null) mCallback.onInstagramCommentClick(data);
    }

    @Override
    public void onInstagramLikeClick(HistoryItem<InstagramModel> data) {
        if (mCallback != null) mCallback.onInstagramLikeClick(data);
    }

    @Override
    public void onClickPost(View view, HistoryItem<PostModel> data) {
        if (mCallback != null) mCallback.onPostClick(view, data);
    }

    @Override
    public void onClickPost2(View view, HistoryItem<Post2Model> data) {
        if (mCallback != null) mCallback.onPost2Click(view, data);
    }

    @Override
    public void onCommentClick(View view, HistoryItem data) {
        // Reads the item's id before forwarding, so a null item throws here instead of reaching
        // the callback.
        if (mCallback != null) mCallback.onCommentClick(view, data.id, data);
    }

    @Override
    public void onClickLinkHtml(String link){
        // HTML rows report only the link string, with no view or item.
        if(mCallback != null) mCallback.onClickLinkHtml(link);
    }


    /**
     * Reports whether newly bound rows are faded in.
     */
    public boolean isAnimateItems() {
        return animateItems;
    }

    /**
     * Rows already on screen keep their current state; the new value applies from the next bind.
     */
    public void setAnimateItems(boolean animateItems) {
        this.animateItems = animateItems;
    }

    /**
     * Inner, non-static holder base, so every holder keeps a reference to its adapter instance.
     */
    public abstract class HistoryAdapterViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public String atcode;
        public ViewDataBinding binding;

        /**
         * Passes the binding's root view to ViewHolder as itemView; the context, atcode and
         * binding fields are not assigned here.
         */
        public HistoryAdapterViewHolder(ViewDataBinding _binding) {
            super(_binding.getRoot());
        }

        /**
         * Called through bindingRepository with the item at the bound position, on first bind and
         * again on each rebind of a recycled holder.
         */
        public abstract void bindRepository(HistoryItem historyItem);
    }
}
