/*
 * Binds a video history item's title and splash image to the layout and forwards clicks on the
 * video to a DataListener. The constructor and setModel both register the item with the base class
 * and then call loadInfo. loadInfo recomputes the title visibility and the image from the item, so
 * a recycled view model does not show the previous item's picture.
 */
package com.ralvirix.interactivo_v2.viewModel.video;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class VideoViewModel extends BaseHistoryViewModel {

    HistoryItem<VideoModel> historyItem;
    DataListener dataListener;

    public ObservableField<String> title,image;
    public ObservableInt showTitle;

    public VideoViewModel(HistoryItem<VideoModel> historyItem, Context context, String atcode){
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;
        title = new ObservableField<>("");
        image = new ObservableField<>("");
        showTitle = new ObservableInt(View.GONE);

        loadInfo( historyItem );
    }

    public void setModel(HistoryItem<VideoModel> historyItem, Context context, String atcode){
        super.setBaseModel(historyItem, historyItem.user, context, atcode);

        this.historyItem = historyItem;



        loadInfo( historyItem );
    }

    /**
     * Reads the item from its parameter, not the field; both callers pass the item they just
     * stored. Null or empty text only hides the title, leaving the previous title string in place.
     */
    private void loadInfo(HistoryItem<VideoModel> historyItem){
        if( historyItem.data.text != null && !historyItem.data.text.isEmpty()){
            title.set( historyItem.data.text );
            showTitle.set(View.VISIBLE);
        } else {
            showTitle.set(View.GONE);
        }

        if( historyItem.data.splashBase != null){
            // Asks the splash base for its "medium" URL; without a splash base the image is
            // cleared.
            String url = historyItem.data.splashBase.getURL("medium");
            image.set( url );
        } else {
            image.set("");
        }
    }

    public void onClickVideo(View view){
        if( dataListener != null ){
            dataListener.onVideoClick(view, historyItem);
        }
    }

    public void setDataListener(DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public interface DataListener extends BaseHistoryViewModel.DataListener {
        void onVideoClick(View view, HistoryItem<VideoModel> historyItem);
    }

}
