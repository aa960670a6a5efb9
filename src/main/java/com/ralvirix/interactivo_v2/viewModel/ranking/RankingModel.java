package com.ralvirix.interactivo_v2.viewModel.ranking;

import com.google.gson.JsonObject;
import com.ralvirix.core.models.UserData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of an sh_ranking card: the leading users of one ranking type, and the current user's own
 * place in me.
 */
public class RankingModel implements Serializable {
    public String type;
    public Me me;
    public ArrayList<User> users = new ArrayList<>();

    public class Me implements Serializable {
        public long points;
        public int position = -1;
        public UserData data;
    }

    public class User implements Serializable {
        public int position = -1;
        public UserData data;
        /**
         * Points by atcode and ranking type: {"atcode": {"type": 12}}.
         */
        public JsonObject points;
    }
}
