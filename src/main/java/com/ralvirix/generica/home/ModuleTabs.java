/*
 * Builds the fragments for the home's chat, attendees, agenda and camera tabs and wires each
 * fragment's callbacks back to the hosting activity. Where there is nothing to show, such as a
 * guest in the chat tab or no cached agenda, a plain empty Fragment is returned. The callbacks
 * share the activity and the atcode name, and they route through openChatPeople, openPeople,
 * showTab and showMatch. Those helpers look views up by id in the activity's current layout. One
 * shared photoLoader serves both the chat list and the attendees list.
 */
package com.ralvirix.generica.home;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralvirix.agenda.fragment.AgendaFragment;
import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.chat.AttendeesAdapter;
import com.ralvirix.chat.ChatActivity;
import com.ralvirix.chat.ChatsOpenedListViewAdapter;
import com.ralvirix.chat.ShowAttendeesListFragment;
import com.ralvirix.chat.ShowChatsListFragment;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.repository.AtcodeRepository;
import com.ralvirix.core.repository.UserDataRepository;
import com.ralvirix.core.ui.IPhotoLoader;
import com.ralvirix.generica.R;
import com.ralvirix.generica.camera.ShowCameraFragment;
import com.ralvirix.peoples.PeopleDetalleActivity;
import com.squareup.picasso.Picasso;

/**
 * The home's tabs of the chat, attendees, agenda and upload sections, with the callbacks their
 * screens leave to the host, as MainActivity opens those sections: chats go to ChatActivity,
 * likes to the user's "user_likes", a mutual like shows the match and greets the other user.
 */
class ModuleTabs {

    private final FragmentActivity activity;
    private final String atcodeName;

    ModuleTabs(Context context, String atcodeName) {
        // The cast requires the context to be a FragmentActivity; any other Context throws
        // ClassCastException here, when the object is built.
        this.activity = (FragmentActivity) context;
        this.atcodeName = atcodeName;
    }

    /** Registered users see their chats; a guest is told to log in and gets an empty tab. */
    Fragment openChatList() {
        // The user is checked once, when the tab is built. A null cache entry is handled the same
        // way as an anonymous user.
        UserData userData = UserDataRepository.getInstance().fromCache(activity);
        if (userData == null || userData.anonymous) {
            Toast.makeText(activity, activity.getString(R.string.info_login_user_to_chat), Toast.LENGTH_SHORT).show();
            return new Fragment();
        }
        ShowChatsListFragment fragment = ShowChatsListFragment.newInstance(atcodeName, userData.id);
        fragment.setChatListRequestedListener(new ShowChatsListFragment.ChatListRequestedListener() {
            @Override
            public void onChatRequested() {
                // The "attendees" key is matched against each tab's id or type in showTab. If no
                // tab matches, the tap does nothing.
                showTab("attendees");
            }
        });
        fragment.setChatRequestedListener(new ChatsOpenedListViewAdapter.ChatRequestedListener() {
            @Override
            public void OnChatRequested(IamatUser targetUser) {
                openChatPeople(targetUser);
            }
        });
        fragment.setPhotoLoader(photoLoader);
        return fragment;
    }

