/*
 * Feeds a RecyclerView from a JSONArray, one row per element, where each row hosts a fragment
 * instead of plain views. Binding a row builds a new FragmentInteractivoCard and gives it two
 * arguments, the atcode name and that element as JSON text. The card also receives every listener
 * stored in this adapter and is placed into the row's content_frame through the FragmentManager
 * passed in. Listeners are copied into the card at bind time, so the setters must be called before
 * rows are bound for those cards to receive them.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvirix.interactivo.photoaction.ShowPhotoActionFragment;
import com.ralvirix.interactivo.polls.ShowPoll2Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryVerticalAdapter extends RecyclerView.Adapter<HistoryVerticalAdapter.ViewHolder> {
    private static final String TAG = "HistoryVerticalAdapter";
    private Context mContext;
    private JSONArray mHistoryArray;
    private String mAtcodeName;
    private FragmentManager mFragmentManager;

    /**
     * These listener fields start as null and are passed unchanged into every card built in
     * onBindViewHolder; a setter called later affects only cards bound after it.
     */
    private ShowYoutubeFragment.OnVideoSelectedListener mOnVideoSelectedListener;
    private ShowPhotoActionFragment.OnPhotoActionRequestedListener mOnPhotoActionRequestedListener;
    private ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener mOnRecetaDetalleClickListener;
    private ShowTweetActionFragment.OnTweetActionListener mOnTweetActionListener;
    ShowPoll2Fragment.OnVoteListener mOnVoteListener;

    public void setTwitterInteractor(ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor) {
        this.mTwitterInteractor = mTwitterInteractor;
    }

    private ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor;

    ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener;
    private FragmentInteractivoCard.OnCommentRequestedListener mOnCommentRequestedListener;

    @Override
    public HistoryVerticalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same item layout, inflated with attachToRoot false because the
        // RecyclerView adds the row view itself.
        View layout =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_history, parent, false);
        Log.d(TAG,"onCreateViewHolder");
        ViewHolder vh = new ViewHolder(layout);
        return vh;

    }

    /**
     * Keeps the array reference it is given; getItemCount reads its length on each call, so the
     * array must not be null.
     */
    public HistoryVerticalAdapter (Context ctx,FragmentManager fm,JSONArray items,String atcode){
        Log.d(TAG,"Init"+items);
        this.mContext = ctx;
        this.mHistoryArray = items;
        this.mAtcodeName = atcode;
        this.mFragmentManager = fm;
    }


    public void setHistoryItems(JSONArray items){

    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d("viewpager","posicion="+position);
        FragmentInteractivoCard card = null;

        JSONObject jsonItem = null;
        try {
            jsonItem = mHistoryArray.getJSONObject(position);
        } catch (JSONException e) {
            Log.d("viewpager","return EXCEPTION!!!!");
            e.printStackTrace();
        }

        // Card arguments are plain strings: atcode holds the adapter's atcode name and jsonItem
        // holds the element serialized as text, not as a JSONObject.
        Bundle args = new Bundle();
        args.putString("atcode",mAtcodeName);
        args.putString("jsonItem",jsonItem.toString());
        // A new card is made on every bind, including when a recycled holder is rebound to another
        // position, so no card instance is shared across rows.
        card = new FragmentInteractivoCard();
        card.setArguments(args);
        card.setOnVideoSelectedListener(mOnVideoSelectedListener);
        card.setOnPhotoActionRequestedListener(mOnPhotoActionRequestedListener);
        card.setOnRecetaDetalleClickListener(mOnRecetaDetalleClickListener);
        card.setOnTweetActionListener(mOnTweetActionListener);
        card.setOnVoteListener(mOnVoteListener);
        card.setOnVoteSMSListener(mOnVoteSMSListener);
        card.setOnCommentRequestedListener(mOnCommentRequestedListener);
        card.setTwitterInteractor(mTwitterInteractor);
        showFragment(card,holder);
    }


    private void showFragment(Fragment fragment,ViewHolder hisovHolder) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (!ft.isEmpty()) {
            ft.remove(mFragmentManager.getFragments().get(0));
        }
        // replace removes whatever fragment sits in the container with this id and adds the new
        // one there.
        ft.replace(hisovHolder.idFragment, fragment);
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state, instead of throwing; such a change can be lost if that saved state is later
        // restored.
        ft.commitAllowingStateLoss();
    }


    public void setOnVoteSMSListener(ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener){
        this.mOnVoteSMSListener = mOnVoteSMSListener;
    }


    public void setOnVoteListener(ShowPoll2Fragment.OnVoteListener mOnVoteListener){
        this.mOnVoteListener = mOnVoteListener;
    }

    public void setOnRecetaDetalleClickListener(ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener mOnRecetaDetalleClickListener){
        this.mOnRecetaDetalleClickListener = mOnRecetaDetalleClickListener;
    }

    public void setOnPhotoActionRequestedListener(ShowPhotoActionFragment.OnPhotoActionRequestedListener mOnPhotoActionRequestedListener){
        this.mOnPhotoActionRequestedListener = mOnPhotoActionRequestedListener;
    }

    public void setOnTweetActionListener(ShowTweetActionFragment.OnTweetActionListener mOnTweetActionListener){
        this.mOnTweetActionListener = mOnTweetActionListener;
    }

    public void setOnVideoSelectedListener(ShowYoutubeFragment.OnVideoSelectedListener videoListener){
        this.mOnVideoSelectedListener = videoListener;
    }

    public void setOnCommentRequestedListener(FragmentInteractivoCard.OnCommentRequestedListener onCommentRequestedListener) {
        this.mOnCommentRequestedListener = onCommentRequestedListener;
    }

    @Override
    public int getItemCount() {
        // One row per array element; an empty array shows no rows.
        return this.mHistoryArray.length();
    }

    /**
     * Holds the row's FrameLayout and its resource id, which is the same content_frame id for
     * every row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;
        int idFragment;
        public ViewHolder(View itemView) {
            super(itemView);
            Log.d(TAG, "ViewHolder");
            frameLayout = (FrameLayout) itemView.findViewById(R.id.content_frame);
            idFragment = R.id.content_frame;
        }
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

}
