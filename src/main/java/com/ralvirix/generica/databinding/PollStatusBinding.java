/*
 * Binds a PollStatusViewModel to the poll status layout: the status text and the visibility of its
 * root container, the points label and the visibility of its container, and an inner
 * LinearLayout's background. Each of the model's five observable fields is registered in its own
 * slot, and a change in one sets a single bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, re-reads only the fields whose masks
 * match, and applies them to the views. The model object itself is not observed, so besides field
 * changes only setViewModel or invalidateAll causes a re-read.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.interactivo_v2.viewModel.polls.PollStatusViewModel;

public class PollStatusBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LinearLayout poll2PointsContainer;
    @NonNull
    public final TextView poll2PointsLabel;
    @NonNull
    public final LinearLayout poll2Status;
    @NonNull
    public final TextView poll2StatusText;
    private final LinearLayout mboundView1;
    // variables
    @Nullable
    private PollStatusViewModel mViewModel;

    public PollStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The five local observable slots, ids 0 to 4, are one per observable field; no slot is
        // given to the model object.
        super(bindingComponent, root, 5);
        // Views come back in slot order, and slot 0 is the root, exposed as poll2Status.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.poll2PointsContainer = (LinearLayout) bindings[3];
        this.poll2PointsContainer.setTag(null);
        this.poll2PointsLabel = (TextView) bindings[4];
        this.poll2PointsLabel.setTag(null);
        this.poll2Status = (LinearLayout) bindings[0];
        this.poll2Status.setTag(null);
        this.poll2StatusText = (TextView) bindings[2];
        this.poll2StatusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6, and each mask tested in executeBindings (0x61, 0x62, 0x64, 0x68,
                // 0x70) contains it, so a full invalidation re-reads all five fields.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than the viewModel one returns false, telling the caller that this layout has
     * no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the id of the "viewModel" binding variable
        if (15 == variableId) {
            setViewModel((PollStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PollStatusViewModel ViewModel) {
        // No updateRegistration is made for the model, so property notifications from the model
        // object itself are never received here.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 5 (0x20) is part of all five field masks, so a new model re-reads and
            // re-registers every field.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public PollStatusViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 map to showPoints, status, background, showStatus and points, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowPoints((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelBackground((ObservableField<Drawable>) object, fieldId);
            case 3 :
                return onChangeViewModelShowStatus((ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelPoints((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    // field id 0 means "all properties changed"
    private boolean onChangeViewModelShowPoints(ObservableInt ViewModelShowPoints, int fieldId) {
        // For an observable field only id 0 is acted on; any other id returns false and triggers
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableField<String> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackground(ObservableField<Drawable> ViewModelBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowStatus(ObservableInt ViewModelShowStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPoints(ObservableField<String> ViewModelPoints, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together under the lock, so a change arriving during
        // this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelShowStatusInt0 = 0;
        int viewModelShowPointsInt0 = 0;
        java.lang.String viewModelStatusJavaLangStringGet = null;
        android.graphics.drawable.Drawable viewModelBackgroundAndroidGraphicsDrawableDrawableGet = null;
        com.ralvirix.interactivo_v2.viewModel.polls.PollStatusViewModel viewModel = mViewModel;
        java.lang.String viewModelPointsJavaLangStringGet = null;
        android.databinding.ObservableInt viewModelShowPoints = null;
        android.databinding.ObservableField<java.lang.String> viewModelStatus = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelBackground = null;
        android.databinding.ObservableInt viewModelShowStatus = null;
        android.databinding.ObservableField<java.lang.String> viewModelPoints = null;


        // 0x7f is flags 0 to 6 combined; with none of them set, nothing is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: a points change sets 0x10. Only mask 0x70 contains that bit, and 0x61,
            // 0x62, 0x64 and 0x68 do not, so only the points label is updated.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showPoints
                        viewModelShowPoints = viewModel.showPoints;
                    }
                    // The registration runs even when the field is null, so a missing model drops
                    // the listener left in that slot by the previous field.
                    updateRegistration(0, viewModelShowPoints);


                    // With no model or field, the int stays 0, which is View.VISIBLE.
                    if (viewModelShowPoints != null) {
                        // read viewModel.showPoints.get()
                        viewModelShowPointsInt0 = viewModelShowPoints.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.status;
                    }
                    updateRegistration(1, viewModelStatus);


                    if (viewModelStatus != null) {
                        // read viewModel.status.get()
                        viewModelStatusJavaLangStringGet = viewModelStatus.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.background
                        viewModelBackground = viewModel.background;
                    }
                    updateRegistration(2, viewModelBackground);


                    // A missing model or field leaves the drawable null, and setBackground(null)
                    // then removes the background.
                    if (viewModelBackground != null) {
                        // read viewModel.background.get()
                        viewModelBackgroundAndroidGraphicsDrawableDrawableGet = viewModelBackground.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showStatus
                        viewModelShowStatus = viewModel.showStatus;
                    }
                    updateRegistration(3, viewModelShowStatus);


                    if (viewModelShowStatus != null) {
                        // read viewModel.showStatus.get()
                        viewModelShowStatusInt0 = viewModelShowStatus.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.points
                        viewModelPoints = viewModel.points;
                    }
                    updateRegistration(4, viewModelPoints);


                    if (viewModelPoints != null) {
                        // read viewModel.points.get()
                        viewModelPointsJavaLangStringGet = viewModelPoints.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x64L) != 0) {
            // api target 16

            if (getBuildSdkInt() >= 16) {
                // Below API 16 this branch is skipped, so the background is left unchanged on
                // those devices.
                this.mboundView1.setBackground(viewModelBackgroundAndroidGraphicsDrawableDrawableGet);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The int is passed straight to setVisibility, so showPoints must hold one of View's
            // visibility constants; showStatus is used the same way below.
            this.poll2PointsContainer.setVisibility(viewModelShowPointsInt0);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // The text may be null when the model or its points field is missing.
            TextViewBindingAdapter.setText(this.poll2PointsLabel, viewModelPointsJavaLangStringGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.poll2Status.setVisibility(viewModelShowStatusInt0);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.poll2StatusText, viewModelStatusJavaLangStringGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static PollStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Each inflate and bind overload without a component falls back to DataBindingUtil's
        // default component.
        return (PollStatusBinding)DataBindingUtil.<PollStatusBinding>inflate(inflater, com.ralvirix.generica.R.layout.poll_status, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PollStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so that the layout tag is checked.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.poll_status, null, false), bindingComponent);
    }
    @NonNull
    public static PollStatusBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollStatusBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the poll_status layout tag; any other view, including one with no
        // tag, fails with the tag it actually has.
        if (!"layout/poll_status_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollStatusBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.showPoints
        flag 1 (0x2L): viewModel.status
        flag 2 (0x4L): viewModel.background
        flag 3 (0x8L): viewModel.showStatus
        flag 4 (0x10L): viewModel.points
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
