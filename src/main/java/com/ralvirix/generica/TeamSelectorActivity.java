/*
 * Extends the team module's selector. After the parent's onCreate, it reports a "chooseTeams"
 * view. After the parent's initViews, it loads the current user's avatar into ivAvatar as a
 * rounded image. The base context is wrapped by Calligraphy.
 */
package com.ralvirix.generica;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.UserData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TeamSelectorActivity extends com.ralvirix.team.TeamSelectorActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent after super.onCreate, so the parent's setup runs first.
        IamatApplication.sendViewFragment("chooseTeams");
    }


    @Override
    protected void initViews() {
        // Runs the parent's view setup before looking up ivAvatar.
        super.initViews();
        Iamat iamatInstance = Iamat.getInstance(this);

        UserData userData = iamatInstance.getUser(this);
        Log.d("TeamSelectorActivity", userData + "");

        ImageView ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        // Uses a 100 px corner radius and power-of-two downsampling. Images are cached on disk but
        // not in memory, and an empty photo URL shows the anonymous avatar drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        ImageHelper.getImage(this, userData.photo_url, ivAvatar, options);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        // The Calligraphy wrapper lets the activity's views use its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
