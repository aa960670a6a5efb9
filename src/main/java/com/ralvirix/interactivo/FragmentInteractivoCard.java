/*
 * Shows one feed item, passed as a JSON string in the fragment arguments, as a card with a user
 * header, a body chosen from the item's "event" value, and a footer for likes, comments and
 * sharing. onCreate parses the arguments, and onCreateView inflates one of two data-bound layouts
 * around a LikesViewModel and then calls getCurrentFragment. That method picks and commits the
 * child fragment, may turn off comments, likes and sharing for some events, then requests likes
 * and the comment count through Retrofit callbacks and fills the user block from the item. Host
 * code supplies callbacks through setters, which store them for the child and also pass them to a
 * child that already exists. Like, dislike, share and report taps go to an
 * IActionFragmentCardListener when one is set.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ralvirix.core.CommentCountResponse;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.LikeResponse;
import com.ralvirix.core.models.UserData;
import com.ralvirix.interactivo.ads.ShowAdImageLinkFragment;
import com.ralvirix.interactivo.ads.ShowAdStoreFragment;
import com.ralvirix.interactivo.cards.ShowFragmentFansCard;
import com.ralvirix.interactivo.cards.ShowFragmentMatchCard;
import com.ralvirix.interactivo.cards.ShowFragmentPlayerCard;
import com.ralvirix.interactivo.cards.ShowFragmentSubstitutionCard;
import com.ralvirix.interactivo.cards.ShowFragmentTeamCard;
import com.ralvirix.interactivo.databinding.FragmentInteractivoCardBinding;
import com.ralvirix.interactivo.databinding.FragmentInteractivoCardDislikeBinding;
import com.ralvirix.interactivo.deeplink.DeeplinkViewModel;
import com.ralvirix.interactivo.deeplink.ShowFragmentDeeplink;
import com.ralvirix.interactivo.image.ShowImageFragment;
import com.ralvirix.interactivo.instagram.ShowFragmentInstagram;
import com.ralvirix.interactivo.photoaction.ShowPhotoActionFragment;
import com.ralvirix.interactivo.polls.ShowPoll2Fragment;
import com.ralvirix.interactivo.polls.models.Poll2Factory;
import com.ralvirix.interactivo.post.ShowPost2Fragment;
import com.ralvirix.interactivo.post.ShowPostFragment;
import com.ralvirix.interactivo.textmessage.ShowTextFragment;
import com.ralvirix.interactivo.viewModel.LikesViewModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the LikesViewModel's DataListener, so like and dislike presses in the bound layout
 * come back through onLikePress and onDislikePress.
 */
public class FragmentInteractivoCard extends BaseFragment implements LikesViewModel.DataListener {
    /**
     * Read from the "atcode" argument; passed to most children, to the likes and comment-count
     * requests, and put into the share template in place of ${atcode}.
     */
    String mAtcode;
    /**
     * Item id that getCurrentFragment takes from the item's "id" (empty string when absent);
     * loadLikes asks for this one id only.
     */
    String mParentId;
    /**
     * Child chosen by getCurrentFragment. It stays null when the event matches no branch, and each
     * listener setter forwards to it only when it is of that setter's type.
     */
    BaseFragment mCurrentFragent;
    DisplayImageOptions commentImageOptions;
    /**
     * Stays null when the "jsonItem" argument is missing or is not valid JSON; getCurrentFragment
     * then fails and onCreateView returns the error layout.
     */
    JSONObject jsonItem;
    private OnPopupMenuItemClickListener onPopupMenuItemClickListener;
    /**
     * Both start from the arguments, but getCurrentFragment clears them for featured, ad-link,
     * banner, deeplink and Instagram events before it uses them to set up comments and likes.
     */
    private boolean hasComments;
    private boolean hasLikes;
    IActionFragmentCardListener mActionListener;
    private InfoUserClickListener mInfoUserClickListener;
    Context mActivity;
    private OnCommentRequestedListener mOnCommentRequestedListener;
    OnLikeEvent mOnLikeEvent;
    /**
     * Assigned "history" in onCreateView and sent as the type in the comment-count request.
     */
    String mType;
    private ShowPhotoActionFragment.OnPhotoActionRequestedListener mOnPhotoActionRequestedListener;
    private ShowYoutubeFragment.OnVideoSelectedListener mOnVideoSelectedListener;
    private ShowYoutubeFragment.OnVideoSelectedAllDataListener mOnVideoSelectedAllDataListener;
    private ShowVideoFragment.OnVideoSelectedAllDataListener mOnUserVideoSelectedAllDataListener;
    private ShowImageFragment.OnImageSelectedAllDataListener mOnImageSelectedAllDataListener;
    private ShowTweetActionFragment.OnTweetActionListener mOnTweetActionListener;
    ShowPoll2Fragment.OnVoteListener mOnVoteListener;
    private ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor;
    private ShowPostFragment.OnPostSelectedListener mOnPostSelectedListener;
    private ShowPost2Fragment.OnPost2SelectedListener mOnPost2SelectedListener;
    private ShowAudioFragment.IOnAudioActionListener mOnAudioActionListener;
    ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener;
    private DeeplinkViewModel.DataListener mCallToAction;
    private ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener mOnRecetaDetalleClickListener;
    private ShowFragmentInstagram.InstagramListener mInstagramListener;
    /**
     * Fallback prefix that shareUrl uses only when shareLinkMultiAtcode is empty; it has no effect
     * on whether the share button is shown.
     */
    private String shareBaseUrl;
    /**
     * Share template with ${atcode} and ${id} placeholders. getCurrentFragment shows the share
     * button only when this is non-empty, so it must be set before the view is created, and
     * several events blank it.
     */
    private String shareLinkMultiAtcode;

