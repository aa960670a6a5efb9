// Part of the backend stand-in for tests and the start command: the live polls. It counts the votes
// that clients send as the socket order poll_answered2 and answers with the results the app's poll
// cards read (poll_answered_response2 to the voter, poll_final_response2 to the room).
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The polls are the timeline's sh_poll2 cards ({"id", "time", "tags", "user", "data": Poll2}). A
 * card's data.timing holds the server times in ms that the app's timer reads: "start", then
 * "countdown" until answers open, and "open" from the start until they close. A card of the data
 * file whose timing has no "start" starts when the stand-in does, so the seed keeps a poll that
 * can still be voted.
 * <p>
 * A vote {"atcode", "pollId", "answer": "index", "timing": {"clientTime", "serverOffset"}} counts
 * when it was given (client time plus offset, else when it came) inside the open window of a poll
 * that is not closed, and once per user unless data.multivote. The voter, known by the session
 * cookie of its socket, gets poll_answered_response2: the card's data with each answer's
 * "percentage" of the votes counted and "selected" on the user's picks (none when the vote came
 * late). When the window ends, or on close(), each client of the room gets poll_final_response2
 * with the percentages, the answers marked "correct", its own picks, its "result" (won or loser
 * when some answer is correct, else none; notparticipated without a vote) and the card's
 * data.points when it won. Both carry "history" (id, time, tags, user of the card), which the app
 * turns into the timeline card that takes the place of the poll's. Votes seeded in the data file
 * under the atcode's "pollVotes" ({pollId: {userId: index}}) count as given. State is in memory.
 */
public class Polls implements SocketRoom.OrderHandler {

    private static class Poll {
        final String atcode;
        final JsonObject card;
        /** Each user's picks, in order. */
        final Map<String, List<Integer>> votes = new HashMap<>();
        boolean closed;

        Poll(String atcode, JsonObject card) {
            this.atcode = atcode;
            this.card = card;
        }

        JsonObject data() {
            return card.getAsJsonObject("data");
        }

        long timing(String member) {
            JsonObject timing = data().getAsJsonObject("timing");
            return timing != null && timing.has(member) ? timing.get(member).getAsLong() : 0;
        }
    }

    private final Map<String, List<JsonObject>> history;
    private final Map<String, JsonObject> users;
    /** Polls by "atcode/pollId". */
    private final Map<String, Poll> polls = new HashMap<>();
    private SocketRoom socket;
    private ScheduledExecutorService closer;

    /** The Backend's timeline cards by atcode and its users by session cookie. */
    Polls(Map<String, List<JsonObject>> history, Map<String, JsonObject> users) {
        this.history = history;
        this.users = users;
    }

