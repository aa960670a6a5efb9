/*
 * Shows a featured tweet: a media preview, the author's avatar, handle and name, the text, a
 * readable creation time, and favorite and retweet flags. The constructor and setModel both call
 * setValues. setValues resets the media flags, derives the image, video and GIF flags from the
 * first extended media entry, and asks an optional TweetStatusLoader for favorite and retweet
 * state. Button taps flip the local flags or open a reply dialog, then pass the tweet id as a Long
 * to DataListener. The loader is only used if set before setValues runs, so a new instance loads
 * status only on a later setModel.
 */
package com.ralvirix.interactivo_v2.viewModel.featuredItem;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.net.Uri;
import android.view.View;

import com.ralvirix.interactivo_v2.PostDialog;
import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.Utilities;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeaturedItemViewModel extends BaseHistoryViewModel{

    public ObservableField<String> imageFeatured;
    public ObservableField<String> userFeaturedImage;
    public ObservableField<String> userNameAt;
    public ObservableField<String> userName;
    public ObservableField<String> featuredText;
    public ObservableField<String> createdAt;

    /**
     * Plain Boolean flags for binding, not View visibility constants like the other view models
     * use.
     */
    public ObservableField<Boolean> showImageFeatured;
    public ObservableField<Boolean> isVideo;
    public ObservableField<Boolean> isFavorited;
    public ObservableField<Boolean> isRetweeted;
    public ObservableField<Boolean> isGif;


    HistoryItem<FeaturedItemModel> historyItem;
    /**
     * Optional. While it is null, setValues leaves isFavorited and isRetweeted unchanged.
     */
    private TweetStatusLoader tweetStatusLoader;
    FeaturedItemViewModel.DataListener dataListener;


    public FeaturedItemViewModel(HistoryItem<FeaturedItemModel> item, Context context, String atcode){
        super.setBaseModel(item, null, context, atcode);

        historyItem = item;
        initializeObservables();
        setValues(item);

    }

    private void initializeObservables(){
        imageFeatured = new ObservableField<>("");
        userFeaturedImage = new ObservableField<>("");
        userNameAt = new ObservableField<>("");
        userName = new ObservableField<>("");
        featuredText = new ObservableField<>("");
        createdAt = new ObservableField<>("");

        showImageFeatured = new ObservableField<>(false);
        isVideo = new ObservableField<>(false);
        isFavorited = new ObservableField<>(false);
        isRetweeted = new ObservableField<>(false);
        isGif = new ObservableField<>(false);
    }

    public void setModel(HistoryItem<FeaturedItemModel> item, Context context, String atcode){

        super.setBaseModel(item, null, context, atcode);
        historyItem = item;
        setValues(item);
    }

    public void setValues(HistoryItem<FeaturedItemModel> item){

        // The media flags are reset on every call so that a reused view model does not keep the
        // previous item's media. The favorite and retweet flags are not reset here.
        imageFeatured.set("");
        showImageFeatured.set(false);
        isVideo.set(false);
        isGif.set(false);

        // media_url is read with isEmpty and never null-checked. An empty string leaves the
        // preview hidden.
        if(!item.data.media_url.isEmpty()){
            imageFeatured.set(item.data.media_url);
            showImageFeatured.set(true);
        }

        // Only the first media entry counts. "video" and "animated_gif" both set isVideo, and
        // "animated_gif" also sets isGif; a type such as "photo" leaves both false.
        if(item.data.extended_entities != null && item.data.extended_entities.media != null){
            ArrayList<FeaturedItemModel.TweetMedia> medias = item.data.extended_entities.media;
            if(!medias.isEmpty()){
                FeaturedItemModel.TweetMedia media = medias.get(0);

                boolean mediaIsVideo = media.type.equals("video") || media.type.equals("animated_gif");
                isVideo.set(mediaIsVideo);

                if(media.type.equals("animated_gif")){
                    isGif.set(true);
                }
            }
        }

        userFeaturedImage.set(item.data.photo_url);
        userNameAt.set("@" + item.data.user.screen_name);
        userName.set(item.data.user.name);
        featuredText.set(item.data.text);

        if(tweetStatusLoader != null){

            // The callback writes both flags whenever the loader reports back for this id_str.
            tweetStatusLoader.load(item.data.id_str, new TweetStatusLoader.LoadCallback() {
                @Override
                public void onLoad(boolean isFavorited, boolean isRetweeted) {
                    FeaturedItemViewModel.this.isFavorited.set(isFavorited);
                    FeaturedItemViewModel.this.isRetweeted.set(isRetweeted);
                }
            });
        }

        setCreatedAt(item.data.created_at);
    }

    private void setCreatedAt(String created_at){

        try {
            // The pattern expects a day name, month name, day, time, numeric zone and year.
            // Locale.US keeps the English names parseable on any device locale.
            SimpleDateFormat sf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date tweetDate = sf.parse(created_at);
            if(tweetDate != null){
                String date = Utilities.prettyDate(tweetDate.getTime());
                // If prettyDate returns null, the locale string of the date is shown instead. A
                // parse failure only prints the stack trace, and createdAt keeps its earlier
                // value.
                if(date != null){
                    createdAt.set(date);
                }else{
                    createdAt.set(tweetDate.toLocaleString());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setDataListener(FeaturedItemViewModel.DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public void onReplyButtonClick(View view){

        // The dialog starts with the author's handle and a space. When it finishes, id_str is
        // parsed into a long and sent with the typed text. With no listener, the text is
        // discarded.
        PostDialog alertDialog = new PostDialog(context, "Respoder a Twitter", historyItem.data.user.screen_name + " ",null, R.drawable.sharetw, new PostDialog.PostDialogCallBack() {
            @Override
            public void onFinishEditDialog(String inputText, String callback) {
                if(dataListener != null){
                    dataListener.replyRequested(Long.parseLong(historyItem.data.id_str), inputText, historyItem);
                }
            }
        });

        alertDialog.show();
    }

    public void onRetweetButtonClick(View view){

        // The flag is flipped locally before the listener is told, so the button changes state
        // even when no listener is set. The listener receives only the id and the item, not the
        // new state.
        isRetweeted.set(!isRetweeted.get());

        if(dataListener != null){
            dataListener.retweetRequested(Long.parseLong(historyItem.data.id_str), historyItem);
        }
    }

    public void onFavButtonClick(View view){

        // Same optimistic toggle as for retweets: the local favorite flag flips first, then the
        // listener gets the id and item.
        isFavorited.set(!isFavorited.get());

        if(dataListener != null){
            dataListener.favRequested(Long.parseLong(historyItem.data.id_str), historyItem);
        }

    }

    public void onFeaturedImageClick(View view){

        if(dataListener != null){

            // Taps on the image are ignored for video and GIF items. Those items go through
            // onFeaturedVideoClick instead.
            if(!isVideo.get()){
                dataListener.imageOnClick(view, historyItem.data.media_url, historyItem);
            }
        }
    }

    public void onFeaturedVideoClick(View view){

        if(dataListener != null){

            if(historyItem.data.extended_entities != null && historyItem.data.extended_entities.media != null){

                ArrayList<FeaturedItemModel.TweetMedia> medias = historyItem.data.extended_entities.media;
                if(!medias.isEmpty()){
                    FeaturedItemModel.TweetMedia tweetMedia = medias.get(0);
                    // Only the first media entry's video_info is passed on, which matches how
                    // setValues chose isVideo.
                    dataListener.videoOnClick(view, tweetMedia.video_info, historyItem);
                }
            }
        }
    }

    public void onFeaturedUserClick(View view){

        // First tries an app URI for the author's profile. Any exception from that attempt falls
        // back to the web profile URL, and the fallback itself has no guard.
        try {
            Intent intentTW = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+historyItem.data.user.screen_name));
            context.startActivity(intentTW);
        } catch (Exception e) {
            Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + historyItem.data.user.screen_name));
            context.startActivity(twitter);
        }
    }

    public void setTweetStatusLoader(TweetStatusLoader loader){
        this.tweetStatusLoader = loader;
    }

    public static interface DataListener extends BaseHistoryViewModel.DataListener{
        void replyRequested(Long idStr, String inputText, HistoryItem<FeaturedItemModel> item);
        void retweetRequested(Long idStr, HistoryItem<FeaturedItemModel> item);
        void favRequested(Long idStr, HistoryItem<FeaturedItemModel> item);
        void imageOnClick(View v, String url, HistoryItem<FeaturedItemModel> item);
        void videoOnClick(View v, FeaturedItemModel.TweetVideo video, HistoryItem<FeaturedItemModel> item);

    }
}
