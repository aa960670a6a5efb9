/*
 * Shows a scrollable list of news items fetched from the URL passed in the fragment arguments. On
 * every resume it shows a progress bar and calls NoticiasController.getFeed. On success the
 * "items" array is turned into NewsFeed objects with Gson, and a new RecyclerView adapter is built
 * whose clicks open NoticiasDetalleActivity with the tapped item. The view and progress bar stored
 * in onCreateView are shared with the response callbacks, so those callbacks depend on
 * onCreateView having run first.
 */
package com.ralvirix.generica.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.generica.NoticiasDetalleActivity;
import com.ralvirix.generica.R;
import com.ralvirix.generica.adapter.NoticiaAdapter;
import com.ralvirix.generica.controller.NoticiasController;
import com.ralvirix.generica.model.NewsFeed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFeedFragment extends Fragment {

    /**
     * Set by showWaitDialog and read by dismissWaitDialog; it stays null until a dialog has been
     * shown, which is why dismissal checks it.
     */
    private ProgressDialog dialog;
    private ProgressBar progressBar;

    public void showWaitDialog(String msg) {

        try {
            // ProgressDialog.show needs the host activity; any exception here is logged and not
            // rethrown, so the caller continues without a dialog.
            this.dialog = ProgressDialog.show(getActivity(), "", msg);
            // Not cancelable, so back cannot close it; it stays until dismissWaitDialog runs.
            this.dialog.setCancelable(false);

            Log.d("dialog", "show wait dialog");
        } catch (Exception e) {
            Log.e("ProgressDialog", "showWaitDialog", e);
        }
    }

    public void dismissWaitDialog() {
        String message = "mProgressDialog " + (this.dialog != null);
        Log.d("dialog", message);

        try {
            // The error callback calls this even when no dialog was ever shown, so a null dialog
            // must be a no-op.
            if (this.dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("ProgressDialog", "dismissWaitDialog", e);
        }
    }


    /**
     * The URL is stored under "staticUrl", the same key findAndInitView reads back, so the
     * fragment still has it after the system recreates it from its arguments.
     */
    public static NewsFeedFragment newInstance(String staticUrl) {

        NewsFeedFragment fragment = new NewsFeedFragment();
        Bundle args = new Bundle();
        args.putString("staticUrl", staticUrl);
        fragment.setArguments(args);

        return fragment;
    }

    View view;
    NoticiaAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view  = inflater.inflate(R.layout.fragment_news_feed, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        return view;
    }

    @Override
    public void onResume(){
        // The feed is fetched again on each resume, so coming back from the detail screen reloads
        // the list and replaces the adapter.
        findAndInitView();
        super.onResume();
    }

    private void findAndInitView() {
        // Falls back to an empty string when no URL argument was given.
        String url = getArguments().getString("staticUrl", "");
        progressBar.setVisibility(View.VISIBLE);

        NoticiasController.getFeed(getActivity(), url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optJSONArray returns null when "items" is missing or not an array;
                        // parseNoticia then yields an empty list and an empty adapter is shown.
                        ArrayList<NewsFeed> noticias = parseNoticia(response.optJSONArray("items"));
                        loadNoticias(noticias);
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissWaitDialog();
                        // On error only the progress bar is hidden; the placeholder and list keep
                        // whatever visibility they already had.
                        progressBar.setVisibility(View.GONE);

                    }
                });
    }

    private ArrayList<NewsFeed> parseNoticia(JSONArray noticias) {
        ArrayList<NewsFeed> listNoticias = new ArrayList<>();
        if (noticias != null) {
            Gson mGsonReader = new GsonBuilder().create();
            for (int i = 0; i < noticias.length(); i++) {
                // Each element is read back as JSON text and parsed by Gson into a NewsFeed, so an
                // array of 3 objects yields 3 items in the same order.
                listNoticias.add(mGsonReader.fromJson(noticias.optString(i), NewsFeed.class));
            }
        }
        return listNoticias;
    }

    private void loadNoticias(final ArrayList<NewsFeed> noticias) {
        // The response can arrive after the fragment has left its activity; getActivity is then
        // null and the list is left untouched.
        if (getActivity() == null) {
            return;
        }
        RecyclerView myList = (RecyclerView) view.findViewById(R.id.contextsList);
        myList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        myList.setHasFixedSize(true);

        adapter = new NoticiaAdapter(getActivity(), noticias);
        adapter.setClickListener(new NoticiaAdapter.IRecyclerClickListener() {

            @Override
            public void onClick(int position) {

                Log.d("ON_CLICK", String.valueOf(position));
                Intent intent = new Intent(getActivity(), NoticiasDetalleActivity.class);
                // position indexes the same list that was given to the adapter, and the item is
                // passed as a Serializable extra under "NOTICIA".
                intent.putExtra("NOTICIA", (Serializable) noticias.get(position));

                startActivity(intent);
            }
        });

        myList.setAdapter(adapter);
        // The placeholder is swapped for the list only after a successful load.
        view.findViewById(R.id.ivPlaceHolder).setVisibility(View.GONE);
        view.findViewById(R.id.contextsList).setVisibility(View.VISIBLE);
    }


    public String getFragmentPageName() {
        return "NoticiasFragment";
    }
}
