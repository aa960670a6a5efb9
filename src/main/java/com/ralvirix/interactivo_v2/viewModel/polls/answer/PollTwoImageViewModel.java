/*
 * Backs a two-option image poll view with bindable fields: each option has its own text, image
 * URL, percentage label, icon, text colour and visibility flags, suffixed 0 and 1. The constructor
 * fills in defaults and then applies the answers once, and setModel later applies a new answer
 * list through the same setValues path. For each option, setSelectedItem uses the poll type string
 * and the result to choose the icon, colour and percentage shown. Taps on either option go to the
 * listener registered with setTwoImageListener as index 0 or 1.
 */
package com.ralvirix.interactivo_v2.viewModel.polls.answer;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

import java.util.ArrayList;

public class PollTwoImageViewModel {
    public ObservableField<String> text0;
    public ObservableField<String> text1;
    public ObservableField<String> percentage0;
    public ObservableField<String> percentage1;
    public ObservableField<String> answerImage0;
    public ObservableField<String> answerImage1;
    /**
     * Icon and colour fields hold drawable and colour resource ids, not resolved values; the
     * defaults are the neutral selector and the gray text colour.
     */
    public ObservableInt optionIcon0;
    public ObservableInt optionIcon1;
    public ObservableInt showPercentage0;
    public ObservableInt showPercentage1;
    public ObservableInt textColor0;
    public ObservableInt textColor1;
    public ObservableInt showPollIcon0;
    public ObservableInt showPollIcon1;

    /**
     * Read only for the poll2_show_partial_results boolean resource when an answered poll is
     * shown.
     */
    Context context;


    public PollTwoImageViewModel(ArrayList<PollAnswer> answers, String type, String result, Context context) {
        this.context = context;
        this.text0 = new ObservableField<>("");
        this.text1 = new ObservableField<>("");
        this.percentage0 = new ObservableField<>("");
        this.percentage1 = new ObservableField<>("");
        this.answerImage0 = new ObservableField<>("");
        this.answerImage1 = new ObservableField<>("");
        this.optionIcon0 = new ObservableInt(R.drawable.selector_poll);
        this.optionIcon1 = new ObservableInt(R.drawable.selector_poll);
        this.showPercentage0 = new ObservableInt(View.GONE);
        this.showPercentage1 = new ObservableInt(View.GONE);
        this.textColor0 = new ObservableInt(R.color.poll2_text_gray);
        this.textColor1 = new ObservableInt(R.color.poll2_text_gray);

        this.showPollIcon0 = new ObservableInt(View.GONE);
        this.showPollIcon1 = new ObservableInt(View.GONE);

        // The defaults above must already be set, because setValues only overwrites the fields
        // that match its case and leaves the rest as they are.
        this.setValues(answers, type, result);
    }

    /**
     * Null until setTwoImageListener is called; clicks that arrive before that are dropped.
     */
    private PollTwoImageListener twoImageListener;

    public void setTwoImageListener(PollTwoImageListener twoImageListener) {
        this.twoImageListener = twoImageListener;
    }

    private void setValues(ArrayList<PollAnswer> answers, String type, String result) {
        // A null or empty list leaves every field at its current value. Otherwise only the first
        // two answers are read, so the list must hold at least two.
        if (answers == null || answers.isEmpty()) return;

        PollAnswer answer1 = answers.get(0);
        PollAnswer answer2 = answers.get(1);

        this.text0.set(answer1.text);
        this.text1.set(answer2.text);

        setSelectedItem(answer1, type, result, this.percentage0, this.optionIcon0, this.showPercentage0, this.textColor0, this.answerImage0, this.showPollIcon0);
        setSelectedItem(answer2, type, result, this.percentage1, this.optionIcon1, this.showPercentage1, this.textColor1, this.answerImage1, this.showPollIcon1);
    }

    /**
     * Only sets fields and never resets them. When setModel runs again, a value from an earlier
     * call, such as the selection icon, stays unless this call overwrites it. An unknown type
     * string changes nothing but the image URL.
     */
    void setSelectedItem(PollAnswer pollAnswer, String type, String result,
                         ObservableField<String> fieldText, ObservableInt fieldIcon, ObservableInt fieldShowPercentage,
                         ObservableInt textColor, ObservableField<String> answerImage, ObservableInt showPollIcon) {

        answerImage.set(pollAnswer.image.getURL("small"));

        // sh_poll2: a selected answer gets the user-selection icon while the separate poll icon
        // stays hidden, and no percentage is shown.
        if (type.equals("sh_poll2")) {
            if (pollAnswer.selected) {
                fieldIcon.set(R.drawable.poll2_user_selection);
                showPollIcon.set(View.GONE);
            }
        } else if (type.equals("poll_answered_response2")) { // Estado de la encuesta contestada.
            // Partial percentages appear only when the answer carries a percentage and the boolean
            // resource enables them; a percentage of 42 shows as "42%".
            if (pollAnswer.percentage != null && this.context.getResources().getBoolean(R.bool.poll2_show_partial_results)) {
                fieldText.set(pollAnswer.percentage + "%");
                fieldShowPercentage.set(View.VISIBLE);
            }

            if (pollAnswer.selected) {
                showPollIcon.set(View.VISIBLE);
                fieldIcon.set(R.drawable.poll2_user_selection);
            }

        } else if (type.equals("poll_final_response2")) {
            // In the final state a percentage is shown whenever one is present, whatever the
            // partial-results resource says.
            if (pollAnswer.percentage != null) {
                fieldShowPercentage.set(View.VISIBLE);
                fieldText.set(pollAnswer.percentage + "%");
            }

            // A selected answer is styled by result: "won" gives poll2_acierto with the correct
            // colour, "loser" gives poll2_fallo with the fail colour, and any other value gives
            // the plain selection look. An unselected answer flagged correct also gets
            // poll2_acierto, so the right option is shown even when the user picked another.
            if (pollAnswer.selected) {
                if (result.equals("won")) {
                    fieldIcon.set(R.drawable.poll2_acierto);
                    textColor.set(R.color.poll2_text_option_correct);
                    showPollIcon.set(View.VISIBLE);

                } else if (result.equals("loser")) {
                    fieldIcon.set(R.drawable.poll2_fallo);
                    textColor.set(R.color.poll2_text_option_fail);
                    showPollIcon.set(View.VISIBLE);

                } else {
                    fieldIcon.set(R.drawable.poll2_user_selection);
                    textColor.set(R.color.poll2_text_option_selected);
                    showPollIcon.set(View.VISIBLE);

                }
            } else if (pollAnswer.correct) {
                fieldIcon.set(R.drawable.poll2_acierto);
                textColor.set(R.color.poll2_text_option_correct);
                showPollIcon.set(View.VISIBLE);
            }
        }
    }

    /**
     * Positions 0 and 1 match the answer order read in setValues.
     */
    public void onClickOption0(View view) {
        if (this.twoImageListener != null)
            this.twoImageListener.onVote(0);
    }

    public void onClickOption1(View view) {
        if (this.twoImageListener != null)
            this.twoImageListener.onVote(1);
    }

    /**
     * Writes into the existing observables, so bound views update without being bound again.
     */
    public void setModel(ArrayList<PollAnswer> answers, String type, String result) {
        this.setValues(answers, type, result);
    }

    public interface PollTwoImageListener {
        void onVote(int position);
    }
}
