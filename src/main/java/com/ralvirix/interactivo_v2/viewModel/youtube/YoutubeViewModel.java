/*
 * Binds a YouTube history item's thumbnail, title and description to the layout and forwards play
 * clicks, with the YouTube video id, to a DataListener. Title visibility follows the derived
 * title, and an empty title hides it. setModel registers the new item with the base class and
 * overwrites every field, so one view model can be reused across items.
 */
package com.ralvirix.interactivo_v2.viewModel.youtube;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class YoutubeViewModel extends BaseHistoryViewModel {

    public ObservableField<String> image, title, description;
    public ObservableInt showTitle, showDescription;

    YoutubeViewModel.DataListener dataListener;
    HistoryItem<YoutubeModel> historyItem;

    public YoutubeViewModel(HistoryItem<YoutubeModel> historyItem, Context context, String atcode) {
        this.historyItem = historyItem;
        // Computed once so the same value drives both the title text and its visibility.
        String t = historyItem.data.getTitle();
        image = new ObservableField<>( historyItem.data.getImage() );
        title = new ObservableField<>( t );
        description = new ObservableField<>( "" );

        showTitle = new ObservableInt(t.isEmpty() ? View.GONE :  View.VISIBLE);
        showDescription = new ObservableInt("".isEmpty() ? View.GONE :  View.VISIBLE);
    }

    public void setModel(HistoryItem<YoutubeModel> historyItem, Context context, String atcode) {
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;

        String t = this.historyItem.data.getTitle();
        image.set( this.historyItem.data.getImage() );
        this.title.set( t );
        description.set( "" );

        showTitle.set(t.isEmpty() ? View.GONE :  View.VISIBLE);
        showDescription.set("".isEmpty() ? View.GONE :  View.VISIBLE);
    }

    public void setDataListener(YoutubeViewModel.DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public void onClikPlay(View view){
        if( dataListener != null ){
            // The id comes from the nested video data, so historyItem.data.data must be set before
            // a click.
            dataListener.onClickYoutube(view, historyItem, historyItem.data.data.id);
        }
    }

    /**
     * Adds the play callback used by onClikPlay to the base listener contract.
     */
    public interface DataListener extends BaseHistoryViewModel.DataListener {
        void onClickYoutube(View v, HistoryItem<YoutubeModel> historyItem, String idYoutube);
    }

}
