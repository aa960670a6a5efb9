package com.ralvirix.chat;

import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.UserData;

import java.io.Serializable;

/**
 * The other end of a chat, as the chat and attendee screens receive it in their extras.
 */
public class ChatUser implements Serializable {
    public String id;
    public String name;
    public String photo_url;
    public String bio;
    public String company;
    public String position;
    public String email;

    public ChatUser(UserData data) {
        id = data.id;
        name = data.name;
        photo_url = data.photo_url;
        bio = data.bio;
        company = data.company;
        position = data.position;
        email = data.email;
    }

    /**
     * The attendee with this id as ChatManager last loaded it; an id it does not know yet gives a
     * user with only the id and the name.
     */
    public static ChatUser forUser(String id, String name) {
        IamatUser attendee = ChatManager.attendeesHashMap.get(id);
        if (attendee != null && attendee.data != null) {
            return new ChatUser(attendee.data);
        }
        UserData data = new UserData();
        data.id = id;
        data.name = name;
        return new ChatUser(data);
    }
}
