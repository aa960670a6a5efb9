/*
 * Shows a question with a text box and sends the typed answer to the server as feedback for an
 * atcode, then flashes a success or error banner for two seconds. newInstance stores the atcode
 * and question in the arguments; onCreateView inflates the layout and calls findAndInitViews,
 * which reads those arguments and wires the clear, done and send controls. The done icon and the
 * send button share one path, since both end in the send button's click handler. That handler
 * builds a FeedbackPost and passes it to the shared server API with a callback that picks the
 * banner.
 */
package com.ralvirix.generica.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.FeedbackPost;
import com.ralvirix.generica.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShowFeedbackFragment extends Fragment{

    private EditText mEditText;
    private TextView mTextView;
    private String mQuestion;
    private String mAtcode;
    private View myView;
    protected JSONObject mFragmentJSONArgs;

    protected  Context context;

    /**
     * The keys "question" and "atcode" must match the ones findAndInitViews reads. Keeping them in
     * the arguments Bundle lets a re-created fragment get them back.
     */
    public  static ShowFeedbackFragment newInstance(String atcode, String question){

        ShowFeedbackFragment show_fb_fragment = new ShowFeedbackFragment();
        Bundle it_args = new Bundle();
        it_args.putString("question", question);
        it_args.putString("atcode", atcode);

        show_fb_fragment.setArguments(it_args);
        return show_fb_fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any exception while inflating or wiring the views is logged and replaced by the generic
        // error layout, so the host still gets a view.
        try {
            // Inflate the layout for this fragment
            myView = inflater.inflate(R.layout.fragment_show_feedback, container, false);
            findAndInitViews(myView);
            return myView;

        }
        catch (Exception e){

            View v = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowFeedbackFragment", e);
            return v;
        }

    }

    /**
     * Must run after the view is inflated and while the fragment is attached, because it reads
     * getActivity, getArguments and child views of v.
     */
    protected void findAndInitViews(View v) {
        context = getActivity();
        Bundle args = getArguments();

        mQuestion = args.getString("question");
        mEditText = (EditText) v.findViewById(R.id.txtFeedback);
        mTextView = (TextView) v.findViewById(R.id.txtQuestion);

        if(args != null)
            mTextView.setText(mQuestion);

        mAtcode = args.getString("atcode");


        // Clearing only empties the text box; nothing is sent.
        View btn_clear_feedback = v.findViewById(R.id.btn_clear_feedback);

        btn_clear_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mEditText.setText("");

            }
        });


        final Button btn = (Button)v.findViewById(R.id.btnSendFeeback);

        ImageView btn_done = (ImageView ) v.findViewById(R.id.btn_done);
        // The done icon has no logic of its own: it replays a click on the send button, so both
        // controls run the same send handler.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn.performClick();
            }
        });


        Utilities.replaceColor(getActivity(), mAtcode, btn, "#ff");


        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty message ends the click with no request, dialog or banner.
                final String msg = mEditText.getText().toString();
                if (msg.equals("")) {
                } else {
                    // A cancelable progress dialog covers the request, and every outcome below
                    // dismisses it before showing a banner.
                    final ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                            getString(R.string.feedback_sending), false, true);
                    String questionStr = mTextView.getText().toString();
                    FeedbackPost post = new FeedbackPost();
                    post.msg = msg;
                    // The question sent is the one from the arguments, not the text currently
                    // shown in the question view.
                    post.question = mQuestion;

                    try {
                        IamatServerApi.getInstance().service.userFeedback(mAtcode, post, new Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {

                                // On success the box is cleared and the success banner is made
                                // visible with the slide-up animation.
                                dialog.dismiss();
                                mEditText.setText("");

                                Animation slideDownOut = AnimationUtils.loadAnimation(myView.getContext(), R.anim.slide_up_feedback_notification_bar);

                                final View feedbackSuccess = myView.findViewById(R.id.feedback_sent_success);
                                feedbackSuccess.setVisibility(View.VISIBLE);
                                feedbackSuccess.setAnimation(slideDownOut);


                                // The Handler is bound to the thread running this callback. After
                                // 2 * 1000 = 2000 ms it hides the banner again with the slide-down
                                // animation.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Animation slideDownOut = AnimationUtils.loadAnimation(feedbackSuccess.getContext(), R.anim.slide_down_feedback_notification_bar);

                                        feedbackSuccess.setAnimation(slideDownOut);
                                        feedbackSuccess.setVisibility(View.GONE);
                                    }
                                }, 2 * 1000);


                            }


                            @Override
                            public void failure(RetrofitError error) {
                                // A failed request keeps the typed text in the box and shows the
                                // error banner on the same two-second timer.
                                Log.e("userFeedback", error.getMessage(), error);
                                dialog.dismiss();

                                Animation slideDownOut = AnimationUtils.loadAnimation(myView.getContext(), R.anim.slide_up_feedback_notification_bar);

                                final View feedbackSuccess = myView.findViewById(R.id.feedback_sent_error);
                                feedbackSuccess.setVisibility(View.VISIBLE);
                                feedbackSuccess.setAnimation(slideDownOut);


                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Animation slideDownOut = AnimationUtils.loadAnimation(feedbackSuccess.getContext(), R.anim.slide_down_feedback_notification_bar);

                                        feedbackSuccess.setAnimation(slideDownOut);
                                        feedbackSuccess.setVisibility(View.GONE);
                                    }
                                }, 2 * 1000);
                            }
                        });
                    }
                    catch (Exception e){
                        Log.e("ShowFeedbackFragment", "sendUserMsg", e);
                        dialog.dismiss();
                        Animation slideDownOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_feedback_notification_bar);

                        final View feedbackSuccess = myView.findViewById(R.id.feedback_sent_error);
                        feedbackSuccess.setVisibility(View.VISIBLE);
                        feedbackSuccess.setAnimation(slideDownOut);


                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Animation slideDownOut = AnimationUtils.loadAnimation(feedbackSuccess.getContext(), R.anim.slide_down_feedback_notification_bar);

                                feedbackSuccess.setAnimation(slideDownOut);
                                feedbackSuccess.setVisibility(View.GONE);
                            }
                        }, 2 * 1000);

                    }


                }
            }
        });



    }
}
