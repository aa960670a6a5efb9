/*
 * Turns one TabModel into the Fragment of its home tab and hands that fragment the listeners it
 * takes. The switch key is the item's type, or its id when the type is "static". Each key picks a
 * fragment constructor, and small helpers read tags, events, filters and strings from the item's
 * JsonObject parameters. A single static instance holds the atcode name, the Context from the last
 * getInstance and the callbacks stored by the setters. A fragment only gets the values those
 * fields hold at the moment it is built, so the setters must run before getFragment.
 */
package com.ralvirix.generica.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirix.core.repository.AtcodeRepository;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.R;
import com.ralvirix.generica.about.ShowAboutFragment;
import com.ralvirix.generica.adapter.FacebookFeedAdapter;
import com.ralvirix.generica.feedback.ShowFeedbackFragment;
import com.ralvirix.generica.fragment.FragmentNoticias;
import com.ralvirix.generica.fragment.InteractivoFansFragment;
import com.ralvirix.generica.fragment.InteractivoVerticalFragment;
import com.ralvirix.generica.fragment.RegistroUsuarioFragment;
import com.ralvirix.generica.fragment.ShowBadgeFragment;
import com.ralvirix.generica.fragment.ShowMapFragment;
import com.ralvirix.generica.html.ShowIframeFragment;
import com.ralvirix.generica.media.ShowGalleryFragment;
import com.ralvirix.generica.home.model.TabModel;
import com.ralvirix.generica.matches.ShowMatchFragment;
import com.ralvirix.generica.radio.ShowRadioFragment;
import com.ralvirix.generica.ranking.RankingFragment;
import com.ralvirix.generica.youtube.ShowYoutubeListFragment;
import com.ralvirix.generica.youtube.YoutubeListAdapter;
import com.ralvirix.interactivo.ShowBrowserFragment;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.model.AdsConfiguration;
import com.ralvirix.interactivo_v2.timeline.TimeLineFragment;
import com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel;
import com.ralvirix.peoples.fragment.ListPeoplesFragment;

import java.util.ArrayList;

/**
 * Builds the screen of each home tab from its menu item, the way MainActivity.navigate opens a
 * section: by type, and by id for "static" items. The callbacks set last are handed to every
 * screen built after.
 */
public class FactoryTabAdapter {

    /**
     * Kept while callers ask for the same atcode name; the context field is refreshed on every
     * getInstance.
     */
    private static FactoryTabAdapter instance;

    /**
     * The Context from the latest getInstance; ModuleTabs, the feedback default text, the radio
     * button lookup and the map's navigation intent all use it.
     */
    private Context context;
    private String atcodeName;
    private Callback historyCallbackGeneral;
    private TweetActionCallback historyTweetCallback;
    private FeaturedItemCallback historyFeaturedItemCallback;
    private YoutubeListAdapter.OnVideoSelectedListener youtubeListAdapterListener;
    private FacebookFeedAdapter.FacebookFeedListener facebookFeedListener;
    private TimeLineFragment.TimeLineScrollListener timeLineScrollListener;
    private RankingFragment.IRankingListener rankingListener;
    private TimeLineViewModel.HistoryListener historyListener;

    /**
     * One factory at a time: asking for another atcode replaces it.
     */
    public static FactoryTabAdapter getInstance(Context context, String atcodeName) {
        // atcodeName must not be null. A new instance starts with every callback null, so after
        // switching atcode the setters have to be called again.
        if (instance == null || !atcodeName.equals(instance.atcodeName)) {
            instance = new FactoryTabAdapter();
            instance.atcodeName = atcodeName;
        }
        // Updated even when the instance is reused, so the radio and map screens use the caller's
        // current Activity.
        instance.context = context;
        return instance;
    }

