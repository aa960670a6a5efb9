/*
 * Fetches an atcode's configuration through Iamat and turns its "ads" JSON object into an AdsDFP,
 * which goes to the registered IAdsListener along with any failure reason. Callers set the atcode
 * name and the listener before calling getAds. With no name set, failure is reported at once and
 * no request is made. Every listener call is skipped when no listener is set, so results are then
 * dropped silently.
 */
package com.ralvirix.ads.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvirix.ads.IAdsListener;
import com.ralvirix.ads.model.AdsDFP;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;

import retrofit.RetrofitError;

public class AdsConfiguration {

    private String atcodeName;
    private IAdsListener listener;
    private Context context;

    public AdsConfiguration(Context context) {

        this.context = context;
    }

    public void setAtcode(String atcodeName) {
        this.atcodeName = atcodeName;
    }

    public void setListener(IAdsListener listener) {
        this.listener = listener;
    }

    public void getAds() {

        // Null and empty names both count as unconfigured.
        if (atcodeName != null && !atcodeName.isEmpty()) {
            getAtcodeInfo();
        } else {
            if (listener != null) {
                listener.onFailure("No atcode configured");
            }
        }
    }

    private void getAtcodeInfo() {

        Iamat.getInstance(context).getAtcodeInfo(context, atcodeName,
                new Iamat.AtcodeCallback() {
                    @Override
                    public void OnGetAtcodeSuccess(Atcode atcode) {
                        // The flag lets one failure call cover both a null config and a config
                        // without the "ads" key.
                        boolean isFoundInfo = false;
                        if (atcode.config != null) {
                            if (atcode.config.has("ads")) {
                                isFoundInfo = true;
                                Gson gson = new Gson();
                                JsonObject jsonObject = atcode.config.getAsJsonObject("ads");
                                // Turns the JSON subtree back into text and parses it into AdsDFP;
                                // Gson ignores keys that have no matching field and leaves absent
                                // fields at their defaults.
                                AdsDFP adsDFP = gson.fromJson(jsonObject.toString(), AdsDFP.class);
                                if (listener != null) {
                                    listener.onSuccess(adsDFP);
                                }
                            }
                        }
                        if (!isFoundInfo) {
                            if (listener != null) {
                                listener.onFailure("No ADS configured");
                            }
                        }
                    }

                    @Override
                    public void OnError(RetrofitError error) {

                        if (listener != null) {
                            // Forwards the Retrofit error text as the failure message.
                            listener.onFailure(error.getMessage());
                        }
                    }
                });
    }
}
