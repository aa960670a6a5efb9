/*
 * Shows the people of one atcode in a ViewPager with one page per category, plus a page with all
 * people when there are several categories. onCreateView inflates the layout and starts an async
 * Iamat request. Its success callback groups people by category into mPeopleHashMap and
 * mCategories, builds a PeoplePagerAdapter over them, and shows or hides the tab strip. Taps climb
 * from PeopleAdapter through each page fragment and the pager adapter to this fragment. Here they
 * go to mOnPeopleClickListener if one is set, or else open PeopleDetalleActivity with a
 * shared-element transition.
 */
package com.ralvirix.peoples.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.Atcode.People;
import com.ralvirix.peoples.PeopleDetalleActivity;
import com.ralvirix.peoples.R;
import com.ralvirix.peoples.TransitionHelper;
import com.ralvirix.peoples.adapter.PeopleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import retrofit.RetrofitError;

public class ListPeoplesFragment extends android.support.v4.app.Fragment {

    protected String mAtcode;
    protected boolean mIsGrid =false;
    protected ViewPager mPager;
    protected ArrayList<String> mCategories;
    public ArrayList<People> mPeople;
    public View view;
    public PeopleAdapter mAdapter;
    /**
     * Maps each category name to the people in it; it is filled in the success callback and passed
     * by reference to the pager adapter.
     */
    public HashMap<String, ArrayList<People>> mPeopleHashMap;
    protected OnPeopleClickListener mOnPeopleClickListener;

    /**
     * Made this way, the isGrid argument is absent and findAndInitView reads it as false, giving a
     * list layout.
     */
    public static ListPeoplesFragment newInstance(String atcode) {

        ListPeoplesFragment fragment = new ListPeoplesFragment();

        // Supply the atcode as an argument.
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        fragment.setArguments(args);

        return fragment;
    }

    public static ListPeoplesFragment newInstance(String atcode, boolean isGrid) {

        ListPeoplesFragment fragment = new ListPeoplesFragment();

        // Supply the atcode and layout mode as arguments.
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putBoolean("isGrid", isGrid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // view must be assigned before findAndInitView runs, since the Iamat callback later looks
        // up the pager and tabs inside it.
        view = inflater.inflate(
                R.layout.fragment_people_pager, container, false);

        findAndInitView();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void findAndInitView()
    {
        setupToolbar();
        // getArguments is expected to be set, as newInstance does; the "atcode" value keys the
        // Iamat request and every later image and detail request.
        mAtcode = getArguments().getString("atcode");
        mIsGrid = getArguments().getBoolean("isGrid", false);
        Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcode, new Iamat.AtcodeCallback()
        {
            @Override
            public void OnGetAtcodeSuccess(Atcode code)
            {
                // An answer that comes after the user has left finds no fragment to fill.
                if(!isAdded())
                    return;
                mPeople = new ArrayList<People>(Arrays.asList(code.people));
                mCategories = new ArrayList<>();
                mPeopleHashMap = new HashMap<String, ArrayList<People>>();
                // Grouping keeps first-seen order: categories A, B, A give mCategories [A, B],
                // with A mapped to the first and third person and B to the second.
                for (int i = 0; i < mPeople.size(); i++)
                {
                    String category = mPeople.get(i).category;
                    if(!mPeopleHashMap.containsKey(category))
                        mPeopleHashMap.put(category, new ArrayList<People>());

                    mPeopleHashMap.get(category).add(mPeople.get(i));

                    if(!mCategories.contains(category))
                        mCategories.add(category);
                }

                boolean show = false;
                if(mCategories.size()>1)
                {
                    show = true;
                    mCategories.add(0, "Todos");
                    mPeopleHashMap.put("Todos",mPeople);
                }


                mPager = (ViewPager) view.findViewById(R.id.people_pager);

                // Uses the child fragment manager because the pages live inside this fragment.
                PeoplePagerAdapter pagerAdapter =
                        new PeoplePagerAdapter(getChildFragmentManager(), mCategories, mAtcode, mPeopleHashMap, mIsGrid);
                pagerAdapter.setOnPeopleClickListener(new ListPeoplesFragmentOfPager.OnPeopleClickListener() {
                    @Override
                    public void OnPeopleClick(People people, PeopleAdapter.ViewHolder viewHolder) {
                        // An outside listener replaces the built-in detail navigation entirely
                        // rather than adding to it.
                        if(mOnPeopleClickListener != null)
                            mOnPeopleClickListener.OnPeopleClick(people, viewHolder);
                        else
                            transitionToActivity(viewHolder, people);
                    }
                });
                mPager.setAdapter(pagerAdapter);

                TabLayout tabs = (TabLayout) view.findViewById(R.id.people_tab);

                if(show)
                {
                    Log.d("people","categories " + mCategories.size());
                    tabs.setVisibility(View.VISIBLE);
                    // The first color is for unselected tabs and the second for the selected one.
                    tabs.setTabTextColors(
                            getResources().getColor(R.color.people_tab_text_color_unselected),
                            getResources().getColor(R.color.people_tab_text_color));
                    tabs.setTabGravity(TabLayout.GRAVITY_FILL);

                    // setupWithViewPager takes the tab titles from getPageTitle, which returns the
                    // category names.
                    tabs.setupWithViewPager(mPager);

                    Utilities.replaceColor(getActivity(), mAtcode, tabs, "#ff");
                }
                else
                {
                    tabs.setVisibility(View.GONE);
                }

            }

            @Override
            public void OnError(RetrofitError error)
            {

            }
        });
    }

    /**
     * Starts the detail activity with the same "PEOPLE" and "ATCODE" extras as
     * transitionToActivity, but without an animation.
     */
    protected void openDetalle(People people)
    {
        Intent detalleIntent = new Intent(getActivity(),PeopleDetalleActivity.class);
        detalleIntent.putExtra("PEOPLE", people);
        detalleIntent.putExtra("ATCODE", mAtcode);
        getActivity().startActivity(detalleIntent);
    }

    private void transitionToActivity(PeopleAdapter.ViewHolder viewHolder, People people) {

        Intent detalleIntent = new Intent(getActivity(),PeopleDetalleActivity.class);
        detalleIntent.putExtra("PEOPLE", people);
        detalleIntent.putExtra("ATCODE", mAtcode);

        // Scene transitions need API 21. The row's photo and name views are paired with transition
        // names from string resources so they animate into the detail screen; older versions start
        // the activity plainly.
        if(Build.VERSION.SDK_INT >= 21) {
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(),
                            TransitionHelper.createSafeTransitionParticipants(getActivity(), false,
                                    new Pair<View, String>(viewHolder.ivSpeaker, getActivity().getString(R.string.speaker_animation_image)),
                                    new Pair<View, String>(viewHolder.tvSpeaker, getActivity().getString(R.string.speaker_animation_name))
                            )
                    );
            getActivity().startActivity(detalleIntent, options.toBundle());
        } else {
            getActivity().startActivity(detalleIntent);
        }
    }

