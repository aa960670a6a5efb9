/*
 * Binds one HistoryItem and its author to a card layout through Android data binding. setBaseModel
 * fills the observable text fields and the GONE/VISIBLE flags from the item's show* switches. It
 * also creates or refreshes a LikesViewModel and a CommentViewModel for the same item. Clicks and
 * link taps in the layout go to one DataListener, whose interface extends the likes listener so
 * the same object also gets the like callbacks. The static BindingAdapter methods load images with
 * Glide and put HTML into a WebView, whose Client sets hideProgress once a page ends or fails.
 */
package com.ralvirix.interactivo_v2.viewModel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.BindingConversion;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.UserData;
import com.ralvirix.interactivo_v2.BR;
import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.Utilities;
import com.ralvirix.interactivo_v2.model.HistoryItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class BaseHistoryViewModel extends BaseObservable {
    public Context context;

    /**
     * Item from the last setBaseModel call; the click handlers pass its id, event or the item
     * itself to the listener.
     */
    HistoryItem historyItem;
    public UserData userData = null;
    DataListener dataListener;

    public String atcode;

    /**
     * Text fields start empty, so bindings get a non-null value before setBaseModel runs.
     */
    public ObservableField<String> avatar = new ObservableField<>("");
    public ObservableField<String> userName = new ObservableField<>("");
    public ObservableField<String> date = new ObservableField<>("");
    public ObservableField<String> fullDate = new ObservableField<>("");

    /**
     * Every visibility flag starts at View.GONE and keeps it until setBaseModel reads the item's
     * switches.
     */
    public ObservableInt showBtnDenuncia = new ObservableInt(View.GONE);
    public ObservableInt showInfoUser = new ObservableInt(View.GONE);
    public ObservableInt showBtnLike = new ObservableInt(View.GONE);
    public ObservableInt showBtnDislike = new ObservableInt(View.GONE);
    public ObservableInt showBtnComment = new ObservableInt(View.GONE);
    public ObservableInt showBtnShare = new ObservableInt(View.GONE);

    /**
     * The child view models are created by the first setBaseModel call and reused for later items.
     */
    @Bindable
    public LikesViewModel likesViewModel;
    @Bindable
    public CommentViewModel commentViewModel;

    /**
     * Stays false until the Client reports that the page finished or failed.
     */
    public boolean hideProgress;
    boolean existUserInformation;

    /**
     * The listener reaches likesViewModel only if it already exists. Call this after setBaseModel,
     * or the LikesViewModel that setBaseModel creates starts without a listener.
     */
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;

        if ( likesViewModel != null ) {
            likesViewModel.setDataListener(dataListener);
        }

        notifyPropertyChanged(BR.likeViewModel);
        notifyPropertyChanged(BR.commentViewModel);
    }

    /**
     * The order matters: the children are refreshed first, then the author fields, then the dates
     * and visibility flags. All of them are taken again from the given item on every call.
     */
    public void setBaseModel(HistoryItem historyItem, Metadata.User userData, Context context, String atcode) {

        this.atcode = atcode;

        this.historyItem = historyItem;

        // The children keep the atcode and context from their first creation. Later calls only
        // give them the new item through setModel, which also reloads their counts.
        if ( likesViewModel == null ) {
            likesViewModel = new LikesViewModel(atcode, context, historyItem);
            likesViewModel.setModel(historyItem);
        } else {
            likesViewModel.setModel(historyItem);
        }

        if ( commentViewModel == null ) {
            commentViewModel = new CommentViewModel(atcode, context, historyItem);
            commentViewModel.setModel(historyItem);
        } else {
            commentViewModel.setModel(historyItem);
        }

        notifyPropertyChanged(BR.likesViewModel);
        notifyPropertyChanged(BR.commentViewModel);

        this.context = context;

        // Reset on each call, so an item without author data hides the user info again instead of
        // keeping the earlier author's visibility.
        existUserInformation = false;
        if ( userData != null && userData.data != null ) {
            // getUserDataInfo changes userData.data in place, so any overwrite values also end up
            // in the caller's object.
            this.userData = getUserDataInfo(userData.data);
            this.avatar.set(this.userData.photo_url);
            this.userName.set(this.userData.name);
            existUserInformation = true;
        }

        String dateStr = Utilities.prettyDate(historyItem.time);
        String fullDateStr = getFullDate(historyItem);

        date.set(dateStr);
        fullDate.set(fullDateStr);

        // User info needs both author data and the item's own switch; either one false hides it.
        showInfoUser.set(existUserInformation && historyItem.showInfoUser ? View.VISIBLE : View.GONE);
        showBtnComment.set(historyItem.showBtnComment ? View.VISIBLE : View.GONE);
        showBtnDenuncia.set(historyItem.showBtnDenuncia ? View.VISIBLE : View.GONE);
        showBtnShare.set(historyItem.showBtnShare ? View.VISIBLE : View.GONE);

        // The dislike button depends on the like switch. With showBtnLike false both stay hidden
        // whatever showBtnDislike says. With showBtnLike true and showBtnDislike false, only like
        // shows.
        if ( historyItem.showBtnLike ) {
            showBtnDislike.set(historyItem.showBtnDislike ? View.VISIBLE : View.GONE);
            showBtnLike.set(View.VISIBLE);
        } else {
            showBtnDislike.set(View.GONE);
            showBtnLike.set(View.GONE);
        }
    }

    /**
     * time is read as milliseconds since the epoch, which is what Date(long) expects. It is
     * formatted in FULL style in the item's locale, or in the default locale when that is null.
     */
    public String getFullDate(HistoryItem historyItem) {
        Date d = new Date(historyItem.time);
        DateFormat outputFormat;
        if ( historyItem.locale != null ) {
            outputFormat = DateFormat.getDateInstance(DateFormat.FULL, historyItem.locale);
        } else {
            outputFormat = DateFormat.getDateInstance(DateFormat.FULL);
        }
        return outputFormat.format(d);
    }

    /**
     * Each click handler does nothing when no listener has been set.
     */
    public void onClickInfoUser(View view) {
        if ( dataListener != null ) {
            dataListener.onClickInfoUser(view, userData);
        }
    }

    public void onClickDenuncia(View view) {
        if ( dataListener != null ) {
            dataListener.onClickDenuncia(view, historyItem.id);
        }
    }

    public void onClickShare(View view) {
        if ( dataListener != null ) {
            dataListener.onClickShare(view, historyItem, historyItem.event);
        }
    }

    public void onClickComment(View view) {
        if ( dataListener != null ) {
            dataListener.onCommentClick(view, historyItem);
        }
    }

    /**
     * URLs ending in "gif" load into a GlideDrawableImageViewTarget with a placeholder and
     * cross-fade; other URLs load straight into the view. Both paths cache the source data on
     * disk.
     */
    @BindingAdapter("loadImage")
    public static void loadImage(final ImageView view, final String imageUrl) {

        if ( imageUrl.endsWith("gif")) {
            // Non-circular views use CENTER while the placeholder shows, then the listener
            // switches them to CENTER_CROP once the GIF is ready. A CircleImageView keeps its own
            // scale type.
            if ( !(view instanceof CircleImageView)) {
                view.setScaleType(ImageView.ScaleType.CENTER);
            }

            GlideDrawableImageViewTarget imageTarget = new GlideDrawableImageViewTarget(view);

            Glide.with(view.getContext())
                    .load(imageUrl)
                    .crossFade()
                    .placeholder(R.drawable.gif_placeholder)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure its usual way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if ( !(view instanceof CircleImageView)) {
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            // Returning false lets Glide still set the loaded drawable on the
                            // target after the scale type changes.
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageTarget);
        } else {
            Glide.with(view.getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(view);
        }
    }

    @BindingAdapter("imageResource")
    public static void setImageResource(ImageView view, int resource) {
        view.setImageResource(resource);
    }

    @BindingAdapter("imageBitmap")
    public static void setImageBitmap(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    /**
     * Changes the given object in place and returns it. When custom holds an "overwrite" object,
     * its name and photo_url replace those fields, each only if it is present. For example, an
     * overwrite of {"name":"X"} changes name and leaves photo_url alone.
     */
    public UserData getUserDataInfo(UserData userData) {
        if ( userData.custom != null && userData.custom.has("overwrite") ) {
            JsonObject customData = userData.custom.get("overwrite").getAsJsonObject();
            if ( customData.has("name")) {
                userData.name = customData.get("name").getAsString();
            }
            if ( customData.has("photo_url")) {
                userData.photo_url = customData.get("photo_url").getAsString();
            }
        }
        return userData;
    }

    /**
     * Lets layouts pass an int color wherever a Drawable is expected, wrapping it in a
     * ColorDrawable.
     */
    @BindingConversion
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * The int is an ARGB color value and is applied as the text color.
     */
    @BindingAdapter("bind:color")
    public static void setFont(TextView view, int color) {
        view.setTextColor( color );
    }

    /**
     * Each call returns a new Client tied to this view model, so its page events update this
     * instance's hideProgress.
     */
    public WebViewClient getWebViewClient() {
        return new Client();
    }

    @Bindable
    public boolean isHideProgress() {
        return hideProgress;
    }

    /**
     * Only the Client calls this. The notify lets the bound progress view react to the change.
     */
    private void setHideProgress(boolean hideProgress) {
        this.hideProgress = hideProgress;
        notifyPropertyChanged(BR.hideProgress);
    }

    private class Client extends WebViewClient {

        /**
         * Returning true keeps the WebView from navigating. Every link tapped in the HTML goes to
         * the listener instead and is dropped when no listener is set.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ( dataListener != null ) {
                dataListener.onClickLinkHtml(url);
            }
            return true;
        }

        /**
         * This overload takes a WebResourceRequest, so the platform calls it only on API 23 and
         * later. It also fires for failed subresources, not just the main page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            setHideProgress(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setHideProgress(true);
        }
    }

    /**
     * Connects the WebViewClient returned by getWebViewClient to the WebView in the layout.
     */
    @BindingAdapter("setWebViewClient")
    public static void setWebViewClient(WebView webView, WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    /**
     * text is HTML content, not an address. It is loaded with a null base URL, so relative links
     * in it have no base to resolve against.
     */
    @BindingAdapter("loadUrl")
    public static void loadUrl(WebView webView, String text) {

        webView.setVerticalScrollBarEnabled(false);

        // App cache files go into a webviewcache folder inside the app's cache directory, which is
        // created on first use.
        File directory = new File(webView.getContext().getCacheDir(), "webviewcache");
        String folder = directory.getAbsolutePath();

        if ( !directory.exists() ) {
            directory.mkdirs();
        }

        webView.getSettings().setAppCachePath(folder);
        webView.getSettings().setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired and goes to
        // the network only for missing ones.
        webView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", "");
    }

    /**
     * A single implementation handles both the card actions and the like, dislike and undo presses
     * that LikesViewModel reports.
     */
    public interface DataListener extends LikesViewModel.DataListener {
        void onClickInfoUser(View view, UserData userData);
        void onClickDenuncia(View view, String id);
        void onClickShare(View view, HistoryItem historyItem, String event);
        void onCommentClick(View view, HistoryItem historyItem);
        void onClickLinkHtml(String url);
    }
}
