/*
 * Shows a poll's answers as a list whose rows vote by position. onCreateView restores poll, event
 * and atcode from saved state when present, picks the SMS or normal layout from mSMSPoll and binds
 * the list through findAndInitViews; onSaveInstanceState writes the same three values back under
 * the same keys. A row tap sends a socket vote for that position when canVoteSocket allows it, or
 * an SMS vote for that answer when only isOpen holds.
 */
package com.ralvirix.interactivo.polls;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.Utilities;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;

import org.parceler.Parcels;

public class ShowPoll2NormalFragment extends ShowPoll2Fragment{

    public ShowPoll2NormalFragment() {
        super();
    }

    public ShowPoll2NormalFragment(Poll2 poll2, String event, String atcode) {
        Bundle args = new Bundle();
        args.putParcelable("poll2", Parcels.wrap(poll2));
        setArguments(args);
        mEvent = event;
        mAtcode = atcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {

            // Saved state wins over constructor values: a recreated fragment comes back through
            // the no-arg constructor, and only these keys carry event and atcode across
            // recreation.
            if(savedInstanceState != null){
                mPoll2      =   Parcels.unwrap(savedInstanceState.getParcelable("poll2"));
                mEvent      =   savedInstanceState.getString("event");
                mAtcode     =   savedInstanceState.getString("atcode");

            }

            onInitGSON();

            if(mSMSPoll) {
                myView = inflater.inflate(R.layout.fragment_show_poll2_normal_sms, container, false);
            }else {
                myView = inflater.inflate(R.layout.fragment_show_poll2_normal, container, false);
            }

            findAndInitViews(myView);

        } catch (Exception ex) {
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);

            Log.e("CreateViewError", "ShowPollOptionsMainFragment", ex);
        }
        return myView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // Event and atcode are not in the arguments bundle, so they are saved here alongside the
        // poll under the keys onCreateView reads.
        outState.putParcelable("poll2", Parcels.wrap(mPoll2));
        outState.putString("event",mEvent);
        outState.putString("atcode",mAtcode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void findAndInitViews (View v){

        super.findAndInitViews(v);

        final PollAnswer[] answers    =   mPoll2.answers;

        if(answers != null){
            Log.d("poll2."+mQuestionId, "evento "+mEvent);

            // The adapter is built from the same answers array, so a row's position is also the
            // answer index used both for vote and for answers[position].
            final Poll2NormalListAdapter adapter = new Poll2NormalListAdapter(getActivity(),
                    answers,
                    mEvent,
                    mResult,
                    mQuestionId);

            ListView listView = (ListView) v.findViewById(R.id.poll2_list_container);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            Utilities.setListViewHeightBasedOnChildren(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                    Log.d("poll2", "click position "+position);

                    if(canVoteSocket()) {

                        View viewStatus = myView.findViewById(R.id.poll2_status);
                        TextView textStatus = (TextView) myView.findViewById(R.id.poll2_status_text);

                        // After voting, the tapped row is disabled and its optionResult icon
                        // switched to the user-selection drawable, while the shared status text
                        // shows Enviando...
                        vote(position);

                        view.setEnabled(false);
                        viewStatus.setVisibility(View.VISIBLE);
                        textStatus.setVisibility(View.VISIBLE);
                        textStatus.setText("Enviando...");
                        ImageView iv = (ImageView) view.findViewById(R.id.optionResult);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.poll2_user_selection);

                    } else if (isOpen()) {

                        // Only an answer with both a non-empty smsTo and a non-empty smsMessage
                        // sends an SMS; any other tap in this state is ignored without feedback.
                        if (answers[position].smsTo != null && answers[position].smsMessage != null && !answers[position].smsTo.isEmpty() && !answers[position].smsMessage.isEmpty()) {
                            voteSMS(answers[position]);
                        }

                    }
                }
            });

        }
    }
}
