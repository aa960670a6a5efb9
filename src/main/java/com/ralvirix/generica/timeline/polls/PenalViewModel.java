/*
 * Drives a four-option penalty poll (left, center, right, out) through data binding. Each option
 * has an ObservableInt holding a drawable resource id, and the penalImageResource binding adapter
 * applies that id to an ImageView. setSelectedItem maps the first four answers by list position to
 * the options and picks drawables from the event string. On poll_answered_response2 it marks the
 * user's pick; on poll_final_response2 the selected option's drawable depends on its correct flag,
 * and an unselected correct option gets its own drawable. Option clicks report the fixed indices 0
 * to 3 to PenalAnswerListener, matching the order in which answers are read.
 */
package com.ralvirix.generica.timeline.polls;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.ObservableInt;
import android.view.View;
import android.widget.ImageView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

import java.util.ArrayList;

public class PenalViewModel {

    /**
     * Each field holds a drawable resource id rather than a view state, and setting it redraws the
     * bound ImageView.
     */
    public ObservableInt optionLeftImage;
    public ObservableInt optionCenterImage;
    public ObservableInt optionRightImage;
    public ObservableInt optionOutImage;

    Context context;

    /**
     * These indices match the list positions read in setSelectedItem, so a vote index points back
     * to the same answer.
     */
    private static final int PENAL_LEFT = 0;
    private static final int PENAL_CENTER = 1;
    private static final int PENAL_RIGHT = 2;
    private static final int PENAL_OUT = 3;



    PenalViewModel.PenalAnswerListener penalAnswerListener;

    /**
     * Starts each option at its initial drawable and then applies the answers. Both answers and
     * event must be non-null, because setSelectedItem calls isEmpty and equals on them.
     */
    public PenalViewModel(ArrayList<PollAnswer> answers, String event, String response, Context context) {
        this.context = context;

        optionLeftImage = new ObservableInt(R.drawable.poll2_penal_izda_vacio);
        optionCenterImage = new ObservableInt(R.drawable.poll2_penal_centro_vacio);
        optionRightImage = new ObservableInt(R.drawable.poll2_penal_dcha_vacio);
        optionOutImage = new ObservableInt(R.drawable.poll2_penal_fuera_vacio);

        setSelectedItem(answers, event, response);
    }


    /**
     * In order to apply bind to option image change
     */
    @BindingAdapter("penalImageResource")
    public static void setPenalImageResource(ImageView imageView, int res) {
        imageView.setImageResource(res);
    }


    public interface PenalAnswerListener{
        void onVote(int position);
    }

    /**
     * An event matching neither known string leaves the previous drawables unchanged, because
     * setSelectedItem resets only inside its two branches.
     */
    public void setModel(ArrayList<PollAnswer> answers, String event, String response) {
        setSelectedItem(answers, event, response);
    }

    public void setPenalAnswerListener(PenalAnswerListener penalAnswerListener){
        this.penalAnswerListener = penalAnswerListener;
    }



