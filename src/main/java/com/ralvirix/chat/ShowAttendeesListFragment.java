/*
 * Shows the attendees of the atcode named in the fragment's arguments in a RecyclerView, with a
 * search box in the options menu that filters them by name. When the view is created it shows a
 * wait dialog and asks ChatManager for the attendees. The reply drops the current user and is
 * stored in mAttendees. The fragment then fetches the atcode info and the user's "user_likes"
 * before it builds an AttendeesAdapter. The chat, like and dislike listeners and the photo loader
 * are kept in fields and passed both to any existing adapter and to each new one, so they can be
 * set before or after loading.
 */
package com.ralvirix.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.AttendeeList;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.ui.IPhotoLoader;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.RetrofitError;

public class ShowAttendeesListFragment extends Fragment {

    // the fragment initialization parameters, e.g. ATCODE_ARGUMENT
    private static final String ATCODE_ARGUMENT = "atcodeName";
    /**
     * Read from the arguments in onCreateView, so the fragment must be built through newInstance
     * or be given that key some other way.
     */
    private String mAtcodeName;
    /**
     * Null until showWaitDialog succeeds, which is why dismissWaitDialog checks it first.
     */
    private ProgressDialog dialog;

    private RecyclerView mRecyclerView;
    private AttendeesAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private IPhotoLoader mPhotoLoader;

    View mView;
    Context mContext;
    /**
     * The full list minus the current user. It is set only when a non-empty reply arrives; while
     * it is null, filter finds no users.
     */
    AttendeeList mAttendees;

    /**
     * A reused buffer for search results. It is cleared on each query and then handed to
     * loadAttendees as the new adapter's data.
     */
    AttendeeList mUsersSearch = new AttendeeList();

    public void showWaitDialog (Context c, String message) {
        // ProgressDialog.show can throw, for example when the context is no longer usable, so the
        // error is logged and view setup goes on.
        try {
            dialog = ProgressDialog.show(c, "",
                    message);
            dialog.setCancelable(true);
            Log.d("dialog", "show wait dialog");

        } catch (Exception e) {
            Log.e("ShowAttendees", "showWaitDialog", e);
        }
    }


    public void dismissWaitDialog() {
        boolean exists = (dialog != null);
        Log.d("dialog", "mProgressDialog " + exists);
        try {
            if(dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("ShowAttendees", "dismissWaitDialog", e);
        }
    }

    public ShowAttendeesListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any failure during setup, including a null arguments bundle, swaps in the error layout.
        // mRecyclerView can then be null.
        try {
            mView = inflater.inflate(R.layout.fragment_show_attendees, container, false);
            setHasOptionsMenu(true);

            mAtcodeName = getArguments().getString(ATCODE_ARGUMENT);

            mRecyclerView = (RecyclerView) mView.findViewById(R.id.attendees_list);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

            mContext = getActivity();

            // The dialog is shown before the request so that it covers the wait. The callback in
            // updateAttendees dismisses it.
            showWaitDialog(mContext, "Cargando asistentes...");
            updateAttendees();

        } catch (Exception e) {
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowPeopleListFragment", e);
        }
        return mView;
    }

    public void updateAttendees() {
        ChatManager.getAttendees(mAtcodeName, new ChatManager.AttendeesCallback() {
            @Override
            public void onAtendees(AttendeeList attendees) {
                // A null or empty reply shows the no_data view instead of the list. The dialog is
                // dismissed in both branches.
                if (attendees != null && attendees.size() > 0) {
                    Iamat iamat = Iamat.getInstance(mContext);
                    UserData user = iamat.getUser(mContext);
                    mAttendees = new AttendeeList();
                    // The current user is taken out before the list is stored, so neither the list
                    // nor any search result includes them.
                    mAttendees.addAll(AttendeeList.removeCurrentUser(user, attendees));
                    loadAttendees(mAttendees);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                }
                dismissWaitDialog();
            }

            @Override
            public void onAtendee(IamatUser user) {
            }
        });
    }

