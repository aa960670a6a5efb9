/*
 * Shows a fragment's live history as a swipeable pager of cards, built from the JSON items held by
 * the HistoryManager for one atcode. onCreateView reads the arguments, registers the requested
 * event names with the manager and then either requests fresh history or falls back to the cache.
 * filterAndShowHistory, updateVivoPager and the history callbacks all end in
 * createNewVivoPagerAdapter, which fetches atcode settings and replaces the adapter with a new
 * one. Listeners set from outside are stored in fields so that every rebuilt adapter receives
 * them. Swiping past the first page loads older items, and a time listener lets a player move the
 * pager to the item for a playback time.
 */
package com.ralvirix.interactivo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ralvirix.core.HistoryManager;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.image.ShowImageFragment;
import com.ralvirix.interactivo.instagram.ShowFragmentInstagram;
import com.ralvirix.interactivo.photoaction.ShowPhotoActionFragment;
import com.ralvirix.interactivo.polls.ShowPoll2Fragment;
import com.ralvirix.interactivo.post.ShowPost2Fragment;
import com.ralvirix.interactivo.post.ShowPostFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ShowVivoPagerFragment extends BaseFragment{
    public static final String TAG = "com.ralvirix.interactivo.ShowVivoPagerFragment";

    public static final int NUMBER_OF_ITEMS_TO_GET = 10;

    public static final String ALLOWED_COMMANDS = "sh_tweet_action," +
            "poll_sh_results,poll_answered_response,sh_poll,poll_ended,"+
            "sh_poll2,poll_answered_response2,poll_final_response2," +
            "sh_ranking,sh_media_audio";

    /**
     * Callback type for page-change reports carrying a time value.
     */
    public static interface OnPageChangedListener {
        void OnPageChange(long time);
    }

    /**
     * Callback type for a player to report its current time; the implementation returns the pager
     * index it moved to, or -1.
     */
    public static interface OnChangeTimeListener {
        int OnChangeCurrentTime(long time);
    }


    /**
     * Tag filter for history items; an empty list means no tag filtering (see hasTags).
     */
    private ArrayList<String> mTags = new ArrayList<String>();
    protected ShowYoutubeFragment.OnVideoSelectedListener mOnVideoSelectedListener;
    /**
     * Atcode key; it selects the HistoryManager instance and is passed to the adapter and to the
     * exclusion check.
     */
    private String mAtcode;
    protected VivoPager mPager;
    protected VivoPagerAdapter mVivoAdapter;
    protected View mView;
    /**
     * Static, so one dialog reference is shared by every instance of this fragment; dismissing
     * from any instance clears it for all.
     */
    static ProgressDialog mLoadingVivoDialog;
    protected Context mContext;
    protected ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor;
    protected ShowTweetActionFragment.OnTweetActionListener mOnTweetActionListener;
    private boolean mHasLikes;
    protected ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener mOnRecetaDetalleClickListener;
    protected ShowPhotoActionFragment.OnPhotoActionRequestedListener mOnPhotoActionRequestedListener;
    private ShowVideoFragment.OnVideoSelectedAllDataListener mOnUserVideoSelectedAllDataListener;
    protected FragmentInteractivoCard.OnCommentRequestedListener mOnCommentRequestedListener;
    private ShowPostFragment.OnPostSelectedListener mOnPostSelectedListener;
    private ShowPost2Fragment.OnPost2SelectedListener mOnPost2SelectedListener;
    private ShowImageFragment.OnImageSelectedAllDataListener mOnImageSelectedAllDataListener;
    private FragmentInteractivoCard.OnLikeEvent mOnLikeEvent;
    private String mShareLinkMultiAtcode;
    private ShowFragmentInstagram.InstagramListener mInstagramListener;
    private FragmentInteractivoCard.OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;
    /**
     * When non-empty, getHistory loads history for this marker instead of the latest ("now")
     * history.
     */
    private String marker;
    private PagerListener pagerListener;

    ShowPoll2Fragment.OnVoteListener mOnVoteListener;
    ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener;


    /**
     * Id of the history item the pager should land on; each rebuild resolves it to a position with
     * getPositionFromID.
     */
    public String currentHistoryID;
    private HistoryManager mHistoryManager;
    OnPageChangedListener mOnPageChangedListener;

    /**
     * Receives the "id" of the item on each newly selected page.
     */
    public interface OnNewPagerPosition{
        void OnNewPagerPosition(String historyID);
    }
    OnNewPagerPosition mOnNewPagerPosition;

    /**
     * The listener is told each time updateVivoPager handles an incoming event, before the pager
     * is rebuilt.
     */
    public void setPagerListener(PagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    public interface PagerListener{
        void onNewEventReceived();
    };

    public void setOnPopupMenuItemClickListener(FragmentInteractivoCard.OnPopupMenuItemClickListener listener){
        mOnPopupMenuItemClickListener = listener;
    }

    public void setOnPageChangedListener(OnPageChangedListener mListener){
        mOnPageChangedListener = mListener;
    }

    /**
     * Exposes the time listener so a player can drive the pager from its playback position.
     */
    public OnChangeTimeListener getOnChangeTimeListener() {
        return mOnChangeTimeListener;
    }

    /**
     * Offset added to every time reported to mOnChangeTimeListener; at 0 the reported time is used
     * unchanged.
     */
    long markerFrom  =  0;
    OnChangeTimeListener mOnChangeTimeListener = new OnChangeTimeListener() {

        @Override
        public int OnChangeCurrentTime(long currentTime) {
            Log.d("vod", "OnChangeCurrentTime current "+  currentTime);
            // Example: with markerFrom 0 and currentTime 5000, the manager is asked for the
            // element index for 5000.
            long currentTimeModificado = markerFrom + currentTime ;
            // Stays -1 if the manager or pager isn't ready yet, or if the manager returns a
            // negative index.
            int item = -1;

            if (mHistoryManager!=null && mPager!=null){
                item = mHistoryManager.getNextElementIndex(currentTimeModificado);
                if (item>=0){
                    Log.d("vod", "OnChangeCurrentTime item "+  item);
                    // Smooth-scrolls to the item only for a non-negative index, so a miss leaves
                    // the page unchanged.
                    mPager.setCurrentItem(item,true);
                }
            }
            return item;
        }
    };

    @Override
    public void onResume() {
        Log.d("filter", "onResume");
        // Rebuilds the adapter from the cache on every resume, so items that arrived while paused
        // appear.
        filterAndShowHistory();
        super.onResume();
    }

    private ArrayList<String> mCommandsRegistered = new ArrayList<String>();

    /**
     * Records the event name, which later serves both as the server filter and as the local filter
     * in filterAndShowHistory, then hooks the callback to the manager through a Handler tied to
     * the calling thread's looper (the UI thread when called from onCreateView).
     */
    private void registerEvent(String event, HistoryManager.HistoryEventReceivedCallback callback) {
        mCommandsRegistered.add(event);
        mHistoryManager.setEventReceiver(event, new Handler(),callback);
    }

    /**
     * Shared by every registered event: each incoming event rebuilds the pager while keeping the
     * current item id.
     */
    HistoryManager.HistoryEventReceivedCallback defaultCallback = new HistoryManager.HistoryEventReceivedCallback() {
        @Override

        public void onEventReceived(JSONObject jsonObject, int position) {
            Log.d("socketIOTest","UpdateVivoPager");
            updateVivoPager(jsonObject,  position,currentHistoryID);
        }
    };

    private void getHistory() {
        // Marker mode: asks for the marker's history with the registered commands joined as
        // "a,b,c" and shows the result starting at position 0.
        if (marker!=null && !marker.equals("")){
            String commandsString = TextUtils.join(",",mCommandsRegistered);

            mHistoryManager.updateMarkerHistory(marker,commandsString,new HistoryManager.HistoryCallback() {
                @Override
                public void onFinishRequest(JSONArray history) {
                    createNewVivoPagerAdapter(history, 0);
                }
                @Override
                public void onFailureRequest(String message) {
                }
            });
        }else {
            // Live mode: asks for history from "now" with the tag and command lists; failures are
            // ignored and leave the views as they are.
            mHistoryManager.updateHistory("now","",mTags,mCommandsRegistered,new HistoryManager.HistoryCallback() {
                @Override
                public void onFinishRequest(JSONArray history) {
                    // An empty or null result leaves the empty-state view showing; otherwise the
                    // pager is rebuilt from the cache through filterAndShowHistory, not from this
                    // array.
                    if (history != null && history.length() > 0) {
                        Log.d("UPDATEHISTORY",""+history);
                        mView.findViewById(R.id.no_hay_historia).setVisibility(View.GONE);
                        mView.findViewById(R.id.pager_container).setVisibility(View.VISIBLE);
                        filterAndShowHistory();
                    }
                }

                @Override
                public void onFailureRequest(String message) {
                }
            });
        }
    }
    boolean detached = false;

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("lifecycle", "ShowFivoPagerFragment.onDetach");
        // Flag cleared again in onCreateView; the shared static dialog is dismissed so it doesn't
        // outlive the fragment.
        detached = true;
        dismissLoadingVivoDialog();
    }

    public ShowVivoPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // newInstance always stores every key, so values may be null here; getArguments() itself
        // must not be null.
        currentHistoryID = getArguments().getString("historyid");
        mAtcode = getArguments().getString("atcode");
        marker = getArguments().getString("marker");
        mHasLikes = getArguments().getBoolean("likes", false);
        if (getArguments().containsKey("shareLinkMultiAtcode")){
            mShareLinkMultiAtcode = getArguments().getString("shareLinkMultiAtcode");
        }

        // newInstance puts "tags" even when it is null, so the key can exist with a null value;
        // the null check turns that into an empty list, which disables tag filtering.
        if (getArguments().containsKey("tags")){
            mTags = getArguments().getStringArrayList("tags");
            if (mTags ==null){
                mTags = new ArrayList<String>();
            }
        }
        mContext = getActivity();
        detached = false;

        mHistoryManager = HistoryManager.getInstance(mAtcode,mContext);


        String[] events =  getArguments().getStringArray("events");
        // Cleared first so a recreated view doesn't add duplicate names to the command list.
        mCommandsRegistered.clear();
        if (events== null){
            // With no events, no commands are registered, so filterAndShowHistory keeps no items
            // and the pager stays empty.
            events = new String[] {};
        }

        for (String event :events){
            Log.d("Events",event);
            registerEvent(event,defaultCallback);
        }



        try {
            // The view and pager must exist before getHistory, because its callbacks touch mView
            // and mPager.
            initViewPager(inflater, container);

            if (Utilities.isNetworkConnected(mContext)) {
                Log.d("NetworkConnect","YES");
                getHistory();
            }else {
                Log.d("NetworkConnect","NO");
                //Cargar history from cache
                mHistoryManager.getHistoryFromCache();
            }

            setListenerPager();
            return mView;
        } catch (Exception ex) {
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError","ShowVivoPagerFragment",ex);
            return mView;
        }

    }

    /**
     * Subclasses may override this, but they must assign both mView and mPager, which the rest of
     * the class uses.
     */
    protected void initViewPager(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_show_vivo_pager, container, false);
        mPager = (VivoPager) mView.findViewById(R.id.pager);
    }

    protected void setListenerPager() {
        mPager.setOnSwipeOutListener(new VivoPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                Log.d("viewpager",  "inicio");
                // Cargar history previa
                getMoreHistoryAndRefreshPager(mVivoAdapter.getHistoryItems());
            }

            @Override
            public void onSwipeOutAtEnd() {
                Log.d("viewpager",  "fin");
            }
        });

        // setOnPageChangeListener fills the pager's single legacy slot, while the
        // addOnPageChangeListener call below adds to its list, so both listeners receive events.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("History", "onPageSelected " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager states: 0 is idle and 1 is dragging; state 2 (settling) leaves
                // userScroll unchanged.
                switch (state) {
                    case 0:
                        userScroll = false;
                        break;
                    case 1:
                        userScroll = true;
                        break;
                }
            }
        });


        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Reports the new page's item id only when a listener is set and the id is
                // non-empty.
                if (mOnNewPagerPosition!=null){
                    String idFromPosition = getIdFromPosition(position);
                    if (idFromPosition!=null && !idFromPosition.equals("")){
                        mOnNewPagerPosition.OnNewPagerPosition(idFromPosition);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void refreshFragment() {
        filterAndShowHistory();
    }

    /**
     * The dialog is cancelable, so the user can dismiss it with back before the request finishes.
     */
    public void showLoadingVivoDialog(Context context, String message) {
        mLoadingVivoDialog = ProgressDialog.show(context, "", message);
        mLoadingVivoDialog.setCancelable(true);
        Log.d("dialog", "show mLoadingVivoDialog dialog");

    }

    public void dismissLoadingVivoDialog() {
        Log.d("dialog", "mLoadingVivoDialog " + (mLoadingVivoDialog != null));

        // Clearing the field makes repeated calls harmless, such as one from onDetach after a
        // request already dismissed the dialog.
        if (mLoadingVivoDialog != null) {
            Log.d("dialog", "dismiss mLoadingVivoDialog dialog");

            mLoadingVivoDialog.dismiss();
            mLoadingVivoDialog = null;
        }
    }

    /**
     * Guards getMoreHistoryAndRefreshPager so repeated swipes don't start overlapping requests;
     * reset on both success and failure.
     */
    private boolean gettingMoreHistory = false;

    private void getMoreHistoryAndRefreshPager(JSONArray devicehistory) {
        if (gettingMoreHistory){
           return;
        }

        // Asks for items strictly older than the first item: a first item at time 1000 gives 999.
        // An item without "time" reads as 0, which gives -1 and stops the load.
        long nextWhen = devicehistory.optJSONObject(0).optLong("time") - 1;

        if (nextWhen == -1) {
            return;
        }
        // Default position is the last cached index; with a current id, it becomes that id's index
        // in the adapter's items.
        int currentPosition = mHistoryManager.getHistoryFromCache().length() - 1;
        if (currentHistoryID!= null && !currentHistoryID.equals("")){
            currentPosition = getPositionFromID(currentHistoryID, devicehistory);
        }
        Log.d("CurrentItem","Item:  "+currentPosition );
        // Nothing is requested once the manager reports that the oldest history has already been
        // reached.
        if (!mHistoryManager.isLastItemHistory) {
            gettingMoreHistory = true;

            showLoadingVivoDialog(mContext, getString(R.string.loading));

            String commandsString = TextUtils.join(",",mCommandsRegistered);
            final int finalCurrentPosition = currentPosition;
            String when = String.valueOf(nextWhen);
            mHistoryManager.addMoreHistory(when,"",mTags,mCommandsRegistered,new HistoryManager.HistoryCallback() {
                @Override
                public void onFinishRequest(JSONArray history) {
                    if (history!= null && history.length()>0) {
                        // The returned array replaces the adapter's items rather than being
                        // appended.
                        mVivoAdapter.setHistoryItems(history);
                        mVivoAdapter.notifyDataSetChanged();
                        Log.d("CurrentItem","Item:  "+mPager.getCurrentItem() );
                        // Example: 25 items with position 3 selects 22; 5 items with position 9
                        // selects the last index, 4.
                        mPager.setCurrentItem(history.length()>finalCurrentPosition?history.length()-finalCurrentPosition:history.length()-1);
                    }
                    dismissLoadingVivoDialog();
                    gettingMoreHistory = false;
                }
                @Override
                public void onFailureRequest(String message) {
                    dismissLoadingVivoDialog();
                    gettingMoreHistory = false;
                }
            });
        }
    }

    boolean userScroll = false;

    /**
     * If restoring the saved pager state throws, the adapter is rebuilt from the whole cache,
     * unfiltered, at the current id's position.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        try {
            super.onViewStateRestored(savedInstanceState);
        } catch (Exception e) {
            Log.e("ShowVivoPagerFragment", "onViewStateRestored", e);

            JSONArray devicehistory = mHistoryManager.getHistoryFromCache();
            int currentItem = devicehistory.length() - 1;

            if (currentHistoryID != null && !currentHistoryID.equals("")) {
               currentItem = getPositionFromID(currentHistoryID, devicehistory);
            }

            createNewVivoPagerAdapter(devicehistory,currentItem);

        }

    }


    public void updateVivoPager(JSONObject jsonObject, int previousIndex, String currentHistoryID) {
        // Stored first so later rebuilds, swipes and restores use the same target item.
        this.currentHistoryID = currentHistoryID;

        try {
            // getJSONObject throws when "args" is missing, so such an event is only logged; the
            // listener isn't notified and the pager isn't rebuilt.
            JSONObject argsJson = jsonObject.getJSONObject("args");
            // "remember" is only read for logging; it doesn't change what is shown.
            boolean remember = argsJson.optBoolean("remember");

            if (remember){
                Log.d("remember","remember en true");
            }else {
                Log.d("remember","remember no en true");
            }

            // Uses the full cache, not the filtered list built by filterAndShowHistory.
            JSONArray devicehistory= mHistoryManager.getHistoryFromCache();
            int currentPosition = devicehistory.length()-1;

            if (currentHistoryID != null && !currentHistoryID.equals("")){
                 currentPosition= getPositionFromID(currentHistoryID, devicehistory);
            }

            if (pagerListener!=null){
                pagerListener.onNewEventReceived();
            }

            Log.d("updateVivoPager", "currentPosition " +currentPosition);
            createNewVivoPagerAdapter(devicehistory,currentPosition );

        }catch (Exception ex){
            Log.e("updateVivoPager","error",ex);
        }

    }

    private String getIdFromPosition(int position) {

        // Returns null when there is no manager or cache, or when the position is past the end.
        // Positions index the items shown by the adapter, or the cache when there is no adapter.
        if (mHistoryManager!= null){
            JSONArray history = mVivoAdapter != null ? mVivoAdapter.getHistoryItems() : mHistoryManager.getHistoryFromCache();
            if (history != null && position < history.length()){
                JSONObject jsonObject = history.optJSONObject(position);
                return jsonObject.optString("id");
            }
        }

        return null;
    }

    /**
     * Linear scan by "id". Entries that aren't objects or lack an id are logged and skipped. A
     * missing id falls back to the last index, and an empty array gives -1. Callers check
     * historyid for null and empty first.
     */
    private int getPositionFromID(String historyid, JSONArray devicehistory) {

        for (int i = 0; i<devicehistory.length(); i++ ){
            try {
                if (historyid.equals(devicehistory.getJSONObject(i).getString("id"))){
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return devicehistory.length() -1;
    }

    protected void createNewVivoPagerAdapter(final JSONArray history, final int currentPosition) {

        try {
            // An empty history leaves the previous adapter and both views as they were.
            if (isAdded() && history.length()>0) {
                mView.findViewById(R.id.no_hay_historia).setVisibility(View.GONE);
                mView.findViewById(R.id.pager_container).setVisibility(View.VISIBLE);


                // Atcode settings arrive asynchronously; the adapter is built only in the success
                // callback.
                Iamat.getInstance(mContext).getAtcodeInfo(mContext, mAtcode, new Iamat.AtcodeCallback() {
                    @Override
                    public void OnGetAtcodeSuccess(Atcode atcode) {
                        // The fragment may have been removed while the request ran; building then
                        // would use a detached fragment's child manager.
                        if (!isAdded()) {
                            return;
                        }
                        boolean hasComments;
                        // Comments come from the "live" menu's "comments" parameter when that
                        // exists, otherwise from the config's "global_comments"; if neither is
                        // present they are off.
                        if (atcode.menu != null &&
                                atcode.menu.length > 0 &&
                                atcode.getMenu("live") != null &&
                                atcode.getMenu("live").parameters != null && atcode.getMenu("live").parameters.has("comments")) {
                            hasComments = atcode.getMenu("live").parameters.get("comments").getAsBoolean();
                        }else{
                            hasComments = atcode.config != null && atcode.config.has("global_comments") && atcode.config.get("global_comments").getAsBoolean();
                        }

                        //share url from config
                        String shareBaseUrl = "";
                        if(atcode.config != null && atcode.config.has("share_url")){
                            shareBaseUrl = atcode.config.get("share_url").getAsString();
                        }

                        // A new adapter is built on every call, so each listener stored in a field
                        // must be copied onto it here; setters alone only update the adapter
                        // current at that time.
                        mVivoAdapter = new VivoPagerAdapter(mContext, getChildFragmentManager(), history, mAtcode, hasComments, mHasLikes);
                        mVivoAdapter.setShareBaseUrl(shareBaseUrl);


                        mVivoAdapter.setOnVideoSelectedListener(mOnVideoSelectedListener);
                        mVivoAdapter.setOnVoteListener(mOnVoteListener);
                        mVivoAdapter.setOnVoteSMSListener(mOnVoteSMSListener);
                        mVivoAdapter.setTwitterInteractor(mTwitterInteractor);
                        mVivoAdapter.setOnTweetActionListener(mOnTweetActionListener);
                        mVivoAdapter.setOnRecetaDetalleClickListener(mOnRecetaDetalleClickListener);
                        mVivoAdapter.setOnPhotoActionRequestedListener(mOnPhotoActionRequestedListener);
                        mVivoAdapter.setOnUserVideoSelectedAllDataListener(mOnUserVideoSelectedAllDataListener);
                        mVivoAdapter.setOnCommentRequestedListener(mOnCommentRequestedListener);
                        mVivoAdapter.setOnPostSelectedListener(mOnPostSelectedListener);
                        mVivoAdapter.setOnPost2SelectedListener(mOnPost2SelectedListener);
                        mVivoAdapter.setOnImageSelectedAllDataListener(mOnImageSelectedAllDataListener);
                        mVivoAdapter.setOnLikeEvent(mOnLikeEvent);
                        mVivoAdapter.setOnPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
                        mVivoAdapter.setInstagramListener(mInstagramListener);

                        if (mShareLinkMultiAtcode != null && !mShareLinkMultiAtcode.isEmpty()){
                            mVivoAdapter.setShareLinkMultiAtcode(mShareLinkMultiAtcode);
                        }


                        // Order matters: the adapter is attached and told loading finished before
                        // the page is selected.
                        mPager.setAdapter(mVivoAdapter);
                        mVivoAdapter.pagerFinishLoading();
                        mPager.setCurrentItem(currentPosition);
                    }

                    @Override
                    public void OnError(RetrofitError error) {
                    }
                });

            }
        }catch (Exception e){
            Log.e("ShowVivoPager","createNewVivoPagerAdapter.error", e);
        }

    }

    public void filterAndShowHistory(){
        // Does nothing before onCreateView has inflated the view.
        if (mView!=null) {

            // The start position is resolved against the filtered list, after filtering.
            JSONArray devicehistory = mHistoryManager.getHistoryFromCache();


            JSONArray resultJson= new JSONArray();

            for (int i= 0; i<devicehistory.length();i++ ){
                JSONObject historyObj = devicehistory.optJSONObject(i);

                // An item is kept only if its event is a registered command, its tags pass
                // hasTags, and ElementosExcluidos.rechazado doesn't reject its id for this atcode.
                if (historyObj!= null && mCommandsRegistered.contains(historyObj.optString("event"))
                        && hasTags(historyObj.optJSONArray("tags"),mTags) && !ElementosExcluidos.rechazado(mContext,mAtcode,historyObj.optString("id"))){
                    resultJson.put(historyObj);
                }
            }

            // Defaults to the last filtered item; the list holds only kept items, so positions
            // differ from cache positions.
            int currentItem = resultJson.length() - 1;

            if (currentHistoryID != null && !currentHistoryID.equals("")) {
                currentItem = getPositionFromID(currentHistoryID, resultJson);
            }

            createNewVivoPagerAdapter(resultJson, currentItem);
        }

    }

    /**
     * Returns true if the filter is empty, false if the item has no tags, and otherwise true on
     * any shared tag. Example: filter ["a"] and item tags ["b","a"] gives true.
     */
    private boolean hasTags(JSONArray deviceTabs, ArrayList<String> filterTags) {
        if (filterTags.size()==0){
            return true;
        }

        if (deviceTabs == null || deviceTabs.length()==0){
            return false;
        }
        for (int j=0;j<deviceTabs.length();j++){
            if (filterTags.contains(deviceTabs.optString(j))){
                return true;
            }
        }
        return false;
    }



    /**
     * The shorter overloads chain down to the full one with likes false, no share link and no tag
     * filter.
     */
    public static ShowVivoPagerFragment newInstance(String historyid, String atcode, String marker,String [] events) {
        return newInstance(historyid, atcode, marker,events,false);
    }


    public void setOnNewPagerPosition(OnNewPagerPosition mOnNewPagerPosition) {
        this.mOnNewPagerPosition = mOnNewPagerPosition;
    }

    public static ShowVivoPagerFragment newInstance(String historyid, String atcode, String marker,String [] events, boolean hasLikes) {
        return newInstance(historyid, atcode, marker,events,hasLikes,null);
    }

    public static ShowVivoPagerFragment newInstance(String historyid, String atcode, String marker,String [] events, boolean hasLikes, String shareLinkMultiAtcode) {
        return newInstance(historyid, atcode, marker,events,hasLikes,shareLinkMultiAtcode,null);
    }

    /**
     * Stores every key even when null; onCreateView relies on these exact key names.
     */
    public static ShowVivoPagerFragment newInstance(String historyid, String atcode, String marker, String[] events, boolean hasLikes, String shareLinkMultiAtcode, ArrayList<String> tags) {
        ShowVivoPagerFragment fragment = new ShowVivoPagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("tags",tags);
        args.putString("historyid", historyid);
        args.putString("atcode", atcode);
        args.putString("marker", marker);
        args.putStringArray("events", events);
        args.putBoolean("likes", hasLikes);
        args.putString("shareLinkMultiAtcode", shareLinkMultiAtcode);
        fragment.setArguments(args);
        return fragment;
    }

    // Walks up the view hierarchy and toggles touch interception on enclosing ScrollViews
    private void requestDisallowParentInterceptTouchEvent(View view, Boolean isSoft, int exceptionViewId) {
        // Stops at the root, where the parent is no longer a View; isSoft true asks each
        // ScrollView to stop intercepting touches.
        while (view.getParent() != null &&
                view.getParent() instanceof View) {

            // Skips the ScrollView whose direct child carries exceptionViewId, so that one keeps
            // its own interception.
            if (view.getParent() instanceof ScrollView && view.getId() != exceptionViewId) {
                view.getParent().requestDisallowInterceptTouchEvent(isSoft);
            }

            view = (View) view.getParent();
        }
    }

    /**
     * Each setter stores the listener for adapters built later and also forwards it to the current
     * adapter, if one exists.
     */
    public void setOnVideoSelectedListener(ShowYoutubeFragment.OnVideoSelectedListener mOnVideoSelectedListener) {
        this.mOnVideoSelectedListener = mOnVideoSelectedListener;
        if (mVivoAdapter != null){
            mVivoAdapter.setOnVideoSelectedListener(this.mOnVideoSelectedListener);
        }
    }

    public void setOnVoteListener(ShowPoll2Fragment.OnVoteListener mOnVoteListener) {
        this.mOnVoteListener = mOnVoteListener;
        if (mVivoAdapter != null){
            mVivoAdapter.setOnVoteListener(this.mOnVoteListener);
        }
    }

    public void setOnVoteSMSListener(ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener) {
        this.mOnVoteSMSListener = mOnVoteSMSListener;
        if (mVivoAdapter != null){
            mVivoAdapter.setOnVoteSMSListener(this.mOnVoteSMSListener);
        }
    }

    public void setOnRecetaDetalleClickListener(ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener recetaDetalleClickListener) {
        this.mOnRecetaDetalleClickListener = recetaDetalleClickListener;
        if (mVivoAdapter != null){
            mVivoAdapter.setOnRecetaDetalleClickListener(recetaDetalleClickListener);
        }
    }

    public void setOnPhotoActionRequestedListener(ShowPhotoActionFragment.OnPhotoActionRequestedListener listener) {
        this.mOnPhotoActionRequestedListener = listener;
        if (mVivoAdapter != null){
            mVivoAdapter.setOnPhotoActionRequestedListener(listener);
        }
    }

    public void setOnTweetActionListener(ShowTweetActionFragment.OnTweetActionListener listener) {
        this.mOnTweetActionListener = listener;
        if (mVivoAdapter != null){
            mVivoAdapter.setOnTweetActionListener(listener);
        }
    }

    /**
     * Same pattern as the other setters: the field feeds future adapters, and the call updates the
     * live one.
     */
    public void setTwitterInteractor(ShowFeaturedItemFragment.TwitterInteractor twitterInteractor) {
        this.mTwitterInteractor = twitterInteractor;
        if (mVivoAdapter != null){
            mVivoAdapter.setTwitterInteractor(twitterInteractor);

        }
    }

    public void setOnCommentRequestedListener(FragmentInteractivoCard.OnCommentRequestedListener listener) {
        this.mOnCommentRequestedListener = listener;
        if (mVivoAdapter!=null){
            mVivoAdapter.setOnCommentRequestedListener(listener);
        }
    }

    public void setOnUserVideoSelectedAllDataListener(ShowVideoFragment.OnVideoSelectedAllDataListener listener){
        mOnUserVideoSelectedAllDataListener = listener;

        if (mVivoAdapter!=null){
            mVivoAdapter.setOnUserVideoSelectedAllDataListener(listener);
        }
    }

    public void setOnPostSelectedListener(ShowPostFragment.OnPostSelectedListener mOnPostSelectedListener) {
        this.mOnPostSelectedListener = mOnPostSelectedListener;

        if (mVivoAdapter!=null){
            mVivoAdapter.setOnPostSelectedListener(this.mOnPostSelectedListener);
        }
    }


    public void setOnPost2SelectedListener(ShowPost2Fragment.OnPost2SelectedListener mOnPostSelectedListener) {
        this.mOnPost2SelectedListener = mOnPostSelectedListener;

        if (mVivoAdapter!=null){
            mVivoAdapter.setOnPost2SelectedListener(this.mOnPost2SelectedListener);
        }
    }

    public void setOnImageSelectedAllDataListener(ShowImageFragment.OnImageSelectedAllDataListener mOnImageSelectedAllDataListener) {
        this.mOnImageSelectedAllDataListener = mOnImageSelectedAllDataListener;
        if (mVivoAdapter!=null){
            mVivoAdapter.setOnImageSelectedAllDataListener(this.mOnImageSelectedAllDataListener);
        }
    }

    public void setOnLikeEvent(FragmentInteractivoCard.OnLikeEvent mOnLikeEvent) {
        this.mOnLikeEvent = mOnLikeEvent;
        if (mVivoAdapter!=null){
            mVivoAdapter.setOnLikeEvent(this.mOnLikeEvent);
        }
    }

    public void setInstagramListener(ShowFragmentInstagram.InstagramListener mInstagramListener) {
        this.mInstagramListener = mInstagramListener;
        if (mVivoAdapter!=null){
            mVivoAdapter.setInstagramListener(this.mInstagramListener);
        }
    }

    @Override
    public String getFragmentPageName() {
        return "livePage";
    }
}
