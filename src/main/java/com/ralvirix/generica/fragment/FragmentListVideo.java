/*
 * Shows a list of Video items, passed in through the fragment arguments, in a vertical
 * RecyclerView and opens VideoDetalleActivity for the tapped item. A factory method stores the
 * list and an atcode name in the arguments. onCreateView inflates the layout and calls loadVideos,
 * which reads both back, builds the VideoAdapter and wires its click handler. The detail screen
 * receives the chosen video, the whole list as related items, and the atcode name. The wait-dialog
 * helpers stand apart from that flow.
 */
package com.ralvirix.generica.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.generica.VideoDetalleActivity;
import com.ralvirix.generica.adapter.VideoAdapter;
import com.ralvirix.generica.model.Video;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentListVideo extends Fragment {

    public VideoAdapter mVideoAdapter;
    /**
     * Same list object handed to the adapter, so a click position indexes straight into it.
     */
    private ArrayList<Video> mVideos;
    private String mAtcode;
    /**
     * Set in onCreateView before loadVideos runs; loadVideos looks up the RecyclerView inside it.
     */
    View view;
    private ProgressDialog dialog;

    /**
     * Any exception while showing, such as having no activity, is logged and swallowed. The field
     * keeps only the most recent dialog.
     */
    public void showWaitDialog(String message) {
        try {
            dialog = ProgressDialog.show(getActivity(), "", message);
            dialog.setCancelable(true);
            Log.d("dialog", "show wait dialog");
        } catch (Exception ex) {
            Log.e("HomeFragment", "showWaitDialog", ex);
        }
    }

    /**
     * Does nothing when no dialog has been shown; the field is not cleared after dismissing.
     */
    public void dismissWaitDialog() {
        Log.d("dialog", "mProgressDialog " + (dialog != null));
        try {
            if (dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();
            }
        } catch (Exception ex) {
            Log.e("HomeFragment", "dismissWaitDialog", ex);
        }
    }

    public static FragmentListVideo newInstance(String atcodeName, ArrayList<Video> videos){
        FragmentListVideo fragmentVideos = new FragmentListVideo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videos", videos);
        bundle.putString("atcodeName",atcodeName);
        fragmentVideos.setArguments(bundle);
        return fragmentVideos;
    }

    /**
     * Same as the two-argument factory, plus the filter string stored under "filter".
     */
    public static FragmentListVideo newInstance(String atcodeName, ArrayList<Video> videos, String filter){
        FragmentListVideo fragmentVideos = new FragmentListVideo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videos", videos);
        bundle.putString("filter", filter);
        bundle.putString("atcodeName",atcodeName);
        fragmentVideos.setArguments(bundle);
        return fragmentVideos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_list_video,container,false);
        loadVideos();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadVideos(){
        // Unchecked cast; the arguments must have been built by newInstance, or these keys are
        // absent.
        mVideos = (ArrayList<Video>)getArguments().getSerializable("videos");
        mAtcode = getArguments().getString("atcodeName");

        RecyclerView videoList = (RecyclerView) view.findViewById(R.id.videoList);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        videoList.setHasFixedSize(true);
        mVideoAdapter = new VideoAdapter(getActivity(), mVideos);
        mVideoAdapter.setClickListener(new VideoAdapter.IRecyclerClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("ClickVideo", "YES");
                Intent intent = new Intent(getActivity(), VideoDetalleActivity.class);
                intent.putExtra("video", (Serializable) mVideos.get(position));
                intent.putExtra("relacionados", mVideos);
                intent.putExtra("atcodeName",mAtcode);
                // Each extra is Serializable, so the whole related list is carried in the Intent.
                startActivity(intent);
            }
        });

        videoList.setAdapter(mVideoAdapter);
        // Adapter is freshly attached, so this only forces a first bind of the list.
        mVideoAdapter.notifyDataSetChanged();
    }
}
