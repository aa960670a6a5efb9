/*
 * Callback receiving either a parsed ads configuration or a failure message.
 */
package com.ralvirix.ads;

import com.ralvirix.ads.model.AdsDFP;

public interface IAdsListener {
    void onSuccess(AdsDFP adsDFP);

    void onFailure(String message);
}
