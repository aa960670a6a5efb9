/*
 * Shows the comment thread for one item and lets the user post new comments or replies to it.
 * onCreate reads the atcode, type and parent id from the intent extras and then styles the
 * toolbar, loads the comments and opens the socket. loadComments fetches the thread and builds one
 * view per comment, with its replies nested beneath it. Tapping the comment button or a reply
 * control sets mReplyTo and opens a dialog; confirming the dialog posts a comment or a reply, and
 * a successful post reloads the whole list. The socket is started under this activity's tag in
 * onCreate and onRestart and stopped under the same tag in onStop.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.core.CommentPost;
import com.ralvirix.core.CommentResponse;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.socketIO.SocketSingleton;
import com.ralvirix.socketIO.SyncTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Locale;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListCommentActivity extends AppCompatActivity {
    /**
     * Holds the comment views; it is looked up in loadComments before the request is sent.
     */
    LinearLayout container_comments;
    String mType;
    String mParentId;
    String atcodeName;
    /**
     * An empty value means the next post is a top-level comment; otherwise it holds the _id of the
     * comment being replied to.
     */
    String mReplyTo;
    /**
     * Rebuilt for each top-level comment view and reused by loadRepuestas, so replies are always
     * built after their parent's options exist.
     */
    DisplayImageOptions commentImageOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_comment);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        // The type, parent id and atcode extras are passed on to every comment request and to the
        // socket.
        mType = bundle.getString("type");
        mParentId = bundle.getString("parentId");
        atcodeName = bundle.getString("atcode");
        setupToolbar();
        // Loading happens after the toolbar is set up and before the socket starts; a
        // JSONException is only printed.
        try {
            loadComments(mParentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        connectToSocket(atcodeName);
    }


    protected void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);

        // The header colour arrives asynchronously; on error the toolbar keeps its theme colour.
        Iamat.getInstance(this).getAtcodeInfo(this, atcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                if ((atcode.style != null) && (atcode.style.header_color != null)) {
                    // header_color must be in a form Color.parseColor accepts, such as "#RRGGBB"
                    // (for example "#1E88E5").
                    Drawable colorDrawable = new ColorDrawable(Color.parseColor(atcode.style.header_color));
                    ab.setBackgroundDrawable(colorDrawable);
                }
            }

            @Override
            public void OnError(RetrofitError error) {

            }
        });

        final Activity activity = this;
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Returns without a request when the id is null or empty, so the container keeps whatever it
     * showed.
     */
    protected void loadComments(String detalleid) throws JSONException {
        Log.d("LoadComment", "Detalleid: " + detalleid);
        if ((detalleid == null) || detalleid.isEmpty()) {
            return;
        }
        container_comments = (LinearLayout) findViewById(R.id.container_comments);

        IamatServerApi.getInstance().service.getComments(atcodeName, mType, detalleid, new Callback<CommentResponse>() {
            @Override
            public void success(CommentResponse comment, Response response) {
                Log.d("LoadComment", "" + response);

                // boton comentar
                TextView tvComment = (TextView) findViewById(R.id.btn_comment);
                // The listener is attached again after every successful load; the top-level button
                // clears mReplyTo so the dialog posts a new comment.
                tvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReplyTo = "";
                        openPopupCommentPost();
                    }
                });

                //Comment
                if (comment.comments.size() > 0) {
                    container_comments.removeAllViews(); // just in case
                }

                for (final CommentResponse.Comment mcomment : comment.comments) {
                    View myview = getViewItemComment(mcomment);
                    container_comments.addView(myview);
                }
                //Titulo de comentarios
                TextView tvCantComments = (TextView) findViewById(R.id.tvCantComments);
                // The count is concatenated into the format string, so three comments produce the
                // comments title followed by " (3)".
                tvCantComments.setText(String.format(Locale.getDefault(), "%s (" + comment.comments.size() + ")", getString(R.string.title_comments)));

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("LoadCommentError", "" + error);
            }
        });
    }

    @NonNull
    private View getViewItemComment(CommentResponse.Comment mcomment) {
        View myview = getLayoutInflater().inflate(R.layout.item_comment, null);
        final TextView tvUserName = (TextView) myview.findViewById(R.id.tvUserName);
        TextView tvComment = (TextView) myview.findViewById(R.id.tvComment);
        ImageView ivAvatar = (ImageView) myview.findViewById(R.id.ivAvatar);
        final TextView tvResponder = (TextView) myview.findViewById(R.id.tvResponder);
        ImageView ivResponder = (ImageView) myview.findViewById(R.id.ivResponder);
        LinearLayout container_respuestas = (LinearLayout) myview.findViewById(R.id.container_respuestas);

        commentImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();


        tvComment.setText(mcomment.comment);
        if (mcomment.userData != null) {
            // Anonymous authors show the localized anonymous label instead of their name; with no
            // userData the layout's default name is kept.
            String userName = mcomment.userData.anonymous ? getString(R.string.comment_anonymous_user) : mcomment.userData.name;
            tvUserName.setText(userName);
            // The avatar is fetched only for a non-empty URL; the empty-URI fallback image in the
            // options covers other cases that reach the loader.
            if ((mcomment.userData.photo_url != null) && !mcomment.userData.photo_url.isEmpty()) {
                ImageHelper.getImage(ListCommentActivity.this, mcomment.userData.photo_url, ivAvatar, commentImageOptions);
            }
        }

        tvResponder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Comment", "1");
                // Both the text and the icon reply controls target this comment, so confirming the
                // dialog calls postReply with its _id.
                mReplyTo = mcomment._id;
                openPopupCommentPost();
            }
        });
        ivResponder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Comment", "2");
                mReplyTo = mcomment._id;
                openPopupCommentPost();
            }
        });

        container_respuestas.removeAllViews(); // just in case
        // A null or empty replies list hides the reply container completely, so it takes up no
        // space.
        if (mcomment.replies != null && !mcomment.replies.isEmpty()){
            container_respuestas.setVisibility(View.VISIBLE);
            for (final CommentResponse.Comment submcomment : mcomment.replies) {
                loadRepuestas(container_respuestas, submcomment);
            }
        }else
            container_respuestas.setVisibility(View.GONE);
        return myview;
    }

    /**
     * Adds one reply view using the lighter include_comment layout; it relies on
     * commentImageOptions already being set by the caller.
     */
    private void loadRepuestas(LinearLayout container_respuestas, CommentResponse.Comment submcomment) {
        View myview = getLayoutInflater().inflate(R.layout.include_comment, null);
        TextView tvComment = (TextView) myview.findViewById(R.id.tvComment);

        tvComment.setText(submcomment.comment);

        if (submcomment.userData != null){
            String userName = submcomment.userData.anonymous ? getString(R.string.comment_anonymous_user) : submcomment.userData.name;
            TextView tvUserName = (TextView) myview.findViewById(R.id.tvUserName);
            tvUserName.setText(userName);
            if ((submcomment.userData.photo_url != null) && !submcomment.userData.photo_url.isEmpty()) {
                ImageView ivAvatar = (ImageView) myview.findViewById(R.id.ivAvatar);
                ImageHelper.getImage(ListCommentActivity.this,submcomment.userData.photo_url, ivAvatar, commentImageOptions);
            }
        }
        container_respuestas.addView(myview);
    }


    /**
     * Posts to the parent item; on success the whole thread is fetched again instead of adding the
     * returned comment locally.
     */
    private void postComment(String comment) {
        CommentPost cp = new CommentPost();
        cp.comment = comment;
        Log.d("Comment_ParentId", "" + mParentId);
        IamatServerApi.getInstance().service.postComment(atcodeName, mType, mParentId, cp, new Callback<CommentResponse.Comment>() {
            @Override
            public void success(CommentResponse.Comment comment, Response response) {
                try {
                    Log.d("Comment_Succes", "OK");
                    loadComments(mParentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Comment_Error", "" + error);
            }
        });
    }

    private void postReply(String reply) {
        CommentPost cp = new CommentPost();
        cp.comment = reply;
        // Same as postComment but also sends mReplyTo, which is read when the request is built,
        // before the dialog clears it.
        IamatServerApi.getInstance().service.postReply(atcodeName, mType, mParentId, mReplyTo, cp, new Callback<CommentResponse.Comment>() {
            @Override
            public void success(CommentResponse.Comment comment, Response response) {
                try {
                    loadComments(mParentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Reply_Error", "" + error);
            }
        });
    }

    /**
     * Uses one dialog for both comments and replies; which call runs depends on mReplyTo at the
     * moment the positive button is pressed.
     */
    private void openPopupCommentPost() {

        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        final View customView = getLayoutInflater().inflate(R.layout.comment_text, null);
        dialogo.setView(customView);

        // the real button handlers are set after show() so the dialog isn't dismissed automatically
        dialogo.setPositiveButton(getString(R.string.btn_comentar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
            }
        });

        dialogo.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
            }
        });

        final AlertDialog dialogComment = dialogo.create();
        // Opens the soft keyboard together with the dialog so the user can type straight away.
        dialogComment.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogComment.show();
        dialogComment.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dialogConfirm", "OK");
                EditText evComment = (EditText) customView.findViewById(R.id.evComment);
                // mReplyTo is set to "" or an id before every openPopupCommentPost call, so the
                // empty check sends the post to postComment or postReply.
                if (mReplyTo.isEmpty())
                    postComment(evComment.getText().toString());
                else
                    postReply(evComment.getText().toString());
                evComment.setText("");
                // Both buttons reset the text and mReplyTo, so the next dialog starts as a
                // top-level comment with an empty field.
                mReplyTo = "";
                dialogComment.dismiss();
            }
        });

        dialogComment.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText evComment = (EditText) customView.findViewById(R.id.evComment);
                evComment.setText("");
                mReplyTo = "";
                dialogComment.cancel();
            }
        });

    }

    /**
     * Registers the handlers for the socket events and then starts the socket for this atcode.
     */
    private void connectToSocket(String atcode) {
        SocketSingleton.getInstance(atcode).setEventReceiver("SocketAlive", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String data) {
                Log.d("socket", "detalle "+data);
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("Subscribed", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String data) {
                Log.d("socket", "detalle "+data);
                // Clock sync is started only once per socket instance; later Subscribed events
                // skip it once it has finished.
                if (!SocketSingleton.getInstance(atcode).isSyncTimeFinished()) {
                    SocketSingleton.getInstance(atcode).Sync(ListCommentActivity.this, new SyncTime.SyncFinishedListener() {
                        @Override
                        public void OnSyncFinished() {
                        }
                    });
                }
            }
        });
        SocketSingleton.getInstance(atcode).setEventReceiver("change_context", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String data) {
                Log.d("socket", "change context ="+data);
            }
        });
        // The API host resource is the default; a non-empty value stored in shared preferences
        // under "host"/"socket" replaces it.
        String url = getString(R.string.iamat_api_host);
        String urlDebug = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if (null != urlDebug && !urlDebug.isEmpty()) {
            url = urlDebug;
        }
        // The "ListCommentActivity" tag must match the one passed to stop in onStop.
        SocketSingleton.getInstance(atcode).start("ListCommentActivity", url,
                IamatServerApi.getInstance().getCookieString(), "userAgent");
    }

    @Override
    protected void onRestart() {
        Log.d("Lifecycle", "ListCommentActivity.onRestart");
        super.onRestart();
        // onStop stopped the socket, so returning to the activity starts it again with the same
        // atcode.
        connectToSocket(atcodeName);
    }

    @Override
    protected void onStop() {
        Log.d("Lifecycle", "ListCommentActivity.onStop");
        super.onStop();
        SocketSingleton.getInstance(atcodeName).stop("ListCommentActivity");
    }
}
