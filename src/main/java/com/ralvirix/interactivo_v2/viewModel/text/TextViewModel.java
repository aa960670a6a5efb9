/*
 * Binds the text of a text history item to the layout, after handing the item, its user, the
 * context and atcode to the base class. setModel lets a recycled view model take a new item by
 * updating the same observable instead of creating a new one, so existing bindings keep observing
 * it.
 */
package com.ralvirix.interactivo_v2.viewModel.text;

import android.content.Context;
import android.databinding.ObservableField;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class TextViewModel extends BaseHistoryViewModel {

    HistoryItem<TextModel> historyItem;
    public ObservableField<String> text;

    public TextViewModel(HistoryItem<TextModel> historyItem, Context context, String atcode) {
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;
        text = new ObservableField<>(historyItem.data.text);
    }

    public void setModel(HistoryItem<TextModel> historyItem, Context context, String atcode){
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;
        text.set(this.historyItem.data.text);
    }

}
