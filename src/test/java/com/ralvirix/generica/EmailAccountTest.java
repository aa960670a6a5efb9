/*
 * Three tests drive the e-mail sign-up and login screens and check what reached the Backend rule:
 * the avatar's bytes in backend.uploads, the account in backend.parse.users and the user in
 * backend.registered. The Gallery provider answers the picture button's gallery pick with the
 * test's photo. Under the media store authority it gives a file path; under any other it gives
 * only a name, and the bytes come through openFile. The static photo field links each test to
 * Gallery, so it is set before any pick. registerScreen sets up the two short tests, and pick,
 * type, toastOfSubmit and mainScreen work the screen or watch what it starts.
 */
package com.ralvirix.generica;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * E-mail accounts from the onboarding's e-mail button: sign-up refuses a missing avatar,
 * passwords that differ and a short one, uploads the avatar picked in the gallery to S3, signs up
 * with Parse and registers the account; the account then logs in with its password only. A
 * photo from a provider without a file path is uploaded too; a failed upload brings back the
 * submit button.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    /**
     * A new Backend for each test instance.
     */
    @Rule
    public Backend backend = new Backend();
    /**
     * Created fresh for each test and deleted after it, so each test's photo file is its own.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's gallery: the photo at media/external/images/media/7 is this file. */
    static File photo;

    @Test
    public void signUpChecksItsFieldsUploadsTheAvatarAndTheAccountLogsInWithItsPassword() throws Exception {
        // The photo's file name, IMG_0007.png, is the name the uploaded object is expected to
        // carry.
        photo = folder.newFile("IMG_0007.png");
        Files.copy(new File("stubs/data/media/avatar_fan.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Content uris of the media store authority now reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        SplashActivityChoseAtcode splash = AppDriver.launch(SplashActivityChoseAtcode.class, new Intent().putExtra("atcode", "encuentro"));
        AppDriver.waitUntil(() -> splash.findViewById(R.id.email_login).isShown());
        splash.findViewById(R.id.email_login).performClick();
        // follow returns the activity the app started, launched as the system would; the cast
        // fails unless it is the login screen.
        EmailLoginActivity login = (EmailLoginActivity) AppDriver.follow();
        login.findViewById(R.id.registerUser).performClick();
        EmailRegisterActivity register = (EmailRegisterActivity) AppDriver.follow();

        ((EditText) register.findViewById(R.id.editName)).setText("Lucía Paz");
        ((EditText) register.findViewById(R.id.editMail)).setText("lucia@paz.example");
        // The passwords differ here too, yet the refusal is about the missing photo: the avatar is
        // checked before the passwords.
        type(register, "secreto1", "secreto2");
        assertEquals("Elegí tu foto de perfil y esperá a que se suba", toastOfSubmit(register));

        pick(register, "content://media/external/images/media/7");
        View submit = register.findViewById(R.id.btn_subscribe);
        // The submit button is shown once the upload has ended, so the test waits on it.
        AppDriver.waitUntil(submit::isShown);
        // The object's key holds the atcode, android and the photo's file name.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.uploads.objects.get("apps-uploads/encuentro/android/IMG_0007.png").bytes);

        // With the avatar up, the same differing passwords now meet the match check.
        assertEquals("Las contraseñas no coinciden", toastOfSubmit(register));
        // Five characters, one under the minimum of six.
        type(register, "12345", "12345");
        assertEquals("La contraseña debe tener al menos 6 caracteres", toastOfSubmit(register));
        type(register, "secreto1", "secreto1");
        submit.performClick();
        // The account is in once the app starts MainActivity with the chosen atcode.
        assertEquals("encuentro", mainScreen().getStringExtra("atcodename"));
        JsonObject account = backend.parse.users.get("lucia@paz.example");
        // The avatar address is the uploaded object's key under the local server's s3 path.
        String avatar = "http://127.0.0.1:18089/s3/apps-uploads/encuentro/android/IMG_0007.png";
        assertEquals(avatar, account.get("avatar").getAsString());
        // The registered user is keyed by "parse:" and the Parse objectId, and must carry the same
        // name and avatar.
        JsonObject user = backend.registered.get("parse:" + account.get("objectId").getAsString());
        assertEquals("Lucía Paz " + avatar, user.get("name").getAsString() + " " + user.get("photo_url").getAsString());

        // Back on the login screen: a wrong password is refused, the right one enters.
        EmailLoginActivity again = AppDriver.launch(EmailLoginActivity.class, new Intent().putExtra("atcode", "encuentro"));
        ((EditText) again.findViewById(R.id.editMail)).setText("lucia@paz.example");
        ((EditText) again.findViewById(R.id.editPassword)).setText("secreto2");
        again.findViewById(R.id.btn_subscribe).performClick();
        // The refusal arrives as a toast after the login request is answered, so the test waits
        // for it.
        AppDriver.waitUntil(() -> "Invalid username/password.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) again.findViewById(R.id.editPassword)).setText("secreto1");
        again.findViewById(R.id.btn_subscribe).performClick();
        assertEquals("encuentro", mainScreen().getStringExtra("atcodename"));
    }

    @Test
    public void aPhotoFromAProviderWithoutAFilePathIsUploaded() throws Exception {
        EmailRegisterActivity register = registerScreen();
        Robolectric.setupContentProvider(Gallery.class, "photos.example");
        // Under this authority Gallery gives only a display name, so the bytes can only come
        // through openFile.
        pick(register, "content://photos.example/7");
        AppDriver.waitUntil(register.findViewById(R.id.btn_subscribe)::isShown);
        // Any key is accepted: the one uploaded object is taken as it comes, and only its bytes
        // are compared.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.uploads.objects.values().iterator().next().bytes);
    }

    @Test
    public void aFailedUploadBringsBackTheSubmitButton() throws Exception {
        EmailRegisterActivity register = registerScreen();
        // The backend is down before the pick, so the avatar upload fails.
        backend.stop();
        pick(register, "content://media/external/images/media/7");
        AppDriver.waitUntil(register.findViewById(R.id.btn_subscribe)::isShown);
        assertEquals("No se pudo subir el archivo", ShadowToast.getTextOfLatestToast());
    }

    /** The sign-up screen, with the gallery's photo and the camera permission. */
    private EmailRegisterActivity registerScreen() throws Exception {
        photo = folder.newFile("IMG_0007.png");
        Files.copy(new File("stubs/data/media/avatar_fan.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Opened directly, not through the splash and login screens as in the first test.
        return AppDriver.launch(EmailRegisterActivity.class, new Intent().putExtra("atcode", "encuentro"));
    }

    /** Picks the uri in the gallery from the sign-up's picture button. */
    private static void pick(Activity register, String uri) {
        register.findViewById(R.id.takePicture_tv).performClick();
        // The picture button opens a dialog; its photos button starts the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photos).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(register).getNextStartedActivityForResult();
        // The started intent wraps the pick in EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The gallery's answer: the chosen uri, with RESULT_OK.
        shadowOf(register).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        // Clearing the app's started activities keeps the gallery intent from being taken as the
        // next screen by follow or mainScreen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void type(Activity register, String password, String again) {
        ((EditText) register.findViewById(R.id.editPassword)).setText(password);
        ((EditText) register.findViewById(R.id.editPasswordAgain)).setText(again);
    }

    /**
     * Toasts are reset first, so the text returned comes from this click only.
     */
    private static String toastOfSubmit(Activity register) {
        ShadowToast.reset();
        register.findViewById(R.id.btn_subscribe).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent mainScreen() {
        Intent[] main = new Intent[1];
        // Waits for the next activity the app starts, which must be MainActivity; the intent is
        // returned for its extras.
        AppDriver.waitUntil(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        return main[0];
    }

    /** The device's media store as the gallery's pick reads it: each image is the test's photo. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gives one row for the test's photo, whatever the projection, selection or
         * order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Another app's provider (photos.example) gives the photo's name but no file path.
            if (!MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                // Only DISPLAY_NAME, the photo's file name, with no path column.
                MatrixCursor named = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                named.addRow(new Object[]{photo.getName()});
                return named;
            }
            // The media store's DATA column holds the photo's absolute path on disk.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri opens the same photo, read-only.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Nothing can be written: insert returns no uri, and update and delete report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
