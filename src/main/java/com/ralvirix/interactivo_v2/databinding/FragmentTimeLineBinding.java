/*
 * Keeps the views of the fragment_time_line layout in step with a TimeLineViewModel's four
 * observable fields: an empty-data flag, two visibility ints and a time string. The constructor
 * finds the views, then calls invalidateAll so the first pass binds everything. Later,
 * setViewModel and field changes reported through onFieldChange each set one bit in mDirtyFlags,
 * which is guarded by synchronized(this). executeBindings takes and clears those bits, re-reads
 * only the fields whose bits are set, re-registers their listeners, and only then writes
 * visibility and text to the views.
 */
package com.ralvirix.interactivo_v2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel;

public class FragmentTimeLineBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views that have an id but no binding expression, mapped to their slot in the bindings array;
     * dateContainer goes to slot 6.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.dateContainer, 6);
    }
    // views
    @NonNull
    public final RelativeLayout dateContainer;
    @NonNull
    public final RecyclerView historyRecyler;
    @NonNull
    private final RelativeLayout boundView4;
    @NonNull
    private final TextView boundView5;
    @NonNull
    public final LinearLayout noDataLayout;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final RelativeLayout timelineContainer;
    // variables
    @Nullable
    private TimeLineViewModel mViewModel;
    /**
     * Pending-work bits: 0x1 isEmptyData, 0x2 showProgress, 0x4 historyTime, 0x8 showLoading, 0x10
     * view model replaced, 0x20 full invalidation. Starting at all ones makes hasPendingBindings
     * true until the first executeBindings; the constructor's invalidateAll then overwrites it
     * with 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentTimeLineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots (0 to 3) that executeBindings later fills
        // through updateRegistration.
        super(bindingComponent, root, 4);
        // 7 slots: indices 0 to 5 are the views tagged in the layout and index 6 is dateContainer
        // from viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.dateContainer = (RelativeLayout) bindings[6];
        this.historyRecyler = (RecyclerView) bindings[2];
        // Clears the tag mapBindings used to find this view, so the view's tag is free again.
        this.historyRecyler.setTag(null);
        this.boundView4 = (RelativeLayout) bindings[4];
        this.boundView4.setTag(null);
        this.boundView5 = (TextView) bindings[5];
        this.boundView5.setTag(null);
        this.noDataLayout = (LinearLayout) bindings[3];
        this.noDataLayout.setTag(null);
        this.progressLayout = (LinearLayout) bindings[1];
        this.progressLayout.setTag(null);
        this.timelineContainer = (RelativeLayout) bindings[0];
        this.timelineContainer.setTag(null);
        // Stores this binding on the root view so the root can be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 falls inside every mask tested in
                // executeBindings, so this one bit refreshes every field and view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including the initial -1 before the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15: binding id of viewModel
        if (15 == variableId) {
            setViewModel((TimeLineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TimeLineViewModel ViewModel) {
        // A null model is accepted: executeBindings then reads nothing, so isEmptyData counts as
        // false (list VISIBLE, no-data GONE), both visibility ints fall back to 0 (View.VISIBLE),
        // and the text becomes null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that property 15, the view model, has changed.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public TimeLineViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings.
        // Returning true marks the binding as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmptyData((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowProgress((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelHistoryTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelShowLoading((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEmptyData(android.databinding.ObservableField<Boolean> ViewModelIsEmptyData, int fieldId) {
        // Only fieldId 0, meaning the observable as a whole changed, sets a bit; any other id
        // returns false and causes no rebind.
        switch (fieldId) {
            // 0: the whole observable changed
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowProgress(android.databinding.ObservableInt ViewModelShowProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelHistoryTime(android.databinding.ObservableField<java.lang.String> ViewModelHistoryTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(android.databinding.ObservableInt ViewModelShowLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means a change that arrives while this pass
        // runs sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHistoryTimeGet = null;
        android.databinding.ObservableInt viewModelShowProgress = null;
        android.databinding.ObservableInt viewModelShowLoading = null;
        android.databinding.ObservableField<java.lang.String> viewModelHistoryTime = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelIsEmptyData = null;
        java.lang.Boolean viewModelIsEmptyDataGet_ = null;
        boolean viewModelIsEmptyDataGet = false;
        int viewModelShowProgressGet = 0;
        int viewModelShowLoadingGet = 0;
        int viewModelIsEmptyDataHistoryRecylerAndroidVisibilityViewGONEViewVISIBLE = 0;
        int viewModelIsEmptyDataNoDataLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
        com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel viewModel = mViewModel;

        // 0x3f covers all six bits; if none is set, every read below is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is isEmptyData, view model and full invalidation. Example: a change to
            // isEmptyData sets 0x1, so this block runs, while a change to showProgress (0x2) skips
            // it.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.isEmptyData
                    viewModelIsEmptyData = viewModel.isEmptyData;
                }
                // Moves slot 0 onto the current observable, or clears it when null, so an old view
                // model's field no longer triggers rebinds.
                updateRegistration(0, viewModelIsEmptyData);


                if (viewModelIsEmptyData != null) {
                    // read ViewModel.isEmptyData.get()
                    viewModelIsEmptyDataGet_ = viewModelIsEmptyData.get();
                }


                // A missing field or a null value becomes false, which shows the list and hides
                // the no-data layout.
                viewModelIsEmptyDataGet = android.databinding.ViewDataBinding.safeUnbox(viewModelIsEmptyDataGet_);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelIsEmptyDataGet) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                // The two views always get opposite visibilities: when the data is empty the list
                // is GONE and noDataLayout is VISIBLE, and otherwise the reverse.
                viewModelIsEmptyDataHistoryRecylerAndroidVisibilityViewGONEViewVISIBLE = ((viewModelIsEmptyDataGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                viewModelIsEmptyDataNoDataLayoutAndroidVisibilityViewVISIBLEViewGONE = ((viewModelIsEmptyDataGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.showProgress
                    viewModelShowProgress = viewModel.showProgress;
                }
                updateRegistration(1, viewModelShowProgress);


                if (viewModelShowProgress != null) {
                    // read ViewModel.showProgress.get()
                    viewModelShowProgressGet = viewModelShowProgress.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.historyTime
                    viewModelHistoryTime = viewModel.historyTime;
                }
                updateRegistration(2, viewModelHistoryTime);


                if (viewModelHistoryTime != null) {
                    // read ViewModel.historyTime.get()
                    viewModelHistoryTimeGet = viewModelHistoryTime.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.showLoading
                    viewModelShowLoading = viewModel.showLoading;
                }
                updateRegistration(3, viewModelShowLoading);


                if (viewModelShowLoading != null) {
                    // read ViewModel.showLoading.get()
                    viewModelShowLoadingGet = viewModelShowLoading.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // Every read finishes before any view is touched, and each view is written under the
            // same mask that read its value.
            this.historyRecyler.setVisibility(viewModelIsEmptyDataHistoryRecylerAndroidVisibilityViewGONEViewVISIBLE);
            this.noDataLayout.setVisibility(viewModelIsEmptyDataNoDataLayoutAndroidVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The progress value drives boundView4, while progressLayout follows showLoading
            // below.
            this.boundView4.setVisibility(viewModelShowProgressGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView5, viewModelHistoryTimeGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.progressLayout.setVisibility(viewModelShowLoadingGet);
        }
    }
    @NonNull
    public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentTimeLineBinding>inflate(inflater, R.layout.fragment_time_line, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks and wraps the view through bind.
        return bind(inflater.inflate(R.layout.fragment_time_line, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTimeLineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTimeLineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root that carries this layout's tag is accepted; any other view, including one
        // with no tag, throws RuntimeException.
        if (!"layout/fragment_time_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTimeLineBinding(bindingComponent, view);
    }

}
