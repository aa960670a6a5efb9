/*
 * Shows an event's agenda as a scrollable list with a day picker. Callers create the fragment with
 * newInstance, passing an atcode and optionally a list built by factoryAgenda. findAndInitView
 * runs from onActivityCreated, after onCreateView has inflated view: it reads those arguments,
 * tints the background from the atcode's header color, wires the spinner to scroll to day headers
 * and attaches an AgendaAdapter. Row taps open DetalleAgendaActivity with the tapped item, and
 * speaker taps are relayed to the host's IPeopleSelectedListener.
 */
package com.ralvirix.agenda.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ralvirix.agenda.DetalleAgendaActivity;
import com.ralvirix.agenda.R;
import com.ralvirix.agenda.adapter.AgendaAdapter;
import com.ralvirix.agenda.model.Agenda;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.peoples.TransitionHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class AgendaFragment extends Fragment {

    /**
     * Set by the host through setSelectedPeopleListener. Speaker taps call it without a null
     * check, so it must be set before the list is shown.
     */
    private IPeopleSelectedListener mPeopleListener;
    View view;
    AgendaAdapter adapter;
    String mAtcode;
    ArrayList<Agenda> mLstAgenda;

    public static AgendaFragment newInstance(String atcode){
        AgendaFragment fragment = new AgendaFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works like the one-argument form but also stores the rows to show, which travel in the
     * arguments Bundle under "agenda".
     */
    public static AgendaFragment newInstance(String atcode,ArrayList<Agenda> lstAgenda){
        AgendaFragment fragment = new AgendaFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putSerializable("agenda", lstAgenda);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agenda, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because it needs both getActivity() and the view inflated in onCreateView.
        findAndInitView();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private void findAndInitView(){
        // Expects the arguments written by newInstance.
        mAtcode = getArguments().getString("atcode");

        //Get attcode colors
        Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcode, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                // The header color may arrive with or without '#'. Only 6-digit colors are used,
                // with alpha A0 (160/255, about 63% opaque) added, e.g. "#1A2B3C" becomes
                // "#A01A2B3C". Any other value leaves the background unchanged.
                String header_color = atcode.style.header_color;
                if(header_color.startsWith("#")){
                    header_color = header_color.substring(1);
                }
                if(header_color.matches("[0-9a-fA-F]{6}")){
                    header_color = "#A0"+header_color;
                    Log.d("styling",header_color);
                    view.findViewById(R.id.agenda_background).setBackgroundColor(Color.parseColor(header_color));
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                // A failed lookup is only logged, and the layout's own background is kept.
                Log.d("styling","error de atcode");
            }
        });

        // Without an "agenda" argument, as with the one-argument newInstance, an empty list is
        // used instead of null, so the spinner and the adapter can iterate it.
        mLstAgenda = (ArrayList<Agenda>)getArguments().getSerializable("agenda");
        if(mLstAgenda == null){
            mLstAgenda = new ArrayList<Agenda>();
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.contextsList);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        //Inicializar buscador
        initSppiner(mLstAgenda,llm);

        // The adapter, the spinner and the click handlers share mLstAgenda, so a position means
        // the same row everywhere.
        adapter = new AgendaAdapter(getActivity(),mAtcode,mLstAgenda);
        adapter.setClickListener(new AgendaAdapter.IRecyclerClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("onClick",""+position);
                openDetail(mLstAgenda.get(position));
            }
        });

        adapter.setClickListenerView(new AgendaAdapter.IRecyclerClickListenerView() {
            @Override
            public void onClick(int position,int viewId) {
                Log.d("onClick",""+position);
                openDetail(mLstAgenda.get(position));
            }
        });

        // Relays the adapter's speaker events to the host listener, mapping the two-argument call
        // to onClickPeople.
        adapter.setSelectedPeopleListener(new AgendaAdapter.IPeopleSelectedListener() {
            @Override
            public void onSelected(Atcode.People people) {
                Log.d("EsOrador",people._id+" - OK");
                mPeopleListener.onSelected(people);
            }

            @Override
            public void onSelected(Atcode.People people, ImageView view) {
                mPeopleListener.onClickPeople(people,view);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * The item and the atcode go to the detail screen as extras. On Lollipop and later the
     * activity starts with a scene transition built by TransitionHelper; earlier versions start it
     * plainly.
     */
    private void openDetail(Agenda agenda){
        Intent intent = new Intent(getActivity(), DetalleAgendaActivity.class);
        intent.putExtra("AGENDA",agenda);
        intent.putExtra("ATCODE",mAtcode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Check Transition information
            Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(getActivity(), true);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(), pairs);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Spinner entries are the titles of "DAY" rows in list order, so rows [DAY "Mon", AGENDA, DAY
     * "Tue"] give ["Mon", "Tue"].
     */
    private void initSppiner(final ArrayList<Agenda> lstAgenda,
                             LinearLayoutManager layoutManager){
        List<String> daysList = new ArrayList<String>();
        for(Agenda agenda:lstAgenda){
            if(agenda.type.equals("DAY")){
                daysList.add(agenda.title);
            }
        }

        Spinner spSearch = (Spinner)view.findViewById(R.id.spSearchDay);
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, daysList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSearch.setAdapter(dataAdapter);

        final LinearLayoutManager lManager = layoutManager;

        spSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("onItemSelect",""+position);
                // i counts every row, not only days, so it equals the adapter position. Each DAY
                // row whose title matches the picked entry scrolls that index to the top; with
                // duplicate titles, the last match makes the final call. In the example above,
                // picking "Tue" scrolls to index 2.
                int i = 0;
                for(Agenda _agenda:lstAgenda){
                    if(_agenda.type.equals("DAY")) {
                        String item = dataAdapter.getItem(position);
                        if (_agenda.title.equals(item)) {
                            lManager.scrollToPositionWithOffset(i, 0);
                        }
                    }
                    i++;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Flattens the server agenda into display rows: for each day in order, one "DAY" row followed
     * by that day's activities in their original order. An activity matches a day when its day
     * string equals the day id as text, so id 3 matches "3"; an activity that matches no day id
     * produces no row.
     */
    public static ArrayList<Agenda> factoryAgenda(Atcode.Agenda agenda){

        ArrayList<Agenda> listAgenda = new ArrayList<Agenda>();

        for(Atcode.EventDay day:agenda.days){
            Agenda objAgenda = new Agenda();
            objAgenda.type = "DAY";
            objAgenda.day = day.id + "";
            objAgenda.title = day.name;
            listAgenda.add(objAgenda);

            for(Atcode.EventeActivitie actividad:agenda.activities){
                if(actividad.day.equals(objAgenda.day)){
                    Agenda actividadObj = new Agenda();
                    actividadObj.type = "AGENDA";
                    actividadObj.title = actividad.title;
                    actividadObj.time = actividad.time;
                    actividadObj._abstract = actividad._abstract;
                    actividadObj.dayTitle = day.name;
                    // Speaker ids are copied into a fresh list, and a null list becomes empty, so
                    // the adapter's emptiness check covers both cases.
                    actividadObj.personids = new ArrayList<String>();
                    if(actividad.personids!=null) {
                        for (String person : actividad.personids){
                            actividadObj.personids.add(person);
                        }
                    }

                    // The first track whose id, as text, equals the activity's track supplies the
                    // id, color and title; with no match these fields are not set here.
                    for(Atcode.EventTrack track:agenda.tracks){
                        if(actividad.track.equals(track.id+"")){
                            actividadObj.trackId = actividad.track;
                            actividadObj.trackColor = track.color;
                            actividadObj.trackTitle = track.title;
                            break;
                        }
                    }

                    listAgenda.add(actividadObj);
                }
            }
        }
        return listAgenda;
    }


    /**
     * Host-side contract: onSelected for a plain selection, and onClickPeople for a speaker photo
     * tap along with its ImageView.
     */
    public static interface IPeopleSelectedListener {
        public void onSelected(Atcode.People people);
        public void onClickPeople(Atcode.People people, ImageView imageView);
    }

    public void setSelectedPeopleListener(IPeopleSelectedListener listener){
        this.mPeopleListener = listener;
    }

}