    /**
     * The screen of the tab with the callbacks in place.
     */
    public Fragment getFragment(TabModel tabModel) {
        // Callbacks never set are passed on as null.
        Fragment fragment = getFragmentByType(tabModel);

        // The three timeline screens take the same five callbacks plus the item's ads config.
        if (fragment instanceof InteractivoVerticalFragment) {
            InteractivoVerticalFragment interactivo = (InteractivoVerticalFragment) fragment;
            interactivo.setGeneralCallback(historyCallbackGeneral);
            interactivo.setTweetActionCallback(historyTweetCallback);
            interactivo.setFeaturedItemCallback(historyFeaturedItemCallback);
            interactivo.setTimeLineScrollListener(timeLineScrollListener);
            interactivo.setHistoryListener(historyListener);
            interactivo.setAdsConfig(getAds(tabModel));
        } else if (fragment instanceof InteractivoFansFragment) {
            InteractivoFansFragment fans = (InteractivoFansFragment) fragment;
            fans.setGeneralCallback(historyCallbackGeneral);
            fans.setTweetActionCallback(historyTweetCallback);
            fans.setFeaturedItemCallback(historyFeaturedItemCallback);
            fans.setTimeLineScrollListener(timeLineScrollListener);
            fans.setHistoryListener(historyListener);
            fans.setAdsConfig(getAds(tabModel));
        } else if (fragment instanceof ShowMatchFragment) {
            ShowMatchFragment match = (ShowMatchFragment) fragment;
            match.setGeneralCallback(historyCallbackGeneral);
            match.setTweetActionCallback(historyTweetCallback);
            match.setFeaturedItemCallback(historyFeaturedItemCallback);
            match.setTimeLineScrollListener(timeLineScrollListener);
            match.setHistoryListener(historyListener);
            match.setAdsConfig(getAds(tabModel));
        } else if (fragment instanceof RankingFragment) {
            ((RankingFragment) fragment).setListener(rankingListener);
        } else if (fragment instanceof FragmentNoticias) {
            ((FragmentNoticias) fragment).setListener(youtubeListAdapterListener);
            ((FragmentNoticias) fragment).setFacebookFeedListener(facebookFeedListener);
        } else if (fragment instanceof ShowYoutubeListFragment) {
            ((ShowYoutubeListFragment) fragment).setOnVideoSelectedListener(youtubeListAdapterListener);
        }
        // Fragment types without listeners come back as built.
        return fragment;
    }

