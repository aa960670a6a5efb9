/*
 * Keeps a per-atcode list of history events as a JSONArray, fetched from the server, extended by
 * live socket events and persisted between runs. Server requests go through IamatServerApi with a
 * HistoryResponseHandler that keeps only recognised history events and hands the array to a
 * HistoryCallback. The update methods then store the result with setHistory. That writes both the
 * static in-memory map mAtcodeHistory and a SharedPreferences file named after the atcode.
 * getHistoryFromCache reads the map first and falls back to that file, and every add or put goes
 * through it and then back through setHistory.
 */
package com.ralvirix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralvirix.socketIO.SocketSingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryManager {


    /**
     * One manager per atcode; the context passed on the first getInstance call for an atcode is
     * kept, and later calls with another context reuse it.
     */
    public static HashMap<String, HistoryManager> instances = new HashMap<>();

    /**
     * Shared by all instances and the static helpers, keyed by atcode; it stays null until the
     * first read or write creates it.
     */
    public static HashMap<String, JSONArray> mAtcodeHistory;
    /**
     * Offset added to System.currentTimeMillis() when stamping events received live, so their
     * "time" values line up with the server clock rather than the device clock.
     */
    long mSyncTime = 0;
    /**
     * Set true when a history page request returns nothing, and false when it returns at least one
     * element.
     */
    public boolean isLastItemHistory = false;
    String mAtcode;
    Context mContext;
    /**
     * Number of elements asked for per page by updateHistory, addMoreHistory and
     * updateChannelHistory.
     */
    private int mPageSize = 25;

    private HistoryManager(String atcode, Context context) {
        this.mAtcode = atcode;
        this.mContext = context;
    }

    public void setSyncTime(long syncTime) {
        this.mSyncTime = syncTime;
    }

    /**
     * Creates the manager lazily; the null check also recovers if a null value was stored for the
     * key.
     */
    public static HistoryManager getInstance(String atcode, Context context) {
        if (!instances.containsKey(atcode) || instances.get(atcode) == null) {
            instances.put(atcode, new HistoryManager(atcode, context));
        }
        return instances.get(atcode);
    }

    /**
     * Each event is first merged into the cached history and then reported together with the index
     * its older copy had, or -1 if it was new. With a handler the callback is posted to that
     * handler's thread; without one it runs on the thread that delivered the socket event.
     */
    public void setEventReceiver(final String eventReceiver, Handler handler, HistoryEventReceivedCallback historyEventReceivedCallback) {
        SocketSingleton.getInstance(mAtcode).setEventReceiver(eventReceiver, new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String event) {
                try {

                    JSONObject jsonCommand = new JSONObject(event);

                    // Runs before the callback so the listener already finds the new element at
                    // the end of the cached history.
                    final int previousIndexOfSameHistoryElement = addElementToHistory(jsonCommand);

                    Log.d("socketIOTest", "HistoryManager");

                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                historyEventReceivedCallback.onEventReceived(jsonCommand, previousIndexOfSameHistoryElement);
                            }
                        });
                    } else {
                        historyEventReceivedCallback.onEventReceived(jsonCommand, previousIndexOfSameHistoryElement);
                    }
                } catch (JSONException e) {
                    // Events that are not valid JSON, or whose args or historyId is missing, never
                    // reach the callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The reply goes through HistoryResponseHandler, so only recognised history events reach the
     * callback.
     */
    private void getMarkerHistoryFromServer(String markerId, String type, HistoryCallback historyCallback) {
        HistoryResponseHandler handler = new HistoryResponseHandler();
        handler.setHistoryCallback(historyCallback);
        String endpoint = "atcodes/" + this.mAtcode + "/history/marker/" + markerId + "?type=" + type;
        IamatServerApi.getInstance().get(endpoint, handler);
    }

    private void getChannelHistoryFromServer(String channelId, String type, int limit, HistoryCallback historyCallback) {
        HistoryResponseHandler handler = new HistoryResponseHandler();
        handler.setHistoryCallback(historyCallback);
        // limit is the page size; the range always ends at "now".
        String endpoint = "atcode/" + this.mAtcode + "/channels/" + channelId + "/history/till/now/" + limit + "?type=" + type;
        IamatServerApi.getInstance().get(endpoint, handler);
    }

    /**
     * Builds a query such as atcode/x/history/till/now/25?tag=a+b,c&type=sh_img from direction "",
     * time null, volume 25, tags ["a b","c"] and types ["sh_img"].
     */
    public void getHistoryFromServer(String time, int volume, String direction, List<String> tags, List<String> types, HistoryCallback historyCallback) {

        String queryMark = "";
        List<String> queryParams = new ArrayList<>();

        if (tags != null && tags.size() > 0) {
            List<String> encoded = new ArrayList<>();
            for (String tag : tags) {
                try {
                    // Tags are URL-encoded, so a space becomes "+"; a tag whose encoding fails is
                    // left out of the list.
                    encoded.add(URLEncoder.encode(tag, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            queryParams.add("tag=" + TextUtils.join(",", encoded));
        }

        if (types != null && types.size() > 0) {
            // Types are joined as given, without encoding.
            queryParams.add("type=" + TextUtils.join(",", types));
        }

        if (queryParams.size() > 0) {
            queryMark = "?" + TextUtils.join("&", queryParams);
        }

        // A null or empty time means the page ends at the present moment.
        if (time == null || time.isEmpty()) {
            time = "now";
        }

        HistoryResponseHandler handler = new HistoryResponseHandler();
        handler.setHistoryCallback(historyCallback);
        // direction is placed directly before "till/" with no separator, so it has to carry its
        // own trailing slash or be empty.
        String endpoint = "atcode/" + this.mAtcode + "/history/" + direction + "till/" + time + "/" + volume + queryMark;
        Log.d("HISTORY", "FromServer: " + endpoint);
        IamatServerApi.getInstance().get(endpoint, handler);
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    /**
     * Replaces the cached history with the fetched page rather than merging it. An empty page
     * reports null to the caller and leaves the cache as it was. The flag is set after the
     * caller's callback returns, so that callback still sees the previous value.
     */
    public void updateHistory(String time, String direction, List<String> tags, List<String> types, final HistoryCallback historyCallback) {
        Log.d("TimeLine", "upload: ");
        getHistoryFromServer(time, mPageSize, direction, tags, types, new HistoryCallback() {
            @Override
            public void onFinishRequest(JSONArray history) {
                Log.d("UPDATEHISTORY", "updateHistory: " + history);
                if (history != null && history.length() > 0) {
                    setHistory(history);
                    historyCallback.onFinishRequest(history);
                    isLastItemHistory = false;
                } else {
                    historyCallback.onFinishRequest(null);
                    isLastItemHistory = true;
                }
            }

            @Override
            public void onFailureRequest(String error) {
                historyCallback.onFailureRequest(error);
            }
        });
    }

    /**
     * Merges a further page in front of the cached history: the fetched elements come first, then
     * the existing ones, and the merged array both replaces the cache and goes to the caller. An
     * empty page reports null and leaves the cache unchanged.
     */
    public void addMoreHistory(String time, String direction, List<String> tags, List<String> types, final HistoryCallback historyCallback) {
        Log.d("TimeLine", "upload: ");
        getHistoryFromServer(time, mPageSize, direction, tags, types, new HistoryCallback() {
            @Override
            public void onFinishRequest(JSONArray history) {
                Log.d("UPDATEHISTORY", "AddMore: " + history);
                if (history != null && history.length() > 0) {
                    history = concatArray(history, getHistoryFromCache());
                    setHistory(history);
                    historyCallback.onFinishRequest(history);
                    isLastItemHistory = false;
                } else {
                    historyCallback.onFinishRequest(null);
                    isLastItemHistory = true;
                }
            }

            @Override
            public void onFailureRequest(String error) {
                historyCallback.onFailureRequest(error);
            }
        });
    }

    /**
     * Returns array1's elements followed by array2's. Entries that are not JSON objects, or whose
     * "event" is not a recognised history event, are dropped from both arrays, so older cached
     * entries are filtered again on every merge.
     */
    private JSONArray concatArray(JSONArray array1, JSONArray array2) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array1.length(); i++) {
            JSONObject item = array1.optJSONObject(i);
            if (item != null) {
                if (isHistoryEvent(item.optString("event"))) {
                    result.put(item);
                }
            }
        }
        for (int i = 0; i < array2.length(); i++) {
            JSONObject item = array2.optJSONObject(i);
            if (item != null) {
                if (isHistoryEvent(item.optString("event"))) {
                    result.put(item);
                }
            }
        }
        return result;
    }

    /**
     * Unlike updateHistory, this stores whatever the handler returns, including an empty array,
     * and does not touch isLastItemHistory.
     */
    public void updateChannelHistory(String channelId, String type, final HistoryCallback historyCallback) {

        getChannelHistoryFromServer(channelId, type, mPageSize, new HistoryCallback() {
            @Override
            public void onFinishRequest(JSONArray history) {
                setHistory(history);
                historyCallback.onFinishRequest(history);
            }

            @Override
            public void onFailureRequest(String error) {
                historyCallback.onFailureRequest(error);
            }
        });
    }

    /**
     * The marker history replaces the whole cached history for this atcode, and is not merged with
     * it.
     */
    public void updateMarkerHistory(String markerId, String type, final HistoryCallback historyCallback) {

        getMarkerHistoryFromServer(markerId, type, new HistoryCallback() {
            @Override
            public void onFinishRequest(JSONArray history) {
                setHistory(history);
                historyCallback.onFinishRequest(history);
            }

            @Override
            public void onFailureRequest(String error) {
                historyCallback.onFailureRequest(error);
            }
        });
    }

    /**
     * The memory copy is always updated. The stored copy is written only when mContext is not
     * null, because saveStringToSharedPrefs returns early otherwise.
     */
    private void setHistory(JSONArray history) {
        if (mAtcodeHistory == null) {
            mAtcodeHistory = new HashMap<String, JSONArray>();
        }
        mAtcodeHistory.put(mAtcode, history);
        HistoryManager.saveStringToSharedPrefs(mContext, mAtcode, "historyArray", history.toString());
    }

    /**
     * Changes the cached array in place. An index past the end pads the array with nulls up to
     * that position. A negative index throws JSONException, which is logged, and nothing is saved.
     */
    public void putElementInHistory(int position, JSONObject jsonObject) {
        try {
            JSONArray historyActual = getHistoryFromCache();
            historyActual.put(position, jsonObject);
            setHistory(historyActual);
        } catch (JSONException e) {
            Log.e("putElementInHistory", "elemento " + jsonObject, e);
        }
    }

    /**
     * Appends at the end. On an empty cache, the fresh array returned by getHistoryFromCache
     * becomes the stored history.
     */
    public void putElementInHistory(JSONObject jsonObject) {
        JSONArray historyActual = getHistoryFromCache();
        historyActual.put(jsonObject);
        setHistory(historyActual);
    }

    /**
     * Wraps a socket event as {id, event, time, data}, removes any cached element with the same id
     * and appends the new one at the end. With cached ids [a,b,c] and an incoming b, the result is
     * [a,c,b] and it returns 1. If several elements share the id, the index of the last one is
     * returned. A missing args, historyId or event, or a cached element without "id", throws
     * JSONException; the cache is then left unchanged.
     */
    public int addElementToHistory(JSONObject jsonElemento) {

        int positionOfHistoryToRemove = -1;
        try {
            String historyId = jsonElemento.getJSONObject("args").getString("historyId");
            JSONObject elem = new JSONObject();
            elem.put("id", historyId);
            elem.put("event", jsonElemento.getString("event"));
            // The local clock shifted by mSyncTime; it defaults to 0 until setSyncTime is called.
            elem.put("time", System.currentTimeMillis() + mSyncTime);
            elem.put("data", jsonElemento.getJSONObject("args"));
            JSONArray actualHistory = getHistoryFromCache();
            JSONArray newHistory = new JSONArray();
            for (int i = 0; i < actualHistory.length(); i++) {
                JSONObject jObj = actualHistory.getJSONObject(i);
                if (!jObj.getString("id").equals(historyId)) {
                    newHistory.put(jObj);
                } else {
                    positionOfHistoryToRemove = i;
                }
            }
            newHistory.put(elem);
            setHistory(newHistory);
        } catch (JSONException e) {
            Log.e("addElementToHistory", e.getMessage());
        }
        return positionOfHistoryToRemove;
    }

    /**
     * Returns the live array held in the map, so callers that change it change the cache. If
     * nothing is stored, or the stored text does not parse, a new empty array is returned without
     * being cached.
     */
    public JSONArray getHistoryFromCache() {
        if (mAtcodeHistory == null) {
            mAtcodeHistory = new HashMap<String, JSONArray>();
        }
        if (mAtcodeHistory.containsKey(mAtcode)) {
            return mAtcodeHistory.get(mAtcode);
        } else {
            String cache = HistoryManager.loadStringFromSharedPrefs(mContext, mAtcode, "historyArray");
            if (cache != null && !cache.equals("")) {
                try {
                    JSONArray history = new JSONArray(cache);
                    mAtcodeHistory.put(mAtcode, history);
                    return history;
                } catch (JSONException e) {
                    Log.e("loadHistoryFromCache", "cache " + cache, e);
                }
            }
        }
        return new JSONArray();
    }

    /**
     * Static twin of the instance setHistory for callers that have no manager; it shares the same
     * map and preference key.
     */
    private static void setHistory(Context context, String atcode, JSONArray history) {
        if (mAtcodeHistory == null) {
            mAtcodeHistory = new HashMap<String, JSONArray>();
        }
        mAtcodeHistory.put(atcode, history);
        HistoryManager.saveStringToSharedPrefs(context, atcode, "historyArray", history.toString());
    }

    /**
     * Same in-place replacement and padding rules as the instance version, but for any atcode.
     */
    public static void putElementInHistory(Context context, String atcode, int position, JSONObject jsonObject) {
        try {
            JSONArray historyActual = getHistoryFromCache(context, atcode);
            historyActual.put(position, jsonObject);
            setHistory(context, atcode, historyActual);
        } catch (JSONException e) {
            Log.e("putElementInHistory", "elemento " + jsonObject, e);
        }
    }

    public static void putElementInHistory(Context context, String atcode, JSONObject jsonObject) {
        JSONArray historyActual = getHistoryFromCache(context, atcode);
        historyActual.put(jsonObject);
        setHistory(context, atcode, historyActual);
    }

    /**
     * Same merge as addElementToHistory(JSONObject), but reads and writes through the given
     * context instead of mContext, while still using this instance's atcode and mSyncTime.
     */
    public int addElementToHistory(Context context, JSONObject jsonElemento) {
        int positionOfHistoryToRemove = -1;
        try {
            String historyId = jsonElemento.getJSONObject("args").getString("historyId");
            JSONObject elem = new JSONObject();
            elem.put("id", historyId);
            elem.put("event", jsonElemento.getString("event"));
            elem.put("time", System.currentTimeMillis() + mSyncTime);
            elem.put("data", jsonElemento.getJSONObject("args"));
            JSONArray actualHistory = getHistoryFromCache(context, mAtcode);
            JSONArray newHistory = new JSONArray();
            for (int i = 0; i < actualHistory.length(); i++) {
                JSONObject jObj = actualHistory.getJSONObject(i);
                if (!jObj.getString("id").equals(historyId)) {
                    newHistory.put(jObj);
                } else {
                    positionOfHistoryToRemove = i;
                }
            }
            newHistory.put(elem);
            setHistory(context, mAtcode, newHistory);
        } catch (JSONException e) {
            Log.e("addElementToHistory", e.getMessage());
        }
        return positionOfHistoryToRemove;
    }

    /**
     * Static form of the cache read, with the same order: memory map first, then the
     * SharedPreferences file named after atcode, then an empty array that is not cached.
     */
    public static JSONArray getHistoryFromCache(Context context, String atcode) {
        if (mAtcodeHistory == null) {
            mAtcodeHistory = new HashMap<String, JSONArray>();
        }
        if (mAtcodeHistory.containsKey(atcode)) {
            return mAtcodeHistory.get(atcode);
        } else {
            String cache = HistoryManager.loadStringFromSharedPrefs(context, atcode, "historyArray");
            if (cache != null && !cache.equals("")) {
                try {
                    JSONArray history = new JSONArray(cache);
                    mAtcodeHistory.put(atcode, history);
                    return history;
                } catch (JSONException e) {
                    Log.e("loadHistoryFromCache", "cache " + cache, e);
                }
            }
        }
        return new JSONArray();
    }

    /**
     * Case-insensitive whitelist of the event names kept in history; an empty name returns false.
     * Callers pass optString results, which are "" rather than null when "event" is missing.
     */
    public static boolean isHistoryEvent(String eventName) {
        if (eventName.equalsIgnoreCase("sh_img") || eventName.equalsIgnoreCase("sh_html") || eventName.equalsIgnoreCase("sh_featured_item")
                || eventName.equalsIgnoreCase("poll_ended") || eventName.equalsIgnoreCase("sh_tweet_action") || eventName.equalsIgnoreCase("sh_poll") || eventName.equalsIgnoreCase("sh_poll2")
                || eventName.equalsIgnoreCase("poll_answered_response") || eventName.equalsIgnoreCase("poll_answered_response2") || eventName.equalsIgnoreCase("poll_final_response2")
                || eventName.equalsIgnoreCase("sh_ranking") || eventName.equalsIgnoreCase("sh_winners")
                || eventName.equalsIgnoreCase("sh_media") || eventName.equalsIgnoreCase("sh_card")
                || eventName.equalsIgnoreCase("poll_sh_results") || eventName.equalsIgnoreCase("sh_text_command")
                || eventName.equalsIgnoreCase("sh_photo_action") || eventName.equalsIgnoreCase("sh_photo_action_update")
                || eventName.equalsIgnoreCase("sh_ad_img_link") || eventName.equalsIgnoreCase("sh_ad_img_store")
                || eventName.equalsIgnoreCase("sh_post") || eventName.equalsIgnoreCase("sh_post2")
                || eventName.equalsIgnoreCase("sh_media_audio") || eventName.equalsIgnoreCase("sh_card_deeplink")
                || eventName.equalsIgnoreCase("sh_featured_instagram")
                || eventName.equalsIgnoreCase("sh_card_player") || eventName.equalsIgnoreCase("sh_card_team") || eventName.equalsIgnoreCase("sh_card_substitution")
                || eventName.equalsIgnoreCase("sh_card_fans") || eventName.equalsIgnoreCase("sh_card_match")
                ) {
            return true;
        }
        return false;

    }

    /**
     * Scans the whole array without assuming it is sorted and returns the last index whose time is
     * earlier than previousTime. With times [10,20,30] and previousTime 25 the result is 1. It
     * reads only the memory map, so it returns -1 if the history was never loaded. An element
     * without "time" counts as 0.
     */
    public int getNextElementIndex(long previousTime) {
        if (mAtcodeHistory == null || mAtcodeHistory.get(mAtcode) == null)
            return -1;

        int nextIndex = -1;
        for (int i = 0; i < mAtcodeHistory.get(mAtcode).length(); i++) {
            JSONObject obj = mAtcodeHistory.get(mAtcode).optJSONObject(i);
            if (obj == null)
                continue;
            long historyTime = obj.optLong("time");
            if (historyTime < previousTime) {
                nextIndex = i;
            }
        }
        return nextIndex;
    }
    /**
     * The preferences file is named after the atcode, so each atcode keeps its own store. commit()
     * writes synchronously on the calling thread.
     */
    public static void saveStringToSharedPrefs(Context context, String atcode, String key, String value) {
        if(context == null)
            return;
        SharedPreferences sp = context.getSharedPreferences(atcode, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();

        spEditor.putString(key, value);
        spEditor.commit();
    }

    /**
     * Returns null without a context or when the key was never written; getHistoryFromCache treats
     * both as an empty history.
     */
    public static String loadStringFromSharedPrefs(Context context, String atcode, String key) {
        if(context == null)
            return null;

        SharedPreferences sp = context.getSharedPreferences(atcode, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }


    public interface HistoryEventReceivedCallback {
        /**
         * previousIndexOfSameHistoryElement is the position the element with the same historyId
         * held before it was moved to the end, or -1 if it was new.
         */
        void onEventReceived(JSONObject command, int previousIndexOfSameHistoryElement);
    }

    /**
     * The result passes through the same event filter, but the cache is not touched.
     */
    public void getHistoryById(String historyId, HistoryCallback historyCallback) {
        HistoryResponseHandler handler = new HistoryResponseHandler();
        handler.setHistoryCallback(historyCallback);
        String endpoint = "atcode/" + mAtcode + "/history/id/" + historyId;
        Log.d("HISTORY", "From Server By Id: " + endpoint);
        IamatServerApi.getInstance().get(endpoint, handler);
    }

    public interface HistoryCallback {
        /**
         * updateHistory and addMoreHistory pass null here when the server returned no elements;
         * the other paths pass an array.
         */
        void onFinishRequest(JSONArray historyResponse);

        void onFailureRequest(String error);
    }

    /**
     * Turns a raw server reply into a filtered JSONArray and calls exactly one of the callback's
     * two methods, and only if a callback was set.
     */
    class HistoryResponseHandler implements IamatServerApi.HttpResponseHandlerInterface {
        HistoryCallback mHistoryCallback;

        public void setHistoryCallback(HistoryCallback historyCallback) {
            mHistoryCallback = historyCallback;
        }

        @Override
        public void onFailure(String content, Throwable error) {
            if (mHistoryCallback != null) {
                mHistoryCallback.onFailureRequest(content);
            }
        }

        @Override
        public void onSuccess(String content) {
            Log.d("lifecycle", "callback de getHistoryFromServer " + System.currentTimeMillis());
            // Null or empty content is reported as a failure, not as an empty history.
            if (content != null && !content.equals("")) {
                try {
                    JSONArray historyArray = new JSONArray();
                    JSONArray arrayFromResponse = null;
                    // The response is either an object holding a "history" array or a bare array
                    if (content.startsWith("{")) {
                        JSONObject contentJson = new JSONObject(content);
                        arrayFromResponse = contentJson.optJSONArray("history");
                    } else if (content.startsWith("[")) {
                        arrayFromResponse = new JSONArray(content);
                    }
                    if (arrayFromResponse != null) {
                        for (int i = 0; i < arrayFromResponse.length(); i++) {
                            // An entry that is not a JSON object throws here, and the whole reply
                            // is reported as a failure.
                            JSONObject object = arrayFromResponse.getJSONObject(i);
                            if (isHistoryEvent(object.optString("event"))) {
                                historyArray.put(object);
                            }
                        }
                    }
                    if (mHistoryCallback != null) {
                        mHistoryCallback.onFinishRequest(historyArray);
                    }
                } catch (JSONException e) {
                    Log.e("getHistoryFromServer", "response " + content, e);
                    if (mHistoryCallback != null) {
                        mHistoryCallback.onFailureRequest("error processing history");
                    }
                }
            } else {
                if (mHistoryCallback != null) {
                    mHistoryCallback.onFailureRequest("history is null or empty");
                }
            }
        }
    }
}
