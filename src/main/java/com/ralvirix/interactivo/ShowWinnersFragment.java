/*
 * Shows a poll result: the question, the correct answer and, when the arguments list winners, a
 * grid of them. findAndInitViews parses the JSON argument string, builds a WinnersImageGridAdapter
 * from the "winners" value and fills the text views. onCreateView and refreshFragment both call it
 * on the root view.
 */
package com.ralvirix.interactivo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* show fragment_show_winners
* */
public class ShowWinnersFragment extends BaseFragment {

    protected GridView mWinnersGridView;
    protected WinnersImageGridAdapter mImageGridAdapter;
    /**
     * Answer and question texts come from "correct_answer" and "title"; a missing key keeps
     * whatever the field held before, which is null on first setup.
     */
    protected String mRespuesta;
    protected String mPregunta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;

        try {
            rootView = inflater.inflate(R.layout.fragment_show_winners, container, false);
            mView=rootView;
            findAndInitViews(rootView);
        }
        catch(Exception e){
            rootView= inflater.inflate(R.layout.fragment_show_error, container, false);
            mView=rootView;
            Log.e("CreateViewError", "ShowWinnersFragment", e);
        }
        return rootView;
    }

    /**
     * With no "winners" key the adapter is set to null and the grid is hidden. A JSONException is
     * only printed, so the adapter keeps its earlier value and the text views are still filled
     * from the fields.
     */
    protected void findAndInitViews(View rootView){
        String args = getArguments().getString("args");
        Log.d("vivo",args);
        try {
            JSONObject newJsonObject = new JSONObject(args);
            if(newJsonObject.has("title"))
                mPregunta = newJsonObject.getString("title");
            if(newJsonObject.has("correct_answer"))
                mRespuesta = newJsonObject.getString("correct_answer");
            if(newJsonObject.has("winners")){
                // getString returns the winners value as text even when it is a JSON array or
                // object, and the adapter receives that text.
                String winnerString = newJsonObject.getString("winners");
                mImageGridAdapter = new WinnersImageGridAdapter(getActivity(), winnerString);
            }
            else
                mImageGridAdapter = null;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mWinnersGridView=(GridView)rootView.findViewById(R.id.winnersGridView);
        if(mImageGridAdapter!=null) {
            mWinnersGridView.setAdapter(mImageGridAdapter);
            // The grid is only sized and filled when there is an adapter.
            Utilities.setGridViewHeightBasedOnChildren(mWinnersGridView, 4);
        }
        else
            mWinnersGridView.setVisibility(View.GONE);
        TextView pollQuestionTextView = (TextView) rootView.findViewById(R.id.pollQuestion);
        TextView pollAnswerTextView = (TextView) rootView.findViewById(R.id.correctAnswer);
        TextView correctAnswerTextView = (TextView) rootView.findViewById(R.id.correctAnswerValue);
        TextView whoAnsweredTextView = (TextView) rootView.findViewById(R.id.whoAnswer);

        pollQuestionTextView.setText(mPregunta);

        // The label text is fixed in code, while the value beside it comes from the arguments.
        pollAnswerTextView.setText("Respuesta Correcta: ");
        correctAnswerTextView.setText(mRespuesta);
    }

    @Override
    public String getFragmentPageName() {
        return "";
    }

    private View mView;
    @Override
    public void refreshFragment() {
        findAndInitViews(mView);
        super.refreshFragment();
    }

    /**
     * Only "args" is stored, because this fragment reads no atcode.
     */
    public static ShowWinnersFragment newInstance(String args){
        ShowWinnersFragment fragment=new ShowWinnersFragment();
        Bundle bundle=new Bundle();
        bundle.putString("args", args);
        fragment.setArguments(bundle);
        return fragment;
    }

}
