/*
 * Shows one tweet that arrives as a JSON string argument. newInstance stores the string under
 * "args" and onCreate reads it back. onCreateView inflates the layout, and findAndInitViews parses
 * the JSON to fill in the text, names, date, avatar, optional media and banner. It also wires the
 * profile, reply, retweet and favorite taps to the TwitterInteractor given through
 * setTwitterInteractor. refreshFragment runs the same binding again on the stored view.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFeaturedItemFragment extends BaseFragment {
	
	/**
	 * Raw tweet JSON taken from the "args" argument; null when the fragment has no arguments
	 * bundle.
	 */
	private String myArgs;
	private View myView;
	/**
	 * Read at click time, so it may be set after the views are bound; every listener skips its
	 * call while it is null.
	 */
	TwitterInteractor mTwitterInteractor;
	
	/**
	 * Locale.US keeps English day and month names parseable whatever the device locale is.
	 */
	private SimpleDateFormat parser = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
	protected ImageView mPhotoURL;
	protected ImageView mMediaURL;
	protected TextView mfname, mfname_at, mftext;
	protected LinearLayout menuTopBar;
	/**
	 * Screen width in pixels, refreshed on every binding pass.
	 */
	protected int mWidth;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		myArgs = getArguments() != null ? getArguments().getString("args") : null;
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception thrown while inflating or binding swaps in the error layout, which is then
		// also kept in myView.
		try {
			myView = inflater.inflate(R.layout.fragment_show_featured_item, container ,false);
			findAndInitViews(myView);
			
		} catch (Exception e) {
			myView = inflater.inflate(R.layout.fragment_show_error, container ,false);
			Log.e("CreateViewError", "ShowFeaturedItemFragment", e);
			return myView;
			
		}
		return myView;
	}
	
	
	protected void findAndInitViews(View v) {
		final WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		mWidth = wm.getDefaultDisplay().getWidth();
		mftext = (TextView) v.findViewById(R.id.featured_text);
		mfname = (TextView) v.findViewById(R.id.featured_name);
		mfname_at = (TextView) v.findViewById(R.id.featured_name_at);
		mPhotoURL = (ImageView) v.findViewById(R.id.featured_photo_url);
		mMediaURL = (ImageView) v.findViewById(R.id.featured_media_url);		
		// button handlers
		final TextView reply = (TextView) v.findViewById(R.id.reply);
		final TextView retwitt = (TextView) v.findViewById(R.id.retwitt);
		final TextView fav = (TextView) v.findViewById(R.id.favorite);
		final TextView created_at = (TextView) v.findViewById(R.id.created_at);
		
		try {
			
			
			// A JSONException jumps to the final catch, so any view after the failing key keeps
			// its layout default and gets no listener.
			JSONObject data = new JSONObject(myArgs);
			
			Log.d("tweet", "data=" + data);
			
			JSONObject user = data.getJSONObject("user");
			
			final String name = user.getString("name");
			// The "@" prefix is shared by the label, both profile URLs and the reply prefill.
			final String screen_name = "@" + user.getString("screen_name");
			// The id stays a string here and becomes a long only inside the click handlers.
			final String status_id_str = data.getString("id_str");
			
			// created_at
			try {
				// A bad date only prints a trace and binding carries on; if prettyDate returns
				// null, the locale string of the date is shown instead.
				final Date date_obj = parser.parse(data
						.getString("created_at"));
				if (date_obj != null) {
					final String pre = Utilities.prettyDate(date_obj.getTime());
					if (pre != null) {
						created_at.setText(pre);
					} else
						created_at.setText(date_obj.toLocaleString());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			Log.d("Twitter", "screen_name " + screen_name);
			Log.d("Twitter", "status_id_str " + status_id_str);
			
			final String text = data.getString("text");
			
			// Media is optional; an invalid URL only logs a warning and leaves the view's
			// visibility as the layout set it.
			if (data.has("media_url")) {
				final String media_url = data.getString("media_url");
				Log.d("ShowFeaturedItem", "media_url " + media_url);
				
				if (URLUtil.isValidUrl(media_url)) {															
					
					// Scales the image to the exact view size, shows the placeholder for an empty
					// URI and caches on disk only.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(R.drawable.placeholder)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.build();

					
					ImageHelper.getImage(getActivity(), media_url, mMediaURL, options);
					mMediaURL.setVisibility(View.VISIBLE);
					mMediaURL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (mTwitterInteractor != null)
								mTwitterInteractor.imageOnClick(media_url);
							
						}
					});
				} else {
					Log.w("ShowFeaturedItem", "media url is not valid");
				}
			}
			
			View.OnClickListener redirect = new View.OnClickListener() {
				public void onClick(View v) {
					try {

						startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("twitter://user?screen_name="
												+ screen_name)));

					} catch (final Exception e) {

						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://twitter.com/#!/"
										+ screen_name)));

					}
				}
			};
			
			if (user.has("profile_image_url_https")) {
				// replace strips every "_normal" substring from the avatar URL before loading it.
				final String profile_image_url_https = user.getString(
						"profile_image_url_https").replace("_normal", "");							

				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.build();
				ImageHelper.getImage(getActivity(), profile_image_url_https, mPhotoURL, options);
				mPhotoURL.setOnClickListener(redirect);
			}
			
			// Featured Image Section
			ImageView banner_image = (ImageView) v.findViewById(R.id.profile_banner_url);
			
			// The banner loads only when the layout leaves its view visible.
			if (user.has("profile_banner_url") && banner_image.getVisibility() == View.VISIBLE) {
				final String bg_image = user.getString("profile_banner_url")
						+ "/mobile_retina";
				ImageHelper.getImage(getActivity(), bg_image, banner_image);
			} else {
				Log.d("tweet", "no banner image");
			}				

			
			mftext.setText(text);
			
			// Runs after setText because it works on the text the view already holds.
			Utilities.linkyfyTweeter(mftext);
			
			mfname.setText(name);
			mfname_at.setText(screen_name);
			
			mfname_at.setOnClickListener(redirect);
			
			final Handler mHandler = new Handler();
			
			reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The reply box is prefilled with the screen name and a space; the callback
					// sends the typed text and the tweet id, and its share argument is not used.
					final PostDialog replyDialog = new PostDialog(getActivity(), "Respoder a Twitter", screen_name + " ", null, R.drawable.sharetw, new PostDialog.PostDialogCallBack() {
						
						@Override
						public void onFinishEditDialog(String inputText, String share) {
							if (mTwitterInteractor != null)
								mTwitterInteractor.replyRequested(Long.parseLong(status_id_str),inputText);
							
						}
					});
					
					replyDialog.show();
				}

			});
			
			// Sends only the numeric tweet id; what the retweet does is left to the interactor.
			retwitt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mTwitterInteractor != null)
						mTwitterInteractor.retweetRequested(Long.parseLong(status_id_str));
				}

			});
			
			
			fav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mTwitterInteractor != null)
						mTwitterInteractor.favRequested(Long.parseLong(status_id_str));
				}

			});
		} catch (final JSONException e1) {
			Log.e("ShowFeaturedTweet", "findAndInitViews", e1);
		}
		
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("fragment", "new home fragment destroyed view");
	}
	
	
	/**
	 * Stores the JSON string in the arguments bundle, so onCreate can read it again when the
	 * fragment is recreated.
	 */
	public static ShowFeaturedItemFragment newInstance(String args)
	{
		ShowFeaturedItemFragment fragment = new ShowFeaturedItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString("args", args);
		fragment.setArguments(bundle);
		
		return fragment;

	}
	
	
	/**
	 * Replaces any earlier interactor; already attached listeners pick up the new one on their
	 * next click.
	 */
	public void setTwitterInteractor(TwitterInteractor interactor)
	{
		mTwitterInteractor = interactor;
	}

	
	/**
	 * Callbacks for tweet actions; every one is passed the tweet id or image link this fragment
	 * parsed.
	 */
	public interface TwitterInteractor
	{
		public void retweetRequested(Long tweetID);
		public void replyRequested(Long tweetID, String text);
		public void favRequested(Long tweetID);
		public void imageOnClick(String imageLink);
	}
	
	@Override
	public void refreshFragment() {
		// Parses the arguments again and replaces all listeners before the base refresh runs.
		findAndInitViews(myView);
		super.refreshFragment();
	}
	
	@Override
	public String getFragmentPageName() {
		return "";
	}
	
}
