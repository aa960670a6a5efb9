/*
 * Shows a vertically scrolling timeline of cards, one fragment per history item, fed by paged
 * history requests and by live events. Call the listener and option setters first, then
 * initTimeline, which binds a HistoryManager, reads the comment setting from the atcode info,
 * registers each event name with a shared callback and asks for the first page. Each item becomes
 * a FragmentInteractivoCard inside its own LinearLayout. That layout's view id comes from the
 * ACTUAL_ID counter and its tag holds the item JSON. Live items go to the top, paged items to the
 * bottom, and when enabled a banner card is added every fifth item. A trailing ProgressBar marks
 * that more can be loaded, and over-scrolling onto it requests items older than the last card's
 * time.
 */
package com.ralvirix.interactivo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralvirix.core.HistoryManager;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.deeplink.DeeplinkViewModel;
import com.ralvirix.interactivo.image.ShowImageFragment;
import com.ralvirix.interactivo.instagram.ShowFragmentInstagram;
import com.ralvirix.interactivo.polls.ShowPoll2Fragment;
import com.ralvirix.interactivo.post.ShowPost2Fragment;
import com.ralvirix.interactivo.post.ShowPostFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * A NestedScrollView whose single child is the vertical LinearLayout built in init; that layout
 * holds card containers, banner containers and at most one trailing ProgressBar, which is only
 * added by updateTimeline right after removeProgressPos.
 */
public class TimelineLayout extends NestedScrollView {


    /**
     * Points at the card most recently built by getFragment; each new card replaces the reference.
     */
    FragmentInteractivoCard fragmentInteractivoCard;
    ShowPoll2Fragment.OnVoteListener mOnVoteListener;
    ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener;
    private ShowYoutubeFragment.OnVideoSelectedAllDataListener mOnVideoSelectedAllDataListener;
    private ShowVideoFragment.OnVideoSelectedAllDataListener mOnUserVideoSelectedAllDataListener;
    private ShowImageFragment.OnImageSelectedAllDataListener mOnImageSelectedAllDataListener;
    private ShowPostFragment.OnPostSelectedListener mOnPostSelectedListener;
    private ShowPost2Fragment.OnPost2SelectedListener mOnPost2SelectedListener;
    /**
     * Tags set in initTimeline. An empty list lets every item through hasTags, and the list is
     * also sent with history requests; it must be non-null because hasTags and getHistory read it
     * directly.
     */
    private ArrayList<String> mTags;
    String mAtcode;
    LinearLayout mLinearLayout;
    Activity mActivity;
    /**
     * Passed to every card built by getFragment; set from the atcode info, so cards created before
     * that answer arrives get the default false.
     */
    private boolean hasComments;
    protected ShowYoutubeFragment.OnVideoSelectedListener mOnVideoSelectedListener;
    private ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor;
    private ShowTweetActionFragment.OnTweetActionListener mOnTweetActionListener;
    private FragmentInteractivoCard.OnCommentRequestedListener onCommentRequestedListener;
    private String mRoom;
    private boolean mHasLike = false;
    private String mShareLink = "";
    private boolean mShowBanner = false;
    private FragmentInteractivoCard.OnLikeEvent onLikeEvent;
    private String marker;
    private FragmentInteractivoCard.OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;
    private ShowAudioFragment.IOnAudioActionListener mOnAudioActionListener;
    private FragmentInteractivoCard.InfoUserClickListener mInfoUserClickListener;
    private boolean mAllowUserInfo = true;
    private DeeplinkViewModel.DataListener mCallToAction;
    private ShowFragmentInstagram.InstagramListener mInstagramListener;
    private FragmentInteractivoCard.IActionFragmentCardListener mActionFragmentCardListener;

    private String mViewName = "";

    /**
     * Seeds the counter used as view id and fragment tag for each card container. Containers are
     * found by view id when fragments are added, so the starting value decides which id range the
     * cards occupy.
     */
    public void setStartingId(int startingId) {
        ACTUAL_ID = startingId;
    }

