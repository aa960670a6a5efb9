/*
 * Bindable holder for one gallery item's path: the layout reads it through getImageUrl, and setUrl
 * replaces it.
 */
package com.ralvirix.camera_v2.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

public class ItemMediaViewModel extends BaseObservable {

    Context context;
    String url;

    public ItemMediaViewModel(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Bindable
    public void setUrl(String url) {
        this.url = url;
        // notifyChange refreshes every bound property of this object, not only the URL.
        notifyChange();
    }

    public String getImageUrl(){
        return url;
    }

    public void onSelectedItem(View view){

    }

    public interface DataListener {
        void onSelectedItem(int position);
    }

}
