/*
 * Hosts a ShowCameraFragment in the fragmentContent container and wraps the activity context with
 * Calligraphy.
 */
package com.ralvirix.generica;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ralvirix.generica.camera.ShowCameraFragment;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AvatarCamaraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_camara);

        // The fragment is added only on a first launch. After recreation the fragment manager
        // restores the fragment already added, so adding it again would give a second one.
        if (savedInstanceState == null) {
            setFragment(ShowCameraFragment.newInstance("", null));
        }
    }

    private void setFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragmentContent, fragment, null);
        // commitAllowingStateLoss does not throw if state has already been saved, but the
        // transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    public void openBienvenida(ArrayList<String> list) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
