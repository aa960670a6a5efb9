/*
 * Builds one grid cell per poll answer: a picture loaded from a URL assembled from the answer's
 * image fields, the answer text, and, depending on the event string, a percentage and a result
 * marker. The constructor fixes the answers, event, result and question id for the adapter's whole
 * life, and getView reads them again on every cell bind. getView calls setImageForAnswer, which
 * passes the URL to ImageHelper together with display options built once in the constructor. The
 * event selects the mode: "sh_poll2" marks the locally stored choice, "poll_answered_response2"
 * marks answers flagged selected and may show partial percentages, and "poll_final_response2"
 * shows percentages plus won, lost or correct markers.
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

import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/*
*    **********Poll2ImageGridAdapter************
* Esta clase el adaptador de una cuadricula en formato
* imagen fondo y texto por debajo de la opci√≥n de la encuesta
*
*
**/
public class Poll2ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    PollAnswer[] mAnswers;
    String mEvent;
    String mResult;
    String mQuestionID;
    /**
     * Built once and shared by every cell: images are scaled exactly to the view and cached on
     * disk but not in memory.
     */
    DisplayImageOptions displayImageOptions;


    public Poll2ImageGridAdapter(Context c, PollAnswer[] answers, String event, String result, String questionID) {
        mContext = c;
        mAnswers = answers;
        mEvent = event;
        mResult = result;
        mQuestionID = questionID;
        displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // The answers array must be non-null, because its length is the number of cells.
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
        // A recycled view is reused as it is. Only a null one is inflated, using the parent for
        // layout params without attaching to it.
        if (convertView == null) {
            layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.poll2_image_list_item, parent, false);
        }
        // Guards against a position past the end of the array, in which case the layout is
        // returned unbound.
        if (mAnswers.length > position) {
            // Any exception while binding is logged, and the partly bound cell is still returned.
            try {
                PollAnswer elem = mAnswers[position];
                setImageForAnswer((ImageView) layout.findViewById(R.id.optionImage), elem);
                ((TextView) layout.findViewById(R.id.txtOption)).setText(elem.text);
                TextView txtPercentage = (TextView) layout.findViewById(R.id.txtPercentage);
                // The final branch below shows the same percentage again, so the event check here
                // only duplicates that output.
                if (elem.percentage != null) {
                    if (mEvent.equals("poll_final_response2")) {
                        txtPercentage.setVisibility(View.VISIBLE);
                        txtPercentage.setText(elem.percentage + "%");
                    }
                }
                // Looked up again on each bind. Only the "sh_poll2" branch uses it, comparing it
                // with this cell's position to decide where the selection marker goes.
                int pollPosition = Poll2.checkIfPollAlreadyAnswered(mQuestionID);
                ImageView imgResult = (ImageView) layout.findViewById(R.id.optionResult);
                // Answers with a non-empty smsTo never get the in-app selection marker in this
                // branch or in the later ones.
                if (mEvent.equals("sh_poll2") && (elem.smsTo == null || elem.smsTo.isEmpty())) {
                    if (pollPosition == position) {
                        imgResult.setVisibility(View.VISIBLE);
                        imgResult.setImageResource(R.drawable.poll2_user_selection);
                    }
                } else if (mEvent.equals("poll_answered_response2")) {
                    if (elem.percentage != null) {
                        // Partial percentages stay hidden unless the resource boolean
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
                    // The user's own answer is coloured by mResult. For example, "won" gives
                    // acierto with the correct colour, "loser" gives fallo with the fail colour,
                    // and any other value, such as "none", gives the plain selection marker.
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
                Log.e("Poll2ImageGridAdapter", "getView", e);
            }

        }
        return layout;
    }


    /**
     * Does nothing when the answer has no image. Otherwise it uses only formats[0], so formats
     * needs at least one entry. For example, basePath "img/", filename "a", formats[0] "big" and
     * ext "jpg" give "img/a.big.jpg".
     */
    private void setImageForAnswer(View view, PollAnswer tcoption) {
        if (tcoption.image != null) {
            String format = tcoption.image.formats[0];
            String imageUrl = tcoption.image.basePath + tcoption.image.filename + "." + format + "." + tcoption.image.ext;
            Log.d("setImageForAnswer", "url: " + imageUrl);
            ImageHelper.getImage(mContext, imageUrl,
                    (ImageView) view, displayImageOptions);
        }

    }
}
