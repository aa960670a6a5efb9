// Stand-in for Twitter Kit (not served): a Twitter account as the API describes it.
package com.twitter.sdk.android.core.models;

public class User {
    public String idStr;
    public String name;
    public String screenName;
    public String description;
    public String profileImageUrl;
}