    interface ScrollViewEndInterface{
        public void reachedEnd(boolean isEnd);
    }
    private ScrollViewEndInterface mScrollViewEndInterface;



    /**
     * Event names registered when setEvents supplies none; only items whose event is registered
     * pass filterHistory.
     */
    String[] defaultCommands = {"sh_text_command", "sh_img", "sh_poll2", "poll_answered_response2", "poll_final_response2", "sh_tweet_action", "sh_media", "sh_html", "sh_featured_item", "sh_ad_img_link", "sh_ad_img_store", "sh_card_substitution", "sh_card_player", "sh_card_team", "sh_card_fans", "sh_card", "sh_post", "sh_post2", "sh_card_match", "sh_media_audio", "sh_card_deeplink", "sh_ranking", "sh_featured_instagram"};

    /**
     * Read when the atcode callback runs, so setEvents has to be called before that point for its
     * list to be registered.
     */
    String[] allCommands = defaultCommands;
    private String[] mEvents;
    /**
     * Incremented after each card and once more before each banner. With a value of 10, a card
     * gets id 10, a banner after it gets 11, and the next card gets 12.
     */
    int ACTUAL_ID;
    /**
     * Counts cards added from both live events and paged history; a banner is added each time it
     * reaches a multiple of 5.
     */
    int mRealIndex = 0;

    // Live events: the newest cached item is placed at the top of the timeline
    HistoryManager.HistoryEventReceivedCallback defaultCallback = new HistoryManager.HistoryEventReceivedCallback() {
        @Override
        public void onEventReceived(JSONObject dataReceived, int positionOnSubject) {
            // The card is built from the last entry of the cached history, not from the callback
            // arguments.
            JSONArray jsonArray = mHistoryManager.getHistoryFromCache();
            JSONObject data = jsonArray.optJSONObject(jsonArray.length() - 1);
            // Removing any card with the same id first makes a re-sent item move to the top rather
            // than show twice.
            removeChildItem(data.optString("id"));
            mRealIndex++;
            addFragment(0, ACTUAL_ID, data);

            // Here the banner goes through addBanner, which appends it at the end of the list,
            // while the card itself was inserted at index 0.
            if (mRealIndex % 5 == 0) {
                Log.d("BANNER", "ID: " + ACTUAL_ID);
                long time = data.optLong("time");
                addBanner(time);
            }
            ACTUAL_ID++;
        }
    };

    /**
     * Adds the event name to mCommandsRegistered, which filterHistory uses to accept items and
     * getHistory sends to the server. The new Handler is bound to the looper of the calling
     * thread.
     */
    private void registerEvent(String eventId, HistoryManager.HistoryEventReceivedCallback callback) {
        mCommandsRegistered.add(eventId);
        mHistoryManager.setEventReceiver(eventId, new Handler(), callback);
    }

    private boolean isPaused = false;