    Fragment openAttendees() {
        ShowAttendeesListFragment fragment = ShowAttendeesListFragment.newInstance(atcodeName);
        fragment.setPhotoLoader(photoLoader);
        fragment.setChatRequestedListener(new AttendeesAdapter.ChatRequestedListener() {
            @Override
            public void OnChatRequested(IamatUser targetUser) {
                // Unlike openChatList, this checks login at tap time, so it sees whatever user is
                // cached when the chat is requested.
                UserData userData = UserDataRepository.getInstance().fromCache(activity);
                if (userData == null || userData.anonymous) {
                    // An indefinite Snackbar stays on screen until its action is used or it is
                    // dismissed. The action switches to the "badge" tab through the same lookup as
                    // showTab.
                    Snackbar.make(activity.findViewById(android.R.id.content), R.string.login_to_chat, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.login_to_chat_action, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTab("badge");
                                }
                            })
                            .show();
                } else {
                    openChatPeople(targetUser);
                }
            }
        });
        fragment.setLikeRequestedListener(new AttendeesAdapter.LikeRequestedListener() {
            @Override
            public void OnLikeRequested(IamatUser targetUser) {
                // The other user already likes this one: a match, told to both.
                if (targetUser.data.custom != null && targetUser.data.custom.has("user_likes")) {
                    JsonArray likes = targetUser.data.custom.getAsJsonArray("user_likes");
                    String me = Iamat.getInstance(activity).getUser(activity).id;
                    for (int i = 0; i < likes.size(); i++) {
                        // For example, with likes ["a","b"] and me "b", the second element
                        // matches. The greeting is sent and the overlay is shown once, and break
                        // stops a repeated id from sending the greeting twice.
                        if (likes.get(i).getAsString().equals(me)) {
                            ChatActivity.sendChatMessage(targetUser.data.id, "Hicimos like :)", atcodeName);
                            showMatch(targetUser);
                            break;
                        }
                    }
                }
                // The like is stored whether or not a match was found, and only after the match
                // check has run.
                Iamat.getInstance(activity).putUserLike(activity, targetUser.data.id);
            }
        });
        fragment.setDislikeRequestedListener(new AttendeesAdapter.DislikeRequestedListener() {
            @Override
            public void OnDislikeRequested(IamatUser targetUser) {
                Iamat.getInstance(activity).deleteUserLike(activity, targetUser.data.id);
            }
        });
        return fragment;
    }

    /** The agenda of the atcode as the home loaded it; a tap on a speaker opens the speaker. */
    Fragment openAgenda() {
        Atcode atcode = AtcodeRepository.getInstance(atcodeName).fromCache(activity);
        // Without a cached atcode or an agenda, the tab gets an empty Fragment instead of an
        // agenda.
        if (atcode == null || atcode.agenda == null) {
            return new Fragment();
        }
        AgendaFragment fragment = AgendaFragment.newInstance(atcodeName, AgendaFragment.factoryAgenda(atcode.agenda));
        fragment.setSelectedPeopleListener(new AgendaFragment.IPeopleSelectedListener() {
            @Override
            public void onSelected(Atcode.People people) {
                openPeople(people);
            }

            // Both callbacks open the same detail screen, and the tapped ImageView is not used.
            @Override
            public void onClickPeople(Atcode.People people, ImageView imageView) {
                openPeople(people);
            }
        });
        return fragment;
    }

    Fragment openCamera() {
        // The second argument is passed as null, so the camera tab starts with only the atcode
        // name.
        return ShowCameraFragment.newInstance(atcodeName, null);
    }

    private void openPeople(Atcode.People people) {
        Intent intent = new Intent(activity, PeopleDetalleActivity.class);
        // The detail activity receives the atcode under "ATCODE" and the selected person under
        // "PEOPLE".
        intent.putExtra("ATCODE", atcodeName);
        intent.putExtra("PEOPLE", people);
        activity.startActivity(intent);
    }

    private void openChatPeople(IamatUser targetUser) {
        activity.startActivity(ChatActivity.getCallingIntent(activity, atcodeName, targetUser.data.name, targetUser.data.id));
    }

    /** The "its a match" overlay over the home, with the other user's photo. */
    private void showMatch(final IamatUser targetUser) {
        // The overlay is inflated into the content view only on the first match. Later matches
        // find the same container by id and reuse it.
        View container = activity.findViewById(R.id.its_a_match_container);
        if (container == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            LayoutInflater.from(activity).inflate(R.layout.include_its_a_match, content, true);
            container = activity.findViewById(R.id.its_a_match_container);
        }
        final View overlay = container;
        // With a null or empty photo_url, Picasso is not called, so the avatar keeps whatever
        // image it last showed, which may be from an earlier match.
        if (targetUser.data.photo_url != null && !targetUser.data.photo_url.isEmpty()) {
            Picasso.with(activity).load(targetUser.data.photo_url)
                    .placeholder(R.drawable.avatar_usuario_anonimo).into((ImageView) activity.findViewById(R.id.iv_match_avatar));
        }
        overlay.setVisibility(View.VISIBLE);
        // Both click listeners are replaced on every call, so they always act on the latest
        // matched user. Each one hides the overlay before doing anything else.
        activity.findViewById(R.id.tv_match_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlay.setVisibility(View.GONE);
                openChatPeople(targetUser);
            }
        });
        activity.findViewById(R.id.tv_match_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlay.setVisibility(View.GONE);
            }
        });
    }

    /** Moves the home to the first tab of this id or type, if it has one. */
    private void showTab(String key) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // If there is no pager, or its adapter is not a PageTabAdapter, the call does nothing.
        if (pager == null || !(pager.getAdapter() instanceof PageTabAdapter)) {
            return;
        }
        PageTabAdapter adapter = (PageTabAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.tabModels.size(); i++) {
            // Tabs are scanned in index order and the first tab whose id or type equals the key
            // wins. For example, with tabs [type "chat", type "attendees"], showTab("attendees")
            // selects index 1.
            if (key.equals(adapter.tabModels.get(i).id) || key.equals(adapter.tabModels.get(i).type)) {
                pager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * One loader is created per ModuleTabs. It reads activity only when an image is requested,
     * after the constructor has set it.
     */
    private final IPhotoLoader photoLoader = new IPhotoLoader() {
        @Override
        public void loadImage(String url, ImageView target) {
            // Plain images use ImageHelper's default display options.
            ImageHelper.getImage(activity, url, target);
        }

        @Override
        public void loadCircularImage(String url, ImageView target) {
            // Avatars are drawn with a 100px corner radius and cached on disk only.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(100))
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
            // A new options object is built for every avatar request, and empty URIs fall back to
            // the anonymous-user drawable.
            ImageHelper.getImage(activity, url, target, options);
        }
    };
}
