/*
 * Holds one poll's data as a Serializable object. Its static members keep a process-wide record of
 * which answer was picked for each poll id. addPollAnswerToList writes to that record and
 * checkIfPollAlreadyAnswered reads it. The record is created on the first write and is shared by
 * every Poll2.
 */
package com.ralvirix.interactivo_v2.viewModel.polls.model;

import android.util.Log;

import com.ralvirix.core.models.Atcode;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Poll2 implements Serializable {
    public String id;
    public String type;
    public String response_type;
    public Atcode.Base image;
    public String question;
    public long time;
    public boolean multivote;
    public ArrayList<PollAnswer> answers;
    public Timing timing;
    public String consumableItem;
    public long points;
    public String result;
    public String event;
    public String room;
    public String historyId;

    /**
     * Returns true as soon as any answer has a non-null, non-empty smsTo, and false when the
     * answer list is null or empty.
     */
    public boolean checkIfSMS() {
        if( this.answers != null ) {
            for( int i = 0; i < this.answers.size(); i++ ) {
                PollAnswer answer = this.answers.get( i );
                if( answer.smsTo != null && !answer.smsTo.isEmpty() ) {
                    Log.d( "poll2", "SMS TRUE" );
                    return true;
                }
            }
        }
        return false;
    }

    /**
    Variables estaticas para almacenar un JSON con los POLLS contestados
    */
    public static JSONObject pollAnsweredList;

    /**
     * A second call with the same poll id replaces the stored answer. A null pollId makes put
     * throw JSONException, which is printed, and nothing is stored.
     */
    public static void addPollAnswerToList( String pollId, int responseSelected ) {
        if( pollAnsweredList == null ) pollAnsweredList = new JSONObject();
        try {
            pollAnsweredList.put( pollId, responseSelected );
        } catch( JSONException e ) {
            e.printStackTrace();
        }
    }

    // Se revisa si la poll se ha contestado: devuelve la respuesta guardada,
    // o -2 si no hay ninguna
    public static int checkIfPollAlreadyAnswered( String pollId ) {
        if( pollAnsweredList == null ) return -2;

        if( pollAnsweredList.has( pollId ) ) {
            try {
                // A stored value that can't be read as an int is logged and also ends in -2.
                return pollAnsweredList.getInt( pollId );
            } catch( JSONException e ) {
                Log.e( "AtcodeManager", "checkIfPollAlreadyAnswered", e );
            }
        }
        return -2;
    }
}
