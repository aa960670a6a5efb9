/*
 * Drives the home screen's tabs end to end under Robolectric. Each UI test signs a user into the
 * Backend rule, launches the splash with the atcode, follows it to HomeActivity, then selects tabs
 * and taps views by their visible text. The helpers walk the live view tree from the decor view
 * and skip views that are not shown and pager pages other than the current one, so screenText,
 * find and tap see only what is on screen. Assertions check the screen and also what the Backend
 * recorded: messages, attendees' custom data, stored objects and videos. The helpers that read
 * home need openHome to have run first; the bucket test drives UploadVideo directly and collects
 * what its listener hears.
 */
package com.ralvirix.generica.home;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvirix.camera.CameraActivity;
import com.ralvirix.chat.AttendeesAdapter;
import com.ralvirix.chat.AttendeesDetailActivity;
import com.ralvirix.chat.ChatActivity;
import com.ralvirix.core.models.AttendeeList;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.repository.AtcodeRepository;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.uploadMedia.view.UploadMediaActivity;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;
import com.ralvirix.stub.Uploads;
import com.ralvirix.upload_media.Base;
import com.ralvirix.upload_media.model.FileUploadRequest;
import com.ralvirix.upload_media.model.VideoResult;
import com.ralvirix.upload_media.video.UploadVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat, attendees, agenda, people and upload tabs of the home, opened from the
 * launcher with the atcode "encuentro" by the registered user Sofía; beside the uploads, the
 * upload library's video to the bucket (UploadVideo).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleTabsTest {

    /**
     * JUnit applies this rule around each test; tests read its socket, attendees and uploads to
     * check what the app sent.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Set by openHome and replaced if a test opens the home again; null before that, so select,
     * row and tap on home need openHome first.
     */
    private HomeActivity home;

    /** Opens the home of "encuentro" on a device where this user has signed in (null: a guest). */
    private void openHome(String userId) {
        // Signing in comes before the launch, so the splash already starts with this user (or with
        // none for null).
        backend.signIn(userId);
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent().putExtra("atcode", "encuentro"));
        // The cast holds only if the splash goes straight on to HomeActivity.
        home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        // select reads the tabs and the pager's pages, so the home is used only once the pager has
        // an adapter.
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
    }

    /** Selects the tab of this title and waits until the home shows it. */
    private void select(String title) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        final ViewPager pager = home.findViewById(R.id.view_pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matches on the tab's custom view content description rather than tab text, so every
            // tab is expected to carry a custom view.
            if (title.contentEquals(tabs.getTabAt(i).getCustomView().getContentDescription())) {
                final int tab = i;
                tabs.getTabAt(i).select();
                // Waits on both the pager index and the activity title, so later screen reads see
                // the new page and not the previous one.
                AppDriver.waitUntil(() -> pager.getCurrentItem() == tab && title.contentEquals(home.getTitle()));
                return;
            }
        }
        // Reached only after every tab was compared and none matched.
        throw new AssertionError("no tab " + title);
    }

    private static void waitForText(final Activity activity, final String text) {
        try {
            AppDriver.waitUntil(() -> screenText(activity).contains(text));
        } catch (AssertionError e) {
            // A failed wait is rethrown with the full screen text, so the failure shows what was
            // there instead of the expected text.
            throw new AssertionError("no " + text + " in\n" + screenText(activity));
        }
    }

    /** The text of the shown TextViews, one per line, leaving out the pages a pager keeps off the screen. */
    private static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Prunes whole subtrees: a hidden view or an off-screen pager page adds nothing, not even
        // its visible children.
        if (!view.isShown() || offPage(view)) {
            return;
        }
        // Empty TextViews are skipped to avoid blank lines; EditText is a TextView, so typed text
        // and hints shown as text count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the text order follows the view tree; the chat test
            // relies on this to compare message order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Taps the shown view that holds this text (or describes itself so), or the nearest of its
     * parents that takes taps, once there is one.
     */
    private static void tap(final Activity activity, final String text) {
        // A one-element array carries the found view out of the lambda, since captured locals must
        // be effectively final.
        final View[] target = new View[1];
        try {
            // The target is searched again on every poll, so a view that appears or becomes
            // clickable later is still found.
            AppDriver.waitUntil(() -> (target[0] = tapTarget(activity, text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("nothing to tap for " + text + " in\n" + screenText(activity));
        }
        target[0].performClick();
    }

    private static View tapTarget(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matched view to the first ancestor with a click listener; reaching a
        // parent that is not a View (the window root) yields null, which keeps tap waiting.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** A page of a pager other than its current one (the pager's layout params know each page's position). */
    private static boolean offPage(View view) {
        // Only direct children of a ViewPager are pages; anything deeper is judged by its own page
        // ancestor during the walk.
        if (!(view.getParent() instanceof ViewPager)) {
            return false;
        }
        try {
            // ViewPager.LayoutParams keeps the page index in a non-public field, so it is read by
            // reflection. Example: current item 1 and a child whose position is 0 gives true, and
            // that neighbour page is skipped.
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(view.getLayoutParams()) != ((ViewPager) view.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked so the tree walkers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown() || offPage(view)) {
            return null;
        }
        // A view matches on exact text, exact hint or exact content description; the first match
        // in depth-first order wins, so duplicated labels resolve to the earliest one in the tree.
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || (view instanceof TextView && ((TextView) view).getHint() != null && text.contentEquals(((TextView) view).getHint()))
                || (view.getContentDescription() != null && text.contentEquals(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chatListOpensTheChatWhereMessagesGoAndComeOverTheSocket() {
        openHome("u-sofia");
        select("Chat");
        waitForText(home, "Tomás Ibarra");
        // The last message of the conversation shows in its row of the chat list.
        assertTrue(screenText(home).contains("Sí, nos vemos ahí"));

        tap(home, "Tomás Ibarra");
        final ChatActivity chat = (ChatActivity) AppDriver.follow();
        waitForText(chat, "¿Vas a la charla de Ana?");
        // Sending starts only once the socket is joined to the atcode, so the message travels over
        // it.
        AppDriver.waitUntil(() -> backend.socket().connected("encuentro"));

        ((EditText) chat.findViewById(R.id.message)).setText("Te guardo lugar");
        chat.findViewById(R.id.sendMessageButton).performClick();
        // The server keeps it as Sofía's and echoes it, which replaces the "sending" line.
        AppDriver.waitUntil(() -> screenText(chat).contains("Te guardo lugar")
                && !screenText(chat).contains("Enviando…"));
        // split with limit -1 keeps trailing empty parts, so parts minus one counts occurrences:
        // "a X b X" splits into 3 parts, giving 2. Exactly one means the echo replaced the pending
        // line rather than adding a second.
        assertEquals(1, screenText(chat).split("Te guardo lugar", -1).length - 1);
        List<JsonObject> kept = backend.attendees.messages("encuentro");
        // The newest kept message is the one just sent.
        JsonObject sent = kept.get(kept.size() - 1);
        assertEquals("u-sofia", sent.get("from").getAsString());
        assertEquals("u-tomas", sent.get("to").getAsString());
        assertEquals("Te guardo lugar", sent.get("message").getAsString());

        // A message injected on the server side must reach the open chat through the socket.
        backend.attendees.send("encuentro", "u-tomas", "u-sofia", "¡Gracias!");
        waitForText(chat, "¡Gracias!");
        String shown = screenText(chat);
        // Since screenText follows view order, a smaller index means the reply is shown after the
        // sent message.
        assertTrue(shown, shown.indexOf("Te guardo lugar") < shown.indexOf("¡Gracias!"));

        // The header of the chat opens the other attendee's detail.
        chat.findViewById(R.id.userContainer).performClick();
        AttendeesDetailActivity detail = (AttendeesDetailActivity) AppDriver.follow();
        waitForText(detail, "Hospital Sur");
        assertTrue(screenText(detail).contains("Médico"));
    }

    /** An attendee as the stand-in serves the atcode's attendees now. */
    private static JsonObject attendee(String id) throws Exception {
        // Reads the attendees list over HTTP on every call, so polling callers see the server's
        // latest state rather than a cached copy.
        java.net.URLConnection connection = new java.net.URL(Backend.HOST + "atcodes/encuentro/attendees").openConnection();
        // Decoded as UTF-8 because names and messages carry accented characters.
        try (java.io.Reader in = new java.io.InputStreamReader(connection.getInputStream(), "UTF-8")) {
            for (com.google.gson.JsonElement user : new com.google.gson.JsonParser().parse(in).getAsJsonArray()) {
                if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return user.getAsJsonObject().getAsJsonObject("data");
                }
            }
        }
        // Reached only after every attendee was checked without a match.
        throw new AssertionError("no attendee " + id);
    }

    private static View row(Activity activity, String name) {
        View view = find(activity.getWindow().getDecorView(), name);
        // Climbs from the matched text to the list item directly under the RecyclerView or
        // ListView; the name must be shown, or find returns null and this fails.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView || view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void attendeesAreFilteredLikedAndAMutualLikeIsAMatch() throws Exception {
        openHome("u-sofia");
        select("Asistentes");
        waitForText(home, "Valentina Paz");
        String shown = screenText(home);
        // The signed-in user is left out of the attendees list.
        assertTrue(shown, shown.contains("Tomás Ibarra") && shown.contains("Joaquín Vera") && !shown.contains("Sofía Ramos"));

        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView)
                ((android.support.v7.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_search).getActionView();
        // The uppercase query still finds the lowercase name, so the filter ignores case; false
        // only sets the text without submitting.
        search.setQuery("VALE", false);
        AppDriver.waitUntil(() -> !screenText(home).contains("Tomás Ibarra") && screenText(home).contains("Valentina Paz"));

        // Valentina likes Joaquín, not Sofía: a like, then taken back.
        row(home, "Valentina Paz").findViewById(R.id.iv_like).performClick();
        // A like is stored in the signed-in user's custom data on the server, polled through
        // attendee.
        AppDriver.waitUntil(() -> attendee("u-sofia").getAsJsonObject("custom").toString().contains("u-valentina"));
        row(home, "Valentina Paz").findViewById(R.id.iv_like).performClick();
        // A second click on the same heart takes the like back out of the server data.
        AppDriver.waitUntil(() -> !attendee("u-sofia").getAsJsonObject("custom").toString().contains("u-valentina"));
        // The match container may not be inflated yet; a missing view counts as GONE.
        assertEquals(View.GONE, home.findViewById(R.id.its_a_match_container) == null ? View.GONE
                : home.findViewById(R.id.its_a_match_container).getVisibility());

        // Clearing the query brings back the full list.
        search.setQuery("", false);
        waitForText(home, "Tomás Ibarra");
        // Tomás already likes Sofía: the like is a match, greeted in the chat.
        row(home, "Tomás Ibarra").findViewById(R.id.iv_like).performClick();
        final View match = home.findViewById(R.id.its_a_match_container);
        AppDriver.waitUntil(() -> match.isShown());
        // A mutual like also sends a greeting message to the liked attendee, which must be the
        // newest kept message.
        AppDriver.waitUntil(() -> {
            List<JsonObject> kept = backend.attendees.messages("encuentro");
            JsonObject last = kept.get(kept.size() - 1);
            return last.get("message").getAsString().equals("Hicimos like :)") && last.get("to").getAsString().equals("u-tomas");
        });
        AppDriver.waitUntil(() -> attendee("u-sofia").getAsJsonObject("custom").toString().contains("u-tomas"));

        // Chatear both hides the match view and starts the chat with that attendee.
        tap(home, "Chatear");
        assertEquals(View.GONE, match.getVisibility());
        ChatActivity chat = (ChatActivity) AppDriver.follow();
        waitForText(chat, "Hicimos like :)");
    }

    @Test
    public void aRecycledAttendeeRowShowsOnlyItsNewAttendee() throws Exception {
        openHome("u-sofia");
        select("Asistentes");
        waitForText(home, "Tomás Ibarra");
        // Tomás, and Sofía herself without position, company or teams, in one row as the list recycles it.
        AttendeeList users = new AttendeeList();
        users.add(new IamatUser());
        users.get(0).id = "u-tomas";
        // The first user's data goes from the server's JSON through Gson into UserData, as a real
        // row would hold it.
        users.get(0).data = new Gson().fromJson(attendee("u-tomas"), UserData.class);
        users.add(new IamatUser());
        users.get(1).id = "u-sofia";
        // The second user has only an id, the signed-in user's, so its optional fields are all
        // empty.
        users.get(1).data = new UserData();
        users.get(1).data.id = "u-sofia";
        // The adapter takes the atcode's repository from cache and an empty list of liked ids.
        AttendeesAdapter adapter = new AttendeesAdapter(home, AtcodeRepository.getInstance("encuentro").fromCache(home),
                "encuentro", users, new ArrayList<String>());
        List<IamatUser> chats = new ArrayList<>();
        // Every chat the adapter requests is recorded here.
        adapter.setChatRequestedListener(chats::add);
        // The holder is inflated under the real list, so its layout params match the screen's
        // rows.
        AttendeesAdapter.ViewHolder holder = adapter.onCreateViewHolder((ViewGroup) row(home, "Tomás Ibarra").getParent(), 0);

        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Binding a user without teams must clear the teams text left from the previous user.
        assertEquals("", holder.mTeams.getText().toString());
        holder.mUserName.performClick();
        ((View) holder.mPhoto.getParent()).performClick();
        // Taps on one's own row must request no chat.
        assertTrue(chats.isEmpty());
        // Binding the first user again must show again what the own row hid.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.mPosition.getVisibility());
        assertEquals(View.VISIBLE, holder.mCompany.getVisibility());
        assertEquals(View.VISIBLE, holder.mLike.getVisibility());
    }

    @Test
    public void agendaDaysAndActivitiesOpenTheActivityAndItsSpeakers() {
        openHome("u-sofia");
        // The agenda is the atcode's current event, so its tab comes first.
        assertEquals("Agenda", home.getTitle().toString());
        waitForText(home, "El camino a la final");
        String shown = screenText(home);
        // The day label and the other activities of that day are listed beside the tapped one.
        assertTrue(shown, shown.contains("12 Viernes") && shown.contains("Apertura") && shown.contains("Sala Central"));

        tap(home, "El camino a la final");
        Activity detail = AppDriver.follow();
        waitForText(detail, "Bruno Díaz");
        waitForText(detail, "Ana Torres");
        shown = screenText(detail);
        assertTrue(shown, shown.contains("Viernes") && shown.contains("Ana y Bruno cuentan cómo se vivió cada partido.")
                && shown.contains("Auditorio") && shown.contains("Ana Torres"));

        tap(detail, "Bruno Díaz");
        Activity speaker = AppDriver.follow();
        // Tapping a speaker opens the people detail screen.
        assertTrue(speaker instanceof com.ralvirix.peoples.PeopleDetalleActivity);
        shown = screenText(speaker);
        assertTrue(shown, shown.contains("Exjugador") && shown.contains("Club Atlético") && shown.contains("@brunodiaz"));
    }

    @Test
    public void peopleAreGroupedByCategoryAndOpenTheirDetail() {
        openHome("u-sofia");
        select("Oradores");
        waitForText(home, "Carla Méndez");
        TabLayout categories = home.findViewById(R.id.people_tab);
        // Three category tabs, the first for everyone; selecting the third filters the list.
        assertEquals(3, categories.getTabCount());
        assertEquals("Todos", categories.getTabAt(0).getText().toString());
        categories.getTabAt(2).select();
        assertEquals("Organización", categories.getTabAt(2).getText().toString());
        AppDriver.waitUntil(() -> screenText(home).contains("Carla Méndez") && !screenText(home).contains("Ana Torres"));

        tap(home, "Carla Méndez");
        Activity detail = AppDriver.follow();
        String shown = screenText(detail);
        assertTrue(shown, shown.contains("Fotógrafa") && shown.contains("Estudio Tribuna") && shown.contains("@carlafotos")
                && shown.contains("Retrata hinchadas de todo el país."));
    }

    /** The device: a back camera whose picture is a 1200x900 JPEG, and the camera's permissions granted. */
    private static void deviceWithCamera() {
        // Registered as camera 0, facing back, mounted at 90 degrees.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // A solid 1200x900 bitmap compressed to JPEG at quality 90; the bytes go into a static
        // field of the camera shadow.
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraWithPicture.picture = jpeg.toByteArray();
        // Granted on the application shadow, so the app's permission checks pass without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Follows the activity the app starts, keeping its controller to drive its lifecycle. */
    private static ActivityController<? extends Activity> followController() {
        final Intent[] next = new Intent[1];
        // Each poll takes the next started activity off the application's queue, so
        // AppDriver.follow will not see this one too.
        AppDriver.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            // setup runs create, start and resume; keeping the controller lets the test run pause,
            // stop and destroy later.
            return Robolectric.buildActivity(cls, next[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static CharSequence uploadNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 carries the upload's status; until it is posted this gives null, which
        // String.valueOf turns into "null" and the waits keep polling.
        Notification notification = shadowOf(manager).getNotification(1);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    @Config(shadows = CameraWithPicture.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenFromTheUploadTabIsCroppedAndUploaded() {
        deviceWithCamera();
        openHome("u-sofia");
        select("Subí tu foto");
        // The tutorial of the tab opens the camera.
        final View tutorial = home.findViewById(R.id.tutorial);
        AppDriver.waitUntil(() -> tutorial.isShown());
        // Tapping the tab's tutorial opens the camera screen.
        tutorial.performClick();
        Activity camera = AppDriver.follow();
        assertTrue(camera instanceof CameraActivity);

        tap(camera, "Sacar foto");
        // The crop screen: turned a quarter, then cut to its centred square.
        tap(camera, "Rotar");
        tap(camera, "Aceptar");
        // Accepting the crop ends the camera screen.
        assertTrue(camera.isFinishing());

        ActivityController<? extends Activity> upload = followController();
        final Activity uploadScreen = upload.get();
        ((EditText) find(uploadScreen.getWindow().getDecorView(), "Contá algo sobre tu foto o video")).setText("Mi tribuna");
        tap(uploadScreen, "Subir");
        assertTrue(uploadScreen.isFinishing());
        // The upload screen is taken through destroy so its teardown has run before the socket
        // check below.
        upload.pause().stop().destroy();

        AppDriver.waitUntil(() -> "Archivo subido exitosamente".equals(String.valueOf(uploadNotification())));
        assertEquals(1, backend.uploads.objects.size());
        String key = backend.uploads.objects.keySet().iterator().next();
        // Photos are stored under the bucket's upload folder with an IMG_ name and a .jpg
        // extension.
        assertTrue(key, key.startsWith("messi-uploads/upload/IMG_") && key.endsWith(".jpg"));
        byte[] bytes = backend.uploads.objects.get(key).bytes;
        Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // 1200x900 turned a quarter is 900x1200, and its centred square has side min(900, 1200) =
        // 900.
        assertEquals(900, uploaded.getWidth());
        assertEquals(900, uploaded.getHeight());
        // The upload screen gave back its hold on the live socket, and only its own.
        assertTrue(backend.socket().connected("encuentro"));

        // Back on the tab, its own camera hands the next photo to the upload screen.
        tap(home, "Sacar foto");
        // The tab's camera leads straight to the upload screen, without the camera activity.
        Activity next = AppDriver.follow();
        assertTrue(next instanceof UploadMediaActivity);
    }

    @Test
    @Config(shadows = {CameraWithPicture.class, RecorderWithVideo.class, GoogleTokens.class})
    public void aVideoRecordedInTheCameraGoesToYouTube() {
        deviceWithCamera();
        // Seed 7 gives the same 3000 bytes on every run; they are compared byte for byte with what
        // was uploaded.
        RecorderWithVideo.video = new byte[3000];
        new java.util.Random(7).nextBytes(RecorderWithVideo.video);
        // A Google-type account exists in the AccountManager shadow, so the stored account name
        // below resolves.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("sofia@gmail.example", "com.google"));
        openHome("u-sofia");
        select("Subí tu foto");
        final View tutorial = home.findViewById(R.id.tutorial);
        AppDriver.waitUntil(() -> tutorial.isShown());
        tutorial.performClick();
        final Activity camera = AppDriver.follow();

        ((TabLayout) camera.findViewById(R.id.tabLayout)).getTabAt(1).select();
        tap(camera, "Grabar");
        tap(camera, "Detener");
        // The preview of what was recorded, then accepted.
        tap(camera, "Aceptar");

        Activity upload = AppDriver.follow();
        // The user chose this Google account for YouTube earlier.
        upload.getPreferences(Context.MODE_PRIVATE).edit().putString("accountName", "sofia@gmail.example").commit();
        ((EditText) find(upload.getWindow().getDecorView(), "Contá algo sobre tu foto o video")).setText("Mi gol");
        tap(upload, "Subir");

        AppDriver.waitUntil(() -> "Archivo subido exitosamente".equals(String.valueOf(uploadNotification())));
        assertEquals(1, backend.uploads.videos.size());
        Uploads.Video video = backend.uploads.videos.get(0);
        assertTrue(java.util.Arrays.equals(RecorderWithVideo.video, video.bytes));
        // The description typed on the upload screen becomes the video's title, and the video is
        // unlisted.
        assertEquals("Mi gol", video.resource.getAsJsonObject("snippet").get("title").getAsString());
        assertEquals("unlisted", video.resource.getAsJsonObject("status").get("privacyStatus").getAsString());
    }

    /** The upload library's call for a video to the bucket, which nothing in the app starts (its videos go to YouTube). */
    @Test
    public void uploadVideoPutsAVideoInTheBucket() throws Exception {
        // The same seed as the recording test gives the same 3000 bytes.
        byte[] bytes = new byte[3000];
        new java.util.Random(7).nextBytes(bytes);
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gol.mp4");
        java.nio.file.Files.write(file.toPath(), bytes);
        FileUploadRequest request = new FileUploadRequest();
        request.fileUpload = file.getPath();
        request.title = "Mi gol";
        request.tags = new ArrayList<>(java.util.Arrays.asList("messi", "gol"));
        // A CDN in front of the bucket serves it at its own address: here, the bucket's at the stand-in.
        String cdn = "http://127.0.0.1:18089/s3/messi-uploads";

        List<Object> heard = uploadVideo(cdn, request);
        // The video's progress, up to all of it, then the result.
        assertEquals(100.0, heard.get(heard.size() - 2));
        VideoResult result = (VideoResult) last(heard);
        // Cuts the name out of the URL between cdn + "/upload/" and ".mp4": for
        // cdn/upload/VID_123.mp4 it gives VID_123.
        String name = result.videoUrl.substring((cdn + "/upload/").length(), result.videoUrl.length() - ".mp4".length());
        assertTrue(result.videoUrl, name.matches("VID_\\d+"));
        assertTrue(java.util.Arrays.equals(bytes, backend.uploads.objects.get("messi-uploads/upload/" + name + ".mp4").bytes));
        // With a CDN the result also names an HLS playlist at cdn/hls/name/name.m3u8.
        assertEquals(cdn + "/hls/" + name + "/" + name + ".m3u8", result.videoHls);
        // The thumbnail goes to /sdcard, which this machine lacks, so none is uploaded.
        assertEquals("", result.thumbUrl);
        // Only the video is stored; no thumbnail object was added.
        assertEquals(1, backend.uploads.objects.size());
        assertEquals("Mi gol", result.title);
        assertEquals(request.tags, result.tags);

        // Without a CDN, the bucket's own address and no HLS path.
        result = (VideoResult) last(uploadVideo(null, request));
        assertTrue(result.videoUrl, result.videoUrl.matches("http://127\\.0\\.0\\.1:18089/s3/messi-uploads/upload/VID_\\d+\\.mp4"));
        assertEquals(null, result.videoHls);
        // The second upload adds its own object next to the first.
        assertEquals(2, backend.uploads.objects.size());
    }

    /** What the listener of an UploadVideo hears, up to the end of the upload. */
    private List<Object> uploadVideo(String cdn, FileUploadRequest request) {
        final List<Object> heard = new ArrayList<>();
        // Uploads go to the bucket named here under the given CDN, or none for null.
        UploadVideo upload = new UploadVideo(cdn, RuntimeEnvironment.getApplication(), "messi-uploads");
        upload.setUploadResultListener(new Base.UploadResultListener() {
            public void onComplete(Object result) { heard.add(result); }
            public void onError(Exception e) { heard.add(e); }
            public void onProgress(double progress) { heard.add(progress); }
        });
        upload.upload(request);
        // The wait ends on the first thing heard that is not a progress value, a result or an
        // error alike; the non-empty check comes first so last is never called on an empty list.
        AppDriver.waitUntil(() -> !heard.isEmpty() && !(last(heard) instanceof Double));
        return heard;
    }

    private static Object last(List<Object> list) {
        // Fails on an empty list; callers check or already hold at least one entry.
        return list.get(list.size() - 1);
    }

    // The rules the chat rests on.

    @Test
    public void anOpenChatShowsOnlyTheMessagesOfItsConversation() {
        openHome("u-sofia");
        select("Chat");
        tap(home, "Tomás Ibarra");
        ChatActivity chat = (ChatActivity) AppDriver.follow();
        waitForText(chat, "¿Vas a la charla de Ana?");
        AppDriver.waitUntil(() -> backend.socket().connected("encuentro"));

        // The other attendee's message is sent first, so by the time the later one shows it would
        // have arrived too if this chat accepted it.
        backend.attendees.send("encuentro", "u-valentina", "u-sofia", "Hola Sofi");
        backend.attendees.send("encuentro", "u-tomas", "u-sofia", "Ya llegué");
        waitForText(chat, "Ya llegué");
        assertTrue(!screenText(chat).contains("Hola Sofi"));

        // Back on the chat list (the app opened again), Tomás's message was read in his chat; Valentina's was not.
        chat.onBackPressed();
        // Opening the home again reloads the chat list, which shows the read state of each
        // conversation.
        openHome("u-sofia");
        select("Chat");
        waitForText(home, "Ya llegué");
        // The red circle marks unread messages: the open chat marked its message read, the other
        // conversation stays unread.
        assertEquals(View.GONE, row(home, "Tomás Ibarra").findViewById(R.id.redCircle).getVisibility());
        assertEquals(View.VISIBLE, row(home, "Valentina Paz").findViewById(R.id.redCircle).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeChatting() {
        openHome(null);
        select("Chat");
        // Selecting the chat tab as a guest shows a toast and no new-chat control.
        assertEquals("Tenés que iniciar sesión para chatear", ShadowToast.getTextOfLatestToast());
        assertTrue(!screenText(home).contains("Nuevo chat"));

        select("Asistentes");
        tap(home, "Tomás Ibarra");
        waitForText(home, "Iniciá sesión para chatear");
        // Tapping an attendee as a guest starts no activity, only a prompt on the home.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theChatFragmentShowsItsConversationAndTheEchoOfWhatIsSent() throws Exception {
        openHome("u-sofia");
        // As MainActivity hosts it, with the chat_message events of its socket handed on.
        com.ralvirix.core.models.IamatUser tomas = new com.ralvirix.core.models.IamatUser();
        tomas.id = "u-tomas";
        tomas.data = new com.ralvirix.core.models.UserData();
        tomas.data.id = "u-tomas";
        tomas.data.name = "Tomás Ibarra";
        // The fragment is built for the conversation with u-tomas in this atcode.
        com.ralvirix.chat.ChatPeopleFragment fragment = com.ralvirix.chat.ChatPeopleFragment.newInstance(tomas, "encuentro");
        // commitNow attaches the fragment at once, so getView below is not null.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View view = fragment.getView();
        AppDriver.waitUntil(() -> text(view).contains("¿Vas a la charla de Ana?") && text(view).contains("Sí, nos vemos ahí"));
        AppDriver.waitUntil(() -> backend.socket().connected("encuentro"));

        ((EditText) view.findViewById(R.id.message)).setText("Voy en camino");
        view.findViewById(R.id.sendMessageButton).performClick();
        // A pending line shows while the sent message waits for its echo.
        AppDriver.waitUntil(() -> text(view).contains("Enviando…"));
        AppDriver.waitUntil(() -> backend.attendees.messages("encuentro").toString().contains("Voy en camino"));
        List<JsonObject> kept = backend.attendees.messages("encuentro");
        // The host passes socket events on to the fragment, so the test hands it the kept message
        // as its echo.
        fragment.messageReceived(new org.json.JSONObject(kept.get(kept.size() - 1).toString()));
        AppDriver.waitUntil(() -> !text(view).contains("Enviando…"));
        // Once the echo arrives, the sent text shows exactly once.
        assertEquals(1, text(view).split("Voy en camino", -1).length - 1);
    }

    /**
     * Limited to the fragment's subtree, with the same skipping of hidden views and off-screen
     * pages as screenText.
     */
    private static String text(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }
}
