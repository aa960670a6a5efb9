/*
 * Shows a header for one match, picked from a list, above an embedded timeline fragment, and keeps
 * its match clock and countdown ticking. Arguments from one of two factories seed the state in
 * onCreate and onCreateView. Each onResume asks Iamat for the context of mAtcode and turns the
 * answer into a Match list, and loadMatches fills the header from the first visible match. The
 * first successful load also fetches the atcode info and builds a TimeLineFragment, which receives
 * the callbacks, listeners and ads settings given to the setters. A Handler runnable redraws the
 * clock and countdown every second until onStop, and scrolling the app bar fades the expanded and
 * collapsed headers.
 */
package com.ralvirix.generica.matches;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.R;
import com.ralvirix.generica.databinding.FragmentShowContextBinding;
import com.ralvirix.generica.home.model.LikesEvent;
import com.ralvirix.generica.matches.model.Match;
import com.ralvirix.generica.matches.model.Phase;
import com.ralvirix.generica.timeline.HistoryAdapter;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.model.AdsConfiguration;
import com.ralvirix.interactivo_v2.timeline.TimeLineFragment;
import com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is the app bar's offset listener, registered in onCreateView, so scrolling the bar
 * drives the fades of the two header blocks.
 */
public class ShowMatchFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Used in milliseconds both for the header fade animations and for Glide's cross-fade of the
     * two large team flags.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 300;
    /**
     * These are fractions of the app bar's total scroll range. At 0.5 or more the expanded match
     * info fades out, and at 0.9 or more the collapsed info fades in, so between the two both
     * blocks are faded out.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.5f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    /**
     * These flags hold the last fade direction of each block, so a block animates only when its
     * threshold is crossed and not on every offset callback.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;
    private HistoryAdapter adapter;
    private ArrayList<Match> mMatches;
    private JsonObject mParameters;
    private String mAtcode;
    private String shareLink;
    private boolean isCurrentFragment;
    /**
     * These flags record which label set the countdown shows, days/hours/min or hours/min/seconds,
     * so setDateFromMsec rewrites the labels only when the mode changes. onCreate clears both
     * flags.
     */
    private boolean isDaySet;
    private boolean isSeccondSet;
    private boolean isFirstTime;
    private View mView;
    private OnMatchListener mMatchListener;
    Callback mCallback;
    FeaturedItemCallback mFeaturedItemCallback;
    TweetActionCallback mTweetCallback;
    String[] mEvents;
    ArrayList<String> mTags;
    private TimeLineViewModel.HistoryListener historyListener;
    TimeLineFragment.TimeLineScrollListener timeLineScrollListener;
    private AdsConfiguration mAdsConfiguration;
    private FragmentShowContextBinding binding;

    CircleImageView visitorTeamFlag;
    CircleImageView localTeamFlag;
    TextView visitorTeamScore;
    TextView visitorTeamScoreGlobal;
    TextView visitorTeamShortName;
    TextView localTeamScore;
    TextView localTeamScoreGlobal;
    TextView localTeamShortName;
    View collapsed_info;
    View dateTimeContainer;
    TextView dateMatchTextView;
    TextView timeMatchTextView;
    TextView txtTournament;
    TextView txtTournamentData;
    TextView txtStadium;
    View count_down_container;
    TextView tvDay;
    TextView tvHour;
    TextView tvMin;
    TextView versusTextView;
    View matchResultContainer;
    View matchGlobalContainer;
    TextView tvCountDownLbl1;
    TextView tvCountDownLbl2;
    TextView tvCountDownLbl3;
    TextView tvMatchStatus;
    TextView tvMatchTime;
    View tvMatchStatusContainer;
    View match_info_container;
    TextView team1;
    TextView team2;
    TextView score1;
    TextView score2;
    TextView score1Global;
    TextView score2Global;
    ImageView ivTeam1;
    ImageView ivTeam2;
    /**
     * This is the match drawn in the header. loadMatches sets it from the first visible entry, and
     * the per-second runnable reads it. It keeps its old value when a later list has no visible
     * match.
     */
    Match currentMatch;
    /**
     * updateMatchTime creates the handler lazily and cleanHandler drops it; runnable holds the
     * most recent ticker posted to it.
     */
    Handler handler;
    Runnable runnable;
    /**
     * loadMatchInfo sets this to the elapsed phase time for live and finished matches, and to 0
     * otherwise. The ticker recomputes its own value from the phase instead of reading this field.
     */
    long timeMatch;
    TimeLineFragment timeLineFragment;
    String mRoom;

    /**
     * These defaults keep tags non-null and the room empty for a fragment built without a factory.
     * onCreateView overwrites both from the arguments.
     */
    public ShowMatchFragment() {
        timeMatch = 0;
        mTags = new ArrayList<>();
        mRoom = "";
    }

    /**
     * This list-based factory stores the matches as a Serializable and the raw JSON parameter
     * string, from which onCreate reads an atcode. It sets no atcode, room, tags or events
     * arguments, so room falls back to empty and tags and events to null.
     */
    public static ShowMatchFragment newInstance(ArrayList<Match> matches, String parameters) {
        ShowMatchFragment fragment = new ShowMatchFragment();
        Bundle args = new Bundle();
        args.putSerializable("MATCHES", matches);
        args.putString("PARAMETERS", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This atcode-based factory stores no MATCHES, so the header stays hidden until loadContext
     * returns a list. The tags, room and events are later passed to the timeline.
     */
    public static ShowMatchFragment newInstance(String atcode, ArrayList<String> tags, String room,
                                                String[] events) {
        ShowMatchFragment fragment = new ShowMatchFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putString("room", room);
        args.putStringArrayList("tags", tags);
        args.putStringArray("events", events);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreate resets the countdown label flags and the first-load flag. It takes the match list
     * from saved state when that has MATCHES, and from the arguments otherwise. The ticker starts
     * here, before any view exists, and draws nothing until currentMatch is set. A JSON parse
     * error is only logged, and this call then starts no ticker.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = true;
        isDaySet = false;
        isSeccondSet = false;
        if (savedInstanceState != null && savedInstanceState.containsKey("MATCHES")) {
            this.mMatches = (ArrayList<Match>) savedInstanceState.getSerializable("MATCHES");
        } else {
            this.mMatches = (ArrayList<Match>) getArguments().getSerializable("MATCHES");
        }
        try {
            // Only the list-based factory sets PARAMETERS. onCreateView later reassigns mAtcode
            // from the "atcode" argument, so that value, when present, replaces this one.
            String parameters = getArguments().getString("PARAMETERS");
            if (parameters != null && !parameters.isEmpty()) {
                // Gson parses the parameters into a JsonObject only to pull out its atcode string.
                mParameters = new GsonBuilder().create()
                        .fromJson(parameters, JsonObject.class);
                if (mParameters != null && mParameters.has("atcode")) {
                    this.mAtcode = mParameters.get("atcode").getAsString();
                }
            }
            updateMatchTime();
        } catch (Exception e) {
            Log.e("Match", "parameters", e);
        }
    }

    /**
     * onCreateView inflates the data-bound layout and reads atcode from the arguments, keeping the
     * PARAMETERS value as the default. It also reads room, tags and events, registers for app bar
     * offsets and looks up the header views. Any exception makes it return the error layout
     * instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            binding = FragmentShowContextBinding.inflate(inflater, container, false);
            mView = binding.getRoot();
            mAtcode = getArguments().getString("atcode", mAtcode);
            mRoom = getArguments().getString("room", "");
            // This replaces any tags given to setTags before this point. getStringArrayList yields
            // null when the argument is absent, as with the list factory.
            mTags = getArguments().getStringArrayList("tags");
            mEvents = getArguments().getStringArray("events");
            binding.appBarLayout.addOnOffsetChangedListener(this);
            initView();
            return mView;
        } catch (Exception e) {
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            return mView;
        }
    }

    /**
     * Runs after each successful context answer and redraws the header from mMatches.
     */
    private void findAndInitView() {
        loadMatches(mMatches);

        // The timeline is built only on the first successful load. isFirstTime is reset in
        // onCreate and when the atcode info request fails, so a recreated fragment or the next
        // load after a failure builds it again.
        if (isFirstTime) {
            showInteractivo();
            isFirstTime = false;
        }
    }

    /**
     * Carga los partidos
     */
    public void loadMatches(ArrayList<Match> matches) {
        // Only the first match with visible data is drawn, and later ones are ignored. Drawing it
        // sets collapsed_info to INVISIBLE rather than GONE, so the scroll fade can bring it back.
        boolean onLive = false;
        if (matches != null && matches.size() > 0) {
            for (Match match : matches) {
                if (match.data != null &&
                        match.data.visible) {
                    onLive = true;
                    match_info_container.setVisibility(View.VISIBLE);
                    collapsed_info.setVisibility(View.INVISIBLE);
                    currentMatch = match;
                    loadMatchInfo(match);
                    break;
                }
            }
        } else {
            match_info_container.setVisibility(View.GONE);
            collapsed_info.setVisibility(View.GONE);
        }
        // A non-empty list in which no entry is visible also ends here, and both header blocks are
        // hidden.
        if (!onLive) {
            match_info_container.setVisibility(View.GONE);
            collapsed_info.setVisibility(View.GONE);
        }
        // Oculto el progressBar
        mView.findViewById(R.id.loading).setVisibility(View.GONE);
        // The match container is shown in every case, even when both header blocks are hidden, so
        // loading ends after the first answer or failure.
        mView.findViewById(R.id.match_container).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header views from one match, then applies the state for type live, next or
     * finished. It does nothing once the fragment is detached, because Glide and getString need a
     * context. Most views are first reset (scores shown; global scores, countdown, date, status
     * and clock hidden), so nothing is left over from a previous match of another type.
     */
    private void loadMatchInfo(Match match) {
        if (this.isAdded()) {
            // The large flags cross-fade in. Both pairs of flags show ic_stat_ico while loading
            // and on error.
            Glide.with(getContext())
                    .load(match.data.team1.logo)
                    .placeholder(R.drawable.ic_stat_ico)
                    .error(R.drawable.ic_stat_ico)
                    .crossFade(ALPHA_ANIMATIONS_DURATION)
                    .into(localTeamFlag);
            Glide.with(getContext())
                    .load(match.data.team2.logo)
                    .error(R.drawable.ic_stat_ico)
                    .placeholder(R.drawable.ic_stat_ico)
                    .crossFade(ALPHA_ANIMATIONS_DURATION)
                    .into(visitorTeamFlag);


            matchResultContainer.setVisibility(View.VISIBLE);
            localTeamScore.setText(String.valueOf(match.data.team1.score));
            visitorTeamScore.setText(String.valueOf(match.data.team2.score));
            score2.setText(String.valueOf(match.data.team2.score));
            score1.setText(String.valueOf(match.data.team1.score));
            score1Global.setVisibility(View.GONE);
            score2Global.setVisibility(View.GONE);
            localTeamScoreGlobal.setVisibility(View.GONE);
            visitorTeamScoreGlobal.setVisibility(View.GONE);
            matchGlobalContainer.setVisibility(View.GONE);
            // With showGlobal, the header pair gets "(" before the local value and ")" after the
            // visitor value, so the two read as one bracket, for example "(3" and "2)". The small
            // score views each get a closed form such as "(3)". A side with a null or empty global
            // keeps its views hidden.
            if (match.data.showGlobal) {
                matchGlobalContainer.setVisibility(View.VISIBLE);
                if (match.data.team1.global != null && !match.data.team1.global.isEmpty()) {
                    localTeamScoreGlobal.setVisibility(View.VISIBLE);
                    score1Global.setVisibility(View.VISIBLE);
                    localTeamScoreGlobal.setText("(" + match.data.team1.global);
                    score1Global.setText("(" + match.data.team1.global + ")");
                }
                if (match.data.team2.global != null && !match.data.team2.global.isEmpty()) {
                    visitorTeamScoreGlobal.setVisibility(View.VISIBLE);
                    score2Global.setVisibility(View.VISIBLE);
                    score2Global.setText("(" + match.data.team2.global + ")");
                    visitorTeamScoreGlobal.setText(match.data.team2.global + ")");
                }
            }

            localTeamShortName.setText(match.data.team1.name);
            visitorTeamShortName.setText(match.data.team2.name);
            String stadium = getString(R.string.estadio) + " " + match.data.stadium;
            // tvMatchStatus starts with the data text. For live and finished matches a non-null
            // phase label replaces it.
            tvMatchStatus.setText(match.data.data);
            txtTournamentData.setText(match.data.header);
            txtStadium.setText(stadium);

            count_down_container.setVisibility(View.GONE);
            dateTimeContainer.setVisibility(View.GONE);
            team1.setText(match.data.team1.name);
            team2.setText(match.data.team2.name);
            Glide.with(getContext())
                    .load(match.data.team1.logo)
                    .placeholder(R.drawable.ic_stat_ico)
                    .error(R.drawable.ic_stat_ico)
                    .into(ivTeam1);
            Glide.with(getContext())
                    .load(match.data.team2.logo)
                    .placeholder(R.drawable.ic_stat_ico)
                    .error(R.drawable.ic_stat_ico)
                    .into(ivTeam2);
            tvMatchStatusContainer.setVisibility(View.GONE);
            tvMatchTime.setVisibility(View.GONE);
            // type is compared case-sensitively. Any other value keeps only the reset state and
            // sends no menu name.
            if (match.type.equals("live")) {
                tvMatchStatusContainer.setVisibility(View.VISIBLE);
                versusTextView.setVisibility(View.GONE);
                if (mMatchListener != null) {
                    mMatchListener.OnChangeMenuName(getString(R.string.en_vivo).toUpperCase());
                }
                timeMatch = 0;
                // The clock is shown only when phase.start is positive. With no phase, or a start
                // of 0, timeMatch stays 0 and tvMatchTime stays hidden.
                if (match.data.phase != null) {
                    if (match.data.phase.start > 0) {
                        tvMatchTime.setVisibility(View.VISIBLE);
                        timeMatch = calcaularTimeMath(match.data.phase);
                    }
                    if (match.data.phase.label != null) {
                        Log.d("MatchTime", "label " + match.data.phase.label);
                        tvMatchStatus.setText(match.data.phase.label);
                    }
                }
            } else if (match.type.equals("next")) {
                score2.setText("-");
                score1.setText("-");
                count_down_container.setVisibility(View.VISIBLE);
                matchResultContainer.setVisibility(View.GONE);
                versusTextView.setVisibility(View.VISIBLE);
                tvMatchStatusContainer.setVisibility(View.GONE);
                dateTimeContainer.setVisibility(View.VISIBLE);
                setDateTimeMatch(match);
                final long now = System.currentTimeMillis();
                if (match.data != null && match.data.schedule != null) {
                    setDateFromMsec(match.data.schedule - now);
                }
                if (mMatchListener != null) {
                    mMatchListener.OnChangeMenuName(getString(R.string.next_match).toUpperCase());
                }
            } else if (match.type.equals("finished")) {
                tvMatchStatusContainer.setVisibility(View.VISIBLE);
                versusTextView.setVisibility(View.GONE);
                if (mMatchListener != null) {
                    mMatchListener.OnChangeMenuName(getString(R.string.finished).toUpperCase());
                }
                timeMatch = 0;
                if (match.data.phase != null) {
                    if (match.data.phase.start > 0) {
                        tvMatchTime.setVisibility(View.VISIBLE);
                        timeMatch = calcaularTimeMath(match.data.phase);
                    }
                    if (match.data.phase.label != null) {
                        tvMatchStatus.setText(match.data.phase.label);
                    }
                }
            }
        }
    }

    /**
     * Formats the schedule through the data's getDate patterns. An empty day string shows "-", and
     * an empty time hides the time view. Otherwise the hs string is appended to the time, such as
     * "21:30" followed by that suffix.
     */
    private void setDateTimeMatch(Match match) {
        String dateMatch = match.data.getDate("dd MMM");
        dateMatchTextView.setText(dateMatch.equals("") ? "-" : dateMatch);
        String timeMatch = match.data.getDate("HH:mm");
        if (!timeMatch.equals("")) {
            timeMatchTextView.setVisibility(View.VISIBLE);
            timeMatchTextView.setText(timeMatch.concat(getString(R.string.hs)));
        } else {
            timeMatchTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the elapsed milliseconds since the phase start shifted by its offset, where a null
     * offset counts as 0. It measures to end once the phase has ended, and to now while the phase
     * runs. Example: start 1,000,000, offset 60,000 and end 3,760,000 give 3,760,000 − 1,060,000 =
     * 2,700,000 ms, which formatTimeCurrentMatch shows as 45 : 00.
     */
    private long calcaularTimeMath(Phase phase) {
        long time;
        if (phase.end != null) {
            time = phase.end - (phase.start + (phase.offset != null ? phase.offset : 0));
        } else {
            time = System.currentTimeMillis() - (phase.start + (phase.offset != null ? phase.offset : 0));
        }
        return time;
    }

    /**
     * Muestra la cuenta regresiva para el tiempo restante indicado
     * @param msec
     */
    public void setDateFromMsec(final long msec) {
        // Splits msec into whole days, hours and minutes by subtracting each unit in turn. With a
        // day or more left, the three boxes show days, hours and minutes; for example, 90,061,000
        // ms gives 01, 01, 01. Under a day they shift to hours, minutes and seconds; for example,
        // 3,723,000 ms gives 01, 02, 03.
        long days = TimeUnit.MILLISECONDS.toDays(msec);
        long msTimeNext = msec - TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(msTimeNext);
        msTimeNext -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(msTimeNext);
        if (days > 0) {
            tvDay.setText(String.format("%02d", days));
            tvHour.setText(String.format("%02d", hours));
            tvMin.setText(String.format("%02d", minutes));
            // The labels are written only on entering this mode. The other mode's flag is cleared
            // so that a later switch back rewrites its labels.
            if (!isDaySet) {
                tvCountDownLbl1.setText(getString(R.string.days));
                tvCountDownLbl2.setText(getString(R.string.hours));
                tvCountDownLbl3.setText(getString(R.string.min));
                isDaySet = true;
                isSeccondSet = false;
            }
        } else {
            // Once the schedule has passed, msec is negative. TimeUnit truncates toward zero, so
            // days comes out as 0 and the negative hours, minutes and seconds are printed as they
            // are.
            msTimeNext -= TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(msTimeNext);
            tvDay.setText(String.format("%02d", hours));
            tvHour.setText(String.format("%02d", minutes));
            tvMin.setText(String.format("%02d", seconds));
            if (!isSeccondSet) {
                tvCountDownLbl1.setText(getString(R.string.hours));
                tvCountDownLbl2.setText(getString(R.string.min));
                tvCountDownLbl3.setText(getString(R.string.seconds));
                isSeccondSet = true;
                isDaySet = false;
            }
        }
    }

    /**
     * Each resume fetches the context again on a new thread, so the header is refreshed whenever
     * the fragment comes back.
     */
    @Override
    public void onResume() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                loadContext();
            }
        };
        thread.start();
        super.onResume();
    }

    /**
     * Asks Iamat for the context of mAtcode. A JSON array is parsed into the whole match list, and
     * any other element is parsed as one Match and wrapped in a one-item list. Either way mMatches
     * is replaced before the header and timeline are redrawn and a new ticker is posted.
     */
    public void loadContext() {
        Iamat.getInstance(getContext()).getContext(mAtcode, new retrofit.Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Log.d("openContext", "change context =" + jsonElement);
                if (jsonElement.isJsonArray()) {
                    Log.d("openContext", "change context =" + jsonElement);
                    ArrayList<Match> matches = new GsonBuilder().create()
                            .fromJson(jsonElement,
                                    new TypeToken<ArrayList<Match>>() {
                                    }.getType());
                    mMatches = matches;
                } else {
                    Match match = new GsonBuilder().create()
                            .fromJson(jsonElement, new TypeToken<Match>() {
                            }.getType());
                    mMatches = new ArrayList<>();
                    mMatches.add(match);
                }
                findAndInitView();
                updateMatchTime();
            }

            // On failure the last known list is drawn again, which also ends the loading view, and
            // a new ticker is posted. The timeline is not built on this path.
            @Override
            public void failure(RetrofitError error) {
                loadMatches(mMatches);
                updateMatchTime();
            }
        });
    }

    /**
     * Binds the header fields by id from mView. This must run before loadMatches, loadMatchInfo or
     * the ticker touch these views.
     */
    private void initView() {
        visitorTeamFlag = (CircleImageView) mView.findViewById(R.id.visitorTeamFlag);
        localTeamFlag = (CircleImageView) mView.findViewById(R.id.localTeamFlag);
        versusTextView = (TextView) mView.findViewById(R.id.tvMatchVs);
        matchResultContainer = mView.findViewById(R.id.match_result_container);
        matchGlobalContainer = mView.findViewById(R.id.match_global_container);
        visitorTeamShortName = (TextView) mView.findViewById(R.id.visitorTeamShortName);
        visitorTeamScore = (TextView) mView.findViewById(R.id.visitorTeamScore);
        visitorTeamScoreGlobal = (TextView) mView.findViewById(R.id.visitorTeamScoreGlobal);
        visitorTeamShortName = (TextView) mView.findViewById(R.id.visitorTeamShortName);
        localTeamScore = (TextView) mView.findViewById(R.id.localTeamScore);
        localTeamScoreGlobal = (TextView) mView.findViewById(R.id.localTeamScoreGlobal);
        localTeamShortName = (TextView) mView.findViewById(R.id.localTeamShortName);
        collapsed_info = mView.findViewById(R.id.collapsed_info);
        dateTimeContainer = mView.findViewById(R.id.date_time_layout);
        dateMatchTextView = (TextView) mView.findViewById(R.id.date_match_text_view);
        timeMatchTextView = (TextView) mView.findViewById(R.id.time_match_text_view);
        txtTournament = (TextView) mView.findViewById(R.id.txtTournament);
        txtTournamentData = (TextView) mView.findViewById(R.id.txtTournamentData);
        txtStadium = (TextView) mView.findViewById(R.id.txtStadium);
        count_down_container = mView.findViewById(R.id.count_down_container);
        tvDay = (TextView) mView.findViewById(R.id.tvDay);
        tvHour = (TextView) mView.findViewById(R.id.tvHour);
        tvMin = (TextView) mView.findViewById(R.id.tvMin);
        tvCountDownLbl1 = (TextView) mView.findViewById(R.id.count_down_label_1);
        tvCountDownLbl2 = (TextView) mView.findViewById(R.id.count_down_label_2);
        tvCountDownLbl3 = (TextView) mView.findViewById(R.id.count_down_label_3);
        tvMatchStatus = (TextView) mView.findViewById(R.id.tvMatchStatus);
        tvMatchTime = (TextView) mView.findViewById(R.id.tvMatchTime);
        tvMatchStatusContainer = mView.findViewById(R.id.tvMatchStatusContainer);
        match_info_container = mView.findViewById(R.id.match_info_container);
        team1 = (TextView) mView.findViewById(R.id.tvTeam1);
        team2 = (TextView) mView.findViewById(R.id.tvTeam2);
        score1 = (TextView) mView.findViewById(R.id.tvScore1);
        score2 = (TextView) mView.findViewById(R.id.tvScore2);
        ivTeam1 = (ImageView) mView.findViewById(R.id.ivTeam1);
        ivTeam2 = (ImageView) mView.findViewById(R.id.ivTeam2);
        score1Global = (TextView) mView.findViewById(R.id.tvScore1Global);
        score2Global = (TextView) mView.findViewById(R.id.tvScore2Global);
    }


    /**
     * Creates the Handler on first use, bound to the calling thread's looper. It then posts a new
     * ticker that runs after one second and reposts itself every 1000 ms.
     */
    private void updateMatchTime() {
        Log.d("MatchTime", "updateMatchTime");
        if (handler == null) {
            handler = new Handler();
        }

        // Actualiza cada segundo el tiempo del partido y la cuenta regresiva
        runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("MatchTime", "updatingMatchTime");
                // A context answer that comes after onStop starts the clock again; once the
                // fragment is detached it stops for good.
                if (!isAdded()) {
                    return;
                }
                // For a match whose type is set and is not next, the ticker shows the status block
                // with the elapsed time recomputed from the phase. A next or null type hides the
                // status block. The countdown is redrawn whenever schedule is set, whatever the
                // type.
                if (currentMatch != null) {
                    if (currentMatch.type != null && !currentMatch.type.equals("next")) {
                        tvMatchStatusContainer.setVisibility(View.VISIBLE);
                        if (currentMatch.data != null && currentMatch.data.phase != null) {
                            formatTimeCurrentMatch(calcaularTimeMath(currentMatch.data.phase));
                        }
                    } else {
                        tvMatchStatusContainer.setVisibility(View.GONE);
                    }
                    if (currentMatch.data != null && currentMatch.data.schedule != null) {
                        setDateFromMsec(currentMatch.data.schedule - System.currentTimeMillis());
                    }
                }

                // Reposting keeps the loop alive until cleanHandler removes it or the fragment is
                // detached.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Minutes are not wrapped at 60, so a long match keeps counting up; for example, 5,430,000 ms
     * shows "90 : 30".
     */
    private void formatTimeCurrentMatch(long time) {
        long seconds = (time / 1000) % 60;
        long minutes = (time / 60000);
        tvMatchTime.setText(String.format("%02d : %02d", minutes, seconds));
        Log.d("MatchTime", String.format("%02d : %02d", minutes, seconds));
    }

    /**
     * Removes the latest ticker and drops the handler, so the next updateMatchTime call starts
     * with a new Handler.
     */
    private void cleanHandler() {
        if (handler != null) {
            Log.d("MatchTime", "Remove Callback");
            handler.removeCallbacks(runnable);
            handler.removeMessages(0);
            handler = null;
        }
    }

    /**
     * Actualiza los datos del partido
     *
     * @param matches
     */
    public void refreshData(ArrayList<Match> matches) {
        // A null or empty list is ignored and the previous matches stay on screen. Otherwise the
        // header is redrawn at once, without a network call.
        if (matches != null && matches.size() > 0) {
            this.mMatches = matches;
            loadMatches(mMatches);
        }
    }

    /**
     * The listener receives the upper-cased state label for each live, next or finished match
     * drawn. Loads that run before it is set send nothing.
     */
    public void setmMatchListener(OnMatchListener liveMatchListener) {
        this
                .mMatchListener = liveMatchListener;
    }

    /**
     * offset is 0 when the bar is fully expanded and grows negative as it collapses, so its
     * absolute value over the total range runs from 0 to 1. Example: offset −180 with a range of
     * 200 gives 0.9, which hides the match info and shows the collapsed info. A range of 0 at
     * offset 0 gives NaN, which passes neither threshold.
     */
    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int offset) {
        final int maxScroll = appBarLayout.getTotalScrollRange();
        final float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * The timeline receives this listener only when it is built, so a later call does not reach an
     * existing timeline.
     */
    public void setHistoryListener(TimeLineViewModel.HistoryListener
                                           historyListener) {
        this
                .historyListener = historyListener;
    }

    /**
     * Does nothing until showInteractivo has created the adapter.
     */
    public void changeLikes(LikesEvent event) {
        if (adapter != null) {
            adapter.changeLikes(event);
        }
    }

    /**
     * Fetches the atcode info and builds a new TimeLineFragment from it, replacing whatever is in
     * frameInteractivo. The share button is shown only when the config has a share_url. The
     * comment button follows history_comments, which counts as false when absent. The callbacks,
     * listeners and ads settings are copied into the timeline at this moment.
     */
    public void showInteractivo() {
        // Clearing the link first means that a link from setShareLink or an earlier load does not
        // survive unless the config supplies one again.
        shareLink = "";
        Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcode, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                if (atcode.config != null) {
                    if (atcode.config.has("share_url")) {
                        shareLink = atcode.config.get("share_url").getAsString();
                    }
                }
                boolean historyComments = false;
                if (atcode.config != null && atcode.config.has("history_comments")) {
                    historyComments = atcode.config.get("history_comments").getAsBoolean();
                }
                // Copies the events array into a list; null events give an empty list.
                ArrayList<String> events = new ArrayList<>();
                if (mEvents != null) {
                    for (String event : mEvents) {
                        events.add(event);
                    }
                }
                timeLineFragment = TimeLineFragment.newInstance(mAtcode, 2, mRoom,
                        mTags, events);
                timeLineFragment.setShowBtnLike(true);
                timeLineFragment.setShowBtnDislike(false);
                timeLineFragment.setShowBtnDenuncia(false);
                timeLineFragment.setShowBtnComment(historyComments);
                timeLineFragment.setShowBtnShare(!shareLink.isEmpty());
                adapter = new HistoryAdapter();
                adapter.setAnimateItems(false);
                timeLineFragment.setAdapter(adapter);
                timeLineFragment.setFeaturedItemCallback(mFeaturedItemCallback);
                timeLineFragment.setHistoryListener(historyListener);
                timeLineFragment.setTweetActionCallback(mTweetCallback);
                timeLineFragment.setCallback(mCallback);
                timeLineFragment.setTimeLineScrollListener(timeLineScrollListener);
                if (mAdsConfiguration != null) {
                    timeLineFragment.setAdsConfiguration(mAdsConfiguration);
                }
                // A failing commit is only logged, and frameInteractivo keeps its earlier content.
                try {
                    getChildFragmentManager().beginTransaction().replace(R.id.frameInteractivo,
                            timeLineFragment)
                            .commit();
                } catch (Exception e) {
                    Log.e("GSFM_ERROR", e.getMessage());
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                // Re-arms the flag so the next successful context answer tries the build again.
                isFirstTime = true;
            }
        });
    }

    public void refreshHistory() {
        Log.d("Refresh", "Vertical");
        // Does nothing before the timeline exists; refreshFragment behaves the same.
        if (timeLineFragment != null) {
            timeLineFragment.reloadHistory();
        }
    }

    public void refreshFragment(String timestamp) {
        Log.d("Refresh", "Vertical with timestamp " + timestamp);
        if (timeLineFragment != null) {
            timeLineFragment.reloadHistory();
        }
    }

    public void addItem(String item) {
        // The raw item string is forwarded unchanged, and the call does nothing before the
        // timeline exists.
        if (timeLineFragment != null) {
            timeLineFragment.addItem(item);
        }
    }

    public void goToFirstPosition() {
        if (timeLineFragment != null) {
            timeLineFragment.goToFirstPosition();
        }
    }

    /**
     * Takes effect only for a timeline built after this call. Tags set before onCreateView are
     * replaced by the tags argument.
     */
    public void setTags(ArrayList<String> tags) {
        this.mTags = tags;
    }

    /**
     * A room set before onCreateView is replaced by the room argument, or by an empty string when
     * that argument is absent.
     */
    public void setRoom(String room) {
        this.mRoom = room;
    }

    public void setShareLink(String url) {
        this.shareLink = url;
    }

    public String getShareLink() {
        return this.shareLink;
    }

    /**
     * Like the other callback and listener setters, this stores the value for the next
     * TimeLineFragment that showInteractivo builds.
     */
    public void setGeneralCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setTweetActionCallback(TweetActionCallback callback) {
        this.mTweetCallback = callback;
    }

    public void setFeaturedItemCallback(FeaturedItemCallback callback) {
        this.mFeaturedItemCallback = callback;
    }

    public void setTimeLineScrollListener(TimeLineFragment.TimeLineScrollListener listener) {
        this.timeLineScrollListener = listener;
    }

    /**
     * Fades collapsed_info in at 90% collapse or more and back out below that.
     */
    private void handleToolbarTitleVisibility(final float percentage) {

        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(collapsed_info, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(collapsed_info, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Fades match_info_container out at half collapse or more and back in below that.
     */
    private void handleAlphaOnTitle(final float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(match_info_container, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(match_info_container, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }


    /**
     * Only alpha is animated. The visibility argument selects fade-in or fade-out, but the view's
     * visibility property is never changed, and fillAfter keeps the final alpha once the animation
     * ends.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Applied only to a timeline built after this call. When it is null, the timeline receives no
     * ads configuration.
     */
    public void setAdsConfig(AdsConfiguration adsConfiguration) {
        this.mAdsConfiguration = adsConfiguration;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCurrentFragment = isVisibleToUser;
    }

    /**
     * Stops the ticker when the fragment stops. The next onResume's context answer posts a new
     * one.
     */
    @Override
    public void onStop() {
        super.onStop();
        cleanHandler();
    }

    /**
     * OnChangeMenuName receives the upper-cased label for the state of the drawn match.
     */
    public interface OnMatchListener {
        void OnChangeMenuName(String titleMatches);

        void OnInteractivo(final Match match, final String parameters);
    }

}
