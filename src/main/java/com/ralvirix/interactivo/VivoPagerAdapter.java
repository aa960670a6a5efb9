/*
 * Supplies the pages of a pager from a JSON array of history items. Each position gets a new
 * FragmentInteractivoCard whose arguments carry the item serialized as a string, the atcode and
 * the comments and likes flags. Callback listeners and share settings are held through setters and
 * copied into each card as getItem creates it, so a value set later reaches only cards created
 * afterwards. Because getItemPosition returns POSITION_NONE, the pager recreates every page on
 * notifyDataSetChanged, which is how a new array from setHistoryItems gets shown. Page titles map
 * each item's event name to a category through a fixed table.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.ralvirix.interactivo.image.ShowImageFragment;
import com.ralvirix.interactivo.instagram.ShowFragmentInstagram;
import com.ralvirix.interactivo.photoaction.ShowPhotoActionFragment;
import com.ralvirix.interactivo.polls.ShowPoll2Fragment;
import com.ralvirix.interactivo.post.ShowPost2Fragment;
import com.ralvirix.interactivo.post.ShowPostFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Backing list. getCount and getItem read it directly, so it must be non-null before the pager
     * asks for pages.
     */
    private JSONArray mHistoryItems;
    String mAtcode;
    Context mActivity;
    private boolean mPagerLoading = true;
    FragmentManager fragmentManager;
    private ShowTweetActionFragment.OnTweetActionListener mOnTweetActionListener;
    private ShowPhotoActionFragment.OnPhotoActionRequestedListener mOnPhotoActionRequestedListener;
    private FragmentInteractivoCard.OnLikeEvent mOnLikeEvent;
    private FragmentInteractivoCard.OnCommentRequestedListener mOnCommentRequestedListener;
    private FragmentInteractivoCard.OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;
    ShowPoll2Fragment.OnVoteListener mOnVoteListener;
    ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener;
    private ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener mOnRecetaDetalleClickListener;
    private ShowYoutubeFragment.OnVideoSelectedListener mOnVideoSelectedListener;
    private ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor;
    private ShowVideoFragment.OnVideoSelectedAllDataListener mOnUserVideoSelectedAllDataListener;
    private ShowImageFragment.OnImageSelectedAllDataListener onImageSelectedAllDataListener;
    private ShowPostFragment.OnPostSelectedListener onPostSelectedListener;
    private ShowPost2Fragment.OnPost2SelectedListener onPost2SelectedListener;
    private ShowFragmentInstagram.InstagramListener mInstagramListener;
    private String shareBaseUrl;
    boolean mHasComments = false;
    boolean mHasLikes = false;

    String mShareLinkMultiAtcode;

    /**
     * Maps event names to page-title categories. Several events share one category, such as the
     * three poll events that all map to "polls".
     */
    static final HashMap<String, String> commandType = new HashMap<String, String>() {

        private static final long serialVersionUID = 1L;

        {
            put("sh_text_command", "textos");
            put("poll_answered_response", "polls");
            put("poll_ended", "polls");
            put("sh_poll", "polls");
            put("sh_featured_item", "tweets");
            put("sh_featured_item", "tweets");
            put("sh_html", "htmls");
        }
    };

    @Override
    public CharSequence getPageTitle(int position) {
        String event = null;
        try {
            // The event is read only when the item has a "data" key. Otherwise, or when the item
            // can't be read, event stays null and null is returned. For example, "poll_ended"
            // yields "polls", while an unmapped "foo" is returned as is.
            JSONObject item = mHistoryItems.getJSONObject(position);
            if (item.has("data")) {
                event = item.getString("event");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (commandType.get(event) != null)
            return commandType.get(event);

        return event;
    }

    protected boolean isPollNonBlocking(JSONObject jsonItem) {
        // The result is true unless the item has both "tts" and "ttr"; missing either key makes
        // the poll non-blocking.
        boolean non_blocking = !jsonItem.has("tts");
        non_blocking = non_blocking || !jsonItem.has("ttr");
        return non_blocking;
    }

    public void setHistoryItems(JSONArray jsonArray) {
        // Only swaps the reference. The pager shows the new items after notifyDataSetChanged,
        // which then rebuilds every page because of getItemPosition.
        mHistoryItems = jsonArray;
    }

    public JSONArray getHistoryItems() {
        return mHistoryItems;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so on each data change all cards are
        // destroyed and recreated from the current array.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mHistoryItems.length();
    }

    public void pagerFinishLoading() {
        mPagerLoading = false;
    }

    /**
     * The two constructors differ only in the likes flag, which stays false with this one.
     */
    public VivoPagerAdapter(Context context, FragmentManager fm,
                            JSONArray mezclado, String atcode, boolean comments) {
        super(fm);
        this.fragmentManager = fm;
        mPagerLoading = true;
        this.mActivity = context;
        this.mHistoryItems = mezclado;
        this.mAtcode = atcode;
        this.mHasComments = comments;
    }

    public VivoPagerAdapter(Context context, FragmentManager fm,
                            JSONArray mezclado, String atcode, boolean comments, boolean likes) {
        super(fm);
        this.fragmentManager = fm;
        mPagerLoading = true;
        this.mActivity = context;
        this.mHistoryItems = mezclado;
        this.mAtcode = atcode;
        this.mHasComments = comments;
        this.mHasLikes = likes;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        JSONObject jsonItem = null;
        Log.d("viewpager", "posicion=" + Integer.toString(position));
        try {
            // Items are fetched by index, and the item's JSON goes to the card as a string, so
            // each card parses its own copy.
            jsonItem = mHistoryItems.getJSONObject(position);
        } catch (JSONException e) {
            Log.d("viewpager", "return EXCEPTION!!!!");
            e.printStackTrace();
        }
        // The fragment manager saves and restores arguments with the fragment, so the item data
        // and flags survive recreation.
        Bundle args = new Bundle();
        args.putString("atcode", mAtcode);
        args.putString("jsonItem", jsonItem.toString());
        args.putBoolean("comments", mHasComments);
        args.putBoolean("likes", mHasLikes);
        fragment = new FragmentInteractivoCard();
        // Each listener is copied as it stands at this moment, null included; calling a setter
        // after this card exists does not update it.
        fragment.setArguments(args);
        ((FragmentInteractivoCard) fragment)
                .setOnVideoSelectedListener(mOnVideoSelectedListener);
        ((FragmentInteractivoCard) fragment)
                .setOnPhotoActionRequestedListener(mOnPhotoActionRequestedListener);
        ((FragmentInteractivoCard) fragment)
                .setOnRecetaDetalleClickListener(mOnRecetaDetalleClickListener);
        ((FragmentInteractivoCard) fragment)
                .setOnTweetActionListener(mOnTweetActionListener);
        ((FragmentInteractivoCard) fragment)
                .setOnVoteListener(mOnVoteListener);
        ((FragmentInteractivoCard) fragment)
                .setOnVoteSMSListener(mOnVoteSMSListener);
        ((FragmentInteractivoCard) fragment)
                .setOnCommentRequestedListener(mOnCommentRequestedListener);
        ((FragmentInteractivoCard) fragment)
                .setTwitterInteractor(mTwitterInteractor);
        ((FragmentInteractivoCard) fragment)
                .setOnUserVideoSelectedAllDataListener(mOnUserVideoSelectedAllDataListener);
        ((FragmentInteractivoCard) fragment)
                .setOnPostSelectedListener(onPostSelectedListener);
        ((FragmentInteractivoCard) fragment)
                .setOnPost2SelectedListener(onPost2SelectedListener);
        ((FragmentInteractivoCard) fragment)
                .setOnImageSelectedAllDataListener(onImageSelectedAllDataListener);
        ((FragmentInteractivoCard) fragment)
                .setOnLikeEvent(mOnLikeEvent);
        ((FragmentInteractivoCard) fragment)
                .setShareBaseUrl(shareBaseUrl);
        ((FragmentInteractivoCard) fragment)
                .setShareLinkMultiAtcode(mShareLinkMultiAtcode);
        ((FragmentInteractivoCard) fragment)
                .setOnPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
        ((FragmentInteractivoCard) fragment)
                .setInstagramListener(mInstagramListener);
        return fragment;
    }

    /**
     * Like the other setters here, this only stores the value, and cards already created keep the
     * listener they got in getItem.
     */
    public void setOnVoteSMSListener(ShowPoll2Fragment.OnVoteSMSListener listener) {
        mOnVoteSMSListener = listener;
    }

    public void setOnVoteListener(ShowPoll2Fragment.OnVoteListener listener) {
        mOnVoteListener = listener;
    }

    public void setOnRecetaDetalleClickListener(
            ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener listener) {
        mOnRecetaDetalleClickListener = listener;
    }

    public void setOnPhotoActionRequestedListener(
            ShowPhotoActionFragment.OnPhotoActionRequestedListener listener) {
        mOnPhotoActionRequestedListener = listener;
    }

    public void setOnTweetActionListener(
            ShowTweetActionFragment.OnTweetActionListener listener) {
        mOnTweetActionListener = listener;
    }

    public void setTwitterInteractor(
            ShowFeaturedItemFragment.TwitterInteractor interactor) {
        mTwitterInteractor = interactor;
    }

    public void setOnVideoSelectedListener(
            ShowYoutubeFragment.OnVideoSelectedListener listener) {
        mOnVideoSelectedListener = listener;
    }

    public void setOnCommentRequestedListener(
            FragmentInteractivoCard.OnCommentRequestedListener listener) {
        mOnCommentRequestedListener = listener;
    }

    public void setOnUserVideoSelectedAllDataListener(
            ShowVideoFragment.OnVideoSelectedAllDataListener listener) {
        mOnUserVideoSelectedAllDataListener = listener;
    }

    public void setOnImageSelectedAllDataListener(
            ShowImageFragment.OnImageSelectedAllDataListener listener) {
        onImageSelectedAllDataListener = listener;

    }
    /**
     * Returns the stored listener, which is null until its setter has been called.
     */
    public ShowImageFragment.OnImageSelectedAllDataListener getOnImageSelectedAllDataListener(){
        return  onImageSelectedAllDataListener;
    }

    public void setOnPostSelectedListener(
            ShowPostFragment.OnPostSelectedListener listener) {
        onPostSelectedListener = listener;
    }

    public void setOnPost2SelectedListener(
            ShowPost2Fragment.OnPost2SelectedListener listener) {
        onPost2SelectedListener = listener;
    }

    public ShowPostFragment.OnPostSelectedListener getOnPostSelectedListener() {
        return onPostSelectedListener;
    }

    public void setOnLikeEvent(FragmentInteractivoCard.OnLikeEvent onLikeEvent) {
        mOnLikeEvent = onLikeEvent;
    }

    /**
     * The stored value is handed to each new card alongside mShareLinkMultiAtcode.
     */
    public void setShareBaseUrl(String baseUrl) {
        shareBaseUrl = baseUrl;
    }

    public void setShareLinkMultiAtcode(String shareLinkMultiAtcode) {
        mShareLinkMultiAtcode = shareLinkMultiAtcode;
    }

    public String getShareBaseUrl() {
        return shareBaseUrl;
    }

    public void setOnPopupMenuItemClickListener(FragmentInteractivoCard.OnPopupMenuItemClickListener listener) {
        mOnPopupMenuItemClickListener = listener;
    }

    public void setInstagramListener(ShowFragmentInstagram.InstagramListener listener) {
        mInstagramListener = listener;
    }
}
