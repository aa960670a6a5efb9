/*
 * Hosts ShowAboutFragment for the name passed in the launching intent's "atcodeName" extra, sets
 * up a toolbar whose arrow acts as back, and holds a socket session for that name while the
 * activity lives. onCreate reads the name, installs the fragment, builds the toolbar and opens the
 * socket. onRestart opens it again, and onDestroy stops it with the same "AboutActivity" tag, so
 * mAtcodeName must still hold the name used to start it.
 */
package com.ralvirix.generica.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.generica.R;
import com.ralvirix.socketIO.SocketSingleton;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutActivity extends AppCompatActivity {

    private String mAtcodeName;

    /**
     * Builds the intent onCreate expects; the extra key here must match the one read there.
     */
    public static Intent getCallingIntent(Context context, String atcodeName) {
        Intent i = new Intent(context, AboutActivity.class);
        i.putExtra("atcodeName", atcodeName);
        return i;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        // Wraps the base context so the font library applies its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Get atcode name
        Bundle b = getIntent().getExtras();
        // Throws if the intent carries no extras at all; intents from getCallingIntent always
        // carry the name.
        mAtcodeName = b.getString("atcodeName");

        ShowAboutFragment aboutFragment = ShowAboutFragment.newInstance(mAtcodeName);
        // Allowing state loss keeps the commit from throwing when the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aboutFragment).commitAllowingStateLoss();

        setupToolbar();

        connectToSocket(mAtcodeName);
    }


    private void connectToSocket(String atcodeName) {
        // Start socket connection
        String host = getString(R.string.iamat_api_host);
        // A non-empty socket endpoint stored in shared preferences overrides the host from the
        // string resources.
        String socketEndpoint = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if (socketEndpoint != null && !socketEndpoint.isEmpty()) {
            host = socketEndpoint;
        }
        // The "AboutActivity" tag identifies this caller to the per-name singleton; onDestroy
        // stops it with the same tag.
        SocketSingleton
                .getInstance(atcodeName)
                .start("AboutActivity", host, IamatServerApi.getInstance().getCookieString(), "userAgent");
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Restart the socket connection on restart
        connectToSocket(mAtcodeName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocketSingleton.getInstance(mAtcodeName).stop("AboutActivity");
    }

    protected void setupToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        if (toolBar != null) {
            setSupportActionBar(toolBar);
        }

        final ActionBar actionBar = getSupportActionBar();
        // The title is emptied and custom content enabled, so the bar shows only the up arrow and
        // any custom views.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        final AboutActivity _this = this;

        // Add listener to navigator button
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow behaves like the system back button; the fragment was not added to the
                // back stack, so this finishes the activity.
                _this.onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no effect; any other item goes to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
