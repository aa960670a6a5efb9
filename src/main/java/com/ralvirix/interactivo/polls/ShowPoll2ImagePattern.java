/*
 * Shows a poll whose answer is picked by tapping a point on one question image, then confirmed or
 * cancelled in a panel before the vote is sent. On resume the views are bound and a
 * PollImagePatternHelper is built to download the answer images; until it reports success, taps
 * only show a wait message. A tap's view-local coordinates and the image view's size go to the
 * helper, whose callback stores the answer and its index, opens the confirm panel and swaps in
 * that answer's image. Confirming sends the stored index through vote when canVoteSocket allows
 * it, or an SMS vote when only isOpen holds.
 */
package com.ralvirix.interactivo.polls;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;
import com.ralvirix.interactivo.utilities.PollImagePatternHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.parceler.Parcels;

public class ShowPoll2ImagePattern extends ShowPoll2Fragment {

    Context mContext;

    /**
     * Confirm panel; hidden on every findAndInitViews call and shown only once a tap has been
     * mapped to an answer.
     */
    RelativeLayout mAccepSelectionRL;
    Button mSelectionOK;
    Button mSelectionCancel;
    TextView mSelectedText;
    /**
     * Answer picked by the last mapped tap; the OK handler reads its image and SMS fields, and
     * onAnswerCalculated sets it before the panel becomes visible.
     */
    PollAnswer mAnswer;
    View loading;

    /**
     * Rebuilt on each resume by loadImagesAnswers; taps are mapped through whichever instance was
     * created last.
     */
    PollImagePatternHelper mPollImagePatternHelper;
    /**
     * Set only by the helper's success callback and cleared at the start of each reload; a failed
     * load leaves it false, so every later tap just shows the wait toast until the next resume
     * reloads.
     */
    boolean mImagesLoaded = false;

    // index of selected answer
    int selectAnswer = -1;

    public ShowPoll2ImagePattern() {
        super();
    }

