/*
 * Screen where the user confirms the upload of one media item; getCallingIntent launches it with a
 * media type, atcode and url. It builds an UploadViewModel with itself as both data and upload
 * listener, binds it to the layout and loads the user's avatar. When an upload starts, the
 * activity closes itself and hands progress, completion and failure to NotificationUploadHelper,
 * so the notification continues after the screen is gone. Lifecycle calls are forwarded to the
 * view model, which stops its socket on stop and reconnects it on restart.
 */
package com.ralvirix.generica.uploadMedia.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.R;
import com.ralvirix.generica.databinding.ActivityUploadMediaBinding;
import com.ralvirix.generica.uploadMedia.NotificationUploadHelper;
import com.ralvirix.generica.uploadMedia.viewModel.UploadViewModel;
import com.ralvirix.upload_media.youtube.YoutubeUploadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class UploadMediaActivity extends AppCompatActivity implements UploadViewModel.DataListener,
        UploadViewModel.UploadListener {


    ActivityUploadMediaBinding binding;
    UploadViewModel mViewModel;
    private UserData userData;
    private Context context;
    NotificationUploadHelper mNotificationHelper;
    private int mediaType;

    /**
     * These extra keys must match the ones read back in onCreate.
     */
    public static Intent getCallingIntent(Context context, int mediaType, String atcode, String url) {
        Intent callingIntent = new Intent(context, UploadMediaActivity.class);
        callingIntent.putExtra("mediaType", mediaType);
        callingIntent.putExtra("url", url);
        callingIntent.putExtra("atcode", atcode);

        return callingIntent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        Bundle bundle = getIntent().getExtras();
        // With no extras, url and atcode become empty strings and the type defaults to 1 (image).
        // If extras exist but lack mediaType, getInt returns 0, which matches neither upload
        // branch in the view model.
        String url = bundle != null ? bundle.getString("url") : "";
        String atcode = bundle != null ? bundle.getString("atcode") : "";
        // 1 = image
        mediaType = bundle != null ? bundle.getInt("mediaType") : 1;

        // The activity passes itself as the context and as both listeners, so the view model's
        // callbacks arrive in the methods below.
        mViewModel = new UploadViewModel(atcode, this, this, this);

        mViewModel.setMediaUrl(url);
        mViewModel.setMediaType(mediaType);

        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_upload_media);

        binding.setViewModel(mViewModel);

        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = binding.toolbar;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClicked();
                }
            });
            setSupportActionBar(toolbar);
        }
        // Hides the home-as-up arrow and clears the title text.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");

        setUserAvatar();
    }


    public void setUserAvatar() {

        userData = Iamat.getInstance(this).getUser(this);
        // Draws the image with rounded corners of radius 100, downsamples it by powers of two and
        // caches it on disk only; the anonymous-avatar drawable is used for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        // Loading is skipped when there is no user or photo URL, and the view then keeps whatever
        // the layout gives it.
        if (userData != null && userData.photo_url != null && !userData.photo_url.isEmpty()) {
            ImageHelper.getImage(this, userData.photo_url,
                    binding.avatarImageView, options);
        }

    }

    private void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onPostCancel() {
        finish();
    }

    @Override
    public void onPostError(String message) {
        Snackbar.make(binding.uploadMediaContainer, message, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void onUploadFinish(final long timestamp, final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.media_uploaded, Toast.LENGTH_LONG).show();
                // The view model passes its success message in the url parameter, and
                // NotificationUploadHelper shows that message as the notification text.
                mNotificationHelper.setUploadFinish(url, timestamp);
            }
        });
    }

    @Override
    public void onUploadDuplicated(String msg, String url, long timestamp) {

    }

    @Override
    public void onChangeProgress(final long timestamp, final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 1 matches the type passed to initUpload, so the listener sees the same type
                // for the whole upload.
                mNotificationHelper.setUploadProgress(progress, timestamp, 1);
            }
        });
    }

    @Override
    public void onUploadInit(final long timestamp, final String title, final String description) {
        // Getting the helper here fixes its context to this activity on first use. The progress,
        // finish and failure callbacks rely on this field being set before they run.
        mNotificationHelper = NotificationUploadHelper.getInstance(context);
        // finish only requests that the activity close. The Runnable below still runs, at once
        // when this is called on the UI thread, and posts the notification and toast.
        finish();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNotificationHelper.initUpload(timestamp, 1, title, description);
                Toast.makeText(context, R.string.uploading_media, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onUploadFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNotificationHelper.setUploadError(message);
                Toast.makeText(context, R.string.upload_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        YoutubeUploadHelper helper = YoutubeUploadHelper.getInstance(context);
        // Every result is forwarded to the YouTube upload helper, whatever its request code.
        helper.userLogActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewModel.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reconnects the view model's socket when the activity comes back after being stopped.
        mViewModel.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the socket for this view while the activity is not visible.
        mViewModel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewModel.onDestroy();
    }
}
