/*
 * Adapter that turns an array of poll answers into grid cells, one per answer. getView inflates or
 * reuses a cell, loads the answer image through setImageForAnswer and decides the percentage text
 * and result marker from the event, the result and each answer's flags. For the "sh_poll2" event
 * it reads the answer index kept by Poll2.checkIfPollAlreadyAnswered under the question id. Each
 * position also serves as the answer index.
 */
package com.ralvirix.interactivo.polls.models;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Poll2BigImageGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null, since getCount reads its length and getView indexes into it.
     */
    PollAnswer[] mAnswers;
    String mEvent;
    String mResult;
    String mQuestionID;
    DisplayImageOptions displayImageOptions;

    public Poll2BigImageGridAdapter(Context c, PollAnswer[] answers, String event, String result, String questionID) {
        mContext = c;
        mAnswers = answers;
        mEvent = event;
        mResult = result;
        mQuestionID = questionID;

        // Images are scaled exactly to the view and cached on disk only, never in memory.
        displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return mAnswers.length;
    }

    @Override
    public Object getItem(int pos) {
        return mAnswers[pos];
    }

    @Override
    public long getItemId(int pos) {
        // Every position reports id 0; callers identify an answer by its position.
        return 0;
    }

    // create or reuse a list item layout for each answer referenced by the Adapter
    // TODO: Create a ViewHolder pattern
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;

        // A recycled convertView keeps whatever image and text color were set on it before.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout = (LinearLayout) inflater.inflate(R.layout.poll2_big_image_list_item, parent, false);
        } else {
            layout = (LinearLayout) convertView;
        }

        // Positions past the end of the array return the layout without binding it.
        if (mAnswers.length > position) {
            try {
                PollAnswer answer = mAnswers[position];
                ImageView imageView = (ImageView) layout.findViewById(R.id.optionImage);

                setImageForAnswer(imageView, answer);

                TextView txtPercentage = (TextView) layout.findViewById(R.id.txtPercentage);
                // Percentage and marker are hidden first, so every branch below starts from the
                // same state.
                txtPercentage.setVisibility(View.GONE);
                if (null != answer.percentage && mEvent.equals("poll_final_response2")) {
                    txtPercentage.setVisibility(View.VISIBLE);
                    txtPercentage.setText(answer.percentage + "%");
                }

                // support for multivote
                int alreadyAnswered = Poll2.checkIfPollAlreadyAnswered(mQuestionID);

                ImageView imageOptionResult = (ImageView) layout.findViewById(R.id.optionResult);
                // checkIfPollAlreadyAnswered returns -2 when nothing is stored, which never equals
                // a position, so no marker appears then.
                imageOptionResult.setVisibility(View.GONE);

                // While the poll is shown, the stored choice is marked only for answers without an
                // SMS number, since SMS votes have no stored choice.
                if (mEvent.equals("sh_poll2")) {
                    if (null == answer.smsTo || answer.smsTo.isEmpty()) {
                        if (alreadyAnswered == position) {
                            imageOptionResult.setVisibility(View.VISIBLE);
                            imageOptionResult.setImageResource(R.drawable.poll_select_answer);
                        }
                    }
                } else if (mEvent.equals("poll_answered_response2")) {
                    imageOptionResult.setImageResource(R.drawable.poll_select_answer);
                    if (null != answer.percentage) {
                        boolean showPartialResults = mContext.getResources().getBoolean(R.bool.poll2_show_partial_results);
                        if (showPartialResults) {
                            txtPercentage.setVisibility(View.VISIBLE);
                            txtPercentage.setText(answer.percentage + "%");
                        }
                    }

                    // Answers reached through SMS never get a selection marker, even when selected
                    // is set.
                    if (answer.selected && (null == answer.smsTo || answer.smsTo.isEmpty())) {
                        imageOptionResult.setVisibility(View.VISIBLE);
                        imageOptionResult.setImageResource(R.drawable.poll_select_answer);
                    }
                } else if (mEvent.equals("poll_final_response2")) {
                    imageOptionResult.setImageResource(R.drawable.poll_select_answer);
                    if (null != answer.percentage) {
                        txtPercentage.setVisibility(View.VISIBLE);
                        txtPercentage.setText(answer.percentage + "%");
                    }

                    if (answer.selected && (null == answer.smsTo || answer.smsTo.isEmpty())) {
                        imageOptionResult.setVisibility(View.VISIBLE);
                        // mResult picks the marker: "won" and "loser" get their own images with
                        // white text, and any other value gets the plain marker with gray text.
                        if (mResult.equals("won")) {
                            imageOptionResult.setImageResource(R.drawable.poll_select_answer_won);
                            txtPercentage.setTextColor(mContext.getResources().getColor(R.color.white));
                        } else if (mResult.equals("loser")) {
                            imageOptionResult.setImageResource(R.drawable.poll_select_answer_lost);
                            txtPercentage.setTextColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            imageOptionResult.setImageResource(R.drawable.poll_select_answer);
                            txtPercentage.setTextColor(mContext.getResources().getColor(R.color.gray_medium));
                        }
                    } else {
                        // A cell the user did not pick is marked with the won image when that
                        // answer is the correct one.
                        if (answer.correct) {
                            imageOptionResult.setVisibility(View.VISIBLE);
                            imageOptionResult.setImageResource(R.drawable.poll_select_answer_won);
                            txtPercentage.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("Poll2ImageGridAdapter", "getView", ex);
            }
        }

        return layout;
    }

    private void setImageForAnswer(View imageView, PollAnswer answer) {
        Atcode.Base image = answer.image;
        if (image != null) {
            // Uses the first listed format as the size segment; basePath "base/", filename "a",
            // formats[0] "medium" and ext "jpg" give "base/a.medium.jpg".
            String size = image.formats[0];
            String path = image.basePath + image.filename + "." + size + "." + image.ext;
            Log.d("setImageForAnswer", "url: " + path);

            ImageHelper.getImage(mContext, path, (ImageView) imageView, displayImageOptions);
        }
    }
}
