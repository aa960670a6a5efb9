/*
 * Shows the LinkedIn authorization page in a WebView. When the page redirects to the OAuth
 * callback URL, it pulls the token and verifier out of the query string and returns them to the
 * caller. The page to load comes from the auth_url extra set by LinkedInHelper.connectLinkedIn.
 */
package com.ralvirix.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LinkedLoginActivity extends Activity {
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_VERIFIER = "oauth_verifier";
	public static final String IEXTRA_AUTH_URL = "auth_url";
	public static int LINKEDIN_ACTIVITY_RESULT = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.web_content_tweet);
		final WebView linkedInWebView = (WebView) findViewById(R.id.webView);
		linkedInWebView.getSettings().setJavaScriptEnabled(true);

		linkedInWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (url!= null && url.startsWith(LinkedInHelper.OAUTH_CALLBACK_URL)) {
					String verifier = "";
					String token = "";
				    String[] urlParts = url.split("\\?");
				    String[] params = urlParts[1].split("&");			    

					if (params.length > 0 && params[0].startsWith(OAUTH_TOKEN)) {
						token= params[0].split("=")[1];
				    } else if (params.length > 1 && params[1].length()>=2 && params[1].startsWith(OAUTH_TOKEN)) {
				    	token= params[1].split("=")[1];
				    }
					if (params.length > 0 && params[0].startsWith(OAUTH_VERIFIER)) {
						verifier = params[0].split("=")[1];
				    } else if (params.length > 1 && params[1].startsWith(OAUTH_VERIFIER)) {
				    	verifier = params[1].split("=")[1];
				    }

					// The launching intent is reused, so the returned data still holds auth_url as
					// well. Result code 20, rather than RESULT_OK, marks the result for the caller
					// that hands it to linkedInCallback.
					Intent i = getIntent();
					i.putExtra(OAUTH_TOKEN, token);
					i.putExtra(OAUTH_VERIFIER, verifier);
					setResult(LINKEDIN_ACTIVITY_RESULT, i);
					finish();
				}
			}
		});
		linkedInWebView.loadUrl(getIntent().getExtras().getString(IEXTRA_AUTH_URL));
	}
}
