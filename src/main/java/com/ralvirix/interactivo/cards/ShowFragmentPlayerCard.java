/*
 * Card fragment that shows one player from the JSON under "args": position, number, team and name,
 * a photo, and two optional HTML sections for player info and body. Values come from the "fields"
 * object, and binding reruns on each refresh against the stored root view.
 */
package com.ralvirix.interactivo.cards;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFragmentPlayerCard extends BaseFragment {

	private View myView;

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("sh_card", "onCreateView");

		try {
			// Inflate the layout for this fragment
			View v = inflater.inflate(
					R.layout.card_player,
					container,
					false /* attachToRoot */);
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

		String json = getArguments().getString("args");

		TextView position = (TextView) v.findViewById(R.id.position);
		TextView number = (TextView) v.findViewById(R.id.number);
		TextView name = (TextView) v.findViewById(R.id.name);
		TextView team = (TextView) v.findViewById(R.id.team);

		ImageView player = (ImageView) v.findViewById(R.id.player);

		WebView playerInfo = (WebView) v.findViewById(R.id.player_info);
		WebView cardBody = (WebView) v.findViewById(R.id.card_body);
		try {
			// The four text keys and "image" are required and are read in this order. A missing
			// one throws, and the catch leaves it and every later view unset.
			JSONObject obj = new JSONObject(json).getJSONObject("fields");
			position.setText(obj.getString("position"));
			number.setText(obj.getString("number"));
			team.setText(obj.getString("team"));
			name.setText(obj.getString("name"));

			String image = obj.getString("image");
			// The anonymous avatar shows while a non-empty image URL loads, and also when the URL
			// is empty.
			if (image != null && !image.equals("")) {
				ImageHelper.getImage(this.getActivity(), image, player,
						R.drawable.avatar_usuario_anonimo);
			} else {
				player.setImageResource(R.drawable.avatar_usuario_anonimo);
			}
			// playerInfo and body are optional, because optString gives an empty string when a key
			// is absent. An empty section hides its WebView; otherwise the HTML is loaded as UTF-8
			// with no base URL.
			String playerInfoStr = obj.optString("playerInfo");
			if (!playerInfoStr.equals("")) {

				playerInfo.loadDataWithBaseURL(null, playerInfoStr,
						"text/html", "utf-8", "");

			} else {
				playerInfo.setVisibility(View.GONE);
			}

			String body = obj.optString("body");
			if (!body.equals("")) {

				cardBody.loadDataWithBaseURL(null, body, "text/html", "utf-8",
						"");

			} else {
				cardBody.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("sh_card", "json2=" + json);
	}

	@Override
	public void refreshFragment() {
		findAndInitViews(myView);
		super.refreshFragment();
	}

	/**
	 * Stores the JSON under "args", which findAndInitViews reads without a null check, so this
	 * factory is the expected way to build the fragment.
	 */
	public static ShowFragmentPlayerCard newInstance(String json) {

		ShowFragmentPlayerCard myFragment = new ShowFragmentPlayerCard();

		Bundle args = new Bundle();
		args.putString("args", json);
		myFragment.setArguments(args);

		Log.d("sh_card", "newInstance");

		return myFragment;
	}

	@Override
	public String getFragmentPageName() {
		return "";
	}

}