    /**
     * Resets paging and pause state, then loads data asynchronously: the first page only arrives
     * after the atcode request answers. The pageSize is forwarded to the HistoryManager, and tags
     * must be non-null.
     */
    public void initTimeline(String atcode, Activity activity, int pageSize, ArrayList<String> tags) {
        Log.d("TimeLine", "Init");
        isPaused = false;
        mLoadMoreItems = true;
        mActivity = activity;
        mAtcode = atcode;
        mHistoryManager = HistoryManager.getInstance(mAtcode, mActivity);
        mHistoryManager.setPageSize(pageSize);
        mPageSize = pageSize;
        marker = "";
        mTags = tags;

        // Only runs for a live AppCompatActivity; any failure is logged and setup continues.
        if (mActivity instanceof AppCompatActivity && !mActivity.isFinishing()) {
            try {
                FragmentManager fragmentManager = ((AppCompatActivity) mActivity).getSupportFragmentManager();
                fragmentManager.beginTransaction().disallowAddToBackStack().commit();
                Log.d("resource_ID", "disallow");
            } catch (Exception e) {
                Log.e("TimeLine", "error disallow", e);
            }
        }


        Iamat.getInstance(mActivity).getAtcodeInfo(mActivity, mAtcode, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode object) {

                // The live menu's "comments" parameter wins when present. Without it,
                // global_comments from the config is used, and a missing config gives false. If
                // the live menu itself is absent, hasComments keeps its current value.
                if (object.getMenu("live") != null) {
                    if (object.getMenu("live").parameters != null && object.getMenu("live").parameters.has("comments")) {
                        hasComments = object.getMenu("live").parameters.get("comments").getAsBoolean();
                    } else {
                        hasComments = object.config != null &&
                                object.config.has("global_comments") &&
                                object.config.get("global_comments").getAsBoolean();
                    }
                }

                // Clearing before re-registering stops a repeated initTimeline from duplicating
                // names in mCommandsRegistered. Both this path and the error path then request
                // history, but the error path leaves hasComments unchanged.
                mCommandsRegistered.clear();
                for (String command : allCommands != null ? allCommands : new String[0]) {
                    registerEvent(command, defaultCallback);
                }

                getHistory();
            }

            @Override
            public void OnError(RetrofitError error) {
                mCommandsRegistered.clear();
                for (String command : allCommands != null ? allCommands : new String[0]) {
                    registerEvent(command, defaultCallback);
                }

                getHistory();

            }
        });

    }


    public TimelineLayout(Context context) {
        super(context);
        init(context);

    }

    public TimelineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * A ScrollView accepts only one direct child, so all cards go into this inner LinearLayout,
     * which onOverScrolled reads back with getChildAt(0).
     */
    private void init(Context context) {
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mLinearLayout);
    }

    public void setHasLike(boolean value) {
        this.mHasLike = value;
    }

    public void setShowBanner(boolean value) {
        this.mShowBanner = value;
    }

    /**
     * A null or empty array falls back to defaultCommands.
     */
    public void setEvents(String[] events) {
        allCommands = events != null && events.length > 0 ? events : defaultCommands;
    }

    public void setRoom(String room) {
        mRoom = room;
    }

    public void setShareLink(String shareLink) {
        mShareLink = shareLink;
    }

    /**
     * Also removes the ProgressBar, so over-scrolling loads nothing more until updateTimeline adds
     * a new one.
     */
    public void clearHistoryTimeline() {
        mLinearLayout.removeAllViews();
    }

    /**
     * Filters the array, appends cards for the new part of it, adds banners as mRealIndex crosses
     * multiples of 5, and finishes with exactly one ProgressBar at the end. The filtered array is
     * kept in mHistoryItemsFilter for the over-scroll log.
     */
    public void updateTimeline(JSONArray historyItems) {
        JSONArray filtered = filterHistory(historyItems);
        mHistoryItemsFilter = filtered;
        // Banner containers are tagged with event sh_banner, so they are subtracted to compare
        // only against items.
        int actualSize = mLinearLayout.getChildCount();
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            if (mLinearLayout.getChildAt(i).getTag() instanceof JSONObject && ((JSONObject) mLinearLayout.getChildAt(i).getTag()).optString("event").equals("sh_banner")) actualSize--;
        }
        int limitNum = filtered.length();
        int original = historyItems.length();
        // The loop starts at the number of cards shown, so only filtered items beyond that count are
        // added. It reads the filtered array from its end. For example, with 3 cards and 5
        // filtered items, i = 3 and 4 read indexes 1 and 0. The count includes the ProgressBar but
        // not the banners.
        for (int i = actualSize; i < limitNum; i++) {
            JSONObject history = filtered.optJSONObject(limitNum - i - 1);
            addFragment(ACTUAL_ID, history);
            mRealIndex++;

            if (mRealIndex % 5 == 0) {
                Log.d("BANNER_ADS", "ID: " + ACTUAL_ID);
                long time = history.optLong("time");
                addBanner(time);
            }
            ACTUAL_ID++;
            Log.d("TimeLine", "data = " + history.toString());
            Log.d("TimeLine", "id = " + history.optLong("time"));
        }

        Log.d("UploadTimeLine", "ActualId: " + ACTUAL_ID + "Original Size: " + original + " CantSize: " + mPageSize);
        // Any old ProgressBar is removed and a fresh one appended, keeping it the last child that
        // onOverScrolled and addMoreItems rely on.
        removeProgressPos();

        ProgressBar progressBar = new ProgressBar(getContext());
        mLinearLayout.addView(progressBar);

        Log.d("fragments", "number = " + mLinearLayout.getChildCount());
    }

    /**
     * Keeps, in their original order, the entries that are JSON objects, whose event is
     * registered, whose tags match mTags, and whose id ElementosExcluidos.rechazado does not
     * reject for this atcode.
     */
    private JSONArray filterHistory(JSONArray historyData) {
        JSONArray filtered = new JSONArray();

        for (int i = 0; i < historyData.length(); i++) {
            JSONObject json = historyData.optJSONObject(i);

            if (json != null && mCommandsRegistered.contains(json.optString("event"))
                    && hasTags(json.optJSONArray("tags"), mTags)
                    && !ElementosExcluidos.rechazado(mActivity, mAtcode, json.optString("id"))) {

                filtered.put(json);
            }
        }

        return filtered;
    }

    /**
     * Returns true when nothing is selected, false when the item has no tags, otherwise true on
     * the first shared tag. With selected ["a","b"] and item tags ["c","b"], index 1 matches and
     * true is returned.
     */
    private boolean hasTags(JSONArray tags, ArrayList<String> selectedTags) {
        if (selectedTags.size() == 0) {
            return true;
        }

        if (tags == null || tags.length() == 0) {
            return false;
        }

        for (int i = 0; i < tags.length(); i++) {

            if (selectedTags.contains(tags.optString(i))) {
                return true;
            }
        }

        return false;
    }

    public void setOnPopupMenuItemClickListener(FragmentInteractivoCard.OnPopupMenuItemClickListener onPopupMenuItemClickListener) {
        this.mOnPopupMenuItemClickListener = onPopupMenuItemClickListener;
    }

    public void setInfoUserClickListener(FragmentInteractivoCard.InfoUserClickListener infoUserClickListener) {
        this.mInfoUserClickListener = infoUserClickListener;
    }

    public void setActionFragmentCardListener(FragmentInteractivoCard.IActionFragmentCardListener actionFragmentCardListener) {
        this.mActionFragmentCardListener = actionFragmentCardListener;
    }

    public void setmViewName(String viewName) {
        this.mViewName = viewName;
    }

    public void setScrollViewEnd(ScrollViewEndInterface scrollViewEndInterface) {
        this.mScrollViewEndInterface = scrollViewEndInterface;
    }

    public interface ILoadComplete {
        void onLoadComplete(int count);
    }

    /**
     * Builds a card from the atcode, hasComments, the item JSON and the like flag, then copies
     * every stored listener and option into it; the card keeps the values current at this moment.
     */
    private Fragment getFragment(JSONObject jsonObject) {
        Log.d("TimeLine", "getFragment");
        fragmentInteractivoCard =
                FragmentInteractivoCard.newInstance(mAtcode, hasComments, jsonObject, mHasLike);
        fragmentInteractivoCard.setOnVoteSMSListener(mOnVoteSMSListener);
        fragmentInteractivoCard.setOnVoteListener(mOnVoteListener);
        fragmentInteractivoCard.setOnVideoSelectedListener(mOnVideoSelectedListener);
        fragmentInteractivoCard.setOnVideoSelectedAllDataListener(mOnVideoSelectedAllDataListener);
        fragmentInteractivoCard.setOnImageSelectedAllDataListener(mOnImageSelectedAllDataListener);
        fragmentInteractivoCard.setOnPostSelectedListener(mOnPostSelectedListener);
        fragmentInteractivoCard.setTwitterInteractor(mTwitterInteractor);
        fragmentInteractivoCard.setOnTweetActionListener(mOnTweetActionListener);

        Log.d("uservideo", "timeline " + mOnUserVideoSelectedAllDataListener);
        fragmentInteractivoCard.setOnUserVideoSelectedAllDataListener(mOnUserVideoSelectedAllDataListener);
        fragmentInteractivoCard.setOnCommentRequestedListener(onCommentRequestedListener);

        fragmentInteractivoCard.setShareLinkMultiAtcode(mShareLink);
        fragmentInteractivoCard.setOnLikeEvent(onLikeEvent);
        fragmentInteractivoCard.setOnPost2SelectedListener(mOnPost2SelectedListener);
        fragmentInteractivoCard.setOnPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
        fragmentInteractivoCard.setOnAudioActionListener(mOnAudioActionListener);
        fragmentInteractivoCard.setActionListener(mActionFragmentCardListener);
        fragmentInteractivoCard.setInfoUserClickListener(mInfoUserClickListener);
        fragmentInteractivoCard.setAllowUserInfo(mAllowUserInfo);
        fragmentInteractivoCard.setDeepLinkCallToActionListener(mCallToAction);
        fragmentInteractivoCard.setInstagramListener(mInstagramListener);
        return fragmentInteractivoCard;
    }

    public void setAllowUserInfo(boolean mAllowUserInfo) {
        this.mAllowUserInfo = mAllowUserInfo;
    }

    /**
     * Appends a card at the end of the list. It does nothing while paused or when no activity has
     * been set.
     */
    private void addFragment(int resourse_ID, JSONObject dataFragment) {
        if (isPaused) {
            return;
        }

        if (mActivity != null) {
            final LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The container's view id is the target of the fragment transaction below and is what
            // isFragmentTimeLine later matches.
            linearLayout.setId(resourse_ID);


            if (mActivity instanceof AppCompatActivity && !mActivity.isFinishing()) {
                try {
                    FragmentManager fragmentManager = ((AppCompatActivity) mActivity).getSupportFragmentManager();
                    int id = linearLayout.getId();
                    Log.d("resourse_ID", "id = " + id);
                    // commit only schedules the transaction, so the container is attached to
                    // mLinearLayout in the same call, before the transaction runs. The tag holds
                    // the item JSON that removeChildItem, addMoreItems and updateTimeline read
                    // back.
                    fragmentManager.beginTransaction().add(id, getFragment(dataFragment), "tag " + resourse_ID).commit();
                    linearLayout.setTag(dataFragment);
                    mLinearLayout.addView(linearLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("error", "It should be AppCompatActivity");
            }
        }
    }

    /**
     * Starts loading older items when the user over-scrolls at the bottom.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        LinearLayout view = (LinearLayout) getChildAt(0);
        // A vertical clamp with a positive scrollY means the bottom edge was hit rather than the
        // top.
        if (clampedY && scrollY > 0) {
            int cantViews = view.getChildCount();
            View lastView = view.getChildAt(cantViews - 1);
            Log.d("ScrollView", "lastView: " + lastView.getId() + " - " + R.id.adViewContainer);
            Log.d("ScrollView", "Cant Views: " + cantViews + " Cant Items: " + (mHistoryItemsFilter != null ? mHistoryItemsFilter.length() : 0) + " Load More: " + mLoadMoreItems);

            // The trailing ProgressBar marks that more history can be requested
            if (mLoadMoreItems && lastView instanceof ProgressBar) {
                addMoreItems();

            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Sets isPaused, so later addFragment calls do nothing, and removes every fragment whose
     * container is one of this timeline's children. The empty containers stay in the layout.
     * Nothing here clears isPaused; initTimeline does.
     */
    public void onPause() {


        if (mActivity instanceof AppCompatActivity && !mActivity.isFinishing()) {
            try {
                isPaused = true;
                FragmentManager fragmentManager = ((AppCompatActivity) mActivity).getSupportFragmentManager();
                // The manager can also hold fragments from outside the timeline, so each one is
                // checked by its container id first.
                for (Fragment fragment : fragmentManager.getFragments()) {


                    if (fragment != null) {
                        Log.d("resourse_ID", "deleted = " + fragment.getId());
                        if (isFragmentTimeLine(fragment.getId())) {
                            fragmentManager.beginTransaction().remove(fragment).commit();
                        }
                    } else {
                        Log.d("resourse_ID", "esto debería ser un error");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search over the timeline's children for a view with the given id; for a fragment
     * added to a container, getId returns that container's id.
     */
    private boolean isFragmentTimeLine(int id) {
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            int id1 = mLinearLayout.getChildAt(i).getId();
            Log.d("resourse_ID", "deleted = " + id1);

            if (id1 == id) {
                return true;
            }
        }
        return false;
    }


    /**
     * Does nothing unless setShowBanner(true) was called. The synthetic item reuses the
     * neighbouring card's time as both id and time, so a banner read as the last card by
     * addMoreItems still yields a usable timestamp.
     */
    private void addBanner(Long time) {
        if (mShowBanner) {
            Log.d("BANNER", "YES");
            JSONObject banner = new JSONObject();
            try {
                banner.put("event", "sh_banner");
                banner.put("id", time.toString());
                banner.put("time", time.toString());
                Log.d("BANNER", "" + banner);
                ACTUAL_ID++;
                addFragment(ACTUAL_ID, banner);
            } catch (JSONException e) {
                Log.e("BANNER", "ERROR: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the two-argument overload but inserts the container at the given index. Live events
     * use index 0 to put the newest card first.
     */
    private void addFragment(int index, int resourse_ID, JSONObject dataFragment) {
        if (isPaused) {
            return;
        }

        if (mActivity instanceof AppCompatActivity && !mActivity.isFinishing()) {
            try {
                LinearLayout linearLayout = new LinearLayout(mActivity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setId(resourse_ID);

                FragmentManager fragmentManager = ((AppCompatActivity) mActivity).getSupportFragmentManager();
                fragmentManager.isDestroyed();
                FragmentTransaction transaction =  fragmentManager.beginTransaction();
                transaction.add(linearLayout.getId(), getFragment(dataFragment), "tag " + resourse_ID);
                transaction.commit();

                linearLayout.setTag(dataFragment);

                mLinearLayout.addView(linearLayout, index);
            } catch (Exception ex) {
                Log.e("AddTimeline", "error", ex);
            }
        } else {
            Log.e("error", "It should be AppCompatActivity");
        }
    }

    /**
     * Removes only the first child whose tag JSON has the given id. Children without a tag, such
     * as the ProgressBar, are skipped, and any exception is logged instead of thrown.
     */
    public void removeChildItem(String itemId) {
        try {
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                View view = mLinearLayout.getChildAt(i);
                if (view != null) {
                    Object obj = view.getTag();

                    if (obj != null) {
                        if (((JSONObject) obj).optString("id").equals(itemId)) {
                            mLinearLayout.removeViewAt(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("TimeLine", "removeChildItem", ex);
        }
    }


    long mLastTime = -1;
    /**
     * Gates addMoreItems: set by initTimeline and after a successful page, cleared when a request
     * starts.
     */
    boolean mLoadMoreItems;
    private int mPageSize = 0;
    JSONArray mHistoryItemsFilter;
    private HistoryManager mHistoryManager;
    /**
     * Event names registered in the last initTimeline; read by filterHistory, getHistory and
     * addMoreItems.
     */
    private ArrayList<String> mCommandsRegistered = new ArrayList<>();

    /**
     * Requests history older than the last card and appends the result through updateTimeline.
     */
    private void addMoreItems() {
        mLoadMoreItems = false;
        // The ProgressBar is the last child, so the index two below the count is the last card or
        // banner.
        int position = mLinearLayout.getChildCount() - 2;
        JSONObject dataJson = (JSONObject) mLinearLayout.getChildAt(position).getTag();
        Log.d("addMoreItems", "0, count = " + position + "json = " + dataJson);

        if (dataJson == null) {
            mLoadMoreItems = true;
            removeProgressPos();
            return;
        }

        // One is subtracted so the last shown item is not fetched again: a time of 1000 asks for
        // items up to 999.
        mLastTime = dataJson.optLong("time") - 1;
        Log.d("addMoreItems", "1, timestamp = " + (dataJson.optLong("time") - 1));
        // An item with no time gives optLong 0 and therefore -1. Loading stops, the ProgressBar is
        // removed, and mLoadMoreItems stays false.
        if (mLastTime == -1) {
            removeProgressPos();
            return;
        } else {

            Log.d("addMoreItems", "2");
            mHistoryManager.addMoreHistory(String.valueOf(mLastTime), "", mTags, mCommandsRegistered, new HistoryManager.HistoryCallback() {
                @Override
                public void onFinishRequest(JSONArray response) {
                    Log.d("addMoreItems", "4 " + ACTUAL_ID);
                    removeProgressPos();

                    Log.d("addMoreItems", "5: " + response);

                    if (response != null && response.length() > 0) {
                        Log.d("addMoreItems", "6 " + ACTUAL_ID);
                        // updateTimeline appends a new ProgressBar, so loading can continue. An
                        // empty response leaves none, which ends paging.
                        updateTimeline(response);
                    }

                    mLoadMoreItems = true;
                }

                @Override
                public void onFailureRequest(String error) {

                    Log.d("addMoreItems", "7");
                    removeProgressPos();
                }
            });
        }

    }

    /**
     * Collects the ProgressBars first and removes them afterwards, so removals do not shift the
     * indexes still being scanned.
     */
    public void removeProgressPos() {
        int viewCount = mLinearLayout.getChildCount();
        List<View> oldViews = new ArrayList<>();

        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View view = mLinearLayout.getChildAt(i);
            if (view instanceof ProgressBar) {
                oldViews.add(view);
            }
        }

        for (int i = 0; i < oldViews.size(); i++) {
            View view = oldViews.get(i);
            mLinearLayout.removeView(view);
        }
    }

    /**
     * Requests the newest history ("now") with the registered events and tags. On success it fills
     * the timeline, and on failure it falls back to the cached history, reporting the count to
     * mLoadComplete either way.
     */
    public JSONArray getHistory() {

        // The event names are joined with commas, for example "sh_img,sh_post".
        String eventsString = TextUtils.join(",", mCommandsRegistered);

        Log.d("socketIOTest", "TAGS=" + TextUtils.join(",", mTags) );
        Log.d("socketIOTest", "commands=" + eventsString );

        if (marker != null && !marker.equals("")) {
            mHistoryManager.updateMarkerHistory(marker, eventsString, new HistoryManager.HistoryCallback() {
                @Override
                public void onFinishRequest(JSONArray response) {

                }

                @Override
                public void onFailureRequest(String error) {

                }
            });
        } else {
            mHistoryManager.updateHistory("now", "", mTags, mCommandsRegistered, new HistoryManager.HistoryCallback() {
                @Override
                public void onFinishRequest(JSONArray response) {

                    if (response != null && response.length() > 0) {
                        updateTimeline(response);
                        if (mLoadComplete != null) {
                            // The count reported is the raw response length before filterHistory,
                            // not the number of cards added.
                            mLoadComplete.onLoadComplete(response.length());
                        }
                    } else {
                        if (mLoadComplete != null) {
                            mLoadComplete.onLoadComplete(0);
                        }
                    }
                }

                @Override
                public void onFailureRequest(String error) {
                    JSONArray history = mHistoryManager.getHistoryFromCache();

                    if (history.length() > 0) {
                        updateTimeline(history);
                        if (mLoadComplete != null) {
                            mLoadComplete.onLoadComplete(history.length());
                        }
                    } else {
                        if (mLoadComplete != null) {
                            mLoadComplete.onLoadComplete(0);
                        }
                    }
                }
            });
        }

        // Reads the cache when this method returns, separately from the request's callback.
        return mHistoryManager.getHistoryFromCache();
    }

    /**
     * Listener setters only affect cards built afterwards, since getFragment copies the current
     * values into each new card.
     */
    public void setOnVoteListener(ShowPoll2Fragment.OnVoteListener onVoteListener) {
        this.mOnVoteListener = onVoteListener;
    }

    public void setOnVoteSMSListener(ShowPoll2Fragment.OnVoteSMSListener onVoteSMSListener) {
        this.mOnVoteSMSListener = onVoteSMSListener;
    }

    public void setOnVideoSelectedListener(ShowYoutubeFragment.OnVideoSelectedListener onVideoSelectedListener) {
        this.mOnVideoSelectedListener = onVideoSelectedListener;
    }

    public void setOnVideoSelectedAllDataListener(ShowYoutubeFragment.OnVideoSelectedAllDataListener onVideoSelectedAllDataListener) {
        this.mOnVideoSelectedAllDataListener = onVideoSelectedAllDataListener;
    }

    public void setOnUserVideoSelectedAllDataListener(ShowVideoFragment.OnVideoSelectedAllDataListener listener) {
        this.mOnUserVideoSelectedAllDataListener = listener;
    }

    public void setOnImageSelectedAllDataListener(ShowImageFragment.OnImageSelectedAllDataListener onImageSelectedAllDataListener) {
        this.mOnImageSelectedAllDataListener = onImageSelectedAllDataListener;
    }

    public void setOnPostSelectedListener(ShowPostFragment.OnPostSelectedListener onPostSelectedListener) {
        this.mOnPostSelectedListener = onPostSelectedListener;

    }

    public void setTwitterInteractor(ShowFeaturedItemFragment.TwitterInteractor twitterInteractor) {
        this.mTwitterInteractor = twitterInteractor;
    }

    public void setOnTweetActionListener(ShowTweetActionFragment.OnTweetActionListener onTweetActionListener) {
        this.mOnTweetActionListener = onTweetActionListener;
    }

    public void setOnCommentRequestedListener(FragmentInteractivoCard.OnCommentRequestedListener onCommentRequestedListener) {
        this.onCommentRequestedListener = onCommentRequestedListener;
    }

    public void setOnLikeEvent(FragmentInteractivoCard.OnLikeEvent onLikeEvent) {
        this.onLikeEvent = onLikeEvent;
    }


    public void setOnPost2SelectedListener(ShowPost2Fragment.OnPost2SelectedListener onPost2Selected) {
        this.mOnPost2SelectedListener = onPost2Selected;
    }

    public void setOnAudioActionListener(ShowAudioFragment.IOnAudioActionListener  audioActionListener) {
        this.mOnAudioActionListener = audioActionListener;
    }

    public void setDeepLinkCallToActionListener(DeeplinkViewModel.DataListener dataListener) {
        this.mCallToAction = dataListener;
    }

    public void setInstagramListener(ShowFragmentInstagram.InstagramListener instagramListener) {
        this.mInstagramListener = instagramListener;
    }

    private ILoadComplete mLoadComplete;

    /**
     * Called from getHistory after the first page, or the cached fallback, has been handled.
     */
    public void setLoadComplete(ILoadComplete loadComplete) {
        this.mLoadComplete = loadComplete;
    }


}
