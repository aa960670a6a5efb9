/*
 * Registers a new account with name, email, password and a profile picture, and the picture must
 * first be uploaded to Amazon S3. Tapping the picture checks camera permission, then offers
 * gallery, photo or video capture. onActivityResult turns the result into a file path, and
 * initializeBucket starts the upload through sendImage. When the transfer completes,
 * mImageUrlInAmazon holds the URL; only then does the submit handler pass its first check and call
 * ParseHelper.signUp, followed on success by IamatController.registerUser and openMainActivity.
 * The submit button stays hidden while an upload runs, so sign-up cannot start mid-transfer.
 */
package com.ralvirix.generica;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.util.IOUtils;
import com.ralvirix.camera.CameraActivity;
import com.ralvirix.camera.model.FileUpload;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.ParseCredentials;
import com.ralvirix.generica.controller.IamatController;
import com.ralvirix.generica.controller.S3Util;
import com.ralvirix.social.ParseHelper;
import com.ralvirix.social.UserParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import retrofit.RetrofitError;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EmailRegisterActivity extends Activity {
    String atcode;

    /**
     * Set by onActivityResult, either built from a gallery path or taken from the camera result;
     * initializeBucket reads its url.
     */
    FileUpload fileUpload;
    private Uri fileUri;

    ImageView imageThumbnail ;

    private TransferUtility transferUtility;
    ProgressBar mProgressBar ;

    String mBucketName = "apps-uploads";
    /**
     * Null until an upload completes, and the submit handler refuses to sign up while it is null.
     * Once set it stays set, so a later upload that fails leaves the earlier URL in place.
     */
    String mImageUrlInAmazon = null;
    float mPorcentageUploaded = 0;

    /**
     * Request codes for the gallery picker and the camera screen. Photo and video capture both
     * come back as IMAGE_CAPTURE.
     */
    private static final int IMAGE_CAPTURE = 102;
    private static final int OPEN_MEDIA = 103;

    /**
     * Request code for the camera and storage permission request, matched in
     * onRequestPermissionsResult.
     */
    public final static int MY_REQUEST_CODE = 12345;

    Button registerUserTV;

    public String getAtcodeFromIntent() {
        Bundle data = getIntent().getExtras();
        String atcode = "";

        if (data != null)
            atcode = data.getString("atcode");

        return atcode;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_signup);

        // Keeps the display on while this screen is shown, including during an upload.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        atcode = getAtcodeFromIntent();
        imageThumbnail =(ImageView) findViewById(R.id.takePicture);
        View tappable = findViewById(R.id.takePicture_tv);

        // Camara
        tappable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label forwards its tap to the picture, so both views run the same permission
                // check.
                imageThumbnail.performClick();
            }
        });

        // Foto
        imageThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the camera permission is checked here. If it is missing, camera and storage
                // are both requested, and the popup opens from onRequestPermissionsResult instead.
                if (ContextCompat.checkSelfPermission(EmailRegisterActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(EmailRegisterActivity.this,
                            new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_REQUEST_CODE);
                }else {
                    openPopupUploadFile();
                }
            }
        });


        // Registrar email
        registerUserTV = (Button) findViewById(R.id.btn_subscribe);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The progress bar starts hidden and the button visible. initializeBucket swaps them while
        // an upload runs, and the listener in sendImage swaps them back.
        mProgressBar.setVisibility(View.GONE);

        registerUserTV.setVisibility(View.VISIBLE);
        registerUserTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verificar si la imagen ya fue subida a amazon.
                if(mImageUrlInAmazon == null){
                    Toast.makeText(EmailRegisterActivity.this, getString(R.string.no_image_profile), Toast.LENGTH_LONG).show();
                    return;
                }

                // Iniciar registro de email
                EditText editMail = (EditText) findViewById(R.id.editMail);
                EditText editPassword = (EditText) findViewById(R.id.editPassword);
                EditText editPasswordAgain = (EditText) findViewById(R.id.editPasswordAgain);
                final EditText editName = (EditText) findViewById(R.id.editName);
                final String nameStr =  editName.getText().toString();
                final String passwordAgain = editPasswordAgain.getText().toString();
                final String passwordStr = editPassword.getText().toString();

                // An empty name is rejected, but a name of only spaces passes, since the length is
                // taken as typed.
                if(editName.getText().toString().length() <1){
                    Toast.makeText(EmailRegisterActivity.this, getString(R.string.no_name), Toast.LENGTH_LONG).show();
                    return;
                }
                // The checks run in this order, so a mismatch is reported before a short password.
                // Two equal five-character passwords such as "abc12" fail only the length check
                // below.
                if(!passwordStr.equals(passwordAgain)){
                    Toast.makeText(EmailRegisterActivity.this, getString(R.string.password_dont_match), Toast.LENGTH_LONG).show();
                    return;
                }
                if(passwordStr.length()<6){
                    Toast.makeText(EmailRegisterActivity.this, getString(R.string.password_too_short), Toast.LENGTH_LONG).show();
                    return;
                }

                Log.d("photourl", "photo = " + mImageUrlInAmazon);
                // The email text is passed as typed; no check on it happens here.
                ParseHelper.signUp(editName.getText().toString(), passwordStr,
                        editMail.getText().toString(), mImageUrlInAmazon
                        , new ParseHelper.ParseUserCallback() {
                    @Override
                    public void onFinishRequest(UserParse user) {

                        Log.d("photourl", "photo = " + mImageUrlInAmazon);
                        // The name is the form value captured at tap time and the avatar is the
                        // uploaded picture; only email and id come from the returned user.
                        ParseCredentials credentials = new ParseCredentials(nameStr, mImageUrlInAmazon, user.email, user.id);
                        // The analytics event is sent before the second registration step, so it
                        // is recorded even if registerUser then fails.
                        IamatApplication.sendEvent("login","register");
                        IamatController.registerUser(EmailRegisterActivity.this, credentials, new Iamat.RegisterUserCallback() {
                            @Override
                            public void OnRegisterUser(IamatUser user) {
                                openMainActivity(atcode);
                            }

                            @Override
                            public void OnError(RetrofitError error) {
                                Toast.makeText(EmailRegisterActivity.this, getString(R.string.signup_problems), Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                    @Override
                    public void onFailureRequest(int code, String message) {
                        Toast.makeText(EmailRegisterActivity.this, message, Toast.LENGTH_LONG).show();
                        Log.d("parse", "onFailureRequest " + message);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("parse", "onCancel");
                    }
                });
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case MY_REQUEST_CODE:
                // Only the first result, the camera permission, decides whether the popup opens.
                // An empty result array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    openPopupUploadFile();
                }else{
                    Toast.makeText(this, R.string.no_tiene_permisos, Toast.LENGTH_LONG).show();
                }

                break;
        }
    }


    /**
     * Same hand-off as on the login screen: the value goes under "atcodename", and every extra and
     * the data URI of the launching intent are copied. finishAffinity then closes this screen and
     * those below it with the same affinity.
     */
    protected void openMainActivity(String atcodevalue) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("atcodename", atcodevalue);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //
        // Pasa al intent los datos de notificaciones del push
        //
        Intent intentParent = getIntent();
        Uri data = intentParent.getData();
        Log.d("notification", "splashactivity uri " + data);
        i.putExtras(intentParent);
        i.setData(data);

        startActivity(i);
        ActivityCompat.finishAffinity(this);
    }


    /**
     * Needs transferUtility, so it is called only from initializeBucket after that field is set.
     */
    private void sendImage(String url) {
        File photo = new File(url);

        // For atcode "abc" and a file at /cache/avatar12, photo.getName() is "avatar12" and the
        // key becomes "abc/android/avatar12".
        final String keyName = atcode +"/android/"+ photo.getName();
        TransferObserver observer = transferUtility.upload(mBucketName, keyName,
                photo, S3Util.getMetadata());

        mPorcentageUploaded = 0;
        // The listener runs on each state change. COMPLETED and FAILED are the only states that
        // bring the button back.
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.d("S3_UploadFile", "state:" +state.name());
                // Full upload is complete.
                if (state.name().equals("COMPLETED")){

                    // This is a path-style S3 URL (the s3_endpoint setting) built from the bucket
                    // and key. It is what sign-up later sends as the avatar.
                    mImageUrlInAmazon = getString(R.string.s3_endpoint)+"/"+mBucketName+"/"+keyName;
                    Log.d("S3_UploadFile", mImageUrlInAmazon);

                    registerUserTV.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }

                // On failure the submit button comes back and a message says the upload failed.
                if (state == TransferState.FAILED){
                    Log.d("S3_UploadFile" , "transfer failed");
                    registerUserTV.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(EmailRegisterActivity.this, getString(R.string.upload_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Progress is only logged; no view is updated from it.
                Log.d("S3_UploadFile" , "Progress: Current: "+bytesCurrent + " De "+ bytesTotal);

            }

            @Override
            public void onError(int id, Exception ex) {
                // The upload also reports FAILED, which brings back the submit button.
                Log.e("S3_UploadFile", "Error: " + ex);
            }
        });
    }

    private void initializeBucket() {
        // Hiding the button here blocks sign-up until the listener in sendImage sees COMPLETED or
        // FAILED.
        registerUserTV.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        imageThumbnail.setVisibility(View.VISIBLE);

        transferUtility = S3Util.getTransferUtility(this);

        // Clearing old records has to happen before sendImage, otherwise the new upload's record
        // would be deleted along with them.
        List<TransferObserver> observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        for (TransferObserver observer : observers) {
            // Borrar cargas anteriores
            transferUtility.deleteTransferRecord(observer.getId());
        }

        sendImage(fileUpload.url);
    }

    /**
     * helper to retrieve the path of an image URI; without one (no cursor, no _data column or a
     * null value) the content is copied to a file in the cache. Null, after a message, if that
     * copy fails.
     */
    private String getRealPathFromURI(Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
        // loadInBackground is called directly, so the query runs on the calling thread, which is
        // the UI thread when called from onActivityResult.
        Cursor cursor = loader.loadInBackground();

        // The index stays -1 when there is no cursor or no _data column, and moveToFirst fails on
        // an empty cursor. Each of these cases leaves result null and leads to the cache copy
        // below.
        int column_index = cursor == null ? -1 : cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index >= 0 && cursor.moveToFirst())
            result = cursor.getString(column_index);

        if (cursor != null) {
            cursor.close();
        }

        if (result == null) {
            // The time suffix gives successive picks different file names, so an earlier copy is
            // not overwritten.
            File copy = new File(getCacheDir(), "avatar" + System.currentTimeMillis());
            // Try-with-resources closes both streams whether or not the copy succeeds.
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                IOUtils.copy(in, out);
                result = copy.getPath();
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.upload_failed), Toast.LENGTH_LONG).show();
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so only a null intent stops this branch.
        if (requestCode == OPEN_MEDIA && data != null){

            fileUpload = new FileUpload();
            fileUri = data.getData();
            String data_path = getRealPathFromURI(fileUri);
            // Without a readable path nothing is shown or uploaded; getRealPathFromURI has already
            // shown the message.
            if (data_path == null) return;

            fileUpload.url = data_path;
            Uri uriData = Uri.parse(fileUpload.url);
            imageThumbnail.setImageURI(uriData);
            initializeBucket();
        }

        if (requestCode == IMAGE_CAPTURE && data!=null) {
            // The camera screen returns a FileUpload under "file_upload". Any type other than
            // "IMAGE" is treated as a video and shown as a frame taken from the file.
            fileUpload = (FileUpload)data.getExtras().getSerializable("file_upload");

            Log.d("RESULT_OK",( "DATA: " +fileUpload.url));

            if (!fileUpload.type.equals("IMAGE")) {
                Log.d("RESULT_OK",( "TYPE: "+"VIDEO"));
                Bitmap thumbNail = ThumbnailUtils.createVideoThumbnail(fileUpload.url, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                imageThumbnail.setImageBitmap(thumbNail);
            } else {
                Log.d("RESULT_OK",( "TYPE: "+"IMAGE"));
                Uri uriData = Uri.parse(fileUpload.url);
                imageThumbnail.setImageURI(uriData);
            }

            // Photos and videos are uploaded the same way, so a video's URL also becomes the
            // profile picture URL.
            initializeBucket();
        }
    }

    private void openPopupUploadFile() {
        final AlertDialog.Builder popupBuilder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.include_open_files, null);
        popupBuilder.setView(layout);
        final AlertDialog dialogComment = popupBuilder.create();
        dialogComment.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogComment.show();

        layout.findViewById(R.id.btn_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice dismisses the dialog before leaving, so it is no longer showing when
                // this screen comes back.
                dialogComment.dismiss();
                openFolderMedia();
            }
        });

        layout.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogComment.dismiss();
                // Photo and video capture share IMAGE_CAPTURE, so onActivityResult tells them
                // apart by the returned type, not by request code.
                Intent intent = CameraActivity.getCallingIntent(EmailRegisterActivity.this, false, 0);
                startActivityForResult(intent, IMAGE_CAPTURE);
            }
        });

        layout.findViewById(R.id.btn_video_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogComment.dismiss();
                Intent intent = CameraActivity.getCallingIntent(EmailRegisterActivity.this, true, 40);
                startActivityForResult(intent, IMAGE_CAPTURE);
            }
        });

    }

    private void openFolderMedia() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(photoPickerIntent, getString(R.string.choose_file)), OPEN_MEDIA);
    }
}
