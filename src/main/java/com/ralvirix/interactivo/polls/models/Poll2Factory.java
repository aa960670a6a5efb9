/*
 * Builds a Poll2 from a JSON string in two passes. Gson first maps the JSON fields onto a Poll2,
 * and the event name is attached. org.json then reads the same string again to pick up poll-level
 * metadata and each answer's metadata. The second pass matches JSON answers to the Gson answers by
 * index, so both must have the same order and length.
 */
package com.ralvirix.interactivo.polls.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses the string poll response
 * in order to build the Poll2 object
 *
 */
public class Poll2Factory implements IPoll2Factory {

    public Poll2Factory() {

    }

    /**
     * Create the new poll object
     */
    @Override
    public Poll2 factory(String event, String strPoll2) {
        Gson gson = new GsonBuilder()
                .create();

        Poll2 poll2 = gson.fromJson(strPoll2, Poll2.class);
        // Gson does not set event, so it is set here from the caller.
        poll2.event = event;

        JSONObject jsonPoll2;
        try {
            jsonPoll2 = new JSONObject(strPoll2);

            // optBoolean and optString give false and "" when a key is absent, so a metadata
            // object without these keys clears these fields instead of leaving them null.
            JSONObject jPollMetadata = jsonPoll2.optJSONObject("metadata");
            if (jPollMetadata != null) {
                poll2.multivote = jPollMetadata.optBoolean("multiVote");
                poll2.consumableItem = jPollMetadata.optString("consume");
                poll2.comment = jPollMetadata.optString("comment");
            }

            JSONArray JSONanswers = jsonPoll2.optJSONArray("answers");

            JSONObject jo;

            // Index i addresses both the JSON array and poll2.answers, so every JSON answer must
            // have a matching parsed answer.
            for (int i = 0; i < JSONanswers.length(); i++) {
                jo = JSONanswers.optJSONObject(i);

                JSONObject jAnswerMetadata = jo.optJSONObject("metadata");

                // Every answer gets fresh empty SMS lists, even one without metadata, replacing
                // whatever Gson produced for them.
                poll2.answers[i].smsTo = new ArrayList<>();
                poll2.answers[i].smsMessage = new ArrayList<>();
                if (jAnswerMetadata != null) {
                    // keys are "smsTo", "smsTo2" ... "smsTo20" (same for "smsMessage")
                    for (int j = 1; j <= 20; j++) {
                        // j = 1 maps to the bare keys "smsTo" and "smsMessage", and j = 2 to 20
                        // maps to "smsTo2" to "smsTo20".
                        String sn = j > 1 ? String.valueOf(j) : "";

                        boolean have = fillMetadataAnswer(poll2.answers[i], jAnswerMetadata, sn);
                        // Any SMS entry on any answer forces multivote to true and consumableItem
                        // to "vote", overriding the poll metadata read above.
                        if (have) {
                            poll2.multivote = true;
                            poll2.consumableItem = "vote";
                        }
                    }

                    poll2.answers[i].comment = jAnswerMetadata.optString("comment");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return poll2;
    }

    /**
     * Adds an SMS pair only when the "smsTo" key for this suffix exists; a missing matching
     * "smsMessage" is added as "", so both lists keep the same length.
     */
    private boolean fillMetadataAnswer(PollAnswer answer, JSONObject jsonAnswerMetadata, String sn) {
        if (jsonAnswerMetadata.has("smsTo" + sn)) {
            answer.smsTo.add(jsonAnswerMetadata.optString("smsTo" + sn));
            answer.smsMessage.add(jsonAnswerMetadata.optString("smsMessage" + sn));
            return true;
        }

        return false;
    }
}
