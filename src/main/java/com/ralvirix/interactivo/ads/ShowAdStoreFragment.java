/*
 * Image ad whose tap sends the tracking GET and then opens the advertised Android app, falling
 * back to its store page.
 */
package com.ralvirix.interactivo.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.ralvirix.core.IamatServerApi;

public class ShowAdStoreFragment extends ShowAdImageFragment {

	public ShowAdStoreFragment() {
		
	}
	
	@Override
	protected void onAdClick() {
		
		String json2 = null;
		if (getArguments() != null) {
			json2 = getArguments().getString("args");
		}

		// The same arguments JSON is parsed again as ShAdAppStore to reach its android block. With
		// no arguments the tap does nothing.
		if (json2 != null) {
		
			com.google.gson.Gson gson = new GsonBuilder().create();
			ShAdAppStore sh = gson.fromJson(json2, ShAdAppStore.class);
			
			//url_track
			IamatServerApi.getInstance().get(mSocketCommandShAd.url_track, new IamatServerApi.HttpResponseHandlerInterface () {

				@Override
				public void onSuccess(String jsonData) {
				}

				@Override
				public void onFailure(String error, Throwable throwable) {
				}
			});
			
			// Without an android block the tracking request is still sent, but nothing is opened.
			if ( sh.android != null ) {
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(sh.android
									.app_uri)));
				} catch (ActivityNotFoundException anfe) {
					Log.e("ShowAdStoreFragment", "error", anfe);
					// the app is not installed, open its store page instead
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(
										"market://details?id="
												+ sh.android.id_store)));
					} catch (ActivityNotFoundException anfe2) {
						Log.e("ShowAdStoreFragment", "error", anfe2);
					}
				} catch (Exception anfe) {
					Log.e("ShowAdStoreFragment", "error", anfe);
				}
			}
			
		}
		
		
	}
	
	public static ShowAdStoreFragment newInstance(String json) {
		ShowAdStoreFragment myFragment = new ShowAdStoreFragment();

		Bundle args = new Bundle();
		args.putString("args", json);
		myFragment.setArguments(args);

		return myFragment;
	}

}
