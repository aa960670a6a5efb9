/*
 * Shows a list of ranking users in a RecyclerView, with one data-bound row layout per holder. On
 * each bind, the holder receives the user at that position, the adapter's shared atcode and type
 * strings, and the row's own context. The holder creates an ItemViewModel the first time and
 * updates that same view model on later binds.
 */
package com.ralvirix.generica.timeline.ranking;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.generica.databinding.ItemListRankingHistoryBinding;
import com.ralvirix.interactivo_v2.viewModel.ranking.ItemViewModel;
import com.ralvirix.interactivo_v2.viewModel.ranking.RankingModel;

import java.util.ArrayList;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder>{
    /**
     * The list is kept by reference as passed to the constructor, and onBindViewHolder and
     * getItemCount read it directly.
     */
    ArrayList<RankingModel.User> users;
    String atcode;
    String type;

    public RankingAdapter(ArrayList<RankingModel.User> users, String atcode, String type ){
        this.users = users;
        this.atcode = atcode;
        this.type = type;
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemListRankingHistoryBinding binding =
                DataBindingUtil.inflate(layoutInflater, R.layout.item_list_ranking_history, parent, false);

        return new RankingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RankingViewHolder holder, int position) {
        // The context comes from the row's root view because the adapter stores no context of its
        // own.
        holder.bindRepository(users.get(position),atcode,type,holder.binding.getRoot().getContext());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class RankingViewHolder extends RecyclerView.ViewHolder {
        ItemListRankingHistoryBinding binding;
        public RankingViewHolder(ItemListRankingHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindRepository(RankingModel.User user, String atcode, String type, Context context) {
            // A recycled holder already has a view model, so setModel refreshes it in place and no
            // new ItemViewModel is allocated on each scroll.
            if (binding.getViewModel() == null) {
                binding.setViewModel(new ItemViewModel(user,context,atcode,type));
            } else {
                binding.getViewModel().setModel(user,context,atcode,type);
            }
        }
    }
}
