// Stand-in for Twitter Kit (not served): a media file uploaded to Twitter, as the API describes it.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Media {
    @SerializedName("media_id_string")
    public String mediaIdString;
}
