/*
 * Holds the bindable state of one image answer option: text, small image URL, percentage,
 * selection icon and a text colour resource id. The constructor and setModel set defaults, and
 * setSelectedItem then adjusts them per event. For that reason setModel resets each field,
 * including clearing the image URL when the new answer has none.
 */
package com.ralvirix.interactivo_v2.viewModel.polls.answer;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

public class PollImagesViewModel extends BaseAnswerViewModel {

    public ObservableField<String> text;
    public ObservableField<String> percentage;
    public ObservableField<String> image;
    public ObservableInt showIconSelected;
    public ObservableInt showPercentage;
    public ObservableInt optionIcon;
    public ObservableInt textColor;

    Context context;

    public PollImagesViewModel(PollAnswer model, String event, String result, Context context){
        this.context = context;
        text = new ObservableField<>(model.text);
        percentage = new ObservableField<>(String.valueOf(model.percentage));
        image = new ObservableField<>("");
        showIconSelected = new ObservableInt(View.GONE);
        showPercentage = new ObservableInt(View.GONE);
        optionIcon = new ObservableInt(R.drawable.poll2_user_selection);
        textColor = new ObservableInt(R.color.poll2_text_gray);

        if(model.image != null){
            image.set(model.image.getURL("small"));
        }

        setSelectedItem(model, event, result);
    }

    public void setModel(PollAnswer model, String event, String result) {
        text.set(model.text);
        percentage.set(String.valueOf(model.percentage));
        showIconSelected.set(View.GONE);
        showPercentage.set(View.GONE);
        optionIcon.set(R.drawable.poll2_user_selection);
        textColor.set(R.color.poll2_text_gray);
        // Cleared before the null check so an answer without an image doesn't show the previous
        // one.
        image.set("");

        if(model.image != null){
            image.set(model.image.getURL("small"));
        }

        setSelectedItem(model, event, result);
    }

    @Override
    void setSelectedItem(PollAnswer model, String event, String result) {
        // In the open and answered states only the user's choice gets its icon shown, and the icon
        // is the default selection drawable.
        if(event.equals("sh_poll2")){
            if(model.selected){
                showIconSelected.set(View.VISIBLE);
                optionIcon.set(R.drawable.poll2_user_selection);
            }
        } else if(event.equals("poll_answered_response2")) {
            // Percentages here depend on the partial-results resource flag; in the final event
            // they are shown whenever they are non-null.
            if(model.percentage != null && context.getResources().getBoolean(R.bool.poll2_show_partial_results)){
                percentage.set(model.percentage+"%");
                showPercentage.set(View.VISIBLE);
            }

            if(model.selected){
                showIconSelected.set(View.VISIBLE);
                optionIcon.set(R.drawable.poll2_user_selection);
            }
        } else if(event.equals("poll_final_response2")) {

            if(model.percentage != null){
                percentage.set(model.percentage+"%");
                showPercentage.set(View.VISIBLE);
            }

            if(model.selected){
                showIconSelected.set(View.VISIBLE);
                // For the selected answer, won gives the hit icon with the correct colour, loser
                // gives the fail icon and colour, and anything else gives the plain selection
                // icon.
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
                showIconSelected.set(View.VISIBLE);
                optionIcon.set(R.drawable.poll2_acierto);
                textColor.set(R.color.poll2_text_option_correct);
            }
        }
    }
}
