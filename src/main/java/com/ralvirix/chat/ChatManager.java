package com.ralvirix.chat;

import android.content.Context;
import android.util.Log;

import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.AttendeeList;
import com.ralvirix.core.models.ChatMessage;
import com.ralvirix.core.models.IamatUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatManager {

    public static HashMap<String, IamatUser> attendeesHashMap = new HashMap<>();
    public static ArrayList<String> openedChatIDsList = new ArrayList<>();

    public static ArrayList<String> unreadMessagesUserList = new ArrayList<>();

    public static HashMap<String, String> userLastMessageHashMap = new HashMap<>();
    public static HashMap<String, Long> userLastMessageTimestampHashMap = new HashMap<>();


    private static List<ChatMessage> messages;

    private static AttendeeList attendees;

    public interface MessagesCallback
    {
        void onMessages(List<ChatMessage> messages);
    }

    public static void getMessages(final Context context, String atcode, final MessagesCallback messagesCallback)
    {
        /* Do api call */
        IamatServerApi
                .getInstance()
                .service.getMessages(atcode, new Callback<List<ChatMessage>>() {
            @Override
            public void success(List<ChatMessage> messages_rest, Response response) {
                messages = messages_rest;
                if (messagesCallback != null) messagesCallback.onMessages(messages_rest);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e("error", "falla=" + retrofitError.getMessage(), retrofitError);
                if (messagesCallback != null) messagesCallback.onMessages(messages);

            }
        });
    }

    public static interface AttendeesCallback
    {
        void onAtendees(AttendeeList attendeeList);
        void onAtendee(IamatUser iamatUser);
    }

    public static void getAttendees(String atCode, final AttendeesCallback attendeesCallback)
    {
        /* Do api call */
        IamatServerApi
                .getInstance()
                .service.getAttendees(atCode, new Callback<AttendeeList>() {
            @Override
            public void success(AttendeeList attendeeList, Response response) {
                setAttendees(attendeeList);
                if (attendeesCallback != null) attendeesCallback.onAtendees(attendeeList);
            }

            @Override

            public void failure(RetrofitError retrofitError) {
                Log.e("error", "falla=" + retrofitError.getMessage(), retrofitError);
                if (attendeesCallback != null) attendeesCallback.onAtendees(attendees);

            }
        });
    }

    public static void setAttendees(AttendeeList attendeeList)
    {
        attendees = attendeeList;
        for (int i = 0; i < attendeeList.size(); i++)
        {
            attendeesHashMap.put(attendeeList.get(i).data.id, attendeeList.get(i));
        }
    }

    /** Get unique list of user ids from messages */
    public static ArrayList<String> getUserIDsListFromMessages(Context context, String atcodeName, List<ChatMessage> messages_rest, String userId)
    {
        boolean DEBUG = true;
        ArrayList<String> userIdsFromMessages = new ArrayList<String>();
        for (int i = 0; i < messages_rest.size(); i++)
        {
            ChatMessage message = messages_rest.get(i);
            String to = message.to;
            String from = message.from;

            //check who should be added to the list
            String id_tmp = null;
            if (DEBUG) Log.d("chat", i +" " + from + " " +to);
            if (!to.equals(userId) && !userIdsFromMessages.contains(to))
            {
                if (DEBUG) Log.d("chat", "add to " + to);

                id_tmp = to;
            }
            else if (!from.equals(userId) && !userIdsFromMessages.contains(from))
            {
                id_tmp = from;

            }

            //sanity checks ==> check if id_tmp is not null and if attendee exist in attendee list, add it to the list
            if (id_tmp != null && attendeesHashMap.get(id_tmp) != null)
            {
                userIdsFromMessages.add(id_tmp);
            }

            //update last messages hash Map
            if(to.equals(userId))
            {
                userLastMessageHashMap.put(from, message.message);
                userLastMessageTimestampHashMap.put(from, message.time);
            }else
            {
                userLastMessageHashMap.put(to, message.message);
                userLastMessageTimestampHashMap.put(to, message.time);
            }

        }

        openedChatIDsList = userIdsFromMessages;

        for (int i = 0; i < openedChatIDsList.size(); i++)
        {
            final String userId_tmp = openedChatIDsList.get(i);
            final String lastMessage_TS = Utilities.loadStringFromSharedPrefs(context, atcodeName, userId_tmp + "_TS");

            /*check if we should show message on main page or show alert in the menu bar*/
            if (lastMessage_TS != null)
            {
                Long lastMessageShared = Long.valueOf(Long.parseLong(lastMessage_TS));
                Long lastMessageMessages = userLastMessageTimestampHashMap.get(userId_tmp);
                if (lastMessageShared < lastMessageMessages)
                {
                    Log.d("chat_TS", "added=" + userId_tmp);
                    if (!unreadMessagesUserList.contains(userId_tmp))
                    {
                        unreadMessagesUserList.add(userId_tmp);
                    }
                }
            } else
            {
                Log.d("chat_TS", "added=" + userId_tmp);
                if (!unreadMessagesUserList.contains(userId_tmp))
                {
                    unreadMessagesUserList.add(userId_tmp);
                }
            }

        }
        return userIdsFromMessages;
    }

    public static JSONArray sortJsonArray(JSONArray array) throws JSONException {
        List<JSONObject> jsons = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            jsons.add(array.getJSONObject(i));
        }
        Collections.sort( jsons, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                try {
                    return Long.valueOf(lhs.getLong("time")).compareTo(
                            Long.valueOf(rhs.getLong("time")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        });
        return new JSONArray(jsons);
    }
}
