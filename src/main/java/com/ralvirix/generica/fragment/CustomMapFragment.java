package com.ralvirix.generica.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomMapFragment extends SupportMapFragment {

    public interface OnMapReadyListener
    {
        public void onMapReady();
    }


    /**
     * This field holds the parent passed to this instance. After recreation through the
     * no-argument constructor it is null and the hosting parent fragment is used instead.
     */
    Fragment mParentFragment;

    public CustomMapFragment(){}

    public CustomMapFragment(Fragment fr)
    {
        super();
        mParentFragment = fr;
    }

    public static CustomMapFragment newInstance(Fragment parentFr)
    {
        return new CustomMapFragment(parentFr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The parent is told each time the map view is created, and only if it implements
        // OnMapReadyListener.
        Fragment parent = mParentFragment != null ? mParentFragment : getParentFragment();
        if(parent != null && parent instanceof OnMapReadyListener)
        {
            ((OnMapReadyListener) parent).onMapReady();
        }
        return view;
    }
}
