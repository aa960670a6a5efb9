/*
 * Connects the item layout's views to two bound objects. One is a view model that supplies the
 * user name, avatar URL, caption, like count, creation time, liked state, text visibility and the
 * share and like click handlers. The other supplies the avatar and logo visibility. Setters and
 * observable change callbacks only set bits in a shared dirty mask and request a rebind.
 * executeBindings later takes and clears that mask, reads only the observables whose bits are set,
 * re-registers them and writes the values into the views. Instances come from the static inflate
 * and bind methods, which check the root view's layout tag.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.instagram.MessiInstagramViewModel;
import com.ralvirix.generica.timeline.FansHack;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import me.relex.circleindicator.CircleIndicator;

public class ItemHistoryInstagramBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts; it is passed unchanged to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 8 to 12 of the bindings array, for views that have ids but no binding
     * expressions; slots 0 to 7 are the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imgGradientShadow;
    @NonNull
    public final RelativeLayout imgGradientShadowContainer;
    @NonNull
    public final CircleIndicator indicator;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final FrameLayout lytContainer;
    /**
     * Bound views without ids, named by their slot in the bindings array: 1 is the avatar image, 2
     * the logo image, 3 the creation time, 5 the caption and 6 the like count with its heart icon.
     */
    @NonNull
    private final CircleImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    public final ViewPager mediaViewPager;
    @NonNull
    public final RelativeLayout singleElementLayout;
    @NonNull
    public final TextView tvUserName;
    @Nullable
    private FansHack mViewFanAvatar;
    @Nullable
    private MessiInstagramViewModel mViewModel;
    /**
     * Created on the first bind that has a view model and reused afterwards; each one only holds
     * the current view model and forwards clicks to it.
     */
    private OnClickListenerImpl mShareClickListener;
    private OnClickListenerImpl1 mLikeClickListener;
    /**
     * Bit mask of pending work, guarded by synchronized(this): bits 1 to 512 stand for userName,
     * userAvatar, cantLikes, createdTime, isLikedBySelf, showLogo, showAvatar, showText, the view
     * model itself and caption; 1024 is the avatar-holder variable and 2048 a full rebind.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.single_element_layout, 8);
        sViewsWithIds.put(R.id.media_view_pager, 9);
        sViewsWithIds.put(R.id.indicator, 10);
        sViewsWithIds.put(R.id.img_gradient_shadow_container, 11);
        sViewsWithIds.put(R.id.img_gradient_shadow, 12);
    }

    public ItemHistoryInstagramBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the number of local observable slots, matching ids 0 to 9 in onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 10);
        this.mDirtyFlags = -1;
        // 13 slots: indices 0 to 7 hold the views that carry binding tags and 8 to 12 come from
        // sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.imgGradientShadow = (ImageView) bindings[12];
        this.imgGradientShadowContainer = (RelativeLayout) bindings[11];
        this.indicator = (CircleIndicator) bindings[10];
        this.ivShare = (ImageView) bindings[7];
        // mapBindings has already located this view through its binding tag, so the tag is cleared
        // here.
        this.ivShare.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.mboundView1 = (CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mediaViewPager = (ViewPager) bindings[9];
        this.singleElementLayout = (RelativeLayout) bindings[8];
        this.tvUserName = (TextView) bindings[4];
        this.tvUserName.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later find it from the view.
        setRootTag(root);
        // Schedules a first full bind so every bound view is filled even if no variable is ever
        // set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every mask tested in executeBindings includes 2048, so this single bit refreshes
            // every view and re-registers every observable.
            this.mDirtyFlags = 2048;
        }
        requestRebind();
    }

    /**
     * True while some change has been flagged that executeBindings has not yet consumed.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Ids 14 and 15 go to the two typed setters. Any other id returns false so the caller knows it
     * was not consumed. A value of the wrong type fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (14 == variableId) {
            setViewFanAvatar((FansHack) variable);
        } else if (15 == variableId) {
            setViewModel((MessiInstagramViewModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewFanAvatar(@Nullable FansHack ViewFanAvatar) {
        this.mViewFanAvatar = ViewFanAvatar;
        synchronized (this) {
            // Bit 1024 makes the next bind re-read showLogo and showAvatar and register them at
            // slots 5 and 6, which replaces the listeners on the previous object's fields.
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Nullable
    public FansHack getViewFanAvatar() {
        return this.mViewFanAvatar;
    }

    public void setViewModel(@Nullable MessiInstagramViewModel ViewModel) {
        // Registers the view model itself at slot 8 before storing it, so its whole-object change
        // notifications set bit 256; passing null drops the previous registration.
        updateRegistration(8, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 256 is part of every view-model mask, so a new view model refreshes all of its
            // fields, listeners and registrations.
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public MessiInstagramViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Called by the base class when a registered observable fires; localFieldId is the slot given
     * to updateRegistration. A true result means a bit was set and a rebind should follow.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelUserName((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelUserAvatar((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelCantLikes((ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelCreatedTime((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelIsLikedBySelf((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewFanAvatarShowLogo((ObservableInt) object, fieldId);
            case 6:
                return onChangeViewFanAvatarShowAvatar((ObservableInt) object, fieldId);
            case 7:
                return onChangeViewModelShowText((ObservableInt) object, fieldId);
            case 8:
                return onChangeViewModel((MessiInstagramViewModel) object, fieldId);
            case 9:
                return onChangeViewModelCaption((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each handler reacts only to fieldId 0, which the observable wrappers send on any value
     * change, and sets its own bit. For example, a new userName value sets bit 1, and the next
     * bind updates only tvUserName.
     */
    private boolean onChangeViewModelUserName(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelUserAvatar(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelCantLikes(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelCreatedTime(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelIsLikedBySelf(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeViewFanAvatarShowLogo(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeViewFanAvatarShowAvatar(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeViewModelShowText(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * fieldId 0 is a whole-object change here and maps to the same bit 256 as setViewModel, so
     * every view-model field is re-read; change ids for single properties are ignored.
     */
    private boolean onChangeViewModel(MessiInstagramViewModel ViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangeViewModelCaption(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        return true;
    }

    // Pushes the current observable values into the views whose dirty bits are set.
    protected void executeBindings() {
        // Defaults for a null bound object or observable: 0 for ints, false or null otherwise. A
        // missing visibility observable therefore leaves its view visible, since 0 is
        // View.VISIBLE.
        int viewFanAvatarShowAvatarGet = 0;
        boolean isLikedBySelfGet = false;
        int showTextGet = 0;
        String userNameGet = null;
        String userAvatarGet = null;
        String createdTimeGet = null;
        String viewModelCaptionGet = null;
        int viewFanAvatarShowLogoGet = 0;
        long dirtyFlags = 0;
        String cantLikesGet = null;
        // Takes and clears the mask in one locked step. A change that arrives during the bind then
        // sets fresh bits and gets its own rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FansHack viewFanAvatar = this.mViewFanAvatar;
        MessiInstagramViewModel viewModel = this.mViewModel;
        Drawable viewModelIsLikedBySelfViewFragBean = null;
        OnClickListenerImpl viewmodelOnClickShareAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewmodelOnLikeClickAndroidViewViewOnClickListener = null;
        // 3168 is 2048 + 1024 + 64 + 32: a full rebind, a new avatar holder, or a change in its
        // showAvatar or showLogo.
        if ((3168 & dirtyFlags) != 0) {
            if ((3104 & dirtyFlags) != 0) {
                ObservableInt showLogo = null;
                if (viewFanAvatar != null) {
                    showLogo = viewFanAvatar.showLogo;
                }
                // Re-registering on each read keeps slot 5 attached to the current object's field;
                // a null holder registers null and stops listening.
                updateRegistration(5, showLogo);
                if (showLogo != null) {
                    viewFanAvatarShowLogoGet = showLogo.get();
                }
            }
            if ((3136 & dirtyFlags) != 0) {
                ObservableInt showAvatar = null;
                if (viewFanAvatar != null) {
                    showAvatar = viewFanAvatar.showAvatar;
                }
                updateRegistration(6, showAvatar);
                if (showAvatar != null) {
                    viewFanAvatarShowAvatarGet = showAvatar.get();
                }
            }
        }
        // 2975 is the full-rebind bit, the view-model bit and the bits of userName, userAvatar,
        // cantLikes, createdTime, isLikedBySelf, showText and caption.
        if ((2975 & dirtyFlags) != 0) {
            // This one local is reused for each String observable in turn. With a null view model
            // it stays null, so every text is set to null.
            ObservableField<String> userName = null;
            if ((2305 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    userName = viewModel.userName;
                }
                updateRegistration(0, userName);
                if (userName != null) {
                    userNameGet = userName.get();
                }
            }
            if ((2306 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    userName = viewModel.userAvatar;
                }
                updateRegistration(1, userName);
                if (userName != null) {
                    userAvatarGet = userName.get();
                }
            }
            if ((2308 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    userName = viewModel.cantLikes;
                }
                updateRegistration(2, userName);
                if (userName != null) {
                    cantLikesGet = userName.get();
                }
            }
            if ((2312 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    userName = viewModel.createdTime;
                }
                updateRegistration(3, userName);
                if (userName != null) {
                    createdTimeGet = userName.get();
                }
            }
            if ((2320 & dirtyFlags) != 0) {
                ObservableBoolean isLikedBySelf = null;
                if (viewModel != null) {
                    isLikedBySelf = viewModel.isLikedBySelf;
                }
                updateRegistration(4, isLikedBySelf);
                if (isLikedBySelf != null) {
                    isLikedBySelfGet = isLikedBySelf.get();
                }
                if ((2320 & dirtyFlags) != 0) {
                    if (isLikedBySelfGet) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                // The heart follows the liked state: true picks icon_heart_on, while false or a
                // missing observable picks icon_heart_off.
                viewModelIsLikedBySelfViewFragBean = getDrawableFromResource(this.mboundView6, isLikedBySelfGet ? R.drawable.icon_heart_on : R.drawable.icon_heart_off);
            }
            // Listeners are built only when the view model or a full rebind is flagged and a view
            // model exists. Otherwise the locals stay null, and under the same flags the views
            // below get null listeners.
            if ((dirtyFlags & 2304) != 0 && viewModel != null) {
                OnClickListenerImpl viewmodelOnClickShareAndroidViewViewOnClickListener2;
                if (this.mShareClickListener == null) {
                    viewmodelOnClickShareAndroidViewViewOnClickListener2 = new OnClickListenerImpl();
                    this.mShareClickListener = viewmodelOnClickShareAndroidViewViewOnClickListener2;
                } else {
                    viewmodelOnClickShareAndroidViewViewOnClickListener2 = this.mShareClickListener;
                }
                // For a non-null view model, setValue returns the listener itself, so the same
                // instance is rebound rather than reallocated.
                viewmodelOnClickShareAndroidViewViewOnClickListener = viewmodelOnClickShareAndroidViewViewOnClickListener2.setValue(viewModel);
                OnClickListenerImpl1 viewmodelOnLikeClickAndroidViewViewOnClickListener2;
                if (this.mLikeClickListener == null) {
                    viewmodelOnLikeClickAndroidViewViewOnClickListener2 = new OnClickListenerImpl1();
                    this.mLikeClickListener = viewmodelOnLikeClickAndroidViewViewOnClickListener2;
                } else {
                    viewmodelOnLikeClickAndroidViewViewOnClickListener2 = this.mLikeClickListener;
                }
                viewmodelOnLikeClickAndroidViewViewOnClickListener = viewmodelOnLikeClickAndroidViewViewOnClickListener2.setValue(viewModel);
            }
            // 2432 is 2048 + 256 + 128: a full rebind, the view model, or showText.
            if ((2432 & dirtyFlags) != 0) {
                ObservableInt showText = null;
                if (viewModel != null) {
                    showText = viewModel.showText;
                }
                updateRegistration(7, showText);
                if (showText != null) {
                    showTextGet = showText.get();
                }
            }
            if ((2816 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    userName = viewModel.caption;
                }
                updateRegistration(9, userName);
                if (userName != null) {
                    viewModelCaptionGet = userName.get();
                }
            }
        }
        // With a null view model this clears both click listeners, because the locals stayed null.
        if ((2304 & dirtyFlags) != 0) {
            this.ivShare.setOnClickListener(viewmodelOnClickShareAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(viewmodelOnLikeClickAndroidViewViewOnClickListener);
        }
        if ((2306 & dirtyFlags) != 0) {
            // Uses the same mask as the userAvatar read, so the image reloads exactly when that
            // URL was re-read.
            BaseHistoryViewModel.loadImage(this.mboundView1, userAvatarGet);
        }
        if ((3136 & dirtyFlags) != 0) {
            // Visibility ints go straight to setVisibility, so these observables must hold View
            // visibility constants.
            this.mboundView1.setVisibility(viewFanAvatarShowAvatarGet);
        }
        if ((3104 & dirtyFlags) != 0) {
            this.mboundView2.setVisibility(viewFanAvatarShowLogoGet);
        }
        if ((2312 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, createdTimeGet);
        }
        if ((2816 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelCaptionGet);
        }
        if ((2432 & dirtyFlags) != 0) {
            this.mboundView5.setVisibility(showTextGet);
        }
        if ((2308 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, cantLikesGet);
        }
        if ((2320 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.mboundView6, viewModelIsLikedBySelfViewFragBean);
            TextViewBindingAdapter.setDrawableStart(this.mboundView6, viewModelIsLikedBySelfViewFragBean);
        }
        if ((2305 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvUserName, userNameGet);
        }
    }

    /**
     * The convenience overloads fill in DataBindingUtil's default component and delegate, so every
     * path ends in a binding for this layout.
     */
    @NonNull
    public static ItemHistoryInstagramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate returns the binding created for this layout; with attachToRoot
     * false, the root only supplies layout parameters.
     */
    @NonNull
    public static ItemHistoryInstagramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryInstagramBinding) DataBindingUtil.inflate(inflater, R.layout.item_history_instagram, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryInstagramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryInstagramBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root's layout tag is checked.
        return bind(inflater.inflate(R.layout.item_history_instagram, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryInstagramBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryInstagramBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view is rejected.
        if ("layout/item_history_instagram_0".equals(view.getTag())) {
            return new ItemHistoryInstagramBinding(bindingComponent, view);
        }
        // A wrong or missing tag throws, and the message names the tag that was found.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Like-click listener: holds the view model given to setValue and forwards each click to its
     * onLikeClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MessiInstagramViewModel value;

        /**
         * The field is overwritten first; a null value then returns null, so the caller receives
         * no listener instead of this one.
         */
        public OnClickListenerImpl1 setValue(MessiInstagramViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View view) {
            this.value.onLikeClick(view);
        }
    }

    /**
     * Share-click counterpart of OnClickListenerImpl1, forwarding clicks to onClickShare with the
     * same setValue rules.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessiInstagramViewModel value;

        public OnClickListenerImpl setValue(MessiInstagramViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View view) {
            this.value.onClickShare(view);
        }
    }
}
