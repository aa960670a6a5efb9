/*
 * A fragment that shows one banner ad. onCreateView inflates the layout, and loadAds builds a
 * PublisherAdView in code, adds it to the adViewContainer, sets the unit id from a string resource
 * and the banner size, and loads a default request. Any exception is logged and leaves the
 * fragment without an ad. The pause, resume and destroy callbacks forward to the ad view, each
 * null-checked because creation can fail.
 */
package com.ralvirix.interactivo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class ShowBannerFragment extends BaseFragment {
	AdView mAdView;
	private PublisherAdView mAdView2;
	private static final String TAG = "ShowBannerFragment";

	public static ShowBannerFragment newInstance() {
		return new ShowBannerFragment();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_show_banner, container, false);

		loadAds(rootView);
		return rootView;
	}
	private void loadAds(View root_view) {
		try {
			String adUnitId = getString(R.string.banner_ad_unit_id);
			if(adUnitId != null) {
				LinearLayout adViewContainer = (LinearLayout) root_view.findViewById(R.id.adViewContainer);
				mAdView2 = new PublisherAdView(getActivity());
				adViewContainer.addView(mAdView2);
				// The unit id and size must be set before loadAd is called, as the ads library
				// requires.
				mAdView2.setAdUnitId(adUnitId);
				mAdView2.setAdSizes(AdSize.BANNER);
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
						.build();
				mAdView2.loadAd(adRequest);
			}
		} catch (Exception e) {
			Log.e("Error_ADS", e.getMessage(), e);

		}
	}

	@Override
	public void onPause() {
		if (mAdView2 != null) {
			mAdView2.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView2 != null) {
			mAdView2.resume();
		}
	}

	@Override
	public void onDestroyView() {
		if (mAdView2 != null) {
			mAdView2.destroy();
			// Clearing the reference keeps a later onPause or onResume from reaching the destroyed
			// view.
			mAdView2 = null;
		}
		super.onDestroyView();
	}

	@Override
	public String getFragmentPageName() {
		return TAG;
	}
}
