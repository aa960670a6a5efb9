/*
 * Shows one person's profile from the intent extras, filling the text views at once and hiding
 * those with no text. onCreate reads both extras before setupToolbar and initView, which need
 * them. The toolbar colour and the photo arrive later through the Iamat and MediaManager
 * callbacks, so the screen first shows the layout's toolbar colour and a placeholder photo.
 */
package com.ralvirix.peoples;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.media.MediaManager;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.peoples.util.ImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Detail of one person of the atcode: photo, name, category, position, company, Twitter, e-mail
 * and bio. It expects the extras "PEOPLE" (an Atcode.People) and "ATCODE". The photo and the name
 * are the targets of the shared-element transition from the lists.
 */
public class PeopleDetalleActivity extends AppCompatActivity {

    private Atcode.People mPeople;
    private String mAtcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_detalle);

        // mPeople must not be null, because initView reads its fields without a check. mAtcode
        // keys both the atcode lookup and the media lookup.
        mPeople = (Atcode.People) getIntent().getSerializableExtra("PEOPLE");
        mAtcode = getIntent().getStringExtra("ATCODE");

        setupToolbar();
        initView();
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar has just been given the
        // toolbar. The title is cleared so the toolbar shows only the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The atcode lookup is asynchronous. On error, or when the style has no header_color, the
        // toolbar keeps the layout's colour. Color.parseColor needs a form such as "#1A2B3C" and
        // throws IllegalArgumentException on text it cannot parse.
        Iamat.getInstance(this).getAtcodeInfo(this, mAtcode, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                if (atcode.style != null && atcode.style.header_color != null) {
                    toolbar.setBackgroundColor(Color.parseColor(atcode.style.header_color));
                }
            }

            @Override
            public void OnError(RetrofitError error) {
            }
        });
    }

    private void initView() {
        ((TextView) findViewById(R.id.tvSpeaker)).setText(mPeople.name);
        showText(R.id.tvCategory, mPeople.category);
        showText(R.id.tvPosition, mPeople.position);
        showText(R.id.tvCompany, mPeople.company);
        showText(R.id.tvEmail, mPeople.email);
        showText(R.id.tvBio, mPeople.bio);
        // Adds the missing "@": "jdoe" becomes "@jdoe", while "@jdoe" is kept as is. A null or ""
        // handle goes through the else branch, and showText then hides the view.
        if (mPeople.twitter != null && !mPeople.twitter.isEmpty() && !mPeople.twitter.startsWith("@")) {
            showText(R.id.tvTwitter, "@" + mPeople.twitter);
        } else {
            showText(R.id.tvTwitter, mPeople.twitter);
        }

        final ImageView ivSpeaker = (ImageView) findViewById(R.id.ivSpeaker);
        // The placeholder is set first so the view has an image while the media request runs, and
        // it stays when there is no photo or the request fails.
        ivSpeaker.setImageResource(R.drawable.placeholder_people);
        if (mPeople.photo == null || mPeople.photo.isEmpty()) {
            return;
        }
        // As in the lists: the photo is a media of the atcode whose file is at data.src.
        MediaManager.getMedia(this, mAtcode, mPeople.photo, new MediaManager.MediaCallback() {
            @Override
            public void onFinishRequest(String json) {
                try {
                    // optString answers "" when data has no src, whereas a missing "data" object
                    // throws JSONException.
                    String src = new JSONObject(json).getJSONObject("data").optString("src");
                    // The image is scaled exactly to the view, the placeholder shows while it
                    // loads and for an empty URI, and it is cached on disk but not in memory.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .showImageForEmptyUri(R.drawable.placeholder_people)
                            .showImageOnLoading(R.drawable.placeholder_people)
                            .cacheInMemory(false).cacheOnDisk(true).build();
                    ImageHelper.getImage(PeopleDetalleActivity.this, src, ivSpeaker, options);
                } catch (JSONException e) {
                    // A malformed answer only logs the error, so the placeholder stays.
                    e.printStackTrace();
                }
            }
        });
    }

    /** Shows the text in the view, or hides the view when there is none. */
    private void showText(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        // Text with only whitespace, such as "  ", counts as empty and hides the view. The view is
        // never made visible again here.
        if (text == null || text.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }
}
