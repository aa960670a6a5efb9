/*
 * Abstract base screen that shows one content item (post, post with video, or video) in detail. A
 * caller builds the launch intent with getCallingIntent, which chooses the concrete subclass from
 * the item's runtime type. The subclass's onCreate then calls initializeActivity, which restores
 * the item and the atcode name and opens a socket for that atcode. After that it calls the load
 * helpers that fill the date, title, author, likes, share button and ads. The helpers read detalle
 * and atcodeName, so initializeActivity has to run before them. The socket is stopped in onStop
 * and started again in onRestart.
 */
package com.ralvirix.generica.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.ralvirix.ads.presenter.BannerController;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.LikeDeleteResponse;
import com.ralvirix.core.LikePutResponse;
import com.ralvirix.core.LikeResponse;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.IamatApplication;
import com.ralvirix.generica.R;
import com.ralvirix.generica.VideoDetalleActivity;
import com.ralvirix.generica.post.model.DetalleBase;
import com.ralvirix.generica.post.model.PostDetalle;
import com.ralvirix.generica.post.model.PostDetalleVideo;
import com.ralvirix.generica.post.model.VideoDetalle;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.socketIO.SocketSingleton;
import com.ralvirix.socketIO.SyncTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class DetalleActivity extends AppCompatActivity {
    /**
     * The *_EXTRA keys carry values in launch intents; the plain keys carry the same values in the
     * saved-instance Bundle. initializeActivity reads whichever source applies.
     */
    private static final String DETALLE = "DETALLE";
    private static final String DETALLE_EXTRA = "DETALLE_EXTRA";
    private static final String ATCODE = "ATCODE";
    private static final String ATCODE_EXTRA = "ATCODE_EXTRA";
    protected String atcodeName;
    String backgroundHeader;
    AtcodeInfoListener atcodeInfoListener;
    private String mUrlSharing;
    protected DetalleBase detalle;
    CallbackManager callbackManager;
    UserData mUserData;
    LinearLayout mAdsContainer;
    /**
     * Request code checked in onActivityResult; a result with this code reloads the like state.
     */
    private static int LOGIN_RESULT  = 100;

    public DetalleActivity(){}

    /**
     * Avatars are drawn with rounded corners of radius 100, scaled exactly to the view, and cached
     * on disk only. An empty URI shows the anonymous-user drawable.
     */
    DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(100))
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();


    /**
     * Picks the target activity by testing the item's runtime type in the order VideoDetalle,
     * PostDetalle, PostDetalleVideo. It puts the item and the atcode under the extra keys that
     * initializeActivity reads. Any other type, or null, returns null, so callers must check the
     * result before starting it.
     */
    public static Intent getCallingIntent(Context context, String atcode, DetalleBase detalle) {
        if(detalle instanceof VideoDetalle) {
            Intent intent = new Intent(context, VideoDetalleActivity.class);
            intent.putExtra(DETALLE_EXTRA, detalle);
            intent.putExtra(ATCODE_EXTRA, atcode);
            return intent;
        }
        else if(detalle instanceof PostDetalle) {
            Intent intent = new Intent(context, PostDetalleActivity.class);
            intent.putExtra(DETALLE_EXTRA, detalle);
            intent.putExtra(ATCODE_EXTRA, atcode);
            return intent;
        }
        else if(detalle instanceof PostDetalleVideo) {
            Intent intent = new Intent(context, PostDetalleVideoActivity.class);
            intent.putExtra(DETALLE_EXTRA, detalle);
            intent.putExtra(ATCODE_EXTRA, atcode);
            return intent;
        }
        else
            return null;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the item and the atcode so that initializeActivity can rebuild the screen after
        // the activity is recreated.
        if (outState != null)
        {
            outState.putSerializable(DETALLE, detalle);
            outState.putString(ATCODE, atcodeName);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps the screen on while this activity is shown and loads the current user.
     */
    protected void initializeActivity(Bundle savedInstanceState)
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mUserData = Iamat.getInstance(this).getUser(this);

        // A null savedInstanceState means a fresh launch, so values come from the intent;
        // otherwise they come from the Bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            detalle = (DetalleBase) getIntent().getSerializableExtra(DETALLE_EXTRA);
            atcodeName = getIntent().getStringExtra(ATCODE_EXTRA);
        } else {
            detalle = (DetalleBase) savedInstanceState.getSerializable(DETALLE);
            atcodeName = savedInstanceState.getString(ATCODE);
        }

        connectToSocket(atcodeName);
    }

    /**
     * Registers three event receivers on the socket for this atcode and then starts it. On
     * "Subscribed", it starts a time sync only if no sync has finished yet, so repeated
     * subscriptions do not sync again. The other two events are only logged.
     */
    private void connectToSocket(final String atcode) {

        SocketSingleton.getInstance(atcode).setEventReceiver("SocketAlive", new SocketSingleton.EventReceivedCallback(){
            @Override
            public void onEventReceived(String event_name) {
                Log.d("socket", "detalle " + event_name);
            }
        });

        // Al suscribirse al socket, sincronizar la hora si aún no se hizo.
        SocketSingleton.getInstance(atcode).setEventReceiver("Subscribed", new SocketSingleton.EventReceivedCallback(){
            @Override
            public void onEventReceived(String event_name) {
                Log.d("socket", "detalle " + event_name);

                if(!SocketSingleton.getInstance(atcode).isSyncTimeFinished())
                    SocketSingleton.getInstance(atcode).Sync(DetalleActivity.this, new SyncTime.SyncFinishedListener() {
                        @Override
                        public void OnSyncFinished() {
                        }
                    });
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("change_context", new SocketSingleton.EventReceivedCallback(){
            @Override
            public void onEventReceived(String event_name) {
                Log.d("socket", "change context =" + event_name);
            }
        });

        // The host comes from the string resource unless shared preferences hold a non-empty
        // "socket" value under "host", which then takes precedence.
        String ioServer = getString(R.string.iamat_api_host);
        String ioServerUserValue = Utilities.loadStringFromSharedPrefs(this,"host","socket");
        if(ioServerUserValue != null && !ioServerUserValue.isEmpty())
            ioServer = ioServerUserValue;

        // The "DetalleActivity" tag passed here is the same one onStop passes to stop, so both
        // calls refer to this screen's use of the socket.
        SocketSingleton.getInstance(atcode).start("DetalleActivity",  ioServer, IamatServerApi.getInstance().getCookieString(), "userAgent");
    }

    /**
     * detalle.time goes to the Date(long) constructor, so it is read as milliseconds since the
     * epoch and shown in the device locale's FULL date style.
     */
    protected void loadDate() {

        TextView tvDate = (TextView) findViewById(R.id.tvDate);
        Date date = new Date(detalle.time);
        tvDate.setText(DateFormat.getDateInstance(DateFormat.FULL).format(date));
    }

    /**
     * Loads a 320x50 banner for this atcode into ads_container.
     */
    protected void loadAds(){
        mAdsContainer = (LinearLayout) findViewById(R.id.ads_container);
        new BannerController(this).setAtcode(atcodeName).setAdSize("320x50").loadBanner(mAdsContainer);
    }


    /**
     * The share button starts hidden and only becomes visible once the atcode's config turns out
     * to contain share_url. Its click listener is set only when the item has a non-empty shareId.
     */
    protected void loadShare()
    {

        findViewById(R.id.iv_share).setVisibility(View.GONE);
        if(detalle.shareId != null && !detalle.shareId.isEmpty())
        {
            findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUrl(detalle.shareId);
                }
            });

        }

        // This asynchronous lookup also stores the atcode's header color in backgroundHeader.
        // Errors are ignored, so the button stays hidden and backgroundHeader keeps its previous
        // value.
        Iamat.getInstance(this).getAtcodeInfo( this, atcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                if(atcode.config != null && atcode.config.has("share_url"))
                {
                    mUrlSharing = atcode.config.get("share_url").getAsString();
                    findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
                }
                if(atcode.style != null && atcode.style.header_color != null)
                {
                    backgroundHeader = atcode.style.header_color;
                }
            }

            @Override
            public void OnError(RetrofitError error) {

            }
        });

    }

    /**
     * Sends a plain-text ACTION_SEND intent built from the share_url template. For example, with a
     * template "a/${atcode}/p/${id}", atcode "news" and id "42", the text is "a/news/p/42".
     */
    private void shareUrl(String shareId)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Without a template the intent is still started, just with no EXTRA_TEXT.
        if(mUrlSharing != null && !mUrlSharing.isEmpty())
        {
            sendIntent.putExtra(Intent.EXTRA_TEXT, mUrlSharing.replace("${atcode}", atcodeName).replace("${id}", shareId));
        }
        startActivity(sendIntent);
    }

    /**
     * Hides the name or the avatar view when the item has no value for it, instead of showing an
     * empty view.
     */
    protected void loadUserData() {

        ImageView ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        TextView tvUserName = (TextView) findViewById(R.id.tvUserName);

        if(detalle.userName !=null && !detalle.userName.isEmpty())
            tvUserName.setText(detalle.userName);
        else
            tvUserName.setVisibility(View.GONE);

        if(detalle.userAvantarUrl !=null && !detalle.userAvantarUrl.isEmpty())
            ImageHelper.getImage(this, detalle.userAvantarUrl, ivAvatar, avatarImageOptions);
        else
            ivAvatar.setVisibility(View.GONE);
    }

    protected void loadTitle() {
        TextView tvNoticiaTitulo = (TextView) findViewById(R.id.tvNoticia);
        tvNoticiaTitulo.setText(detalle.title);
    }


    /**
     * On success the like state is reloaded for the parentId the server returns.
     */
    @Deprecated
    private void putLike(String type, String id, boolean like)
    {
        Iamat.getInstance(this).putLike(atcodeName, like, type, id, new retrofit.Callback<LikePutResponse>() {

            @Override
            public void success(LikePutResponse result, Response response) {
                loadLikes(result.parentId);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Adds a like, then refreshes the button and count through loadLikes using the parentId in the
     * response. Failures are ignored.
     */
    private void postLike(String type, String id)
    {
        Iamat.getInstance(this).like(atcodeName, type, id, new retrofit.Callback<LikePutResponse>() {
            @Override
            public void success(LikePutResponse likePostResponse, Response response) {
                loadLikes(likePostResponse.parentId);
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Removes a like, then reloads the like state for the same id it was given. Failures are
     * ignored.
     */
    private void deleteLike(String type, final String parentId)
    {
        Iamat.getInstance(this).deleteLike(atcodeName, type, parentId, new retrofit.Callback<LikeDeleteResponse>() {
            @Override
            public void success(LikeDeleteResponse likeDeleteResponse, Response response) {
                loadLikes(parentId);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Shows the "like" button until the server answers, then fetches likes of detalle.likeType for
     * this single id. It also re-binds both buttons each time it is called, replacing earlier
     * listeners. Each button then calls back into loadLikes through postLike or deleteLike.
     */
    protected void loadLikes(String id)
    {
        List<String> ids = new ArrayList<>();
        ids.add(id);

        // Initial State
        final View btnLike = findViewById(R.id.btn_like);
        final View btnLiked = findViewById(R.id.btn_undo_like);
        btnLike.setVisibility(View.VISIBLE);
        btnLiked.setVisibility(View.GONE);
        Iamat.getInstance(this).getLikes(atcodeName, detalle.likeType, ids, new retrofit.Callback<LikeResponse>() {
            @Override
            public void success(LikeResponse like_response, Response response) {

                // An empty like list leaves the initial state: "like" visible, counts unchanged.
                if(!like_response.likes.isEmpty()) {
                    LikeResponse.Like likes = like_response.likes.get(0);

                    final TextView tvLikes = (TextView) findViewById(R.id.btn_liked_text);
                    final TextView nvLikedUp = (TextView) findViewById(R.id.btn_like_text);
                    // Both buttons show the same up count, so the number stays the same whichever
                    // button is visible.
                    nvLikedUp.setText(String.valueOf(likes.up));
                    tvLikes.setText(String.valueOf(likes.up));
                    Log.d("LikeResponse", "" + likes.me);
                    // A "me" value of "like" means the current user has already liked the item, so
                    // the undo button is shown. Empty, "none" and any other value leave or reset
                    // the "like" button as visible.
                    if (likes.me.isEmpty() || likes.me.equals("none")) {

                    } else if (likes.me.equals("like")) {
                        btnLike.setVisibility(View.GONE);
                        btnLiked.setVisibility(View.VISIBLE);
                    } else {
                        btnLike.setVisibility(View.VISIBLE);
                        btnLiked.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("LikeResponse", "" + error);
            }
        });


        findViewById(R.id.btn_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postLike(detalle.likeType, detalle.likeId);

                IamatApplication.sendEvent("NoticiaDetalle", "Noticia", "Like", detalle.likeId);
            }
        });
        findViewById(R.id.btn_undo_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLike(detalle.likeType, detalle.likeId);
                IamatApplication.sendEvent("NoticiaDetalle", "Noticia", "UndoLike", detalle.likeId);
            }
        });

    }

    /**
     * The progress bar is shown here and hidden in onResourceReady or onException. Returning false from both
     * callbacks lets Glide still apply the image or the error drawable.
     */
    protected void loadImageViewGlide(String urlImage, ImageView ivNoticiaImage, final ProgressBar pbUploadFile) {
        pbUploadFile.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(urlImage)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        pbUploadFile.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        pbUploadFile.setVisibility(View.GONE);
                        return false;
                    }
                })
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.placeholder_error)
                .into(ivNoticiaImage);
    }

    /**
     * The same loading settings as the overload above, without a progress bar or listener. The
     * original image is cached on disk and memory caching is skipped.
     */
    protected void loadImageViewGlide(String urlImage, ImageView imageView) {
        Glide.with(this)
                .load(urlImage)
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.placeholder_error)
                .into(imageView);
    }

    /**
     * Wraps the base context with Calligraphy so the fonts it manages apply to views inflated by
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Forwards the result to the Facebook callback manager and reloads the user, since a login may
     * have changed it. Only a result with LOGIN_RESULT refreshes the likes, whose "me" state
     * depends on the user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mUserData = Iamat.getInstance(this).getUser(this);
        if (requestCode == LOGIN_RESULT) {
            loadLikes(detalle.likeId);
        }

    }

    /**
     * Reconnects the socket that onStop stopped, so coming back to this screen resumes live
     * events.
     */
    @Override
    protected void onRestart() {
        Log.d("Lifecycle", "DetalleActivity.onRestart");
        super.onRestart();
        connectToSocket(atcodeName);
    }

    /**
     * Stops the socket under the same tag used when it was started in connectToSocket.
     */
    @Override
    protected void onStop() {
        Log.d("Lifecycle", "DetalleActivity.onStop");
        super.onStop();

        SocketSingleton.getInstance(atcodeName).stop("DetalleActivity");

    }

    /**
     * Stores the given callback in atcodeInfoListener.
     */
    public void setAtcodeInfoListener(AtcodeInfoListener atcodeInfoListener)
    {
        this.atcodeInfoListener = atcodeInfoListener;
    }

    public interface AtcodeInfoListener
    {
        void onLoad(Atcode atcode);
    }

}
