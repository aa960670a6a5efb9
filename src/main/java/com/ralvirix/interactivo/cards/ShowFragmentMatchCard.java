/*
 * Card fragment that shows a match event from the JSON under "args". It reads the header, title,
 * text, two team logos, an action image and an optional HTML body from the "fields" object.
 * Binding runs on view creation and again on each refresh, reusing the stored root view.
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

public class ShowFragmentMatchCard extends BaseFragment {

	private View myView;

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("sh_card", "onCreateView");

		try {
			// Inflate the layout for this fragment
			View v = inflater.inflate(R.layout.card_match, container,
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

		// Relies on newInstance having set the arguments, since they are read without a null
		// check.
		String json = getArguments().getString("args");

		TextView header = (TextView) v.findViewById(R.id.txtHeader);
		TextView title = (TextView) v.findViewById(R.id.txtTitle);
		TextView text = (TextView) v.findViewById(R.id.txtText);
		ImageView img = (ImageView) v.findViewById(R.id.imgAction);
		ImageView logo1 = (ImageView) v.findViewById(R.id.imgTeam1Logo);
		ImageView logo2 = (ImageView) v.findViewById(R.id.imgTeam2Logo);
		WebView cardBody = (WebView) v.findViewById(R.id.cardBody);

		try {
			// header, text, title, logo1, logo2 and action are required. The first missing one
			// throws, and the catch leaves that view and all later ones, including the body,
			// unset.
			JSONObject obj = new JSONObject(json).getJSONObject("fields");
			header.setText(obj.getString("header"));
			text.setText(obj.getString("text"));
			title.setText(obj.getString("title"));
			String logo1Value = obj.getString("logo1");
			// Empty image URLs are skipped, leaving whatever the ImageView already shows.
			if (logo1Value != null && !logo1Value.equals("")) {
				ImageHelper.getImage(this.getActivity(), logo1Value, logo1);
			}
			String logo2Value = obj.getString("logo2");
			if (logo2Value != null && !logo2Value.equals("")) {
				ImageHelper.getImage(this.getActivity(), logo2Value, logo2);
			}
			String actioneUrl = obj.getString("action");
			if (actioneUrl != null && !actioneUrl.equals("")) {
				ImageHelper.getImage(this.getActivity(), actioneUrl, img);
			}

			// optString returns an empty string for a missing body, so the body is optional. For
			// example, fields without "body" hide the WebView, while "<p>Goal</p>" is rendered as
			// UTF-8 HTML with no base URL.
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

	public static ShowFragmentMatchCard newInstance(String json) {

		ShowFragmentMatchCard myFragment = new ShowFragmentMatchCard();

		Bundle args = new Bundle();
		args.putString("args", json);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public String getFragmentPageName() {
		return "";
	}

}
