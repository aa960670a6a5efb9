/*
 * Holds the bindable state of one text-only answer option: its text, percentage, icon drawable and
 * text colour resource id. setSelectedItem turns the event and result into an icon and a colour,
 * swapping the default selector icon for the selection, hit or fail drawable.
 */
package com.ralvirix.interactivo_v2.viewModel.polls.answer;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

public class PollNormalViewModel extends BaseAnswerViewModel {

    public ObservableField<String> text;
    public ObservableField<String> percentage;
    public ObservableInt optionIcon;
    public ObservableInt showPercentage;
    public ObservableInt textColor;

    Context context;

    public PollNormalViewModel(PollAnswer model, String event, String result, Context context){
        this.context = context;
        text = new ObservableField<>(model.text);
        percentage = new ObservableField<>(String.valueOf(model.percentage));
        // Default selector drawable, replaced once the answer is selected or the results are
        // final.
        optionIcon = new ObservableInt(R.drawable.selector_poll);
        showPercentage = new ObservableInt(View.GONE);
        textColor = new ObservableInt(R.color.poll2_text_gray);
        setSelectedItem(model, event, result);
    }

    /**
     * Text, percentage, icon, percentage visibility and text colour are reset, since
     * setSelectedItem only sets them.
     */
    public void setModel(PollAnswer model, String event, String result) {
        text.set(model.text);
        percentage.set(String.valueOf(model.percentage));
        optionIcon.set(R.drawable.selector_poll);
        showPercentage.set(View.GONE);
        textColor.set(R.color.poll2_text_gray);
        setSelectedItem(model, event, result);
    }

    @Override
    void setSelectedItem(PollAnswer model, String event, String result) {
        // Unlike the image variants there is no separate selected-icon visibility; selection is
        // shown only by swapping optionIcon.
        if(event.equals("sh_poll2")){
            if(model.selected){
                optionIcon.set(R.drawable.poll2_user_selection);
            }
        } else if(event.equals("poll_answered_response2")) {

            // Partial results need the resource flag; final results show any non-null percentage.
            if(model.percentage != null && context.getResources().getBoolean(R.bool.poll2_show_partial_results)){
                percentage.set(model.percentage+"%");
                showPercentage.set(View.VISIBLE);
            }

            if(model.selected){
                optionIcon.set(R.drawable.poll2_user_selection);
            }
        } else if(event.equals("poll_final_response2")) {

            if(model.percentage != null){
                showPercentage.set(View.VISIBLE);
                percentage.set(model.percentage+"%");
            }

            if(model.selected){
                // Example: a selected answer with result loser shows the fail icon and colour,
                // while an unselected correct answer in the same poll shows the hit icon.
                if(result.equals("won")){
                    optionIcon.set(R.drawable.poll2_acierto);
                    textColor.set(R.color.poll2_text_option_correct);
                } else if(result.equals("loser")){
                    optionIcon.set(R.drawable.poll2_fallo);
                    textColor.set(R.color.poll2_text_option_fail);
                } else {
                    optionIcon.set(R.drawable.poll2_user_selection);
                    textColor.set(R.color.poll2_text_option_selected);
                }
            } else if(model.correct) {
                optionIcon.set(R.drawable.poll2_acierto);
                textColor.set(R.color.poll2_text_option_correct);
            }

        }
    }
}
