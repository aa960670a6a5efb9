/*
 * Supplies the rows of a list of opened chats, one row per user id in the list given to the
 * constructor. Each row looks up its user in ChatManager's shared attendee map and reads the
 * shared last-message map and unread list, so those static collections must be filled before the
 * list is drawn. A row click clears that user's unread mark and then hands the user to the
 * ChatRequestedListener. The photo loader, if one is set, fills the round profile image; both
 * collaborators come in through setters after construction.
 */
package com.ralvirix.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.ui.IPhotoLoader;

import java.util.ArrayList;

public class ChatsOpenedListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so later changes to it show on the next redraw once
     * the adapter is notified.
     */
    private ArrayList<String> attendeesArrayList;
    ChatRequestedListener mChatRequestedListener;
    IPhotoLoader mPhotoLoader;



    public ChatsOpenedListViewAdapter(Context c, ArrayList<String> attendees) {
        mContext = c;
        attendeesArrayList = attendees;
    }

    @Override
    public int getCount() {
        return attendeesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the IamatUser stored in the shared map under this position's id, or null when
        // the map has no entry for it.
        return ChatManager.attendeesHashMap.get(attendeesArrayList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    // create or reuse a row layout for each opened chat referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views come from rows this method inflated from chats_opened_list_item, so the
        // cast to LinearLayout holds.
        LinearLayout view = (LinearLayout) convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = (LinearLayout) inflater.inflate(R.layout.chats_opened_list_item, parent, false);
        }

        String userId = attendeesArrayList.get(position);
        final IamatUser iamatUser = ChatManager.attendeesHashMap.get(userId);
        // When the id has no user in the map, or the user's data has no id, the row is returned
        // untouched, so a recycled row still shows whatever user it showed before.
        if (iamatUser == null || iamatUser.data.id == null) {
            Log.d("chat", "attendees array size=" + attendeesArrayList.size() + " id=" + userId);
            return view;
        }

        UserData attendee = iamatUser.data;
        ImageView profilePhoto = (ImageView) view.findViewById(R.id.people_icon);
        TextView userName = (TextView) view.findViewById(R.id.user_name);
        View redCircle = view.findViewById(R.id.redCircle);
        TextView lastMessage = (TextView) view.findViewById(R.id.lastMessage);

        // With no stored message for this id the line is set to GONE, so it takes no space in the
        // row.
        if (ChatManager.userLastMessageHashMap.containsKey(userId)) {
            lastMessage.setText(ChatManager.userLastMessageHashMap.get(userId));
            lastMessage.setVisibility(View.VISIBLE);
        } else {
            lastMessage.setVisibility(View.GONE);
        }

        // The red dot shows only while this user's id is in the shared unread list.
        if (ChatManager.unreadMessagesUserList.contains(iamatUser.id)) {
            redCircle.setVisibility(View.VISIBLE);
        } else {
            redCircle.setVisibility(View.GONE);
        }

        if (attendee.name != null) {
            userName.setText(attendee.name);
            userName.setVisibility(View.VISIBLE);
        } else
            userName.setVisibility(View.GONE);

        // Rows alternate shading: even positions are fully transparent and odd positions are black
        // at alpha 32 of 255 (about 12.5%), so position 3 gets the tint and position 4 does not.
        if (position % 2 == 0)
            view.setBackgroundColor(Color.argb(0, 0, 0, 0));
        else
            view.setBackgroundColor(Color.argb(32, 0, 0, 0));

        // A new click listener is set on every bind and replaces the one from a recycled row, so a
        // click always refers to the user now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unread mark is cleared before the callback, so the next redraw of this row
                // hides the red dot.
                if (ChatManager.unreadMessagesUserList.contains(iamatUser.id)) {
                    Log.d("chat_TS", "removed=" + iamatUser.id);
                    ChatManager.unreadMessagesUserList.remove(iamatUser.id);
                } else {
                    Log.d("chat_TS", "not removed=" + iamatUser.id);
                }
                Log.d("chat_TS", "size=" + ChatManager.unreadMessagesUserList.size());
                // With no listener set, a click only clears the unread mark.
                if (mChatRequestedListener != null) {
                    mChatRequestedListener.OnChatRequested(iamatUser);
                }
            }
        });

        // Without a photo url or a loader the image view is left as it was, so in a recycled row
        // it can still show an earlier photo.
        if (attendee.photo_url != null && mPhotoLoader != null)
        {
            Log.d("mPhotoLoader",attendee.photo_url);
            mPhotoLoader.loadCircularImage(attendee.photo_url, profilePhoto);
        }
        return view;
    }

    /**
     * Callback for row clicks, given the user bound to the clicked row.
     */
    public interface ChatRequestedListener {
        public void OnChatRequested(IamatUser attende);
    }

    public void setChatRequestedListener(ChatRequestedListener listener) {
        this.mChatRequestedListener = listener;
    }

    /**
     * Only rows bound after this call use the new loader.
     */
    public void setPhotoLoader(IPhotoLoader listener) {
Log.d("mPhotoLoader","setPhotoLoader");
        this.mPhotoLoader = listener;
    }

}
