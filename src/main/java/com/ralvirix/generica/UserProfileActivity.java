/*
 * Shows the user's ranking profile for an atcode passed in through getCallingIntent. onCreate
 * reads the atcode, sets up the toolbar and click handlers, then calls loadRanking. loadRanking
 * shows a blocking progress dialog, fetches the "total" ranking and fills in name, position,
 * points and avatar from its "me" entry. The destroyed flag makes ranking callbacks that arrive
 * after onDestroy return early. The links fetch atcode config on each click, and logout clears
 * server cookies and social sessions before restarting the splash with a cleared task.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.RankingResponse;
import com.ralvirix.social.GooglePlusHelper;
import com.twitter.sdk.android.Twitter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * Extra key written by getCallingIntent and read in onCreate.
     */
    private static final String ATCODE = "ATCODE";
    private String atcodeName;
    /**
     * The "me" entry of the ranking response. It is set only in the success callback, just before
     * loadInfoUser reads it.
     */
    private RankingResponse.RankingItem userData;
    /**
     * Most recent progress dialog; dismissWaitDialog tolerates it being null.
     */
    private ProgressDialog dialog;
    /**
     * Set in onDestroy. Ranking callbacks check it so they leave the views and dialog of a
     * finished activity alone.
     */
    private boolean destroyed;

    /**
     * The dialog cannot be cancelled by the user, so it stays until a ranking callback or
     * onDestroy dismisses it. Any exception while showing it is logged rather than thrown.
     */
    public void showWaitDialog(String message) {
        try {
            dialog = ProgressDialog.show(this, "", message);
            dialog.setCancelable(false);
            Log.d("dialog", "show wait dialog");
        } catch (Exception e) {
            Log.e("ProgressDialog", "showWaitDialog", e);
        }

    }

    /**
     * Called from both ranking callbacks and from onDestroy; exceptions from dismiss are logged.
     */
    public void dismissWaitDialog() {
        Log.d("dialog", "mProgressDialog " + (dialog != null));
        try {
            if (dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();

            }
        } catch (Exception e) {
            Log.e("ProgressDialog", "dismissWaitDialog", e);
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity is already in the task, the activities
     * above it are closed instead of a second copy being stacked.
     */
    public static Intent getCallingIntent(Context context, String atcode) {
        Intent itn = new Intent(context, UserProfileActivity.class);
        itn.putExtra(ATCODE, atcode);
        itn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return itn;
    }

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);

        // Evitamos que se bloquee la pantalla.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        atcodeName = getIntent().getStringExtra(ATCODE);


        setupToolbar();

        initializeViews();

        // Runs last because its callback fills views that exist once the layout is set.
        loadRanking();
    }

    private void loadRanking() {
        showWaitDialog(getString(R.string.espere));

        // Requests the "total" ranking for atcodeName. On failure, only the dialog is dismissed
        // and the views keep their layout defaults.
        IamatServerApi.getInstance().service.getRanking(atcodeName, "total", new Callback<RankingResponse>() {
            @Override
            public void success(RankingResponse rankingResponse, Response response) {
                if (destroyed) {
                    return;
                }
                userData = rankingResponse.me;
                loadInfoUser();
                dismissWaitDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                if (destroyed) {
                    return;
                }
                dismissWaitDialog();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The up arrow calls onBackPressed rather than navigating to a parent activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Activity activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void loadInfoUser() {

        TextView tvToolbarTitle = (TextView) findViewById(R.id.toolbar_text);
        ImageView ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        TextView tvPosition = (TextView) findViewById(R.id.tvPosition);
        TextView tvPuntos = (TextView) findViewById(R.id.tvPuntos);


        tvToolbarTitle.setText(userData.data.name);

        // Positions above zero show as "# n" (7 becomes "# 7"). Zero or less shows "+1000".
        if (userData.position > 0) {
            tvPosition.setText("# " + userData.position);
        } else {
            tvPosition.setText("+" + 1000);
        }

        tvPuntos.setText(String.valueOf(userData.points));

        Glide.with(this)
                .load(userData.data.photo_url)
                .into(ivAvatar);

    }


    private void initializeViews() {

        View tvInvitarAmigos = findViewById(R.id.tvInvitarAmigos);
        View tvTerminosCondiciones = findViewById(R.id.tvTerminosCondiciones);
        View tvPoliticasPrivacidad = findViewById(R.id.tvPoliticasPrivacidad);
        View btnLogout = findViewById(R.id.btnLogout);


        // The invite dialog opens only when AppInviteDialog.canShow() is true; otherwise the click
        // does nothing.
        tvInvitarAmigos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appLinkUrl = getString(R.string.facebookAppLink);
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .build();
                    AppInviteDialog.show(UserProfileActivity.this, content);
                }
            }
        });
        tvTerminosCondiciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Iamat iamat = Iamat.getInstance(UserProfileActivity.this);
                // Fetches atcode info on every click and opens the "userAgreements" URL from its
                // config with ACTION_VIEW. A missing config or key does nothing, and a request
                // error shows a toast.
                iamat.getAtcodeInfo(UserProfileActivity.this, atcodeName, new Iamat.AtcodeCallback() {
                    @Override
                    public void OnGetAtcodeSuccess(Atcode atcode) {
                        if (atcode.config != null && atcode.config.has("userAgreements")) {
                            String url = atcode.config.get("userAgreements").getAsString();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        }
                    }

                    @Override
                    public void OnError(RetrofitError error) {
                        Toast.makeText(UserProfileActivity.this, "Hubo un error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        tvPoliticasPrivacidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Iamat iamat = Iamat.getInstance(UserProfileActivity.this);
                // Same flow as the terms link, using the "privacyPolicy" config key.
                iamat.getAtcodeInfo(UserProfileActivity.this, atcodeName, new Iamat.AtcodeCallback() {
                    @Override
                    public void OnGetAtcodeSuccess(Atcode atcode) {
                        if (atcode.config != null && atcode.config.has("privacyPolicy")) {
                            String url = atcode.config.get("privacyPolicy").getAsString();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        }
                    }

                    @Override
                    public void OnError(RetrofitError error) {
                        Toast.makeText(UserProfileActivity.this, "Hubo un error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }


    /**
     * Clears server cookies and signs out of Google+, discarding its helper singleton. It logs out
     * of Facebook only when a token exists and clears Twitter's active session. It then starts the
     * splash, and finishAffinity closes this activity and those below it in the task that share
     * its affinity.
     */
    private void logout() {
        IamatServerApi api = IamatServerApi.getInstance();
        api.clearCookies();

        GooglePlusHelper googlePlusHelper = GooglePlusHelper.getInstance(this);
        googlePlusHelper.signOut();
        GooglePlusHelper.destroyInstance();

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        if (Twitter.getInstance() != null) {
            Twitter.getSessionManager().clearActiveSession();
        }

        Intent intent = new Intent(this, SplashActivityWithoutLogin.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onDestroy() {
        // Set before dismissing, so a callback that arrives later returns early.
        destroyed = true;
        dismissWaitDialog();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        // The Calligraphy wrapper applies its custom fonts to this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
