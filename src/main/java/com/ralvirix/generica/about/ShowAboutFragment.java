/*
 * Shows the about screen for one name by fetching its record asynchronously for the description
 * and header title, showing the app version, making contact details in the static text clickable,
 * and wiring buttons that open a web page and an email chooser. The name reaches the fragment
 * through the argument set by newInstance; onCreateView reads it and runs findAndInitViews, and
 * any exception there swaps in an error layout. Taps on the logo raise mDebugLocker, and from the
 * seventh tap on each tap calls the listener given to setDebugEnableListener.
 */
package com.ralvirix.generica.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.R;

import retrofit.RetrofitError;

public class ShowAboutFragment extends Fragment {

    protected TextView eventText;
    protected TextView iamatText;
    protected ImageView eventLogo;
    private View mView;
    private DebugEnableListener mDebugEnableListener;
    /**
     * Counts logo taps and is never reset here, so once it reaches 7 every further tap calls the
     * listener again.
     */
    public int mDebugLocker = 0;

    public interface DebugEnableListener {
        public void onDebugEnable();
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Any exception thrown while building the views, the button colour step included, yields
        // the error layout; exceptions inside the asynchronous info callback happen later and are
        // not caught here.
        try {
            mView = inflater.inflate(R.layout.fragment_about, container, false);

            // The lowercase key "atcodename" must match newInstance; it differs in case from the
            // activity's "atcodeName" extra.
            final String atcodename = this.getArguments().getString("atcodename");
            findAndInitViews(mView, atcodename);
            return mView;
        } catch (Exception e) {
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowAboutFragment", e);
            return mView;
        }
    }

    protected void findAndInitViews(final View root, final String atcodename) {

        eventText = (TextView) root.findViewById(R.id.aboutEventText);
        iamatText = (TextView) root.findViewById(R.id.aboutIamatText);
        eventLogo = (ImageView) root.findViewById(R.id.clienteLogo);

        // Set event text
        Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), atcodename, new Iamat.AtcodeCallback() {
            @Override
            public void OnError(RetrofitError error) {
                Log.e("about", "getAtcodeInfo failed for " + atcodename, error);

            }

            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                Log.d("about", "before: " + atcode.about);
                if (atcode.about != null) {
                    // Html.fromHtml treats plain newlines as spaces, so they become line breaks
                    // first; "Line one\nLine two" becomes "Line one<br/>Line two" and shows on two
                    // lines.
                    String htmlText = atcode.about.replace("\n", "<br/>");
                    Log.d("about", "after: " + htmlText);
                    eventText.setText(Html.fromHtml(htmlText));
                }

                TextView headerTitle = (TextView) root.findViewById(R.id.lbl_about_app_title);

                // The header title is set only when the layout contains that view.
                if (headerTitle != null) {
                    headerTitle.setText(atcode.fullname);
                }
            }
        });

        final TextView txtVersion = (TextView) root.findViewById(R.id.txtVersion);
        try {
            String currentPackageName = getActivity().getPackageName();
            Log.d("useragent", currentPackageName);
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(currentPackageName, 0);

            Log.d("about", "pre " + iamatText.getText());
            if (txtVersion != null) {
                // A versionName of "1.2" shows the version label, a space and "1.2"; a null or
                // empty name clears the text.
                if (pInfo.versionName != null && !pInfo.versionName.equals("")) {
                    txtVersion.setText(getString(R.string.lbl_version) + " " + pInfo.versionName);
                } else {
                    txtVersion.setText("");
                }
            }
            Log.d("about", "post " + iamatText.getText());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Works on whatever text the view already holds from the layout, since nothing above sets
        // iamatText.
        Linkify.addLinks(iamatText, Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS | Linkify.MAP_ADDRESSES);
        ImageView iamatLogo = (ImageView) root.findViewById(R.id.aboutIamatLogo);
        iamatLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDebugLocker++;
                Log.d("debugger", "" + mDebugLocker);
                // Taps one to six only log the count; the seventh and later call the listener, but
                // only if one has been set.
                if (mDebugLocker >= 7) {
                    if (mDebugEnableListener != null) {
                        mDebugEnableListener.onDebugEnable();
                        Log.d("debugger", "debug listener exist");
                    }
                }
            }
        });

        final Button btnAbout = (Button) root.findViewById(R.id.btnAbout);
        final Button btnSupport = (Button) root.findViewById(R.id.btnSupport);

        if (btnAbout != null) {
            btnAbout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://www.vendor.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

        if (btnSupport != null) {
            btnSupport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Intent email = new Intent(android.content.Intent.ACTION_SEND);
                    email.setType("text/plain");
                    // The recipient's local part carries the name after a plus sign, so each name
                    // gets its own support address.
                    email.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[]{"soporte+" + atcodename + "@vendor.example"});
                    // The chooser lets the user pick which app sends the message.
                    getActivity().startActivity(Intent.createChooser(email, getString(R.string.enviar_mail)));
                }
            });
        }

        changeButtonsColor(btnAbout);
        changeButtonsColor(btnSupport);
    }

    private void changeButtonsColor(Button button) {
        // Expects a non-null button whose background is a StateListDrawable and whose current
        // state is a LayerDrawable; otherwise the cast or call throws, and onCreateView shows the
        // error layout.
        StateListDrawable background =
                (StateListDrawable) button.getBackground();
        LayerDrawable lp = (LayerDrawable) background.getCurrent();

        GradientDrawable btnSolidRectangle = (GradientDrawable)
                lp.findDrawableByLayerId(
                        R.id.btn_solid_rectangle);
    }

    public void setDebugEnableListener(DebugEnableListener debugListener) {
        this.mDebugEnableListener = debugListener;
    }


    /**
     * Keeping the name in the arguments bundle, under the key onCreateView reads, lets it survive
     * when the fragment is re-created.
     */
    public static ShowAboutFragment newInstance(String atcodeName) {
        ShowAboutFragment fragment = new ShowAboutFragment();
        Bundle args = new Bundle();
        args.putString("atcodename", atcodeName);
        fragment.setArguments(args);
        return fragment;
    }
}
