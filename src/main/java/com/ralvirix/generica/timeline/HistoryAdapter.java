/*
 * Extends the base timeline adapter with this app's row types. Each item's view type picks a
 * data-binding layout and a view holder. On bind, the holder either creates that layout's view
 * model or refreshes the one it already owns with the new item. Binding runs the base adapter's
 * bind first, then attaches this adapter as data listener for several row kinds, then calls the
 * holder's bindRepository. Poll holders send answer taps to a socket vote or, failing that, to the
 * SMS listener set through setPollVoteSMSListener. changeLikes patches one like count in
 * lstHistory and notifies only that row.
 */
package com.ralvirix.generica.timeline;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralvirix.generica.IamatApplication;
import com.ralvirix.generica.R;
import com.ralvirix.generica.databinding.ItemHistoryAdBinding;
import com.ralvirix.generica.databinding.ItemHistoryAudioBinding;
import com.ralvirix.generica.databinding.ItemHistoryBannerBinding;
import com.ralvirix.generica.databinding.ItemHistoryDeeplinkBinding;
import com.ralvirix.generica.databinding.ItemHistoryEmptyBinding;
import com.ralvirix.generica.databinding.ItemHistoryFeaturedTweetBinding;
import com.ralvirix.generica.databinding.ItemHistoryImageBinding;
import com.ralvirix.generica.databinding.ItemHistoryInstagramBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollNormalBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollPenalBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollTwoImageBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollTwoImageFieldBinding;
import com.ralvirix.generica.databinding.ItemHistoryPostBinding;
import com.ralvirix.generica.databinding.ItemHistoryRankingBinding;
import com.ralvirix.generica.databinding.ItemHistoryTextBinding;
import com.ralvirix.generica.databinding.ItemHistoryTweetActionBinding;
import com.ralvirix.generica.databinding.ItemHistoryVideoBinding;
import com.ralvirix.generica.databinding.ItemHistoryYoutubeBinding;
import com.ralvirix.generica.home.model.LikesEvent;
import com.ralvirix.generica.instagram.MessiInstagramViewModel;
import com.ralvirix.generica.timeline.instagram.InstagramMediaPagerAdapter;
import com.ralvirix.generica.timeline.polls.AnswerImagesAdapter;
import com.ralvirix.generica.timeline.polls.AnswerNormalAdapter;
import com.ralvirix.generica.timeline.polls.CallbackAnswer;
import com.ralvirix.generica.timeline.polls.PenalViewModel;
import com.ralvirix.generica.timeline.ranking.RankingAdapter;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.Utilities;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.PollVoteSMSListener;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.ads.AdsViewModel;
import com.ralvirix.interactivo_v2.viewModel.audio.AudioViewModel;
import com.ralvirix.interactivo_v2.viewModel.banner.BannerModel;
import com.ralvirix.interactivo_v2.viewModel.deeplink.DeeplinkViewModel;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemViewModel;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.TweetStatusLoader;
import com.ralvirix.interactivo_v2.viewModel.image.ImageViewModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramMedia;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramModel;
import com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;
import com.ralvirix.interactivo_v2.viewModel.post.PostViewModel;
import com.ralvirix.interactivo_v2.viewModel.ranking.RankingModel;
import com.ralvirix.interactivo_v2.viewModel.ranking.RankingViewModel;
import com.ralvirix.interactivo_v2.viewModel.text.TextViewModel;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionViewModel;
import com.ralvirix.interactivo_v2.viewModel.video.VideoViewModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeViewModel;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Holders are non-static inner classes, so vote handlers read pollVoteSMSListener from this
 * adapter at the moment of a tap, not at the moment the row was bound.
 */
public class HistoryAdapter extends com.ralvirix.interactivo_v2.timeline.HistoryAdapter {

    /**
     * Handed to featured-tweet and Instagram holders when they are created. Each of those holders
     * keeps its own copy from then on.
     */
    private boolean isFan = false;

    /**
     * Does not notify or rebind. Holders already built keep the flag they were created with, even
     * after being recycled, because they pass their own copy to setShowAvatar; only holders
     * created afterwards see the new value.
     */
    public void setIsFan(boolean isFan) {
        this.isFan = isFan;
    }

    /**
     * Each branch inflates its layout with attachToRoot false, because RecyclerView attaches the
     * row itself. It gives the holder the adapter's context and atcode. An unmatched view type
     * falls through to the empty layout, whose holder binds nothing, so an unknown item shows as a
     * blank row rather than failing.
     */
    @Override
    public HistoryAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryAdapterViewHolder viewHolder = null;


