package com.ralvirix.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.team.models.Encuesta;
import com.ralvirix.team.models.EncuestaOpcion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import retrofit.RetrofitError;

/**
 * Loads the teams for the atcode named in the intent. It shows either a tap-to-pick list or a
 * multi-question form, and returns the pick through setResult.
 */
public class TeamSelectorActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    public static final String ATCODE_NAME_EXTRA = "atcodeName";
    public static final String TEAMS_EXTRA = "teams";

    /**
     * Uses the same key string as TEAMS_EXTRA. The result holds an ArrayList<String>: the picked
     * team's id in simple mode, the option ids in multiple-choice mode.
     */
    public static final String TEAM_RESULT_EXTRA = "teams";
    public static final int RC_SELECT_TEAM = 123;


    public Metadata.User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selector);

        initViews();
    }

    /**
     * Initialize the contents of the Activity's standard options menu.  You
     * should place your menu items in to <var>menu</var>.
     *
     * <p>This is only called once, the first time the options menu is
     * displayed.  To update the menu every time it is displayed, see
     * {@link #onPrepareOptionsMenu}.

     *
     * @param menu The options menu in which you place your items.
     *
     * @return You must return true for the menu to be displayed;
     * if you return false it will not be shown.
     *
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_team_selector, menu);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     * <p/>
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void initViews() {

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager

        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        final String atcodeNameExtra = getIntent().getStringExtra(ATCODE_NAME_EXTRA);

        Iamat.getInstance(this).getAtcodeInfo(this, atcodeNameExtra, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode result) {
                // With no current event or no teams, no adapter is set and the list stays empty.
                if (result.current_event != null && !result.current_event.equals("")) {
                    ArrayList<Atcode.TeamItem> teams = new ArrayList<>(Arrays.asList(result.teams));
                    if (teams != null && !teams.isEmpty()) {
                        Atcode.TeamItem firstTeam = teams.get(0);

                        findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);

                        // The mode is decided from the first team only. If its metadata has
                        // "question", every team is treated as a question option.
                        if(firstTeam.metadata != null) {
                            if(firstTeam.metadata.get("question") != null) {
                                // The generic title is hidden because each card shows its own
                                // question.
                                findViewById(R.id.tvTitle).setVisibility(View.GONE);
                                initViewsMultipleChoice(teams);
                            } else {
                                initViesSimpleChoice(teams);
                            }

                        } else {
                            initViesSimpleChoice(teams);
                        }
                    }
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                Log.e("onCreate", "getAtcodeInfo", error);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    private void initViesSimpleChoice(final ArrayList<Atcode.TeamItem> teams) {
        mAdapter = new TeamSelectorAdapter(TeamSelectorActivity.this, teams);

        ((TeamSelectorAdapter) mAdapter).setOnTeamSelectedListener(new TeamSelectorAdapter.OnTeamSelectedListener() {
            @Override
            public void OnTeamSelected(Atcode.TeamItem teamItem) {
                // Returns the tapped team's id and closes at once, with no confirmation step.
                Intent result = new Intent();
                result.putExtra(TEAM_RESULT_EXTRA, new ArrayList<>(Arrays.asList(teamItem._id)));
                setResult(RESULT_OK, result);
                finish();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    protected void initViewsMultipleChoice(final ArrayList<Atcode.TeamItem> teams) {
        ArrayList<Encuesta> encuesta = parseEncuesta(teams);

        final TeamMultipleChoiceAdapter adapter = new TeamMultipleChoiceAdapter(TeamSelectorActivity.this, encuesta);

        adapter.setOnTeamSelected(new TeamMultipleChoiceAdapter.OnTeamSelected() {
            @Override
            public void OnTeamSelected(String selectedTeam) {
                // The finish button appears after the first pick and is never hidden again.
                findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
            }
        });

        mRecyclerView.setAdapter(adapter);

        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds one id per answered question; unanswered questions add nothing. The order
                // follows the HashMap's iteration order, not the question order.
                Collection<String> listSelected = adapter.getSelectedItem().values();
                ArrayList<String> all = new ArrayList<String>();
                all.addAll(listSelected);

                Intent result = new Intent();
                result.putExtra(TEAM_RESULT_EXTRA, all);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * Groups teams by their "question" text, keeping the order in which questions and options are
     * first seen. For example, teams A(q1), B(q2), C(q1) become [q1: A, C] and [q2: B]. Every team
     * must have metadata with "question", or this loop throws.
     */
    private ArrayList<Encuesta> parseEncuesta(final ArrayList<Atcode.TeamItem> teams) {
        ArrayList<Encuesta> encuestaList = new ArrayList<Encuesta>();

        for(Atcode.TeamItem item : teams) {
            String question = item.metadata.get("question").getAsString();
            EncuestaOpcion opcion = new EncuestaOpcion();
            opcion._id = item._id;
            opcion.name = item.name;

            // The first team always starts a new group; later teams join a matching group or start
            // one.
            if (!encuestaList.isEmpty()) {
                Encuesta encuesta = null;
                for (Encuesta temp : encuestaList) {
                    if (temp.pregunta.equals(question)) {
                        encuesta = temp;
                        break;
                    }
                }

                if (encuesta == null) {
                    encuesta = new Encuesta();
                    encuesta.pregunta = question;
                    encuesta.opciones = new ArrayList<EncuestaOpcion>();
                    encuesta.opciones.add(opcion);

                    encuestaList.add(encuesta);
                } else {
                    encuesta.opciones.add(opcion);
                }
            } else {
                Encuesta encuesta = new Encuesta();
                encuesta.pregunta = question;
                encuesta.opciones = new ArrayList<EncuestaOpcion>();
                encuesta.opciones.add(opcion);

                encuestaList.add(encuesta);
            }
        }

        return encuestaList;
    }
}
