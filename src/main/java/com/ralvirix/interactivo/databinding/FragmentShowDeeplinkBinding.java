/*
 * Binds a DeeplinkViewModel's seven observable fields to the views of the fragment_show_deeplink
 * layout: a LandscapeImageView, three TextViews and the root LinearLayout. Changes arrive in two
 * ways, through setViewModel or through observable callbacks routed by onFieldChange. Each change
 * only sets a bit in mDirtyFlags while holding the lock on this. executeBindings later snapshots
 * and clears those bits, then refreshes only the views whose masks match. Bits 0x1 to 0x40 stand
 * for single observables, 0x80 for the view model itself and 0x100 for a full invalidation, so a
 * new view model or invalidateAll reaches every view. Instances come from the static inflate and
 * bind factories, which check the root's layout tag before the constructor runs.
 */
package com.ralvirix.interactivo.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.interactivo.LandscapeImageView;
import com.ralvirix.interactivo.deeplink.DeeplinkViewModel;

public class FragmentShowDeeplinkBinding extends ViewDataBinding {

    /**
     * There are no included layouts and no extra id lookups, so all five views are found through
     * their binding tags in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LandscapeImageView imageDestacado;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvCallToAction;
    @NonNull
    public final TextView tvDetalle;
    @NonNull
    public final TextView tvTitle;
    /**
     * Only setViewModel writes this, and null is allowed: executeBindings then shows null text,
     * visibility 0 (View.VISIBLE) and no click listener.
     */
    @Nullable
    private DeeplinkViewModel mViewModel;
    /**
     * Cached listener reused across rebinds, so a new view model only swaps the target held inside
     * it instead of allocating another.
     */
    private OnClickListenerImpl mViewModelOnClickCallToActionAndroidViewViewOnClickListener;
    /**
     * Bitset of pending view updates, laid out as in the flag mapping at the end. It starts with
     * every bit set, but the constructor's invalidateAll narrows it to 0x100, which still matches
     * every mask in executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 7 passed to the base class is the count of observable slots (local ids 0 to 6 in
     * onFieldChange). The 5 given to mapBindings is the number of views collected: root 0, image
     * 1, title 2, detail 3, call to action 4.
     */
    public FragmentShowDeeplinkBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageDestacado = (LandscapeImageView) bindings[1];
        // The binding tag used to find each view is cleared once the view has been mapped.
        this.imageDestacado.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCallToAction = (TextView) bindings[4];
        this.tvCallToAction.setTag(null);
        this.tvDetalle = (TextView) bindings[3];
        this.tvDetalle.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        // setRootTag stores this binding on the root view, and invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here because every mask in executeBindings includes
            // 0x100, so all views refresh.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from setViewModel, a field change or invalidateAll, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 is the id of the viewModel variable
        if (15 == variableId) {
            setViewModel((DeeplinkViewModel) variable);
        } else {
            // Unknown ids are rejected with false. An object that is not a DeeplinkViewModel,
            // passed under id 15, fails the cast above with a ClassCastException.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DeeplinkViewModel ViewModel) {
        // Only bit 0x80 is set, yet every mask in executeBindings includes it. Swapping the model
        // therefore re-reads all seven observables, re-registers them and rebinds the click
        // listener, and notifyPropertyChanged(15) reports the variable change to observers of this
        // binding.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public DeeplinkViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 title, 1
        // callToAction, 2 showDetalle, 3 detalle, 4 showTitle, 5 imageUrl, 6 showImage. Each cast
        // therefore matches the observable type registered in that slot, and any other slot
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelCallToAction((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelShowDetalle((ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelDetalle((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelShowTitle((ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelImageUrl((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeViewModelShowImage((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        // ObservableField and ObservableInt report set() with field id 0, and other ids return
        // false. Example: title.set(...) arrives as slot 0, id 0 and sets 0x1, so the next
        // executeBindings updates only tvTitle, because only mask 0x181 shares that bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCallToAction(ObservableField<String> ViewModelCallToAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowDetalle(ObservableInt ViewModelShowDetalle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x4 is tested by mask 0x184, which sets tvDetalle's visibility.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDetalle(ObservableField<String> ViewModelDetalle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowTitle(ObservableInt ViewModelShowTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x10 is tested by mask 0x190, which sets tvTitle's visibility.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelImageUrl(ObservableField<String> ViewModelImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x20 is tested by mask 0x1a0, which reloads imageDestacado.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowImage(ObservableInt ViewModelShowImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a field change that arrives while
        // views are being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelTitleGet = null;
        // Defaults used when the model or an observable is null: visibility stays 0 (View.VISIBLE)
        // and strings stay null.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowDetalleGet = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowTitleGet = 0;
        java.lang.String ViewModelCallToActionGet = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowImageGet = 0;
        com.ralvirix.interactivo.deeplink.DeeplinkViewModel ViewModel = mViewModel;
        java.lang.String ViewModelDetalleGet = null;
        OnClickListenerImpl ViewModelOnClickCallToActionAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> ViewModelTitle = null;
        java.lang.String ViewModelImageUrlGet = null;
        android.databinding.ObservableField<java.lang.String> ViewModelCallToAction = null;
        android.databinding.ObservableField<java.lang.String> ViewModelDetalle = null;
        android.databinding.ObservableInt ViewModelShowTitle = null;
        android.databinding.ObservableField<java.lang.String> ViewModelImageUrl = null;
        android.databinding.ObservableInt ViewModelShowImage = null;
        android.databinding.ObservableInt ViewModelShowDetalle = null;

        // 0x1ff covers all nine bits, so this outer check only guards the listener block.
        if ((dirtyFlags & 0x1ffL) != 0) {


                // The listener is rebuilt only when the model itself changed (0x80) or everything
                // was invalidated (0x100). With a null model the local stays null, and the views
                // below lose their click listener.
                if ((dirtyFlags & 0x180L) != 0 && ViewModel != null) {
                    // read ViewModel.onClickCallToAction
                    ViewModelOnClickCallToActionAndroidViewViewOnClickListener = mViewModelOnClickCallToActionAndroidViewViewOnClickListener;
                    if (ViewModelOnClickCallToActionAndroidViewViewOnClickListener == null) {
                        ViewModelOnClickCallToActionAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mViewModelOnClickCallToActionAndroidViewViewOnClickListener = ViewModelOnClickCallToActionAndroidViewViewOnClickListener;
                    }
                    // setValue points the shared listener at the current model and returns it. It
                    // returns null only for a null model, which the guard above excludes.
                    ViewModelOnClickCallToActionAndroidViewViewOnClickListener = ViewModelOnClickCallToActionAndroidViewViewOnClickListener.setValue(ViewModel);
                }
        }
        if ((dirtyFlags & 0x181L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.title
                    ViewModelTitle = ViewModel.title;
                }
                // updateRegistration moves the listener in slot 0 onto the current title field and
                // drops any listener left from a previous model; null only unregisters. Doing this
                // before get() means later changes to this field reach onFieldChange.
                updateRegistration(0, ViewModelTitle);


                if (ViewModelTitle != null) {
                    // read ViewModel.title.get()
                    ViewModelTitleGet = ViewModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.imageUrl
                    ViewModelImageUrl = ViewModel.imageUrl;
                }
                updateRegistration(5, ViewModelImageUrl);


                if (ViewModelImageUrl != null) {
                    // read ViewModel.imageUrl.get()
                    ViewModelImageUrlGet = ViewModelImageUrl.get();
                }
        }
        if ((dirtyFlags & 0x182L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.callToAction
                    ViewModelCallToAction = ViewModel.callToAction;
                }
                updateRegistration(1, ViewModelCallToAction);


                if (ViewModelCallToAction != null) {
                    // read ViewModel.callToAction.get()
                    ViewModelCallToActionGet = ViewModelCallToAction.get();
                }
        }
        if ((dirtyFlags & 0x184L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.showDetalle
                    ViewModelShowDetalle = ViewModel.showDetalle;
                }
                updateRegistration(2, ViewModelShowDetalle);


                if (ViewModelShowDetalle != null) {
                    // read ViewModel.showDetalle.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowDetalleGet = ViewModelShowDetalle.get();
                }
        }
        if ((dirtyFlags & 0x188L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.detalle
                    ViewModelDetalle = ViewModel.detalle;
                }
                updateRegistration(3, ViewModelDetalle);


                if (ViewModelDetalle != null) {
                    // read ViewModel.detalle.get()
                    ViewModelDetalleGet = ViewModelDetalle.get();
                }
        }
        if ((dirtyFlags & 0x190L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.showTitle
                    ViewModelShowTitle = ViewModel.showTitle;
                }
                updateRegistration(4, ViewModelShowTitle);


                if (ViewModelShowTitle != null) {
                    // read ViewModel.showTitle.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowTitleGet = ViewModelShowTitle.get();
                }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.showImage
                    ViewModelShowImage = ViewModel.showImage;
                }
                updateRegistration(6, ViewModelShowImage);


                if (ViewModelShowImage != null) {
                    // read ViewModel.showImage.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowImageGet = ViewModelShowImage.get();
                }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The ObservableInt goes straight to setVisibility, so showImage must hold
            // View.VISIBLE, INVISIBLE or GONE. Mask 0x1c0 fires when showImage, the model or a
            // full invalidation changed.
            this.imageDestacado.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowImageGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // All four views share one listener, so a tap on the image, title, detail or
            // call-to-action text calls the model's onClickCallToAction with the tapped view.
            this.imageDestacado.setOnClickListener(ViewModelOnClickCallToActionAndroidViewViewOnClickListener);
            this.tvCallToAction.setOnClickListener(ViewModelOnClickCallToActionAndroidViewViewOnClickListener);
            this.tvDetalle.setOnClickListener(ViewModelOnClickCallToActionAndroidViewViewOnClickListener);
            this.tvTitle.setOnClickListener(ViewModelOnClickCallToActionAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // On each imageUrl, model or full change, this hands the image view and the current
            // URL to BaseHistoryViewModel.loadImage. The URL is null when there is no model.
            com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel.loadImage(this.imageDestacado, ViewModelImageUrlGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCallToAction, ViewModelCallToActionGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.tvDetalle.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowDetalleGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetalle, ViewModelDetalleGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.tvTitle.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowTitleGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, ViewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvirix.interactivo.deeplink.DeeplinkViewModel value;
        public OnClickListenerImpl setValue(com.ralvirix.interactivo.deeplink.DeeplinkViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller install no listener at all, rather
            // than one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickCallToAction(arg0); 
        }
    }
    @NonNull
    public static FragmentShowDeeplinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowDeeplinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout into root, attaching it only when
        // attachToRoot is true, and returns this binding for it.
        return android.databinding.DataBindingUtil.<FragmentShowDeeplinkBinding>inflate(inflater, com.ralvirix.interactivo.R.layout.fragment_show_deeplink, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentShowDeeplinkBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowDeeplinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so no parent layout params are applied, then
        // checks the tag through bind.
        return bind(inflater.inflate(com.ralvirix.interactivo.R.layout.fragment_show_deeplink, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentShowDeeplinkBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowDeeplinkBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag written for this layout. Any other view, including one with
        // no tag, is rejected before the constructor casts anything.
        if (!"layout/fragment_show_deeplink_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShowDeeplinkBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.callToAction
        flag 2 (0x4L): viewModel.showDetalle
        flag 3 (0x8L): viewModel.detalle
        flag 4 (0x10L): viewModel.showTitle
        flag 5 (0x20L): viewModel.imageUrl
        flag 6 (0x40L): viewModel.showImage
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
