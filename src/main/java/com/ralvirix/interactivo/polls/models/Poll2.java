package com.ralvirix.interactivo.polls.models;

import android.util.Log;

import com.ralvirix.core.models.Atcode;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Poll2$$Parcelable writes and reads these fields in one fixed order.
 */
@Parcel
public class Poll2 {
    public Atcode.Base image;
    public String question;
    public Timing timing;
    public PollAnswer[] answers;
    public String response_type;
    public String type;
    public String room;
    public long points;
    public String result;
    public String historyId;
    public Ranking ranking;
    public String consumableItem;
    public String comment;
    public boolean multivote;
    public String id;
    public long time;
    public String event;

    /**
     * Returns true at the first answer with a non-empty smsTo. Returns false for a null answers
     * array.
     */
    public boolean checkIfSMS() {
        if (answers != null) {
            for (int i = 0; i < answers.length; i++) {
                PollAnswer answer = answers[i];
                if (null != answer.smsTo && !answer.smsTo.isEmpty()) {
                    Log.d("poll2","SMS TRUE");
                    return true;
                }
            }
        }

        return false;
    }

    // Allow the application to store the choosen answer of this poll (support for multivote)
    public static JSONObject pollAnsweredList;

    // Utility to store the answered question in the answer list collection.
    public static void addPollAnswerToList(String questionId, int optionSelected) {
        // The list is created lazily and held in a static field, so it is shared by all polls for
        // the life of the process. Putting the same questionId again replaces the earlier option.
        if (pollAnsweredList == null) {
            pollAnsweredList = new JSONObject();
        }

        // Improvement: This Json can be serializable in the sessionmanager
        // to support the storage of the answers for multivotes
        try {
            // A null questionId makes put throw JSONException, which is only printed.
            pollAnsweredList.put(questionId, optionSelected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // simple utility to determine if a poll (question) was already answered.
    public static int checkIfPollAlreadyAnswered(String questionId) {
        // -2 means "not answered" and cannot equal a valid answer index (0 or above). It is also
        // returned when the stored value cannot be read as an int.
        int ret = -2;

        if (pollAnsweredList == null) {
            return ret;
        }

        if (pollAnsweredList.has(questionId)) {
            try {
                ret = pollAnsweredList.getInt(questionId);
            } catch (JSONException e) {
                Log.e("AtcodeManager", "checkIfPollAlreadyAnswered", e);
            }
        }

        return ret;
    }
}
