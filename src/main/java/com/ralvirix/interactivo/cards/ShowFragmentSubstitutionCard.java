/*
 * Card fragment that shows a substitution from the JSON under "args". Its "fields" object holds a
 * "first" player, bound to the entering views, and a "second", bound to the leaving views. Each
 * side has an action image, a player photo, number, team, name, position and an HTML body. Binding
 * runs on view creation and again on each refresh against the stored root view, and stops at the
 * first missing key.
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

public class ShowFragmentSubstitutionCard extends BaseFragment {

	private View myView;

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("sh_card", "onCreateView");

		try {
			// Inflate the layout for this fragment
			View v = inflater.inflate(R.layout.card_substitution, container,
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

		ImageView enterImage = (ImageView) v.findViewById(R.id.enter_image);
		ImageView player = (ImageView) v.findViewById(R.id.entering_player);
		TextView enterNumber = (TextView) v.findViewById(R.id.entering_number);
		TextView enterName = (TextView) v.findViewById(R.id.entering_name);
		TextView enterTeam = (TextView) v.findViewById(R.id.entering_team);
		TextView enterPosition = (TextView) v
				.findViewById(R.id.entering_position);
		WebView enterBody = (WebView) v.findViewById(R.id.entering_card_body);

		ImageView leaveImage = (ImageView) v.findViewById(R.id.leaving_image);
		ImageView leavePlayer = (ImageView) v.findViewById(R.id.leaving_player);
		TextView leaveNumber = (TextView) v.findViewById(R.id.leaving_number);
		TextView leaveName = (TextView) v.findViewById(R.id.leaving_name);
		TextView leaveTeam = (TextView) v.findViewById(R.id.leaving_team);
		TextView leavePosition = (TextView) v
				.findViewById(R.id.leaving_position);
		WebView leaveBody = (WebView) v.findViewById(R.id.leaving_card_body);

		// All keys here are read with getString, so any missing one, including "body", throws. The
		// catch then leaves that view and everything after it, such as the whole leaving side,
		// unset.
		try {
			JSONObject obj = new JSONObject(json).getJSONObject("fields");
			JSONObject entering = obj.getJSONObject("first");

			// action and player are read before their views are checked, so they are required even
			// when the layout lacks the matching view.
			String image = entering.getString("action");
			// Each entering view is null-checked, so the layout may omit any of them. An empty
			// image URL falls back to the anonymous avatar instead of leaving the old image.
			if (enterImage != null) {
				if (image != null && !image.equals("")) {
					ImageHelper.getImage(this.getActivity(), image, enterImage);
				} else {
					enterImage.setImageResource(R.drawable.avatar_usuario_anonimo);
				}
			}

			String image2 = entering.getString("player");

			if (player != null) {
				if (image2 != null && !image2.equals("")) {
					ImageHelper.getImage(this.getActivity(), image2, player);
				} else {
					player.setImageResource(R.drawable.avatar_usuario_anonimo);
				}
			}

			if (enterNumber != null) {
				enterNumber.setText(entering.getString("number"));
			}

			if (enterTeam != null) {
				enterTeam.setText(entering.getString("team"));
			}
			
			if (enterName != null) {
				enterName.setText(entering.getString("name"));
			}

			if (enterPosition != null) {
				enterPosition.setText(entering.getString("position"));
			}

			// The entering body key is read only when its WebView exists. An empty body hides the
			// WebView; otherwise the HTML is loaded as UTF-8 with no base URL.
			if (enterBody != null) {
				String body = entering.getString("body");

				if (!body.equals("")) {
					enterBody.loadDataWithBaseURL(null, body, "text/html",
							"utf-8", "");
				} else {
					enterBody.setVisibility(View.GONE);
				}
			}

			// The leaving views are used without null checks, so card_substitution must contain
			// each of them.
			JSONObject leaving = obj.getJSONObject("second");
			String leavingImage = leaving.getString("action");

			// The leaving side follows the same rule as the entering side: a non-empty URL is
			// loaded and an empty one shows the anonymous avatar. For example, "action":"" puts
			// the avatar in leaveImage.
			if (leavingImage != null && !leavingImage.equals("")) {
				ImageHelper.getImage(this.getActivity(), leavingImage,
						leaveImage);
			} else {
				leaveImage.setImageResource(R.drawable.avatar_usuario_anonimo);
			}

			String leavingPlayer = leaving.getString("player");

			if (leavingPlayer != null && !leavingPlayer.equals("")) {
				ImageHelper.getImage(this.getActivity(), leavingPlayer,
						leavePlayer);
			} else {
				leavePlayer.setImageResource(R.drawable.avatar_usuario_anonimo);
			}

			leaveNumber.setText(leaving.getString("number"));
			leaveTeam.setText(leaving.getString("team"));
			leaveName.setText(leaving.getString("name"));
			leavePosition.setText(leaving.getString("position"));

			// leaveBody

			String body = leaving.getString("body");

			// Unlike the other cards, body is required on both sides. An empty string, not a
			// missing key, is what hides the WebView.
			if (!body.equals("")) {
				leaveBody.loadDataWithBaseURL(null, body, "text/html",
						"utf-8", "");
			} else {
				leaveBody.setVisibility(View.GONE);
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

	public static ShowFragmentSubstitutionCard newInstance(String json) {

		ShowFragmentSubstitutionCard myFragment = new ShowFragmentSubstitutionCard();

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