    /**
     * Set selected option
     */
    void setSelectedItem(ArrayList<PollAnswer> answers, String event, String response){

        // Answers are taken by position. Positions missing from a short list stay null, so for
        // example a list of two leaves the right and out options on their reset drawables.
        PollAnswer penalLeft = null;
        PollAnswer penalCenter = null;
        PollAnswer peralRight = null;
        PollAnswer penalFalla = null;
        if(!answers.isEmpty()){
            penalLeft = answers.size()>0?answers.get(0):null;
            penalCenter = answers.size()>1?answers.get(1):null;
            peralRight = answers.size()>2?answers.get(2):null;
            penalFalla = answers.size()>3?answers.get(3):null;
        }
        // Resets all four options to base and then marks only the first selected answer in left,
        // center, right, out order; if several are selected, the earliest one wins.
        if(event.equals("poll_answered_response2")){
            optionLeftImage.set(R.drawable.poll2_penal_izda_base);
            optionCenterImage.set(R.drawable.poll2_penal_centro_base);
            optionRightImage.set(R.drawable.poll2_penal_dcha_base);
            optionOutImage.set(R.drawable.poll2_penal_fuera_base);
            if(penalLeft!=null && penalLeft.selected){
                optionLeftImage.set(R.drawable.poll2_penal_izda_seleccion_usuario);
            }else if(penalCenter!=null && penalCenter.selected){
                optionCenterImage.set(R.drawable.poll2_penal_centro_seleccion_usuario);
            }else if(peralRight!=null && peralRight.selected){
                optionRightImage.set(R.drawable.poll2_penal_dcha_seleccion_usuario);
            }else if(penalFalla!=null && penalFalla.selected){
                optionOutImage.set(R.drawable.poll2_penal_fuera_seleccion_usuario);
            }
        }else if(event.equals("poll_final_response2")){
            // Applies the same reset, after which the selected option shows the acierto or falla
            // drawable according to its correct flag.
            optionLeftImage.set(R.drawable.poll2_penal_izda_base);
            optionCenterImage.set(R.drawable.poll2_penal_centro_base);
            optionRightImage.set(R.drawable.poll2_penal_dcha_base);
            optionOutImage.set(R.drawable.poll2_penal_fuera_base);
            if(penalLeft!=null && penalLeft.selected){
                if(penalLeft.correct){
                    optionLeftImage.set(R.drawable.poll2_penal_izda_acierto);
                }else {
                    optionLeftImage.set(R.drawable.poll2_penal_izda_falla);
                }
            }else if(penalCenter!=null && penalCenter.selected){
                if(penalCenter.correct){
                    optionCenterImage.set(R.drawable.poll2_penal_centro_acierto);
                }else {
                    optionCenterImage.set(R.drawable.poll2_penal_centro_falla);
                }
            }else if(peralRight!=null && peralRight.selected){
                if(peralRight.correct){
                    optionRightImage.set(R.drawable.poll2_penal_dcha_acierto);
                }else {
                    optionRightImage.set(R.drawable.poll2_penal_dcha_falla);
                }
            }else if(penalFalla!=null && penalFalla.selected){
                if(penalFalla.correct){
                    optionOutImage.set(R.drawable.poll2_penal_fuera_acierto);
                }else {
                    optionOutImage.set(R.drawable.poll2_penal_fuera_falla);
                }
            }
            // Separately marks the first correct option the user did not select, so a wrong pick
            // is shown next to the right answer. Example: left selected with correct false and
            // right correct gives left the izda_falla drawable and right the dcha_opcion_correcta
            // one.
            if(penalLeft!=null && penalLeft.correct && !penalLeft.selected ){
                optionLeftImage.set(R.drawable.poll2_penal_izda_opcion_correcta);
            }else if(penalCenter!=null && penalCenter.correct && !penalCenter.selected){
                optionCenterImage.set(R.drawable.poll2_penal_centro_opcion_correcta);
            }else if(peralRight!=null && peralRight.correct && !peralRight.selected){
                optionRightImage.set(R.drawable.poll2_penal_dcha_opcion_correcta);
            }else if(penalFalla!=null && penalFalla.correct && !penalFalla.selected){
                optionOutImage.set(R.drawable.poll2_penal_fuera_opcion_correcta);
            }
        }
    }

    /**
     * Each click handler forwards its fixed index only when a listener is set, so clicks made
     * before setPenalAnswerListener are ignored.
     */
    public void onClickOptionLeft(View view) {
        if(penalAnswerListener!=null) penalAnswerListener.onVote(PENAL_LEFT);
    }

    public void onClickOptionCenter(View view) {
        if(penalAnswerListener!=null) penalAnswerListener.onVote(PENAL_CENTER);
    }

    public void onClickOptionRight(View view) {
        if(penalAnswerListener!=null) penalAnswerListener.onVote(PENAL_RIGHT);
    }

    public void onClickOptionOut(View view) {
        if(penalAnswerListener!=null) penalAnswerListener.onVote(PENAL_OUT);
    }
}
