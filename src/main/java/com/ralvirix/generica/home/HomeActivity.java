package com.ralvirix.generica.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.ralvirix.camera.CameraActivity;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.IamatApplication;
import com.ralvirix.generica.R;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.databinding.ActivityHomeBinding;
import com.ralvirix.generica.databinding.CustomTabItemBinding;
import com.ralvirix.generica.fragment.InteractivoVerticalFragment;
import com.ralvirix.generica.home.model.LikesEvent;
import com.ralvirix.generica.home.model.TabModel;
import com.ralvirix.generica.ranking.RankingFragment;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.timeline.TimeLineFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The home of an atcode: one tab per menu item, the live socket through HomeViewModel, a counter
 * of unread live cards on the live tab, and the tutorial of each kind of tab.
 */
public class HomeActivity extends AppCompatActivity implements HomeViewModel.HomeDataListener,
        TutorialViewModel.TutorialClickListener, PageTabAdapter.PageAdapterListener,
        TimeLineFragment.TimeLineScrollListener, RankingFragment.IRankingListener {

    private static final String TAG = "HomeActivity";

    private ActivityHomeBinding binding;
    private HomeViewModel homeViewModel;
    private TutorialViewModel tutorialViewModel;
    private String atcodeName;
    private List<TabModel> tabModels = new ArrayList<>();
    private List<CustomTabItemBinding> tabItems = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private int unreadHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar(binding.toolbar);

        atcodeName = getIntent().getStringExtra("atcodename");

        tutorialViewModel = new TutorialViewModel();
        tutorialViewModel.listener = this;
        binding.setTutorialViewModel(tutorialViewModel);

        homeViewModel = new HomeViewModel(this, atcodeName, TAG, this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("isfromNotification")) {
            homeViewModel.NotificarVieneDePush(extras.getString("trackingId"));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onAtcodeInfoLoaded(Atcode atcode) {
        setTitle(atcode.fullname);
        if (atcode.style != null && atcode.style.header_color != null && !atcode.style.header_color.isEmpty()) {
            setHeaderColor(atcode.style.header_color);
        }
    }

    @Override
    public void onMenuGenerated(List<TabModel> tabModelList) {
        tabModels = tabModelList;

        PageTabAdapter pageTabAdapter = new PageTabAdapter(getSupportFragmentManager(), tabModels.size(), tabModels, this, atcodeName);
        pageTabAdapter.setTimeLineScrollListener(this);
        pageTabAdapter.setRankingListener(this);
        pageTabAdapter.setListener(this);
        binding.viewPager.setAdapter(pageTabAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        for (int i = 0; i < tabModels.size(); i++) {
            TabModel tabModel = tabModels.get(i);
            CustomTabItemBinding tabItem = CustomTabItemBinding.inflate(getLayoutInflater());
            if (tabModel.base != null) {
                Glide.with(this).load(tabModel.base.getURL("original")).into(tabItem.itemTab);
            }
            tabItem.contador.setVisibility(View.GONE);
            tabItem.getRoot().setContentDescription(tabModel.text);
            tabItems.add(tabItem);
            binding.tabLayout.getTabAt(i).setCustomView(tabItem.getRoot());
        }

        int section = getSectionPosition();
        binding.viewPager.setCurrentItem(section, false);
        showTab(section);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                homeViewModel.changeInteraction();
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The tab of the intent's section: the last segment of the "sectionURI" extra or of the data
     * URI, where "history" is the live tab. Without one, the first tab (the current event).
     */
    private int getSectionPosition() {
        String sectionUri = getIntent().getStringExtra("sectionURI");
        Uri uri = sectionUri != null ? Uri.parse(sectionUri) : getIntent().getData();
        String section = uri != null ? uri.getLastPathSegment() : null;
        if ("history".equals(section)) {
            section = "live";
        }
        for (int i = 0; section != null && i < tabModels.size(); i++) {
            if (section.equals(tabModels.get(i).id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The menu can arrive while HomeViewModel is still being built (from the atcode cache), so
     * this reads the tabs it was handed.
     */
    private void showTab(int position) {
        TabModel tabModel = tabModels.get(position);
        setTitle(tabModel.text);
        if (tabModel.style.header_color != null && !tabModel.style.header_color.isEmpty()) {
            setHeaderColor(tabModel.style.header_color);
        }
        IamatApplication.sendViewFragment(atcodeName + "/" + tabModel.id);

        String tutorial = getTutorialKey(tabModel);
        if (tutorial != null) {
            tutorialViewModel.showTutorial(this, atcodeName, tutorial);
        }
        if (isLive(tabModel)) {
            showUnreadHistory(0);
        }
    }

    private static String getTutorialKey(TabModel tabModel) {
        String key = "static".equals(tabModel.type) ? tabModel.id : tabModel.type;
        switch (key) {
            case "live":
                return TutorialViewModel.INTERACTIVO;
            case "fans":
                return TutorialViewModel.FANS;
            case "combinedfeed":
                return TutorialViewModel.NEWS;
            case "badge":
                return TutorialViewModel.PERFIL;
            case "uploadMedia":
                return TutorialViewModel.UGC;
            default:
                return null;
        }
    }

    private static boolean isLive(TabModel tabModel) {
        return "live".equals(tabModel.type) || "live".equals(tabModel.id);
    }

    private void setHeaderColor(String color) {
        binding.toolbar.setBackgroundColor(Color.parseColor(color));
        binding.tabLayout.setBackgroundColor(Color.parseColor(color));
    }

    private void showUnreadHistory(int unread) {
        unreadHistory = unread;
        for (int i = 0; i < tabModels.size(); i++) {
            if (isLive(tabModels.get(i))) {
                CustomTabItemBinding tabItem = tabItems.get(i);
                tabItem.contador.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                tabItem.tvCantidadHistoriaNoLeida.setText(String.valueOf(unread));
            }
        }
    }

    @Override
    public void onFragmentAdd(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public void onEventReceive(String args) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof InteractivoVerticalFragment && fragment.isAdded()) {
                ((InteractivoVerticalFragment) fragment).addItem(args);
            }
        }
        int position = binding.viewPager.getCurrentItem();
        if (position >= tabModels.size() || !isLive(tabModels.get(position))) {
            showUnreadHistory(unreadHistory + 1);
        }
    }

    @Override
    public void onSocketReconnect(String lastTimeStamp) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof InteractivoVerticalFragment && fragment.isAdded()) {
                ((InteractivoVerticalFragment) fragment).refreshFragment(lastTimeStamp);
            }
        }
    }

    @Override
    public void onChangeContext(String args) {
        Log.d(TAG, "change_context " + args);
    }

    @Override
    public void onLikesChanged(LikesEvent args) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof InteractivoVerticalFragment && fragment.isAdded()) {
                ((InteractivoVerticalFragment) fragment).changeLikes(args);
            }
        }
    }

    @Override
    public void onFirstItemVisible(HistoryItem historyItem, int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            showUnreadHistory(0);
        }
    }

    @Override
    public void onUGCTutorialClick() {
        startActivity(CameraActivity.getCallingIntent(this, false, 0).putExtra("atcode", atcodeName));
    }

    @Override
    public void onFansTutorialClick() {
        for (int i = 0; i < tabModels.size(); i++) {
            if ("fans".equals(tabModels.get(i).type)) {
                binding.viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onLogout() {
        Iamat.getInstance(this).logOut(this);
        startActivity(new Intent(this, SplashActivityWithoutLogin.class));
        ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        homeViewModel.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        homeViewModel.onStop();
    }
}
