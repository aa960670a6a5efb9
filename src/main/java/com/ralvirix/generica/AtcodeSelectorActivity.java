/*
 * Shows a list of atcodes and returns the chosen one to the caller as a JSON string. The list is
 * stored as a JSON array under the key atcodes, in the preferences file named by the atcode extra
 * of the launching intent. onCreate loads and parses the array into Metadata.Atcodes objects.
 * populateAtcodes then binds them to a RecyclerView through a BannerAdapter, whose click handler
 * sets the result, sends an analytics event and finishes.
 */
package com.ralvirix.generica;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.generica.adapter.BannerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AtcodeSelectorActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate. The click listener also reads it to map a position back to an
     * entry, so it must be the same list the adapter shows.
     */
    ArrayList<Metadata.Atcodes> lstAtcodes;

    public static Intent getCallingIntent(Context ctx) {
        // Generate Intent
        return new Intent(ctx, AtcodeSelectorActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atcode_selector);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The intent must carry an atcode extra, which names the preferences file that holds the
        // list.
        String atcode = getIntent().getExtras().getString("atcode");

        IamatApplication.sendViewFragment("selectAtcode");
        try {
            String atcodesString = Utilities.loadStringFromSharedPrefs(this, atcode, "atcodes");
            // If the stored string is not a JSON array, JSONException is caught and logged, and
            // the screen is left without a list.
            JSONArray atcodes = new JSONArray(atcodesString);
            lstAtcodes = parseAtcodes(atcodes);

            populateAtcodes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity","attach");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private static ArrayList<Metadata.Atcodes> parseAtcodes(JSONArray lstAtcodesStr) {
        ArrayList <Metadata.Atcodes> lst = new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        for (int i = 0; i < lstAtcodesStr.length(); i++) {
            // optString turns each element into text, and Gson parses that text into one entry at
            // a time.
            Metadata.Atcodes atcodes = gson.fromJson(lstAtcodesStr.optString(i), Metadata.Atcodes.class);
            lst.add(atcodes);
        }
        return lst;
    }

    private void populateAtcodes(){
        RecyclerView contextsRecyclerView = (RecyclerView) findViewById(R.id.contextsList);
        contextsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so it can skip some layout passes.
        contextsRecyclerView.setHasFixedSize(true);

        BannerAdapter adapterSocial = new BannerAdapter(this, lstAtcodes);
        adapterSocial.setClickListener(new BannerAdapter.IRecyclerClickListener() {
            @Override
            public void onClick(int position) {
                Intent resultIntent = new Intent();
                Metadata.Atcodes atcodes = lstAtcodes.get(position);
                Gson gson  = new GsonBuilder().create();
                // The selection goes back as JSON under the atcode key, so the caller must parse
                // it back into Metadata.Atcodes with Gson.
                resultIntent.putExtra("atcode", gson.toJson(atcodes));
                setResult(RESULT_OK, resultIntent);
                IamatApplication.sendEvent("multipleAtcode", "selectAtcode", atcodes.atcode);
                finish();
            }
        });

        contextsRecyclerView.setAdapter(adapterSocial);
    }


    private void onAtcodeSelected(Metadata.Atcodes atcodes){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("atcode",atcodes);
        setResult(RESULT_OK,resultIntent);
    }
}
