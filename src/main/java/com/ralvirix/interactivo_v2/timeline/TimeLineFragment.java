/*
 * Shows a paged, scrollable timeline of history items in a RecyclerView and keeps its item list,
 * pagination cursor and ad banners in step with a TimeLineViewModel. The host configures the
 * fragment through setters and newInstance arguments before its view is created. onCreateView then
 * builds the view model, wires the adapter and scroll listener, and pushes the configuration
 * through loadHistory. Results come back through the DataListener methods, which fill or extend
 * mHistoryItems and re-insert banners. Scrolling near the end asks the view model for the next
 * page, and scrolling also drives the floating date banner.
 */
package com.ralvirix.interactivo_v2.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.appcompat.R;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirix.core.LikeResponse;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.PollVoteSMSListener;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.databinding.FragmentTimeLineBinding;
import com.ralvirix.interactivo_v2.model.AdsConfiguration;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel;
import com.ralvirix.interactivo_v2.viewModel.banner.BannerModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineFragment extends Fragment
        implements TimeLineViewModel.DataListener {

    private static final int TIME_TO_AUTOMATICALLY_DISMISS_ITEM = 3000;

    /**
     * Scans the list from the top and returns the index of the first BannerModel entry, or 0 when
     * the list holds no banner.
     */
    public int getFirstAdsAdded() {
        for (int i = 0; i < mHistoryItems.size(); i++) {
            if(mHistoryItems.get(i).data instanceof BannerModel){
                return i;
            }
        }

        return 0;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public enum LayoutManagerType {
        GRID,
        LINEAR
    }
    //To use the binding data, we need to have an instance of the binding class here.
    FragmentTimeLineBinding binding;
    TimeLineViewModel viewModel;

    ArrayList<HistoryItem> mHistoryItems;
    Context context;
    HistoryAdapter adapter;

    private TimeLineScrollListener timeLineScrollListener;

    /**
     * Load de timeline.
     */
    private LoadListener loadListener;

    RecyclerView.LayoutManager layoutManager;

    private boolean showInfoUser = true;
    public boolean showBtnDenuncia = true;
    public boolean showBtnLike = true;
    public boolean showBtnDislike = true;
    public boolean showBtnComment = true;
    public boolean showBtnShare = true;
    /* Flag to insert banners or not in the history */
    public boolean insertBanner = false;


    private Locale locale;
    /**
     * Used to pagination
     */
    /*Last timeStamp*/
    long mLastTime = -1;
    String atcode;
    /*Total Items for page*/
    int pageSize;
    ArrayList<String> tags, events;
    String rooms;

    Callback mCallback;
    TweetActionCallback mTweetActionCallback;
    FeaturedItemCallback mFeaturedItemCallback;
    PollVoteSMSListener pollVoteSMSListener;

    /* Ads configuration */
    AdsConfiguration adsConfiguration;

    /**
     * Packs the filter and paging settings into the fragment arguments. loadArguments reads them
     * back in onCreateView, so they survive the fragment being recreated.
     */
    public static TimeLineFragment newInstance(String atcode,
                                               int pageSize,
                                               String room,
                                               ArrayList<String> tags,
                                               ArrayList<String> events) {
        TimeLineFragment f = new TimeLineFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putInt("pageSize", pageSize);
        args.putStringArrayList("tags", tags);
        args.putStringArrayList("events", events);
        args.putString("room", room);
        f.setArguments(args);
        return f;
    }

    /**
     * Only takes effect if called before onCreateView, because setupRecyclerView installs whatever
     * manager is stored at that moment. A grid manager still gets paging, since GridLayoutManager
     * is a subclass of LinearLayoutManager.
     */
    public void setLayoutManagerType(LayoutManagerType type, int spanCount) {
        if (type == LayoutManagerType.GRID)
            this.layoutManager = new GridLayoutManager(getContext(), spanCount);
        else
            this.layoutManager = new LinearLayoutManager(getContext());
    }

    private TimeLineViewModel.HistoryListener historyListener;

    /**
     * Fills in defaults after loadArguments. Empty or missing tags become a new empty list, and a
     * null room becomes an empty string. Empty or missing events become the fixed list of
     * seventeen event names below.
     */
    private void setupDefaultConfiguration() {
        //Filtros por defecto
        if (tags == null || tags.size() == 0) {
            tags = new ArrayList<>();
        }

        if (events == null || events.size() == 0) {
            events = new ArrayList<>();

            events.add("sh_text_command");
            events.add("sh_img");
            events.add("sh_media");
            events.add("sh_media_audio");
            events.add("sh_tweet_action");
            events.add("poll_final_response2");
            events.add("sh_poll2");
            events.add("poll_answered_response2");
            events.add("sh_post");
            events.add("sh_post2");
            events.add("sh_featured_item");
            events.add("sh_ad_img_link");
            events.add("sh_ad_img_store");
            events.add("sh_card_deeplink");
            events.add("sh_ranking");
            events.add("sh_featured_instagram");
            events.add("sh_html");
        }

        if (rooms == null || rooms.isEmpty()) {
            rooms = "";
        }
    }

    /**
     * Overwrites whatever setTags, setEvents, setRooms or setPageSize stored earlier, so those
     * setters only matter for later reloads. pageSize falls back to 100 when the key is absent.
     */
    private void loadArguments() {
        tags = getArguments().getStringArrayList("tags");
        events = getArguments().getStringArrayList("events");
        atcode = getArguments().getString("atcode");
        rooms = getArguments().getString("room");
        pageSize = getArguments().getInt("pageSize", 100);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle arg2) {

        //This is how we use the Data binding utility class to inflate the XML layout.
        //Now this binding object contains all the views with ids that we defined in our layout.
        binding = FragmentTimeLineBinding.inflate(inflater, container, false);

        // Arguments and defaults must be settled before the view model is built and loadHistory
        // pushes them into it.
        loadArguments();

        context = getActivity();
        // A fresh list is created for every view. It is handed to an adapter supplied earlier so
        // both start from the same empty list.
        mHistoryItems = new ArrayList<>();
        if (adapter != null)
            adapter.setHistory(mHistoryItems);
        setupDefaultConfiguration();
        // The fragment passes itself as the view model's DataListener, so onLoadComplete and
        // onLoadMore below receive the loaded pages.
        viewModel = new TimeLineViewModel(atcode, context, this);
        viewModel.setHistoryListener(historyListener);

        //Bind the viewModel object to the binding.
        binding.setViewModel(viewModel);

        Log.d("lifeCycle", "TimeLine.CreateView");
        // The adapter and layout manager are attached before loading starts, so onLoadComplete can
        // find the adapter on the RecyclerView.
        setupRecyclerView(binding.historyRecyler);

        loadHistory();
        // A host-supplied empty-state view replaces any children of noDataLayout. It is only
        // applied if it was set before the view was created.
        if (placeHolderEmptyData != null) {
            View topView = placeHolderEmptyData;

            binding.noDataLayout.removeAllViews();
            binding.noDataLayout.addView(topView);
        }

        return binding.getRoot();
    }

    private View placeHolderEmptyData;

    public void setPlaceHolderEmptyData(View placeHolderEmptyData) {
        this.placeHolderEmptyData = placeHolderEmptyData;
    }

    public void setTimeLineScrollListener(TimeLineScrollListener timeLineScrollListener) {
        this.timeLineScrollListener = timeLineScrollListener;
    }

    /**
     * Passes the current configuration to the view model and loads the history
     */
    private void loadHistory() {
        // Each call copies the fragment's current flags and filters into the view model. Values
        // changed through setters after onCreateView therefore apply on the next reloadHistory.
        viewModel.setShowInfoUser(showInfoUser);
        viewModel.setShowBtnComment(showBtnComment);
        viewModel.setShowBtnDenuncia(showBtnDenuncia);
        viewModel.setShowBtnDislike(showBtnDislike);
        viewModel.setShowBtnLike(showBtnLike);
        viewModel.setShowBtnShare(showBtnShare);

        // The "now" timestamp makes the first request start from the newest items. Later pages use
        // mLastTime instead.
        viewModel.setTimeStamp("now");

        viewModel.setRooms(rooms);

        viewModel.setTags(tags);
        viewModel.setEvents(events);
        viewModel.setPageSize(pageSize);
        viewModel.setInsertBanner(insertBanner);
        viewModel.setLocale(locale);
        viewModel.setAdsConfiguration(adsConfiguration);

        viewModel.loadHistory();
    }

    /**
     * The item count at the last completed page load. The scroll listener keeps the loading flag
     * set until the adapter's count grows past this value.
     */
    private int previousTotal = 0;

    public void reloadHistory() {
        // Resetting to 0 lets the first page of the reload count as new, so the loading flag can
        // clear again.
        previousTotal = 0;
        loadHistory();
    }

    public void reloadHistory(boolean resetHistory) {
        if (resetHistory) {
            // The list is cleared in place rather than replaced, so an adapter that shares this
            // list sees it empty at once.
            mHistoryItems.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        previousTotal = 0;
        loadHistory();
    }

    /**
     * Turns one raw event JSON string into a history item and merges it at the top of the list.
     * The string needs an "args" object; without a "history" key inside it, nothing is added.
     */
    public void addItem(String event) {

        previousTotal = 0;
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(event, JsonObject.class);

        JsonObject args = jsonObject.getAsJsonObject("args");

        // Example: {"event":"sh_img","args":{"history":{"id":"a","time":5}}} becomes
        // {"event":"sh_img","id":"a","time":5,"data":{...the whole args...}}. Each field of
        // history is lifted to the top level.
        JsonObject dataJSON = new JsonObject();
        dataJSON.add("event", jsonObject.get("event"));

        if (args.has("history")) {
            JsonObject history = args.getAsJsonObject("history");

            for (Map.Entry<String, JsonElement> entry : history.entrySet()) {
                dataJSON.add(entry.getKey().toString(), entry.getValue());
            }

            dataJSON.add("data", args);

            JSONArray jsonArray = new JSONArray();

            // Gson's tree is serialized to text so org.json can parse it. The view model's
            // convertJsonArray works on an org.json JSONArray, here holding one element.
            String dataJsonString = dataJSON + "";

            try {
                jsonArray.put(new JSONObject(dataJsonString));
                // The true flag is passed through unchanged to convertJsonArray. The resulting
                // list goes to the private addItem, which skips duplicates and re-inserts banners.
                addItem(viewModel.convertJsonArray(jsonArray, true));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout manager is kept for the next view (the section shown again from the back stack)
     * and serves one list at a time, so the old list lets go of it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.historyRecyler.setLayoutManager(null);
    }

    public void setAdapter(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Starts a 700 ms fade to transparent, which onLoadComplete reverses once the first page is
     * shown. The adapter receives the callbacks, access code and context before it is attached.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        hideFadeOut(recyclerView, 700);

        if (adapter != null) {
            adapter.setCallback(mCallback);
            adapter.setCallbackTweetAction(mTweetActionCallback);
            adapter.setCallbackFeaturedItem(mFeaturedItemCallback);
            adapter.setPollVoteSMSListener(pollVoteSMSListener);
            adapter.setAtcode(atcode);
            adapter.setContext(getActivity());

            recyclerView.setAdapter(adapter);
        }

        // Falls back to a vertical linear list when setLayoutManagerType was not called. The same
        // manager object is reused on later views.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state clears isScrolling, and this is the only place the date
                // banner is asked to hide.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    hideBannerTime();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isScrolling = true;
                visibleItemCount = recyclerView.getChildCount();


                // Paging depends on findFirstVisibleItemPosition, which only LinearLayoutManager
                // and its subclasses provide.
                if (layoutManager instanceof LinearLayoutManager) {

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    totalItemCount = recyclerView.getAdapter().getItemCount();

                    // The scroll listener is notified only when the top visible position actually
                    // changes, not on every scroll pixel.
                    if (firstVisibleItem != linearLayoutManager.findFirstVisibleItemPosition()) {
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                        Log.d("Scroll", "History.firstVisibleItem: " + firstVisibleItem);

                        getFirstItemVisible();
                    }

                    // A page counts as arrived once the adapter holds more items than at the last
                    // check. The new total becomes the baseline for the next page.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }

                    Log.d("Scroll", "firstVisibleItem: " + firstVisibleItem + " visibleItemCount: " +
                            visibleItemCount + " totalItemCount: " + totalItemCount + " previousTotal: " +
                            previousTotal);

                    Log.d("Scroll", "totalItemCount: "
                            + totalItemCount + " "
                            + "-visibleItemCount: " + visibleItemCount
                            + " -firstVisibleItem: " + firstVisibleItem
                            + " -visibleThreshold: " + visibleThreshold);

                    // Near the end of the list: request the next page
                    if (!loading && ((totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold))) {

                        viewModel.addMoreItems(mLastTime);

                        Log.d("TraerMas", "totalItemCount: "
                                + totalItemCount + " "
                                + "-visibleItemCount: " + visibleItemCount
                                + " -firstVisibleItem: " + firstVisibleItem
                                + " -visibleThreshold: " + visibleThreshold);

                        loading = true;
                    }
                }
            }
        });


    }

    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Number of remaining items below the visible ones at which the next page is requested.
     */
    private int visibleThreshold = 3;
    /**
     * Starts true so no page is requested before the first load has put items in the adapter.
     */
    private boolean loading = true;
    private boolean isScrolling = false;


    /**
     * Llamar al listener para actualizar el date banner si es necessario
     */
    private void getFirstItemVisible() {
        // Skips RecyclerView.NO_POSITION (-1). It relies on adapter positions matching indexes in
        // mHistoryItems, banners included.
        if (firstVisibleItem > -1) {
            if (mHistoryItems != null) {
                if (mHistoryItems.size() > 0) {
                    HistoryItem item = mHistoryItems.get(firstVisibleItem);

                    if (timeLineScrollListener != null) {
                        timeLineScrollListener.onFirstItemVisible(item, firstVisibleItem);
                    }
                }
            }
        }
    }


    /**
     * Always updates the shown time in the view model. The 500 ms slide-in only runs when the
     * container is not already visible. Animation errors are caught and only printed.
     */
    public void showBannerTime(long time) {
        viewModel.setTimeHistory(time);

        if (binding.dateContainer.getVisibility() != View.VISIBLE) {
            try {
                Animation animationSlide = AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_in_top);
                animationSlide.setDuration(500);
                binding.dateContainer.setAnimation(animationSlide);
                binding.dateContainer.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The scroll state is checked when the hide is scheduled, not when it runs. The container
     * fades out 2000 ms later even if scrolling restarted in between. If the animation fails, the
     * container is still set to GONE.
     */
    private void hideBannerTime() {
        if (binding.dateContainer.getVisibility() == View.VISIBLE) {
            if (!isScrolling) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_out);
                            animation.setDuration(500);
                            binding.dateContainer.setAnimation(animation);
                            binding.dateContainer.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            binding.dateContainer.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        }
    }

    public void setAdsConfiguration(AdsConfiguration adsConfiguration) {
        this.adsConfiguration = adsConfiguration;
    }

    public void setInsertBanner(boolean insertBanner) {
        this.insertBanner = insertBanner;
    }

    public void setShowInfoUser(boolean showInfoUser) {
        this.showInfoUser = showInfoUser;
    }

    public void setShowBtnDenuncia(boolean showBtnDenuncia) {
        this.showBtnDenuncia = showBtnDenuncia;
    }

    public void setShowBtnLike(boolean showBtnLike) {
        this.showBtnLike = showBtnLike;
    }

    public void setShowBtnDislike(boolean showBtnDislike) {
        this.showBtnDislike = showBtnDislike;
    }

    public void setShowBtnComment(boolean showBtnComment) {
        this.showBtnComment = showBtnComment;
    }

    public void setShowBtnShare(boolean showBtnShare) {
        this.showBtnShare = showBtnShare;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setEvents(ArrayList<String> events) {
        this.events = events;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void setTweetActionCallback(TweetActionCallback mTweetActionCallback) {
        this.mTweetActionCallback = mTweetActionCallback;
    }

    public void setFeaturedItemCallback(FeaturedItemCallback mFeaturedItemCallback) {
        this.mFeaturedItemCallback = mFeaturedItemCallback;
    }


    public void setPollVoteSMSListener(PollVoteSMSListener pollVoteSMSListener) {
        this.pollVoteSMSListener = pollVoteSMSListener;
    }

    /**
     * Removes only the first item with a matching id. The loop breaks right after removal, because
     * continuing a for-each over a list changed inside it would throw
     * ConcurrentModificationException.
     */
    public void removeItem(String id) {
        if (mHistoryItems != null) {
            for (HistoryItem item : mHistoryItems) {
                if (item.id.equals(id)) {
                    mHistoryItems.remove(item);

                    binding.historyRecyler.getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onNoMoreItem(boolean noMoreItems) {
        // Si NoMoreItem es true no se deberian mas pedir más items
    }

    /**
     * Handles the first page. If the adapter already shows items, the page is merged at the top.
     * Otherwise it replaces the list, gets banners, and sets the date banner and paging cursor.
     * The load listener is told in every case, even when the list or adapter is null.
     */
    @Override
    public void onLoadComplete(ArrayList<HistoryItem> historyItems, boolean useCoreController) {
        if (historyItems != null) {
            // The adapter is read back from the RecyclerView. It is null if none was supplied
            // through setAdapter before the view was created.
            adapter = (HistoryAdapter) binding.historyRecyler.getAdapter();

            if (adapter != null) {
                if (adapter.getItemCount() > 0) {
                    addItem(historyItems);
                } else {
                    mHistoryItems = new ArrayList<>();
                    mHistoryItems.addAll(historyItems);
                    // Banners are inserted before the list is handed to the adapter, so the first
                    // layout already includes them.
                    reorganizeAds();

                    adapter.setHistory(mHistoryItems);

                    if (historyItems.size() > 0) {
                        // The date banner starts at the first item's time. The last item's time
                        // becomes the cursor that addMoreItems receives on the next page request.
                        showBannerTime(historyItems.get(0).time);
                        /*Ultimo valor, para paginar*/
                        mLastTime = historyItems.get(historyItems.size() - 1).time;
                    }

                    showFadeIn(binding.historyRecyler, 700);

                    adapter.notifyDataSetChanged();
                }
            }
        }

        if (loadListener != null)
            loadListener.onLoadComplete();
    }

    /**
     * The parameter shadows the field, so the field is reached through this. Each new item is
     * inserted at index 0, so the incoming order is reversed: [a, b] ends with b above a. New
     * items start with zero counts and a "dislike" state.
     */
    private void addItem(ArrayList<HistoryItem> mHistoryItems) {
        for (HistoryItem item : mHistoryItems) {
            if (!existItem(item)) {
                item.like = new LikeResponse.Like(item.id, 0, 0, "dislike");
                this.mHistoryItems.add(0, item);
            }
        }

        reorganizeAds();

        adapter.notifyDataSetChanged();
    }

    /**
     * Removes through the iterator, which is the only way to delete during iteration without
     * ConcurrentModificationException. The view model's ad count is reset so reorganizeAds can
     * count from zero.
     */
    private void removeAllAds(){
        Iterator<HistoryItem> iterator = mHistoryItems.iterator();

        while (iterator.hasNext()){
            if( iterator.next().data instanceof  BannerModel){
                iterator.remove();
            }
        }

        viewModel.resetCantAdsAdded();
    }

    /**
     * Rebuilds the banner layout from scratch when ads are enabled. It strips old banners and
     * optionally puts a 320x50 banner first, timestamped now. It then adds a 320x250 banner after
     * every frequency-th item, timestamped with that item.
     */
    private void reorganizeAds() {
        if (adsConfiguration != null) {
            if (adsConfiguration.enabled) {
                removeAllAds();

                ArrayList<HistoryItem> temp = new ArrayList<>();

                if (adsConfiguration.showFirst) {
                    temp.add(viewModel.generateBanner(System.currentTimeMillis(), "320x50", adsConfiguration.firstDFP));
                    viewModel.plusCantAdsAdded();
                }

                // Example: frequency 3 and 7 items give banners after items 3 and 6. A frequency
                // of 0 or less adds no banners inside the list. Because newIndex is i + 1, it is
                // always above 0.
                for (int i = 0; i < mHistoryItems.size(); i++) {
                    temp.add(mHistoryItems.get(i));

                    int newIndex = i + 1;
                    if (newIndex > 0) {
                        if (adsConfiguration.frequency > 0)
                            if (newIndex % adsConfiguration.frequency == 0) {
                                temp.add(viewModel.generateBanner(mHistoryItems.get(i).time, "320x250", adsConfiguration.idDFP));
                                viewModel.plusCantAdsAdded();
                            }
                    }
                }

                // The list is refilled in place rather than replaced, so an adapter holding this
                // same list stays in step.
                mHistoryItems.clear();
                mHistoryItems.addAll(temp);
            }
        }
    }


    /**
     * Only the first item with the same id is considered. With the same event it counts as
     * present. With a different event the old entry is removed and false is returned, so the
     * caller inserts the new version at the top. The loop returns right after removal, which
     * avoids a ConcurrentModificationException.
     */
    private boolean existItem(HistoryItem item) {
        for (HistoryItem e : mHistoryItems) {
            if (e.id.equals(item.id)) {
                if (e.event.equals(item.event)) {
                    return true;
                } else {
                    mHistoryItems.remove(e);
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Appends a page at the bottom and then rebuilds the banners across the whole list. The last
     * item's time becomes the cursor for the following request.
     */
    @Override
    public void onLoadMore(ArrayList<HistoryItem> historyItems) {
        // Metodo invocado cuando se carga mas cantidad de items que al inicio

        mHistoryItems.addAll(historyItems);

        reorganizeAds();

        /*Ultimo valor, para paginar*/
        mLastTime = historyItems.get(historyItems.size() - 1).time;

        binding.historyRecyler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Told after each first-page load completes, whether or not items arrived.
     */
    public interface LoadListener {
        void onLoadComplete();
    }

    /**
     * Receives the item at the top of the viewport and its index whenever that index changes while
     * scrolling.
     */
    public interface TimeLineScrollListener {
        void onFirstItemVisible(HistoryItem historyItem, int firstVisibleItem);
    }

    /* Usado para mover directamente a la primera posicion */
    public void goToFirstPosition() {
        if (binding.historyRecyler != null) {
            binding.historyRecyler.scrollToPosition(0);
        }
    }

    /**
     * The listener is kept for onCreateView and also forwarded at once when a view model already
     * exists, so it works whether it is set before or after the view is created.
     */
    public void setHistoryListener(TimeLineViewModel.HistoryListener historyListener) {
        this.historyListener = historyListener;

        if (viewModel != null)
            viewModel.setHistoryListener(historyListener);
    }


    /**
     * Animacion para mostrar recyclerView
     */
    public static void showFadeIn(View v, long time) {
        // Sets a listener on the view's ViewPropertyAnimator. That replaces any listener from an
        // earlier animation on the same view.
        v.animate().alpha(1f).setDuration(time).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }

    /**
     * Animacion para ocultar recyclerView
     */
    public static void hideFadeOut(View v, long time) {
        // Animates alpha to 0 without changing visibility, so the view stays in the layout while
        // transparent.
        v.animate().alpha(0f).setDuration(time).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);

            }
        });
    }

    /**
     * Stored only. It reaches the view model on the next loadHistory call.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
