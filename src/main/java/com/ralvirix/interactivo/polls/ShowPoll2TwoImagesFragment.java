/*
 * Shows a poll that has exactly two image answers. onCreateView picks one of four layouts from the
 * poll type and the SMS flag, then findAndInitViews binds the two option views. For each option it
 * loads the answer image and attaches a click handler that votes over the socket or by SMS. It
 * then shows percentages and result markers according to mEvent. The display options built in
 * onCreateView are shared state that setImageForAnswer reads, so they must exist before views are
 * bound.
 */
package com.ralvirix.interactivo.polls;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.parceler.Parcels;

public class ShowPoll2TwoImagesFragment extends ShowPoll2Fragment {

    /**
     * Built once per onCreateView and passed to every image load; images are scaled exactly to the
     * view and cached on disk only, never in memory.
     */
    DisplayImageOptions displayImageOptions;


    public ShowPoll2TwoImagesFragment() {
    }

    /**
     * Only the poll goes into the arguments bundle, wrapped with Parcels; event and atcode are
     * kept in plain fields instead.
     */
    public ShowPoll2TwoImagesFragment(Poll2 poll, String event, String atcode) {
        Bundle args = new Bundle();
        args.putParcelable("poll2", Parcels.wrap(poll));
        this.setArguments(args);

        mEvent = event;
        mAtcode = atcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The layout choice below reads mPoll2 and mSMSPoll right after this call, so it has
            // to run first.
            onInitGSON();

            displayImageOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(false)
                    .cacheOnDisk(true).build();

            // Four layouts: "twoImageField" or any other type, each in an SMS and a non-SMS form.
            if (mPoll2.type.equals("twoImageField")) {
                if (mSMSPoll) {
                    myView = inflater.inflate(R.layout.fragment_show_poll2_two_images_field_sms, container, false);
                } else {
                    myView = inflater.inflate(R.layout.fragment_show_poll2_two_images_field, container, false);
                }
            } else {
                if (mSMSPoll) {
                    myView = inflater.inflate(R.layout.fragment_show_poll2_two_images_sms, container, false);
                } else {
                    myView = inflater.inflate(R.layout.fragment_show_poll2_two_images, container, false);
                }
            }

            // Runs after displayImageOptions is assigned, because setImageForAnswer passes those
            // options to the image loader.
            findAndInitViews(myView);

            return myView;
        } catch (Exception e) {
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowPollOptionsMainFragment", e);

            return myView;
        }
    }

    @Override
    protected void findAndInitViews(View v) {
        super.findAndInitViews(v);

        // The option views are later cast to ImageView in setImageForAnswer, so the layouts must
        // use image views for option0 and option1.
        View optionView0 = v.findViewById(R.id.option0);
        ImageView optionImageResult0 = (ImageView) v.findViewById(R.id.option0Result);
        View optionView1 = v.findViewById(R.id.option1);
        ImageView optionImageResult1 = (ImageView) v.findViewById(R.id.option1Result);

        PollAnswer[] answers = mPoll2.answers;


        // When answers is non-null it must hold at least two entries, because indexes 0 and 1 are
        // read without a length check.
        if (answers != null) {
            PollAnswer answer0 = answers[0];

            setImageForAnswer(optionView0, answer0);
            setOnClickAnswer(optionView0, optionImageResult0, 0, answer0);

            PollAnswer answer1 = answers[1];

            setImageForAnswer(optionView1, answer1);
            setOnClickAnswer(optionView1, optionImageResult1, 1, answer1);

            TextView txtPercentage1 = (TextView) v.findViewById(R.id.txtPercentage1);
            TextView txtPercentage0 = (TextView) v.findViewById(R.id.txtPercentage0);
            // After the user has answered, percentages appear only when the
            // poll2_show_partial_results resource is true and the fragment is still attached to an
            // activity; the selection markers are shown either way.
            if (mEvent.equals("poll_answered_response2")) {
                Activity act = getActivity();
                if (act != null) {
                    boolean showPartialResults = act.getResources().getBoolean(R.bool.poll2_show_partial_results);
                    if (showPartialResults) {
                        if (answer0.percentage != null) {
                            txtPercentage0.setVisibility(View.VISIBLE);
                            // intValue() discards any fractional part, so a percentage of 66.7 is
                            // shown as "66%".
                            txtPercentage0.setText(answer0.percentage.intValue() + "%");
                        }
                        if (answer1.percentage != null) {
                            txtPercentage1.setVisibility(View.VISIBLE);
                            txtPercentage1.setText(answer1.percentage.intValue() + "%");
                        }
                    }
                }

                // Both selected flags are checked independently here, so both markers can appear
                // if both answers are selected.
                if (answer0.selected) {
                    optionImageResult0.setVisibility(View.VISIBLE);
                }
                if (answer1.selected) {
                    optionImageResult1.setVisibility(View.VISIBLE);
                }
            } else if (mEvent.equals("poll_final_response2")) {
                if (answer0.percentage != null) {
                    txtPercentage0.setVisibility(View.VISIBLE);
                    txtPercentage0.setText(answer0.percentage.intValue() + "%");
                }
                if (answer1.percentage != null) {
                    txtPercentage1.setVisibility(View.VISIBLE);
                    txtPercentage1.setText(answer1.percentage.intValue() + "%");
                }

                // Only one selected answer is decorated: if answer0 is selected, answer1's
                // selected flag is not looked at in this branch.
                if (answer0.selected) {
                    optionImageResult0.setVisibility(View.VISIBLE);

                    // mResult picks the marker and text color for the user's choice: "won" and
                    // "loser" get their own images, and any other value gets the neutral
                    // user-selection image.
                    if (mResult.equals("won")) {
                        optionImageResult0.setImageResource(R.drawable.poll2_acierto);
                        txtPercentage0.setTextColor(getResources().getColor(R.color.poll2_text_option_correct));
                    } else if (mResult.equals("loser")) {
                        optionImageResult0.setImageResource(R.drawable.poll2_fallo);
                        txtPercentage0.setTextColor(getResources().getColor(R.color.poll2_text_option_fail));
                    } else {
                        optionImageResult0.setImageResource(R.drawable.poll2_user_selection);
                        txtPercentage0.setTextColor(getResources().getColor(R.color.poll2_text_option_selected));
                    }

                    // The option the user did not pick is marked as correct only when its correct
                    // flag is set, so the user sees the right answer after a miss.
                    if (answer1.correct) {
                        optionImageResult1.setVisibility(View.VISIBLE);
                        optionImageResult1.setImageResource(R.drawable.ico_opcion_correcta);
                        txtPercentage1.setTextColor(getResources().getColor(R.color.poll2_text_option_correct));
                    }

                } else if (answer1.selected) {
                    optionImageResult1.setVisibility(View.VISIBLE);

                    if (mResult.equals("won")) {
                        optionImageResult1.setImageResource(R.drawable.poll2_acierto);
                        txtPercentage1.setTextColor(getResources().getColor(R.color.poll2_text_option_correct));
                    } else if (mResult.equals("loser")) {
                        optionImageResult1.setImageResource(R.drawable.poll2_fallo);
                        txtPercentage1.setTextColor(getResources().getColor(R.color.poll2_text_option_fail));
                    } else {
                        optionImageResult1.setImageResource(R.drawable.poll2_user_selection);
                        txtPercentage1.setTextColor(getResources().getColor(R.color.poll2_text_option_selected));
                    }

                    if (answer0.correct) {
                        optionImageResult0.setVisibility(View.VISIBLE);
                        optionImageResult0.setImageResource(R.drawable.ico_opcion_correcta);
                        txtPercentage0.setTextColor(getResources().getColor(R.color.poll2_text_option_correct));
                    }
                }
            }
        }
    }

    private void setImageForAnswer(View optionView, PollAnswer answer) {
        // The image is loaded only when the answer has an image with a non-empty basePath;
        // otherwise the view keeps whatever the layout set.
        if (answer.image != null) {
            Atcode.Base image = answer.image;
            String basePath = image.basePath;
            if (basePath != null && !basePath.equals("")) {
                // Always asks for the "medium" format; for example, basePath "base/", filename "a"
                // and ext "jpg" give "base/a.medium.jpg".
                String path = basePath + image.filename + ".medium." + image.ext;

                ImageHelper.getImage(getActivity(), path, (ImageView) optionView, displayImageOptions);
            }
        }
    }

    /**
     * n is the answer index, 0 or 1, passed to vote; a null optionView gets no listener.
     */
    protected void setOnClickAnswer(View optionView, final ImageView imageOptionResult, final int n, final PollAnswer answer) {
        if (optionView != null) {
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("poll2", "click answer " + n);

                    // Socket voting takes priority; the result marker is shown at once, without
                    // waiting for any reply.
                    if (canVoteSocket()) {
                        vote(n);

                        imageOptionResult.setVisibility(View.VISIBLE);
                    } else if (isOpen()) {
                        if ((null != answer.smsTo && null != answer.smsMessage) && (!answer.smsTo.isEmpty() && !answer.smsMessage.isEmpty())) {
                            voteSMS(answer);
                        }
                    }
                }
            });
        }
    }
}
