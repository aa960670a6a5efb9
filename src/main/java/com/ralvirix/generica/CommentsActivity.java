/*
 * Hosts a CommentsFragment built from four strings: type, parentId, atcodename and ctype. On a
 * fresh start they come from the launching intent, and after recreation from the saved state.
 * onSaveInstanceState writes them back under the same keys, so both paths give the fragment the
 * same values.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvirix.generica.comment.CommentsFragment;

public class CommentsActivity extends AppCompatActivity {

    Toolbar mToolbar;
    String type;
    String atcodeName;
    String parentId;
    String cType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        setupToolbar();
        // After recreation the saved values are used; the intent extras are read only on a fresh
        // start.
        if(savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            parentId = savedInstanceState.getString("parentId");
            atcodeName = savedInstanceState.getString("atcodename");
            cType = savedInstanceState.getString("ctype");
        } else {
            type = getIntent().getExtras().getString("type");
            parentId = getIntent().getExtras().getString("parentId");
            atcodeName = getIntent().getExtras().getString("atcodename");
            cType = getIntent().getExtras().getString("ctype");
        }

        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a duplicate.
        if(savedInstanceState == null) {
            addFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, including the lower-case atcodename and
        // ctype.
        outState.putString("type", type);
        outState.putString("parentId", parentId);
        outState.putString("atcodename", atcodeName);
        outState.putString("ctype", cType);
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button_black);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Activity activity = (Activity)this;
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void addFragment() {
        CommentsFragment commentsFragment = CommentsFragment.newInstance(type, parentId, atcodeName, cType);
        // commit throws if it runs after state has been saved. Here it runs only from onCreate,
        // before that point.
        getSupportFragmentManager().beginTransaction().add(R.id.comments_fragment, commentsFragment).commit();
    }

}
