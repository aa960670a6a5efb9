/*
 * Shows the two teams of a Match, each with its name, score and logo, taken from the serialized
 * match in the fragment arguments. onCreateView inflates the layout, reads the match and fills the
 * views through loadScore. refresh swaps in a new match and fills the same views again.
 */
package com.ralvirix.generica.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvirix.generica.R;
import com.ralvirix.generica.matches.model.Match;

public class ContextFragmet extends Fragment {

    Match mMatch;
    private View mView;

    public static ContextFragmet getInstance(Match match){
        ContextFragmet contextFragmet = new ContextFragmet();
        Bundle arg = new Bundle();
        arg.putSerializable("match", match);
        contextFragmet.setArguments(arg);
        return  contextFragmet;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_context, container, false);

        mMatch  = (Match)getArguments().getSerializable("match");

        loadScore();

        return mView;
    }

    /**
     * Needs mView, so it works only after onCreateView; the views are looked up again on every
     * call.
     */
    private void loadScore() {
        TextView mTxt1 = (TextView) mView.findViewById(R.id.tvTeam1);
        TextView mTxt2 = (TextView) mView.findViewById(R.id.tvTeam2);
        TextView mScore1 = (TextView) mView.findViewById(R.id.tvScore1);
        TextView mScore2 = (TextView) mView.findViewById(R.id.tvScore2);
        ImageView mImgV1 = (ImageView) mView.findViewById(R.id.ivTeam1);
        ImageView mImgV2 = (ImageView) mView.findViewById(R.id.ivTeam2);

        mTxt1.setText(mMatch.data.team1.name);
        // Appending "" turns the score into a String, so the CharSequence form of setText is used.
        mScore1.setText(mMatch.data.team1.score + "");
        // Glide shows the placeholder while the logo loads and also when loading fails.
        Glide.with(getContext()).load((mMatch.data.team1.logo)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(mImgV1);

        mTxt2.setText(mMatch.data.team2.name);
        mScore2.setText(mMatch.data.team2.score + "");
        Glide.with(getContext()).load((mMatch.data.team2.logo)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(mImgV2);
    }

    /**
     * Replaces the match and redraws at once; it must not be called before onCreateView has set
     * mView.
     */
    public void refresh(Match match) {
        mMatch = match;
        loadScore();
    }
}
