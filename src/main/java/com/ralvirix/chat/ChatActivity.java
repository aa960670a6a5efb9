package com.ralvirix.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.ChatMessage;
import com.ralvirix.socketIO.SocketSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ChatActivity extends AppCompatActivity {
    ArrayList<Message> messages = new ArrayList<Message>();
    ListView listview;
    ChatListViewAdapter adapter;
    private static final String
        USER_ID_ARGUMENT = "userId",
        USER_NAME_ARGUMENT = "userName",
        ATCODE_ARGUMENT = "atcodeName",
        CHAT_USER_ARGUMENT = "chatUser";
    private String mAtcodeName;
    private ChatUser mUserChat;

    private View myView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        final Bundle bundle = getIntent().getExtras();
        mAtcodeName = bundle.getString(ATCODE_ARGUMENT);
        mUserChat = (ChatUser)bundle.getSerializable(CHAT_USER_ARGUMENT);
        //0. Prepare singleton
        Iamat.getInstance(this);
        connectToSocket(mAtcodeName);
        setupToolbar();
        //3. Put views
        findAndInitViews();
    }

    private void connectToSocket(String atCode)
    {
        //1. Register for events
        String CHAT_MESSAGE = "chat_message";
        SocketSingleton
                .getInstance(atCode)
                .setEventReceiver(CHAT_MESSAGE, new SocketSingleton.EventReceivedCallback() {
                    @Override
                    public void onEventReceived(final String eventJson) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    JSONObject jsonObject = new JSONObject(eventJson);
                                    JSONObject args = jsonObject.optJSONObject("args");
                                    String from = args.optString("from");
                                    Log.d("JsonChat", "" + args);
                                    if (!mUserChat.id.equals(from) && !ChatManager.unreadMessagesUserList.contains(from))
                                    {
                                        ChatManager.unreadMessagesUserList.add(from);
                                    }
                                    messageReceived(args);

                                } catch (JSONException e) {
                                    Toast.makeText(ChatActivity.this, "ERROR", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });


        String baseUrl = getString(R.string.iamat_api_host);
        /* If host is set in shared preferences, override default */
        String hostFromPref = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if (hostFromPref != null && !hostFromPref.isEmpty()) baseUrl = hostFromPref;

        //2. Start socket single
        SocketSingleton
                .getInstance(atCode)
                .start(
                        "ChatActivity",
                        baseUrl,
                        IamatServerApi.getInstance().getCookieString(),
                        "userAgent");
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle("");

        //load views into toolbar
        TextView mAsistenteName = (TextView) findViewById(R.id.tvUserName);
        ImageView mAvatar = (ImageView) findViewById(R.id.ivAvatar);
        View mAsistentContainer = findViewById(R.id.userContainer);

        mAsistenteName.setText(mUserChat.name);
        Glide
                .with(this)
                .load(mUserChat.photo_url)
                .error(R.drawable.avatar_usuario_anonimo)
                .into(mAvatar);
        //update toolbar color based on atcode
        Iamat.getInstance(this)
                .getAtcodeInfo(this, mAtcodeName, new Iamat.AtcodeCallback()
                {

                    @Override
                    public void OnError(RetrofitError error) {
                    }

                    @Override
                    public void OnGetAtcodeSuccess(Atcode atcodeInfo) {
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(atcodeInfo.style.header_color));
                        ab.setBackgroundDrawable(colorDrawable);
                    }
                });

        mAsistentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AttendeesDetailActivity.
                        getCallingIntent(ChatActivity.this, mAtcodeName, mUserChat);
                startActivity(intent);
            }
        });



        final Activity activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    protected void findAndInitViews()
    {
        //0. setupArray Adapter
        listview = (ListView) findViewById(R.id.messageHistoryList);
        adapter = new ChatListViewAdapter(this, messages);
        listview.setAdapter(adapter);

        getUserMessages(this, mAtcodeName, mUserChat.id);

        //1. Set send button OnClick
        Button sendButton = (Button)findViewById(R.id.sendMessageButton);
        final EditText messageEditText = (EditText) findViewById(R.id.message);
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
                                json.put("to", mUserChat.id);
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


    public static void sendChatMessage(String toUserId, String text, String mAtcodeName)
    {
        JSONObject json = new JSONObject();

        try {
            String message = text;
            if (!message.equals(""))
            {
                json.put("to", toUserId);
                json.put("message", message);
                json.put("_localId", System.currentTimeMillis());
                Log.d("attendees", json.toString());
                Message message_object = new Message(json, true);
                message_object.setStatusMessage(true);
                SocketSingleton.getInstance(mAtcodeName).sendOrder("chat_message", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

        if (lastChatMessage != null)
        {
            Utilities.saveStringToSharedPrefs(this, mAtcodeName, userId + "_TS", "" + lastChatMessage.time);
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
            if (object.has("message") && (mUserChat.id.equals(object.optString("from")) || mUserChat.id.equals(object.optString("to"))))
            {
                boolean ismine = true;
                if (object.getString("to").equalsIgnoreCase(mUserChat.id))
                {
                    ismine = true;
                } else {
                    ismine = false;
                }
                Utilities.saveStringToSharedPrefs(this, mAtcodeName, mUserChat.id + "_TS", "" + object.getLong("time"));
                Message m = new Message(object, ismine);

                for (int i = 0; i < messages.size(); i++) {
                    Message m2 = messages.get(i);
                    if (m2.localID != null && m.localID != null)
                    {
                        if (m.localID.equals(m2.localID)) {
                            //remove status message
                            messages.remove(i);
                        }
                    }
                }
                addNewMessage(m);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        connectToSocket(mAtcodeName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SocketSingleton.getInstance(mAtcodeName).stop("ChatActivity");
    }

    public static Intent getCallingIntent(Context packageContext, String atcode, String mUserName, String mUserId) {
        Intent intent = new Intent(packageContext, ChatActivity.class);

        intent.putExtra(USER_ID_ARGUMENT, mUserId);
        intent.putExtra(USER_NAME_ARGUMENT, mUserName);
        intent.putExtra(CHAT_USER_ARGUMENT, ChatUser.forUser(mUserId, mUserName));
        intent.putExtra(ATCODE_ARGUMENT, atcode);
        return intent;

    }

    public static Intent getCallingIntent(Context packageContext, String atcode, ChatUser userChat) {
        Intent intent = new Intent(packageContext, ChatActivity.class);

        intent.putExtra(CHAT_USER_ARGUMENT, userChat);
        intent.putExtra(ATCODE_ARGUMENT, atcode);
        return intent;

    }
}
