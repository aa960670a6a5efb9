/*
 * Binds the crop-picture layout to typed fields for its buttons, containers, toolbar and title,
 * and holds one variable: a CropImageViewModel. The view model's retry, accept and rotate handlers
 * become the click listeners of the matching image buttons. setViewModel sets dirty bit 0x1 and
 * requests a rebind. invalidateAll sets bit 0x2. executeBindings consumes either bit by pointing
 * three cached listener objects at the current view model and installing them, or by clearing all
 * three listeners when the view model is null. The inflate and bind factories all end at the
 * constructor after checking the root view's layout tag.
 */
package com.ralvirix.camera_v2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.camera_v2.R;
import com.ralvirix.camera_v2.viewmodel.CropImageViewModel;

public class ActivityCropPictureBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView btnAccept;
    @NonNull
    public final ImageView btnRetry;
    @NonNull
    public final ImageView btnRotate;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout layoutButtons;
    @NonNull
    public final LinearLayout layoutButtonsContainer;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Stays null until setViewModel is called. While it is null, executeBindings removes the
     * buttons' click listeners.
     */
    @Nullable
    private CropImageViewModel mViewModel;
    /**
     * Bit 0x1 means the view model changed and 0x2 means a full rebind was requested.
     * executeBindings tests both through the mask 0x3.
     */
    private long mDirtyFlags;
    /**
     * Listener objects are created on first use and then reused on every rebind. Only the view
     * model they forward to is replaced.
     */
    private OnClickListenerImpl mViewModelOnRetryPictureOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnRotateClickAndroidViewViewOnClickListener;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 8 come from view ids. The root at slot 0 and the three buttons at slots 1 to
        // 3 are not in this table, and the constructor clears their tags after mapping.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(com.ralvirix.messi.R.id.container, 6);
        sViewsWithIds.put(R.id.layout_buttons_container, 7);
        sViewsWithIds.put(R.id.layout_buttons, 8);
    }

    public ActivityCropPictureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // Nine slots: the root at 0, the buttons at 1 to 3, and the id-mapped views at 4 to 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnAccept = (ImageView) bindings[3];
        this.btnAccept.setTag(null);
        this.btnRetry = (ImageView) bindings[2];
        this.btnRetry.setTag(null);
        this.btnRotate = (ImageView) bindings[1];
        this.btnRotate.setTag(null);
        this.container = (FrameLayout) bindings[6];
        this.layoutButtons = (LinearLayout) bindings[8];
        this.layoutButtonsContainer = (LinearLayout) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        this.tvTitle = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();

    }

    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2, so the first executeBindings after construction runs the listener
            // wiring even if no view model has been set.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // variable id of viewModel
            case 15:
                // A variable of any other type throws ClassCastException here. Any other id falls
                // through to return false.
                setViewModel((CropImageViewModel) variable);
                return true;
        }
        return false;
    }

    @Nullable
    public CropImageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Stores the new view model and marks bit 0x1. It then notifies observers of property 15 and
     * schedules executeBindings, which applies the change to the buttons.
     */
    public void setViewModel(@Nullable CropImageViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock. A setViewModel that runs during this
            // pass sets bits again and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        android.view.View.OnClickListener viewModelOnRetryPictureOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelOnRotateClickAndroidViewViewOnClickListener = null;
        // Read once, so both the listener setup and the setOnClickListener calls below use the
        // same view model.
        CropImageViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnRetryPictureOnClickAndroidViewViewOnClickListener1 = null;
        OnClickListenerImpl1 viewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener = null;

        // Example: after setViewModel(vm) the flags are 0x1, and 0x1 & 0x3 is non-zero, so
        // listeners are prepared. With flags of 0 nothing on the buttons is touched.
        if ((dirtyFlags & 0x3) != 0) {
            if (viewModel != null) {
                // read viewModel::onRetryPictureOnClick
                viewModelOnRetryPictureOnClickAndroidViewViewOnClickListener1 = (mViewModelOnRetryPictureOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRetryPictureOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnRetryPictureOnClickAndroidViewViewOnClickListener;
                // viewModel is non-null inside this branch, so setValue returns the cached
                // instance itself, now targeting viewModel.
                viewModelOnRetryPictureOnClickAndroidViewViewOnClickListener = viewModelOnRetryPictureOnClickAndroidViewViewOnClickListener1.setValue(viewModel);
                // read viewModel::onAcceptPictureOnClick
                viewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener = (mViewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener;
                viewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener = viewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener.setValue(viewModel);
                // read viewModel::onRotateClick
                viewModelOnRotateClickAndroidViewViewOnClickListener = (mViewModelOnRotateClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRotateClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnRotateClickAndroidViewViewOnClickListener;
                viewModelOnRotateClickAndroidViewViewOnClickListener = viewModelOnRotateClickAndroidViewViewOnClickListener.setValue(viewModel);
            }
        }
        // If viewModel is null, the three locals are still null, so any handler left from an
        // earlier view model is removed.
        if ((dirtyFlags & 0x3) != 0) {
            this.btnAccept.setOnClickListener(viewModelOnAcceptPictureOnClickAndroidViewViewOnClickListener);
            this.btnRetry.setOnClickListener(viewModelOnRetryPictureOnClickAndroidViewViewOnClickListener);
            this.btnRotate.setOnClickListener(viewModelOnRotateClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static ActivityCropPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCropPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCropPictureBinding) DataBindingUtil.inflate(inflater, com.ralvirix.messi.R.layout.activity_crop_picture, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCropPictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCropPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ralvirix.messi.R.layout.activity_crop_picture, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCropPictureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCropPictureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_crop_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCropPictureBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards a click to onRetryPictureOnClick on the held view model. setValue returns null for
     * a null model, so its result can be passed straight to setOnClickListener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private CropImageViewModel value;

        public OnClickListenerImpl setValue(CropImageViewModel value) {
            this.value = value;
            return value != null ? this : null;
        }

        @Override
        public void onClick(android.view.View view) {
            // executeBindings installs this listener only after calling setValue with a non-null
            // view model.
            this.value.onRetryPictureOnClick(view);
        }
    }

    /**
     * Same pattern as the retry listener, but forwards to onAcceptPictureOnClick. It is installed
     * on btnAccept.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private CropImageViewModel value;

        public OnClickListenerImpl1 setValue(CropImageViewModel value) {
            this.value = value;
            return value != null ? this : null;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onAcceptPictureOnClick(view);
        }
    }

    /**
     * Same pattern, forwarding to onRotateClick. It is installed on btnRotate.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private CropImageViewModel value;

        public OnClickListenerImpl2 setValue(CropImageViewModel value) {
            this.value = value;
            return value != null ? this : null;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onRotateClick(view);
        }
    }
}