    /**
     * Root of the inflated card, or the error layout if setup threw; the async callbacks look up
     * their views in it at the time they run.
     */
    private View mView;
    private LikesViewModel likesViewModel;


    /**
     * Permite no habilitar informacion del usuario
     */
    private boolean mAllowUserInfo = true;

    @Override
    public void refreshFragment() {
        super.refreshFragment();
    }

    /**
     * Returns the card view with the child, likes, comments and user info already set up, or the
     * error layout when any step throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception thrown here, including a NullPointerException from getCurrentFragment when
        // jsonItem is null, ends in the catch below, which returns the error layout.
        try {
            likesViewModel = new LikesViewModel(mActivity, mAtcode, this);
            // The boolean resource hasDislikes picks which layout is inflated; both bind the same
            // view model, so the code that follows does not depend on the choice.
            if(getResources().getBoolean(R.bool.hasDislikes)){
                FragmentInteractivoCardDislikeBinding binding = FragmentInteractivoCardDislikeBinding.inflate(inflater,container,false);
                binding.setLikesViewModel(likesViewModel);
                mView= binding.getRoot();
            }else{
                FragmentInteractivoCardBinding binding = FragmentInteractivoCardBinding.inflate(inflater,container,false);
                binding.setLikesViewModel(likesViewModel);
                mView = binding.getRoot();
            }

            // loadComments sends this value as the comment type.
            mType = "history";

            // With no action listener, a tap falls back to shareUrl, which builds the link from
            // shareLinkMultiAtcode or shareBaseUrl.
            mView.findViewById(R.id.fabShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mActionListener!=null){
                        mActionListener.onShare(v,jsonItem.optString("id"));
                    } else {
                        shareUrl(jsonItem.optString("id"));
                    }
                }
            });
            // Reports go only to the action listener; without one the tap does nothing.
            mView.findViewById(R.id.btn_denuncia).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mActionListener!=null){
                        mActionListener.onDenuncia(v,jsonItem.optString("id"));
                    }
                }
            });


            // Runs after the click listeners are attached because it may hide the share button. It
            // needs mView and likesViewModel from the steps above.
            getCurrentFragment();


            return mView;

        } catch (Exception e) {
            // mView is replaced as well, so later callbacks search the error layout and find none
            // of the card views.
            Log.e("INTERACTIVO", "error en layout de fragment_interactivo_card");
            e.printStackTrace();
            View view = inflater.inflate(R.layout.fragment_show_error, container, false);
            mView = view;
            return view;
        }
    }

    public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener onPopupMenuItemClickListener) {
        this.onPopupMenuItemClickListener = onPopupMenuItemClickListener;
    }

    public void setInfoUserClickListener(InfoUserClickListener infoUserClickListener) {
        this.mInfoUserClickListener = infoUserClickListener;
    }

    /**
     * Read only once, when loadInfoUser runs inside getCurrentFragment, so it has to be set before
     * the view is created.
     */
    public void setAllowUserInfo(boolean allowUserInfo) {
        this.mAllowUserInfo = allowUserInfo;
    }


    /**
     * Called by the view model with a type string; the press is dropped when no action listener is
     * set.
     */
    @Override
    public void onLikePress(View view, String tipo) {
        if(mActionListener!=null) {
            mActionListener.onLike(view, tipo);
        }
    }

    /**
     * Same as onLikePress: forwarded only when an action listener exists.
     */
    @Override
    public void onDislikePress(View view, String tipo) {
        if(mActionListener!=null) {
            mActionListener.onDislike(view, tipo);
        }

    }

    /**
     * Host callbacks for the card's footer. The id parameter gets the item id for report and
     * share, but the view model's type string for like and dislike.
     */
    public interface IActionFragmentCardListener{
        void onDenuncia(View v, String id);
        void onLike(View view, String id);
        void onDislike(View view, String id);
        void onShare(View v, String id);
    }

