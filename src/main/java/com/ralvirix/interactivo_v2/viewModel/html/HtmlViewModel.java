/*
 * Exposes the HTML content of a history item as an observable url string for data binding. When
 * the item's data carries inline HTML, that HTML is used directly. Otherwise the HTML is fetched
 * by media id through MediaManager and written into url once the response's data.html parses. The
 * constructor builds the first state, and setModel points an existing instance at another item.
 */
package com.ralvirix.interactivo_v2.viewModel.html;

import android.content.Context;
import android.databinding.ObservableField;

import com.ralvirix.core.media.MediaManager;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlViewModel extends BaseHistoryViewModel {

    HistoryItem<HtmlModel> historyItem;

    public ObservableField<String> url = new ObservableField<>();

    /**
     * The base model is set before url, so the base class state is in place whether the HTML is
     * ready now or arrives later.
     */
    public HtmlViewModel(HistoryItem<HtmlModel> model, Context context, String atcode) {
        super.setBaseModel(model, model.user, context, atcode);
        historyItem = model;
        // With inline HTML the field is ready at once; otherwise url stays empty until the media
        // response arrives and parses, and a JSONException leaves it unset.
        if (model.data.html != null) {
            // Swapping the field object instead of calling set only works here: no outside code
            // can hold the earlier instance yet.
            url = new ObservableField<>(model.data.html);
        } else {

            MediaManager.getMedia(context, atcode, model.data._id, new MediaManager.MediaCallback() {
                @Override
                public void onFinishRequest(String response) {
                    JSONObject responseObject;
                    try {
                        responseObject = new JSONObject(response);
                        // Expects a body shaped like {"data":{"html":...}}. A missing key throws
                        // JSONException, which is only logged, so url keeps its previous value.
                        url.set(responseObject.getJSONObject("data").getString("html"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Reuses this view model for another item. Unlike the constructor, it only ever calls url.set,
     * so views already bound to url see the new value.
     */
    public void setModel(HistoryItem<HtmlModel> model, Context context, String atcode) {
        super.setBaseModel(model, model.user, context, atcode);
        historyItem = model;
        if (model.data.html != null) {
            this.url.set(model.data.html);
        } else {
            MediaManager.getMedia(context, atcode, model.data._id, new MediaManager.MediaCallback() {
                @Override
                public void onFinishRequest(String response) {
                    JSONObject responseObject;
                    try {
                        responseObject = new JSONObject(response);
                        // url always exists, so the fetched value is set even if the
                        // constructor's fetch never completed.
                        if (HtmlViewModel.this.url != null && responseObject != null) {
                            HtmlViewModel.this.url.set(responseObject.getJSONObject("data").getString("html"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
