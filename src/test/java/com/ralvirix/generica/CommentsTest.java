/*
 * One test drives the comment screens through AppDriver against the Backend rule, and checks each
 * step by the screen's text. CommentsActivity runs on its own controller. After an anonymous send
 * leads to login and the session and saved user become a named one, a restart makes it reload all
 * twelve comments. A comment, a reply and a popup comment on ListCommentActivity are each checked
 * by where their text lands.
 */
package com.ralvirix.generica;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.models.UserData;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment screens: a card's comments page by page, an anonymous user sent to log in,
 * a comment and a reply written, and the list with its comment popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CommentsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Splitting on the line with a newline on each side, with limit -1 keeping trailing empty
     * pieces, gives one more piece than there are matches. "A\nFoto 1\nB\n" split on "\nFoto 1\n"
     * gives two pieces, so 1, and "\nFoto 1\n" never matches inside "\nFoto 12\n". A line that is
     * first in the text has no newline before it and is not counted.
     */
    private static int count(String text, String line) {
        return text.split("\n" + line + "\n", -1).length - 1;
    }

    @Test
    public void commentsPageAnAnonymousUserLogsInThenCommentsAndReplies() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        AppDriver.follow();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("type", "history")
                .putExtra("parentId", "h-image").putExtra("atcodename", "messi").putExtra("ctype", "image");
        // Built here rather than with AppDriver.launch so the test keeps the controller and can
        // take the screen through a restart later.
        ActivityController<CommentsActivity> screen = Robolectric.buildActivity(CommentsActivity.class, open).setup();
        final CommentsActivity comments = screen.get();
        // The first page has the ten newest; the rest come as the list reaches its end.
        AppDriver.waitUntil(() -> AppDriver.visibleText(comments).contains("\nFoto 1\n"));
        // Each comment shows as its author line, then its text, newest first; visibleText reads
        // only rows the RecyclerView has laid out, and the tall screen set in @Config gives room
        // for them.
        assertTrue(AppDriver.visibleText(comments).contains("Caro\nFoto 12\nBeto\nFoto 11\nAna\nFoto 10\n"));

        View write = comments.findViewById(R.id.write_comment_layout);
        ((EditText) write.findViewById(R.id.comment_edit_text)).setText("Hola");
        write.findViewById(R.id.send_image_view).performClick();
        // An anonymous user's send starts the login screen instead of posting.
        assertEquals(SocialLoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        // Back from logging in (the sign-in service is not rebuilt: the session becomes the user's).
        backend.vivo.signIn(IamatServerApi.getInstance().getCookieString(), "u-martina");
        // The saved user gets the same id the server session now has and is made non-anonymous, so
        // the screen finds a logged-in user when it comes back.
        UserData user = Iamat.getInstance(comments).getUser(comments);
        user.id = "u-martina";
        user.name = "Martina Gómez";
        user.anonymous = false;
        Iamat.getInstance(comments).setUser(comments, user);
        final RecyclerView list = comments.findViewById(R.id.comment_list);
        // Kept to tell the reloaded list apart from the one shown before logging in.
        final RecyclerView.Adapter before = list.getAdapter();
        screen.pause().stop().restart().start().resume();
        // Twelve items means the reload fetched every comment, not just a first page.
        AppDriver.waitUntil(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 12);

        // Nothing is typed again: the comment sent is the text typed before logging in, as the
        // wait below checks.
        write.findViewById(R.id.send_image_view).performClick();
        AppDriver.waitUntil(() -> AppDriver.visibleText(comments).contains("\nMartina Gómez\nHola\nCaro\nFoto 12\n"));

        // Coming back reloads the list once: each comment shows once.
        for (int n = 1; n <= 12; n++) {
            assertEquals(1, count(AppDriver.visibleText(comments), "Foto " + n));
        }
        // Row 0 is the new comment at the top, so row 1 is the Foto 12 comment.
        View foto12 = list.getChildAt(1);
        foto12.findViewById(R.id.iv_reply).performClick();
        ((EditText) foto12.findViewById(R.id.comment_edit_text)).setText("Coincido");
        foto12.findViewById(R.id.send_image_view).performClick();
        AppDriver.waitUntil(() -> AppDriver.visibleText(comments).contains("\nFoto 12\nMartina Gómez\nCoincido\nBeto\nFoto 11\n"));

        // The list screen of a card's comments, with its comment popup.
        final ListCommentActivity thread = AppDriver.launch(ListCommentActivity.class, new Intent()
                .putExtra("type", "history").putExtra("parentId", "h-text").putExtra("atcode", "messi"));
        AppDriver.waitUntil(() -> AppDriver.visibleText(thread).contains("Comentarios (2)"));
        // The comment button opens a support AlertDialog holding the comment field; its positive
        // button posts the comment.
        thread.findViewById(R.id.btn_comment).performClick();
        android.support.v7.app.AlertDialog popup = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.evComment)).setText("A ganar");
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count in the label goes from 2 to 3 once the post is answered.
        AppDriver.waitUntil(() -> AppDriver.visibleText(thread).contains("Comentarios (3)"));
        assertTrue(AppDriver.visibleText(thread).contains("A ganar"));
    }
}
