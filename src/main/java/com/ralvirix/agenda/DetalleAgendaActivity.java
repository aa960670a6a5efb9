/*
 * Screen for one agenda entry, which arrives in the launching Intent under "AGENDA" with its
 * atcode under "ATCODE". onCreate reads those extras before building the toolbar and views,
 * because both use them. The toolbar is tinted with the atcode's header colour, and the body shows
 * title, time, track, abstract and speakers. Speakers are found by fetching the atcode's people
 * list; for each matching id a photo is fetched and a clickable row is added that opens the
 * speaker's detail screen. A share button captures the screen to an image file and offers it
 * through the system share chooser.
 */
package com.ralvirix.agenda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirix.agenda.model.Agenda;
import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.media.MediaManager;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.peoples.PeopleDetalleActivity;
import com.ralvirix.peoples.TransitionHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetalleAgendaActivity extends AppCompatActivity {
    private Agenda mAgenda;
    private String mAtcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle_agenda);

        // The slide enter transition needs API 21, which matches the RequiresApi on
        // setupAnimationWindow.
        if (android.os.Build.VERSION.SDK_INT >= 21)
            setupAnimationWindow();

        // getExtras returns null when the Intent carries no extras, so a launch without them fails
        // on the next line.
        Bundle extras = getIntent().getExtras();

        mAgenda = (Agenda) extras.getSerializable("AGENDA");
        mAtcode = extras.getString("ATCODE");

        setupToolbar();
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupAnimationWindow() {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        slide.setDuration(500);
        getWindow().setEnterTransition(slide);
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        final ActionBar ab = getSupportActionBar();
        // The action bar title is blanked because the title is drawn in the layout's own TextViews
        // by the private setTitle below.
        ab.setTitle("");
        ab.setDisplayHomeAsUpEnabled(true);

        // The header colour arrives asynchronously, so the bar keeps its default background until
        // the callback; an error leaves it unchanged.
        Iamat.getInstance(this).getAtcodeInfo(this, mAtcode,
                new Iamat.AtcodeCallback() {
                    @Override
                    public void OnGetAtcodeSuccess(Atcode atcode) {
                        // Color.parseColor throws IllegalArgumentException on a malformed
                        // header_color.
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(atcode.style.header_color));
                        ab.setBackgroundDrawable(colorDrawable);
                    }

                    @Override
                    public void OnError(RetrofitError error) {

                    }
                });

        ab.setDisplayShowCustomEnabled(true);
        final Activity activity = this;
        // Routes the up arrow to onBackPressed, so it finishes this screen like the back key
        // instead of navigating to a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void initView() {

        Utilities.replaceColor(this, mAtcode, findViewById(R.id.agenda_detalle_background), "#a0");

        TextView tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        TextView tvTrack = (TextView) findViewById(R.id.tvTrack);
        TextView tvAbstract = (TextView) findViewById(R.id.tvAbstract);
        TextView tvSepeaker = (TextView) findViewById(R.id.tvDisertantes);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);

        if (mAgenda != null) {
            setTitle(mAgenda.dayTitle);
        }
        tvSubTitle.setText(mAgenda.title);

        // Starts as the raw time string, which stays in use if parsing fails.
        String dateTime = mAgenda.time;

        // Parses a 24-hour "HH:mm" value and reformats it with the device's 12/24-hour setting;
        // for example "14:30" may show as "2:30 PM".
        final SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            Date date = inputParser.parse(mAgenda.time);
            dateTime = DateFormat.getTimeFormat(this).format(date);

        } catch (ParseException e) {
            Log.e("AGENDA", e.getMessage(), e);
        }

        List<String> trackInfo = new ArrayList<>();

        trackInfo.add(dateTime);

        if (mAgenda.trackTitle != null && !mAgenda.trackTitle.isEmpty())
            trackInfo.add(mAgenda.trackTitle);

        // The track is appended only when present, so the line reads "2:30 PM - Main hall" or just
        // "2:30 PM".
        tvTrack.setText(TextUtils.join(" - ", trackInfo));

        tvAbstract.setText(mAgenda._abstract);

        // With no speaker ids the speakers label is hidden and no request is made.
        if (mAgenda.personids != null && !mAgenda.personids.isEmpty()) {
            loadSepeakers(mAgenda.personids);
        } else {
            tvSepeaker.setVisibility(View.GONE);
        }

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSreen();
            }
        });

    }


    /**
     * Captures the root view's drawing cache, keeps the top part, writes it as a JPEG to external
     * storage, then inserts the bitmap into MediaStore and shares the returned content URI.
     */
    private void shareSreen() {


        LinearLayout container = (LinearLayout) findViewById(R.id.shareContainer);
        View view1 = container.getRootView();
        Bitmap screenshot = null;
        view1 = view1.getRootView();

        String stringState = Environment.getExternalStorageState();
        // Runs only when external storage is mounted; otherwise the tap does nothing.
        if (Environment.MEDIA_MOUNTED.equals(stringState)) {

            // Creates the myPic directory on first use.
            File file = new File(Environment.getExternalStorageDirectory() + "/myPic");
            if (!file.exists()) {
                file.mkdir();
            }

            view1.setDrawingCacheEnabled(true);
            view1.buildDrawingCache(true);

            // The drawing cache must be enabled and built before getDrawingCache returns the
            // bitmap.
            Bitmap bitmap = view1.getDrawingCache();

            // Crop the lower part of the captured view
            int height = (int) (bitmap.getHeight() / 1.2);

            // The file name is the same every time, so each share overwrites the previous image.
            File filename = new File(file + "/mylove.jpg");
            try {
                filename.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(filename);
                boolean compress;
                try {
                    // Keeps the top rows up to height: a 1920-pixel capture gives 1920 / 1.2 =
                    // 1600 rows and drops the bottom 320.
                    screenshot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
                    compress = screenshot.compress(Bitmap.CompressFormat.JPEG, 100,
                            fileOutputStream);
                } finally {
                    // finally closes the stream even if cropping or compressing throws.
                    fileOutputStream.close();
                }
                if (compress) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    // The Intent points at the copy MediaStore.insertImage stores from the bitmap,
                    // not at the JPEG file written above.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(
                            getContentResolver(), screenshot, filename.getName(), null)));
                    startActivity(Intent.createChooser(share, "Share via"));
                } else {
                    Toast.makeText(this, "No se ha podido compartir la información", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including file creation or the MediaStore insert, shows the same
                // toast as a failed compress.
                Toast.makeText(this, "No se ha podido compartir la información", Toast.LENGTH_LONG).show();
            }

            // Releases the cached bitmap after every attempt, whether or not sharing succeeded.
            view1.destroyDrawingCache();
        }
    }


    /**
     * Private overload of Activity.setTitle that splits a leading day number out of the title: "12
     * Monday" puts "12" in tvTitleDay and "Monday" in tvTitle, while "Monday 12" hides tvTitleDay.
     */
    private void setTitle(String dayTitle) {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvTitleDay = (TextView) findViewById(R.id.tvTitleDay);

        String[] day = dayTitle.trim().split(" ");
        // Accepts one or two digits only, so "123" is not treated as a day.
        if (day[0].matches("\\d{1,2}")) {
            tvTitleDay.setText(day[0]);
            tvTitle.setText(dayTitle.replace(day[0] + " ", ""));
        } else {
            tvTitleDay.setVisibility(View.GONE);
            tvTitle.setText(dayTitle);
        }
    }

    /**
     * Requests the atcode's people and, for each person whose _id is in peopleIds, fetches photo
     * metadata and then inflates a row with name and image. Rows are added inside the media
     * callback, so their order follows when those callbacks run.
     */
    private void loadSepeakers(final ArrayList<String> peopleIds) {

        final LinearLayout containerSpeacker = (LinearLayout) findViewById(R.id.container_speakers);
        final LayoutInflater inflater = LayoutInflater.from(this);

        // Speaker photos use exact scaling, a placeholder for empty URIs, and disk-only caching.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.ic_speaker_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        Log.d("ATCODEIAMAT", "" + IamatServerApi.getInstance().service);

        // Sets up the API client on demand when no service exists yet, so the request below has a
        // service to call.
        if (IamatServerApi.getInstance().service == null) {
            final String DECRYPT_KEY = "YOUR_APP_ID";
            final String ENCRYPT_KEY = "apikey";
            IamatServerApi.getInstance().initHttps(this, DECRYPT_KEY, ENCRYPT_KEY);
        }


        IamatServerApi.getInstance().service.getAtcodeInfo(mAtcode, new retrofit.Callback<Atcode>() {
            @Override
            public void success(Atcode atcode, Response response) {
                // Compares every person with every id, so an id listed twice produces two rows.
                for (final Atcode.People person : atcode.people) {
                    for (final String id : peopleIds) {
                        if (person._id.equals(id)) {
                            MediaManager.getMedia(DetalleAgendaActivity.this, mAtcode, person.photo, new MediaManager.MediaCallback() {
                                @Override
                                public void onFinishRequest(String response) {

                                    try {
                                        // Inflating with a null parent drops the root's layout
                                        // params; addView then applies LinearLayout defaults.
                                        View view = inflater.inflate(R.layout.item_sepeaker_list, null);
                                        final ImageView ivSpeaker = (ImageView) view.findViewById(R.id.ivSpeaker);
                                        TextView tvSpeaker = (TextView) view.findViewById(R.id.tvSpeaker);
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Log.d("ON_CLICK", id + " - " + mAtcode);
                                                openSpeakerDetail(person, ivSpeaker);
                                            }
                                        });
                                        // The row is added before the JSON is parsed, so a
                                        // malformed response still leaves a row without name or
                                        // photo.
                                        containerSpeacker.addView(view);

                                        JSONObject json = new JSONObject(response);
                                        // optString yields an empty string when "src" is absent,
                                        // while a missing "data" object throws and is caught
                                        // below.
                                        String src = json.getJSONObject("data").optString("src");

                                        tvSpeaker.setText(person.name);
                                        ImageHelper.getImage(DetalleAgendaActivity.this, src, ivSpeaker, options);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }

            // On failure the speakers container stays empty.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Passes the person and atcode to PeopleDetalleActivity; on API 21 and above the tapped photo
     * becomes a shared element under the speaker_animation_image transition name.
     */
    private void openSpeakerDetail(Atcode.People person, ImageView view) {

        Intent intent = new Intent(this, PeopleDetalleActivity.class);
        intent.putExtra("PEOPLE", person);
        intent.putExtra("ATCODE", mAtcode);

        if (android.os.Build.VERSION.SDK_INT >= 21) {

            Pair pair = new Pair<View, String>(view, getString(com.ralvirix.peoples.R.string.speaker_animation_image));

            Pair[] pairs = TransitionHelper.createSafeTransitionParticipants(this, false, pair);
            // The raw Pair array needs the unchecked suppression when passed to
            // makeSceneTransitionAnimation.
            @SuppressWarnings("unchecked")
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, pairs);
            startActivity(intent, activityOptions.toBundle());

        } else {
            startActivity(intent);
        }
    }
}
