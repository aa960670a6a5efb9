// Stand-in for play-services-ads (not served): the view of a banner ad. The ad service is not
// rebuilt, so it never holds an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
