/*
 * Binds one post item layout to a PostViewModel. The constructor maps the inflated view tree into
 * fields and two nested include bindings, and setViewModel stores the model and marks it dirty.
 * executeBindings then copies the model's title, description, image and visibility values, plus
 * one shared click listener, onto the views. Each observable field of the model is watched through
 * a numbered registration slot, and its change handler sets one bit in mDirtyFlags so the next
 * pass updates only the views that depend on that field. The dirty flags are shared state guarded
 * by synchronizing on the binding, and the nested bindings are invalidated, given the model and
 * executed together with this one.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.LandscapeImageView;
import com.ralvirix.interactivo_v2.viewModel.post.PostViewModel;

public class ItemHistoryPostBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots match the view count passed to mapBindings. Each setIncludes call says the
        // include under view slot 5 (or 9) is bound into slot 10 (or 11), which is why the
        // constructor reads the nested bindings from indices 10 and 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(5, 
            new String[] {"include_info_creator_history"},
            new int[] {10},
            new int[] {R.layout.include_info_creator_history});
        sIncludes.setIncludes(9, 
            new String[] {"include_buttons_action_poll"},
            new int[] {11},
            new int[] {R.layout.include_buttons_action_poll});
        // No extra views are collected by id, so the twelve slots are filled from tags and the two
        // includes alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final RelativeLayout containerActionButtons;
    @NonNull
    public final RelativeLayout containerUserInformation;
    @NonNull
    public final RelativeLayout imageContainer;
    @NonNull
    public final FrameLayout lytContainer;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final LinearLayout mboundView4;
    @Nullable
    private final IncludeInfoCreatorHistoryBinding mboundView5;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @Nullable
    private final IncludeButtonsActionPollBinding mboundView9;
    @NonNull
    public final LandscapeImageView shMainImage;
    @NonNull
    public final TextView textView3;
    // variables
    @Nullable
    private PostViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnClickPostAndroidViewViewOnClickListener;

    /**
     * Bit layout: 0x1 title, 0x2 description, 0x4 showTitle, 0x8 image, 0x10 showPlayVideo, 0x20
     * the view model itself, 0x40 showImageHeader, 0x80 full invalidate. Starting at -1 sets every
     * bit until the constructor's invalidateAll replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;

    public ItemHistoryPostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the number of observable registration slots, ids 0 to 6, used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 7);
        // mapBindings walks the tree once and returns objects by binding index: 0 is the root
        // FrameLayout, 1 to 9 are tagged views, and 10 and 11 are the include bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.containerActionButtons = (RelativeLayout) bindings[9];
        // Each mapped view's marker tag is cleared once the view is held in a field.
        this.containerActionButtons.setTag(null);
        this.containerUserInformation = (RelativeLayout) bindings[5];
        this.containerUserInformation.setTag(null);
        this.imageContainer = (RelativeLayout) bindings[1];
        this.imageContainer.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (IncludeInfoCreatorHistoryBinding) bindings[10];
        // Makes this binding the container of the include, so the include's rebind requests go
        // through this binding.
        setContainedBinding(this.mboundView5);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (IncludeButtonsActionPollBinding) bindings[11];
        setContainedBinding(this.mboundView9);
        this.shMainImage = (LandscapeImageView) bindings[2];
        this.shMainImage.setTag(null);
        this.textView3 = (TextView) bindings[6];
        this.textView3.setTag(null);
        // Stores this binding on the root view, which lets the binding be found again from the
        // view.
        setRootTag(root);

        // Marks everything dirty so the first executeBindings pass fills every view, with a null
        // model until setViewModel is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x80 is part of every mask tested
                // in executeBindings, so every branch runs.
                mDirtyFlags = 0x80L;
        }
        // The includes are invalidated too, since they hold their own dirty state and views.
        mboundView5.invalidateAll();
        mboundView9.invalidateAll();
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means this binding has any dirty bit or either include reports pending work; the
        // lock only guards the read of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 15 is accepted, the same id passed to notifyPropertyChanged in setViewModel. Any
        // other id returns false, telling the caller this layout has no such variable.
        if (15 == variableId) {
            setViewModel((PostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PostViewModel ViewModel) {
        // Slot 5 watches the model object itself; registering before the assignment moves the
        // listener off any previous model.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask, so all field slots are re-read, since each field reference
            // may differ on the new model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public PostViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The includes get the same owner so they observe with the same lifecycle.
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView9.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change from registration slot localFieldId to its handler; slot numbers
        // match the updateRegistration calls in executeBindings. Returning true tells the base
        // class a rebind is needed, false that the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDescription((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelShowTitle((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelImage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelShowPlayVideo((android.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModel((PostViewModel) object, fieldId);
            case 6 :
                return onChangeViewModelShowImageHeader((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Only fieldId 0 counts; any other property id leaves the flags untouched and returns
        // false. The handlers below follow the same rule, each setting its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(android.databinding.ObservableField<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowTitle(android.databinding.ObservableInt ViewModelShowTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImage(android.databinding.ObservableField<java.lang.String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPlayVideo(android.databinding.ObservableInt ViewModelShowPlayVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(PostViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowImageHeader(android.databinding.ObservableInt ViewModelShowImageHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving while views are being set
            // raises a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals default to null or 0; with a null model each text is set to null and each
        // visibility to 0, which is View.VISIBLE.
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelDescriptionGet = null;
        int viewModelShowTitleGet = 0;
        java.lang.String viewModelImageGet = null;
        int viewModelShowPlayVideoGet = 0;
        int viewModelShowImageHeaderGet = 0;
        com.ralvirix.interactivo_v2.viewModel.post.PostViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelDescription = null;
        android.databinding.ObservableInt viewModelShowTitle = null;
        OnClickListenerImpl viewModel01ClickPostAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> viewModelImage = null;
        android.databinding.ObservableInt viewModelShowPlayVideo = null;
        android.databinding.ObservableInt viewModelShowImageHeader = null;

        // 0xff covers all eight bits; each inner block tests its own field bit plus 0x20 (new
        // model) and 0x80 (full invalidate).
        if ((dirtyFlags & 0xffL) != 0) {


                // Example: after only the title changes, dirtyFlags is 0x1; 0x1 & 0xa1 is nonzero
                // so the title is re-read, while 0x1 & 0xa2 is zero so the description block is
                // skipped.
                if ((dirtyFlags & 0xa1L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.title;
                        }
                        // Re-registering slot 0 moves the listener to the field the model holds
                        // now; with a null model it passes null and the old registration is
                        // dropped.
                        updateRegistration(0, viewModelTitle);

                        if (viewModelTitle != null) {
                            // read viewModel.title.get()
                            viewModelTitleGet = viewModelTitle.get();
                        }
                }


                // The listener depends only on the model reference, so it is rebuilt only on 0x20
                // or 0x80.
                if ((dirtyFlags & 0xa0L) != 0) {


                        // One OnClickListenerImpl is created lazily and reused; setValue points it
                        // at the current model and returns it, so one object serves all three
                        // clickable views.
                        if (viewModel != null) {
                            // read viewModel::onClickPost
                            viewModel01ClickPostAndroidViewViewOnClickListener = (((mViewModelOnClickPostAndroidViewViewOnClickListener == null) ? (mViewModelOnClickPostAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickPostAndroidViewViewOnClickListener).setValue(viewModel));
                        }
                }
                if ((dirtyFlags & 0xa2L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.description
                            viewModelDescription = viewModel.description;
                        }
                        updateRegistration(1, viewModelDescription);

                        if (viewModelDescription != null) {
                            // read viewModel.description.get()
                            viewModelDescriptionGet = viewModelDescription.get();
                        }
                }
                if ((dirtyFlags & 0xa4L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showTitle
                            viewModelShowTitle = viewModel.showTitle;
                        }
                        updateRegistration(2, viewModelShowTitle);

                        if (viewModelShowTitle != null) {
                            // read viewModel.showTitle.get()
                            viewModelShowTitleGet = viewModelShowTitle.get();
                        }
                }
                if ((dirtyFlags & 0xa8L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.image
                            viewModelImage = viewModel.image;
                        }
                        updateRegistration(3, viewModelImage);

                        if (viewModelImage != null) {
                            // read viewModel.image.get()
                            viewModelImageGet = viewModelImage.get();
                        }
                }
                if ((dirtyFlags & 0xb0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showPlayVideo
                            viewModelShowPlayVideo = viewModel.showPlayVideo;
                        }
                        updateRegistration(4, viewModelShowPlayVideo);

                        if (viewModelShowPlayVideo != null) {
                            // read viewModel.showPlayVideo.get()
                            viewModelShowPlayVideoGet = viewModelShowPlayVideo.get();
                        }
                }
                // 0xe0 is 0x80|0x40|0x20: header visibility is re-read on its own change, a new
                // model, or a full invalidate.
                if ((dirtyFlags & 0xe0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showImageHeader
                            viewModelShowImageHeader = viewModel.showImageHeader;
                        }
                        updateRegistration(6, viewModelShowImageHeader);

                        if (viewModelShowImageHeader != null) {
                            // read viewModel.showImageHeader.get()
                            viewModelShowImageHeaderGet = viewModelShowImageHeader.get();
                        }
                }
        }
        // The view phase tests the same masks as the read phase, so a view is only set when its
        // value was read in this pass.
        if ((dirtyFlags & 0xe0L) != 0) {

            // The showImageHeader int goes straight to setVisibility, so it is expected to hold
            // View.VISIBLE, INVISIBLE or GONE.
            this.imageContainer.setVisibility(viewModelShowImageHeaderGet);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // With a null model the listener local stays null, so these calls remove click
            // handling from the image area, view 4 and view 8.
            this.imageContainer.setOnClickListener(viewModel01ClickPostAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(viewModel01ClickPostAndroidViewViewOnClickListener);
            // The includes receive the same model reference and bind their own views from it when
            // executed below.
            this.mboundView5.setViewModel(viewModel);
            this.mboundView8.setOnClickListener(viewModel01ClickPostAndroidViewViewOnClickListener);
            this.mboundView9.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            this.mboundView3.setVisibility(viewModelShowPlayVideoGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView7, viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // The current image string, null when the model or field is null, is handed to
            // BaseHistoryViewModel.loadImage with the main image view.
            com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel.loadImage(this.shMainImage, viewModelImageGet);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            TextViewBindingAdapter.setText(this.textView3, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

                // textView3 takes text and visibility from separate bits, so a showTitle change
                // does not reset its text.
                this.textView3.setVisibility(viewModelShowTitleGet);

        }
        // Runs the includes' pending bindings in this same pass, after they were given the model,
        // so they show it at once.
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView9);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PostViewModel value;
        /**
         * Returning null for a null model lets the caller pass null to setOnClickListener and
         * clear the handler.
         */
        public OnClickListenerImpl setValue(PostViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model set by the last setValue call.
            this.value.onClickPost(arg0); 
        }
    }
    @NonNull
    public static ItemHistoryPostBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryPostBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_history_post and builds the binding for its root, attached
        // to root only when attachToRoot is true.
        return (ItemHistoryPostBinding)DataBindingUtil.<ItemHistoryPostBinding>inflate(inflater, R.layout.item_history_post, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryPostBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryPostBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the root is never attached.
        return bind(inflater.inflate(R.layout.item_history_post, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryPostBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryPostBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must be the marker this layout gives its root; any other view is refused
        // with a RuntimeException naming the tag found.
        if (!"layout/item_history_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryPostBinding(bindingComponent, view);
    }
}
