package com.ralvirix.interactivo.textmessage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.R;

/**
 * Use the {@link ShowTextFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShowTextFragment extends BaseFragment {

    private View myView;
    protected TextView shTextCommand;

    ShText mSocketCommandShText;
    /**
     * Required empty public constructor
     */
    public ShowTextFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while inflating or reading the arguments shows the error layout instead,
        // so a bad or missing "args" value cannot crash the screen.
        try {
            // Inflate the layout for this fragment
            myView = inflater.inflate(R.layout.fragment_show_text, container, false);
            findAndInitViews(myView);
            return myView;
        }catch (Exception ex){
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowTextFragment", ex);
            return myView;
        }
    }

    protected void findAndInitViews(View view) {
        // The "args" key must match the one newInstance writes.
        String extras = getArguments().getString("args");
        //try to get the text extracting it from a json
        String message = extras;
        Gson gson = new GsonBuilder()
                .create();
        // Input that isn't a JSON object makes Gson throw, so message keeps the raw string and is
        // shown as is.
        try {
            mSocketCommandShText = gson.fromJson(extras, ShText.class);
            message = mSocketCommandShText.text;
        }catch (Exception ex){
            Log.d("socket","text without json format");
        }
        shTextCommand = (TextView) view.findViewById(R.id.sh_text_recieved);
        shTextCommand.setText(message);
    }

    /**
     * refresh the fragment by reading the arguments given
     * when using the newinstance again
     */
    @Override
    public void refreshFragment(){
        // Only re-reads the arguments into the existing view; the text is updated before the base
        // refresh runs.
        findAndInitViews(myView);
        super.refreshFragment();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment ShowTextFragment.
     */
    public static ShowTextFragment newInstance(String extras) {
        // Stores extras under "args", the key findAndInitViews reads back.
        ShowTextFragment fragment = new ShowTextFragment();
        Bundle args = new Bundle();
        args.putString("args", extras);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentPageName() {
        return "";
    }
}