    /**
     * An item whose type has no screen gets an empty page.
     */
    public Fragment getFragmentByType(TabModel tabModel) {
        // type must not be null, nor id for a static item, since switching on a null String
        // throws. Both {type "live"} and {type "static", id "live"} land on the "live" case.
        String key = "static".equals(tabModel.type) ? tabModel.id : tabModel.type;
        switch (key) {
            case "live":
                // The item's "filters" are the tags the user can narrow the timeline to, each a
                // tab after the one of the whole timeline (titled as the item).
                ArrayList<String> filters = getStrings(tabModel.parameters, "filters");
                // The fourth argument is true only when the item lists at least one filter; with
                // none the timeline has no filter tabs.
                return InteractivoVerticalFragment.newInstance(atcodeName, tabModel.text, tabModel.id, !filters.isEmpty(),
                        getTags(tabModel.parameters), filters, "", getEvents(tabModel.parameters));
            case "fans":
                // The header's title and its shareable subtitle (a hashtag) come with the tags
                // and events in the item's parameters.
                return InteractivoFansFragment.newInstance(atcodeName, getTags(tabModel.parameters), "", getEvents(tabModel.parameters),
                        getString(tabModel.parameters, "title"), getString(tabModel.parameters, "subtitle"));
            case "context":
                // The match header loads the atcode's context itself on every resume; this
                // factory hands it the atcode, tags and events its timeline reads.
                return ShowMatchFragment.newInstance(atcodeName, getTags(tabModel.parameters), "", getEvents(tabModel.parameters));
            case "ranking":
                // Without parameters the ranking shows a single "General" type of kind "normal"
                // on route "period", as in MainActivity.
                String parameters = tabModel.parameters != null ? tabModel.parameters.toString() : "";
                if (parameters.equals("")) {
                    parameters = "{ \"types\" : [ { \"name\" : \"General\", \"type\" : \"normal\", \"route\" : \"period\" } ] }";
                }
                return RankingFragment.newInstance(atcodeName, parameters);
            case "combinedfeed":
                return FragmentNoticias.newInstance(atcodeName, tabModel.parameters);
            case "youtube":
                // Gson writes a null parameters object as the text "null".
                return ShowYoutubeListFragment.newInstance(new GsonBuilder().create().toJson(tabModel.parameters), tabModel.apiType, false, "", tabModel.featured);
            case "videos_tedx":
                // This case needs parameters holding a "url" entry.
                return VideosTabFragment.newInstance(atcodeName, tabModel.parameters.get("url").getAsString());
            case "chat":
                // A new ModuleTabs is built for each module tab, with the current context.
                return new ModuleTabs(context, atcodeName).openChatList();
            case "attendees":
                return new ModuleTabs(context, atcodeName).openAttendees();
            case "agenda":
                return new ModuleTabs(context, atcodeName).openAgenda();
            case "people":
                return ListPeoplesFragment.newInstance(atcodeName);
            case "uploadMedia":
                return new ModuleTabs(context, atcodeName).openCamera();
            case "badge":
            // badge and login share the badge screen.
            case "login":
                return ShowBadgeFragment.newInstance(atcodeName);
            case "gallery":
                return ShowGalleryFragment.newInstance(atcodeName, tabModel.parameters);
            case "iframe":
                return ShowIframeFragment.newInstance(tabModel.url, tabModel.parameters);
            case "HTML":
                // The page fetches its HTML by the item's media id (the item's id when empty).
                JsonObject html = new JsonObject();
                html.addProperty("_id", tabModel.media_id == null || tabModel.media_id.isEmpty() ? tabModel.id : tabModel.media_id);
                return ShowBrowserFragment.newInstance(html.toString(), atcodeName);
            case "userFeedback":
                String question = getString(tabModel.parameters, "question");
                // The default question is used only when parameters has no "question" key.
                return ShowFeedbackFragment.newInstance(atcodeName, question != null ? question : context.getString(R.string.feedback_default_question));
            case "usercredentials":
                return RegistroUsuarioFragment.newInstance(atcodeName, tabModel.text);
            case "appInfo":
                return ShowAboutFragment.newInstance(atcodeName);
            case "radio":
                ShowRadioFragment radio = ShowRadioFragment.newInstance(atcodeName, tabModel.parameters);
                // context must be an Activity whose layout contains radio_fab; the button is
                // handed to the radio screen.
                radio.setRadioFAB((FloatingActionButton) ((Activity) context).findViewById(R.id.radio_fab));
                return radio;
            case "map":
                // The atcode comes from AtcodeRepository's cache, and openMap reads its map and
                // location, so the cache must already hold it.
                return openMap(AtcodeRepository.getInstance(atcodeName).fromCache(context));
            default:
                // Unknown keys yield a blank Fragment, so the pager still has a page at that
                // position.
                return new Fragment();
        }
    }

    /**
     * The atcode's place, as MainActivity.openMap shows it (location is [longitude, latitude]);
     * its button starts Google Maps' navigation there.
     */
    private Fragment openMap(final Atcode atcode) {
        ShowMapFragment mapFragment = new ShowMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("map", atcode.map);
        args.putString("atcodename", atcodeName);
        // For location [-58.4, -34.6] latitude is -34.6 and longitude -58.4.
        args.putDouble("latitude", atcode.location[1]);
        args.putDouble("longitude", atcode.location[0]);
        mapFragment.setArguments(args);
        mapFragment.setSelectedPeopleListener(new ShowMapFragment.IMapImageOnClickListener() {
            @Override
            public void onClick(Atcode.Map map) {
                // With that location the URI is "google.navigation:q=-34.6,-58.4&mode=d", latitude
                // before longitude.
                Uri navigation = Uri.parse("google.navigation:q=" + atcode.location[1] + "," + atcode.location[0] + "&mode=d");
                context.startActivity(new Intent(Intent.ACTION_VIEW, navigation).setPackage("com.google.android.apps.maps"));
            }
        });
        return mapFragment;
    }

