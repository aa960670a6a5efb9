/*
 * Drives a Facebook login on the legacy SplashActivity, then plays each activity result handoff by
 * hand. In order: the login result goes into the splash, the splash starts TeamSelectorActivity, a
 * cancelled result goes back, and then a real selection does. The test next launches the selector
 * on its own for the copa atcode, whose rows are questions with radio groups, and reads the teams
 * list from the finish result. The list helper waits for the adapter and lays the RecyclerView out
 * at a fixed size, so its rows exist as children to read and click.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.FacebookLogins;
import com.google.gson.JsonObject;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Team choice: a new user of the legacy gate picks a team before the drawer app; an atcode
 * whose teams are questions is answered with one option per question.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamChoiceTest {

    @Rule
    public Backend backend = new Backend();

    /** The Facebook SDK's login and profile outlive the test's application: the user logs out. */
    @After
    public void logOutOfFacebook() {
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
        }
    }

    private static RecyclerView list(Activity selector) {
        RecyclerView list = selector.findViewById(R.id.my_recycler_view);
        AppDriver.waitUntil(() -> list.getAdapter() != null);
        // Without a measure and layout pass the RecyclerView has no child views, so getChildAt
        // would return null. The exact 480 by 1600 size leaves room for the rows the test reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void aNewUserPicksATeamBeforeTheDrawerAppAndQuestionsTakeOneAnswerEach() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class, new Intent());
        AppDriver.waitUntil(() -> splash.findViewById(R.id.facebook_login).isShown());
        splash.findViewById(R.id.facebook_login).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(splash).getNextStartedActivityForResult();
        // Takes the login intent off the plain started-activity queue too, so the later read of
        // the application's next started activity returns what starts after login.
        shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).receiveResult(facebook.intent, Activity.RESULT_OK, FacebookLogins.loggedIn(facebook.intent,
                new AccessToken("fb-token-pablo", FacebookSdk.getApplicationId(), "100000000000102",
                        Collections.singleton("email"), null, null, null, null, null)));

        // Registered without teams: the selector of the atcode's teams.
        Intent[] next = new Intent[1];
        AppDriver.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TeamSelectorActivity.class.getName(), next[0].getComponent().getClassName());
        // Backing out of the selector returns no data: the splash stays, and the user can pick again.
        shadowOf(splash).receiveResult(next[0], Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        TeamSelectorActivity selector = AppDriver.launch(TeamSelectorActivity.class, next[0]);
        RecyclerView teams = list(selector);
        // Row 1 is checked and clicked: its first visible line must be Barcelona, which the
        // backend later stores as team t2.
        assertEquals("Barcelona", AppDriver.visibleText(teams.getChildAt(1)).split("\n")[0]);
        teams.getChildAt(1).performClick();
        // The selector's own result code and intent are passed back, after which the splash should
        // finish and start MainActivity.
        shadowOf(splash).receiveResult(next[0], shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        AppDriver.waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        JsonObject pablo = backend.registered.get("facebook:100000000000102");
        assertEquals("[\"t2\"]", pablo.get("teams").toString());

        // Questions: one option of each, then finish.
        TeamSelectorActivity survey = AppDriver.launch(TeamSelectorActivity.class, new Intent().putExtra("atcodeName", "copa"));
        RecyclerView questions = list(survey);
        // visibleText puts each visible text on its own line: the question first, then its two
        // options.
        assertEquals("¿De qué selección sos?\nArgentina\nUruguay\n", AppDriver.visibleText(questions.getChildAt(0)));
        ((ViewGroup) questions.getChildAt(0).findViewById(R.id.radiogroup)).getChildAt(1).performClick();
        ((RadioGroup) questions.getChildAt(1).findViewById(R.id.radiogroup)).getChildAt(0).performClick();
        // Picking the first question's second option, Uruguay, and the second question's first
        // option should make the finish result hold c-uru and c-boca.
        survey.findViewById(R.id.btn_finish).performClick();
        @SuppressWarnings("unchecked")
        List<String> answers = new ArrayList<>((ArrayList<String>) shadowOf(survey).getResultIntent().getSerializableExtra("teams"));
        Collections.sort(answers);
        assertEquals(Arrays.asList("c-boca", "c-uru"), answers);
    }
}
