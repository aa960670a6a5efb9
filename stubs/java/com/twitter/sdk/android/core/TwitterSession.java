// Stand-in for Twitter Kit (not served): a signed-in Twitter user's session. The sign-in service
// is not rebuilt, so none is ever made.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