    /**
     * The item's ads as the timeline takes them: a banner first when the item names its unit.
     */
    private static AdsConfiguration getAds(TabModel tabModel) {
        // An item without ads gives the fragment a null config.
        if (tabModel.ads == null) {
            return null;
        }
        AdsConfiguration ads = new AdsConfiguration();
        ads.enabled = tabModel.ads.enabled;
        ads.frequency = tabModel.ads.frequency;
        ads.idDFP = tabModel.ads.idDFP;
        ads.firstDFP = tabModel.ads.firstDFP;
        // firstDFP "" or null gives showFirst false; any non-empty unit id gives true.
        ads.showFirst = ads.firstDFP != null && !ads.firstDFP.isEmpty();
        return ads;
    }

    private static ArrayList<String> getTags(JsonObject params) {
        return getStrings(params, "tags");
    }

    /**
     * A null params or a missing key gives an empty list. The value must be a JSON array whose
     * elements each read as a string; anything else throws from Gson.
     */
    private static ArrayList<String> getStrings(JsonObject params, String key) {
        ArrayList<String> strings = new ArrayList<>();
        if (params != null && params.has(key)) {
            JsonArray json = params.getAsJsonArray(key);
            for (int i = 0; i < json.size(); i++) {
                strings.add(json.get(i).getAsString());
            }
        }
        return strings;
    }

    /**
     * Null when params is null or the key is absent; callers choose their own fallback.
     */
    private static String getString(JsonObject params, String key) {
        return params != null && params.has(key) ? params.get(key).getAsString() : null;
    }

    /**
     * Same reading as getStrings, returned as an array: {"events":["a","b"]} gives {"a","b"}, and
     * a missing key gives a zero-length array.
     */
    private static String[] getEvents(JsonObject params) {
        ArrayList<String> events = new ArrayList<>();
        if (params != null && params.has("events")) {
            JsonArray eventsJson = params.getAsJsonArray("events");
            for (int i = 0; i < eventsJson.size(); i++) {
                events.add(eventsJson.get(i).getAsString());
            }
        }
        return events.toArray(new String[events.size()]);
    }

    /**
     * Each setter only stores its value; fragments built earlier keep what they were given.
     */
    public void setHistoryCallbackGeneral(Callback historyCallbackGeneral) {
        this.historyCallbackGeneral = historyCallbackGeneral;
    }

    public void setHistoryTweetCallback(TweetActionCallback historyTweetCallback) {
        this.historyTweetCallback = historyTweetCallback;
    }

    public void setHistoryFeaturedItemCallback(FeaturedItemCallback historyFeaturedItemCallback) {
        this.historyFeaturedItemCallback = historyFeaturedItemCallback;
    }

    public void setYoutubeListAdapterListener(YoutubeListAdapter.OnVideoSelectedListener youtubeListAdapterListener) {
        this.youtubeListAdapterListener = youtubeListAdapterListener;
    }

    public void setFacebookFeedListener(FacebookFeedAdapter.FacebookFeedListener facebookFeedListener) {
        this.facebookFeedListener = facebookFeedListener;
    }

    public void setTimeLineScrollListener(TimeLineFragment.TimeLineScrollListener timeLineScrollListener) {
        this.timeLineScrollListener = timeLineScrollListener;
    }

    public void setRankingListener(RankingFragment.IRankingListener rankingListener) {
        this.rankingListener = rankingListener;
    }

    public void setHistoryListener(TimeLineViewModel.HistoryListener historyListener) {
        this.historyListener = historyListener;
    }
}
