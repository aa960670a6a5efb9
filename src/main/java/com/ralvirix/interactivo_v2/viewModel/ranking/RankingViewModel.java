/*
 * Shows the current user's own standing from a ranking history item as bindable text, plus a
 * visibility flag so the layout can show or hide a personal summary row. The constructor and
 * setModel both hand the item to the base class and then run setData. setData resets all fields
 * and hides the row before refilling them from data.me.
 */
package com.ralvirix.interactivo_v2.viewModel.ranking;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class RankingViewModel extends BaseHistoryViewModel {

    HistoryItem<RankingModel> historyItem;
    public ObservableField<String> position, points, userName, photoUrl;
    public ObservableInt showMyInfo;

    public RankingViewModel(HistoryItem<RankingModel> historyItem, Context context, String atcode) {
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;

        position = new ObservableField<>("");
        points = new ObservableField<>("");
        userName = new ObservableField<>("");
        photoUrl = new ObservableField<>("");
        showMyInfo = new ObservableInt( View.GONE );

        setData();
    }

    private void setData() {

        position.set("");
        points.set("");
        userName.set("");
        photoUrl.set("");
        showMyInfo.set(View.GONE);


        // With no me entry the row stays GONE and every field stays empty.
        if( historyItem.data.me != null ){
            showMyInfo.set(View.VISIBLE);

            RankingModel.Me user = historyItem.data.me;

            if( user.points > 0 ){
                // Uses the inherited context to append the localized points word, so 25 becomes 25
                // followed by that word; 0 or less leaves the field blank.
                points.set( user.points + " " + context.getString(com.ralvirix.interactivo_v2.R.string._puntos) );
            }

            // Unlike the ranking rows, this position gets no "#" prefix; -1 or lower leaves it
            // blank.
            if( user.position > -1 ){
                position.set( String.valueOf( user.position ) );
            }

            if(user.data != null){
                userName.set(user.data.name);
                if( user.data.photo_url != null ){
                    photoUrl.set( user.data.photo_url );
                }
            }
        }

    }

    public void setModel(HistoryItem<RankingModel> historyItem, Context context, String atcode){
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;

        setData();
    }

}
