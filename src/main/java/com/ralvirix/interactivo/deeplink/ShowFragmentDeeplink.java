/*
 * Shows one card by storing a JSONObject as a string in the fragment arguments and turning it back
 * into a CardDestacado with Gson when the view is created. The card is wrapped in a
 * DeeplinkViewModel bound to the inflated layout. The listener set through setListener is handed
 * to the view model inside onCreateView, so it must be set before that call to receive taps.
 */
package com.ralvirix.interactivo.deeplink;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.databinding.FragmentShowDeeplinkBinding;
import com.ralvirix.interactivo.deeplink.model.CardDestacado;

import org.json.JSONObject;

public class ShowFragmentDeeplink extends BaseFragment {

    private static final String ARG_SECTION = "arg";
    FragmentShowDeeplinkBinding binding;
    DeeplinkViewModel viewModel;
    DeeplinkViewModel.DataListener callToActionListener;

    public static ShowFragmentDeeplink newInstance(JSONObject element) {
        ShowFragmentDeeplink fragment = new ShowFragmentDeeplink();
        Bundle args = new Bundle(1);
        // Kept as a JSON string so the card survives fragment recreation through the Bundle.
        String arg = element.toString();
        args.putString(ARG_SECTION, arg);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentShowDeeplinkBinding.inflate(inflater, container, false);
        String argument = getArguments().getString(ARG_SECTION);
        Gson gson = new Gson();
        CardDestacado card = gson.fromJson(argument, CardDestacado.class);
        viewModel = new DeeplinkViewModel(card);

        // Binding happens before setData; the observable fields push the values stored later to
        // the layout.
        binding.setViewModel(viewModel);
        viewModel.setData();

        // A null listener here makes the view model ignore taps.
        viewModel.setDataListener(callToActionListener);
        return binding.getRoot();
    }

    public void setListener(DeeplinkViewModel.DataListener listener) {
        this.callToActionListener = listener;
    }

    @Override
    public String getFragmentPageName() {
        return "show_fragment_deeplink";
    }
}
