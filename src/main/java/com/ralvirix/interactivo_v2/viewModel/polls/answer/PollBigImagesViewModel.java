/*
 * Holds the bindable state of one answer option shown with a large image: text, small-size image
 * URL, percentage, selected icon, background drawable and two text colours. The constructor and
 * setModel both fill defaults and then call setSelectedItem, which only moves fields away from
 * those defaults. So setModel must reset every field first, or a reused row would keep the
 * previous answer's look. textColor stores a colour resource id, while textColor2 stores the
 * colour value already resolved from resources.
 */
package com.ralvirix.interactivo_v2.viewModel.polls.answer;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

public class PollBigImagesViewModel extends BaseAnswerViewModel {

    public ObservableField<String> text;
    public ObservableField<String> percentage;
    public ObservableField<String> image;
    public ObservableInt showIconSelected;
    public ObservableInt showPercentage;
    public ObservableInt optionStyle;
    public ObservableInt textColor;
    public ObservableInt textColor2;

    Context context;

    public PollBigImagesViewModel(PollAnswer model, String event, String result, Context context){
        this.context = context;
        text = new ObservableField<>(model.text);
        // The percentage text is only shown after setSelectedItem rewrites it with a percent sign
        // and makes it visible.
        percentage = new ObservableField<>(String.valueOf(model.percentage));
        image = new ObservableField<>("");
        showIconSelected = new ObservableInt(View.GONE);
        showPercentage = new ObservableInt(View.GONE);
        optionStyle = new ObservableInt(R.drawable.poll_select_answer);
        textColor = new ObservableInt(R.color.poll2_text_gray);
        textColor2 = new ObservableInt(context.getResources().getColor(R.color.gray_dark));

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
        optionStyle.set(R.drawable.poll_select_answer);
        textColor.set(R.color.poll2_text_gray);
        textColor2.set(context.getResources().getColor(R.color.gray_dark));

        image.set("");
        if(model.image != null){
            image.set(model.image.getURL("small"));
        }

        setSelectedItem(model, event, result);
    }

    @Override
    void setSelectedItem(PollAnswer model, String event, String result) {
        // Events other than the three handled here keep the defaults.
        if(event.equals("sh_poll2")){
            if(model.selected){
                showIconSelected.set(View.VISIBLE);
                optionStyle.set(R.drawable.poll_select_answer);
            }
        } else if(event.equals("poll_answered_response2")) {
            // Partial percentages while the poll is open appear only when the boolean resource
            // allows it; the final event shows any non-null percentage.
            if(model.percentage != null && context.getResources().getBoolean(R.bool.poll2_show_partial_results)){
                percentage.set(model.percentage+"%");
                showPercentage.set(View.VISIBLE);
            }

            if(model.selected){
                showIconSelected.set(View.VISIBLE);
                optionStyle.set(R.drawable.poll_select_answer);
            }
        } else if(event.equals("poll_final_response2")) {

            if(model.percentage != null){
                showPercentage.set(View.VISIBLE);
                percentage.set(model.percentage+"%");
            }

            if(model.selected){
                showIconSelected.set(View.VISIBLE);
                // result decides the selected answer's style. won and loser get the won or lost
                // background with white text, and any other value keeps the neutral background
                // with the selected-option colour.
                if(result.equals("won")){
                    optionStyle.set(R.drawable.poll_select_answer_won);
                    textColor.set(R.color.white);
                    textColor2.set(context.getResources().getColor(R.color.white));
                } else if(result.equals("loser")){
                    optionStyle.set(R.drawable.poll_select_answer_lost);
                    textColor.set(R.color.white);
                    textColor2.set(context.getResources().getColor(R.color.white));
                } else {
                    optionStyle.set(R.drawable.poll_select_answer);
                    textColor.set(R.color.poll2_text_option_selected);
                    textColor2.set(context.getResources().getColor(R.color.gray_dark));
                }
            } else if(model.correct) {
                showIconSelected.set(View.VISIBLE);
                optionStyle.set(R.drawable.poll_select_answer_won);
                textColor.set(R.color.white);
                textColor2.set(context.getResources().getColor(R.color.white));
            }
        }
    }
}
