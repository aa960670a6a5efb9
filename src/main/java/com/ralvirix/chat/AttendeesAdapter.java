package com.ralvirix.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.AttendeeList;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.ui.IPhotoLoader;

import java.util.ArrayList;
import java.util.List;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.ViewHolder> {

    private final ArrayList<String> mMyLikes;
    private IPhotoLoader photoLoader;
    private AttendeeList mDataset;
    private final Context mContext;
    ArrayList<String> idsList;

    ChatRequestedListener mChatRequestedListener;
    LikeRequestedListener mLikeRequestedListener;
    DislikeRequestedListener mDislikeRequestedListener;

    public final int TINDER_LIKE = 0;
    public final int TINDER_LIKED = 1;
    public final int TINDER_CHAT = 2;

    private final Atcode mAtcode;
    private final String mAtcodeName;

    public void setPhotoLoader(IPhotoLoader photoLoader) {
        this.photoLoader = photoLoader;
    }

    public AttendeesAdapter(Context context, Atcode atcode, String atcodeName, AttendeeList attendeesList, ArrayList<String> likedUsersId) {
        mAtcode = atcode;
        mDataset = attendeesList;
        mMyLikes =likedUsersId;
        mContext = context;
        mAtcodeName = atcodeName;
        idsList = new ArrayList<>();
        for (int i = 0; i< attendeesList.size();i++) {
            idsList.add(attendeesList.get(i).id);
        }
    }

    @Override
    public AttendeesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendee_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AttendeesAdapter.ViewHolder holder, final int position) {
        IamatUser currentUser = mDataset.get(position);

        holder.mUserName.setText(currentUser.data.name);

        if (currentUser.data.position == null || currentUser.data.position.isEmpty()) {
            holder.mPosition.setVisibility(View.GONE);
        } else {
            holder.mPosition.setVisibility(View.VISIBLE);
            holder.mPosition.setText(mDataset.get(position).data.position);
        }

        if (currentUser.data.company == null || currentUser.data.company.isEmpty()) {
            holder.mCompany.setVisibility(View.GONE);
        } else {
            holder.mCompany.setVisibility(View.VISIBLE);
            holder.mCompany.setText(mDataset.get(position).data.company);
        }

        if (holder.mPhoto != null) {
            holder.mPhoto.setImageResource(R.drawable.ic_people_anonimo);
        }
        if (currentUser.data.photo_url != null && !currentUser.data.photo_url.isEmpty() && photoLoader != null) {
            photoLoader.loadCircularImage(currentUser.data.photo_url, holder.mPhoto);
        }

        List<String> teams = new ArrayList<>();

        if (currentUser.data.teams != null && currentUser.data.teams.size() > 0) {

            for (String team : currentUser.data.teams) {
                Atcode.TeamItem item = mAtcode.findTeam(team);
                if (item != null) {
                    Log.d("Attendees", currentUser.data.name + " " + item.name);
                    teams.add(item.name);
                }
            }
            holder.mTeams.setText(TextUtils.join(" - ", teams));
        } else {
            holder.mTeams.setText("");
            Log.d("Attendees", currentUser.data.name + " no tiene teams");
        }

        final JsonObject custom = mDataset.get(position).data.custom;
        int tinderState;
        holder.mLike.setVisibility(View.VISIBLE);

        if (mMyLikes.contains(mDataset.get(position).data.id)) {
            if (custom == null || !custom.has("user_likes"))  {
                holder.mLike.setVisibility(View.GONE);
                tinderState = TINDER_LIKED;
            } else {
                JsonArray userLikes = custom.getAsJsonArray("user_likes");
                tinderState = TINDER_LIKED;
                for (int i=0; i< userLikes.size(); i++) {
                    if (userLikes.get(i).getAsString().equals(Iamat.getInstance(mContext).getUser(mContext).id)) {
                        tinderState = TINDER_CHAT;
                        break;
                    }

                }
            }
        } else {
            tinderState = TINDER_LIKE;
        }

        switch (tinderState) {
            case TINDER_LIKE:
                holder.mLike.setImageResource(R.drawable.ico_like);
                holder.mLike.setTag(TINDER_LIKE);
                break;
            case TINDER_CHAT:
                holder.mLike.setImageResource(R.drawable.ico_chat);
                holder.mLike.setTag(TINDER_CHAT);

                break;
            case TINDER_LIKED:
                holder.mLike.setImageResource(R.drawable.ico_likeado);
                holder.mLike.setTag(TINDER_LIKED);
                break;

        }

        holder.mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentState = (int) v.getTag();

                switch (currentState) {
                    case TINDER_LIKE:
                        mMyLikes.add(mDataset.get(position).data.id);
                        holder.mLike.setImageResource(R.drawable.ico_likeado);
                        holder.mLike.setTag(TINDER_LIKED);

                        if (mLikeRequestedListener != null) {
                            if (mDataset.get(position).data.id != null) {
                                mLikeRequestedListener.OnLikeRequested(mDataset.get(position));
                            } else {
                                Log.d("error", "user ID is null");
                            }
                        }
                        break;
                    case TINDER_LIKED:
                        mMyLikes.remove(mDataset.get(position).data.id);

                        if (mDislikeRequestedListener != null) {
                            mDislikeRequestedListener.OnDislikeRequested(mDataset.get(position));
                        }

                        holder.mLike.setImageResource(R.drawable.ico_like);
                        holder.mLike.setTag(TINDER_LIKE);
                        break;
                    case TINDER_CHAT:
                        if (mChatRequestedListener != null) {
                            mChatRequestedListener.OnChatRequested(mDataset.get(position));
                        }
                        break;
                }
            }
        });

        if (Iamat.getInstance(mContext).getUser(mContext).id.equals(mDataset.get(position).data.id)) {
            holder.mLike.setVisibility(View.GONE);
            holder.mPhoto.setOnClickListener(null);
            ((View) holder.mPhoto.getParent()).setOnClickListener(null);
            holder.mUserName.setOnClickListener(null);
        } else {
            holder.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatRequestedListener != null) {
                        mChatRequestedListener.OnChatRequested(mDataset.get(position));
                    }
                }
            });

            ((View) holder.mPhoto.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatRequestedListener != null) {
                        mChatRequestedListener.OnChatRequested(mDataset.get(position));
                    }
                }
            });

            holder.mUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatRequestedListener != null) {
                        mChatRequestedListener.OnChatRequested(mDataset.get(position));
                    }                }
            });
        }
    }

    public void refreshAndCheck(View view, int position, ViewHolder holder){
        final String clickedId = mDataset.get(position).id;

        ChatManager.getAttendees(mAtcodeName, new ChatManager.AttendeesCallback() {
            @Override
            public void onAtendees(AttendeeList attendees) {
                AttendeeList newList = new AttendeeList();
                int newPosition = -1;
                for (int j=0;j< attendees.size();j++){
                    IamatUser currentUser = attendees.get(j);
                    if (idsList.contains(currentUser.id))
                        newList.add(currentUser);
                    if (TextUtils.equals(currentUser.id, clickedId))
                        newPosition = newList.size() - 1;
                    mDataset = newList;
                }
                notifyDataSetChanged();
                Log.d("tinder", "list updated");
                if (newPosition < 0) return;
                int currentState = (int) view.getTag();

                switch (currentState) {
                    case TINDER_LIKE:
                        mMyLikes.add(mDataset.get(newPosition).data.id);
                        holder.mLike.setImageResource(R.drawable.ico_likeado);
                        holder.mLike.setTag(TINDER_LIKED);

                        if (mLikeRequestedListener != null) {
                            mLikeRequestedListener.OnLikeRequested(mDataset.get(newPosition));
                        }
                        break;
                    case TINDER_LIKED:
                        mMyLikes.remove(mDataset.get(newPosition).data.id);

                        if (mDislikeRequestedListener != null) {
                            mDislikeRequestedListener.OnDislikeRequested(mDataset.get(newPosition));
                        }

                        holder.mLike.setImageResource(R.drawable.ico_like);
                        holder.mLike.setTag(TINDER_LIKE);
                        break;
                    case TINDER_CHAT:
                        if (mChatRequestedListener != null) {
                            mChatRequestedListener.OnChatRequested(mDataset.get(newPosition));
                        }
                        break;
                }
            }

            @Override
            public void onAtendee(IamatUser attendee) {

            }
        });

    }

    public void setChatRequestedListener(ChatRequestedListener chatRequestedListener) {
        this.mChatRequestedListener = chatRequestedListener;
    }
    public void setLikeRequestedListener(LikeRequestedListener likeRequestedListener) {
        this.mLikeRequestedListener = likeRequestedListener;
    }
    public void setDislikeRequestedListener(DislikeRequestedListener dislikeRequestedListener) {
        this.mDislikeRequestedListener = dislikeRequestedListener;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface ChatRequestedListener {
        void OnChatRequested(IamatUser user);
    }
    public interface LikeRequestedListener {
        void OnLikeRequested(IamatUser user);
    }
    public interface DislikeRequestedListener {
        void OnDislikeRequested(IamatUser user);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mUserName;
        public TextView mPosition;
        public TextView mCompany;
        public ImageView mPhoto;
        public TextView mTeams;
        public ImageView mLike;

        public ViewHolder(View view) {
            super(view);

            mUserName = (TextView) view.findViewById(R.id.user_name);
            mPosition = (TextView) view.findViewById(R.id.user_position);
            mCompany = (TextView) view.findViewById(R.id.user_company);
            mPhoto = (ImageView) view.findViewById(R.id.user_photo);
            mTeams = (TextView) view.findViewById(R.id.user_teams);
            mLike = (ImageView) view.findViewById(R.id.iv_like);
        }
    }
}