    public void setActionListener(IActionFragmentCardListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Inflates popup_card anchored to the given view and hands each chosen item, paired with
     * jsonItem, to the popup listener.
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_card, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                final OnPopupMenuItem menuItem = new OnPopupMenuItem(id, jsonItem);
                // Returns false when no listener is set, so the popup treats the click as not
                // handled.
                return onPopupMenuItemClickListener != null && onPopupMenuItemClickListener.onMenuItemClick(menuItem);
            }
        });
        popup.show();
    }

    /**
     * Immutable pair of the chosen menu item id and the fragment's own jsonItem reference, passed
     * to OnPopupMenuItemClickListener.
     */
    class OnPopupMenuItem implements IOnPopupMenuItem {

        private final int menuItemId;
        private final JSONObject historyItem;

        public OnPopupMenuItem(int menuItemId, JSONObject historyItem) {
            this.menuItemId = menuItemId;

            this.historyItem = historyItem;
        }

        @Override
        public JSONObject getHistoryItem() {
            return historyItem;
        }

        @Override
        public int getMenuItemId() {
            return menuItemId;
        }
    }

    public interface IOnPopupMenuItem {

        JSONObject getHistoryItem();

        int getMenuItemId();
    }


    public interface OnLikeEvent {
        public boolean OnLike();
    }

    /**
     * Gets the item id when the comment label or count is tapped; those taps are only wired after
     * a successful count response in loadComments.
     */
    public interface OnCommentRequestedListener {
        public void onCommentRequested(String historyItemId);
    }

    /**
     * The tap on the user block calls only the JSONObject overload, passing the raw user data
     * object and not the Gson-mapped UserData.
     */
    public interface InfoUserClickListener {
        public void onClick(UserData userData);
        public void onClick(JSONObject jsUserData);
    }


    public interface OnPopupMenuItemClickListener {
        /**
         * @param item Menu item where data comes from.
         * @return Return true if the click was handled.
         */
        boolean onMenuItemClick(IOnPopupMenuItem item);
    }


    public void setOnLikeEvent(OnLikeEvent mOnLikeEvent) {
        this.mOnLikeEvent = mOnLikeEvent;
    }

    public void setOnCommentRequestedListener(OnCommentRequestedListener likeListener) {
        this.mOnCommentRequestedListener = likeListener;
    }




    /**
     * Restores the card's inputs from the arguments; getArguments() must be non-null, so the
     * fragment is expected to come from newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mAtcode = getArguments().getString("atcode");
        hasComments = getArguments().getBoolean("comments");
        // Defaults to false, which is the value the three-argument newInstance leaves in place.
        hasLikes = getArguments().getBoolean("likes",false);
        String jsonItemString = getArguments().getString("jsonItem");
        // A missing or malformed item leaves jsonItem null; the JSONException is only printed.
        if (jsonItemString != null) {
            try {
                jsonItem = new JSONObject(jsonItemString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The item travels as a JSON string so it can sit in the Bundle, and onCreate parses it back.
     * item must be non-null. No "likes" key is written, so likes start off.
     */
    public static FragmentInteractivoCard newInstance(String atcode, boolean hasComments, JSONObject item) {

        FragmentInteractivoCard fragment = new FragmentInteractivoCard();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putBoolean("comments", hasComments);
        args.putString("jsonItem", item.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other overload, but it also stores hasLikes under "likes".
     */
    public static FragmentInteractivoCard newInstance(String atcode, boolean hasComments, JSONObject item, boolean hasLikes) {

        FragmentInteractivoCard fragment = new FragmentInteractivoCard();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putBoolean("comments", hasComments);
        args.putBoolean("likes", hasLikes);
        args.putString("jsonItem", item.toString());
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * mActivity is assigned here; loadComments' success callback and shareSreen use it for
     * strings, toasts and the content resolver.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * Requests like data of type "historyLike" for the single id mParentId and copies the result
     * into the view model when it arrives.
     */
    protected void loadLikes() {
        List<String> ids = new ArrayList<>();
        ids.add(mParentId);

        Iamat.getInstance(getActivity()).getLikes(mAtcode, "historyLike", ids, new Callback<LikeResponse>() {
            @Override
            public void success(LikeResponse likeResponse, Response response) {

                // Only the first entry is read, matching the single id requested. Example: up 5,
                // down 1, me "dislike" gives counts 5 and 1 with isLike false and isDislike true;
                // any other value of me clears both flags. An empty list leaves the view model
                // unchanged.
                if(!likeResponse.likes.isEmpty()){
                    LikeResponse.Like like = likeResponse.likes.get(0);
                    likesViewModel.setCantLikes(like.up);
                    likesViewModel.setCantDislikes(like.down);
                    likesViewModel.isLike.set(like.me.equals("like"));
                    likesViewModel.isDislike.set(like.me.equals("dislike"));
                }

            }

            // A failed request is only logged; counts and flags keep their current values.
            @Override
            public void failure(RetrofitError error) {
                Log.e("LikeResponse", "" + error);


            }
        });
    }


    /**
     * Only ever makes lbl_premium visible and never hides it. With the default room "" the label
     * keeps its layout visibility. Any exception, such as a missing label view, is logged and
     * ignored.
     */
    protected void showPremiumLabel(View holder, String roomName) {
        try{
            if (roomName.equals("premium")) {
                holder.findViewById(R.id.lbl_premium).setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e){
            Log.e("HISTORY","error",e);
        }
    }

    /**
     * Chooses the child fragment from the item's "event", adjusts the card for that event, commits
     * the child into content_frame_interactivo, and then sets up likes, time, user info, comments
     * and the share button. A JSONException inside the try is logged and stops the remaining
     * steps.
     */
    public void getCurrentFragment() throws JSONException {

        // Stays "" unless the item has a data object; it is later passed to showPremiumLabel and
        // to the post children.
        String roomName  = "";


        try {


            // Items without "event" skip all setup and reach only the log at the end of the
            // method.
            if (jsonItem.has("event")) {
                TextView textView = (TextView)mView.findViewById(R.id.item_type);
                Log.d("FragmentCard", "" + jsonItem);
                String event = jsonItem.getString("event");
                if (jsonItem.has("data")){
                    // optString gives "" when data has no room.
                    roomName = jsonItem.getJSONObject("data").optString("room");
                }

                // The event checks are separate ifs, but each compares against a different literal
                // (the poll check takes three), so at most one branch runs for an item.
                if (event.equals("sh_ranking")) {
                    mCurrentFragent = ShowRankingFragment.newInstance(jsonItem.getJSONObject("data").toString(), mAtcode, jsonItem.optLong("time"));
                    textView.setText(R.string.card_title_ranking);

                }

                if (event.equals("sh_card")) {
                    Log.d("sh_card", "json arrived=" + jsonItem);

                    // Only recipe cards get a child here; any other type leaves mCurrentFragent
                    // null. A missing type throws JSONException, which skips every later step in
                    // this method.
                    if(jsonItem.getString("type").equals("recipe")){

                        // Example: path "x?id=7&menu=main" gives id "7" and folder "main"; a
                        // parameter that is absent from the query comes back null.
                        Uri uri = Uri.parse(jsonItem.getString("path"));
                        String id = uri.getQueryParameter("id");
                        String folder = uri.getQueryParameter("menu");

                        JSONObject parameters = jsonItem.optJSONObject("parameters");
                        // Uses "" as the deeplink when the item has no parameters object.
                        String deeplink = parameters != null ? parameters.optString("url") : "";
                        ShowFragmentRecetaDetalleVivo recetaDetalle = ShowFragmentRecetaDetalleVivo.newInstance(folder, id, mAtcode, deeplink);
                        recetaDetalle.setOnRecetaDetalleClickListener(mOnRecetaDetalleClickListener);
                        mCurrentFragent = recetaDetalle;
                    }
                }
                // Runs for every item that has an event, whatever that event is.
                showPremiumLabel(mView,roomName);

                if (event.equals("sh_card_player")) {
                    mCurrentFragent = ShowFragmentPlayerCard.newInstance(jsonItem.getJSONObject("data").toString());
                }

                if (event.equals("sh_card_team")) {
                    mCurrentFragent = ShowFragmentTeamCard.newInstance(jsonItem.getJSONObject("data").toString());
                }

                if (event.equals("sh_card_substitution")) {
                    mCurrentFragent = ShowFragmentSubstitutionCard.newInstance(jsonItem.getJSONObject("data").toString());
                }

                if (event.equals("sh_card_fans")) {
                    mCurrentFragent = ShowFragmentFansCard.newInstance(jsonItem.getJSONObject("data").toString(), mAtcode);
                }

                if (event.equals("sh_card_match")) {
                    mCurrentFragent = ShowFragmentMatchCard.newInstance(jsonItem.getJSONObject("data").toString());
                }

                if (event.equals("sh_html")) {
                    mCurrentFragent = ShowBrowserFragment.newInstance(jsonItem.getJSONObject("data").toString(), mAtcode);
                }

                if (event.equals("sh_winners")) {
                    mCurrentFragent = ShowWinnersFragment.newInstance(jsonItem.getJSONObject("data").toString());
                }

                // Featured items get the Twitter interactor, which the host may also set later
                // through setTwitterInteractor.
                if (event.equals("sh_featured_item")) {
                    ShowFeaturedItemFragment fragment = ShowFeaturedItemFragment.newInstance(jsonItem.getJSONObject("data").toString());
                    fragment.setTwitterInteractor(mTwitterInteractor);
                    mCurrentFragent = fragment;
                    textView.setText(R.string.card_title_featured_tweet);
                    // Clearing both flags and the share template makes the steps below hide the
                    // comment labels, turn likes off and hide the share button.
                    hasComments = false;
                    hasLikes = false;
                    shareLinkMultiAtcode = "";

                        // The null check allows layouts that have no container_buttons_card.
                        View buttonContainer = mView.findViewById(R.id.container_buttons_card);
                        if (buttonContainer != null){
                            buttonContainer.setVisibility(View.GONE);
                        }
                }

                if (event.equals("sh_text_command")) {
                    mCurrentFragent = ShowTextFragment.newInstance(jsonItem.getJSONObject("data").toString());
                    textView.setText(R.string.card_title_text);
                }

                // Example: data.type "audio" gives the audio child. A missing type reads as ""
                // and, like any unknown value, falls through to the video child.
                if (event.equals("sh_media")) {
                    String mediaType = jsonItem.getJSONObject("data").optString("type");
                    switch (mediaType) {
                        case "youtube":
                            // The YouTube child gets the whole item string under the "args" key
                            // instead of a newInstance factory.
                            Bundle arguments = new Bundle();
                            arguments.putString("args", jsonItem.toString());

                            ShowYoutubeFragment youtubeFragment = new ShowYoutubeFragment();
                            youtubeFragment.setOnVideoSelectedListener(mOnVideoSelectedListener);
                            youtubeFragment.setOnVideoSelectedAllDataListener(mOnVideoSelectedAllDataListener);
                            youtubeFragment.setArguments(arguments);
                            mCurrentFragent = youtubeFragment;
                            textView.setText(R.string.card_title_youtube);
                            break;
                        case "audio":
                            // The audio, video, image and post children get the whole item as a
                            // string, while most other children get only its data object.
                            mCurrentFragent = ShowAudioFragment.newInstance(jsonItem.toString(),mAtcode);
                            ((ShowAudioFragment) mCurrentFragent).setOnAudioActionListener(mOnAudioActionListener);
                            textView.setText(R.string.card_title_audio);
                            break;

                        default:
                            mCurrentFragent = ShowVideoFragment.newInstance(jsonItem.toString(),mAtcode);
                            Log.d("uservideo",""+mOnUserVideoSelectedAllDataListener);
                            ((ShowVideoFragment) mCurrentFragent).setOnVideoSelectedAllDataListener(mOnUserVideoSelectedAllDataListener);
                            textView.setText(R.string.card_title_video);
                            break;
                    }
                }

                // Builds the same audio child as the "audio" case of sh_media.
                if (event.equals("sh_media_audio")) {

                    mCurrentFragent = ShowAudioFragment.newInstance(jsonItem.toString(),mAtcode);
                    ((ShowAudioFragment) mCurrentFragent).setOnAudioActionListener(mOnAudioActionListener);
                    textView.setText(R.string.card_title_audio);
                }

                if (event.equals("sh_img")) {
                    mCurrentFragent = ShowImageFragment.newInstance(jsonItem.toString());
                    ((ShowImageFragment) mCurrentFragent).setOnImageSelectedAllDataListener(mOnImageSelectedAllDataListener);
                    textView.setText(R.string.card_title_imagen);
                }

                if (event.equals("sh_tweet_action")) {
                    ShowTweetActionFragment fragment = ShowTweetActionFragment.newInstance(jsonItem.getJSONObject("data").toString(),mAtcode);
                    fragment.setOnTweetActionListener(mOnTweetActionListener);
                    mCurrentFragent = fragment;
                    textView.setText(R.string.card_title_tweet_action);
                }

                if(event.equals("sh_poll2")||event.equals("poll_answered_response2")||event.equals("poll_final_response2")) {
                    // poll2Selector chooses the poll variant from the event name and gets the SMS
                    // listener at creation; the vote listener is attached after it returns.
                    ShowPoll2Fragment fragment
                            = ShowPoll2Fragment.poll2Selector(event,jsonItem.getJSONObject("data").toString(),mAtcode,new Poll2Factory(),mOnVoteSMSListener);
                    fragment.setOnVoteListener(mOnVoteListener);
                    mCurrentFragent = fragment;
                    textView.setText(R.string.card_title_poll);
                }

                // The photo-action listener is passed at creation;
                // setOnPhotoActionRequestedListener covers the case where it arrives later.
                if (event.equals("sh_photo_action")) {
                    ShowPhotoActionFragment fragment = ShowPhotoActionFragment.newInstance(jsonItem.getJSONObject("data").toString(), mAtcode);

                    fragment.setOnPhotoActionRequestedListener(mOnPhotoActionRequestedListener);

                    mCurrentFragent = fragment;
                }

                // Ad link cards turn off comments, likes and sharing.
                if (event.equals("sh_ad_img_link")){
                    hasComments = false;
                    hasLikes = false;
                    shareLinkMultiAtcode = "";

                    hasComments = false;
                    hasLikes = false;
                    shareLinkMultiAtcode = "";
                    mCurrentFragent = ShowAdImageLinkFragment.newInstance(jsonItem.getJSONObject("data").toString());
                }
                // Store ads leave comments, likes and the share template as the arguments and
                // setters left them.
                if (event.equals("sh_ad_img_store")){
                    mCurrentFragent = ShowAdStoreFragment.newInstance(jsonItem.getJSONObject("data").toString());
                }

                if (event.equals("sh_post")) {
                    Log.d("Interactivo", "POST!!!");
                    // Post children get the room name taken from data.
                    mCurrentFragent = ShowPostFragment.newInstance(jsonItem.toString(),roomName);
                    ((ShowPostFragment) mCurrentFragent).setOnPostSelectedListener(mOnPostSelectedListener);
                    textView.setText(R.string.card_title_post);
                }
                if (event.equals("sh_post2")) {
                    Log.d("Interactivo", "POST 2!!!");
                    mCurrentFragent = ShowPost2Fragment.newInstance(jsonItem.toString(),roomName);
                    ((ShowPost2Fragment) mCurrentFragent).setOnPost2SelectedListener(mOnPost2SelectedListener);
                    textView.setText(R.string.card_title_post);
                }

                // Banner cards turn off comments, likes and sharing and strip the card styling.
                // loadInfoUser runs further down and sets info_user's visibility again from the
                // item's user data.
                if (event.equals("sh_banner")){
                    Log.d("Interactivo","BANNER!!!!!");
                    hasComments = false;
                    hasLikes = false;
                    shareLinkMultiAtcode = "";
                    mView.findViewById(R.id.card_scroll).setBackgroundResource(R.drawable.tarjeta_empty);
                    mView.findViewById(R.id.content_frame).setBackgroundResource(R.color.transparent);
                    mView.findViewById(R.id.info_user).setVisibility(View.GONE);
                    mView.findViewById(R.id.info_item).setVisibility(View.GONE);
                    mView.findViewById(R.id.content_frame).setPadding(0,0,0,0);

                    mCurrentFragent = ShowBannerFragment.newInstance();
                }

                // The deeplink and Instagram children get the data object itself, not its string
                // form.
                if (event.equals("sh_card_deeplink")) {
                    textView.setText(R.string.card_title_destacado);
                    hasComments = false;
                    hasLikes = false;
                    shareLinkMultiAtcode = "";
                    View buttonContainer = mView.findViewById(R.id.container_buttons_card);
                    if (buttonContainer != null)
                        buttonContainer.setVisibility(View.GONE);
                    mCurrentFragent = ShowFragmentDeeplink.newInstance(jsonItem.getJSONObject("data"));
                    ((ShowFragmentDeeplink) mCurrentFragent).setListener(mCallToAction);
                }

                if (event.equals("sh_featured_instagram")) {
                    textView.setText(R.string.card_title_instagram);
                    hasComments = false;
                    hasLikes = false;
                    shareLinkMultiAtcode = "";
                    View buttonContainer = mView.findViewById(R.id.container_buttons_card);
                    if (buttonContainer != null)
                        buttonContainer.setVisibility(View.GONE);
                    mCurrentFragent = ShowFragmentInstagram.newInstance(jsonItem.getJSONObject("data"));
                    ((ShowFragmentInstagram) mCurrentFragent).setListener(mInstagramListener);
                }

                // commitAllowingStateLoss lets the swap run even after the host has saved its
                // state, which can happen since this runs from onCreateView. The cost is that the
                // swap may be missing after a restore. replace drops any child already in the
                // frame. An event that picked no child leaves the frame empty.
                if (mCurrentFragent != null)
                    getChildFragmentManager().beginTransaction().replace(R.id.content_frame_interactivo, mCurrentFragent).commitAllowingStateLoss();

                // optString gives "" when the item has no id; the view model receives the same
                // value.
                mParentId = jsonItem.optString("id");
                likesViewModel.setParentId(mParentId);
                // Runs for every item that reaches this point, even when hasLikes is false;
                // allowLikes below decides whether the like controls are enabled.
                loadLikes();


                TextView item_time = (TextView)mView.findViewById(R.id.item_time);
                // The time label keeps its layout text when the item has no time.
                if (jsonItem.has("time")) {
                    item_time.setText(Utilities.prettyDate(jsonItem.optLong("time")));
                }

                // User info comes from the item itself, so no request is made for it.
                loadInfoUser(jsonItem);

                // A missing id makes getString throw here, so for that item the allowLikes and
                // share-button steps below do not run.
                if (hasComments) {
                    mView.findViewById(R.id.tvComment).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tvCommentCount).setVisibility(View.VISIBLE);
                    loadComments(jsonItem.getString("id"));

                } else {
                    mView.findViewById(R.id.tvComment).setVisibility(View.GONE);
                    mView.findViewById(R.id.tvCommentCount).setVisibility(View.GONE);
                }


                // Leaves loadLikes' data in place and only switches whether likes are enabled in
                // the bound layout.
                if(hasLikes){
                    likesViewModel.allowLikes.set(true);
                }else{
                    likesViewModel.allowLikes.set(false);
                }

                // Visibility depends on the template alone; a non-empty shareBaseUrl by itself
                // does not show the button.
                if (shareLinkMultiAtcode != null && !shareLinkMultiAtcode.isEmpty()) {
                    mView.findViewById(R.id.fabShare).setVisibility(View.VISIBLE);

                } else {
                    mView.findViewById(R.id.fabShare).setVisibility(View.GONE);
                }
                // Returning here skips the log line below, which only runs for items without an
                // event or after a JSONException.
                return;
            }

        } catch (JSONException e) {
            Log.e("viewpager", "return EXCEPTION!!!!");
            e.printStackTrace();
        }
        Log.e("viewpager", "return NULLLLLLLLLL");
    }

    /**
     * Fills and shows the user block when user info is allowed and the item has user.data as an
     * object; in every other case the block is set to GONE.
     */
    private void loadInfoUser(JSONObject item) {
        // Images are cached on disk but not in memory, and the anonymous avatar is shown when the
        // photo URL is empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        TextView tvDate = (TextView) mView.findViewById(R.id.tvDate);
        TextView tvUserName = (TextView) mView.findViewById(R.id.tvUserName);
        ImageView ivAvatar = (ImageView) mView.findViewById(R.id.ivAvatar);
        final RelativeLayout infoUser = (RelativeLayout) mView.findViewById(R.id.info_user);

        // Each of the three nested checks hides the block when it fails: no user or info not
        // allowed, user not an object, or no data object.
        if (item.has("user") && mAllowUserInfo) {
            JSONObject jsUser = item.optJSONObject("user");
            if (jsUser != null) {
                final JSONObject jsUserData = jsUser.optJSONObject("data");
                if (jsUserData != null) {
                    // getUserDataInfo may replace the name and photo with values from
                    // custom.overwrite.
                    UserData userData = getUserDataInfo(jsUserData);
                    tvUserName.setText(userData.name);
                    ImageHelper.getImage(getActivity(), userData.photo_url, ivAvatar, options);
                    // optLong gives 0 when the item has no time.
                    tvDate.setText(Utilities.prettyDate(item.optLong("time")));

                    infoUser.setVisibility(View.VISIBLE);
                    // The listener captures the raw user JSON so the host gets every field, not
                    // only those that UserData maps.
                    infoUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mInfoUserClickListener != null) {
                                mInfoUserClickListener.onClick(jsUserData);
                            }
                        }
                    });
                } else {
                    infoUser.setVisibility(View.GONE);
                }
            } else {
                infoUser.setVisibility(View.GONE);
            }
        } else {
            infoUser.setVisibility(View.GONE);
        }
    }


    /**
     * Maps the user JSON to UserData with Gson by converting it to a string first, then applies
     * any overrides found under custom.overwrite.
     */
    public UserData getUserDataInfo(JSONObject jsUserData) {
        String json = "" + jsUserData;
        Gson gson = new GsonBuilder().create();
        UserData u = gson.fromJson(json, UserData.class);
        /*
        Si hay overwrite en custom modificar aquellos campos definidos
         */
        if (u.custom != null && u.custom.has("overwrite")) {
            // Example: custom {"overwrite":{"name":"Ana"}} changes only name to "Ana" and keeps
            // photo_url from the main data.
            JsonObject overwrite = u.custom.get("overwrite").getAsJsonObject();
            if (overwrite.has("name")) {
                u.name = overwrite.get("name").getAsString();
            }
            if (overwrite.has("photo_url")) {
                u.photo_url = overwrite.get("photo_url").getAsString();
            }
        }
        return u;
    }

    /**
     * Requests the comment count for this item and, on success, shows the count and wires both
     * comment views to mOnCommentRequestedListener.
     */
    private void loadComments(String id) throws JSONException {
        Log.d("loadComment", "id: " + id + " type: " + mType + " Atcode: " + mAtcode);
        // A null or empty id returns before any request is made, leaving the comment views as they
        // are.
        if (id == null || id.isEmpty()) {
            return;
        }
        IamatServerApi.getInstance().service.getCommentsCount(mAtcode, mType, id, new Callback<CommentCountResponse>() {
            @Override
            public void success(CommentCountResponse comments, Response response) {
                // Views are looked up when the response arrives, so if mView became the error
                // layout these are null and the checks skip them.
                TextView tvComment = (TextView) mView.findViewById(R.id.tvComment);
                TextView tvCommentCount = (TextView) mView.findViewById(R.id.tvCommentCount);
                if (tvCommentCount != null) {
                    // Example: comment_count {"abc":3} with item id "abc" formats comments_count
                    // with 3. When the id is not in the map, the count text and its tap stay
                    // unchanged.
                    if (comments.comment_count.has(jsonItem.optString("id"))) {
                        tvCommentCount.setText(String.format(mActivity.getString(R.string.comments_count), comments.comment_count.get(jsonItem.optString("id")).getAsInt()));
                        tvCommentCount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnCommentRequestedListener != null) {
                                    mOnCommentRequestedListener.onCommentRequested(jsonItem.optString("id"));
                                }
                            }
                        });
                    }
                }

                if (tvComment != null) {
                    // The comment label only becomes tappable after a successful response; before
                    // that, or after a failure, tapping it does nothing.
                    tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCommentRequestedListener != null) {
                                mOnCommentRequestedListener.onCommentRequested(jsonItem.optString("id"));
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("LoadCommentError", "" + error);
            }
        });

    }

    /**
     * Each listener setter here follows one pattern: it stores the listener so getCurrentFragment
     * can pass it to a child created later, and forwards it now if the current child is of the
     * matching type. So the child ends up with the listener whether the setter runs before or
     * after the view is created.
     */
    public void setOnVoteSMSListener(ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener) {
        this.mOnVoteSMSListener = mOnVoteSMSListener;
        if(mCurrentFragent instanceof ShowPoll2Fragment){
            ((ShowPoll2Fragment)mCurrentFragent).setOnVoteSMSListener(mOnVoteSMSListener);
        }
    }

    public void setOnVoteListener(ShowPoll2Fragment.OnVoteListener onVoteListener) {
        this.mOnVoteListener = onVoteListener;
        if(mCurrentFragent instanceof ShowPoll2Fragment){
            ((ShowPoll2Fragment)mCurrentFragent).setOnVoteListener(onVoteListener);
        }
    }

    public void setOnRecetaDetalleClickListener(ShowFragmentRecetaDetalleVivo.OnRecetaDetalleClickListener mOnRecetaDetalleClickListener) {
        this.mOnRecetaDetalleClickListener = mOnRecetaDetalleClickListener;
        if(mCurrentFragent instanceof ShowFragmentRecetaDetalleVivo){
            ((ShowFragmentRecetaDetalleVivo)mCurrentFragent).setOnRecetaDetalleClickListener(mOnRecetaDetalleClickListener);
        }
    }

    public void setOnPhotoActionRequestedListener(ShowPhotoActionFragment.OnPhotoActionRequestedListener mOnPhotoActionRequestedListener) {
        this.mOnPhotoActionRequestedListener = mOnPhotoActionRequestedListener;
        if(mCurrentFragent instanceof ShowPhotoActionFragment){
            ((ShowPhotoActionFragment)mCurrentFragent).setOnPhotoActionRequestedListener(mOnPhotoActionRequestedListener);
        }
    }

    public void setOnTweetActionListener(ShowTweetActionFragment.OnTweetActionListener onTweetActionListener) {
        this.mOnTweetActionListener = onTweetActionListener;
        if(mCurrentFragent instanceof ShowTweetActionFragment){
            ((ShowTweetActionFragment)mCurrentFragent).setOnTweetActionListener(onTweetActionListener);
        }
    }

    public void setTwitterInteractor(ShowFeaturedItemFragment.TwitterInteractor twitterInteractor) {
        this.mTwitterInteractor = twitterInteractor;
        if(mCurrentFragent instanceof ShowFeaturedItemFragment){
            ((ShowFeaturedItemFragment)mCurrentFragent).setTwitterInteractor(twitterInteractor);
        }
    }

    public void setOnVideoSelectedListener(ShowYoutubeFragment.OnVideoSelectedListener onVideoSelectedListener) {
        this.mOnVideoSelectedListener = onVideoSelectedListener;
        if(mCurrentFragent instanceof ShowYoutubeFragment){
            ((ShowYoutubeFragment)mCurrentFragent).setOnVideoSelectedListener(mOnVideoSelectedListener);
        }
    }

    public void setOnVideoSelectedAllDataListener(ShowYoutubeFragment.OnVideoSelectedAllDataListener onVideoSelectedAllDataListener) {
        this.mOnVideoSelectedAllDataListener = onVideoSelectedAllDataListener;
        if(mCurrentFragent instanceof ShowYoutubeFragment){
            ((ShowYoutubeFragment)mCurrentFragent).setOnVideoSelectedAllDataListener(mOnVideoSelectedAllDataListener);
        }
    }

    /**
     * Targets the generic video child that sh_media creates for types other than youtube and
     * audio, not the YouTube child.
     */
    public void setOnUserVideoSelectedAllDataListener(ShowVideoFragment.OnVideoSelectedAllDataListener onVideoSelectedAllDataListener) {
        Log.d("uservideo","se llama");
        this.mOnUserVideoSelectedAllDataListener = onVideoSelectedAllDataListener;
        if(mCurrentFragent instanceof ShowVideoFragment){
            ((ShowVideoFragment)mCurrentFragent).setOnVideoSelectedAllDataListener(mOnUserVideoSelectedAllDataListener);
        }
    }

    public void setOnImageSelectedAllDataListener(ShowImageFragment.OnImageSelectedAllDataListener onImageSelectedAllDataListener) {
        this.mOnImageSelectedAllDataListener = onImageSelectedAllDataListener;

        if(mCurrentFragent instanceof ShowImageFragment){
            ((ShowImageFragment)mCurrentFragent).setOnImageSelectedAllDataListener(mOnImageSelectedAllDataListener);
        }
    }
    public void setOnPostSelectedListener(ShowPostFragment.OnPostSelectedListener onPostSelectedListener) {
        this.mOnPostSelectedListener = onPostSelectedListener;
        if(mCurrentFragent instanceof ShowPostFragment){
            ((ShowPostFragment)mCurrentFragent).setOnPostSelectedListener(mOnPostSelectedListener);
        }
    }
    public void setOnPost2SelectedListener(ShowPost2Fragment.OnPost2SelectedListener onPost2SelectedListener) {
        this.mOnPost2SelectedListener = onPost2SelectedListener;
        if(mCurrentFragent instanceof ShowPost2Fragment){
            ((ShowPost2Fragment)mCurrentFragent).setOnPost2SelectedListener(mOnPost2SelectedListener);
        }
    }

    public void setOnAudioActionListener(ShowAudioFragment.IOnAudioActionListener onAudioActionListener) {
        this.mOnAudioActionListener = onAudioActionListener;
        if(mCurrentFragent instanceof ShowAudioFragment){
            ((ShowAudioFragment)mCurrentFragent).setOnAudioActionListener(mOnAudioActionListener);
        }
    }

    /**
     * The deeplink child receives this listener through setListener, both at creation and here.
     */
    public void setDeepLinkCallToActionListener(DeeplinkViewModel.DataListener mCallToAction) {
        this.mCallToAction = mCallToAction;
        if(mCurrentFragent instanceof ShowFragmentDeeplink){
            ((ShowFragmentDeeplink)mCurrentFragent).setListener(mCallToAction);
        }
    }

    public void setInstagramListener(ShowFragmentInstagram.InstagramListener instagramListener) {
        this.mInstagramListener = instagramListener;
        if(mCurrentFragent instanceof ShowFragmentInstagram){
            ((ShowFragmentInstagram)mCurrentFragent).setListener(this.mInstagramListener);
        }
    }

    /**
     * Captures the content frame's drawing cache, saves a cropped JPEG to myPic/interactivo.jpg on
     * external storage, and opens a share chooser. For YouTube media items it shares a text link
     * instead of the image.
     */
    private void shareSreen() {
        FrameLayout holder = (FrameLayout) mView.findViewById(R.id.content_frame_interactivo);
        holder.getRootView();
//verifying for SDCARD Memory
        String state = Environment.getExternalStorageState();
        // Nothing is done, and no message is shown, when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
//creating Directory
            String dir_path = Environment.getExternalStorageDirectory()
                    + "/myPic";
            File dir = new File(dir_path);
            if (!dir.exists()) {
                dir.mkdir();
            }
// Creating File in above Directory
            holder.setDrawingCacheEnabled(true);
            holder.buildDrawingCache(true);
            Bitmap bmp = holder.getDrawingCache();
            // The file name is fixed, so each call overwrites the previous capture.
            File file = new File(dir + "/" + "interactivo" + ".jpg");

            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // Keeps the full width and the top part of the height divided by 1.2; for example
                // a 600-pixel-high capture keeps 500 rows.
                Bitmap croppedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), (int)(bmp.getHeight() / 1.2));
                boolean compressed = croppedBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                if (compressed) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    JSONObject data = jsonItem.optJSONObject("data");
                    // The id comes from data.data.id; if the inner data object is absent this
                    // throws and the catch below ends the share.
                    String id = data.optJSONObject("data").optString("id");


                    // Only sh_media items whose data type is "youtube" share a text link built
                    // from that id; every other item shares the saved image.
                    if (jsonItem.getString("event").equals("sh_media") && data.optString("type").equals("youtube")) {
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + id);
                    } else {
                        shareIntent.setType("*/*");

                        // insertImage adds the bitmap to the device's image store and returns the
                        // URI string that the share intent carries as its stream.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(
                                mActivity.getContentResolver(), croppedBmp, file.getName(), null)));
                    }

                    startActivity(Intent.createChooser(shareIntent, "Share via"));

                } else {
                    Toast.makeText(mActivity, "No se ha podido compartir la información", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Exceptions are only printed, and the drawing cache is still released below.
                e.printStackTrace();
            }

            holder.destroyDrawingCache();
        }
    }

    /**
     * Builds a plain-text share intent. The template takes priority over the base URL. Example:
     * template "a/${atcode}/b/${id}" with atcode "q1" and id "42" gives "a/q1/b/42"; with no
     * template, base "p/" and id "42" give "p/42".
     */
    private void shareUrl(String id) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if (shareLinkMultiAtcode != null && !shareLinkMultiAtcode.isEmpty()) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareLinkMultiAtcode.replace("${atcode}", mAtcode).replace("${id}", id));
        } else if (shareBaseUrl != null && !shareBaseUrl.isEmpty()) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBaseUrl + id);
        }
        // The intent starts even when neither value is set, and then it carries no text.
        startActivity(sendIntent);
    }

    public void setShareBaseUrl(String shareBaseUrl) {
        this.shareBaseUrl = shareBaseUrl;
    }

    /**
     * Must be called before the view is created to affect the share button, and featured, ad-link,
     * banner, deeplink and Instagram events overwrite it with "".
     */
    public void setShareLinkMultiAtcode(String shareLinkMultiAtcode) {
        this.shareLinkMultiAtcode = shareLinkMultiAtcode;
    }

    public String getShareBaseUrl() {
        return shareBaseUrl;
    }

    @Override
    public String getFragmentPageName() {
        return "";
    }
}
