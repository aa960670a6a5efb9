/*
 * Shows a full-screen, swipeable gallery of photos whose URLs, start position, title, subtitle and
 * atcode come from the launching intent's extras. Each page is a zoomable PhotoView filled by
 * Glide, and the adapter keeps live page views by position. That map lets the share button capture
 * the current photo, store it as a JPEG in MediaStore and offer it through a share chooser. A
 * socket for the atcode is started on create and restart and stopped on stop. Pressing back shows
 * a loaded interstitial ad, with finish on ad close, or finishes at once.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.socketIO.SocketSingleton;

import java.io.OutputStream;
import java.util.List;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class PhotosPagerActivity extends Activity {

	private ViewPager mViewPager;
	private TextView mTitleTextView;
	private TextView mSubtitleTextView;

	/**
	 * Bundle key under which the pager's lock state survives activity recreation.
	 */
	private static final String ISLOCKED_ARG = "isLocked";

	private MenuItem menuLockItem;
	private PublisherInterstitialAd interstitial;
	private String mAtcode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos_pager);

		// The layout must supply a HackyViewPager here, because lock state is later read and
		// written through this cast.
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mTitleTextView = (TextView)findViewById(R.id.tv_title);
		mSubtitleTextView = (TextView)findViewById(R.id.tv_subtitle);
		setText( mTitleTextView, getIntent().getExtras().getString("title") );
		setText( mSubtitleTextView, getIntent().getExtras().getString("subtitle") );
		@SuppressWarnings("unchecked")
		List<String> photos = (List<String>) getIntent().getExtras().getSerializable("images");
		int position = getIntent().getExtras().getInt("position");
		mAtcode = getIntent().getExtras().getString("atcode");
		final PhotosPagerAdapter mAdapter = new PhotosPagerAdapter(this, photos);

		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(position);

		// The lock state is restored only on recreation; a fresh launch keeps the pager's default.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
			((HackyViewPager) mViewPager).setLocked(isLocked);
		}

		View btn_share = findViewById(R.id.btn_share);
		View text_share = findViewById(R.id.text_share);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The view is taken from the adapter's position map, filled in
					// instantiateItem, so the bitmap is the page now on screen.
					PhotoView currentPhoto = mAdapter.mViews.get(mViewPager.getCurrentItem());
					currentPhoto.setDrawingCacheEnabled(true);
					Bitmap bitmap = currentPhoto.getDrawingCache(); // bitmap of the photo

					// Inserting an empty image row returns a content URI that the JPEG is then
					// written into.
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
					Uri uri = getContentResolver().insert(MediaStore.Images.Media.
							EXTERNAL_CONTENT_URI, values);
					OutputStream outStream = getContentResolver().openOutputStream(uri);
					boolean result;
					try {
						// Quality 100 means the least JPEG compression; the finally block closes
						// the stream even if compress throws.
						result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					} finally {
						outStream.close();
					}
					// The share chooser opens only when the JPEG was written successfully.
					if(result) {
						String shareUrl = "";
						if ("" != null && !"".isEmpty()) {
							JSONObject notes = new JSONObject("");
							shareUrl = notes.optString("shareUrl");
							if (!shareUrl.isEmpty())
								shareUrl += "index.html#/";
						}
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						shareIntent.setType("image/jpeg");
						// Lets the receiving app read the MediaStore URI passed as EXTRA_STREAM.
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(Intent.createChooser(shareIntent, getResources().
								getText(R.string.share)));
					}
				} catch (Exception e) {
					// Any failure while sharing is only reported to Crashlytics; the user sees
					// nothing.
					Crashlytics.logException(e);
				}
			}
		};
		text_share.setOnClickListener(onClickListener);
		btn_share.setOnClickListener(onClickListener);
		connectToSocket(mAtcode);  //prender el socket
	}

	private void createInterstitial() {
		interstitial = new PublisherInterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_photopager_id));

		newAdRequest();

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				Log.d("Ads", "closed");
				// Closing the ad ends the activity, which completes the back press that showed it.
				finish();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("Ads", "error " + errorCode);
			}
		});
	}

	private boolean isViewPagerActive() {
		return (mViewPager != null && mViewPager instanceof HackyViewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {

		if (isViewPagerActive()) {
			savedInstanceState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
		}

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the socket that onStop shut down, using the atcode kept from onCreate.
		connectToSocket(mAtcode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The same "PhotosPagerActivity" tag used in connectToSocket identifies this client to the
		// singleton.
		SocketSingleton.getInstance(mAtcode).stop("PhotosPagerActivity");
	}

    @Override
    public void onBackPressed() {
		Log.d("Photos", "back" );
		// super is not called, so leaving depends on displayInterstitial or the ad's close
		// callback calling finish.
		displayInterstitial();
    }

	private void connectToSocket(String atcode) {
		String host = getString(R.string.iamat_api_host);
		// A non-empty host saved under "host" in the "socket" preferences overrides the host from
		// resources.
		String hostLoaded = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
		if (hostLoaded != null && !hostLoaded.isEmpty()) {
			host = hostLoaded;
		}
		SocketSingleton.getInstance(atcode).start ("PhotosPagerActivity", host, IamatServerApi.getInstance().getCookieString(), "userAgent" );
	}

	private void newAdRequest() {
		// Create ad request.
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	/**
	 * With no ad object or an ad that has not loaded, back simply finishes.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial, otherwise finish.
		if (interstitial != null && interstitial.isLoaded()) {
			Log.d("Ads", "show" );
			interstitial.show();
		}else {
			Log.d("Ads", "not loaded finish" );
			finish();
		}
	}

	private void setText(TextView textView, String text) {
		// Null or empty text hides the view, so its space collapses.
		if ( null == text || "".equals(text) ) {
			textView.setText("");
			textView.setVisibility( View.GONE );
		} else {
			textView.setText(text);
			textView.setVisibility( View.VISIBLE );
		}
	}

	class PhotosPagerAdapter extends PagerAdapter {

		List<String> mData;
		private final Context mContext;
		/**
		 * Maps page position to the PhotoView created for it; the share listener reads it.
		 */
		final SparseArray<PhotoView> mViews = new SparseArray<PhotoView>();

		public PhotosPagerAdapter(Context context, List<String> data)  {
			this.mData = data;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView picture;
			picture = new PhotoView(container.getContext());
			Glide.with(PhotosPagerActivity.this)
					.load(mData.get(position))
					.placeholder(R.drawable.placeholder)
					.error(R.drawable.placeholder_error)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(picture);
			container.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mViews.put(position, picture);
			return picture;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// The entry is removed only if it still holds this exact view, so a newer view put at
			// the same position is kept.
			if (mViews.get(position) == object) {
				mViews.remove(position);
			}
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