    /**
     * The poll travels in the arguments bundle under "poll2"; event and atcode are set straight on
     * the inherited fields and are not part of the bundle.
     */
    public ShowPoll2ImagePattern(Poll2 poll2, String event, String atcode) {
        Bundle args = new Bundle();
        args.putParcelable("poll2", Parcels.wrap(poll2));
        setArguments(args);
        mEvent = event;
        mAtcode = atcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Unlike the other poll fragments, findAndInitViews is not called here; onResume binds the
        // confirm panel, loading view and buttons, so the touch handler below relies on onResume
        // having run.
        try {
            onInitGSON();

            if (mSMSPoll) {
                myView = inflater.inflate(R.layout.fragment_show_poll2_image_pattern, container, false);
            } else {
                myView = inflater.inflate(R.layout.fragment_show_poll2_image_pattern, container, false);
            }

            final ImageView pollQuestionImage = (ImageView) myView.findViewById(R.id.pollImageQuestion);
            // Registering a click listener makes the image clickable, so its own touch handling
            // accepts ACTION_DOWN and the later ACTION_UP still reaches the touch listener; the
            // click itself only logs the view's screen position.
            pollQuestionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int[] coord = new int[2];
                    view.getLocationOnScreen(coord);
                    Log.d("imagePattern", "onClick: " + coord[0] + " " + coord[1]);
                }
            });
            pollQuestionImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only the finger-up event picks an answer, so a press, drag or hold yields at
                    // most one lookup, at the release point.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Log.d("imagePattern", "onTouch: " + motionEvent.getX() + " " + motionEvent.getY());

                        if (canVoteSocket()) {

                            if (!mImagesLoaded) {
                                Toast.makeText(getActivity(), "Por favor espere. Cargando ...", Toast.LENGTH_LONG).show();
                                return false;
                            }

                            // getX and getY are relative to the image view, and the view's current
                            // width and height are passed with them; the result comes back through
                            // the callback rather than as a return value.
                            mPollImagePatternHelper.getAnswerSelected(motionEvent.getX(), motionEvent.getY(), pollQuestionImage.getWidth(), pollQuestionImage.getHeight(), new PollImagePatternHelper.CalculateAnswer() {
                                @Override
                                public void onAnswerCalculated(PollAnswer pollAnswer, int index, Bitmap answerImage) {

                                    // Stores the answer for the OK handler, opens the confirm
                                    // panel with its text and shows its image; the index kept in
                                    // selectAnswer is what vote later sends.
                                    mAnswer = pollAnswer;
                                    mAccepSelectionRL.setVisibility(View.VISIBLE);
                                    mSelectedText.setText(pollAnswer.text);

                                    putAnsweredImage(pollQuestionImage);

                                    selectAnswer = index;
                                }

                                @Override
                                public void onAnswerFailed() {
                                    // no answer could be detected at the touched point
                                }
                            });
                        }
                    }

                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling, including the click listener, still runs.
                    return false;
                }
            });

        } catch (Exception ex) {
            // Any exception during setup, including from onInitGSON, swaps in the error layout;
            // onResume detects that layout by the missing acceptSelection view and skips binding.
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowPollOptionsMainFragment", ex);
        }

        return myView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void findAndInitViews(final View v) {
        super.findAndInitViews(v);

        // Hidden here so each rebind, including the one Cancel triggers, starts with no pending
        // selection shown.
        mAccepSelectionRL = (RelativeLayout) v.findViewById(R.id.acceptSelection);
        mAccepSelectionRL.setVisibility(View.GONE);
        mSelectionOK = (Button) v.findViewById(R.id.selectionOK);
        mSelectionCancel = (Button) v.findViewById(R.id.selectionCancel);
        mSelectedText = (TextView) v.findViewById(R.id.pollSelection);
        loading = v.findViewById(R.id.loading);

        // buttons OK, Cancel
        mSelectionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding hides the confirm panel and reattaches these listeners; mAnswer and
                // selectAnswer keep their last values until the next mapped tap overwrites them.
                findAndInitViews(v);
            }
        });
        mSelectionOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // update image on ImageView
                Atcode.Base atcodeBase = mAnswer.image;
                // Same image swap as putAnsweredImage, but the target ImageView is looked up from
                // v when the download completes; an answer with no image or no formats skips the
                // download.
                if (atcodeBase != null) {
                    if (atcodeBase.formats != null && atcodeBase.formats.length > 0) {
                        final String url = atcodeBase.getURL("small");

                        ImageHelper.getImage(mActivity, url,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);

                                        ImageView imageView = (ImageView) v.findViewById(R.id.pollImageQuestion);
                                        imageView.setImageBitmap(loadedImage);
                                        imageView.setVisibility(View.VISIBLE);

                                    }
                                });
                        Log.d("poll2.image", "loading image " + url);
                    }
                }

                // The panel closes before either voting path runs, so confirming again needs a new
                // tap on the image.
                mAccepSelectionRL.setVisibility(View.GONE);


                // Socket voting takes precedence; the SMS path is tried only when canVoteSocket is
                // false and isOpen is true.
                if (canVoteSocket()) {

                    // vote receives selectAnswer, the index the helper reported together with the
                    // current mAnswer, and the status text then shows Enviando...
                    View viewStatus = myView.findViewById(
                            R.id.poll2_status);
                    TextView textStatus = (TextView) myView.findViewById(
                            R.id.poll2_status_text);

                    // send vote received
                    vote(selectAnswer);

                    v.setEnabled(false);
                    viewStatus.setVisibility(View.VISIBLE);
                    textStatus.setVisibility(View.VISIBLE);
                    textStatus.setText("Enviando...");

                } else if (isOpen()) {
                    // An SMS is sent only when both smsTo and smsMessage are non-null and
                    // non-empty; otherwise the confirm does nothing further and gives no feedback.
                    if (mAnswer.smsTo != null && mAnswer.smsMessage != null && !mAnswer.smsTo.isEmpty() && !mAnswer.smsMessage.isEmpty()) {
                        voteSMS(mAnswer);
                    }
                }
            }
        });
    }

    /**
     * Downloads the "small" format of the chosen answer's image and, once loading completes, puts
     * it into the question ImageView passed in, replacing the pattern image; nothing happens when
     * the answer has no image or no formats.
     */
    private void putAnsweredImage(final ImageView pollQuestionImage) {
        // update image on image view (no image answer then nothing to set)
        Atcode.Base atcodeBase = mAnswer.image;
        if (atcodeBase != null) {
            if (atcodeBase.formats != null && atcodeBase.formats.length > 0) {
                final String url = atcodeBase.getURL("small");

                ImageHelper.getImage(mActivity, url,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                                pollQuestionImage.setImageBitmap(loadedImage);
                                pollQuestionImage.setVisibility(View.VISIBLE);

                            }
                        });
                Log.d("poll2.image", "loading image " + url);
            }
        }
    }

    /**
     * Restores an earlier choice: finds the first answer flagged selected and loads its "small"
     * image into the question view. The loop stops at that first selected answer even if it has no
     * image, and does nothing when answers is null or none is selected. Its only caller is the
     * helper's success callback.
     */
    private void selectImageAnswere() {
        PollAnswer[] answers = mPoll2.answers;
        if (answers != null) {
            Log.d("poll2." + mQuestionId, "evento " + mEvent);

            PollAnswer answer = null;
            for (int i = 0; i < answers.length; ++i) {
                if (answers[i].selected) {
                    answer = answers[i];

                    Atcode.Base atcodeBase = answer.image;
                    if (atcodeBase != null) {
                        if (atcodeBase.formats != null && atcodeBase.formats.length > 0) {
                            final String url = atcodeBase.getURL("small");
                            ImageHelper.getImage(mActivity, url,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                            ImageView imageView = (ImageView) myView.findViewById(R.id.pollImageQuestion);
                                            imageView.setImageBitmap(loadedImage);
                                            imageView.setVisibility(View.VISIBLE);
                                        }
                                    });
                            Log.d("poll2.image", "loading image " + url);
                        }
                    }

                    break;
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unless the error layout is shown, views are rebound and images reloaded on every
        // resume. The loading indicator stays visible until the helper reports back.
        if (myView == null || myView.findViewById(R.id.acceptSelection) == null) {
            return;
        }
        Log.d("ImagePattern", "onResume: " + mPoll2.id);
        // Must run before loadImagesAnswers, because both loading callbacks hide the loading field
        // that this call binds.
        findAndInitViews(myView);

        loading.setVisibility(View.VISIBLE);
        loadImagesAnswers(myView);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ImagePattern", "onPause: " + mPoll2.id);
    }

    /**
     * Replaces any previous helper with one for the current poll and clears mImagesLoaded first,
     * so taps during the new download get the wait toast instead of being mapped. On success the
     * flag is set and any earlier selection is restored; on error only the indicator is hidden.
     */
    private void loadImagesAnswers(View v) {

        // we will setup all the data
        mImagesLoaded = false;
        mPollImagePatternHelper = new PollImagePatternHelper(getActivity(), mPoll2);
        // and start to download all image answers
        mPollImagePatternHelper.loadImages(new PollImagePatternHelper.FinishedLoading() {
            @Override
            public void onFinishLoadingOk() {
                Log.d("ImagePattern", "LoadOK: " + mPoll2.id);
                loading.setVisibility(View.GONE);
                mImagesLoaded = true;
                selectImageAnswere();
            }

            @Override
            public void onFinishLoadingError() {
                Log.d("ImagePattern", "LoadFailure: " + mPoll2.id);
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