    /**
     * Each call fetches the atcode info again and builds a fresh adapter, so every change to the
     * search text triggers a new request.
     */
    private void loadAttendees(final AttendeeList lstAttendees) {

        Iamat iamat = Iamat.getInstance(mContext);
        iamat.getAtcodeInfo(mContext, mAtcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                Iamat iamat = Iamat.getInstance(mContext);
                // Likes come from the "user_likes" array in the current user's custom JSON, each
                // entry read as a string. If custom or the key is missing, the list stays empty.
                JsonObject custom = iamat.getUser(mContext).custom;
                ArrayList<String> likes = new ArrayList<String>();
                if (custom != null && custom.has("user_likes")) {
                    JsonArray likes_json = custom.getAsJsonArray("user_likes");
                    for(int i = 0;i < likes_json.size();i++)
                    {
                        likes.add(likes_json.get(i).getAsString());
                    }
                }

                // The listeners and photo loader are copied from the fields at build time, so
                // values set before the adapter existed still apply.
                mAdapter = new AttendeesAdapter(mContext, atcode, mAtcodeName, lstAttendees, likes);
                mAdapter.setChatRequestedListener(mChatRequestedListener);
                mAdapter.setLikeRequestedListener(mLikeRequestedListener);
                mAdapter.setDislikeRequestedListener(mDislikeRequestedListener);
                mAdapter.setPhotoLoader(mPhotoLoader);

                mRecyclerView.setAdapter(mAdapter);
            }

            // On failure no adapter is set, so the list keeps its earlier contents, or stays empty
            // on the first load.
            @Override
            public void OnError(RetrofitError error) {
            }

        });
    }

    AttendeesAdapter.ChatRequestedListener mChatRequestedListener;

    /**
     * Stores the listener for future adapters and forwards it to the current one, if any. The
     * like, dislike and photo-loader setters below work the same way.
     */
    public void setChatRequestedListener(AttendeesAdapter.ChatRequestedListener listener) {
        mChatRequestedListener = listener;
        if(mAdapter != null)
            mAdapter.setChatRequestedListener(listener);
    }

    AttendeesAdapter.LikeRequestedListener mLikeRequestedListener;

    public void setLikeRequestedListener(AttendeesAdapter.LikeRequestedListener requestedListener) {
        mLikeRequestedListener = requestedListener;
        if(mAdapter != null)
            mAdapter.setLikeRequestedListener(requestedListener);
    }

    AttendeesAdapter.DislikeRequestedListener mDislikeRequestedListener;

    public void setDislikeRequestedListener(AttendeesAdapter.DislikeRequestedListener requestedListener) {
        mDislikeRequestedListener = requestedListener;
        if(mAdapter != null)
            mAdapter.setDislikeRequestedListener(requestedListener);
    }

    public void setPhotoLoader(IPhotoLoader photoLoader) {
        mPhotoLoader = photoLoader;
        if(mAdapter != null)
            mAdapter.setPhotoLoader(photoLoader);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ShowAttendeesListFragment.
     */
    public static ShowAttendeesListFragment newInstance(String atcodeName) {
        ShowAttendeesListFragment fragment = new ShowAttendeesListFragment();
        Bundle args = new Bundle();
        args.putString(ATCODE_ARGUMENT, atcodeName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Matching is a case-insensitive substring test on the display name under the default locale.
     * For example, "an" matches "Ana" and "Juan", and users without a name never match a non-empty
     * query. An empty query restores the full list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mUsersSearch.clear();
        if (charText.length() == 0) {
            if (mAttendees != null)
                mUsersSearch.addAll(mAttendees);
        } else if (mAttendees != null) {
            for (IamatUser user : mAttendees) {
                if (user.data.name != null && user.data.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    mUsersSearch.add(user);
                }
            }
        }
        // When there are matches the list is shown again and rebuilt. With none, the no_data text
        // shows the lowered query through the attendees_no_results format.
        if (mUsersSearch != null && !mUsersSearch.isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.no_data).setVisibility(View.GONE);
            loadAttendees(mUsersSearch);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.no_data)).setText(String.format(getString(R.string.attendees_no_results), charText));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);

        SearchView searchView = (SearchView) menu.findItem(
                R.id.menu_item_search).getActionView();
        // Filtering runs on each text change rather than on submit. Returning false leaves the
        // default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.d("search", "enters mShowSearchWidget");
        MenuItem searcheable =  menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) searcheable.getActionView();

        // Each time the menu is prepared, the search item is forced to be visible and always shown
        // in the action bar.
        MenuItemCompat.setShowAsAction(searcheable, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        searcheable.setVisible(true);
    }
}
