/*
 * Lists the users the current user has chats with for one atcode, and offers a button that asks
 * the host to start a new chat. If ChatManager already holds opened chat ids they are shown at
 * once; otherwise a wait dialog covers the load. Either way it then loads the messages. On a
 * non-empty result it loads the attendees and rebuilds the list from the user ids that ChatManager
 * derives from the messages and the user id argument. Listeners and the photo loader are stored in
 * fields, forwarded to the current adapter, and copied into each new one.
 */
package com.ralvirix.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ralvirix.core.models.AttendeeList;
import com.ralvirix.core.models.ChatMessage;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.ui.IPhotoLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowChatsListFragment extends Fragment {

    // the fragment initialization parameters, e.g. ATCODE_ARGUMENT
    private static final String ATCODE_ARGUMENT = "atcodeName";
    private static final String USER_ID_ARGUMENT = "userId";
    private String mAtcodeName;
    private String mUserId;

    View mView;
    ListView mPeopleListView;
    ChatsOpenedListViewAdapter mAttendeesListAdapter;
    private ProgressDialog dialog;
    private IPhotoLoader mPhotoLoader;

    public void showWaitDialog (Context c, String message) {
        try {
            // Any earlier dialog is closed first, so this fragment has at most one open at a time.
            dismissWaitDialog();
            dialog = ProgressDialog.show(c, "",
                    message);
            dialog.setCancelable(true);
            Log.d("dialog", "show wait dialog");

        } catch (Exception e) {
            Log.e("ShowAttendees", "showWaitDialog", e);
        }
    }


    public void dismissWaitDialog() {
        boolean exists = (dialog != null);
        Log.d("dialog", "mProgressDialog " + exists);
        try {
            if(dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("ShowAttendees", "dismissWaitDialog", e);
        }
    }

    public ShowChatsListFragment() {

    }

    @Override
    public void onDestroyView() {
        // Closes a dialog that is still showing when the view is torn down, for example when the
        // messages reply has not yet arrived.
        dismissWaitDialog();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            mView = inflater.inflate(R.layout.fragment_show_chats_list, container, false);
            // Both keys are set by newInstance. A missing bundle throws here, and the catch swaps
            // in the error layout.
            mAtcodeName = getArguments().getString(ATCODE_ARGUMENT);
            mUserId = getArguments().getString(USER_ID_ARGUMENT);
            findAndInitViews(mView);

        } catch (Exception e) {
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowPeopleListFragment", e);
        }
        return mView;
    }

    /**
     * Each call replaces the adapter. The list view receives it only if findAndInitViews has
     * already found the view.
     */
    private void showListView(ArrayList<String> userIds, View v) {
        mAttendeesListAdapter = new ChatsOpenedListViewAdapter(getActivity(), userIds);
        mAttendeesListAdapter.setChatRequestedListener(mChatRequestedListener);
        mAttendeesListAdapter.setPhotoLoader(mPhotoLoader);
        if(mPeopleListView != null)
            mPeopleListView.setAdapter(mAttendeesListAdapter);
    }

    /**
     * Forwards the loader to the current adapter; later adapters get it in showListView.
     */
    public void setPhotoLoader(IPhotoLoader photoLoader) {
        mPhotoLoader = photoLoader;
        if(mAttendeesListAdapter != null) {
            Log.d("mPhotoLoader", "YES");
            mAttendeesListAdapter.setPhotoLoader(mPhotoLoader);
        }

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ShowChatsListFragment.
     */
    public static ShowChatsListFragment newInstance(String atcodeName, String userId) {
        ShowChatsListFragment fragment = new ShowChatsListFragment();
        Bundle args = new Bundle();
        args.putString(ATCODE_ARGUMENT, atcodeName);
        args.putString(USER_ID_ARGUMENT, userId);
        fragment.setArguments(args);
        return fragment;
    }

    ChatsOpenedListViewAdapter.ChatRequestedListener mChatRequestedListener;

    public void setChatRequestedListener(ChatsOpenedListViewAdapter.ChatRequestedListener listener) {
        mChatRequestedListener = listener;
        if(mAttendeesListAdapter != null)
            mAttendeesListAdapter.setChatRequestedListener(mChatRequestedListener);
    }

    /**
     * Called by the newChat button. It is not passed to any adapter.
     */
    ChatListRequestedListener mChatListRequestedListener;

    public void setChatListRequestedListener(ChatListRequestedListener listener) {
        mChatListRequestedListener = listener;
    }

    public void findAndInitViews(final View v) {

        mPeopleListView = (ListView) v.findViewById(R.id.people_list);
        Button requestChatList = (Button) v.findViewById(R.id.newChat);
        requestChatList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mChatListRequestedListener != null) {
                    mChatListRequestedListener.onChatRequested();
                }
            }
        });
        // Cached ids from ChatManager give an immediate list. Without them the wait dialog shows
        // until the messages reply arrives.
        if(ChatManager.openedChatIDsList != null && ChatManager.openedChatIDsList.size() > 0) {
            showListView(ChatManager.openedChatIDsList, v);
        } else {
            showWaitDialog(getActivity(), getString(R.string.chat_loading_messages));
        }


        // Messages are fetched even when a cached list was shown, so the list is rebuilt from the
        // reply.
        ChatManager.getMessages(getActivity(), mAtcodeName, new ChatManager.MessagesCallback() {
            @Override
            public void onMessages(List<ChatMessage> messages) {
                // An empty or null reply hides the list, including a cached one, and shows no_data
                // instead.
                if (messages != null && messages.size() > 0) {
                    Log.d("chat", "messages "+ messages.size());
                    listChatsStarted(messages, v);
                } else {
                    dismissWaitDialog();
                    mPeopleListView.setVisibility(View.GONE);
                    mView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void listChatsStarted(final List<ChatMessage> messages, final View v) {
        Log.d("chat", "cargando mensajes");
        // The list is built only after the attendees reply arrives, from the ids ChatManager
        // derives from the messages, the atcode and mUserId. The dialog is dismissed afterwards.
        ChatManager.getAttendees(mAtcodeName, new ChatManager.AttendeesCallback() {
            @Override
            public void onAtendees(AttendeeList attendees) {
                Log.d("chat", "cargando mensajes con attendees "+mUserId);
                ArrayList<String> userIDs = ChatManager.getUserIDsListFromMessages(getActivity(), mAtcodeName, messages, mUserId);
                Log.d("chat", "user ids "+userIDs.size());
                showListView(userIDs, v);
                dismissWaitDialog();

            }

            @Override
            public void onAtendee(IamatUser user) {
            }
        });
    }

    /**
     * Host callback for the newChat button. It takes no arguments, so the host decides which chat
     * to open.
     */
    public interface ChatListRequestedListener {
        public void onChatRequested();

    }
}
