/*
 * Maps up to four poll answers, by list position, onto the four penalty-goal areas left, centre,
 * right and out. It picks each area's drawable from the event and from the answers' selected and
 * correct flags. A click on an area reports that position's index (0 to 3) to the registered
 * listener, so the same order links the answer list and the vote callback. For events other than
 * the answered and final responses the images are left as they were: the empty images after
 * construction, or the previous state after setModel.
 */
package com.ralvirix.interactivo_v2.viewModel.polls.answer;

import android.content.Context;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

import java.util.ArrayList;

public class PenalViewModel {

    /**
     * Indices passed to onVote; each equals the position in items that drives that area's image.
     */
    private static final int PENAL_LEFT = 0;
    private static final int PENAL_CENTER = 1;
    private static final int PENAL_RIGHT = 2;
    private static final int PENAL_OUT = 3;

    public ObservableInt optionLeftImage;
    public ObservableInt optionCenterImage;
    public ObservableInt optionRightImage;
    public ObservableInt optionOutImage;

    Context context;
    /**
     * Optional; clicks do nothing while it is null.
     */
    PenalAnswerListener penalAnswerListener;

    public PenalViewModel(ArrayList<PollAnswer> items, String event, String result, Context context) {
        this.context = context;
        optionLeftImage = new ObservableInt(R.drawable.poll2_izda_vacio);
        optionCenterImage = new ObservableInt(R.drawable.poll2_centro_vacio);
        optionRightImage = new ObservableInt(R.drawable.poll2_dcha_vacio);
        optionOutImage = new ObservableInt(R.drawable.poll2_fuera_vacio);
        setSelectedItem(items, event, result);
    }

    public void setModel(ArrayList<PollAnswer> items, String event, String result) {
        setSelectedItem(items, event, result);
    }

    public void setPenalAnswerListener(PenalAnswerListener penalAnswerListener) {
        this.penalAnswerListener = penalAnswerListener;
    }

    /**
     * Answers past the fourth are ignored. A shorter list leaves the missing options null, and
     * their areas untouched by the marking steps.
     */
    void setSelectedItem(ArrayList<PollAnswer> items, String event, String result) {
        PollAnswer option1 = null;
        PollAnswer option2 = null;
        PollAnswer option3 = null;
        PollAnswer option4 = null;

        if (!items.isEmpty()) {
            option1 = items.size() > 0 ? items.get(0) : null;
            option2 = items.size() > 1 ? items.get(1) : null;
            option3 = items.size() > 2 ? items.get(2) : null;
            option4 = items.size() > 3 ? items.get(3) : null;
        }

        // Every area is first reset to its base image so a previous state doesn't linger. Then
        // only the first selected answer in list order is marked; for example, if items 0 and 2
        // were both selected, only left changes.
        if (event.equals("poll_answered_response2")) {
            optionLeftImage.set(R.drawable.poll2_izda_base);
            optionCenterImage.set(R.drawable.poll2_centro_base);
            optionRightImage.set(R.drawable.poll2_dcha_base);
            optionOutImage.set(R.drawable.poll2_fuera_base);

            if (option1 != null && option1.selected) {
                optionLeftImage.set(R.drawable.poll2_izda_seleccion_usuario);
            }
            else if (option2 != null && option2.selected) {
                optionCenterImage.set(R.drawable.poll2_centro_seleccion_usuario);
            }
            else if (option3 != null && option3.selected) {
                optionRightImage.set(R.drawable.poll2_dcha_seleccion_usuario);
            }
            else if (option4 != null && option4.selected) {
                optionOutImage.set(R.drawable.poll2_fuera_seleccion_usuario);
            }
        }
        else if (event.equals("poll_final_response2")) {
            optionLeftImage.set(R.drawable.poll2_izda_base);
            optionCenterImage.set(R.drawable.poll2_centro_base);
            optionRightImage.set(R.drawable.poll2_dcha_base);
            optionOutImage.set(R.drawable.poll2_fuera_base);

            if (option1 != null && option1.selected) {
                if (option1.correct) optionLeftImage.set(R.drawable.poll2_izda_acierto);
                else optionLeftImage.set(R.drawable.poll2_izda_falla);
            }
            else if (option2 != null && option2.selected) {
                if (option2.correct) optionCenterImage.set(R.drawable.poll2_centro_acierto);
                else optionCenterImage.set(R.drawable.poll2_centro_falla);
            }
            else if (option3 != null && option3.selected) {
                if (option3.correct) optionRightImage.set(R.drawable.poll2_dcha_acierto);
                else optionRightImage.set(R.drawable.poll2_dcha_falla);
            }
            else if (option4 != null && option4.selected) {
                if (option4.correct) optionOutImage.set(R.drawable.poll2_fuera_acierto);
                else optionOutImage.set(R.drawable.poll2_fuera_falla);
            }

            //SI NO ERO CORRECTO, MARCAMOS POR DÓNDE SALIÓ
            if (option1 != null && option1.correct && !option1.selected) {
                optionLeftImage.set(R.drawable.poll2_izda_opcion_correcta);
            }
            else if (option2 != null && option2.correct && !option2.selected) {
                optionCenterImage.set(R.drawable.poll2_centro_opcion_correcta);
            }
            else if (option3 != null && option3.correct && !option3.selected) {
                optionRightImage.set(R.drawable.poll2_dcha_opcion_correcta);
            }
            else if (option4 != null && option4.correct && !option4.selected) {
                optionOutImage.set(R.drawable.poll2_fuera_opcion_correcta);
            }
        }
    }

    /**
     * The four handlers differ only in the index they send to the listener.
     */
    public void onClickOptionLeft(View view) {
        if (penalAnswerListener != null) penalAnswerListener.onVote(PENAL_LEFT);
    }

    public void onClickOptionCenter(View view) {
        if (penalAnswerListener != null) penalAnswerListener.onVote(PENAL_CENTER);
    }

    public void onClickOptionRight(View view) {
        if (penalAnswerListener != null) penalAnswerListener.onVote(PENAL_RIGHT);
    }

    public void onClickOptionOut(View view) {
        if (penalAnswerListener != null) penalAnswerListener.onVote(PENAL_OUT);
    }

    /**
     * Receives 0 for left, 1 for centre, 2 for right or 3 for out.
     */
    public interface PenalAnswerListener {
        void onVote(int optionSelected);
    }
}
