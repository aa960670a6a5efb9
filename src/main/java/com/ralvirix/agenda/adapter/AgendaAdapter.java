/*
 * Binds a flat list of Agenda rows to a RecyclerView. "AGENDA" rows become event cards with a
 * time, a track, a color band, timeline lines and up to three speaker photos; any other row
 * becomes a title-only group header. Each position is its own view type, so onCreateViewHolder
 * picks the layout from the row at that index. Row taps go from ViewHolder's click handler through
 * an inner callback to the adapter's IRecyclerClickListener, and speaker photo taps go to
 * IPeopleSelectedListener. Speaker photos load asynchronously: loadSpeakers fetches atcode info
 * from the server, matches person ids, then asks MediaManager for each photo's source URL.
 */
package com.ralvirix.agenda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.agenda.R;
import com.ralvirix.agenda.model.Agenda;
import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.media.MediaManager;
import com.ralvirix.core.models.Atcode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.ViewHolder>{

    /**
     * Holds one row's views. For group rows only tvTitle is looked up, so every other field stays
     * null and must not be touched for such rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;

        TextView eventoHorario;

        TextView trackName;

        LinearLayout containerOradores;

        LinearLayout eventoDetalle;

        View lineTop;

        View radio;

        View lineBottom;

        TextView masOradores;

        ImageView ivOrador1;

        ImageView ivOrador2;

        ImageView ivOrador3;

        ImageView ivFavorito;

        /**
         * Only set for non-group rows. Group rows keep it null, so taps on them are ignored by
         * onClick.
         */
        private IRecyclerViewHolderClicks mClickListener;

        public ViewHolder(boolean isGroup, View itemView, IRecyclerViewHolderClicks mClickListener) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
            if(!isGroup) {
                eventoHorario = (TextView) itemView.findViewById(R.id.eventoHorario);
                trackName = (TextView) itemView.findViewById(R.id.trackName);
                containerOradores = (LinearLayout) itemView.findViewById(R.id.containerOradores);
                eventoDetalle = (LinearLayout) itemView.findViewById(R.id.eventoDetalle);
                lineTop = itemView.findViewById(R.id.lineTop);
                radio = itemView.findViewById(R.id.radio);
                lineBottom = itemView.findViewById(R.id.lineBottom);
                masOradores = (TextView) itemView.findViewById(R.id.masOradores);
                ivOrador1 = (ImageView) itemView.findViewById(R.id.ivOrador1);
                ivOrador2 = (ImageView) itemView.findViewById(R.id.ivOrador2);
                ivOrador3 = (ImageView) itemView.findViewById(R.id.ivOrador3);
                ivFavorito = (ImageView) itemView.findViewById(R.id.ivFavorito);

                this.mClickListener = mClickListener;
            }
            // The click handler is attached to the whole row for both kinds, and whether a tap is
            // forwarded depends only on mClickListener.
            itemView.setOnClickListener(this);
        }

        public interface IRecyclerViewHolderClicks {
            public void onClick(int pos);
        }

        @Override
        public void onClick(View view) {

            if (mClickListener != null) {
                // getPosition gives the row's position at tap time, and the adapter passes it on
                // unchanged as an index into its list.
                mClickListener.onClick(getPosition());
            }
        }
    }

    /**
     * Receives row taps by position; while it is null, taps are dropped.
     */
    private IRecyclerClickListener mClickListener;

    private IRecyclerClickListenerView mClickListenerView;

    /**
     * Must be set before any speaker photo is tapped, because the photo click handlers call it
     * without a null check.
     */
    private IPeopleSelectedListener mPeopleListener;
    private Context mContext;

    private ArrayList<Agenda> mAgenda;

    /**
     * The atcode id used both for the server lookup and for the MediaManager requests in
     * loadSpeakers.
     */
    public String mAtcode;

    /**
     * The list is kept by reference, so the caller's later changes to it are seen here, and its
     * indexes are the positions used throughout the adapter.
     */
    public AgendaAdapter(Context context, String atcode, ArrayList<Agenda> lst) {
        mContext = context;
        mAgenda = lst;
        mAtcode = atcode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        boolean isGroup = false;
        View v = null;
        // viewType equals the position (see getItemViewType), so it indexes mAgenda directly.
        // "AGENDA" rows get the event layout and any other type, such as "DAY", gets the group
        // layout.
        if(mAgenda.get(viewType).type.equals("AGENDA")){
            v =
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_agenda, viewGroup, false);
        }else{
            v =
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_agenda_group, viewGroup, false);
            isGroup = true;
        }

        Log.d("viewType",""+viewType);

        // The inner callback reads mClickListener at tap time, so a listener set after the holders
        // were created still receives taps.
        return new ViewHolder(isGroup,v, new ViewHolder.IRecyclerViewHolderClicks() {
            @Override
            public void onClick(int pos) {
                Log.d("ON_CLICK",""+pos);
                if (mClickListener != null) {
                    mClickListener.onClick(pos);
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Agenda agenda = mAgenda.get(position);
        final ViewHolder holder = viewHolder;
        // The title is set for every row type; everything below applies only to "AGENDA" rows,
        // whose holders have the other views.
        holder.tvTitle.setText(agenda.title);
        if(agenda.type.equals("AGENDA")){

            // The detail strip shows if either the time or the track title is non-empty; both
            // fields must be non-null here.
            if(!agenda.time.isEmpty() ||  !agenda.trackTitle.isEmpty()) {
                holder.eventoDetalle.setVisibility(View.VISIBLE);

                //Convert hour
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                try {
                    // The time is read as 24-hour "HH:mm" and rewritten in the device's 12/24-hour
                    // style, e.g. "14:30" shows as "2:30 PM" on a 12-hour device. Text that does
                    // not parse is shown as it is.
                    Date currentDate = sdf.parse(agenda.time);
                    java.text.DateFormat dateFormat = DateFormat.getTimeFormat(mContext);
                    holder.eventoHorario.setText(dateFormat.format(currentDate));
                } catch (ParseException e) {
                    Log.e("AGENDA", e.getMessage(), e);
                    holder.eventoHorario.setText(agenda.time);
                }

                holder.trackName.setText(agenda.trackTitle);
            }else{
                holder.eventoDetalle.setVisibility(View.GONE);
            }

            //Color track
            int color = Color.parseColor("#00FAFAFA");
            if(agenda.trackColor!=null && !agenda.trackColor.isEmpty()) {
                // trackColor is stored without '#', so "3F51B5" becomes "#3F51B5". Without a track
                // color, color stays fully transparent (alpha 00), and only lineTop can use it.
                color = Color.parseColor("#"+agenda.trackColor);
                holder.itemView.setBackgroundColor(color);
            }

            //Speakers

            if(agenda.personids!=null && !agenda.personids.isEmpty()){
                // When a row has speakers, the strip is shown and its photos are filled in
                // asynchronously by loadSpeakers.
                holder.containerOradores.setVisibility(View.VISIBLE);
                loadSpeakers(position,agenda.personids,holder);
            }else{
                holder.containerOradores.setVisibility(View.GONE);
                // With no speakers, lineBottom is stretched to 35sp converted to pixels, so the
                // timeline still spans the row's height.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35f,
                        mContext.getResources().getDisplayMetrics());
                holder.lineBottom.getLayoutParams().height = px;
            }

            // Timeline joins: the first row after a DAY header gets its top line in the track
            // color, and the bottom line is hidden on the final row and on a row right before a
            // DAY header. Position 0 skips all of this, which also keeps position - 1 in range.
            if(position>0) {
                if (mAgenda.get(position - 1).type.equals("DAY")) {
                    holder.lineTop.setBackgroundColor(color);
                }

                // Checking the last index first keeps position + 1 inside the list.
                if (mAgenda.size() - 1 == position) {
                    holder.lineBottom.setVisibility(View.GONE);
                } else if (mAgenda.get(position + 1).type.equals("DAY")) {
                    holder.lineBottom.setVisibility(View.GONE);
                }
            }

            // The favorite state lives in the icon's tag, which starts without a Boolean. The
            // first tap therefore takes the else branch, stores false and shows
            // agenda_star_ico_on. The next tap finds false, stores true and shows agenda_star_ico,
            // and the taps alternate from then on. The Agenda item itself is not changed.
            holder.ivFavorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.ivFavorito.getTag() instanceof Boolean && !(boolean)holder.ivFavorito.getTag()) {
                        holder.ivFavorito.setTag(true);
                        holder.ivFavorito.setImageResource(R.drawable.agenda_star_ico);
                    }else{
                        holder.ivFavorito.setTag(false);
                        holder.ivFavorito.setImageResource(R.drawable.agenda_star_ico_on);
                    }
                }
            });
        }
    }



    /**
     * At most three slots are filled, and any overflow is shown as "+N": 5 ids fill three slots
     * and show "+2". Slots 2 and 3 are hidden when there are fewer ids, and the photos then arrive
     * through two nested async calls.
     */
    private void loadSpeakers(final int pos, final ArrayList<String> personIds, final ViewHolder holder){
        holder.masOradores.setVisibility(View.GONE);
        int cant = personIds.size();
        if(personIds.size()>3){
            cant = 3;
            holder.masOradores.setVisibility(View.VISIBLE);
            holder.masOradores.setText("+"+((personIds.size()-3)));
        }

        if(personIds.size()<3){
            holder.ivOrador3.setVisibility(View.GONE);
        }

        if(personIds.size()<2){
            holder.ivOrador2.setVisibility(View.GONE);
        }

        // Photos are cached on disk only, and an empty source falls back to ic_speaker_anonimo.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.ic_speaker_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        final String atcodeId = mAtcode;
        final DisplayImageOptions commentImageOptions = options;
        final int finalCantSpeakers = cant;


        // Each call fetches the whole atcode info from the server; a failure leaves the slots
        // showing whatever they showed before.
        IamatServerApi.getInstance().service.getAtcodeInfo(atcodeId, new Callback<Atcode>() {
            @Override
            public void success(Atcode atcode, Response response) {
                // Every person in the atcode is compared with the first finalCantSpeakers ids. A
                // match at index i picks slot i (0, 1 or 2), so slot order follows personIds, not
                // the server's order of people.
                for(final Atcode.People people : atcode.people){
                    for(int i = 0 ; i < finalCantSpeakers; i++){
                        final String speakerId = personIds.get(i);
                        final int finalI = i;
                        if(people._id .equals(speakerId)){
                            // MediaManager returns the media record for people.photo as JSON, and
                            // the image URL sits at data.src.
                            MediaManager.getMedia(mContext, atcodeId,people.photo, new MediaManager.MediaCallback(){
                                @Override
                                public void onFinishRequest(String response){
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        JSONObject dataObj = jsonObj.getJSONObject("data");
                                        // optString yields an empty string when src is missing,
                                        // and the display options then show the anonymous image.
                                        String src = dataObj.optString("src");

                                        // Besides the image, each slot gets a click handler that
                                        // reports the matched person together with the tapped
                                        // ImageView to mPeopleListener.
                                        if(finalI==0){
                                            ImageHelper.getImage(mContext,src,holder.ivOrador1, commentImageOptions);
                                            holder.ivOrador1.setOnClickListener(new View.OnClickListener(){
                                                @Override
                                                public void onClick(View view) {
                                                    mPeopleListener.onSelected(people,holder.ivOrador1);
                                                }
                                            });
                                        }

                                        if(finalI==1){
                                            ImageHelper.getImage(mContext,src,holder.ivOrador2, commentImageOptions);
                                            holder.ivOrador2.setOnClickListener(new View.OnClickListener(){
                                                @Override
                                                public void onClick(View view) {
                                                    mPeopleListener.onSelected(people,holder.ivOrador2);
                                                }
                                            });
                                        }

                                        if(finalI==2){
                                            ImageHelper.getImage(mContext,src,holder.ivOrador3, commentImageOptions);
                                            holder.ivOrador3.setOnClickListener(new View.OnClickListener(){
                                                @Override
                                                public void onClick(View view) {
                                                    mPeopleListener.onSelected(people,holder.ivOrador3);
                                                }
                                            });
                                        }

                                    } catch (JSONException e) {
                                        // A malformed media response is only logged, and the slot
                                        // keeps its previous image and handler.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Returning the position makes each row its own view type, so holders are reused only for the
     * same index, and onCreateViewHolder can read mAgenda at viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mAgenda.size();
    }


    public void setClickListener(IRecyclerClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setClickListenerView(IRecyclerClickListenerView itemClickListener) {
        this.mClickListenerView = itemClickListener;
    }

    public interface IRecyclerClickListener {
        public void onClick(int position);
    }

    public interface IRecyclerClickListenerView {
        public void onClick(int viewId,int position);
    }

    /**
     * The two-argument form receives speaker photo taps along with the tapped image.
     */
    public interface IPeopleSelectedListener {
        public void onSelected(Atcode.People people);
        public void onSelected(Atcode.People people,ImageView view);
    }


    public void setSelectedPeopleListener(IPeopleSelectedListener listener){
        this.mPeopleListener = listener;
    }
}
