package com.ralvirix.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.ChatMessage;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.socketIO.SocketSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class ChatPeopleFragment extends Fragment {
    ArrayList<Message> messages = new ArrayList<Message>();
    ListView listview;
    ChatListViewAdapter adapter;
    private static final String
        USER_ID_ARGUMENT = "userId",
        ATCODE_ARGUMENT = "atcodeName";
    private String mAtcodeName;
    public IamatUser mTargetUser;

    private View myView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        try {
            final View rootView = inflater.inflate(R.layout.chat_layout,container, false);
            //Parse Data received by the bundles
            mAtcodeName = getArguments().getString(ATCODE_ARGUMENT);
            mTargetUser = Parcels.unwrap(getArguments().getParcelable(USER_ID_ARGUMENT));
            myView = rootView;
            //3. Put views

            findAndInitViews(rootView);
            //Show view
            return rootView;
        }catch(Exception e){
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError","ShowTextFragment",e);
        }
        return myView;

    }
    protected void findAndInitViews(View rootView)
    {
        //0. setupArray Adapter
        Log.d("lifecycle.chat", "uid: " + mTargetUser.data.id);

        listview = (ListView) rootView.findViewById(R.id.messageHistoryList);
        adapter = new ChatListViewAdapter(getActivity(), messages);
        listview.setAdapter(adapter);

        getUserMessages(getActivity(), mAtcodeName, mTargetUser.data.id);
        //1. Set send button OnClick
        Button sendButton = (Button)rootView.findViewById(R.id.sendMessageButton);
        final EditText messageEditText = (EditText) rootView.findViewById(R.id.message);
        sendButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        JSONObject json = new JSONObject();
                        try {
                            String message = messageEditText.getText().toString();
                            if (!message.trim().equals(""))
                            {
                                messageEditText.setText("");
                                json.put("to", mTargetUser.data.id);
                                Log.d("chat", "send " + mTargetUser.id);
                                Log.d("chat", "send " + mTargetUser.data.id);
                                json.put("message", message);
                                json.put("_localId", System.currentTimeMillis());
                                Log.d("attendees", json.toString());
                                Message messageNew = new Message(json, true);
                                messageNew.setStatusMessage(true);
                                addNewMessage(messageNew);
                                SocketSingleton.getInstance(mAtcodeName).sendOrder("chat_message", json.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );


    }
    public String getFragmentTag() {
        return "ChatPeopleFragment";
    }

    public static ChatPeopleFragment newInstance(IamatUser targetUser, String atCode) {
        ChatPeopleFragment fragment = new ChatPeopleFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(USER_ID_ARGUMENT, Parcels.wrap(targetUser));
        bundle.putString(ATCODE_ARGUMENT, atCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    void addNewMessage(Message m)
    {
        messages.add(m);
        adapter.notifyDataSetChanged();
        Log.d("chat", "size=" + messages.size());
        listview.setSelection(messages.size() - 1);
    }

    private void populateChatConversation(List<ChatMessage> messages_list, final String userId)
    {
        //sort messages_list
        Collections.sort(messages_list, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage m1, ChatMessage m2) {
                return m1.time.compareTo(m2.time);
            }
        });
        messages.clear();

        //fill
        ChatMessage lastChatMessage = null;
        for (int i = 0; i < messages_list.size(); i++)
        {
            ChatMessage message = messages_list.get(i);
            if (message.to.equals(userId))
            {
                addNewMessage(new Message(message, true));

            } else if (message.from.equals(userId))
            {
                addNewMessage(new Message(message, false));
            }
            lastChatMessage = message;
        }

        if (lastChatMessage != null && getActivity() != null)
        {
            Utilities.saveStringToSharedPrefs(getActivity(), mAtcodeName, userId + "_TS", "" + lastChatMessage.time);
        }
    }

    private void getUserMessages(Context context, String atcode, final String userId)
    {
        ChatManager.MessagesCallback messagesCallback = new ChatManager.MessagesCallback() {
            @Override
            public void onMessages(List<ChatMessage> messages) {
                if (messages != null)
                {
                    populateChatConversation(messages, userId);
                }
            }
        };

        ChatManager.getMessages(context, atcode, messagesCallback);
    }

    public void messageReceived(JSONObject object)
    {
        try
        {
            if (object.has("message"))
            {
                boolean ismine = true;
                if (object.getString("to").equalsIgnoreCase(mTargetUser.data.id))
                {
                    ismine = true;
                } else {
                    ismine = false;
                }
                Utilities.saveStringToSharedPrefs(getActivity(), mAtcodeName, mTargetUser.data.id + "_TS", "" + object.getLong("time"));
                Message m = new Message(object, ismine);

                for (int i = 0; i < messages.size(); i++) {
                    Message m2 = messages.get(i);
                    if (m.localID != null && m.localID.equals(m2.localID)) {
                        //remove status message
                        messages.remove(i);
                    }
                }
                addNewMessage(m);

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
