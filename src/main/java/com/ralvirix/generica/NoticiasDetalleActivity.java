/*
 * Shows one news item passed in the intent as a serialized NewsFeed and lets the user share its
 * image, title and link. onCreate fills the views, sets up the toolbar, wires the share button and
 * starts the socket for the app's atcode. Sharing fetches the image through Volley, saves it as a
 * JPEG in the MediaStore and sends its content URI in an ACTION_SEND intent. The socket is started
 * in onCreate and stopped in onDestroy under the tag "NoticiasDetalleActivity".
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.generica.model.NewsFeed;
import com.ralvirix.generica.util.VolleySingleton;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.socketIO.SocketSingleton;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NoticiasDetalleActivity extends AppCompatActivity {

    NewsFeed mNoticia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticia_detalle);

        Bundle bundle = getIntent().getExtras();
        // The item is expected under the "NOTICIA" extra; when it is null loadNoticia leaves the
        // layout unchanged.
        mNoticia = (NewsFeed) bundle.getSerializable("NOTICIA");

        try {
            loadNoticia();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setupToolbar();

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShow(mNoticia);
            }
        });
        connectToSocket(getString(R.string.atcode_name));
    }

    /**
     * Uses the API host resource unless shared preferences under "host"/"socket" hold a non-empty
     * override.
     */
    private void connectToSocket(String atcode) {
        String url = getString(R.string.iamat_api_host);
        String urlDebug = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if (null != urlDebug && !urlDebug.isEmpty()) {
            url = urlDebug;
        }
        SocketSingleton.getInstance(atcode).start("NoticiasDetalleActivity", url,
                IamatServerApi.getInstance().getCookieString(), "userAgent");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        // Wrapping the context lets Calligraphy apply its fonts to every view inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Activity activity = this;
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void loadNoticia() throws UnsupportedEncodingException {
        if (mNoticia != null) {

            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            TextView tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
            TextView tvNoticiaDetalle = (TextView) findViewById(R.id.tvNoticiaDetalle);
            ImageView ivNoticia = (ImageView) findViewById(R.id.ivNoticia);
            TextView tvFechaSection = (TextView) findViewById(R.id.tvFechaSection);

            // toString() drops the spans and keeps plain text, so "<b>Hi</b> &amp; bye" shows as
            // "Hi & bye".
            tvTitle.setText(Html.fromHtml(mNoticia.title).toString());
            tvSubTitle.setText(Html.fromHtml(mNoticia.description).toString());
            tvNoticiaDetalle.setText(Html.fromHtml(mNoticia.content).toString());
            tvFechaSection.setText(mNoticia.date);

            // The image is loaded with placeholder_error as the fallback drawable.
            ImageHelper.getImage(NoticiasDetalleActivity.this, mNoticia.image, ivNoticia, R.drawable.placeholder_error);
        }
    }

    /**
     * Fetches the item's image through Volley's ImageLoader; sharing starts only once a bitmap is
     * available.
     */
    private void shareShow(final NewsFeed noticia) {
        ImageLoader imageLoader = VolleySingleton.getInstance(this).getImageLoader();
        imageLoader.get(noticia.image, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imgContainer, boolean isImmediate) {
                Bitmap mBitmap = imgContainer.getBitmap();
                // Volley first reports an uncached image without a bitmap; wait for the real one
                if (mBitmap == null) {
                    return;
                }
                boolean success = false;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Creates an empty JPEG entry in external image storage; the bitmap is then
                // written through the returned URI.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outStream = getContentResolver().openOutputStream(uri);
                    try {
                        // Quality 100 keeps the largest JPEG; the stream is closed in finally even
                        // if compression throws.
                        success = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    } finally {
                        outStream.close();
                    }
                    if (success){
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, noticia.title + " - " + noticia.url);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("image/jpeg");
                        // Lets the receiving app read the saved image through the content URI.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(shareIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed image load does nothing, so no share sheet appears.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the socket with the same atcode and tag used in onCreate.
        SocketSingleton.getInstance(getString(R.string.atcode_name)).stop("NoticiasDetalleActivity");
    }
}