        if (viewType == SH_TEXT) {
            ItemHistoryTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_text, parent, false);
            viewHolder = new TextHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_IMAGE) {
            ItemHistoryImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_image, parent, false);
            viewHolder = new ImageHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_YOUTUBE) {
            ItemHistoryYoutubeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_youtube, parent, false);
            viewHolder = new YoutubeHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_MEDIA_AUDIO) {
            ItemHistoryAudioBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_audio, parent, false);
            viewHolder = new AudioHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_TWEET_ACTION) {
            ItemHistoryTweetActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_tweet_action, parent, false);
            viewHolder = new TweetActionHistoryViewHolder(binding, context, atcode);
        } else if (viewType == POLL_FINAL_RESPONSE || viewType == POLL2 || viewType == POLL_ANSWERED_RESPONSE) {
            // The final, open and answered states of a poll share one layout; likewise for penal,
            // two-image and two-image-field polls.
            ItemHistoryPollNormalBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_poll_normal, parent, false);
            viewHolder = new PollsHistoryViewHolder(binding, context, atcode);
        } else if (viewType == PENAL_FINAL_RESPONSE || viewType == PENAL || viewType == PENAL_ANSWERED_RESPONSE) {
            ItemHistoryPollPenalBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_poll_penal, parent, false);
            viewHolder = new PenalHistoryViewHolder(binding, context, atcode);
        } else if (viewType == POLL_TWO_IMAGE_FINAL_RESPONSE || viewType == POLL_TWO_IMAGE || viewType == POLL_TWO_IMAGE_ANSWERED_RESPONSE) {
            ItemHistoryPollTwoImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_poll_two_image, parent, false);
            viewHolder = new PollTwoImageHistoryViewHolder(binding, context, atcode);
        }
        else if (viewType == POLL_TWO_IMAGE_FIELD_FINAL_RESPONSE || viewType == POLL_TWO_IMAGE_FIELD || viewType == POLL_TWO_IMAGE_FIELD_ANSWERED_RESPONSE) {
            ItemHistoryPollTwoImageFieldBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_poll_two_image_field, parent, false);
            viewHolder = new PollTwoImageFieldHistoryViewHolder(binding, context, atcode);
        }
        else if (viewType == SH_POST) {
            ItemHistoryPostBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_post, parent, false);
            viewHolder = new PostHistoryViewHolder(binding, context, atcode);
        }  else if (viewType == SH_FEATURED_ITEM) {
            ItemHistoryFeaturedTweetBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_featured_tweet, parent, false);
            // Only this holder and the Instagram holder take the fan flag, read from isFan at
            // creation time.
            viewHolder = new FeaturedItemHistoryViewHolder(binding, context, atcode, isFan);
        } else if (viewType == SH_AD_IMG_LINK) {
            ItemHistoryAdBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_ad, parent, false);
            viewHolder = new AdsLinkHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_MEDIA_VIDEO) {
            ItemHistoryVideoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_video, parent, false);
            viewHolder = new VideoHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_CARD_DEEPLINK) {
            ItemHistoryDeeplinkBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_deeplink, parent, false);
            viewHolder = new DeeplinkHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_BANNER) {
            ItemHistoryBannerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_banner, parent, false);
            viewHolder = new BannerHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_RANKING) {
            ItemHistoryRankingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_ranking, parent, false);
            viewHolder = new RankingHistoryViewHolder(binding, context, atcode);
        } else if (viewType == SH_FEATURED_INSTAGRAM) {
            ItemHistoryInstagramBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_instagram, parent, false);
            viewHolder = new InstagramHistoryViewHolder(binding, context, atcode, isFan);
        } else {
            // Default for any view type not listed above, including types the base adapter may
            // define but this subclass does not lay out.
            ItemHistoryEmptyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history_empty, parent, false);
            viewHolder = new EmptyHistoryViewHolder(binding);
        }


        return viewHolder;
    }

    /**
     * Order matters here: the base bind runs first, then the listener wiring for the binding types
     * below, and the holder's own bind comes last.
     */
    @Override
    public void onBindViewHolder(com.ralvirix.interactivo_v2.timeline.HistoryAdapter.HistoryAdapterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The position must be a valid index into lstHistory. The item read here is used only for
        // the final bindRepository call.
        HistoryItem item = lstHistory.get(position);

        // Eleven binding types get this adapter as data listener. Ad, banner, ranking, empty,
        // penal and both two-image poll layouts are not wired here.
        if (holder.binding instanceof ItemHistoryImageBinding) {
            ((ItemHistoryImageBinding) holder.binding).getViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryTextBinding) {
            ((ItemHistoryTextBinding) holder.binding).getViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryYoutubeBinding) {
            ((ItemHistoryYoutubeBinding) holder.binding).getViewModel().setDataListener(this);
        }
        // The audio layout names its variable audioViewModel, so it is reached through
        // getAudioViewModel instead of getViewModel.
        if (holder.binding instanceof ItemHistoryAudioBinding) {
            ((ItemHistoryAudioBinding) holder.binding).getAudioViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryTweetActionBinding) {
            ((ItemHistoryTweetActionBinding) holder.binding).getViewModel().setDataListener(this);
        }
        // Only the normal poll layout is wired. The penal and two-image poll rows report votes
        // through their own answer listeners instead.
        if (holder.binding instanceof ItemHistoryPollNormalBinding) {
            ((ItemHistoryPollNormalBinding) holder.binding).getViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryPostBinding) {
            ((ItemHistoryPostBinding) holder.binding).getViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryFeaturedTweetBinding) {
            ((ItemHistoryFeaturedTweetBinding) holder.binding).getViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryVideoBinding) {
            ((ItemHistoryVideoBinding) holder.binding).getViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryDeeplinkBinding) {
            ((ItemHistoryDeeplinkBinding) holder.binding).getViewModel().setDataListener(this);
        }
        if (holder.binding instanceof ItemHistoryInstagramBinding) {
            ((ItemHistoryInstagramBinding) holder.binding).getViewModel().setDataListener(this);
        }

        // Runs after the listener loop. The holder either creates a view model for item or calls
        // setModel on the one it holds.
        holder.bindRepository(item);
    }

    /**
     * This setter and the three below only store into the base adapter's fields; nothing is
     * rebound.
     */
    @Override
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setCallbackTweetAction(TweetActionCallback mCallback) {
        this.mTweetCallback = mCallback;
    }

    @Override
    public void setCallbackFeaturedItem(FeaturedItemCallback mCallback) {
        this.mFeaturedItemCallback = mCallback;
    }

    /**
     * Vote handlers read this field when a tap happens, so a listener set after rows are bound
     * still receives later SMS votes. While it is null, SMS votes are dropped.
     */
    @Override
    public void setPollVoteSMSListener(PollVoteSMSListener dataSMSListener) {
        this.pollVoteSMSListener = dataSMSListener;
    }

    /**
     * Finds the first item whose id equals event.parentId, replaces its up count and notifies only
     * that position, with the new count as payload, so RecyclerView can rebind partially. For
     * example, a match at index 3 with likes 12 sets lstHistory.get(3).like.up to 12 and calls
     * notifyItemChanged(3, 12). If no id matches, nothing changes.
     */
    public void changeLikes(LikesEvent event) {
        Log.d("likes", "item " + event.parentId);
        Log.d("likes", "user " + event.userId);
        Log.d("likes", "up " + event.likes);

        // Linear scan over the whole list, so the cost grows with the timeline length.
        for (int i = 0; i < lstHistory.size(); i++) {
            if (lstHistory.get(i).id.equals(event.parentId)) {
                // An item without a like object is left untouched but still ends the search below.
                if (lstHistory.get(i).like != null) {
                    lstHistory.get(i).like.up = event.likes;
                    notifyItemChanged(i, lstHistory.get(i).like.up);
                }
                Log.d("likes", "found");
                // Stops at the first match, so if ids repeat, only the earliest row is updated.
                break;
            }
        }
    }


    /**
     * Plain text row. The constructor copies binding, context and atcode into fields inherited
     * from the base holder, and the bind reads them from there. Every holder below repeats this
     * pattern.
     */
    public class TextHistoryViewHolder extends HistoryAdapterViewHolder {

        public TextHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            // The first bind creates the view model and stores it in the binding. Later binds of a
            // recycled holder call setModel on that same instance, so one view model lives as long
            // as its holder.
            if (((ItemHistoryTextBinding) binding).getViewModel() == null) {
                TextViewModel viewModel = new TextViewModel(model, context, atcode);
                ((ItemHistoryTextBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryTextBinding) binding).getViewModel().setModel(model, context, atcode);
            }
        }
    }

    /**
     * Deeplink card row, using the same create-once, then setModel pattern as the text row.
     */
    public class DeeplinkHistoryViewHolder extends HistoryAdapterViewHolder {


        public DeeplinkHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {

            if (((ItemHistoryDeeplinkBinding) binding).getViewModel() == null) {
                DeeplinkViewModel viewModel = new DeeplinkViewModel(model, context, atcode);
                ((ItemHistoryDeeplinkBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryDeeplinkBinding) binding).getViewModel().setModel(model, context, atcode);
            }

        }
    }

    /**
     * Instagram post row: a view model, a fan-avatar flag, a media pager over the post's items and
     * a page indicator that is shown only for posts with several items.
     */
    public class InstagramHistoryViewHolder extends HistoryAdapterViewHolder {

        /**
         * This holder's own copy of the adapter's fan flag, fixed at creation.
         */
        private boolean isFan;

        public InstagramHistoryViewHolder(ViewDataBinding binding, Context context, String atcode, boolean isFan) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
            this.isFan = isFan;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            // FansHack is created once with the flag. On reuse, only its avatar flag is reset to
            // this holder's value.
            if (((ItemHistoryInstagramBinding) binding).getViewModel() == null) {
                MessiInstagramViewModel viewModel = new MessiInstagramViewModel(model, context, atcode);
                ((ItemHistoryInstagramBinding) binding).setViewModel(viewModel);
                ((ItemHistoryInstagramBinding) binding).setViewFanAvatar(new FansHack(isFan));
            } else {
                ((ItemHistoryInstagramBinding) binding).getViewModel().setModel(model, context, atcode);
                ((ItemHistoryInstagramBinding) binding).getViewFanAvatar().setShowAvatar(isFan);
            }

            // model.data must be an InstagramModel; the cast throws for any other payload.
            final InstagramModel instagramModel = ((InstagramModel)model.data);

            // A new pager adapter is built on every bind, even for a reused holder. Video taps
            // inside it go through onVideoClick to the row's view model.
            final InstagramMediaPagerAdapter instagramMediaPagerAdapter = new InstagramMediaPagerAdapter(context, instagramModel.getMedia(), new InstagramMediaPagerAdapter.MediaClickListener() {
                @Override
                public void onClickVideo(String url) {
                    onVideoClick(url);
                }
            });

            // Sizes the pager from the first media item only, so getMedia() must not be empty;
            // every later item is shown in that same frame.
            adjustImageView(instagramModel.getMedia().get(0));

            ((ItemHistoryInstagramBinding) binding).indicator.setViewPager(((ItemHistoryInstagramBinding) binding).mediaViewPager);
            ((ItemHistoryInstagramBinding) binding).mediaViewPager.setAdapter(instagramMediaPagerAdapter);
            // A single item needs no page dots, so the indicator is hidden; any other count shows
            // it.
            if (instagramModel.getMedia().size() == 1){
                ((ItemHistoryInstagramBinding) binding).indicator.setVisibility(View.GONE);
            } else {
                ((ItemHistoryInstagramBinding) binding).indicator.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Reads the view model from the binding at click time, so a tap on a recycled row reaches
         * the view model of whatever item is bound then.
         */
        private void onVideoClick(String url) {
            ((ItemHistoryInstagramBinding) binding).getViewModel().onClickVideo(url);
        }

        /**
         * Scales the pager to the screen width while keeping the media's proportions. With no
         * resolution, or a zero width against a nonzero height (ratio 0), the pager keeps its
         * current layout params.
         */
        private void adjustImageView(InstagramMedia instagramMedia) {
            int finalWidth = 0;
            int finalHeight = 0;

            InstagramModel.InstagramMediaResolution mediaResolution = instagramMedia.getMediaResolution();

            if (mediaResolution != null && ((double) mediaResolution.width) / mediaResolution.height != 0) {
                // Screen width comes from the default display's metrics, in pixels.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displaymetrics);

                // Media wider than the screen is shrunk. On a 1080 px screen, 1440x1080 media
                // gives f = 0.75 and a frame of 1080x810.
                if (mediaResolution.width > displaymetrics.widthPixels) {
                    float f = ((float) displaymetrics.widthPixels) / mediaResolution.width;
                    finalWidth = displaymetrics.widthPixels;
                    finalHeight = (int) (mediaResolution.height * f);
                } else if (mediaResolution.width < displaymetrics.widthPixels) {
                    float f = ((float) displaymetrics.widthPixels) / mediaResolution.width;
                    finalWidth = (int) (mediaResolution.width * f);
                    finalHeight = (int) (mediaResolution.height * f);
                } else {
                    finalWidth = mediaResolution.width;
                    finalHeight = mediaResolution.height;
                }
                ((ItemHistoryInstagramBinding) binding).mediaViewPager.setLayoutParams(new RelativeLayout.LayoutParams(finalWidth, finalHeight));
            }
        }
    }

    /**
     * YouTube row, using the same create-once, then setModel pattern as the text row.
     */
    public class YoutubeHistoryViewHolder extends HistoryAdapterViewHolder {

        public YoutubeHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            if (((ItemHistoryYoutubeBinding) binding).getViewModel() == null) {
                YoutubeViewModel viewModel = new YoutubeViewModel(model, context, atcode);
                ((ItemHistoryYoutubeBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryYoutubeBinding) binding).getViewModel().setModel(model, context, atcode);
            }


        }
    }

    /**
     * Image row. After binding, it sizes the main image from the view model's computed dimensions,
     * when the view model provides them.
     */
    public class ImageHistoryViewHolder extends HistoryAdapterViewHolder {

        public ImageHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {

            // Same create-once, then setModel pattern as the other rows.
            if (((ItemHistoryImageBinding) binding).getViewModel() == null) {
                ImageViewModel viewModel = new ImageViewModel(model, context, atcode);
                ((ItemHistoryImageBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryImageBinding) binding).getViewModel().setModel(model, context, atcode);
            }

            // A nonzero aspectRatio means the view model's finalWidth and finalHeight observables
            // are applied as the image's exact size in pixels.
            if (((ItemHistoryImageBinding) binding).getViewModel().aspectRatio != 0) {
                Log.d("gif", "aspect " + ((ItemHistoryImageBinding) binding).getViewModel().finalWidth.get() + " " + ((ItemHistoryImageBinding) binding).getViewModel().finalHeight.get() + " " + ((ItemHistoryImageBinding) binding).getViewModel().image.get());
                ((ItemHistoryImageBinding) binding).shMainImage.setLayoutParams(new RelativeLayout.LayoutParams(((ItemHistoryImageBinding) binding).getViewModel().finalWidth.get(),
                        ((ItemHistoryImageBinding) binding).getViewModel().finalHeight.get()));

            } else {
                // With aspectRatio 0 no size is known, so the image fills the row width, wraps its
                // height and is center-cropped.
                Log.d("gif", "aspect 0 " + ((ItemHistoryImageBinding) binding).getViewModel().image.get());
                // por defecto a imagen quieta
                ((ItemHistoryImageBinding) binding).shMainImage.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((ItemHistoryImageBinding) binding).shMainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        /**
         * Writes the new count as a string into the likes view model's observable, so the bound
         * text changes without a rebind. The binding must already hold a view model.
         */
        public void updateLikes(int newCount) {
            ((ItemHistoryImageBinding) binding).getViewModel().likesViewModel.cantLikes.set(String.valueOf(newCount));
        }
    }

    /**
     * Ad row with an image link, using the same create-once, then setModel pattern as the text
     * row.
     */
    public class AdsLinkHistoryViewHolder extends HistoryAdapterViewHolder {

        public AdsLinkHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            if (((ItemHistoryAdBinding) binding).getViewModel() == null) {
                AdsViewModel viewModel = new AdsViewModel(model, context, atcode);
                ((ItemHistoryAdBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryAdBinding) binding).getViewModel().setModel(model, context, atcode);
            }
        }
    }

    /**
     * Video row, using the same create-once, then setModel pattern.
     */
    public class VideoHistoryViewHolder extends HistoryAdapterViewHolder {

        public VideoHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            if (((ItemHistoryVideoBinding) binding).getViewModel() == null) {
                VideoViewModel viewModel = new VideoViewModel(model, context, atcode);
                ((ItemHistoryVideoBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryVideoBinding) binding).getViewModel().setModel(model, context, atcode);
            }
        }
    }

    /**
     * Audio row. Its binding stores the view model under the audioViewModel variable.
     */
    public class AudioHistoryViewHolder extends HistoryAdapterViewHolder {

        public AudioHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            if (((ItemHistoryAudioBinding) binding).getAudioViewModel() == null) {
                AudioViewModel viewModel = new AudioViewModel(model, context, atcode);
                ((ItemHistoryAudioBinding) binding).setAudioViewModel(viewModel);
            } else {
                ((ItemHistoryAudioBinding) binding).getAudioViewModel().setModel(model, context, atcode);
            }
        }
    }

    /**
     * Tweet-action row, using the same create-once, then setModel pattern.
     */
    public class TweetActionHistoryViewHolder extends HistoryAdapterViewHolder {

        public TweetActionHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            if (((ItemHistoryTweetActionBinding) binding).getViewModel() == null) {
                TweetActionViewModel viewModel = new TweetActionViewModel(model, context, atcode);
                ((ItemHistoryTweetActionBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryTweetActionBinding) binding).getViewModel().setModel(model, context, atcode);
            }
        }
    }

    /**
     * Featured-tweet row. On first bind it also gives the view model a loader that asks the
     * Twitter kit for a tweet's favorited and retweeted state.
     */
    public class FeaturedItemHistoryViewHolder extends HistoryAdapterViewHolder {

        /**
         * Final copy of the adapter's fan flag, fixed when the holder is created.
         */
        private final boolean isFan;

        public FeaturedItemHistoryViewHolder(ViewDataBinding binding, Context context, String atcode, boolean isFan) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
            this.isFan = isFan;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            ItemHistoryFeaturedTweetBinding tweetBinding = (ItemHistoryFeaturedTweetBinding) binding;
            if (tweetBinding.getViewModel() == null) {
                FeaturedItemViewModel viewModel = new FeaturedItemViewModel(model, context, atcode);
                // Installed only when the view model is created. A reused holder keeps this first
                // loader, which depends only on the id it is asked to load, not on the bound item.
                viewModel.setTweetStatusLoader(new TweetStatusLoader() {
                    @Override
                    public void load(final String id, final TweetStatusLoader.LoadCallback callback) {
                        Log.d("featuredTweet", "load " + id);
                        // id must be a decimal tweet id; parseLong throws NumberFormatException
                        // otherwise, before any request is made.
                        TweetUtils.loadTweets(Arrays.asList(Long.parseLong(id)),
                                new com.twitter.sdk.android.core.Callback<List<Tweet>>() {
                                    @Override
                                    public void success(Result<List<Tweet>> result) {
                                        Log.d("featuredTweet", "load.success " + id + " tweets " + result.data.size());
                                        // Only the first returned tweet is read. An empty result
                                        // reports neither favorited nor retweeted.
                                        if (result.data.size() > 0) {
                                            Tweet tweet = result.data.get(0);
                                            Log.d("featuredTweet", "load.success " + id + " fav " + tweet.favorited + " ret " + tweet.retweeted);
                                            callback.onLoad(tweet.favorited, tweet.retweeted);
                                        } else {
                                            callback.onLoad(false, false);
                                        }
                                    }

                                    @Override
                                    public void failure(TwitterException e) {
                                        Log.e("featuredTweet", "load.failure  " + id, e);
                                    }
                                });
                    }
                });

                tweetBinding.setViewModel(viewModel);
                // The fan flag reaches the layout through FansHack, created once here and reset on
                // reuse in the other branch.
                tweetBinding.setViewFanAvatar(new FansHack(isFan));
                // Runs on both branches, so every bind reapplies link handling to featuredText.
                Utilities.linkyfyTweeter(tweetBinding.featuredText);
            } else {
                tweetBinding.getViewModel().setModel(model, context, atcode);
                tweetBinding.getViewFanAvatar().setShowAvatar(isFan);
                Utilities.linkyfyTweeter(tweetBinding.featuredText);
            }
        }
    }

    /**
     * Post row, using the same create-once, then setModel pattern as the text row.
     */
    public class PostHistoryViewHolder extends HistoryAdapterViewHolder {

        public PostHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {
            if (((ItemHistoryPostBinding) binding).getViewModel() == null) {
                PostViewModel viewModel = new PostViewModel(model, context, atcode);
                ((ItemHistoryPostBinding) binding).setViewModel(viewModel);
            } else {
                ((ItemHistoryPostBinding) binding).getViewModel().setModel(model, context, atcode);
            }
        }
    }


    /**
     * Normal poll row: a BasePollViewModel holds poll state, and a RecyclerView shows the answers
     * as a text list or an image grid.
     */
    public class PollsHistoryViewHolder extends HistoryAdapterViewHolder {

        public PollsHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(final HistoryItem model) {

            ItemHistoryPollNormalBinding mBinding = (ItemHistoryPollNormalBinding) binding;
            Log.d("Poll2_DBindign", model.event + model.id);
            // Only the reuse branch refreshes poll status and rebuilds the answer list through
            // setAnswerList. The first bind sets up the view model and the separator alone.
            if (mBinding.getViewModel() == null) {
                BasePollViewModel viewModel = new BasePollViewModel(model, context, atcode);
                mBinding.setViewModel(viewModel);
                mBinding.separador.setVisibility(View.VISIBLE);

            } else {
                final BasePollViewModel pollViewModel = mBinding.getViewModel();
                pollViewModel.setModel(model, context, atcode);
                // Called right after setModel, with the same item.
                pollViewModel.setStatusViewModel(model);
                mBinding.separador.setVisibility(View.VISIBLE);

                setAnswerList(model, mBinding, pollViewModel);

            }
        }

        /**
         * Picks the answer layout from isnImagePoll, installs a fresh adapter and layout manager
         * on pollRecycler, and wires tap handling. The parameter type is an unchecked view of the
         * raw item, so model.data must be a Poll2.
         */
        private void setAnswerList(final HistoryItem<Poll2> model, final ItemHistoryPollNormalBinding mBinding, final BasePollViewModel pollViewModel) {
            boolean isImage = isnImagePoll(model.data);
            if (!isImage) {
                // Text answers go in one vertical column with the separator shown. The adapter
                // also receives the item's event and the poll result.
                final AnswerNormalAdapter answerNormalAdapter = new AnswerNormalAdapter(model.data.answers, model.event, model.data.result);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.VERTICAL, false);
                mBinding.pollRecycler.setLayoutManager(linearLayoutManager);
                mBinding.pollRecycler.setAdapter(answerNormalAdapter);
                mBinding.separador.setVisibility(View.VISIBLE);

                // Vote rule shared by every poll holder. If the poll can vote over the socket, the
                // vote is sent by position, the answer is marked selected, the list redraws and a
                // Participation/Poll analytics event tagged "id - question" is sent. Otherwise, an
                // open poll whose answer has a non-empty SMS number and message is forwarded to
                // pollVoteSMSListener. In any other case the tap does nothing.
                answerNormalAdapter.setCallbackAnswer(new CallbackAnswer() {
                    @Override
                    public void onVote(int pos) {

                        // pos indexes model.data.answers, the same list the adapter was built
                        // from.
                        PollAnswer answer = model.data.answers.get(pos);
                        if (pollViewModel.canVoteSocket()) {
                            pollViewModel.sendVote(pos);
                            answer.selected = true;
                            answerNormalAdapter.notifyDataSetChanged();
                            IamatApplication.sendEvent("Participation", "Poll", String.format(Locale.getDefault(), "%s - %s", model.data.id, model.data.question));
                        } else if (pollViewModel.isOpen() && answer.smsTo != null && answer.smsMessage != null && !answer.smsTo.isEmpty() && !answer.smsMessage.isEmpty()) {
                            if (pollVoteSMSListener != null) {
                                pollVoteSMSListener.onVote(answer.smsTo, answer.smsMessage);
                            }
                        }



                    }
                });

            } else {

                // Column count for the image grid: 3 by default, 4 for two or four answers, 1 for
                // a single answer.
                int gridCantFields = 3;

                if (model.data.answers.size() == 2 || model.data.answers.size() == 4) {
                    gridCantFields = 4;
                } else if (model.data.answers.size() == 1) {
                    gridCantFields = 1;
                }

                final AnswerImagesAdapter imagesAdapter = new AnswerImagesAdapter(model.data.answers, model.event, model.data.result);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(binding.getRoot().getContext(), gridCantFields);
                mBinding.pollRecycler.setLayoutManager(gridLayoutManager);
                mBinding.pollRecycler.setAdapter(imagesAdapter);
                // The separator is hidden for image grids and shown for text lists.
                mBinding.separador.setVisibility(View.GONE);

                // Copied to a final local so the anonymous span lookup can read it.
                final int finalGridCantFields = gridCantFields;
                // An even column count (4) gives every cell a span of 2, so two images sit per
                // row: four answers form a 2x2 grid, and two answers form one row of two. Odd
                // counts give a span of 1: three answers fill one row of three, five fill a row of
                // three and a row of two, and one answer fills the single column.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (finalGridCantFields % 2 == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });

                // Same vote rule as the text list, redrawing imagesAdapter instead.
                imagesAdapter.setCallbackAnswer(new CallbackAnswer() {
                    @Override
                    public void onVote(int pos) {
                        PollAnswer answer = model.data.answers.get(pos);
                        if (pollViewModel.canVoteSocket()) {
                            pollViewModel.sendVote(pos);
                            answer.selected = true;
                            imagesAdapter.notifyDataSetChanged();
                            IamatApplication.sendEvent("Participation", "Poll", String.format(Locale.getDefault(), "%s - %s", model.data.id, model.data.question));
                        } else if (pollViewModel.isOpen() && answer.smsTo != null && answer.smsMessage != null && !answer.smsTo.isEmpty() && !answer.smsMessage.isEmpty()) {
                            if (pollVoteSMSListener != null) {
                                pollVoteSMSListener.onVote(answer.smsTo, answer.smsMessage);
                            }
                        }
                    }
                });
            }
        }

        /**
         * True only when the type is null or lacks "no-image" in any letter case, and every answer
         * has an image object with a non-null filename. A single failing answer makes the result
         * false; the loop does not stop early. An empty answer list with an allowed type yields
         * true.
         */
        private boolean isnImagePoll(Poll2 poll2) {
            boolean isImage = true;
            if (poll2.type == null || !poll2.type.toLowerCase().contains("no-image")) {
                for (int i = 0; i < poll2.answers.size(); i++) {
                    PollAnswer answer = poll2.answers.get(i);
                    if (answer.image != null) {
                        isImage &= (answer.image.filename != null);
                    } else
                        isImage = false;
                }
            } else
                isImage = false;
            return isImage;
        }
    }

    /**
     * Two-image poll row. BasePollViewModel holds poll state and PollTwoImageViewModel holds the
     * answers; both are stored on the binding and refreshed on reuse.
     */
    public class PollTwoImageHistoryViewHolder extends HistoryAdapterViewHolder {
        public PollTwoImageHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(final HistoryItem model) {
            ItemHistoryPollTwoImageBinding twoImageBinding = (ItemHistoryPollTwoImageBinding) binding;

            BasePollViewModel baseModel;
            final PollTwoImageViewModel answerModel;

            if (((ItemHistoryPollTwoImageBinding) binding).getViewModel() == null) {
                baseModel = new BasePollViewModel(model, context, atcode);
                // The answer view model receives the answers, the item's event and the poll
                // result, the same three inputs setModel refreshes it with later.
                answerModel = new PollTwoImageViewModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result, context);

                twoImageBinding.setViewModel(baseModel);
                twoImageBinding.setAnswerdViewModel(answerModel);
            } else {
                baseModel = ((ItemHistoryPollTwoImageBinding) binding).getViewModel();
                baseModel.setModel(model, context, atcode);
                answerModel = ((ItemHistoryPollTwoImageBinding) binding).getAnswerdViewModel();
                answerModel.setModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result);
            }

            final BasePollViewModel pollViewModel = baseModel;
            // The listener is replaced on every bind, so it always closes over the item currently
            // shown, not the one the holder first displayed.
            answerModel.setTwoImageListener(new PollTwoImageViewModel.PollTwoImageListener() {
                @Override
                public void onVote(int visualPos) {
                    // visualPos indexes the answers list directly, so the answer view model's
                    // positions follow list order.
                    PollAnswer answer = ((Poll2) model.data).answers.get(visualPos);
                    if (pollViewModel.canVoteSocket()) {
                        pollViewModel.sendVote(visualPos);
                        answer.selected = true;
                        // Calling setModel again with the same lists is how the answer view
                        // redraws after the selected flag changes.
                        answerModel.setModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result);
                        IamatApplication.sendEvent("Participation", "Poll", String.format(Locale.getDefault(), "%s - %s", ((Poll2) model.data).id, ((Poll2) model.data).question));
                    } else if (pollViewModel.isOpen() && answer.smsTo != null && answer.smsMessage != null && !answer.smsTo.isEmpty() && !answer.smsMessage.isEmpty()) {
                        if (pollVoteSMSListener != null) {
                            pollVoteSMSListener.onVote(answer.smsTo, answer.smsMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as the two-image poll holder, against the two-image-field layout and its binding.
     */
    public class PollTwoImageFieldHistoryViewHolder extends HistoryAdapterViewHolder {
        public PollTwoImageFieldHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(final HistoryItem model) {
            ItemHistoryPollTwoImageFieldBinding twoImageBinding = (ItemHistoryPollTwoImageFieldBinding) binding;

            BasePollViewModel baseModel;
            final PollTwoImageViewModel answerModel;

            if (((ItemHistoryPollTwoImageFieldBinding) binding).getViewModel() == null) {
                baseModel = new BasePollViewModel(model, context, atcode);
                answerModel = new PollTwoImageViewModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result, context);

                twoImageBinding.setViewModel(baseModel);
                twoImageBinding.setAnswerdViewModel(answerModel);
            } else {
                baseModel = ((ItemHistoryPollTwoImageFieldBinding) binding).getViewModel();
                baseModel.setModel(model, context, atcode);
                answerModel = ((ItemHistoryPollTwoImageFieldBinding) binding).getAnswerdViewModel();
                answerModel.setModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result);
            }

            final BasePollViewModel pollViewModel = baseModel;
            // Replaced on every bind. It applies the same socket-then-SMS vote rule and refreshes
            // the answer view model after a socket vote.
            answerModel.setTwoImageListener(new PollTwoImageViewModel.PollTwoImageListener() {
                @Override
                public void onVote(int visualPos) {
                    PollAnswer answer = ((Poll2) model.data).answers.get(visualPos);
                    if (pollViewModel.canVoteSocket()) {
                        pollViewModel.sendVote(visualPos);
                        answer.selected = true;
                        answerModel.setModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result);
                        IamatApplication.sendEvent("Participation", "Poll", String.format(Locale.getDefault(), "%s - %s", ((Poll2) model.data).id, ((Poll2) model.data).question));
                    } else if (pollViewModel.isOpen() && answer.smsTo != null && answer.smsMessage != null && !answer.smsTo.isEmpty() && !answer.smsMessage.isEmpty()) {
                        if (pollVoteSMSListener != null) {
                            pollVoteSMSListener.onVote(answer.smsTo, answer.smsMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Poll row for the penal layout, with a PenalViewModel holding the answers in place of the
     * two-image view model.
     */
    public class PenalHistoryViewHolder extends HistoryAdapterViewHolder {
        public PenalHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(final HistoryItem model) {
            ItemHistoryPollPenalBinding penalBinding = (ItemHistoryPollPenalBinding) binding;
            BasePollViewModel baseModel;
            final PenalViewModel answerModel;

            if (((ItemHistoryPollPenalBinding) binding).getViewModel() == null) {
                baseModel = new BasePollViewModel(model, context, atcode);
                answerModel = new PenalViewModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result, context);

                penalBinding.setViewModel(baseModel);
                penalBinding.setAnswerViewModel(answerModel);
            } else {
                baseModel = ((ItemHistoryPollPenalBinding) binding).getViewModel();
                baseModel.setModel(model, context, atcode);
                answerModel = ((ItemHistoryPollPenalBinding) binding).getAnswerViewModel();
                answerModel.setModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result);
            }

            final BasePollViewModel pollViewModel = baseModel;
            // onVote receives an index into answers. The handler follows the same socket-then-SMS
            // rule as the other poll rows, and refreshes the penal view model after a socket vote.
            answerModel.setPenalAnswerListener(new PenalViewModel.PenalAnswerListener() {
                @Override
                public void onVote(int index) {
                    Log.d("PenalClick", "Voto: " + index);
                    PollAnswer pa = ((Poll2) model.data).answers.get(index);
                    if (pollViewModel.canVoteSocket()) {
                        pollViewModel.sendVote(index);
                        pa.selected = true;
                        answerModel.setModel(((Poll2) model.data).answers, model.event, ((Poll2) model.data).result);
                        IamatApplication.sendEvent("Participation", "Poll", String.format(Locale.getDefault(), "%s - %s", ((Poll2) model.data).id, ((Poll2) model.data).question));
                    } else if (pollViewModel.isOpen() && pa.smsTo != null && pa.smsMessage != null && !pa.smsTo.isEmpty() && !pa.smsMessage.isEmpty()) {
                        if (pollVoteSMSListener != null) {
                            pollVoteSMSListener.onVote(pa.smsTo, pa.smsMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Ranking row. On reuse it also rebuilds rankingRecycler with a new adapter; the first bind
     * sets only the view model.
     */
    public class RankingHistoryViewHolder extends HistoryAdapterViewHolder {
        public RankingHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(final HistoryItem model) {
            ItemHistoryRankingBinding rankingBinding = (ItemHistoryRankingBinding) binding;
            if (rankingBinding.getViewModel() == null) {
                RankingViewModel viewMode = new RankingViewModel(model, context, atcode);
                rankingBinding.setViewModel(viewMode);
            } else {
                rankingBinding.getViewModel().setModel(model, context, atcode);

                // model.data must be a RankingModel; its users, the atcode and the ranking type
                // feed a new adapter shown in a vertical list.
                RankingModel rankingModel = (RankingModel) model.data;
                RankingAdapter adapter = new RankingAdapter(rankingModel.users, atcode, rankingModel.type);
                LinearLayoutManager llm = new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.VERTICAL, false);
                rankingBinding.rankingRecycler.setLayoutManager(llm);
                rankingBinding.rankingRecycler.setAdapter(adapter);
            }

        }
    }

    /**
     * Banner row: a DFP banner of the unit and size that the timeline gave it.
     */
    public class BannerHistoryViewHolder extends HistoryAdapterViewHolder {

        /**
         * The ad view currently in this holder's container, kept so the next bind can destroy it
         * before replacing it.
         */
        private PublisherAdView currentAdView;

        public BannerHistoryViewHolder(ViewDataBinding binding, Context context, String atcode) {
            super(binding);
            this.binding = binding;
            this.context = context;
            this.atcode = atcode;
        }

        @Override
        public void bindRepository(HistoryItem model) {

            Log.d("HistoryAdapter_app", "BANNER");
            BannerModel banner = (BannerModel) model.data;
            // A new PublisherAdView is built on every bind; ad views are not reused across items.
            PublisherAdView adView = new PublisherAdView(context);
            adView.setAdUnitId(banner.idDFP);
            // Only the exact string "320x50" selects the standard 320x50 banner. Any other value,
            // including other size strings, selects the 300x250 medium rectangle.
            adView.setAdSizes(banner.adSize.equals("320x50") ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
            // The previous view is destroyed before the container is cleared, so each holder keeps
            // at most one live ad view.
            if (currentAdView != null) {
                currentAdView.destroy();
            }
            ((ItemHistoryBannerBinding) binding).adViewContainer.removeAllViews();
            ((ItemHistoryBannerBinding) binding).adViewContainer.addView(adView);
            currentAdView = adView;
            // Loaded only after it is attached and recorded, using a default request built with no
            // extra options.
            adView.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    /**
     * Holder for unknown view types. Binding is a no-op, and the constructor sets neither context
     * nor atcode itself.
     */
    public class EmptyHistoryViewHolder extends HistoryAdapterViewHolder {

        public EmptyHistoryViewHolder(ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void bindRepository(HistoryItem model) {

        }
    }

    /**
     * Base for every holder in this adapter. It extends the library holder type that
     * onBindViewHolder accepts, and its own bindRepository does nothing, so each subclass supplies
     * the real binding.
     */
    public class HistoryAdapterViewHolder extends com.ralvirix.interactivo_v2.timeline.HistoryAdapter.HistoryAdapterViewHolder {

        public HistoryAdapterViewHolder(ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void bindRepository(HistoryItem model) {

        }
    }
}
