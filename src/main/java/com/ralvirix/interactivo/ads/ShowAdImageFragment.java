/*
 * Base fragment for an image ad. It decodes the JSON stored under "args" into a ShAd with Gson,
 * loads the ad image, shows optional overlay text and fires a GET to the ad's url_track. Taps on
 * the main image go to onAdClick, which each subclass supplies. refreshFragment repeats the whole
 * binding on the stored root view, so each refresh reloads the image and sends the tracking
 * request again.
 */
package com.ralvirix.interactivo.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class ShowAdImageFragment extends BaseFragment implements
        View.OnClickListener {

	/**
	 * Root view returned by onCreateView, either the ad layout or the error layout. It is kept so
	 * refreshFragment can bind again.
	 */
	private View myView;

	protected ImageView recievedImage;

	/**
	 * URL of the shown image, returned for sharing. It stays null when the ad has neither base nor
	 * url_img.
	 */
	String mURL;
	
	String mImageText;

	ShAd mSocketCommandShAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// Inflate the layout for this fragment
			View v = inflater.inflate(R.layout.fragment_show_ad, container,
					false);
			myView = v;
			findAndInitViews(v);
			return v;
		} catch (Exception e) {
			View v = inflater.inflate(R.layout.fragment_show_error, container, false);
			myView = v;
			Log.e("CreateViewError", "ShowImageFragment", e);
			return v;
		}
	}

	protected void findAndInitViews(View v) {

		recievedImage = (ImageView) v.findViewById(R.id.sh_main_image);
		
		String json2 = null;
		if (getArguments() != null) {
			json2 = getArguments().getString("args");
		}

		if (json2 == null) {
			return;
		}

		com.google.gson.Gson gson = new GsonBuilder().create();
		
		mSocketCommandShAd = gson.fromJson(json2, ShAd.class);
		

		// base takes priority, and its "medium" URL is loaded with the placeholder drawable.
		// url_img is tried only when base is null, with exact scaling plus memory and disk
		// caching.
		if (mSocketCommandShAd.base != null) {
			String url = mSocketCommandShAd.base.getURL("medium");
			mURL = url;
			ImageHelper.getImage(getActivity(), url, recievedImage,
					R.drawable.placeholder);
		} else if (null != mSocketCommandShAd.url_img) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.placeholder)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
			mURL = mSocketCommandShAd.url_img;
			ImageHelper.getImage(getActivity(),
					mSocketCommandShAd.url_img, recievedImage, options);

		}

		
		String txt = mSocketCommandShAd.text;
		// Only non-empty text is shown and kept as the share caption. Empty or missing text leaves
		// any earlier caption in place.
		if ( txt != null && txt.equals("") == false ) {
			TextView overlay = (TextView) v.findViewById(R.id.imageText);
			if (overlay != null) {
				overlay.setText(txt);
				overlay.setVisibility(View.VISIBLE);
			}
			mImageText = txt;
		}
		
		recievedImage.setOnClickListener(this);
		
		//url_track
		IamatServerApi.getInstance().get(mSocketCommandShAd.url_track, new IamatServerApi.HttpResponseHandlerInterface () {

			@Override
			public void onSuccess(String jsonData) {
			}

			@Override
			public void onFailure(String error, Throwable throwable) {
			}
		});
		

	}

	@Override
	public void refreshFragment() {
		findAndInitViews(myView);
		super.refreshFragment();
	}

	@Override
	public String getFragmentPageName() {
		return "";
	}

	@Override
	public boolean canShareContent() {
		return true;
	}
	

	@Override
	public String getShareImageURL() {
		return mURL;
	}

	@Override
	public String getShareCaption() {
		return mImageText;
	}
	
	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.sh_main_image ) {
			onAdClick();
		}
	}
	
	protected abstract void onAdClick();

}
