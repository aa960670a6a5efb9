/*
 * Shows one talk video: it plays the video in an embedded YouTube player, fills in its title,
 * speaker, event, topic and speaker picture, lists related videos that each reopen this same
 * screen, and loads the video's comment thread. onCreate reads the Video, the related list and the
 * atcode name from the intent extras, then wires up comment posting, the info views, the comment
 * load and the share button. It also starts a socket connection tagged "VideoDetalleActivity",
 * which onDestroy stops under the same tag. Posting and replying both open CommentActivity with
 * request code POST_COMENTARIO, and a successful result reloads the whole thread. Sharing saves a
 * screenshot of a container view as a JPEG and sends it with the video link.
 */
package com.ralvirix.generica;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.ralvirix.core.CommentResponse;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.model.User;
import com.ralvirix.generica.model.Video;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.socketIO.SocketSingleton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoDetalleActivity extends YouTubeFailureRecoveryActivity{

    /**
     * Id of the comment thread, taken from the video's comment_id. When it is null or empty, the
     * comment button and the comment count are hidden and no comments are requested.
     */
    String mParentId ;
    Video mVideoDetalle;
    User mUserData;
    private String mAtcodeName;
    ArrayList<Video> mVideosRelacionados;
    String streamId;
    /**
     * One request code for both new comments and replies, so onActivityResult reloads the thread
     * after either.
     */
    private final int POST_COMENTARIO = 200;
    /**
     * Rebuilt for each top-level comment in loadComments. loadRepuestas reads it, so it must be
     * assigned before the replies of that comment are rendered.
     */
    DisplayImageOptions commentImageOptions;

    /**
     * Wraps the base context with Calligraphy so the views inflated by this screen get its custom
     * fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        setContentView(R.layout.activity_video_detalle);

        // The launching intent must carry extras with a "video" Serializable, because comment_id
        // is read from it straight away.
        Bundle extras = getIntent().getExtras();

        mVideoDetalle = (Video) extras.getSerializable("video");
        mVideosRelacionados = (ArrayList<Video>)extras.getSerializable("relacionados");
        mParentId = mVideoDetalle.comment_id;
        mAtcodeName = extras.getString("atcodeName");

        // The signed-in user is copied into the app's User model, which is the form
        // CommentActivity receives as "userData".
        UserData user = Iamat.getInstance(this).getUser(this);
        mUserData = new User(user.id,user.name,user.photo_url,user.anonymous);


        // Keeps the display awake while this screen is showing, so playback isn't interrupted by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initializing video player with developer key
        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment)
                getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // Passes this activity as the listener; onInitializationSuccess then loads the video.
        youTubePlayerFragment.initialize(getString(R.string.google_api_key), this);




        postComment();
        loadInfoVideo();
        try {
            // The request is asynchronous; network errors reach the Retrofit failure callback, not
            // this catch.
            loadComments();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.fabShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSreen();
            }
        });

        // The atcode name picks the socket instance; onDestroy must stop it with the same name and
        // tag.
        connectToSocket(mAtcodeName);
    }


    /**
     * Text fields go through Html.fromHtml so HTML markup in the data is rendered. A null field
     * leaves that view's layout text in place. The date view is always cleared, and the speaker
     * image falls back to the anonymous avatar drawable.
     */
    private void loadInfoVideo() {
        TextView tvVideoTitle = (TextView)findViewById(R.id.tvVideoTitle);
        TextView tvSpeaker = (TextView)findViewById(R.id.tvSpeaker);
        TextView tvFechaCharla = (TextView)findViewById(R.id.tvFechaCharla);
        TextView tvEvento = (TextView)findViewById(R.id.tvEvento);
        TextView tvTematica = (TextView)findViewById(R.id.tvTematica);
        ImageView ivSpeaker = (ImageView)findViewById(R.id.ivSpeaker);

        if(mVideoDetalle.video != null){
            tvVideoTitle.setText(Html.fromHtml(mVideoDetalle.video));

        }
        if(mVideoDetalle.orador != null){
            tvSpeaker.setText(Html.fromHtml(mVideoDetalle.orador));
        }

        if(mVideoDetalle.evento != null){
            tvEvento.setText("Evento: " + Html.fromHtml(mVideoDetalle.evento));
        }

        if(mVideoDetalle.tematica != null){
            tvTematica.setText("Tematica: " + Html.fromHtml(mVideoDetalle.tematica));
        }

        tvFechaCharla.setText("");

        ImageHelper.getImage(this, mVideoDetalle.foto,ivSpeaker,R.drawable.avatar_usuario_anonimo);

        loadVideosRelacionados();
    }

    /**
     * Adds one tappable row per related video, skipping the one with the same youtube_id as the
     * current video. The container is hidden only when the list is null or empty. A list holding
     * just the current video leaves it visible but with no rows.
     */
    private void loadVideosRelacionados() {
        LinearLayout containerRelacionados = (LinearLayout)findViewById(R.id.container_relacionados);

        if(mVideosRelacionados != null && mVideosRelacionados.size()>0){
            for(final Video video : mVideosRelacionados){
                //si es el mismo no lo mostramos
                if(video.youtube_id.equals(mVideoDetalle.youtube_id)){
                    continue;
                }
                View view = getLayoutInflater().inflate(R.layout.item_list_video, null);

                TextView tvVideo = (TextView) view.findViewById(R.id.tvVideo);
                TextView tvSpeaker = (TextView)view.findViewById(R.id.tvSpeaker);
                ImageView ivSpeaker = (ImageView)view.findViewById(R.id.ivSpeaker);
                if(video.thumb != null){
                    com.ralvirix.peoples.util.ImageHelper.getImage(this,video.thumb, ivSpeaker);
                }


                tvVideo.setText(video.video);
                tvSpeaker.setText(video.orador);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap stacks a new instance of this screen. The same related list and
                        // atcode are passed on, and the new screen's thread id comes from the
                        // chosen video's comment_id.
                        Intent intent = new Intent(VideoDetalleActivity.this, VideoDetalleActivity.class);
                        intent.putExtra("video",video);
                        intent.putExtra("commentParentId","");
                        intent.putExtra("relacionados",mVideosRelacionados);
                        intent.putExtra("atcodeName",mAtcodeName);
                        startActivity(intent);
                    }
                });



                containerRelacionados.addView(view);

            }
        }else{
            containerRelacionados.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the socket host saved in shared preferences, falling back to the iamat_api_host string
     * when that is null or empty. The API client's cookie string is passed along with the tag.
     */
    private void connectToSocket(String atcodeName) {
        String BASE_URL_DEFAULT = getString(R.string.iamat_api_host);
        String BASE_URL = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if (BASE_URL == null || BASE_URL.isEmpty())
            BASE_URL = BASE_URL_DEFAULT;

        SocketSingleton.getInstance(atcodeName).start("VideoDetalleActivity",BASE_URL,IamatServerApi.getInstance().getCookieString(),"userAgent");
    }

    /**
     * Hides the comment button when there is no thread id; the click listener is attached either
     * way. A tap sends the user, atcode, type "charla" and thread id to CommentActivity and waits
     * for its result.
     */
    private void postComment() {
        if(mParentId == null || mParentId.equals("") ){
            findViewById(R.id.fabComment).setVisibility(View.GONE);
        }


        findViewById(R.id.fabComment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("userData",""+mUserData);
                Intent intent = new Intent(VideoDetalleActivity.this,CommentActivity.class);
                intent.putExtra("userData",mUserData);
                intent.putExtra("atcode",mAtcodeName);
                intent.putExtra("type","charla");
                intent.putExtra("parentId",mParentId);

                startActivityForResult(intent,POST_COMENTARIO);

            }
        });
    }

    /**
     * The boolean is the player's wasRestored flag. A restored player keeps its own state, so the
     * video is loaded, and auto-played, only on a fresh initialization.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer, boolean b) {
        if (!b) {
            // loadVideo() will auto play video
            youTubePlayer.loadVideo(mVideoDetalle.youtube_id);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the same fragment that onCreate initialized.
        return (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when CommentActivity returned RESULT_OK with non-null data and non-null
        // extras. The extras' contents are not read; the whole thread is fetched again.
        if(resultCode == RESULT_OK && requestCode == POST_COMENTARIO){
            if(data != null){
                Log.d("onActivityResult","YES");

                    Bundle extras = data.getExtras();
                if(extras!= null){
                    try {
                        loadComments();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SocketSingleton.getInstance(mAtcodeName).stop("VideoDetalleActivity");
    }

    /**
     * Works only when external storage is mounted; otherwise nothing happens. It renders the
     * containerShare view from its drawing cache and writes the result to myPic/tedx.jpg,
     * replacing any earlier file. The image is also inserted into MediaStore, and that content URI
     * is shared together with the video link.
     */
    private void shareSreen(){
        LinearLayout containerComment = (LinearLayout)findViewById(R.id.containerShare);


        containerComment.getRootView();

        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            File myPath = new File(Environment.getExternalStorageDirectory()+"/myPic");
            if (!myPath.exists()) {
                myPath.mkdir();
            }
            containerComment.setDrawingCacheEnabled(true);
            containerComment.buildDrawingCache(true);
            Bitmap b = containerComment.getDrawingCache();
            File imageFile = new File(myPath + "/tedx.jpg");
            FileOutputStream out = null;
            try {
                imageFile.createNewFile();
                out = new FileOutputStream(imageFile);
                // Keeps the top part of the capture: a 1200 px tall view gives 1200/1.2 = 1000 px,
                // so the bottom 200 px are dropped.
                int height = (int)(b.getHeight()/1.2);

                Bitmap baseBmpCropped = Bitmap.createBitmap(b, 0, 0, b.getWidth(), height);
                // Quality 100 is the maximum JPEG quality. When compression fails, the user sees a
                // toast and no share chooser opens.
                boolean saved = baseBmpCropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if(saved){
                    out.close();

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    share.putExtra(Intent.EXTRA_STREAM,Uri.parse(MediaStore.Images.Media.insertImage(
                            getContentResolver(), baseBmpCropped, imageFile.getName(), null)));
                    share.putExtra(Intent.EXTRA_TEXT, mVideoDetalle.enlaceDelVideo);
                    startActivity(Intent.createChooser(share,"Share via"));
                }else{
                    Toast.makeText(this,"No se ha podido compartir la información",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any I/O or MediaStore error is only logged; the user gets no message.
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Frees the cached bitmap so a later share renders the view afresh.
            containerComment.destroyDrawingCache();
        }

    }
    /**
     * Clears the list at once, before the request, so the old comments disappear even if the fetch
     * fails; on failure the error is only logged. On success each top-level comment is inflated
     * with its replies. The count shows only top-level comments: 3 comments with 2 replies each
     * display "Comentarios (3)".
     */
    private void loadComments() throws JSONException {

        if(mParentId != null && !mParentId.isEmpty()){
            final LinearLayout container_comments = (LinearLayout)findViewById(R.id.container_comments);

            container_comments.removeAllViews();

            IamatServerApi.getInstance().service.getComments(mAtcodeName, "charla", mParentId, new Callback<CommentResponse>() {
                @Override
                public void success(CommentResponse commentResponse, Response response) {
                    Log.d("LoadComment",""+response);
                    ArrayList<CommentResponse.Comment> comments = commentResponse.comments;

                    for(final CommentResponse.Comment comment : commentResponse.comments){
                        View view = getLayoutInflater().inflate(R.layout.item_comment, null);

                        TextView tvUserName = (TextView)view.findViewById(R.id.tvUserName);
                        TextView tvComment = (TextView)view.findViewById(R.id.tvComment);
                        ImageView ivAvatar = (ImageView)view.findViewById(R.id.ivAvatar);
                        TextView tvResponder = (TextView)view.findViewById(R.id.tvResponder);
                        ImageView ivResponder = (ImageView)view.findViewById(R.id.ivResponder);
                        LinearLayout container_respuestas = (LinearLayout)view.findViewById(R.id.container_respuestas);

                        // Round avatars with corner radius 100, cached on disk but not in memory,
                        // with the anonymous avatar for an empty URI.
                        commentImageOptions = new DisplayImageOptions.Builder()
                                .displayer(new RoundedBitmapDisplayer(100))
                                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                                .cacheInMemory(false).cacheOnDisk(true).build();



                        tvComment.setText(comment.comment);
                        if(comment.userData != null){
                            tvUserName.setText(comment.userData.name);

                            // Without a photo URL, the layout's own avatar image is left
                            // unchanged.
                            if (comment.userData.photo_url != null && !comment.userData.photo_url.isEmpty())
                                com.ralvirix.agenda.util.ImageHelper.getImage(VideoDetalleActivity.this,comment.userData.photo_url,ivAvatar,commentImageOptions);
                        }


                        // The text and the icon reply controls open CommentActivity the same way,
                        // adding replyTo with this comment's id.
                        tvResponder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(VideoDetalleActivity.this,CommentActivity.class);
                                intent.putExtra("userData",mUserData);
                                intent.putExtra("atcode",mAtcodeName);
                                intent.putExtra("type","charla");
                                intent.putExtra("parentId",mParentId);
                                intent.putExtra("replyTo",comment._id);

                                startActivityForResult(intent,POST_COMENTARIO);

                            }
                        });


                        ivResponder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Intent intent = new Intent(VideoDetalleActivity.this,CommentActivity.class);
                                intent.putExtra("userData",mUserData);
                                intent.putExtra("atcode",mAtcodeName);
                                intent.putExtra("type","charla");
                                intent.putExtra("parentId",mParentId);
                                intent.putExtra("replyTo",comment._id);

                                startActivityForResult(intent,POST_COMENTARIO);
                            }
                        });


                        // Clears any children the item layout already holds before the replies are
                        // added.
                        container_respuestas.removeAllViews();

                        if(comment.replies != null && !comment.replies.isEmpty()){
                            container_respuestas.setVisibility(View.VISIBLE);
                            for(CommentResponse.Comment respuesta : comment.replies){
                                loadRepuestas(container_respuestas,respuesta);
                            }
                        }else{
                            container_respuestas.setVisibility(View.GONE);
                        }
                        container_comments.addView(view);
                    }

                    TextView commentCount = (TextView)findViewById(R.id.commentCount);
                    commentCount.setText("Comentarios ("+  commentResponse.comments.size() + ")");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("LoadCommentError",""+error);
                }
            });

        }else{
            findViewById(R.id.commentCount).setVisibility(View.GONE);
        }


    }

    /**
     * Renders one reply with the include_comment layout under its parent comment. Only one level
     * is shown; replies of a reply are not rendered. It relies on commentImageOptions already
     * being set by loadComments.
     */
    private void loadRepuestas(LinearLayout container,CommentResponse.Comment comment){
        LinearLayout include_comment = (LinearLayout)getLayoutInflater().inflate(R.layout.include_comment,null);
        TextView tvComment = (TextView)include_comment.findViewById(R.id.tvComment);

         tvComment.setText(comment.comment);
        if(comment.userData != null){
            TextView tvUserName = (TextView)include_comment.findViewById(R.id.tvUserName);
            tvUserName.setText(comment.userData.name);
            if (comment.userData.photo_url != null && !comment.userData.photo_url.isEmpty()){
                ImageView ivAvatar = (ImageView)include_comment.findViewById(R.id.ivAvatar);

                ImageHelper.getImage(this,comment.userData.photo_url,ivAvatar,commentImageOptions);
            }
        }

        container.addView(include_comment);
    }
}
