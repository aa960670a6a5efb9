/*
 * Shows a user ranking from a JSON string passed as an argument. newInstance stores data, atcode
 * and time. onCreateView inflates the layout and calls findAndInitViews, which resets view
 * visibility, shows the formatted time and hands the data to processJSONPuntos. That method builds
 * a list adapter from the "users" array and a separate row from the "me" object. If setup throws,
 * an error layout is shown instead, and refreshFragment reruns the whole setup on the stored view.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowRankingFragment extends BaseFragment {
	private String mAtcode;
	RankingInteractivoAdapter mRankingLVAdapter;
	private TextView mRankingTV;
	private TextView mNoDataTV;
	/**
	 * Set to true once a "users" key is found during parsing.
	 */
	boolean rankingPeriodHasData = false;
	private ListView mUsersListView;
	private ImageView mNoDataImage;
	private View myView;
	private TextView mTime;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception from inflating or setting up the views is caught here, and myView then
		// points at the error layout.
		try {
			View view = inflater.inflate(R.layout.fragment_show_ranking, container, false);
			myView = view;
			findAndInitViews(view);

			return view;
		} catch (Exception ex) {
			myView = inflater.inflate(R.layout.fragment_show_error, container, false);
			Log.e("CreateViewError", "ShowRankingFragment", ex);
			return myView;
		}
	}

	/**
	 * A null or empty string shows the no-data views and hides the list. For example,
	 * {"users":[...],"me":{"data":{"name":"A"},"position":"3","points":"120"}} fills the list and
	 * adds a row showing A, 3, and 120 followed by the _puntos string.
	 */
	protected void processJSONPuntos(String userList){
		Log.d("ranking", "args=" + userList);
		if(userList==null || userList.length() == 0){
			mNoDataTV.setVisibility(View.VISIBLE);
			mNoDataImage.setVisibility(View.VISIBLE);
			mUsersListView.setVisibility(View.GONE);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(userList);
				// Without "users", mRankingLVAdapter keeps its previous value, which is null on
				// the first run, so the list is hidden further down.
				if (jsonObject.has("users")) {
					Log.d("ranking", "json has users");
					JSONArray data = jsonObject.optJSONArray("users");
					mRankingLVAdapter = new RankingInteractivoAdapter(getActivity(), data, mAtcode, jsonObject.optString("type"));
					rankingPeriodHasData = true;
				}

				LinearLayout linearRanking = (LinearLayout) myView.findViewById(R.id.meRanking);
				if (jsonObject.has("me")) {
					try {
						linearRanking.setVisibility(View.VISIBLE);

						// A missing or non-object "me" or "data" throws here. The inner catch logs
						// it and leaves the container visible with no row added.
						JSONObject me = jsonObject.getJSONObject("me");
						Log.d("ranking", me.toString());
						JSONObject user = me.getJSONObject("data");

						if (user.has("name")) {
							LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View rowView = vi.inflate(R.layout.ranking_item_me, linearRanking, false);

							TextView txtName = (TextView) rowView.findViewById(R.id.userName);
							TextView txtPos = (TextView) rowView.findViewById(R.id.puesto);
							ImageView imgUser = (ImageView) rowView.findViewById(R.id.image);
							TextView txtPoints = (TextView) rowView.findViewById(R.id.puntos);

							txtName.setText(user.getString("name"));
							if (user.has("photo_url")) {
								String imgURL = user.getString("photo_url");
								ImageHelper.getImage(myView.getContext(), imgURL, imgUser, R.drawable.placeholder);
							}
							if (me.has("position")){
								String pos = me.getString("position");
								// A position of "-1" shows blank spaces instead of a number.
								if (!pos.equals("-1")){
									txtPos.setText(pos);
								} else {
									txtPos.setText("  ");
								}
							}
							if (me.has("points")) {
								String mPoints = me.getString("points");
								// The localized suffix is appended directly to the points string.
								mPoints += myView.getContext().getString(R.string._puntos);
								txtPoints.setText(mPoints);

							} else {
								txtPoints.setVisibility(View.GONE);
							}

							linearRanking.addView(rowView);
						}else{
							linearRanking.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						Log.e("Ranking", "me", e);
					}
				} else {
					linearRanking.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(mUsersListView!=null)
			{
				if (mRankingLVAdapter != null) {
					mUsersListView.setAdapter(mRankingLVAdapter);
					Utilities.setListViewHeightBasedOnChildren(mUsersListView);
				} else {
					mUsersListView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Visibility is reset on every call, so a refresh starts again with the list shown and the
	 * no-data views hidden.
	 */
	protected void findAndInitViews(View v){
		mRankingTV = (TextView) v.findViewById(R.id.rankingText);
		mRankingTV.setVisibility(View.VISIBLE);

		mUsersListView = (ListView)v.findViewById(R.id.listView);
		mUsersListView.setVisibility(View.VISIBLE);

		mNoDataTV = (TextView)v.findViewById(R.id.noDataText);
		mNoDataTV.setVisibility(View.GONE);

		mNoDataImage = (ImageView)v.findViewById(R.id.noDataImage);
		mNoDataImage.setVisibility(View.GONE);

		mTime = (TextView) v.findViewById(R.id.rankingTime);

		Bundle bundle = getArguments();
		String usersAsJSONString = bundle.getString("data");
		mAtcode = bundle.getString("atcode");
		try {
			// A failure while formatting the time is only logged, and the time text is left as it
			// was.
			String time = Utilities.prettyDate(bundle.getLong("time"));
			mTime.setText(time);
		} catch (Exception ex) {
			Log.e("ranking", "error en time", ex);
		}
		processJSONPuntos(usersAsJSONString);
	}

	public static ShowRankingFragment newInstance(
			String data, String atcode, long time) {

		ShowRankingFragment fragment = new ShowRankingFragment();
		Bundle args = new Bundle();
		args.putString("data", data);
		args.putString("atcode", atcode);
		args.putLong("time", time);
		fragment.setArguments(args);
		return fragment;
	}

    /**
     * Reruns the setup from the original arguments on myView. If onCreateView fell back to the
     * error layout, myView does not contain these views.
     */
    public void refreshFragment(){
        findAndInitViews(myView);
        super.refreshFragment();
    }

	@Override
	public String getFragmentPageName() {
		return "rankingPage";
	}

    public String getFragmentTag() {
        return "fragmentRanking";
    }
}
