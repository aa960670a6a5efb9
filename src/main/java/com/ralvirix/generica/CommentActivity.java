/*
 * Lets the user write a comment, or a reply to a comment, on a parent item of a given type within
 * an atcode, and posts it to the server. onCreate reads the extras, sets up the toolbar, binds the
 * views, shows the user's name and avatar and starts the socket for the atcode. The send button
 * calls postReply when replyTo was supplied and postComment otherwise. On success the activity
 * returns RESULT_OK with its launching intent; on failure it just finishes, so the caller gets the
 * default RESULT_CANCELED.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.CommentPost;
import com.ralvirix.core.CommentResponse;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.generica.model.User;
import com.ralvirix.socketIO.SocketSingleton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommentActivity extends AppCompatActivity {
    private String  mParentId;
    /**
     * Non-null only when replying. Whether it is present decides, on its own, which request the
     * send button makes.
     */
    private String mReplyTo;
    User    mUserData;
    ImageView userAvatar;
    TextView userName;
    EditText etComment;

    private String mAtcode, mType;

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Data loading
        Bundle bundle = getIntent().getExtras();
        // parentId falls back to an empty string when the extra is absent, while the other extras
        // are then null.
        mParentId = bundle.getString("parentId", "");
        // The extra must hold a serialized User. If it is absent, mUserData is null and
        // loadUserInfo leaves the name and avatar empty.
        mUserData = (User)bundle.getSerializable("userData");
        mAtcode = bundle.getString("atcode");
        mType = bundle.getString("type");
        mReplyTo = bundle.getString("replyTo");

        setupToolbar();
        initView();
        loadUserInfo();
        connectToSocket(mAtcode);
    }

    private void connectToSocket(String atcode) {
        String iamatHost =  getString(R.string.iamat_api_host);
        // A socket host saved under host/socket replaces the API host from resources. A null or
        // empty value keeps the resource host.
        String socketHost = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if(socketHost != null && !socketHost.isEmpty()){
            iamatHost = socketHost;
        }
        // Passes a caller tag and the cookie string held by IamatServerApi, so the socket gets the
        // same cookie as the REST requests.
        SocketSingleton.getInstance(atcode).start("CommentActivity", iamatHost, IamatServerApi.getInstance().getCookieString(), "userAgent");
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
// In case of using toolbar
        if(toolbar!=null ){
            setSupportActionBar(toolbar);
        }

        // The layout must contain my_toolbar, because the code below uses both the action bar and
        // the toolbar without null checks.
        ActionBar a = getSupportActionBar();
        // An empty title leaves only the up arrow in the bar.
        a.setTitle("");

// Start changing toolbar
        a.setDisplayHomeAsUpEnabled(true);
        final Activity activity = (Activity)this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts as Back, so no result is set and the caller sees
                // RESULT_CANCELED.
                activity.onBackPressed();
            }
        });
    }

    private void initView(){
        etComment = (EditText) findViewById(R.id.publicar_texto);
        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        userName = (TextView) findViewById(R.id.user_name);

        View sendButton = findViewById(R.id.publicar_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mReplyTo != null) {
                    postReply();
                } else {
                    postComment();
                }
            }
        });
    }

    private void postComment(){
        CommentPost commentPost = new CommentPost();
        // The text is sent as typed; nothing here stops an empty comment.
        commentPost.comment = etComment.getText().toString();

        // On success the launching intent is returned as the result data, so the caller gets its
        // own extras back unchanged.
        IamatServerApi.getInstance().service.postComment(mAtcode, mType, mParentId, commentPost, new Callback<CommentResponse.Comment>() {
            @Override
            public void success(CommentResponse.Comment comment, Response response) {
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is not shown. Finishing without setResult reports RESULT_CANCELED to
                // the caller.
                finish();
            }
        });
    }

    private void postReply() {
        CommentPost commentPost = new CommentPost();
        commentPost.comment = etComment.getText().toString();
        // Works like postComment, except that mReplyTo names the comment being answered in the
        // reply endpoint.
        IamatServerApi.getInstance().service.postReply(mAtcode, mType, mParentId, mReplyTo, commentPost, new Callback<CommentResponse.Comment>() {
            @Override
            public void success(CommentResponse.Comment comment, Response response) {
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                finish();
            }
        });
    }

    private void   loadUserInfo(){
        if (mUserData != null) {
            userName.setText(mUserData.name);
            // Rounds the avatar corners with a 100 px radius and shows the anonymous avatar when
            // the URI is empty. Images are cached on disk but not in memory.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(100))
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
            ImageHelper.getImage(this, mUserData.avatar, userAvatar, defaultOptions);
        }
    }


}
