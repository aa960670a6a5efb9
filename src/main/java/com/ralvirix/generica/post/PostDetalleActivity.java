/*
 * Detail screen for a plain post. onCreate first inflates the layout and runs the base class's
 * initializeActivity, because the load helpers that follow need both the views and the restored
 * item. setupToolbar runs before loadPost, since loadPost may color the action bar. loadPost shows
 * the post image or, when there is none, a padded layout with the atcode's header color. It also
 * shows the detail text and the HTML body. Tapping a non-GIF image opens a zoom popup, and the
 * back button closes that popup before it leaves the screen.
 */
package com.ralvirix.generica.post;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.fragment.PhotoPagerFragment;
import com.ralvirix.generica.post.model.PostDetalle;

import java.util.ArrayList;

public class PostDetalleActivity extends DetalleActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    boolean isImageZoomOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_post);
        initializeActivity(savedInstanceState);

        loadAds();
        loadDate();
        loadTitle();

        loadLikes(detalle.likeId);
        loadShare();

        setupToolbar();
        loadPost();
    }

    /**
     * Casts the base item to PostDetalle; getCallingIntent routes only PostDetalle items to this
     * activity.
     */
    private void loadPost() {

        ImageView ivNoticiaImage = (ImageView) findViewById(R.id.ivNoticiaImage);
        View postContainer = findViewById(R.id.post_container);
        final ProgressBar pbUploadFile = (ProgressBar) findViewById(R.id.pbUploadFile);
        final PostDetalle postDetalle = (PostDetalle) detalle;

        // With a thumbnail, the medium-size URL is both displayed and passed as the only entry of
        // the zoom list.
        if(postDetalle.thumb != null ) {
            loadImageViewGlide(postDetalle.thumb.getURL("medium"), ivNoticiaImage, pbUploadFile);

            final ArrayList<String> lstUrlImages = new ArrayList<>();
            lstUrlImages.add(postDetalle.thumb.getURL("medium"));

            ivNoticiaImage.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extension check is case-insensitive; any extension that contains "gif"
                    // turns the tap into a no-op.
                    if (!postDetalle.thumb.ext.toLowerCase().contains("gif"))
                        openZoomImage(lstUrlImages);
                }
            });
        }
        else{
            ivNoticiaImage.setVisibility(View.GONE);
            pbUploadFile.setVisibility(View.GONE);

            // Without an image, 80dp of top padding is added, converted to pixels for the screen
            // density; for example, a density of 2.0 gives 160 px.
            postContainer.setPadding(0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()),0,0);
            if(backgroundHeader != null && !backgroundHeader.isEmpty()) {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse,
                // such as a malformed hex value.
                ColorDrawable colorDrawable = new ColorDrawable( Color.parseColor(backgroundHeader));
                actionBar.setBackgroundDrawable(colorDrawable);
            }

        }

        TextView tvDetalleNoticia = (TextView) findViewById(R.id.tvNoticiaDetalle);
        tvDetalleNoticia.setText(detalle.detail);

        // The body is rendered as HTML, and LinkMovementMethod makes the links in it respond to
        // taps.
        Spanned result = Html.fromHtml(((PostDetalle)detalle).body);
        TextView tvNoticiaBody = (TextView) findViewById(R.id.tvNoticiaBody);
        tvNoticiaBody.setText(result);
        tvNoticiaBody.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Uses the layout's toolbar as the action bar with a custom up icon. The navigation tap goes
     * through onBackPressed, so an open zoom popup is closed first.
     */
    private void setupToolbar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_button);
        actionBar.setDisplayHomeAsUpEnabled(true);
        final PostDetalleActivity activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity)activity).onBackPressed();
            }
        });
    }

    /**
     * Puts a PhotoPagerFragment that starts at index 0 into frameZoomImage.
     * commitAllowingStateLoss lets the commit go through even after the state has been saved. The
     * popup slides to translationY 0 over 300 ms and is made visible when the animation ends. The
     * flag is set before the animation, so back already treats the popup as open.
     */
    private void openZoomImage(ArrayList<String> lstUrlImages){

        final View zoomImagePopup = findViewById(R.id.zoom_image_popup);
        try {
            PhotoPagerFragment fragment = PhotoPagerFragment.newInstance(atcodeName, lstUrlImages, 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.frameZoomImage, fragment).commitAllowingStateLoss();
            isImageZoomOpened = true;
            zoomImagePopup.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    zoomImagePopup.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            Log.e("ShowImageZoom", "error", e);
        }
    }

    /**
     * While the zoom popup is open, back only hides it and clears the flag; otherwise the default
     * behavior finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if(isImageZoomOpened){
            isImageZoomOpened = false;
            final View zoomImagePopup = findViewById(R.id.zoom_image_popup);

            zoomImagePopup.setVisibility(View.GONE);

        }
        else {
            super.onBackPressed();
        }

    }

}
