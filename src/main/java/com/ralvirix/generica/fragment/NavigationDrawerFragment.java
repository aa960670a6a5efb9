/*
 * Builds the side menu and keeps its header in step with the user. onCreateView wires the login
 * and logout buttons to the click listener. The host then calls setUp with the drawer and the menu
 * items, which wires an action-bar toggle. Each time the drawer opens, loadItem requests the
 * atcode info and rebuilds the menu buttons from those same items, styled by the atcode.
 * loadUserInfo switches between the login and logout buttons, loads the avatar and asks the server
 * for the user's position. setUp must run first, because the other methods use the drawer and the
 * atcode it stores.
 */
package com.ralvirix.generica.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.PointsResponse;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.R;
import com.ralvirix.generica.model.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Set only in setUp, and used for both the atcode info request and the points request.
     */
    private String mAtcode;
    private INavigationDrawerClickItem mClickListener;
    private INavigationLoadComplete mLoadComplete;

    // Helper component to that makes interacting with the drawer easier
    private ActionBarDrawerToggle mDrawerToggle;

    // Root View del Drawer
    private DrawerLayout mDrawerLayout;

    //  Container para el fragmento del drawer
    private View mFragmentContainerView;

    /**
     * Holds the item with id "login", which is taken out of the list instead of being drawn.
     */
    private Atcode.MenuItem mMenuBadge;

    public NavigationDrawerFragment() {
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // Both button listeners check for null, so taps made before setClickListener do nothing.
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onLogout();
                }
            }
        });
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onLogin();
                }
            }
        });

         return view;
    }


    /**
     * Metodo para guardar datos a la clase contenedor
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Atcode.MenuItem[] menuItem, String atcode) {
        // Without an attached activity, setUp does nothing, so mDrawerLayout stays null and
        // loadUserInfo then has no effect.
        FragmentActivity activity = getActivity();
        if(activity != null){
            mFragmentContainerView = activity.findViewById(fragmentId);
            mDrawerLayout = drawerLayout;
            mAtcode = atcode;

            // Configurando actionbar
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // ActionBarDrawerToggle informa cuando se activo o desactivo (open or close) el menu lateral
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // Drawer events can arrive after the fragment is removed, when getActivity
                    // would be null, so such events are ignored.
                    if (!isAdded()) {
                        return;
                    }
                    getActivity().supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    if (!isAdded()) {
                        return;
                    }
                    loadItem(menuItem);
                    getActivity().supportInvalidateOptionsMenu();
                }
            };

            // Sincronizacion del estado del toggle
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerToggle.syncState();
                }
            });
            // setDrawerListener replaces any listener already on the drawer, rather than adding to
            // it.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }
    }

    private void loadItem(final Atcode.MenuItem[] menuItem) {

        // The container is looked up in the drawer layout, not in this fragment's own view.
        final LinearLayout containerItemMenu = (LinearLayout) mDrawerLayout.findViewById(R.id.containerItemMenu);
        // Cleared at once, and again when each response arrives, so that repeated opens do not
        // duplicate items. The refill arrives later, after the request succeeds.
        containerItemMenu.removeAllViews();
        Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcode, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                if (!isAdded()) {
                    return;
                }
                containerItemMenu.removeAllViews();
                // The "login" item is stored. Items with include false are skipped. A "separator"
                // type uses the separator layout, even if its id is "chat". The id "chat" uses the
                // notification layout, and every other item uses the title layout. All three
                // layouts must contain a btnItemMenu Button, or setText below throws.
                for (final Atcode.MenuItem menu : menuItem ) {
                    if(menu.id.equals("login")) {
                        mMenuBadge = menu;

                    } else if (menu.include && !menu.id.equals("login")) {

                        View itemMenu;
                        if(menu.type.equals("separator")) {
                            itemMenu = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_separator, containerItemMenu, false);

                        } else if (menu.id.equals("chat")) {
                            itemMenu = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_title_notification, containerItemMenu, false);

                        } else {
                            itemMenu = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_title, containerItemMenu, false);
                        }

                        final Button btnTitleMenu = (Button) itemMenu.findViewById(R.id.btnItemMenu);

                        btnTitleMenu.setText(menu.title);
                        // atcode.style must be non-null here. The same color applies to every item
                        // in the rebuild.
                        final String color = atcode.style.menu_font;
                        // Only values starting with "#" are parsed. Color.parseColor throws
                        // IllegalArgumentException on a malformed value such as "#12", which is ignored.
                        if (color != null && color.startsWith("#")) {
                            try {
                                btnTitleMenu.setTextColor(Color.parseColor(color));
                            } catch (IllegalArgumentException e) {
                                Log.d("styling", "menu_font invalido");
                            }
                        }

                        containerItemMenu.addView(itemMenu);

                        // Each click converts the atcode item into the app's MenuItem. Unlike the
                        // login and logout buttons, this path requires that setClickListener was
                        // called.
                        btnTitleMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MenuItem item = MenuItem.buildMenuItem(menu);
                                mClickListener.onClick(item);
                            }
                        });

                    }
                }

                // Fires after every successful rebuild, which means once per drawer opening.
                if (mLoadComplete != null) {
                    mLoadComplete.loaded();
                }


            }

            @Override
            public void OnError(RetrofitError error) {
                // On failure, the container stays empty, because it was cleared before the
                // request.
                Log.d("styling", "error de atcode");
            }
        });

    }

    /**
     * Para cambiar el color de los drawables en tiempo de ejecuacion
     */
    private void changeButtonsColor(Button btnTitleMenu, Atcode atcode){

        StateListDrawable drawable = (StateListDrawable) btnTitleMenu.getBackground();
        int[] states = drawable.getState();
        for (int i = 0; i < states.length; i++) {
            LayerDrawable layerDrawable = (LayerDrawable) ActivityCompat.getDrawable(getActivity(), i);
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.menu_item_layer_list_a);
            // State index 0 gets red and index 1 yellow; any other index is left unchanged.
            switch (i) {
                case 0:
                    gradientDrawable.setColor(Color.RED);
                    break;
                case 1:
                    gradientDrawable.setColor(Color.YELLOW);
                    break;
            }
        }
    }

    /**
     * Callback de cuando se cargan todos las opciones del menu
     * */
    public void setmLoadComplete(INavigationLoadComplete mLoadComplete){
        this.mLoadComplete = mLoadComplete;
    }

    /**
     * Callback de los click sobre item de menu
     * */
    public void setClickListener(INavigationDrawerClickItem mClickListener){
        this.mClickListener = mClickListener;
    }

    /**
     * Callback de comunicacion del menu lateral
     */
    public interface INavigationDrawerClickItem{
        /**
         * onLogout and onLogin come from the header buttons; onClick comes from the rebuilt menu
         * items.
         */
        void onLogout();
        void onLogin();
        void onClick(MenuItem item);
    }

    /**
     * Callback de finalizacion de carga de items de menu
     */
    public interface INavigationLoadComplete{
        void loaded();
    }

    /**
     * Actualiza la informacion del usuario en el menu lateral
     */
    public void loadUserInfo() {
        Log.d("LoadUserInfo", "load");
        // Read before the drawer check. Without setUp, nothing on screen changes.
        UserData user = Iamat.getInstance(getActivity()).getUser(getActivity());
        if (mDrawerLayout != null) {
            ImageView ivAvatar = (ImageView) mDrawerLayout.findViewById(R.id.ivAvatar);


            // A signed-in user gets the logout button, an avatar cached on disk only (with the
            // anonymous image for an empty URL), and a position request. An anonymous user gets
            // the login button and a single-space position text.
            if (!user.anonymous) {
                mDrawerLayout.findViewById(R.id.btn_login).setVisibility(View.GONE);
                mDrawerLayout.findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();

                ImageHelper.getImage(getActivity(), user.photo_url, ivAvatar, options);
                loadPosition();
            } else {
                mDrawerLayout.findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
                mDrawerLayout.findViewById(R.id.btn_logout).setVisibility(View.GONE);
                ((TextView)mDrawerLayout.findViewById(R.id.tvPosition)).setText(" ");
            }
        }

    }

    private void loadPosition() {
        // "total" is passed as is. The position text updates only when this asynchronous response
        // arrives.
        IamatServerApi.getInstance().service.getPoints(mAtcode, "total", new Callback<PointsResponse>() {
            @Override
            public void success(PointsResponse points, Response response) {
                // The view is skipped once the fragment is detached. Positions above zero are
                // shown as they are, and anything else is shown as 0. For example, 12 shows "12",
                // while 0 or -3 shows "0".
                if (!isDetached()) {
                    if (points.me.position > 0) {
                        ((TextView)mDrawerLayout.findViewById(R.id.tvPosition)).setText(
                                String.format(Locale.getDefault(), "%d", points.me.position));
                    } else {
                        ((TextView)mDrawerLayout.findViewById(R.id.tvPosition)).setText(
                                String.format(Locale.getDefault(), "%d", 0));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only reported to Crashlytics, and the previous position text stays
                // on screen.
                Crashlytics.logException(error);
            }
        });
    }
}
