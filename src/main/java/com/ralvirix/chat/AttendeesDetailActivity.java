package com.ralvirix.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.socketIO.SocketSingleton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AttendeesDetailActivity extends AppCompatActivity  {

    private static final String ATTENDEES = "attendees";
    private static final String ATCODE_NAME = "atcode";

    ChatUser chatUser;
    Toolbar toolbar;
    String atcodeName;


    public static Intent getCallingIntent(Context context, String atcodeName, ChatUser chatUser) {
        Intent i = new Intent(context, AttendeesDetailActivity.class);
        i.putExtra(ATTENDEES, chatUser);
        i.putExtra(ATCODE_NAME, atcodeName);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees_detail);

        Bundle extras = getIntent().getExtras();
        chatUser = (ChatUser) extras.getSerializable(AttendeesDetailActivity.ATTENDEES);
        atcodeName = extras.getString(AttendeesDetailActivity.ATCODE_NAME);

        connectToSocket(atcodeName);

        setupToolbar();

        initViews();
    }

    private void initViews() {
        ImageView userAvatar = (ImageView) findViewById(R.id.ivAvatar);
        TextView userBio = (TextView) findViewById(R.id.attendees_bio);
        TextView position = (TextView) findViewById(R.id.attendees_position);
        TextView company = (TextView) findViewById(R.id.attendees_company);
        TextView tvEmail = (TextView) findViewById(R.id.tvEmail);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setTitle(chatUser.name);

        Glide.with(this).load(chatUser.photo_url).into(userAvatar);

        if (chatUser.bio == null || chatUser.bio.trim().isEmpty()) {
            findViewById(R.id.bio_container).setVisibility(View.GONE);
        } else {
            userBio.setText(chatUser.bio);
            linkyfyTweeter(userBio);
        }

        if (chatUser.company == null || chatUser.company.trim().isEmpty()) {
            findViewById(R.id.company_container).setVisibility(View.GONE);
        } else {
            company.setText(chatUser.company);
        }

        if (chatUser.position == null || chatUser.position.trim().isEmpty()) {
            findViewById(R.id.position_container).setVisibility(View.GONE);
        } else {
            position.setText(chatUser.position);
        }

        if (chatUser.email != null && !chatUser.email.trim().isEmpty()) {
            tvEmail.setText(chatUser.email);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        Iamat.getInstance(this).getAtcodeInfo(this, atcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(final Atcode atcode) {
                if (atcode.style == null || atcode.style.header_color == null) {
                    return;
                }
                AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    int scrollRange = -1;

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (scrollRange == -1) {
                            scrollRange = appBarLayout.getTotalScrollRange();
                        }
                        if (scrollRange + verticalOffset == 0) {
                            toolbar.setBackgroundColor(Color.parseColor(atcode.style.header_color));
                        } else {
                            toolbar.setBackgroundColor(Color.parseColor("#00FAFAFA"));
                        }
                    }
                });
            }

            @Override
            public void OnError(RetrofitError error) { /* NO OP */ }
        });

        final Activity activity = this;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    public static void linkyfyTweeter(TextView userTweet) {
        // asegurarse de que los enlaces del TextView sean tocables
        userTweet.setLinksClickable(true);
        userTweet.setLinkTextColor(Color.parseColor("#486B95"));

        Linkify.TransformFilter filter = new Linkify.TransformFilter() {
            public final String transformUrl(final Matcher match, String url) {
                // prefijar menciones y hashtags con la direccion de Twitter
                if (url.startsWith("@")) {
                    return "http://twitter.com/" + url.substring(1);
                }
                else if (url.startsWith("#")) {
                    return "https://twitter.com/search?q=%23" + url.substring(1);
                }
                else if (url.contains("http")) {
                    return url;
                }
                return "";

            }
        };

        // Agregar #tag -> https://twitter.com/search?q=%23tag, @usuario -> http://twitter.com/usuario,
        // así como enlaces normales
        Pattern pTags = Pattern.compile("(@([A-Za-z0-9_-]+))|(#([A-Za-z0-9_áéíóúÁÉÍÓÚ-]+))|" +
                                        "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

        Linkify.addLinks(userTweet
                , pTags
                , ""
                , null
                , filter
        );
    }

    private void connectToSocket(final String atcodeName) {
        SocketSingleton.getInstance(atcodeName).setEventReceiver("chat_message", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(final String event) {
                AttendeesDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject mainJson = new JSONObject(event);
                            JSONObject jsonArgs = mainJson.optJSONObject("args");
                            String sender = jsonArgs.optString("from");
                            Log.d("JsonChat", "" + jsonArgs);
                            if (!ChatManager.unreadMessagesUserList.contains(sender)) {
                                ChatManager.unreadMessagesUserList.add(sender);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(AttendeesDetailActivity.this, "ERROR", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        //SOCKET
        String host = getString(R.string.iamat_api_host);
        String storedHost = Utilities.loadStringFromSharedPrefs(this,"host","socket");
        if(storedHost!=null && !storedHost.isEmpty()){
            host=storedHost;
        }
        SocketSingleton.getInstance(atcodeName).start("AttendeesDetailActivity",host, IamatServerApi.getInstance().getCookieString(),"userAgent");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        connectToSocket(atcodeName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SocketSingleton.getInstance(atcodeName).stop("AttendeesDetailActivity");
    }
}
