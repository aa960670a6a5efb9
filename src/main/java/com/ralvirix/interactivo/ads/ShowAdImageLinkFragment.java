/*
 * Image ad whose tap opens the ad's url_click_through with an ACTION_VIEW intent. newInstance
 * stores the JSON under "args", the key the base class reads.
 */
package com.ralvirix.interactivo.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ShowAdImageLinkFragment extends ShowAdImageFragment {
	
	public ShowAdImageLinkFragment() {
		
	}

	@Override
	protected void onAdClick() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(mSocketCommandShAd.url_click_through));
		startActivity(browserIntent);
	}
	
	public static ShowAdImageLinkFragment newInstance(String json) {
		ShowAdImageLinkFragment myFragment = new ShowAdImageLinkFragment();

		Bundle args = new Bundle();
		args.putString("args", json);
		myFragment.setArguments(args);

		return myFragment;
	}
}
