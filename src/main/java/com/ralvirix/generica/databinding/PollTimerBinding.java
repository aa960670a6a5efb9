/*
 * Keeps the views of the poll_timer layout in step with a PollTimerViewModel: a clock text, a
 * start text, the visibility of each, and a progress bar's drawable, maximum and progress. Each of
 * seven observable fields of the view model owns one bit of mDirtyFlags. A change notice sets its
 * bit through onFieldChange, a new view model sets 0x80 and invalidateAll sets 0x100, and each of
 * these then asks for a rebind. executeBindings later takes and clears the bits under the lock,
 * re-reads and re-registers only the fields whose mask matches, and writes them to the views.
 * Instances come from the static inflate and bind methods, which check the root's layout tag
 * first.
 */
package com.ralvirix.generica.databinding;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.polls.PollTimerViewModel;

/**
 * Bit layout of mDirtyFlags: 0x1 pollClock, 0x2 showPollStart, 0x4 progress, 0x8
 * progressFinishing, 0x10 maxTime, 0x20 showPollClock, 0x40 pollStart, 0x80 the view model
 * variable, 0x100 a full invalidation. Every mask in executeBindings includes 0x180, so either of
 * the last two bits redoes every view.
 */
public class PollTimerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the clock image's resource id to slot 4 of the bindings array, so mapBindings finds
     * that view by id; the other four views are located through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imgClock;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private PollTimerViewModel mViewModel;
    @NonNull
    public final ProgressBar progressBarPoll2;
    @NonNull
    public final TextView txtPollClock;
    @NonNull
    public final TextView txtPollStart;
    
    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction, before
     * invalidateAll narrows the value to 0x100.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgClock, 4);
    }

    public PollTimerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of observable slots, numbered 0 to 6 in onFieldChange and
        // updateRegistration; mapBindings then collects 5 views, index 0 being the root layout.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds);
        this.imgClock = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Binding tags used to locate the views are cleared once they are mapped; imgClock is not
        // cleared because it is found by id and is not bound to anything.
        this.mboundView0.setTag(null);
        this.progressBarPoll2 = (ProgressBar) bindings[3];
        this.progressBarPoll2.setTag(null);
        this.txtPollClock = (TextView) bindings[1];
        this.txtPollClock.setTag(null);
        this.txtPollStart = (TextView) bindings[2];
        this.txtPollStart.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views show the empty defaults until a view model
        // is set, and the model's values after that.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x100 alone already matches every mask in
                // executeBindings.
                mDirtyFlags = 0x100L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the same variable id that setViewModel passes to notifyPropertyChanged; any other
        // id is refused with false and nothing is stored.
        if (15 == variableId) {
            setViewModel((PollTimerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the view model, null included, marks 0x80, so every field is re-read and every
     * observable registration moves to the new model's fields, or is dropped for null.
     */
    public void setViewModel(@Nullable PollTimerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Observers of this binding hear about variable 15 before the rebind is requested.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public PollTimerViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration, so each case
        // casts to the type registered in that slot; an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPollClock((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelShowPollStart((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelProgress((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelProgressFinishing((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelMaxTime((ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelShowPollClock((ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelPollStart((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPollClock(ObservableField<String> ViewModelPollClock, int fieldId) {
        // Only a fieldId of 0, a change to the whole observable value, marks the bit and returns
        // true, which tells the caller a rebind is needed; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the handler above, for slot 1 and bit 0x2; the handlers below follow it for
     * slots 2 to 6.
     */
    private boolean onChangeViewModelShowPollStart(ObservableInt ViewModelShowPollStart, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(ObservableInt ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressFinishing(ObservableField<Boolean> ViewModelProgressFinishing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMaxTime(ObservableInt ViewModelMaxTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPollClock(ObservableInt ViewModelShowPollClock, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPollStart(ObservableField<String> ViewModelPollStart, int fieldId) {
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
        // Copies and clears the flags in one locked step, so a change arriving while the views are
        // written sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults stand when the view model or a field is null: 0 for numbers and visibilities,
        // null for texts and for the finishing flag.
        int viewModelShowPollStartGet = 0;
        String viewModelPollClockGet = null;
        int viewModelMaxTimeGet = 0;
        String viewModelPollStartGet = null;
        int viewModelProgressGet = 0;
        PollTimerViewModel viewModel = mViewModel;
        int viewModelShowPollClockGet = 0;
        Boolean viewModelProgressFinishingGet = null;
        ObservableField<String> viewModelPollClock = null;
        ObservableField<String> viewModelPollStart = null;
        ObservableInt viewModelMaxTime = null;
        ObservableInt viewModelShowPollStart = null;
        ObservableInt viewModelProgress = null;
        ObservableInt viewModelShowPollClock = null;
        ObservableField<Boolean> viewModelProgressFinishing = null;
        boolean viewModelProgressFinishingAndroidDatabindingViewDataBindingSafeUnboxViewModelProgressFinishingGetRoot = false;

        // 0x181 is pollClock's bit plus the view-model and invalidate bits. Example: after only
        // pollClock changes, dirtyFlags is 0x1, so this block and the clock text update below run
        // and the six other field blocks are skipped.
        if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.pollClock
                    viewModelPollClock = viewModel.pollClock;
                }
                // Runs even when the field is null: it moves slot 0's listener to the current
                // observable or removes it, so a replaced view model stops driving this view.
                updateRegistration(0, viewModelPollClock);


                if (viewModelPollClock != null) {
                    // read viewModel.pollClock.get()
                    viewModelPollClockGet = viewModelPollClock.get();
                }
        }
        if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showPollStart
                    viewModelShowPollStart = viewModel.showPollStart;
                }
                updateRegistration(1, viewModelShowPollStart);


                if (viewModelShowPollStart != null) {
                    // read viewModel.showPollStart.get()
                    viewModelShowPollStartGet = viewModelShowPollStart.get();
                }
        }
        if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.progress;
                }
                updateRegistration(2, viewModelProgress);


                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressGet = viewModelProgress.get();
                }
        }
        if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressFinishing
                    viewModelProgressFinishing = viewModel.progressFinishing;
                }
                updateRegistration(3, viewModelProgressFinishing);


                if (viewModelProgressFinishing != null) {
                    // read viewModel.progressFinishing.get()
                    viewModelProgressFinishingGet = viewModelProgressFinishing.get();
                }


                // read !ViewDataBinding.safeUnbox(viewModel.progressFinishing.get())
                viewModelProgressFinishingAndroidDatabindingViewDataBindingSafeUnboxViewModelProgressFinishingGetRoot = !ViewDataBinding.safeUnbox(viewModelProgressFinishingGet);
        if((dirtyFlags & 0x188L) != 0) {
            if(viewModelProgressFinishingAndroidDatabindingViewDataBindingSafeUnboxViewModelProgressFinishingGetRoot) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        }
        // maxTime and progress are read in separate blocks, so a change to one does not re-read or
        // rewrite the other.
        if ((dirtyFlags & 0x190L) != 0) {

                if (viewModel != null) {
                    // read viewModel.maxTime
                    viewModelMaxTime = viewModel.maxTime;
                }
                updateRegistration(4, viewModelMaxTime);


                if (viewModelMaxTime != null) {
                    // read viewModel.maxTime.get()
                    viewModelMaxTimeGet = viewModelMaxTime.get();
                }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showPollClock
                    viewModelShowPollClock = viewModel.showPollClock;
                }
                updateRegistration(5, viewModelShowPollClock);


                if (viewModelShowPollClock != null) {
                    // read viewModel.showPollClock.get()
                    viewModelShowPollClockGet = viewModelShowPollClock.get();
                }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.pollStart
                    viewModelPollStart = viewModel.pollStart;
                }
                updateRegistration(6, viewModelPollStart);


                if (viewModelPollStart != null) {
                    // read viewModel.pollStart.get()
                    viewModelPollStartGet = viewModelPollStart.get();
                }
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // With no view model, or a null or false progressFinishing, safeUnbox yields false and
            // the negated flag is true, so progress_bar_style is used; only a stored true selects
            // progress_bar_style_finishing.
            this.progressBarPoll2.setProgressDrawable(getDrawableFromResource(this.progressBarPoll2, viewModelProgressFinishingAndroidDatabindingViewDataBindingSafeUnboxViewModelProgressFinishingGetRoot ? R.drawable.progress_bar_style : R.drawable.progress_bar_style_finishing));
        }
        // Max is written before progress because ProgressBar keeps progress within its range.
        // Example: with old max 60, new max 120 and new progress 90, setting the max first lets 90
        // stand instead of being clamped to 60.
        if ((dirtyFlags & 0x190L) != 0) {

            this.progressBarPoll2.setMax(viewModelMaxTimeGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.progressBarPoll2.setProgress(viewModelProgressGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // A null pollClock value, including when no view model is set, leaves the clock text
            // empty.
            TextViewBindingAdapter.setText(this.txtPollClock, viewModelPollClockGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The int goes straight to setVisibility, so showPollClock must hold View.VISIBLE,
            // INVISIBLE or GONE; with no view model it is 0, which is VISIBLE.
            this.txtPollClock.setVisibility(viewModelShowPollClockGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            TextViewBindingAdapter.setText(this.txtPollStart, viewModelPollStartGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.txtPollStart.setVisibility(viewModelShowPollStartGet);
        }
    }

    @NonNull
    public static PollTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; DataBindingUtil inflates R.layout.poll_timer,
        // attaches it to root when asked, and builds the binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PollTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PollTimerBinding>inflate(inflater, R.layout.poll_timer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PollTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PollTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the root tag is
        // still checked.
        return bind(inflater.inflate(R.layout.poll_timer, null, false), bindingComponent);
    }

    @NonNull
    public static PollTimerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PollTimerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the poll_timer layout tag; any other view, or one with no tag,
        // throws before a binding is built.
        if (!"layout/poll_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollTimerBinding(bindingComponent, view);
    }
}
