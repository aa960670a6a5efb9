// Stand-in for Twitter Kit (not served): a Twitter account as the API describes it.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id_str")
    public String idStr;
    public String name;
    @SerializedName("screen_name")
    public String screenName;
    public String description;
    @SerializedName("profile_image_url")
    public String profileImageUrl;
}
