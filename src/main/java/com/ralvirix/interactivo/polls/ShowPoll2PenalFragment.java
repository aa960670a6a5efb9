/*
 * Shows a poll of up to four options on fixed views option0 to option3, plus an option3Layout
 * container that also stands for the fourth answer, and marks them with drawables according to the
 * event. findAndInitViews maps answers by array index onto those views and attaches a click
 * handler to each. For an answered event it then highlights the user's choice; for a final event
 * it marks that choice as hit or miss and shows the correct option. A click sends a socket vote
 * for its index or, when only isOpen holds, an SMS vote for its answer.
 */
package com.ralvirix.interactivo.polls;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;

import org.parceler.Parcels;

public class ShowPoll2PenalFragment extends ShowPoll2Fragment {

    public ShowPoll2PenalFragment() {
        super();
    }

    public ShowPoll2PenalFragment(Poll2 poll2, String event, String atcode) {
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

            onInitGSON();

            if(mSMSPoll) {
                myView = inflater.inflate(R.layout.fragment_show_poll2_penal_sms, container, false);
            }else {
                myView = inflater.inflate(R.layout.fragment_show_poll2_penal, container, false);
            }

            findAndInitViews(myView);

        } catch (Exception ex) {
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);

            Log.e("CreateViewError", "ShowPoll2PenalFragment", ex);

        }
        return myView;
    }

    @Override
    protected void findAndInitViews (View v){

        super.findAndInitViews(v);

        // Any of these is null if the inflated layout lacks the id; setOnClickAnswer skips null
        // views.
        View option0    =   v.findViewById(R.id.option0);
        View option1    =   v.findViewById(R.id.option1);
        View option2    =   v.findViewById(R.id.option2);
        View option3    =   v.findViewById(R.id.option3);
        View option3l    =   v.findViewById(R.id.option3Layout);

        final PollAnswer[] answers    =   mPoll2.answers;

        if (answers != null) {

            Log.d("ShowPoll2Penal", "answers: "+answers);

            // Slots with no answer stay null and answers past the fourth are never shown or
            // clickable. For example, a three-answer poll leaves answer3 null, so option3 can
            // still send a socket vote for index 3 but never an SMS.
            PollAnswer answer0 =   null;
            PollAnswer answer1 =   null;
            PollAnswer answer2 =   null;
            PollAnswer answer3 =   null;

            if(answers.length > 0){
                answer0 =   answers[0];
            }
            if(answers.length > 1){
                answer1 =   answers[1];
            }
            if(answers.length > 2){
                answer2 =   answers[2];
            }
            if(answers.length > 3){
                answer3 =   answers[3];
            }

            setOnClickAnswer(option0, 0, answer0);
            setOnClickAnswer(option1, 1, answer1);
            setOnClickAnswer(option2, 2, answer2);
            setOnClickAnswer(option3, 3, answer3);
            // The container around option3 votes the same index 3 with the same answer, so a tap
            // anywhere in it counts as the fourth option.
            setOnClickAnswer(option3l, 3, answer3);

            // mEvent must be non-null here. Every view is reset to its base drawable first, then
            // the first answer flagged selected, checked in order 0 to 3, gets the user-selection
            // drawable; any later selected flag is ignored.
            if(mEvent.equals("poll_answered_response2")){
                ImageView imageView0   =   (ImageView)option0;
                imageView0.setImageResource(R.drawable.poll2_izda_base);
                ImageView imageView1   =   (ImageView)option1;
                imageView1.setImageResource(R.drawable.poll2_centro_base);
                ImageView imageView2   =   (ImageView)option2;
                imageView2.setImageResource(R.drawable.poll2_dcha_base);
                ImageView imageView3   =   (ImageView)option3;
                imageView3.setImageResource(R.drawable.poll2_fuera_base);

                if(answer0 != null && answer0.selected){
                    imageView0.setImageResource(R.drawable.poll2_izda_seleccion_usuario);
                }else if(answer1 != null && answer1.selected){
                    imageView1.setImageResource(R.drawable.poll2_centro_seleccion_usuario);
                }else if(answer2 != null && answer2.selected){
                    imageView2.setImageResource(R.drawable.poll2_dcha_seleccion_usuario);
                }else if(answer3 != null && answer3.selected){
                    imageView3.setImageResource(R.drawable.poll2_fuera_seleccion_usuario);
                }


            }else if(mEvent.equals("poll_final_response2")){

                ImageView imageView0   =   (ImageView)option0;
                imageView0.setImageResource(R.drawable.poll2_izda_base);
                ImageView imageView1   =   (ImageView)option1;
                imageView1.setImageResource(R.drawable.poll2_centro_base);
                ImageView imageView2   =   (ImageView)option2;
                imageView2.setImageResource(R.drawable.poll2_dcha_base);
                ImageView imageView3   =   (ImageView)option3;
                imageView3.setImageResource(R.drawable.poll2_fuera_base);

                // The first selected answer, in order 0 to 3, shows a hit or miss drawable
                // depending on its correct flag.
                if(answer0 != null && answer0.selected){
                    if(answer0.correct){
                        imageView0.setImageResource(R.drawable.poll2_izda_acierto);
                    }else{
                        imageView0.setImageResource(R.drawable.poll2_izda_falla);
                    }
                }else if(answer1 != null && answer1.selected){
                    if(answer1.correct){
                        imageView1.setImageResource(R.drawable.poll2_centro_acierto);
                    }else{
                        imageView1.setImageResource(R.drawable.poll2_centro_falla);
                    }
                }else if(answer2 != null && answer2.selected){
                    if(answer2.correct){
                        imageView2.setImageResource(R.drawable.poll2_dcha_acierto);
                    }else{
                        imageView2.setImageResource(R.drawable.poll2_dcha_falla);
                    }
                }else if(answer3 != null && answer3.selected){
                    if(answer3.correct){
                        imageView3.setImageResource(R.drawable.poll2_fuera_acierto);
                    }else{
                        imageView3.setImageResource(R.drawable.poll2_fuera_falla);
                    }
                }

                // Next the first answer that is correct but not selected gets the correct-option
                // drawable, so a wrong pick also reveals the right one. Example: answer1 selected
                // and wrong with answer3 correct gives option1 the miss drawable and option3 the
                // correct-option drawable; if answer1 were the only correct one, it shows the hit
                // drawable and no correct-option marker appears.
                if(answer0 != null && answer0.correct && !answer0.selected){
                    imageView0.setImageResource(R.drawable.poll2_izda_opcion_correcta);
                }else if(answer1 != null && answer1.correct && !answer1.selected){
                    imageView1.setImageResource(R.drawable.poll2_centro_opcion_correcta);
                }else if(answer2 != null && answer2.correct && !answer2.selected){
                    imageView2.setImageResource(R.drawable.poll2_dcha_opcion_correcta);
                }else if(answer3 != null && answer3.correct && !answer3.selected){
                    imageView3.setImageResource(R.drawable.poll2_fuera_opcion_correcta);
                }

            }

        }
    }


    /**
     * Wires the click handler for one option slot and skips null views. The socket path votes by
     * index even when answer is null, while the SMS path needs a non-null answer with non-empty
     * smsTo and smsMessage.
     */
    protected void setOnClickAnswer(View v, final int index, final PollAnswer answer){

        if(v != null){
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Log.d("ShowPoll2PenalFragment","click answer "+index);

                    if(canVoteSocket()){

                        View viewStatus = myView.findViewById(R.id.poll2_status);
                        TextView textStatus = (TextView) myView.findViewById(R.id.poll2_status_text);

                        // After voting, the tapped slot switches to its user-selection drawable;
                        // for indexes 0 to 2 the clicked view itself is cast to ImageView.
                        vote(index);

                        switch(index){
                            case 0:
                                ImageView iv = (ImageView)view;
                                iv.setImageResource(R.drawable.poll2_izda_seleccion_usuario);
                                break;
                            case 1:
                                iv = (ImageView)view;
                                iv.setImageResource(R.drawable.poll2_centro_seleccion_usuario);
                                break;
                            case 2:
                                iv = (ImageView)view;
                                iv.setImageResource(R.drawable.poll2_dcha_seleccion_usuario);
                                break;
                            case 3:
                                // A tap on option3Layout arrives with the container as view, so
                                // the drawable goes on option3, looked up in myView, instead.
                                if(view.getId() == R.id.option3Layout) {
                                    iv = (ImageView) myView.findViewById(R.id.option3);
                                }else{
                                    iv = (ImageView)view;
                                }
                                iv.setImageResource(R.drawable.poll2_fuera_seleccion_usuario);
                                break;
                            default:
                                break;
                        }

                        // The shared status views in myView show Enviando... whichever slot was
                        // tapped.
                        viewStatus.setVisibility(View.VISIBLE);
                        textStatus.setVisibility(View.VISIBLE);
                        textStatus.setText("Enviando...");

                    } else if(isOpen() && answer != null){
                        if(answer.smsTo!=null && answer.smsMessage != null &&
                                !answer.smsTo.isEmpty() &&
                                !answer.smsMessage.isEmpty()){
                            voteSMS(answer);
                        }
                    }
                }
            });
        }
    }

}