    public void setOnPeopleClickListener(OnPeopleClickListener onPeopleClickListener) {
        this.mOnPeopleClickListener = onPeopleClickListener;
    }

    /**
     * Builds one page per entry in mCategories, and page i shows the list mapped to the i-th
     * category. The constructor keeps references to the caller's list and map, not copies.
     */
    public static class PeoplePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> mCategories;
        String mAtcode;
        public HashMap<String, ArrayList<People>> mPeopleHashMap;
        boolean mIsGrid = false;
        ListPeoplesFragmentOfPager.OnPeopleClickListener mOnPeopleClickListener;

        public PeoplePagerAdapter(FragmentManager fm, ArrayList<String> categories, String atcode, HashMap<String, ArrayList<People>> peopleHashMap, boolean isGrid) {
            super(fm);
            mCategories = categories;
            mAtcode = atcode;
            this.mPeopleHashMap = peopleHashMap;
            this.mIsGrid = isGrid;
        }

        @Override
        public Fragment getItem(int position) {

            // Each new page gets a listener that reads this adapter's mOnPeopleClickListener at
            // tap time, so a listener set after the pages exist still receives taps.
            ListPeoplesFragmentOfPager f = ListPeoplesFragmentOfPager.newInstance(mAtcode, mPeopleHashMap.get(mCategories.get(position)), mIsGrid);
            f.setOnPeopleClickListener(new ListPeoplesFragmentOfPager.OnPeopleClickListener() {
                @Override
                public void OnPeopleClick(People people, PeopleAdapter.ViewHolder viewHolder) {
                    if(mOnPeopleClickListener != null)
                        mOnPeopleClickListener.OnPeopleClick(people,viewHolder);
                }
            });
            return f;
        }

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategories.get(position);
        }

        public void setOnPeopleClickListener(ListPeoplesFragmentOfPager.OnPeopleClickListener onPeopleClickListener) {
            this.mOnPeopleClickListener = onPeopleClickListener;
        }
    }

    /**
     * This file's code calls only the two-argument OnPeopleClick, but an implementer must still
     * provide both methods.
     */
    public interface OnPeopleClickListener {
        public void OnPeopleClick(People people, PeopleAdapter.ViewHolder viewHolder);
        public void OnPeopleClick(People people);
    }

    /**
     * Empty here; being protected, a subclass can override it, and findAndInitView calls it before
     * reading the arguments.
     */
    protected void setupToolbar() {

    }
}
