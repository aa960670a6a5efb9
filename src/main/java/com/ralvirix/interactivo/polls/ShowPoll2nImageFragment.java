/*
 * Shows a poll with any number of image answers in a grid. onCreateView picks the SMS or non-SMS
 * layout, and findAndInitViews fills a GridView through Poll2ImageGridAdapter with the answers,
 * event, result and question id. It then handles taps: the tapped grid position is the answer
 * index used for voting over the socket or by SMS.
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
import com.ralvirix.interactivo.polls.models.PollAnswer;

import org.parceler.Parcels;

public class ShowPoll2nImageFragment extends ShowPoll2Fragment {

    Context mContext;

    public ShowPoll2nImageFragment() {
    }

    /**
     * Only the poll is stored in the arguments bundle, wrapped with Parcels; event and atcode go
     * into plain fields.
     */
    public ShowPoll2nImageFragment(Poll2 poll, String event, String atcode) {
        Bundle args = new Bundle();
        args.putParcelable("poll2", Parcels.wrap(poll));
        this.setArguments(args);

        mEvent = event;
        mAtcode = atcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            onInitGSON();

            if (mSMSPoll) {
                myView = inflater.inflate(R.layout.fragment_show_poll2_nimage_sms, container, false);
            } else {
                myView = inflater.inflate(R.layout.fragment_show_poll2_nimage, container, false);
            }

            findAndInitViews(myView);

            return myView;
        } catch (Exception e) {
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowPollOptionsMainFragment", e);

            return myView;
        }
    }

    @Override
    protected void findAndInitViews(final View v) {
        super.findAndInitViews(v);

        // Held in a final local so the click listener can index into the same array it was built
        // from.
        final PollAnswer[] finalAnswers = mPoll2.answers;
        if (finalAnswers != null) {
            Log.d("poll2." + mQuestionId,"evento " + mEvent);
            Poll2ImageGridAdapter imageAdapter = new Poll2ImageGridAdapter(getActivity(), finalAnswers, mEvent, mResult, mQuestionId);
            GridView gridResults = (GridView) v.findViewById(R.id.gridResults);

            gridResults.setVisibility(View.VISIBLE);
            gridResults.setAdapter(imageAdapter);

            // Sizes the grid from its children because the grid's own height would not follow its
            // content.
            Utilities.setGridViewHeightBasedOnChildren(gridResults, 3);

            gridResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("poll2", "click position " + position);
                    // When a socket vote is possible, the tapped position is sent as the answer
                    // index, and a status message and a selection marker on the tapped cell appear
                    // right away.
                    if (canVoteSocket()) {
                        // The status views are looked up in the fragment's root view, not in the
                        // tapped cell.
                        View status = myView.findViewById(R.id.poll2_status);
                        TextView status_text = (TextView) myView.findViewById(R.id.poll2_status_text);

                        vote(position);
                        status.setVisibility(View.VISIBLE);
                        status_text.setVisibility(View.VISIBLE);
                        status_text.setText("Enviando...");

                        ImageView imageOptionResult = (ImageView) view.findViewById(R.id.optionResult);

                        imageOptionResult.setVisibility(View.VISIBLE);
                        imageOptionResult.setImageResource(R.drawable.poll2_user_selection);
                    } else if (isOpen())  {
                        if ((null != finalAnswers[position].smsTo && null != finalAnswers[position].smsMessage) && (!finalAnswers[position].smsTo.isEmpty() && !finalAnswers[position].smsMessage.isEmpty())) {
                            voteSMS(finalAnswers[position]);
                        }
                    }
                }
            });
        }
    }
}
