/*
 * Loads timeline history for one atcode through HistoryManager, turns each JSON entry into a typed
 * HistoryItem, and hands the filtered list to a DataListener, while exposing data-binding
 * observables for loading, paging progress, emptiness and the formatted history date. A load
 * starts with loadHistory, loadHistoryById or addMoreItems, and its callback converts the array
 * with convertJsonArray, which picks a Gson type per event in getTypeGeneric and drops entries
 * that includeItem rejects. Depending on the like and comment flags, the list goes straight to the
 * listener or first through LikesHistoryController and CommentHistoryController, whose callbacks
 * deliver it. A failed first load falls back to the HistoryManager cache, and featured-item and
 * Instagram subsets also go to an optional HistoryListener. Filters and display flags must be set
 * before a load, because they are read when the request is built and when items are converted.
 */
package com.ralvirix.interactivo_v2.viewModel;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralvirix.core.HistoryManager;
import com.ralvirix.interactivo_v2.CommentHistoryController;
import com.ralvirix.interactivo_v2.ElementosExcluidos;
import com.ralvirix.interactivo_v2.LikesHistoryController;
import com.ralvirix.interactivo_v2.model.AdsConfiguration;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.ads.AdsModel;
import com.ralvirix.interactivo_v2.viewModel.audio.AudioModel;
import com.ralvirix.interactivo_v2.viewModel.banner.BannerModel;
import com.ralvirix.interactivo_v2.viewModel.deeplink.DeeplinkModel;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemModel;
import com.ralvirix.interactivo_v2.viewModel.html.HtmlModel;
import com.ralvirix.interactivo_v2.viewModel.image.ImageModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramModel;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;
import com.ralvirix.interactivo_v2.viewModel.post.PostModel;
import com.ralvirix.interactivo_v2.viewModel.post2.Post2Model;
import com.ralvirix.interactivo_v2.viewModel.ranking.RankingModel;
import com.ralvirix.interactivo_v2.viewModel.text.TextModel;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionModel;
import com.ralvirix.interactivo_v2.viewModel.video.VideoModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeModel;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLineViewModel {

    /**
     * The display flags below are copied onto every item that convertJsonArray accepts;
     * showBtnLike and showBtnComment also decide which callback delivers a loaded list.
     */
    private boolean showInfoUser;
    public boolean showBtnDenuncia;
    public boolean showBtnLike;
    public boolean showBtnDislike;
    public boolean showBtnComment;
    public boolean showBtnShare;
    /**
     * Stored for callers only; the loading code in this class never reads insertBanner.
     */
    public boolean insertBanner;
    private Locale locale;
    /**
     * Ad count kept for callers through plusCantAdsAdded and resetCantAdsAdded; the loading code
     * here neither reads nor changes it.
     */
    private int cantAdsAdded = 0;
    /**
     * Running total of items accepted by convertJsonArray across every call; it grows with each
     * page and nothing here resets it.
     */
    private int totalHistoryItems = 0;
    /**
     * Stored through setAdsConfiguration but not read by any method in this class.
     */
    private AdsConfiguration adsConfiguration;

    public int getCantAdsAdded() {
        return cantAdsAdded;
    }

    public void plusCantAdsAdded() {
        this.cantAdsAdded++;
    }

    public void resetCantAdsAdded() {
        this.cantAdsAdded = 0;
    }

    /**
     * Receives the featured-item and Instagram subsets of each converted page, so a caller can
     * refresh their status apart from the main list.
     */
    public interface HistoryListener {
        void updateTweetsStatus(ArrayList<HistoryItem<FeaturedItemModel>> items);

        void updateInstagramStatus(ArrayList<HistoryItem<InstagramModel>> items);
    }

    /**
     * Tag filter used by hasTags; an empty list accepts every item, and it must be non-null before
     * any items are converted.
     */
    List<String> tags;

    String timeStamp;
    HistoryManager historyManager;
    String atcode;
    int pageSize;
    /**
     * Event names that includeItem accepts; an item whose event is not listed is dropped even when
     * getTypeGeneric knows its type.
     */
    List<String> events;
    String rooms;
    Context context;
    /**
     * Visibility of the paging spinner, driven only by addMoreItems.
     */
    public  ObservableInt showProgress;
    /**
     * Visibility of the initial loader; starts VISIBLE and becomes GONE when a full load, a by-id
     * load or a cache read ends.
     */
    public  ObservableInt showLoading;
    public  ObservableField<Boolean> isEmptyData;
    public  ObservableField<String> historyTime;


    DataListener dataListener;
    HistoryListener historyListener;

    protected LikesHistoryController likesController;
    protected CommentHistoryController commentController;

    /**
     * Leaves every collaborator and observable null; only the three-argument constructor prepares
     * the object for loading.
     */
    public TimeLineViewModel() {

    }

    public TimeLineViewModel(String atcode, Context context, DataListener dataListener) {

        this.atcode = atcode;
        this.context = context;
        this.dataListener = dataListener;
        // Both controllers get the context here, but they get the atcode only just before each
        // execute call.
        likesController = new LikesHistoryController();
        likesController.setContext(context);
        commentController = new CommentHistoryController();
        commentController.setContext(context);

        // The manager, obtained for this atcode and context, performs the requests, keeps the page
        // size and serves the cache used after a failed load.
        historyManager = HistoryManager.getInstance(atcode, context);

        // The view starts with the loader shown and the paging spinner hidden, so it looks busy
        // until the first load finishes.
        this.showProgress = new ObservableInt(View.GONE);
        this.showLoading = new ObservableInt(View.VISIBLE);
        this.isEmptyData = new ObservableField<>(false);
        this.historyTime = new ObservableField<>("");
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

    /**
     * Only a positive time updates historyTime, formatted as a long date with no time of day; 0 or
     * a negative value leaves the previous text unchanged.
     */
    public void setTimeHistory(long time) {
        Log.d("TimelineViewModel", "set history time: " + time);
        if (time > 0) {
            Date date = new Date(time);


            // The locale from setLocale wins; when none has been set, the JVM default locale
            // decides the long date style.
            DateFormat dateFormat = locale != null ?
                    DateFormat.getDateInstance(DateFormat.LONG, locale) :
                    DateFormat.getDateInstance(DateFormat.LONG);

            String text = dateFormat.format(date);


            historyTime.set(text);
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setShowBtnShare(boolean showBtnShare) {
        this.showBtnShare = showBtnShare;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setEvents(List<String> events) {
        this.events = events;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
    public void setInsertBanner(boolean insertBanner) {
        this.insertBanner = insertBanner;
    }

    public void setAdsConfiguration(AdsConfiguration adsConfiguration) {
        this.adsConfiguration = adsConfiguration;
    }

    public void loadHistory() {

        // The page size is pushed to the manager on every call, so a change made through
        // setPageSize takes effect at the next load.
        historyManager.setPageSize(pageSize);
        showLoading.set(View.VISIBLE);
        // timeStamp, rooms, tags and events are passed as they stand at this moment, so setters
        // called later only affect later loads.
        historyManager.updateHistory(timeStamp, rooms, tags, events, new HistoryManager.HistoryCallback() {
            @Override
            public void onFinishRequest(JSONArray array) {
                // A null array and an empty array both count as no data and take the else branch.
                if (array != null && array.length() > 0) {

                    TimeLineViewModel.this.isEmptyData.set(false);
                    ArrayList<HistoryItem> history = convertJsonArray(array, false);

                    // When neither likes nor comments are shown, the list is delivered at once.
                    // When likes are shown, delivery waits until the likes controller calls back
                    // with the enriched list. With comments alone, it waits for the counts.
                    if(!showBtnComment && !showBtnLike && dataListener != null)
                        dataListener.onLoadComplete(history, false);

                    if (showBtnLike) {
                        // The controllers are created once and reused for every load, so the
                        // atcode is set again before each execute.
                        likesController.setAtcode(atcode);
                        likesController.execute(history, new LikesHistoryController.LikesControllerListener() {

                            @Override
                            public void onLikesLoaded(ArrayList<HistoryItem> history) {
                                if(dataListener != null)
                                    dataListener.onLoadComplete(history, false);
                            }

                        });
                    }

                    if (showBtnComment) {
                        commentController.setAtcode(atcode);
                        commentController.execute(history, new CommentHistoryController.CommentControllerListener() {
                            @Override
                            public void onCommentsLoaded(ArrayList<HistoryItem> commentHistory) {
                                if(!showBtnLike && dataListener != null)
                                    dataListener.onLoadComplete(commentHistory, false);
                            }
                        });
                    }

                    // The subsets are taken from the list as converted, not from the controllers'
                    // callbacks, and are sent once for each non-empty result.
                    if (historyListener != null) {

                        ArrayList<HistoryItem<FeaturedItemModel>> tweets = getTweets(history);
                        historyListener.updateTweetsStatus(tweets);
                        ArrayList<HistoryItem<InstagramModel>> instagrams = getInstagrams(history);
                        historyListener.updateInstagramStatus(instagrams);

                    }
                } else {
                    // No data is reported as a null list with empty set to true, after isEmptyData
                    // turns true.
                    TimeLineViewModel.this.isEmptyData.set(true);
                    dataListener.onLoadComplete(null, true);
                }
                // The loader is hidden after either branch; after a failed request,
                // loadHistoryFromCache hides it instead.
                showLoading.set(View.GONE);
            }

            @Override
            public void onFailureRequest(String error) {
                // A failed first load is never reported to the listener; the cached history is
                // shown in its place.
                loadHistoryFromCache();
            }
        });

    }

    /**
     * Runs the manager's cached array through the same conversion and delivery path as a network
     * result; an empty cache only sets isEmptyData to true and does not call the listener.
     */
    private void loadHistoryFromCache() {
        JSONArray array = historyManager.getHistoryFromCache();
        if (array.length() > 0) {
            ArrayList<HistoryItem> history = convertJsonArray(array, false);
            if(!showBtnComment && !showBtnLike && dataListener != null)
                dataListener.onLoadComplete(history, false);

            if (showBtnLike) {
                likesController.setAtcode(atcode);
                likesController.execute(history, new LikesHistoryController.LikesControllerListener() {
                    @Override
                    public void onLikesLoaded(ArrayList<HistoryItem> history) {
                       if(dataListener != null) {
                           dataListener.onLoadComplete(history, false);
                       }
                    }
                });
            }

            if (showBtnComment) {
                commentController.setAtcode(atcode);
                commentController.execute(history, new CommentHistoryController.CommentControllerListener() {
                    @Override
                    public void onCommentsLoaded(ArrayList<HistoryItem> commentHistory) {
                        if(!showBtnLike && dataListener != null)
                            dataListener.onLoadComplete(commentHistory, false);
                    }
                });
            }
            if (historyListener != null) {

                ArrayList<HistoryItem<FeaturedItemModel>> tweets = getTweets(history);
                historyListener.updateTweetsStatus(tweets);
                ArrayList<HistoryItem<InstagramModel>> instagrams = getInstagrams(history);
                historyListener.updateInstagramStatus(instagrams);

            }
            // Here isEmptyData is set after delivery, whereas the network path sets it before
            // converting.
            TimeLineViewModel.this.isEmptyData.set(false);
        } else
            TimeLineViewModel.this.isEmptyData.set(true);
        showLoading.set(View.GONE);
    }

    /**
     * Shows the cached history first and then requests the single entry, so a listener can get
     * onLoadComplete twice, once from the cache and once from the reply; a failed request reads
     * the cache a second time.
     */
    public void loadHistoryById(String historyId) {
        loadHistoryFromCache();

        historyManager.getHistoryById(historyId, new HistoryManager.HistoryCallback() {
            @Override
            public void onFinishRequest(JSONArray array) {

                if (array != null && array.length() > 0) {

                    TimeLineViewModel.this.isEmptyData.set(false);
                    ArrayList<HistoryItem> history = convertJsonArray(array, false);
                    if(!showBtnComment && !showBtnLike && dataListener != null)
                        dataListener.onLoadComplete(history, false);

                    if (showBtnLike) {
                        likesController.setAtcode(atcode);
                        likesController.execute(history, new LikesHistoryController.LikesControllerListener() {

                            @Override
                            public void onLikesLoaded(ArrayList<HistoryItem> history) {
                                if(dataListener != null)
                                    dataListener.onLoadComplete(history, false);
                            }

                        });
                    }

                    if (showBtnComment) {
                        commentController.setAtcode(atcode);
                        commentController.execute(history, new CommentHistoryController.CommentControllerListener() {
                            @Override
                            public void onCommentsLoaded(ArrayList<HistoryItem> commentHistory) {
                                if(!showBtnLike && dataListener != null)
                                    dataListener.onLoadComplete(commentHistory, false);
                            }
                        });
                    }

                    if (historyListener != null) {

                        ArrayList<HistoryItem<FeaturedItemModel>> tweets = getTweets(history);
                        historyListener.updateTweetsStatus(tweets);
                        ArrayList<HistoryItem<InstagramModel>> instagrams = getInstagrams(history);
                        historyListener.updateInstagramStatus(instagrams);

                    }

                } else {
                    // An empty reply reports an empty state even when the cache read just before
                    // delivered items.
                    TimeLineViewModel.this.isEmptyData.set(true);
                    dataListener.onLoadComplete(null, true);
                }
                showLoading.set(View.GONE);
            }

            @Override
            public void onFailureRequest(String error) {
                loadHistoryFromCache();
            }
        });
    }

    /**
     * Keeps items whose event is sh_featured_item; the raw elements are assigned to the generic
     * type unchecked, which holds because getTypeGeneric parses that event as FeaturedItemModel.
     * Each item's event must be non-null.
     */
    public ArrayList<HistoryItem<FeaturedItemModel>> getTweets(ArrayList<HistoryItem> history) {
        ArrayList<HistoryItem<FeaturedItemModel>> tweets = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            HistoryItem<FeaturedItemModel> item = history.get(i);
            if (item.event.equals("sh_featured_item")) {
                tweets.add(item);
            }
        }
        return tweets;
    }

    /**
     * Same filter as getTweets, applied to sh_featured_instagram, which getTypeGeneric parses as
     * InstagramModel.
     */
    private ArrayList<HistoryItem<InstagramModel>> getInstagrams(ArrayList<HistoryItem> history) {
        ArrayList<HistoryItem<InstagramModel>> instagrams = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            HistoryItem<InstagramModel> item = history.get(i);
            if (item.event.equals("sh_featured_instagram")) {
                instagrams.add(item);
            }
        }
        return instagrams;
    }

    /**
     * Requests the page older than lastTime. Example: lastTime 1500 sends "1499", while lastTime 0
     * becomes -1 and returns at once without showing progress, so 0 means there is nothing to page
     * from.
     */
    public void addMoreItems(long lastTime) {

        lastTime -= 1l;

        Log.d("NewTimeLine", "Last Time: " + lastTime);
        if (lastTime == -1)
            return;

        showProgress.set(View.VISIBLE);
        historyManager.updateHistory(String.valueOf(lastTime), rooms, tags, events, new HistoryManager.HistoryCallback() {
            @Override
            public void onFinishRequest(JSONArray array) {
                // A null or empty page delivers nothing and never calls onNoMoreItem; only the
                // spinner is hidden.
                if (array != null && array.length() > 0) {
                    ArrayList<HistoryItem> history = convertJsonArray(array, false);
                    if(!showBtnComment && !showBtnLike && dataListener != null)
                        dataListener.onLoadMore(history);

                    if (showBtnLike) {
                        likesController.setAtcode(atcode);
                        likesController.execute(history, new LikesHistoryController.LikesControllerListener() {

                            @Override
                            public void onLikesLoaded(ArrayList<HistoryItem> history) {
                                if(dataListener != null)
                                    dataListener.onLoadMore(history);
                            }

                        });
                    }

                    if (showBtnComment) {
                        commentController.setAtcode(atcode);
                        commentController.execute(history, new CommentHistoryController.CommentControllerListener() {
                            @Override
                            public void onCommentsLoaded(ArrayList<HistoryItem> commentHistory) {
                                // When paging, the comment callback delivers through onLoadMore
                                // only when likes are hidden, so each page is delivered once.
                                if(!showBtnLike && dataListener != null)
                                    dataListener.onLoadMore(commentHistory);
                            }
                        });
                    }

                    if (historyListener != null) {

                        ArrayList<HistoryItem<FeaturedItemModel>> tweets = getTweets(history);
                        historyListener.updateTweetsStatus(tweets);
                        ArrayList<HistoryItem<InstagramModel>> instagrams = getInstagrams(history);
                        historyListener.updateInstagramStatus(instagrams);

                    }
                }

                showProgress.set(View.GONE);
            }

            @Override
            public void onFailureRequest(String error) {
                // Unlike the first load, a paging failure skips the cache and reports the error
                // through onFailure.
                showProgress.set(View.GONE);
                if (dataListener != null)
                    dataListener.onFailure(error);
            }
        });

    }


    // Maps the JSON entries (last to first) to HistoryItems, keeping only the included ones
    public ArrayList<HistoryItem> convertJsonArray(JSONArray array, boolean isLikeHistory) {
        ArrayList<HistoryItem> dataList = new ArrayList<>();

        // Counting c down from length to 1 and reading index c - 1 reverses the order: with three
        // entries the indices read are 2, 1, 0, so the last JSON entry becomes the first item.
        for (int c = array.length(); c > 0; c--) {
            JSONObject object = array.optJSONObject(c - 1);
            // An entry whose event has no mapped type gets null and is skipped without being
            // counted.
            Type type = getTypeGeneric(object);
            if (type != null) {
                try {
                    String json = object.toString();
                    Gson gson = new Gson();
                    // The concrete TypeToken lets Gson fill data with the matching model class
                    // rather than a generic map.
                    HistoryItem item = gson.fromJson(json, type);
                    if (includeItem(item)) {
                        // The flags and locale are copied when each item is converted, so a later
                        // setter call does not change items already delivered.
                        item.showInfoUser = showInfoUser;
                        item.showBtnLike = showBtnLike;
                        item.showBtnComment = showBtnComment;
                        item.showBtnDislike = showBtnDislike;
                        item.showBtnDenuncia = showBtnDenuncia;
                        item.showBtnShare = showBtnShare;
                        item.locale = locale;

                        dataList.add(item);
                        totalHistoryItems++;
                    }
                } catch (JsonSyntaxException e) {
                }

            }

        }


        return dataList;
    }


    @NonNull
    public HistoryItem<BannerModel> generateBanner(long time, String adSize, String idDFP) {
        HistoryItem<BannerModel> banner = new HistoryItem();
        banner.data = new BannerModel();

        banner.data.idDFP = idDFP;
        banner.data.adSize = adSize;
        banner.event = "sh_banner";
        banner.time = time;
        banner.id = "banner_" + System.currentTimeMillis();
        return banner;
    }


    /**
     * Accepts an item only when its event is in events, its tags pass hasTags and
     * ElementosExcluidos.rechazado does not reject its id for this atcode; events and tags must be
     * set beforehand.
     */
    private boolean includeItem(HistoryItem item) {
        return events.contains(item.event) && hasTags(item.tags, tags)
                && !ElementosExcluidos.rechazado(context, atcode, item.id);
    }

    /**
     * Example: the filter [a, b] with item tags [c, b] returns true on the second tag; the filter
     * [] returns true for any item; the filter [a] with item tags [] returns false.
     */
    private boolean hasTags(ArrayList<String> tagItem, List<String> tags) {
        if (tags.size() == 0)
            return true;
        else {
            if (tagItem.size() == 0)
                return false;

            for (int i = 0; i < tagItem.size(); i++) {

                String tag = tagItem.get(i);
                boolean contains = tags.contains(tag);
                if (contains)
                    return true;
            }
            return false;
        }

    }


    /**
     * Picks the Gson target type from the event field; a missing or unlisted event falls through
     * to null, and convertJsonArray then skips that entry.
     */
    public Type getTypeGeneric(JSONObject object) {

        String event = object.optString("event");
        if (event.equals("sh_text_command")) {
            return new TypeToken<HistoryItem<TextModel>>() {
            }.getType();
        } else if (event.equals("sh_img")) {
            return new TypeToken<HistoryItem<ImageModel>>() {
            }.getType();
        } else if (event.equals("sh_media_audio")) {
            return new TypeToken<HistoryItem<AudioModel>>() {
            }.getType();
        } else if (event.equals("sh_media")) {
            // sh_media needs the nested data.type to choose between youtube and video; any other
            // type, or a missing data object, falls through to null.
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                String type = data.optString("type");
                if (type.equals("youtube"))
                    return new TypeToken<HistoryItem<YoutubeModel>>() {
                    }.getType();
                else if (type.equals("video"))
                    return new TypeToken<HistoryItem<VideoModel>>() {
                    }.getType();
            }

        } else if (event.equals("sh_tweet_action")) {
            return new TypeToken<HistoryItem<TweetActionModel>>() {
            }.getType();
        } else if (event.equals("poll_final_response2") || event.equals("sh_poll2") || event.equals("poll_answered_response2")) {

            return new TypeToken<HistoryItem<Poll2>>() {
            }.getType();
        } else if (event.equals("sh_post")) {
            return new TypeToken<HistoryItem<PostModel>>() {
            }.getType();
        } else if (event.equals("sh_featured_item")) {
            return new TypeToken<HistoryItem<FeaturedItemModel>>() {
            }.getType();
        } else if (event.equals("sh_ad_img_link") || event.equals("sh_ad_img_store")) {
            return new TypeToken<HistoryItem<AdsModel>>() {
            }.getType();
        } else if (event.equals("sh_card_deeplink")) {
            return new TypeToken<HistoryItem<DeeplinkModel>>() {
            }.getType();
        } else if (event.equals("sh_ranking")) {
            return new TypeToken<HistoryItem<RankingModel>>() {
            }.getType();
        } else if (event.equals("sh_featured_instagram")) {
            return new TypeToken<HistoryItem<InstagramModel>>() {
            }.getType();
        } else if (event.equals("sh_html")) {
            return new TypeToken<HistoryItem<HtmlModel>>() {
            }.getType();
        } else if (event.equals("sh_post2")) {
            return new TypeToken<HistoryItem<Post2Model>>() {
            }.getType();
        }
        return null;

    }


    public void setHistoryListener(HistoryListener listener) {
        this.historyListener = listener;
    }

    /**
     * Receives results: onLoadComplete for full, by-id and cached loads, onLoadMore for pages from
     * addMoreItems, and onFailure only when paging fails; nothing in this class calls
     * onNoMoreItem.
     */
    public interface DataListener {
        /**
         * empty is true only together with a null list, when a full or by-id request returned no
         * entries.
         */
        void onLoadComplete(ArrayList<HistoryItem> datas, boolean empty);

        void onLoadMore(ArrayList<HistoryItem> datas);

        void onNoMoreItem(boolean last);

        void onFailure(String error);
    }
}
