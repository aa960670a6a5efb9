/*
 * Lists teams as cards, each showing a name and its amount followed by "  Conectados.", and
 * reports a tapped card's team to one optional listener. Every bind sets a new click listener on
 * the card, so a recycled card reports the team now bound to it.
 */
package com.ralvirix.team;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirix.core.models.Atcode;

import java.util.ArrayList;

public class TeamSelectorAdapter extends RecyclerView.Adapter<TeamSelectorAdapter.ViewHolder> {
    private ArrayList<Atcode.TeamItem> mDataset;
    Context mContext;
    OnTeamSelectedListener mOnTeamSelectedListener;
    View mView;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public TextView mAmount;

        public ViewHolder(View v) {
            super(v);
            mName = (TextView) v.findViewById(R.id.name);
            mAmount = (TextView) v.findViewById(R.id.amount);
        }
    }

    public TeamSelectorAdapter(Context context, ArrayList<Atcode.TeamItem> dataset) {
        this.mDataset = dataset;
        this.mContext = context;
    }

    @Override
    public TeamSelectorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                   int i) {
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.team_card, viewGroup, false);
        ViewHolder vh = new ViewHolder(mView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mName.setText(mDataset.get(position).name);
        // The amount is turned into text with String.valueOf; an amount of 12 shows as "12
        // Conectados.".
        holder.mAmount.setText(String.valueOf(mDataset.get(position).amount) + "  Conectados.");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(mOnTeamSelectedListener!=null) {
                    // Passes the TeamItem from the dataset at the position captured when this card
                    // was bound.
                    mOnTeamSelectedListener.OnTeamSelected(mDataset.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Only one listener is kept; a later call replaces the previous one, and null turns reporting
     * off.
     */
    public void setOnTeamSelectedListener(OnTeamSelectedListener listener) {
        this.mOnTeamSelectedListener = listener;
    }

    public interface OnTeamSelectedListener {
        public void OnTeamSelected(Atcode.TeamItem selectedTeam);
    }
}
