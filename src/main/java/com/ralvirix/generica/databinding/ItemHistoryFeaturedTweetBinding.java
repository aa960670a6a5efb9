/*
 * Binds a featured-tweet history item layout to a FeaturedItemViewModel and a FansHack holder. The
 * constructor captures view references from the layout once. Each observable the code reads is
 * registered under a local id, so a change to it sets one bit in mDirtyFlags. Setters and change
 * callbacks only set bits and ask for a rebind. executeBindings later takes and clears the bits
 * under the lock, reads only the observables whose bits are set, and pushes text, images,
 * visibility and click listeners into the views. The included twitter_buttons_action binding gets
 * the same view model, lifecycle owner, invalidation and pending-binding checks, and is executed
 * last.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.timeline.FansHack;
import com.ralvirix.interactivo.LandscapeImageView;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemHistoryFeaturedTweetBinding extends ViewDataBinding {
    /**
     * Describes which layout slots hold included layouts; it is filled in the static block below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that carry an id but no expression; these get a
     * field but are never tagged or updated.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Dirty bits, one per source: 1 userFeaturedImage, 2 userName, 4 isVideo, 8 userNameAt, 16
     * showLogo, 32 featuredText, 64 showAvatar, 128 imageFeatured, 256 the included binding, 512
     * createdAt, 1024 showImageFeatured, 2048 the view model itself, 4096 the fan-avatar variable,
     * 8192 full invalidation. Every read and write happens inside synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private FansHack mViewFanAvatar;
    /**
     * One reusable listener per click target. Each is created on the first bind with a view model
     * and retargeted by setValue on later binds, so rebinding does not allocate new listeners.
     */
    private ItemHistoryFeaturedTweetBinding.OnClickListenerImpl mViewModelOnFeaturedUserClickAndroidViewViewOnClickListener;
    private ItemHistoryFeaturedTweetBinding.OnClickListenerImpl1 mViewModelOnFeaturedImageClickAndroidViewViewOnClickListener;
    private ItemHistoryFeaturedTweetBinding.OnClickListenerImpl2 mViewModelOnFeaturedVideoClickAndroidViewViewOnClickListener;
    @Nullable
    private FeaturedItemViewModel mViewModel;
    @NonNull
    private final LinearLayout mTwitterActionContainer;
    @NonNull
    public final TextView createdAt;
    @NonNull
    public final RelativeLayout featuredMediaContainer;
    @NonNull
    public final LandscapeImageView featuredMediaUrl;
    @NonNull
    public final TextView featuredName;
    @NonNull
    public final TextView featuredNameAt;
    @NonNull
    public final TextView featuredText;
    @NonNull
    public final ImageView imgGradientShadow;
    @NonNull
    public final RelativeLayout imgGradientShadowContainer;
    @NonNull
    public final FrameLayout lytContainer;
    @NonNull
    private final ImageView mVideoIndicator;
    @NonNull
    private final CircleImageView mFanAvatar;
    @NonNull
    private final ImageView mFanLogo;
    @NonNull
    public final RelativeLayout profileImageContainer;
    @Nullable
    public final TwitterButtonsActionBinding twitterAction;

    static {
        // Fifteen binding slots in all. Slot 10, the action container, includes
        // twitter_buttons_action, and that layout's binding lands in slot 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(10, new String[]{"twitter_buttons_action"}, new int[]{11}, new int[]{R.layout.twitter_buttons_action});
        // Slots 12 to 14 are found by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image_container, 12);
        sViewsWithIds.put(R.id.img_gradient_shadow_container, 13);
        sViewsWithIds.put(R.id.img_gradient_shadow, 14);
    }

    public ItemHistoryFeaturedTweetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of local observable ids this binding can register, 0 through 11,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 12);
        // Starts with every bit set; invalidateAll right after narrows this to the
        // full-invalidation bit, which every mask in executeBindings includes.
        this.mDirtyFlags = -1L;
        // Walks the view tree once and returns views indexed by slot: 0 to 10 are tagged views, 11
        // is the included binding, and 12 to 14 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.createdAt = (TextView) bindings[8];
        // Clears the tag that was used to locate this view now that the field holds it.
        this.createdAt.setTag(null);
        this.featuredMediaContainer = (RelativeLayout) bindings[1];
        this.featuredMediaContainer.setTag(null);
        this.featuredMediaUrl = (LandscapeImageView) bindings[2];
        this.featuredMediaUrl.setTag(null);
        this.featuredName = (TextView) bindings[7];
        this.featuredName.setTag(null);
        this.featuredNameAt = (TextView) bindings[6];
        this.featuredNameAt.setTag(null);
        this.featuredText = (TextView) bindings[9];
        this.featuredText.setTag(null);
        // Id-only views keep their tags, since they were found by id, not by tag.
        this.imgGradientShadow = (ImageView) bindings[14];
        this.imgGradientShadowContainer = (RelativeLayout) bindings[13];
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.mTwitterActionContainer = (LinearLayout) bindings[10];
        this.mTwitterActionContainer.setTag(null);
        this.mVideoIndicator = (ImageView) bindings[3];
        this.mVideoIndicator.setTag(null);
        this.mFanAvatar = (CircleImageView) bindings[4];
        this.mFanAvatar.setTag(null);
        this.mFanLogo = (ImageView) bindings[5];
        this.mFanLogo.setTag(null);
        this.profileImageContainer = (RelativeLayout) bindings[12];
        this.twitterAction = (TwitterButtonsActionBinding) bindings[11];
        // Links the included binding to this one as its container.
        this.setContainedBinding(this.twitterAction);
        this.setRootTag(root);
        // Schedules the first full bind; the views show no data until executeBindings runs.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs: 8192 alone already matches every condition in
            // executeBindings, so any other pending bits would be redundant.
            this.mDirtyFlags = 8192L;
        }

        // Cascades so the included layout also rebinds fully.
        this.twitterAction.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the same lock the setters use; any set bit means executeBindings has
            // not run since the last change.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Own flags are clear, so the answer depends only on the included binding.
        if (this.twitterAction.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a variable by id: 14 goes to setViewFanAvatar and 15 to setViewModel. Each casts
     * without a check, so an object of the wrong type throws ClassCastException. Any other id
     * returns false and leaves the state unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            this.setViewFanAvatar((FansHack) variable);
        } else if (15 == variableId) {
            this.setViewModel((FeaturedItemViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Stores the holder without registering the holder itself as an observable; only its showLogo
     * and showAvatar fields get registered, inside executeBindings. Bit 4096 makes both avatar
     * visibility branches run again.
     */
    public void setViewFanAvatar(@Nullable FansHack ViewFanAvatar) {
        this.mViewFanAvatar = ViewFanAvatar;
        synchronized (this) {
            this.mDirtyFlags |= 4096L;
        }

        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Nullable
    public FansHack getViewFanAvatar() {
        return this.mViewFanAvatar;
    }

    /**
     * Registers the view model under local id 11 before storing it, replacing any earlier
     * registration, so a whole-object change on it arrives through onChangeViewModel. Bit 2048
     * reruns every view-model branch, including the listener and twitterAction block.
     */
    public void setViewModel(@Nullable FeaturedItemViewModel ViewModel) {
        this.updateRegistration(11, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2048L;
        }

        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public FeaturedItemViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Forwards the owner so the included binding observes with the same lifecycle.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.twitterAction.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called by the base class when a registered observable changes; localFieldId is the id that
     * was passed to updateRegistration. A true return makes the base class schedule a rebind, and
     * false drops the event. Example: a change on the isVideo field (id 2) lands in
     * onChangeViewModelIsVideo, which sets bit 4.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelUserFeaturedImage((ObservableField<String>) object, fieldId);
            case 1:
                return this.onChangeViewModelUserName((ObservableField<String>) object, fieldId);
            case 2:
                return this.onChangeViewModelIsVideo((ObservableField<Boolean>) object, fieldId);
            case 3:
                return this.onChangeViewModelUserNameAt((ObservableField<String>) object, fieldId);
            case 4:
                return this.onChangeViewFanAvatarShowLogo((ObservableInt) object, fieldId);
            case 5:
                return this.onChangeViewModelFeaturedText((ObservableField<String>) object, fieldId);
            case 6:
                return this.onChangeViewFanAvatarShowAvatar((ObservableInt) object, fieldId);
            case 7:
                return this.onChangeViewModelImageFeatured((ObservableField<String>) object, fieldId);
            case 8:
                return this.onChangeTwitterAction((TwitterButtonsActionBinding) object, fieldId);
            case 9:
                return this.onChangeViewModelCreatedAt((ObservableField<String>) object, fieldId);
            case 10:
                return this.onChangeViewModelShowImageFeatured((ObservableField<Boolean>) object, fieldId);
            case 11:
                return this.onChangeViewModel((FeaturedItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each handler below has this shape: only field id 0, the notification for the whole
     * observable, sets its bit and returns true; notifications for any other field id are ignored.
     */
    private boolean onChangeViewModelUserFeaturedImage(ObservableField<String> ViewModelUserFeaturedImage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelUserName(ObservableField<String> ViewModelUserName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelIsVideo(ObservableField<Boolean> ViewModelIsVideo, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelUserNameAt(ObservableField<String> ViewModelUserNameAt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewFanAvatarShowLogo(ObservableInt ViewFanAvatarShowLogo, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelFeaturedText(ObservableField<String> ViewModelFeaturedText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewFanAvatarShowAvatar(ObservableInt ViewFanAvatarShowAvatar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelImageFeatured(ObservableField<String> ViewModelImageFeatured, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeTwitterAction(TwitterButtonsActionBinding TwitterAction, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 256L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelCreatedAt(ObservableField<String> ViewModelCreatedAt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 512L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelShowImageFeatured(ObservableField<Boolean> ViewModelShowImageFeatured, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1024L;
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * Reached through the registration made in setViewModel. It sets the same bit as setViewModel,
     * so the whole view-model section is computed again.
     */
    private boolean onChangeViewModel(FeaturedItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2048L;
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * Snapshots the dirty bits and clears them inside the lock, so a change that arrives while the
     * views are being updated sets fresh bits and triggers another pass instead of being lost.
     * Each block below tests a mask made of its own bit, plus 2048 or 4096 for its owning
     * variable, plus 8192. Replacing a variable or invalidating therefore refreshes every value
     * that depends on it.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Locals default to 0 (View.VISIBLE), null text and null listeners. Each view write below
        // tests the same mask as the read that fills its local, so a default only reaches a view
        // when that view's inputs really changed.
        int viewFanAvatarShowLogoViewVISIBLEViewGONE = 0;
        FansHack viewFanAvatar = this.mViewFanAvatar;
        FeaturedItemViewModel viewModel = this.mViewModel;
        String viewModelUserFeaturedImage = null;
        OnClickListenerImpl viewModelOnFeaturedUserClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnFeaturedImageClickAndroidViewViewOnClickListener = null;
        String viewModelUserName = null;
        OnClickListenerImpl2 viewModelOnFeaturedVideoClickAndroidViewViewOnClickListener = null;
        String viewModelUserNameAt = null;
        int viewFanAvatarShowAvatarViewVISIBLEViewGONE = 0;
        String viewModelFeaturedText = null;
        String viewModelImageFeatured = null;
        int viewModelIsVideoViewVISIBLEViewGONE = 0;
        boolean viewModelIsVideoGetValueViewModelShowImageFeaturedGetValueViewModelIsVideo = false;
        String viewModelCreatedAt = null;
        boolean viewModelShowImageFeaturedGetValueViewModelIsVideo = false;
        int viewModelShowImageFeaturedViewVISIBLEViewGONE = 0;
        // 12368 is 8192 + 4096 + 64 + 16, so any bit related to the fan avatar enters this block.
        if ((dirtyFlags & 12368L) != 0L) {
            if ((dirtyFlags & 12304L) != 0L) {
                // A null holder yields null here, and updateRegistration with null drops any
                // earlier listener on id 4. The visibility then stays 0, so mFanLogo becomes
                // visible.
                ObservableInt viewFanAvatarShowLogo = viewFanAvatar != null ? viewFanAvatar.showLogo : null;
                updateRegistration(4, viewFanAvatarShowLogo);
                if (viewFanAvatarShowLogo != null) {
                    // The int is passed straight to setVisibility, so it must hold a View
                    // visibility constant.
                    viewFanAvatarShowLogoViewVISIBLEViewGONE = viewFanAvatarShowLogo.get();
                }
            }
            if ((dirtyFlags & 12352L) != 0L) {
                ObservableInt viewFanAvatarShowAvatar = viewFanAvatar != null ? viewFanAvatar.showAvatar : null;
                updateRegistration(6, viewFanAvatarShowAvatar);
                if (viewFanAvatarShowAvatar != null) {
                    viewFanAvatarShowAvatarViewVISIBLEViewGONE = viewFanAvatarShowAvatar.get();
                }
            }
        }

        // 11951 is 8192 + 2048 plus the bits of all view-model fields: 1, 2, 4, 8, 32, 128, 512
        // and 1024.
        if ((dirtyFlags & 11951L) != 0L) {
            if ((dirtyFlags & 10241L) != 0L) {
                // Re-registering on each pass through the branch moves id 0 onto the current view
                // model's field, so a replaced view model stops notifying through its old field.
                ObservableField<String> viewModelUserFeaturedImage1 = viewModel != null ? viewModel.userFeaturedImage : null;
                updateRegistration(0, viewModelUserFeaturedImage1);
                if (viewModelUserFeaturedImage1 != null) {
                    viewModelUserFeaturedImage = viewModelUserFeaturedImage1.get();
                }
            }

            if ((dirtyFlags & 10242L) != 0L) {
                ObservableField<String> viewModelUserName1 = viewModel != null ? viewModel.userName : null;
                updateRegistration(1, viewModelUserName1);
                if (viewModelUserName1 != null) {
                    viewModelUserName = viewModelUserName1.get();
                }
            }

            if ((dirtyFlags & 10244L) != 0L) {
                ObservableField<Boolean> viewModelIsVideo = viewModel != null ? viewModel.isVideo : null;
                updateRegistration(2, viewModelIsVideo);
                // safeUnbox turns a null Boolean into false, whether the view model, the field or
                // its value is missing. False leaves the indicator GONE (8), and true makes it
                // VISIBLE (0).
                Boolean viewModelIsVideoGetValue = viewModelIsVideo != null ? viewModelIsVideo.get() : null;
                viewModelIsVideoGetValueViewModelShowImageFeaturedGetValueViewModelIsVideo = ViewDataBinding.safeUnbox(viewModelIsVideoGetValue);
                long viewModelIsVideoGetValueViewModelShowImageFeaturedGetValueViewModelIsVideo1 = viewModelIsVideoGetValueViewModelShowImageFeaturedGetValueViewModelIsVideo ?
                        32768L :
                        16384L;
                dirtyFlags |= viewModelIsVideoGetValueViewModelShowImageFeaturedGetValueViewModelIsVideo1;
                viewModelIsVideoViewVISIBLEViewGONE = viewModelIsVideoGetValueViewModelShowImageFeaturedGetValueViewModelIsVideo ? 0 : 8;
            }

            // Listeners are wired only when a view model exists. With a null view model the three
            // locals stay null, and the write block further down detaches the click handlers.
            if ((dirtyFlags & 10240L) != 0L && viewModel != null) {
                if (this.mViewModelOnFeaturedUserClickAndroidViewViewOnClickListener == null) {
                    viewModelOnFeaturedUserClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    this.mViewModelOnFeaturedUserClickAndroidViewViewOnClickListener = viewModelOnFeaturedUserClickAndroidViewViewOnClickListener;
                } else {
                    viewModelOnFeaturedUserClickAndroidViewViewOnClickListener = this.mViewModelOnFeaturedUserClickAndroidViewViewOnClickListener;
                }
                // setValue returns the listener itself for a non-null model, which the guard above
                // ensures here.
                viewModelOnFeaturedUserClickAndroidViewViewOnClickListener = viewModelOnFeaturedUserClickAndroidViewViewOnClickListener.setValue(viewModel);

                if (this.mViewModelOnFeaturedImageClickAndroidViewViewOnClickListener == null) {
                    viewModelOnFeaturedImageClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    this.mViewModelOnFeaturedImageClickAndroidViewViewOnClickListener = viewModelOnFeaturedImageClickAndroidViewViewOnClickListener;
                } else {
                    viewModelOnFeaturedImageClickAndroidViewViewOnClickListener = this.mViewModelOnFeaturedImageClickAndroidViewViewOnClickListener;
                }
                viewModelOnFeaturedImageClickAndroidViewViewOnClickListener = viewModelOnFeaturedImageClickAndroidViewViewOnClickListener.setValue(viewModel);

                if (this.mViewModelOnFeaturedVideoClickAndroidViewViewOnClickListener == null) {
                    viewModelOnFeaturedVideoClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    this.mViewModelOnFeaturedVideoClickAndroidViewViewOnClickListener = viewModelOnFeaturedVideoClickAndroidViewViewOnClickListener;
                } else {
                    viewModelOnFeaturedVideoClickAndroidViewViewOnClickListener = this.mViewModelOnFeaturedVideoClickAndroidViewViewOnClickListener;
                }
                viewModelOnFeaturedVideoClickAndroidViewViewOnClickListener = viewModelOnFeaturedVideoClickAndroidViewViewOnClickListener.setValue(viewModel);
            }

            // The @-name text shown in featuredNameAt is the view that carries the user click
            // below.
            if ((dirtyFlags & 10248L) != 0L) {
                ObservableField<String> viewModelUserNameAt1 = viewModel != null ? viewModel.userNameAt : null;
                updateRegistration(3, viewModelUserNameAt1);
                if (viewModelUserNameAt1 != null) {
                    viewModelUserNameAt = viewModelUserNameAt1.get();
                }
            }

            if ((dirtyFlags & 10272L) != 0L) {
                ObservableField<String> viewModelFeaturedText1 = viewModel != null ? viewModel.featuredText : null;
                updateRegistration(5, viewModelFeaturedText1);
                if (viewModelFeaturedText1 != null) {
                    viewModelFeaturedText = viewModelFeaturedText1.get();
                }
            }

            // imageFeatured feeds the large media image, while userFeaturedImage above feeds the
            // round avatar.
            if ((dirtyFlags & 10368L) != 0L) {
                ObservableField<String> viewModelImageFeatured1 = viewModel != null ? viewModel.imageFeatured : null;
                updateRegistration(7, viewModelImageFeatured1);
                if (viewModelImageFeatured1 != null) {
                    viewModelImageFeatured = viewModelImageFeatured1.get();
                }
            }

            // createdAt is passed to the view exactly as the view model's string field holds it.
            if ((dirtyFlags & 10752L) != 0L) {
                ObservableField<String> viewModelCreatedAt1 = viewModel != null ? viewModel.createdAt : null;
                updateRegistration(9, viewModelCreatedAt1);
                if (viewModelCreatedAt1 != null) {
                    viewModelCreatedAt = viewModelCreatedAt1.get();
                }
            }


            if ((dirtyFlags & 11264L) != 0L) {
                ObservableField<Boolean> viewModelShowImageFeatured = viewModel != null ? viewModel.showImageFeatured : null;
                updateRegistration(10, viewModelShowImageFeatured);
                Boolean viewModelShowImageFeaturedGetValue = viewModelShowImageFeatured != null ? viewModelShowImageFeatured.get() : null;
                // The same null-to-false rule applies: a missing flag hides
                // featuredMediaContainer.
                viewModelShowImageFeaturedGetValueViewModelIsVideo = ViewDataBinding.safeUnbox(viewModelShowImageFeaturedGetValue);
                long viewModelShowImageFeaturedGetValueViewModelIsVideo1 = viewModelShowImageFeaturedGetValueViewModelIsVideo ? 131072L : 65536L;
                dirtyFlags |= viewModelShowImageFeaturedGetValueViewModelIsVideo1;
                viewModelShowImageFeaturedViewVISIBLEViewGONE = viewModelShowImageFeaturedGetValueViewModelIsVideo ? 0 : 8;
            }
        }


        // TextViewBindingAdapter.setText receives null when the view model or field is missing.
        if ((dirtyFlags & 10752L) != 0L) {
            TextViewBindingAdapter.setText(this.createdAt, viewModelCreatedAt);
        }
        if ((dirtyFlags & 11264L) != 0L) {
            featuredMediaContainer.setVisibility(viewModelShowImageFeaturedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 10368L) != 0L) {
            // Image loading is delegated to BaseHistoryViewModel.loadImage; it receives a null
            // string when the field or view model is missing.
            BaseHistoryViewModel.loadImage(this.featuredMediaUrl, viewModelImageFeatured);

        }
        // This block also runs when the view model is replaced by null. In that case it sets null
        // listeners, which removes the old handlers, and passes null on to the included binding.
        if ((dirtyFlags & 10240L) != 0L) {
            this.featuredMediaUrl.setOnClickListener(viewModelOnFeaturedImageClickAndroidViewViewOnClickListener);
            // The user-click handler goes on the @-name view, not on the display name.
            this.featuredNameAt.setOnClickListener(viewModelOnFeaturedUserClickAndroidViewViewOnClickListener);
            // Clicks on the video indicator are routed to the view model even though its
            // visibility depends on isVideo.
            this.mVideoIndicator.setOnClickListener(viewModelOnFeaturedVideoClickAndroidViewViewOnClickListener);
            this.twitterAction.setViewModel(viewModel);
        }
        if ((dirtyFlags & 10242L) != 0L) {
            TextViewBindingAdapter.setText(this.featuredName, viewModelUserName);
        }
        if ((dirtyFlags & 10248L) != 0L) {
            TextViewBindingAdapter.setText(this.featuredNameAt, viewModelUserNameAt);
        }
        if ((dirtyFlags & 10272L) != 0L) {
            TextViewBindingAdapter.setText(this.featuredText, viewModelFeaturedText);
        }
        if ((dirtyFlags & 10244L) != 0L) {
            this.mVideoIndicator.setVisibility(viewModelIsVideoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 10241L) != 0L) {
            // The avatar image comes from the view model, while its visibility comes from the
            // FansHack holder below, so the two variables drive this view independently.
            BaseHistoryViewModel.loadImage(this.mFanAvatar, viewModelUserFeaturedImage);
        }

        if ((dirtyFlags & 12352L) != 0L) {
            this.mFanAvatar.setVisibility(viewFanAvatarShowAvatarViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 12304L) != 0L) {
            this.mFanLogo.setVisibility(viewFanAvatarShowLogoViewVISIBLEViewGONE);
        }
        // Runs the included binding's own pending work last, after it has received the new view
        // model.
        executeBindingsOn(this.twitterAction);
    }

    @NonNull
    public static ItemHistoryFeaturedTweetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryFeaturedTweetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which creates the binding for this layout and attaches
        // to root when attachToRoot is true.
        return (ItemHistoryFeaturedTweetBinding) DataBindingUtil.inflate(inflater, R.layout.item_history_featured_tweet, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryFeaturedTweetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryFeaturedTweetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.item_history_featured_tweet, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryFeaturedTweetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryFeaturedTweetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies the layout file. Any other view, including one without a tag,
        // throws before any field is mapped.
        if (!"layout/item_history_featured_tweet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemHistoryFeaturedTweetBinding(bindingComponent, view);
        }
    }

    /**
     * Holds the current view model and forwards clicks to onFeaturedUserClick. setValue returns
     * null for a null model, so the result can go straight into setOnClickListener to clear the
     * handler.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private FeaturedItemViewModel value;

        public ItemHistoryFeaturedTweetBinding.OnClickListenerImpl setValue(FeaturedItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * value is non-null here whenever the listener was attached by executeBindings, which
         * calls setValue only with a non-null view model.
         */
        public void onClick(View arg) {
            this.value.onFeaturedUserClick(arg);
        }
    }

    /**
     * Same pattern, forwarding to onFeaturedImageClick; it is attached to featuredMediaUrl.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private FeaturedItemViewModel value;

        public ItemHistoryFeaturedTweetBinding.OnClickListenerImpl1 setValue(FeaturedItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg) {
            this.value.onFeaturedImageClick(arg);
        }
    }

    /**
     * Same pattern, forwarding to onFeaturedVideoClick; it is attached to the video indicator.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private FeaturedItemViewModel value;

        public ItemHistoryFeaturedTweetBinding.OnClickListenerImpl2 setValue(FeaturedItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg) {
            this.value.onFeaturedVideoClick(arg);
        }
    }
}
