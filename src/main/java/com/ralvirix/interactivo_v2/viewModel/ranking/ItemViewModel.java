/*
 * Turns one ranked user's record into four bindable strings for a ranking row: position, points,
 * name and photo URL. The constructor and setModel both store their inputs and then run setData.
 * setData first blanks every field, so a reused row never keeps the previous user's values, and
 * then fills only the values the record provides. Points come from a nested JSON object keyed
 * first by atcode and then by type.
 */
package com.ralvirix.interactivo_v2.viewModel.ranking;

import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.JsonObject;

public class ItemViewModel {

    RankingModel.User user;
    Context context;
    String atcode;
    String type;
    public ObservableField<String> position, points, userName, photoUrl;

    public ItemViewModel(RankingModel.User user, Context context, String atcode, String type) {
        this.user = user;
        this.context = context;
        this.atcode = atcode;
        this.type = type;

        position = new ObservableField<>("");
        points = new ObservableField<>("");
        userName = new ObservableField<>("");
        photoUrl = new ObservableField<>("");

        setData();
    }

    private void setData() {

        position.set("");
        points.set("");
        userName.set("");
        photoUrl.set("");


        if( user != null ){
            setPointsValue();
            // A position of -1 or lower leaves the field blank; a position of 3 is shown as "#3".
            if( user.position > -1 ){
                position.set( "#" + String.valueOf(user.position) );
            }
            if(user.data != null){
                userName.set(user.data.name);
                if( user.data.photo_url != null ){
                    photoUrl.set( user.data.photo_url );
                }
            }
        }
    }

    /**
     * Example: with atcode "a" and type "t", points {"a":{"t":12}} gives "12". A value of 0 or
     * below, or a missing key at either level, leaves points blank.
     */
    private void setPointsValue() {
        if( user.points != null ){
            if( user.points.has(atcode) ){
                JsonObject jo = user.points.getAsJsonObject(atcode);
                if( jo.has( type ) ){
                    int point = jo.get( type ).getAsInt();
                    if( point > 0 ){
                        points.set( String.valueOf(point) );
                    }

                }
            }
        }
    }

    public void setModel(RankingModel.User user, Context context, String atcode, String type){
        this.user = user;
        this.context = context;
        this.atcode = atcode;
        this.type = type;

        setData();
    }


}
