/*
 * Hosts a tabbed ranking screen: the PARAMETERS JSON passed to newInstance lists ranking tabs
 * under "types", and each entry becomes a RankingGeneralFragment page in a ViewPager, with a
 * single "General" tab when that list is missing or empty. findAndInitView shows the profile
 * block, the login prompt or the logout link, depending on a shared-preferences "host" flag and on
 * whether the current user is anonymous, and then builds the tabs. The header with the user's own
 * rank is filled from the first tab's load callback and, on a page change, from the selected
 * page's stored result. Logout taps are forwarded to the IRankingListener given to setListener.
 */
package com.ralvirix.generica.ranking;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.RankingResponse;
import com.ralvirix.generica.R;
import com.ralvirix.generica.UserProfileActivity;
import com.ralvirix.generica.adapter.ViewPagerAdapter;
import com.ralvirix.generica.navigation.Navigator;
import com.ralvirix.peoples.util.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class RankingFragment extends Fragment {

    /**
     * Receives logout taps; while it is null, the logout link does nothing.
     */
    private IRankingListener listener;

    public interface IRankingListener {
        void onLogout();
    }

    /**
     * Root inflated in onCreateView; findAndInitView and loadMyRanking look up children from it,
     * so onCreateView must run before them.
     */
    View view;
    String mAtcode;
    /**
     * Parsed from the PARAMETERS argument in onCreate; it stays null if parsing fails.
     */
    JSONObject mParameter;
    TabLayout tabLayout;

    /**
     * Both strings go into the arguments bundle, so they survive when the framework recreates the
     * fragment through the empty constructor.
     */
    public static RankingFragment newInstance(String atcode, String parameters) {
        RankingFragment fragment = new RankingFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ATCODE", atcode);
        arguments.putString("PARAMETERS", parameters);
        fragment.setArguments(arguments);
        return fragment;
    }

    public RankingFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle, so instances must be created through newInstance.
        mAtcode = getArguments().getString("ATCODE");
        try {
            mParameter = new JSONObject(getArguments().getString("PARAMETERS"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranking, container, false);

        findAndInitView();

        return view;
    }

    private void findAndInitView() {
        // Only a "host" preference that parses as true hides all three blocks; the default
        // "static" parses as false.
        if (Boolean.parseBoolean(Utilities.loadStringFromSharedPrefs(getContext(), "host", "static"))) {
            view.findViewById(R.id.include_perfil).setVisibility(View.GONE);
            view.findViewById(R.id.include_login).setVisibility(View.GONE);
            view.findViewById(R.id.btn_logout).setVisibility(View.GONE);
        } else if (Iamat.getInstance(getContext()).getUser(getContext()).anonymous) {
            view.findViewById(R.id.include_perfil).setVisibility(View.GONE);
            view.findViewById(R.id.include_login).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_logout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.include_perfil).setVisibility(View.VISIBLE);
            view.findViewById(R.id.include_login).setVisibility(View.GONE);
            view.findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.txt_ranking_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().showLogin(getActivity(), mAtcode);
            }
        });

        TextView btnLogout = (TextView)view.findViewById(R.id.btn_logout);
        // OR-ing in the underline flag keeps any paint flags that are already set.
        btnLogout.setPaintFlags(btnLogout.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onLogout();
                }
            }
        });

        // Tabs are rebuilt on every call, so reloadInfo also attaches a new pager adapter.
        setupTablayout();
    }

    private void setupTablayout() {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager_container);
        final ViewPagerAdapter adapter = setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not destroy pages and lose their loaded rankings.
        viewPager.setOffscreenPageLimit(3);
        // Each tab gets the custom tab_text view, so its title is set again after the view is
        // swapped.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_text);
                tab.setText(adapter.getPageTitle(i));
            }
        }
    }


    /**
     * Builds one page per ranking entry, reading "type" and "route" for the page and passing
     * "name" as both labels to addFrag.
     */
    private ViewPagerAdapter setupViewPager(ViewPager viewPager) {
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        JSONArray rankings = mParameter.optJSONArray("types");
        //Agrega los Ranking por defecto
        try {
            // The default list is used when "types" is absent or empty; e.g. parameters {} give a
            // single tab named "General" with type "normal" and route "period".
            if (rankings==null||rankings.length()==0)
                rankings=addDefaultRanking();
        } catch (Exception e) {
            Log.e("RANKING", "addDefaultRanking", e);
        }

        for (int i = 0; i < rankings.length(); i++) {
            JSONObject tab = rankings.optJSONObject(i);

            RankingGeneralFragment f = RankingGeneralFragment.newInstance(mAtcode, tab.optString("type"), tab.optString("route"));
            adapter.addFrag(f, tab.optString("name"), tab.optString("name"));

            // Only the first page reports the user's own rank as soon as it loads, because it is
            // the page shown on open; other pages fill the header through onPageSelected.
            if(i==0){
                f.setMyRanking(new RankingGeneralFragment.IMyRanking() {
                    @Override
                    public void onLoad(RankingResponse.RankingItem rankingPosition) {
                        // Missing or anonymous user data leaves the header as it was.
                        if(rankingPosition != null && rankingPosition.data!=null && !rankingPosition.data.anonymous)
                            loadMyRanking(rankingPosition);
                    }
                });

            }
        }

        viewPager.setAdapter(adapter);
        //Cargar la información de ranking del usuario
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try{
                    // The header shows the result the selected page kept from its last load; if
                    // that page has not loaded yet, getMeUserData returns null and loadMyRanking
                    // does nothing.
                    RankingGeneralFragment f = (RankingGeneralFragment) adapter.getItem(position);
                    loadMyRanking(f.getMeUserData());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return adapter;
    }

    /**
     * Reapplies the visibility rules and rebuilds the tabs, so a change in the host flag or in the
     * user's anonymous state appears on screen.
     */
    public void reloadInfo() {
        findAndInitView();
    }

    /**
     * On success it redraws the screen the same way reloadInfo does; errors are ignored.
     */
    private void loadMetadata() {
        Iamat.getInstance(getContext()).getMetadataByAtcode(getContext(), mAtcode, new Iamat.MetadataCallback() {
            @Override
            public void OnGetMetadataSuccess(Metadata metadata) {
                findAndInitView();
            }

            @Override
            public void OnError(RetrofitError e) {
            }
        });
    }


    /**
     * Builds the one-tab list used when the parameters give no rankings.
     */
    private JSONArray addDefaultRanking() {
        JSONArray rankings = new JSONArray();
        JSONObject tab = new JSONObject();
        try {
            tab.put("name", "General");
            tab.put("type", "normal");
            tab.put("route", "period");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rankings.put(tab);
        return rankings;
    }

    /**
     * Fills the header from a ranking entry; a null entry leaves the header untouched.
     */
    private void loadMyRanking(final RankingResponse.RankingItem userData) {
        if(userData!=null){
            ImageView ivAvatar= (ImageView) view.findViewById(R.id.ivAvatar);
            TextView tvPosition= (TextView) view.findViewById(R.id.tvPosition);
            TextView tvPuntos= (TextView) view.findViewById(R.id.tvPuntos);
            TextView tvUserName= (TextView) view.findViewById(R.id.tvUserName);

            DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                    .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
            ImageHelper.getImage(getActivity(), userData.data.photo_url,ivAvatar , options);
            // Positions of zero or below are shown as "+1000" rather than a rank; e.g. 7 shows "#
            // 7" and 0 shows "+1000".
            if(userData.position > 0){
                tvPosition.setText("# "+ userData.position);
            }else{
                tvPosition.setText("+1000");
            }
            tvPuntos.setText(String.valueOf(userData.points));
            tvUserName.setText(userData.data.name);

            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile opens only for a signed-in user, although the click listener is
                    // attached in every case.
                    if (userData != null && userData.data != null && !userData.data.anonymous) {
                        Intent intent = UserProfileActivity.getCallingIntent(getContext(),mAtcode);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public void setListener(IRankingListener listener) {
        this.listener = listener;
    }

    /* -----------------------------------------------------------------------------------------
     * Return Page Name.
     */
    public static String getFragmentPageName() {
        return "RankingFragment";
    }
}
