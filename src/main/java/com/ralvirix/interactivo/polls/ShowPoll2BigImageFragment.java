/*
 * Shows a poll question as a grid of answers using Poll2BigImageGridAdapter, and relies on
 * ShowPoll2Fragment for its state (mPoll2, mEvent, mResult, mQuestionId, mSMSPoll) and helpers.
 * onCreateView inflates the layout and calls findAndInitViews, which binds the base views, fills
 * the grid and installs the tap handler. A tap votes through the socket when canVoteSocket allows
 * it. Otherwise it sends an SMS vote if the poll is open and the answer carries both an SMS target
 * and a message. setStatus chooses a status text and background from the event and result and
 * passes them to showStatus.
 */
package com.ralvirix.interactivo.polls;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.Utilities;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.Poll2BigImageGridAdapter;
import com.ralvirix.interactivo.polls.models.PollAnswer;

import org.parceler.Parcels;

/*
Vista de una pregunta de encuesta que esta en formato BigImage,
extiende la funcionalidad de ShowPoll2Fragment
*/
public class ShowPoll2BigImageFragment extends ShowPoll2Fragment {
    Context mContext;

    public ShowPoll2BigImageFragment() {
    }

    /**
     * The poll is stored in the arguments bundle through Parcels, while the event and atcode are
     * set only on fields.
     */
    public ShowPoll2BigImageFragment(Poll2 poll, String event, String atcode) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("poll2", Parcels.wrap(poll));
        setArguments(arguments);
        mEvent = event;
        mAtcode = atcode;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Runs before findAndInitViews, which reads mPoll2 and its answers.
            onInitGSON();
            if (mSMSPoll) {
                myView = inflater.inflate(R.layout.fragment_show_poll2_big_image, container, false);
            } else {
                myView = inflater.inflate(R.layout.fragment_show_poll2_big_image, container, false);
            }
            findAndInitViews(myView);


        } catch (Exception e) {
            // Any failure while building the view replaces the whole fragment with the error
            // layout.
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowPollOptionsMainFragment", e);
        }
        return myView;
    }

    @Override
    protected void findAndInitViews(View v) {
        // The base class binds its views first, and the grid is added on top of them.
        super.findAndInitViews(v);
        final PollAnswer[] answers = mPoll2.answers;
        if (answers != null) {
            Log.d("poll2."+mQuestionId,"evento "+mEvent);
            Poll2BigImageGridAdapter grid_adapter = new Poll2BigImageGridAdapter(getActivity(), answers,mEvent,mResult,mQuestionId);
            GridView grid = (GridView) v.findViewById(R.id.gridResults);
            grid.setVisibility(View.VISIBLE);
            grid.setAdapter(grid_adapter);
            // Called after setAdapter, with 2 as the second argument.
            Utilities.setGridViewHeightBasedOnChildren(grid, 2);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Log.d("poll2", "click position " + position);
                    // Socket path: the vote is sent, a hard-coded "Enviando..." status is shown,
                    // and the tapped cell gets the selection marker right away, without waiting
                    // for a response.
                    if (canVoteSocket()) {
                        View statusView =  myView.findViewById(R.id.poll2_status);
                        TextView statusTextView = (TextView) myView.findViewById(R.id.poll2_status_text);
                        vote(position);
                        statusView.setVisibility(View.VISIBLE);
                        statusTextView.setVisibility(View.VISIBLE);
                        statusTextView.setText("Enviando...");
                        ImageView imgResult = (ImageView) view.findViewById(R.id.optionResult);
                        imgResult.setVisibility(View.VISIBLE);
                        imgResult.setImageResource(R.drawable.poll2_user_selection);
                    } else {
                        // SMS path: the poll must be open and the answer must have both a
                        // non-empty smsTo and a non-empty smsMessage. Otherwise the tap does
                        // nothing.
                        if (isOpen()) {
                            if (answers[position].smsTo != null && answers[position].smsMessage != null && !answers[position].smsTo.isEmpty() && !answers[position].smsMessage.isEmpty())
                                voteSMS(answers[position]);
                        }
                    }
                }
            });

        }
    }

    @Override
    protected void setStatus() {
        // These defaults are kept when no branch matches, for example for an SMS poll during
        // "sh_poll2": the text stays empty and the background stays -1.
        String statusText = "";
        int bgStateRes = -1;
        if (!mSMSPoll && mEvent.equals("sh_poll2")) {
            // Any stored value above -2 counts as a sent vote. For example, -1 gives the sending
            // status, while -2 gives the opened but not participated text with no background.
            if (Poll2.checkIfPollAlreadyAnswered(mQuestionId) > -2) {
                statusText = mActivity.getString(R.string.poll2_status_sending);
                if (getResources().getBoolean(R.bool.debug))
                    statusText += "\n" + mQuestionId;
                bgStateRes = R.drawable.poll2_state_background_sending_2;
            } else
                statusText = mActivity.getString(R.string.poll2_status_opened_not_participated);
        }
        // Starts as time finished and switches to vote sent as soon as any answer is flagged
        // selected.
        if (!mSMSPoll && mEvent.equals("poll_answered_response2") && mPoll2.answers != null) {
            PollAnswer[] options = mPoll2.answers;
            statusText = mActivity.getString(R.string.poll2_status_time_finished);
            bgStateRes = R.drawable.poll2_state_background_not_participated_2;
            for (PollAnswer tcotion : options) {
                if (tcotion.selected) {
                    statusText = mActivity.getString(R.string.poll2_status_vote_sent);
                    bgStateRes = R.drawable.poll2_state_background_vote_sent_2;
                    break;
                }
            }
            if (getResources().getBoolean(R.bool.debug))
                statusText += "\n" + mQuestionId;
        }
        if (mEvent.equals("poll_final_response2")) {
            if (!mSMSPoll) {
                // Each known result sets both text and background, except "none", which leaves the
                // background at -1. An unrecognised result keeps the defaults.
                switch (mResult) {
                    case "notparticipated":
                        statusText = mActivity.getString(R.string.poll2_status_not_participated);
                        bgStateRes = R.drawable.poll2_state_background_not_participated_2;
                        break;
                    case "won":
                        statusText = mActivity.getString(R.string.poll2_status_won);
                        bgStateRes = R.drawable.poll2_state_background_won_2;
                        break;
                    case "loser":
                        statusText = mActivity.getString(R.string.poll2_status_loser);
                        bgStateRes = R.drawable.poll2_state_background_loser_2;
                        break;
                    case "alreadyvoted":
                        statusText = mActivity.getString(R.string.poll2_status_already_participated);
                        bgStateRes = R.drawable.poll2_state_background_already_voted_2;
                        break;
                    case "none":
                        statusText = mActivity.getString(R.string.poll2_status_already_participated);
                        break;
                }
            } else {
                // For SMS polls, the final event always shows the closed status, whatever mResult
                // holds.
                statusText = mActivity.getString(R.string.poll2_status_closed);
                bgStateRes = R.drawable.poll2_state_background_not_participated_2;
            }
        }
        // Passes -1 for both the title font and the status text id, along with the chosen text and
        // background.
        showStatus(statusText, -1, -1, bgStateRes);

    }

    @Override
    protected void showStatus(String statusText, int titleFont, int statusTextID, int bgStateRes) {
        super.showStatus(statusText, titleFont, statusTextID, bgStateRes);

    }

    @Override
    protected void setPointsToView(long points) {
        poll2PointsLabel.setVisibility(View.VISIBLE);
        String poll2points = mActivity.getString(R.string.poll2_status_points);
        // The points are formatted into the poll2_status_points resource string, prefixed with ",
        // ", and the label is made visible.
        poll2PointsLabel.setText(", " + String.format(poll2points, points));
    }
}
