/*
 * Displays one page's people, passed in as fragment arguments, in a RecyclerView backed by
 * PeopleAdapter, either as a three-column grid or as a vertical list. onCreateView inflates the
 * layout, and findAndInitView reads the arguments, picks the layout manager and attaches the
 * adapter built by loadAdapter. Row taps from the adapter are forwarded to mOnPeopleClickListener
 * when one has been set.
 */
package com.ralvirix.peoples.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.core.models.Atcode.People;
import com.ralvirix.peoples.R;
import com.ralvirix.peoples.adapter.PeopleAdapter;

import java.util.ArrayList;

public class ListPeoplesFragmentOfPager extends Fragment {

    public String mAtcode;
    public ArrayList<People> mPeople;
    public View view;
    public PeopleAdapter mAdapter;
    public boolean mIsGrid;
    OnPeopleClickListener mOnPeopleClickListener;

    public static ListPeoplesFragmentOfPager newInstance(String atcode, ArrayList<People>lst , boolean isGrid) {

        ListPeoplesFragmentOfPager fragment = new ListPeoplesFragmentOfPager();
        Bundle args = new Bundle();

        args.putString("atcode", atcode);
        // The list is stored as a Serializable and read back with a cast in findAndInitView;
        // saving the arguments serializes it, which requires each People to be serializable.
        args.putSerializable("people", lst);
        args.putBoolean("isGrid",isGrid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(
                R.layout.fragment_list_peoples, container, false);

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

    private void findAndInitView()
    {
        setupToolbar();
        mAtcode = getArguments().getString("atcode");
        mPeople = (ArrayList<People>) getArguments().getSerializable("people");
        mIsGrid = getArguments().getBoolean("isGrid", false);

        RecyclerView eventsList = (RecyclerView)view.findViewById(R.id.contextsList);

        RecyclerView.LayoutManager eventsListLayoutManager;
        // isGrid true gives three columns and false gives a vertical list; both layout managers
        // take the application context.
        if(mIsGrid)
            eventsListLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), 3);
        else
            eventsListLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        eventsList.setLayoutManager(eventsListLayoutManager);
        // Tells RecyclerView that changes to the items do not change its own size, so it can skip
        // relayout of itself on such changes.
        eventsList.setHasFixedSize(true);

        // loadAdapter must run first because it is what assigns mAdapter; without it, setAdapter
        // would receive null.
        loadAdapter();
        eventsList.setAdapter(mAdapter);

    }

    protected void loadAdapter()
    {
        mAdapter = new PeopleAdapter(getActivity(), mAtcode, mPeople);
        mAdapter.setClickListener(new PeopleAdapter.IRecyclerClickListener() {
            @Override
            public void onClick(People people, PeopleAdapter.ViewHolder viewHolder) {

                // The listener is read at tap time, so setOnPeopleClickListener may be called
                // after the adapter exists; with no listener set, taps do nothing.
                if(mOnPeopleClickListener != null)
                    mOnPeopleClickListener.OnPeopleClick(people, viewHolder);
            }
        });
    }

    public void setOnPeopleClickListener(OnPeopleClickListener onPeopleClickListener) {
        this.mOnPeopleClickListener = onPeopleClickListener;
    }

    public interface OnPeopleClickListener {
        public void OnPeopleClick(People people, PeopleAdapter.ViewHolder viewHolder);
    }

    /**
     * Empty here; being protected, a subclass can override it, and it runs before the arguments
     * are read.
     */
    protected void setupToolbar() {

    }

}
