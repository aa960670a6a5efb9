/*
 * Binds one text-only list row per poll answer, showing the answer text and, depending on the
 * event string, a percentage and a result marker. The binding logic matches the image grid adapter
 * except that no picture is loaded. The constructor fixes the answers, event, result and question
 * id, and getView reads them again for every row. "sh_poll2" marks the locally stored choice,
 * "poll_answered_response2" marks answers flagged selected and may show partial percentages, and
 * "poll_final_response2" adds percentages and won, lost or correct markers.
 */
package com.ralvirix.interactivo.polls;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;

/*
*    **********Poll2NormalListAdapter************
* Esta clase el adaptador de una lista simple
* de opciones sin imagenes
*
*
**/
public class Poll2NormalListAdapter extends BaseAdapter {
    private Context mContext;
    PollAnswer[] mAnswers;
    String mEvent;
    String mResult;
    String mQuestionId;


    public Poll2NormalListAdapter(Context c, PollAnswer[] answers, String event, String result, String questionId) {
        mContext = c;
        mAnswers = answers;
        mEvent = event;
        mResult = result;
        mQuestionId = questionId;
    }

    @Override
    public int getCount() {
        // The answers array must be non-null, because its length is the row count.
        return mAnswers.length;
    }

    @Override
    public Object getItem(int position) {
        return mAnswers[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LinearLayout layout = (LinearLayout) view;
        // Only a null convertView is inflated. A recycled row keeps whatever visibility and
        // colours an earlier bind gave it.
        if (convertView == null) {
            layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.poll2_normal_list_item, parent, false);
        }
        // A position past the end of the array returns the layout without binding it.
        if (mAnswers.length > position) {
            try {
                PollAnswer elem = mAnswers[position];
                ((TextView) layout.findViewById(R.id.txtOption)).setText(elem.text);
                TextView txtPercentage = (TextView) layout.findViewById(R.id.txtPercentage);
                // The stored choice for this question is compared with the row position in the
                // "sh_poll2" branch. The two debug logs print both values so they can be compared.
                int pollPosition = Poll2.checkIfPollAlreadyAnswered(mQuestionId);
                Log.d("poll2", "already answer " + pollPosition);
                Log.d("poll2", "already position " + position);
                ImageView imgResult = (ImageView) layout.findViewById(R.id.optionResult);
                // Rows whose answer has a non-empty smsTo get no in-app selection marker here or
                // in the later branches.
                if (mEvent.equals("sh_poll2") && (elem.smsTo == null || elem.smsTo.isEmpty())) {
                    if (pollPosition == position) {
                        imgResult.setVisibility(View.VISIBLE);
                        imgResult.setImageResource(R.drawable.poll2_user_selection);
                    }
                } else if (mEvent.equals("poll_answered_response2")) {
                    if (elem.percentage != null) {
                        // Partial percentages appear only when the resource boolean
                        // poll2_show_partial_results is true.
                        if (mContext.getResources().getBoolean(R.bool.poll2_show_partial_results)) {
                            txtPercentage.setVisibility(View.VISIBLE);
                            txtPercentage.setText(elem.percentage + "%");
                        }
                    }
                    if (elem.selected && (elem.smsTo == null || elem.smsTo.isEmpty())) {
                        imgResult.setVisibility(View.VISIBLE);
                        imgResult.setImageResource(R.drawable.poll2_user_selection);
                    }
                } else if (mEvent.equals("poll_final_response2")) {
                    if (elem.percentage != null) {
                        txtPercentage.setVisibility(View.VISIBLE);
                        txtPercentage.setText(elem.percentage + "%");
                    }
                    // For the user's selected answer, "won" gives acierto with the correct colour,
                    // "loser" gives fallo with the fail colour, and any other result, for example
                    // "alreadyvoted", gives the plain selection marker.
                    if (elem.selected && (elem.smsTo == null || elem.smsTo.isEmpty())) {
                        imgResult.setVisibility(View.VISIBLE);
                        if (mResult.equals("won")) {
                            imgResult.setImageResource(R.drawable.poll2_acierto);
                            txtPercentage.setTextColor(mContext.getResources().getColor(R.color.poll2_text_option_correct));
                        } else if (mResult.equals("loser")) {
                            imgResult.setImageResource(R.drawable.poll2_fallo);
                            txtPercentage.setTextColor(mContext.getResources().getColor(R.color.poll2_text_option_fail));
                        } else {
                            imgResult.setImageResource(R.drawable.poll2_user_selection);
                            txtPercentage.setTextColor(mContext.getResources().getColor(R.color.poll2_text_option_selected));
                        }
                    } else if (elem.correct) {
                        imgResult.setVisibility(View.VISIBLE);
                        imgResult.setImageResource(R.drawable.poll2_correcta);
                        txtPercentage.setTextColor(mContext.getResources().getColor(R.color.poll2_text_option_correct));
                    }
                }


            } catch (Exception e) {
                // Any binding failure is logged, and the row is returned as far as it got.
                Log.e("Poll2ImageGridAdapter", "getView", e);
            }

        }

        return layout;
    }

}
