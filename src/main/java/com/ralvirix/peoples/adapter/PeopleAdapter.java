/*
 * Binds a list of People to RecyclerView rows, each showing a name, a second line, a company and a
 * photo. Each bind fills the text views straight from the People object and shows a placeholder
 * image. It then asks MediaManager for the photo's media record, and when the JSON answer arrives
 * it hands the data.src URL to ImageHelper for the image view. A row tap goes to the listener
 * stored by setClickListener. That listener is read at tap time, so it may be set before or after
 * the adapter is attached.
 */
package com.ralvirix.peoples.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.media.MediaManager;
import com.ralvirix.core.models.Atcode.People;
import com.ralvirix.peoples.R;
import com.ralvirix.peoples.util.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.ViewHolder> {

    private ArrayList<People> mPeople;
    public String mAtcode;

    public Context mContext;

    public PeopleAdapter(Context context,String atcode, ArrayList<People> people)
    {
        this.mContext = context;
        this.mPeople = people;
        this.mAtcode = atcode;
    }

    /**
     * Stays null until setClickListener is called; taps made while it is null are dropped.
     */
    public IRecyclerClickListener mClickListener;

    public interface IRecyclerClickListener {
        void onClick(People people, ViewHolder viewHolder);
    }

    @Override
    public PeopleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Hands off to the protected onCreateView, so a subclass can override it to inflate
        // another row layout while keeping this binding path.
        return onCreateView(parent, viewType);
    }

    protected ViewHolder onCreateView (ViewGroup parent, int viewType)
    {
        // Passing parent with attachToRoot false lets the item layout's params apply, while
        // RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.item_people_list, parent, false);

        return new PeopleAdapter.ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The position indexes mPeople directly, so the list must stay in step with what
        // getItemCount reported.
        final People currentPeople = mPeople.get(position);
        final ViewHolder viewHolder = holder;
        loadDataItemView(currentPeople, viewHolder);

    }

    protected void loadDataItemView (final People currentPeople, final ViewHolder viewHolder)
    {
        viewHolder.tvSpeaker.setText(currentPeople.name);
        // The second line prefers position; the twitter handle shows only when position is null or
        // empty, with an @ added if it is missing, so "example" becomes "@example" and "@example"
        // stays as is. When neither is set, setText is not called for that view.
        if(currentPeople.position!= null&& !currentPeople.position.isEmpty())
        {
            viewHolder.tvSpeakerTwitter.setText(currentPeople.position);
        }
        else if(currentPeople.twitter != null && !currentPeople.twitter.isEmpty()) {
            if (!currentPeople.twitter.startsWith("@"))
                viewHolder.tvSpeakerTwitter.setText("@" + currentPeople.twitter);
            else
                viewHolder.tvSpeakerTwitter.setText(currentPeople.twitter);
        }
        // Company is set only when non-empty; otherwise the view keeps whatever text it already
        // had.
        if(currentPeople.company!= null&& !currentPeople.company.isEmpty())
        {
            viewHolder.tvSpeakerCompany.setText(currentPeople.company);
        }

        // The placeholder goes in first so the row shows it while the media request is pending.
        viewHolder.ivSpeaker.setImageResource(R.drawable.placeholder_people);

        MediaManager.getMedia(mContext,mAtcode, currentPeople.photo, new MediaManager.MediaCallback() {
            @Override
            public void onFinishRequest(String jsonObjectString) {
                try {
                    // The answer must hold a "data" object; if not, getJSONObject throws, the
                    // exception is printed and the placeholder stays. A missing src gives
                    // optString's empty string, which showImageForEmptyUri turns into the
                    // placeholder.
                    JSONObject obj = new JSONObject(jsonObjectString);
                    String url = obj.getJSONObject("data").optString("src");
                    Log.d("URL", url);
                    // Images are scaled exactly to the view, show the placeholder while loading,
                    // and are cached on disk but not in memory.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .showImageForEmptyUri(R.drawable.placeholder_people)
                            .showImageOnLoading(R.drawable.placeholder_people)
                            .cacheInMemory(false).cacheOnDisk(true).build();
                    ImageHelper.getImage(mContext, url, viewHolder.ivSpeaker, options);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Click event for single list row
        viewHolder.peopleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener != null)
                    mClickListener.onClick(currentPeople, viewHolder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPeople.size();
    }

    /**
     * Looks up the five row views once per inflated row, so each bind reuses them instead of
     * searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View peopleContainer;
        public TextView tvSpeaker;
        public TextView tvSpeakerTwitter;
        public ImageView ivSpeaker;
        public TextView tvSpeakerCompany;

        public ViewHolder( View itemView )
        {
            super( itemView );
            peopleContainer = itemView.findViewById(R.id.peopleContainer);
            tvSpeaker = (TextView)itemView.findViewById(R.id.tvSpeaker);
            tvSpeakerTwitter = (TextView)itemView.findViewById(R.id.tvSpeakerTwitter);
            ivSpeaker = (ImageView) itemView.findViewById(R.id.ivSpeaker);
            tvSpeakerCompany= (TextView) itemView.findViewById(R.id.tvSpeakerCompany);
        }
    }

    public void setClickListener(IRecyclerClickListener restClickListener)
    {
        this.mClickListener = restClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