    /** Takes the polls of the seeded timeline and their seeded votes, and answers the room's votes. */
    synchronized void start(SocketRoom socket, JsonObject atcodes) {
        this.socket = socket;
        polls.clear();
        closer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Polls-closer");
            t.setDaemon(true);
            return t;
        });
        for (Map.Entry<String, List<JsonObject>> entry : history.entrySet()) {
            synchronized (entry.getValue()) {
                for (JsonObject card : entry.getValue()) {
                    if (card.get("event").getAsString().equals("sh_poll2")) {
                        add(entry.getKey(), card);
                    }
                }
            }
            JsonObject atcode = atcodes.getAsJsonObject(entry.getKey());
            if (atcode != null && atcode.has("pollVotes")) {
                for (Map.Entry<String, JsonElement> poll : atcode.getAsJsonObject("pollVotes").entrySet()) {
                    Poll found = polls.get(entry.getKey() + "/" + poll.getKey());
                    for (Map.Entry<String, JsonElement> vote : found == null ? new JsonObject().entrySet()
                            : poll.getValue().getAsJsonObject().entrySet()) {
                        found.votes.computeIfAbsent(vote.getKey(), k -> new ArrayList<>()).add(vote.getValue().getAsInt());
                    }
                }
            }
        }
        socket.addOrderHandler(this);
    }

    synchronized void stop() {
        if (closer != null) {
            closer.shutdownNow();
        }
    }

    /**
     * Launches a poll as the event's producer would: the sh_poll2 card joins the atcode's timeline
     * and goes to the room. A timing without "start" starts now; a card without "time" takes it.
     */
    public void open(String atcode, JsonObject card) {
        synchronized (this) {
            if (!card.has("time")) {
                card.addProperty("time", System.currentTimeMillis());
            }
            add(atcode, card);
        }
        List<JsonObject> cards = history.get(atcode);
        synchronized (cards) {
            cards.add(card);
        }
        socket.push(atcode, "sh_poll2", withHistory(card, card.getAsJsonObject("data").deepCopy()));
    }

    /**
     * Closes a poll before its window ends, as the producer does when the play is over; answer,
     * when not null, is the index of the right answer. The room gets the results.
     */
    public void close(String atcode, String pollId, Integer answer) {
        Poll poll;
        synchronized (this) {
            poll = polls.get(atcode + "/" + pollId);
            if (poll == null || poll.closed) {
                return;
            }
            if (answer != null) {
                JsonArray answers = poll.data().getAsJsonArray("answers");
                for (int i = 0; i < answers.size(); i++) {
                    answers.get(i).getAsJsonObject().addProperty("correct", i == answer);
                }
            }
        }
        close(poll);
    }

    @Override
    public void onOrder(String atcode, String name, JsonArray args) {
        onOrder(atcode, name, args, null);
    }

    @Override
    public void onOrder(String atcode, String name, JsonArray args, final String session) {
        if (!name.equals("poll_answered2") || args.size() == 0 || !args.get(0).isJsonObject()) {
            return;
        }
        JsonObject vote = args.get(0).getAsJsonObject();
        final JsonObject answer;
        synchronized (this) {
            Poll poll = polls.get(atcode + "/" + vote.get("pollId").getAsString());
            if (poll == null) {
                return;
            }
            String user = user(session);
            long now = System.currentTimeMillis();
            long given = now;
            JsonObject timing = vote.getAsJsonObject("timing");
            if (timing != null && timing.has("clientTime")) {
                given = timing.get("clientTime").getAsLong()
                        + (timing.has("serverOffset") ? timing.get("serverOffset").getAsLong() : 0);
            }
            int index;
            try {
                index = Integer.parseInt(vote.get("answer").getAsString());
            } catch (NumberFormatException e) {
                return;
            }
            boolean open = !poll.closed && given >= poll.timing("start") + poll.timing("countdown")
                    && given <= poll.timing("start") + poll.timing("open");
            List<Integer> picks = poll.votes.get(user);
            boolean multivote = poll.data().has("multivote") && poll.data().get("multivote").getAsBoolean();
            if (open && index >= 0 && index < poll.data().getAsJsonArray("answers").size()
                    && (picks == null || multivote)) {
                poll.votes.computeIfAbsent(user, k -> new ArrayList<>()).add(index);
            }
            answer = withHistory(poll.card, results(poll, open ? poll.votes.get(user) : null, null));
        }
        socket.pushEach(atcode, "poll_answered_response2", cookie -> equal(cookie, session) ? answer : null);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The user behind a session cookie: its id when the REST service knows it. */
    private String user(String session) {
        if (session == null) {
            return "anonymous";
        }
        JsonObject user = users.get(session);
        return user != null ? user.get("id").getAsString() : session;
    }

    private void add(String atcode, JsonObject card) {
        final Poll poll = new Poll(atcode, card);
        JsonObject timing = poll.data().getAsJsonObject("timing");
        if (timing != null && !timing.has("start")) {
            timing.addProperty("start", System.currentTimeMillis());
        }
        polls.put(atcode + "/" + poll.data().get("id").getAsString(), poll);
        long end = poll.timing("start") + poll.timing("open") - System.currentTimeMillis();
        if (end > 0) {
            closer.schedule(() -> close(poll), end, TimeUnit.MILLISECONDS);
        }
    }

    private void close(final Poll poll) {
        synchronized (this) {
            if (poll.closed) {
                return;
            }
            poll.closed = true;
        }
        socket.pushEach(poll.atcode, "poll_final_response2", cookie -> {
            synchronized (Polls.this) {
                JsonObject data = results(poll, poll.votes.get(user(cookie)), "");
                return withHistory(poll.card, data);
            }
        });
    }

    /**
     * The card's data with the percentage of each answer and the user's picks. For a final
     * (result not null) also the user's result and points.
     */
    private JsonObject results(Poll poll, List<Integer> picks, String result) {
        JsonObject data = poll.data().deepCopy();
        JsonArray answers = data.getAsJsonArray("answers");
        int[] counts = new int[answers.size()];
        int total = 0;
        for (List<Integer> userPicks : poll.votes.values()) {
            for (int pick : userPicks) {
                counts[pick]++;
                total++;
            }
        }
        boolean anyCorrect = false;
        boolean won = false;
        for (int i = 0; i < answers.size(); i++) {
            JsonObject answer = answers.get(i).getAsJsonObject();
            boolean selected = picks != null && picks.contains(i);
            boolean correct = answer.has("correct") && answer.get("correct").getAsBoolean();
            answer.addProperty("percentage", total == 0 ? 0 : Math.round(counts[i] * 100f / total));
            answer.addProperty("selected", selected);
            anyCorrect |= correct;
            won |= correct && selected;
        }
        long points = 0;
        if (result != null) {
            result = picks == null ? "notparticipated" : !anyCorrect ? "none" : won ? "won" : "loser";
            if (won && data.has("points")) {
                points = data.get("points").getAsLong();
            }
            data.addProperty("result", result);
        }
        data.addProperty("points", points);
        return data;
    }

    /** A socket card's arguments: the data with the card's own members under "history". */
    private static JsonObject withHistory(JsonObject card, JsonObject data) {
        JsonObject history = new JsonObject();
        for (String member : new String[]{"id", "time", "tags", "user"}) {
            if (card.has(member)) {
                history.add(member, card.get(member).deepCopy());
            }
        }
        data.addProperty("historyId", card.get("id").getAsString());
        data.add("history", history);
        return data;
    }
}
