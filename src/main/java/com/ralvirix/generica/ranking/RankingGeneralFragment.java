/*
 * Shows one ranking list for the atcode, route and type passed to newInstance. Each onResume shows
 * the spinner and requests the ranking for that atcode and route. On success, anonymous entries
 * are removed, a new RankingAdapter is set on the RecyclerView, and the response's own-user entry
 * is stored for getMeUserData and, if it is not anonymous, passed to the IMyRanking callback. On
 * failure, the error is logged and the spinner is hidden.
 */
package com.ralvirix.generica.ranking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.models.RankingResponse;
import com.ralvirix.generica.R;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankingGeneralFragment extends Fragment {
    RankingAdapter adapter;
    View view;
    String mAtcode;
    ProgressBar progressBar;
    /**
     * Set only by showWaitDialog; dismissWaitDialog checks it for null, so calling that without a
     * shown dialog does nothing.
     */
    private ProgressDialog dialog;
    private IMyRanking mMyRanking;
    /**
     * The own-user entry from the latest successful load; it is null before then or when the
     * response has none.
     */
    private RankingResponse.RankingItem meUserData;

    public void showWaitDialog(String message) {
        // Any exception while showing the dialog is logged and swallowed, so callers never see it.
        try {
            dialog = ProgressDialog.show(getActivity(), "", message);
            dialog.setCancelable(false);
            Log.d("dialog", "show wait dialog");
        }catch(Exception e) {
            Log.e("ProgressDialog", "showWaitDialog", e);
        }
    }

    public void dismissWaitDialog() {
        Log.d("dialog", "mProgressDialog " + (dialog != null));
        try{
            if (dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();
            }
        }catch (Exception e){
            Log.e("ProgressDialog", "dismissWaitDialog", e);
        }
    }

    public static RankingGeneralFragment newInstance(String atcode, String type, String route) {
        RankingGeneralFragment fragment = new RankingGeneralFragment();
        Bundle arguments = new Bundle();
        arguments.putString("atcode", atcode);
        arguments.putString("type", type);
        arguments.putString("route", route);
        fragment.setArguments(arguments);
        return fragment;
    }

    public RankingGeneralFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranking_general, container, false);
        progressBar= (ProgressBar) view.findViewById(R.id.pbLoading);
        return view;
    }

    private void findAndInitView() {
        // Missing arguments fall back to empty strings instead of null.
        String atcode = this.getArguments().getString("atcode", "");
        String type = this.getArguments().getString("type", "");
        String route = this.getArguments().getString("route", "");
        progressBar.setVisibility(View.VISIBLE);
        loadRanking(atcode, route, type);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the ranking is fetched again every time the page resumes.
        findAndInitView();
        super.onResume();
    }

    private void loadRanking(final String atcode, final String route, String type) {
        Log.d("LoadRanking", atcode+ " - "+route);
        IamatServerApi.getInstance().service.getRanking(atcode, route, new Callback<RankingResponse>() {
            @Override
            public void success(RankingResponse ranking, Response response) {
                // The response can arrive after the fragment has lost its activity; the result is
                // then dropped and the spinner is left as it is.
                if (getActivity() == null) {
                    return;
                }

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.contextsList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);

                // Use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                recyclerView.setHasFixedSize(true);

                // Anonymous entries are removed from the response list itself, and each row shows
                // the position from the server, so the displayed ranks can skip numbers.
                ArrayList<RankingResponse.RankingItem> rankingResponse = filterAnonymous(ranking.ranking);

                adapter = new RankingAdapter(getActivity(), rankingResponse);

                // Set CustomAdapter as the adapter for RecyclerView.
                recyclerView.setAdapter(adapter);

                //Para carga del ranking del usuario logeado
                meUserData = ranking.me;
                // meUserData is stored even for an anonymous user, but the callback fires only for
                // a signed-in one.
                if(mMyRanking != null && ranking.me != null && !ranking.me.data.anonymous){
                    Log.d("LoadMeRanking", ranking.me.data.name + "");
                    mMyRanking.onLoad(ranking.me);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure logs, hides the spinner and dismisses the wait dialog if one was shown.
                Log.e("LoadRanking", error.getUrl(), error);
                dismissWaitDialog();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Removes entries in place through the iterator, which avoids ConcurrentModificationException,
     * and returns the same list; e.g. [A, anonymous, B] becomes [A, B].
     */
    private ArrayList<RankingResponse.RankingItem> filterAnonymous(ArrayList<RankingResponse.RankingItem> rankingItems){
        Iterator<RankingResponse.RankingItem> itr = rankingItems.iterator();
        while(itr.hasNext()){
            RankingResponse.RankingItem item = itr.next();
            if(item.data.anonymous){
                itr.remove();
            }
        }
        return rankingItems;
    }

    /**
     * The callback only sees loads that finish after it is set; an earlier result is not replayed.
     */
    public void setMyRanking(IMyRanking myRanking){
        mMyRanking = myRanking;
    }

    public interface IMyRanking{
        void onLoad(RankingResponse.RankingItem me);
    }

    public RankingResponse.RankingItem getMeUserData() {
        return meUserData;
    }
}
