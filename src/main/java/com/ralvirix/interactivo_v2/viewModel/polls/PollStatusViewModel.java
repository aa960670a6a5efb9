/*
 * Turns a poll and the socket event name into the status banner's bound values: text, text colour,
 * icon, two background drawables and the visibility of status, icon and points. setStatus clears
 * points on every call and then applies the branch for the event. An unrecognised event leaves
 * every other value as it was. statusTextColor and iconStatus hold resource ids, not resolved
 * colours or drawables, so the binding must resolve them.
 */
package com.ralvirix.interactivo_v2.viewModel.polls;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;

public class PollStatusViewModel {
    Context context;
    public ObservableField<String> status;
    public ObservableField<String> points;
    public ObservableInt showIconStatus,showStatus,showPoints,statusTextColor,iconStatus;
    public ObservableField<Drawable> background,background2;

    public PollStatusViewModel(Context context) {
        this.context = context;
        status = new ObservableField<>("");
        points = new ObservableField<>("");
        showIconStatus =  new ObservableInt(View.GONE);
        showStatus =  new ObservableInt(View.GONE);
        showPoints = new ObservableInt(View.GONE);
        // Resource ids, not colour values.
        statusTextColor = new ObservableInt(R.color.poll2_text_gray);
        iconStatus = new ObservableInt(R.drawable.feedback_ico_cerrada);
        background = new ObservableField<>(context.getResources().getDrawable(R.drawable.poll2_state_background));
        background2 = new ObservableField<>(context.getResources().getDrawable(R.drawable.poll2_state_background_2));
    }

    /**
     * eventName must be non-null. The three checks are exclusive string matches, so at most one
     * branch runs.
     */
    public void setStatus(Poll2 poll,String eventName){
        showPoints.set(View.GONE);
        points.set("");
        if(eventName.equals("sh_poll2")){
            setStatusPoll2(poll);
        }

        if(eventName.equals("poll_answered_response2")){
            setStatusAnsweredResponse(poll);
        }

        if(eventName.equals("poll_final_response2")){
            setStatusFinalResponse(poll.result,poll);

        }
    }

    /**
     * Before a response, status is INVISIBLE, so it keeps its space without showing. Any answer
     * result above -2 means a local answer is recorded, which shows the "sending" look. Otherwise
     * the text is cleared and the not-participated styling applied.
     */
    private void setStatusPoll2(Poll2 poll) {
        showStatus.set(View.INVISIBLE);
        showIconStatus.set(View.GONE);
        int checkResponse = Poll2.checkIfPollAlreadyAnswered(poll.id);
        //-2: el poll aun no fue respondido
        if(checkResponse > -2){
            showStatus.set(View.VISIBLE);
            status.set(context.getString(R.string.poll2_status_sending));
            statusTextColor.set(R.color.poll2_state_text_sending);
            background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_sending));
            background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_sending_2));
        }else{
            status.set("");
            statusTextColor.set(R.color.poll2_state_text_not_participated);
            background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_not_participated));
            background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_not_participated));
        }
    }

    /**
     * With a null answer list, only showStatus changes and the points stay hidden. The text
     * defaults to time finished and switches to vote sent if any answer is selected. Points show
     * only when positive, so 15 is formatted into the points string while 0 stays hidden.
     */
    private void setStatusAnsweredResponse(Poll2 poll2) {
        showStatus.set(View.VISIBLE);
        if(poll2.answers != null){
            status.set(context.getString(R.string.poll2_status_time_finished));
            statusTextColor.set(R.color.poll2_state_text_not_participated);
            for(int i = 0;i<poll2.answers.size();i++){
                if(poll2.answers.get(i).selected){
                    status.set(context.getString(R.string.poll2_status_vote_sent));
                    statusTextColor.set(R.color.poll2_state_text_vote_sent);
                    background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_sending));
                    background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_sending_2));
                }
            }

            long puntaje = poll2.points;
            if(puntaje > 0){
                showPoints.set(View.VISIBLE);
                points.set(String.format(context.getString(R.string.poll2_status_points),puntaje));
            }

        }
    }

    /**
     * result must be non-null. "alreadyvoted" and "none" render identically. Any other value keeps
     * the previous text, colour and icon but still makes the status visible. Points greater than
     * zero show whatever the result.
     */
    private void setStatusFinalResponse(String result,Poll2 poll2) {
        showStatus.set(View.VISIBLE);
        if(result.equals("notparticipated")){
            status.set(context.getString(R.string.poll2_status_not_participated));
            iconStatus.set(R.drawable.feedback_ico_cerrada);
            statusTextColor.set(R.color.poll2_state_text_not_participated);
            background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_not_participated));
            background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_not_participated_2));
            showIconStatus.set(View.VISIBLE);
        }else if(result.equals("won")){
            status.set(context.getString(R.string.poll2_status_won));
            iconStatus.set(R.drawable.feedback_ico_acierto);
            statusTextColor.set(R.color.poll2_state_text_won);
            showIconStatus.set(View.VISIBLE);
            background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_won));
            background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_won_2));
        }else if(result.equals("loser")){
            status.set(context.getString(R.string.poll2_status_loser));
            iconStatus.set(R.drawable.feedback_ico_falla);
            statusTextColor.set(R.color.poll2_state_text_loser);
            showIconStatus.set(View.VISIBLE);
            background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_loser));
            background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_loser_2));
        }else if(result.equals("alreadyvoted")){
            status.set(context.getString(R.string.poll2_status_already_participated));
            iconStatus.set(R.drawable.feedback_ico_cerrada);
            statusTextColor.set(R.color.poll2_state_text_already_voted);
            showIconStatus.set(View.VISIBLE);
            background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_already_voted));
            background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_already_voted_2));
        } else if(result.equals("none")){
            status.set(context.getString(R.string.poll2_status_already_participated));
            iconStatus.set(R.drawable.feedback_ico_cerrada);
            statusTextColor.set(R.color.poll2_state_text_already_voted);
            showIconStatus.set(View.VISIBLE);
            background.set(context.getResources().getDrawable(R.drawable.poll2_state_background_already_voted));
            background2.set(context.getResources().getDrawable(R.drawable.poll2_state_background_already_voted_2));
        }

        long puntaje = poll2.points;
        if(puntaje > 0){
            showPoints.set(View.VISIBLE);
            points.set(String.format(context.getString(R.string.poll2_status_points),puntaje));
        }
    }


}
