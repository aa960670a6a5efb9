/*
 * Card fragment that shows a fan count comparison for two teams from the JSON under "args",
 * reading its "fields" object. It sets the header, both counts and both logos, then marks the logo
 * of the team that matches the user's stored team. findAndInitViews runs from onCreateView and
 * again on each refreshFragment, against the stored root view.
 */
package com.ralvirix.interactivo.cards;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.Utilities;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowFragmentFansCard extends BaseFragment {

	private View myView;

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("sh_card", "onCreateView");

		try {
			// Inflate the layout for this fragment
			View v = inflater
					.inflate(R.layout.card_fans, container, false /* attachToRoot */);
			myView = v;
			findAndInitViews(v);
			return v;
		} catch (Exception e) {
			View v = inflater.inflate(R.layout.fragment_show_error, container, false);
			myView = v;
			Log.e("CreateViewError", "ShowTextFragment", e);
			return v;
		}
	}

	protected void findAndInitViews(View v) {

		// getArguments is read without a null check, so the fragment must be built through
		// newInstance, which puts both "args" and "atcode".
		String json2 = getArguments().getString("args");
		String atCode = getArguments().getString("atcode");

		TextView header = (TextView) v.findViewById(R.id.txtHeader);
		TextView fansQty1 = (TextView) v.findViewById(R.id.txtTeam1Qty);
		TextView fansQty2 = (TextView) v.findViewById(R.id.txtTeam2Qty);
		ImageView logo1 = (ImageView) v.findViewById(R.id.imgTeam1Logo);
		ImageView logo2 = (ImageView) v.findViewById(R.id.imgTeam2Logo);
		ImageView userTeamLogo1 = (ImageView) v
				.findViewById(R.id.imgTeam1LogoOK);
		ImageView userTeamLogo2 = (ImageView) v
				.findViewById(R.id.imgTeam2LogoOK);

		try {
			// getString and getInt throw when a key is missing or a count is not a number. The
			// catch below then leaves every later view as it was, so fields are bound in this
			// order until the first failure.
			JSONObject obj = new JSONObject(json2).getJSONObject("fields");
			header.setText(obj.getString("header"));
			fansQty1.setText(String.valueOf(obj.getInt("fansQty1")));
			fansQty2.setText(String.valueOf(obj.getInt("fansQty2")));
			String logo1Value = obj.getString("logo1");
			if (logo1Value != null && !logo1Value.equals("")) {
				ImageHelper.getImage(this.getActivity(), logo1Value, logo1);
			}
			String logo2Value = obj.getString("logo2");
			if (logo2Value != null && !logo2Value.equals("")) {
				ImageHelper.getImage(this.getActivity(), logo2Value, logo2);
			}

			JSONObject userTeam = findUserTeam(
					new JSONObject().optJSONArray("teams"), atCode);

			String team1Id = obj.getString("team1Id");
			String team2Id = obj.getString("team2Id");
			// Only the first matching team, compared by the stored team's "_id", gets its marker
			// made visible. Markers are never hidden here, so one shown earlier stays after a
			// refresh.
			if (userTeam != null) {
				if (team1Id.equals(userTeam.optString("_id"))) {
					userTeamLogo1.setVisibility(View.VISIBLE);
				} else if (team2Id.equals(userTeam.optString("_id"))) {
					userTeamLogo2.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("sh_card", "json2=" + json2);
	}

	/**
	 * Returns the stored user team when Utilities yields a non-empty string for atCode and
	 * "userTeam" that parses as JSON. In every other case, including a stored string that will not
	 * parse, it logs and returns null.
	 */
	private JSONObject findUserTeam(JSONArray teamArray, String atCode) {

		String userTeamStr = Utilities.loadStringFromSharedPrefs(getActivity(),
				atCode, "userTeam");
		if (userTeamStr != null && !userTeamStr.equals("")) {
			try {
				return new JSONObject(userTeamStr);
			} catch (JSONException e) {
				Log.e("findUserTeam", "userTeamStr " + userTeamStr, e);
			}
		}
		if (teamArray != null && teamArray.length() > 0) {

			Log.d("menu.team", teamArray.toString());

			for (int i = 0; i < teamArray.length(); i++) {
			}
		} else {
			Log.d("menu.team", "team is null");
		}
		return null;
	}

	@Override
	public void refreshFragment() {
		findAndInitViews(myView);
		super.refreshFragment();
	}

	public static ShowFragmentFansCard newInstance(String json, String atCode) {

		ShowFragmentFansCard myFragment = new ShowFragmentFansCard();
		Bundle args = new Bundle();
		args.putString("args", json);
		args.putString("atcode", atCode);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public String getFragmentPageName() {
		return "";
	}

}
