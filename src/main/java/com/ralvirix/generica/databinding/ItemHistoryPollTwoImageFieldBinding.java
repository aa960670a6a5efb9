/*
 * Binds a history row for a two-image poll. It pushes values from two view models into the
 * inflated views and routes taps on the two option areas back to the answer view model. Setters
 * and observable callbacks only raise bits in mDirtyFlags and ask for a rebind. executeBindings
 * later reads that mask once, re-reads only the view-model fields behind the raised bits, and
 * writes them to the views. The answer view model drives the two images, the result icons, the
 * percentage texts and the click listeners, while the base poll view model drives the image row's
 * visibility and feeds the three included layouts, whose invalidation, pending state, lifecycle
 * owner and execution are chained to this binding.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.PollStatusViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds typed references to the row's views and to the bindings of its three included layouts;
 * instances come from the static inflate and bind methods at the end, which all finish in the
 * constructor.
 */
public class ItemHistoryPollTwoImageFieldBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots hold the bound views, matching the count passed to mapBindings; each
        // include entry maps a parent view index to the slot where that included binding is
        // stored.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The root layout at index 0 hosts the poll status include, which is stored in slot 13.
        sIncludes.setIncludes(0, 
            new String[] {"poll_status"},
            new int[] {13},
            new int[] {com.ralvirix.generica.R.layout.poll_status});
        // The action button container at index 11 hosts the button include, which is stored in
        // slot 14.
        sIncludes.setIncludes(11, 
            new String[] {"include_buttons_action_poll"},
            new int[] {14},
            new int[] {com.ralvirix.generica.R.layout.include_buttons_action_poll});
        // The layout at index 1 hosts the question include, which is stored in slot 12.
        sIncludes.setIncludes(1, 
            new String[] {"poll_question"},
            new int[] {12},
            new int[] {com.ralvirix.generica.R.layout.poll_question});
        // Only the poll container is found by its id rather than by a binding tag; it lands in
        // slot 15 and is the one view whose tag the constructor leaves alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ralvirix.generica.R.id.poll_container, 15);
    }
    // views
    @NonNull
    public final RelativeLayout containerActionButtons;
    /**
     * Circle images of the two options, filled from answerImage0 and answerImage1 through
     * BaseHistoryViewModel.loadImage.
     */
    @NonNull
    public final CircleImageView option0;
    @NonNull
    public final CircleImageView option1;
    /**
     * Reached only through its id; no binding in this class writes to it.
     */
    @NonNull
    public final LinearLayout pollContainer;
    /**
     * Result icons beside the options; the icon comes from an optionIcon field and the visibility
     * from a showPollIcon field, each in its own observable slot.
     */
    @NonNull
    public final ImageView option0Result;
    @NonNull
    public final ImageView option1Result;
    /**
     * Percentage texts, set to View.INVISIBLE rather than View.GONE when their show flag holds
     * View.GONE, so the space they take stays in place.
     */
    @NonNull
    public final TextView txtPercentage0;
    @NonNull
    public final TextView txtPercentage1;
    // variables
    @Nullable
    private PollTwoImageViewModel mAnswerdViewModel;
    /**
     * Base poll view model; unlike the answer view model it is registered as an observable in slot
     * 11, so the changes it reports raise flag 0x800 or 0x2000.
     */
    @Nullable
    private BasePollViewModel mViewModel;
    // listeners
    private OnClickListenerImpl1 mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener;
    private OnClickListenerImpl mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener;
    /**
     * Views without a public field: the root and nested layouts, plus the three included bindings.
     */
    private final LinearLayout mboundView0;
    private final PollStatusBinding mboundView01;
    private final LinearLayout mboundView1;
    private final PollQuestionBinding mboundView12;
    private final IncludeButtonsActionPollBinding mboundView14;
    private final LinearLayout mboundView2;
    private final LinearLayout mboundView3;
    private final RelativeLayout mboundView7;
    /**
     * Bit mask of pending work, each bit named in the flag mapping at the end of the class. It
     * starts with all bits set, and the constructor then narrows it through invalidateAll. Every
     * read and write happens under the lock on this.
     */
    private long mDirtyFlags = -1L;

    public ItemHistoryPollTwoImageFieldBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve observable slots are reserved, one for each case 0 to 11 in onFieldChange.
        super(bindingComponent, root, 12);
        // Walks the view tree and returns the tagged views and included bindings in the slot order
        // fixed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.containerActionButtons = (android.widget.RelativeLayout) bindings[11];
        // Clearing each binding tag leaves the view's tag free for other use.
        this.containerActionButtons.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.ralvirix.generica.databinding.PollStatusBinding) bindings[13];
        // Included bindings are registered as contained, so the framework treats them as children
        // of this binding.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (com.ralvirix.generica.databinding.PollQuestionBinding) bindings[12];
        setContainedBinding(this.mboundView12);
        this.mboundView14 = (com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding) bindings[14];
        setContainedBinding(this.mboundView14);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.option0 = (de.hdodenhof.circleimageview.CircleImageView) bindings[4];
        this.option0.setTag(null);
        this.option0Result = (android.widget.ImageView) bindings[5];
        this.option0Result.setTag(null);
        this.option1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[8];
        this.option1.setTag(null);
        this.option1Result = (android.widget.ImageView) bindings[9];
        this.option1Result.setTag(null);
        this.pollContainer = (android.widget.LinearLayout) bindings[15];
        this.txtPercentage0 = (android.widget.TextView) bindings[6];
        this.txtPercentage0.setTag(null);
        this.txtPercentage1 = (android.widget.TextView) bindings[10];
        this.txtPercentage1.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first pass with every view refreshed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so only the invalidate bit 0x4000 is left. Every per-view mask
        // in executeBindings includes 0x4000, so that one bit refreshes all views.
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        // The included layouts are invalidated too, so their views refresh when executeBindingsOn
        // runs them at the end of the same pass.
        mboundView12.invalidateAll();
        mboundView01.invalidateAll();
        mboundView14.invalidateAll();
        // Only queues a pass; no view is written during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding or any of its three included bindings still has a pass to
        // run; its own flags are checked first, under the same lock the setters use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 2 and 15, which tells the caller the variable is not
        // part of this layout; a value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setAnswerdViewModel((PollTwoImageViewModel) variable);
        }
        else if (15 == variableId) {
            setViewModel((BasePollViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnswerdViewModel(@Nullable PollTwoImageViewModel AnswerdViewModel) {
        // The answer view model itself is stored without observable registration; its individual
        // fields are registered one by one during executeBindings.
        this.mAnswerdViewModel = AnswerdViewModel;
        synchronized(this) {
            // Flag 0x1000 is in every answer-side mask in executeBindings, so a new answer view
            // model makes the next pass re-read all ten of its fields and rebuild both click
            // listeners.
            mDirtyFlags |= 0x1000L;
        }
        // Notifies observers of this binding that variable 2 changed.
        notifyPropertyChanged(2);
        // Schedules a pass rather than running it now, so several setter calls in a row lead to
        // one binding pass.
        super.requestRebind();
    }
    @Nullable
    public PollTwoImageViewModel getAnswerdViewModel() {
        return mAnswerdViewModel;
    }

    public void setViewModel(@Nullable BasePollViewModel ViewModel) {
        // Points slot 11 at the new view model so that its property changes reach
        // onChangeViewModel through onFieldChange.
        updateRegistration(11, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x800 is in masks 0x6800, 0x4c00 and 0x4800, so the status include, the image
            // row's visibility, and the question and button includes all refresh.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public BasePollViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to each included binding so they observe with the same lifecycle
        // owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change from an observed object by the slot it was registered in during
        // executeBindings or setViewModel. Slots 0 to 9 are fields of the answer view model, slot
        // 10 is showImage and slot 11 is the base view model. An unknown slot returns false, and
        // no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeAnswerdViewModelPercentage0((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAnswerdViewModelOptionIcon0((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeAnswerdViewModelShowPollIcon0((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeAnswerdViewModelShowPercentage1((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeAnswerdViewModelOptionIcon1((android.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeAnswerdViewModelPercentage1((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeAnswerdViewModelShowPollIcon1((android.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeAnswerdViewModelShowPercentage0((android.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeAnswerdViewModelAnswerImage0((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeAnswerdViewModelAnswerImage1((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelShowImage((android.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModel((BasePollViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below raises only the bit for its own field when fieldId is 0, and returns true
     * so that a rebind is scheduled. For example, a new percentage0 value sets 0x1, and the next
     * pass enters only the 0x5001 branch and rewrites txtPercentage0.
     */
    private boolean onChangeAnswerdViewModelPercentage0(android.databinding.ObservableField<java.lang.String> AnswerdViewModelPercentage0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerdViewModelOptionIcon0(android.databinding.ObservableInt AnswerdViewModelOptionIcon0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 affects only the visibility of option0Result.
     */
    private boolean onChangeAnswerdViewModelShowPollIcon0(android.databinding.ObservableInt AnswerdViewModelShowPollIcon0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 affects only the visibility of txtPercentage1.
     */
    private boolean onChangeAnswerdViewModelShowPercentage1(android.databinding.ObservableInt AnswerdViewModelShowPercentage1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 affects only the icon of option1Result.
     */
    private boolean onChangeAnswerdViewModelOptionIcon1(android.databinding.ObservableInt AnswerdViewModelOptionIcon1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerdViewModelPercentage1(android.databinding.ObservableField<java.lang.String> AnswerdViewModelPercentage1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 affects only the visibility of option1Result.
     */
    private boolean onChangeAnswerdViewModelShowPollIcon1(android.databinding.ObservableInt AnswerdViewModelShowPollIcon1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerdViewModelShowPercentage0(android.databinding.ObservableInt AnswerdViewModelShowPercentage0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 triggers only a new image load into option0.
     */
    private boolean onChangeAnswerdViewModelAnswerImage0(android.databinding.ObservableField<java.lang.String> AnswerdViewModelAnswerImage0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerdViewModelAnswerImage1(android.databinding.ObservableField<java.lang.String> AnswerdViewModelAnswerImage1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is consumed by the 0x4c00 branch, which recomputes the visibility of the image
     * row.
     */
    private boolean onChangeViewModelShowImage(android.databinding.ObservableInt ViewModelShowImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * A fieldId of 0 marks the whole base view model dirty, the same bit that setViewModel raises.
     * A fieldId of 10 marks only statusViewModel, bit 0x2000, which refreshes just the poll status
     * include. Any other fieldId returns false and is ignored.
     */
    private boolean onChangeViewModel(BasePollViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending mask and clears it inside one lock, so a change that arrives while
        // views are being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults used when a view model or field is null: null for strings and 0
        // for ints. An int of 0 equals View.VISIBLE, so with no answer view model the result icons
        // and percentage texts end up visible.
        java.lang.String answerdViewModelPercentage0Get = null;
        java.lang.String answerdViewModelAnswerImage0Get = null;
        java.lang.String answerdViewModelAnswerImage1Get = null;
        int answerdViewModelOptionIcon0Get = 0;
        int answerdViewModelShowPollIcon0Get = 0;
        java.lang.String answerdViewModelPercentage1Get = null;
        int answerdViewModelOptionIcon1Get = 0;
        int answerdViewModelShowPollIcon1Get = 0;
        int answerdViewModelShowPercentage0Get = 0;
        int answerdViewModelShowPercentage1Get = 0;
        // Copies the fields to locals once, so the whole pass sees one pair of view models even if
        // a setter runs in the meantime.
        PollTwoImageViewModel answerdViewModel = mAnswerdViewModel;
        BasePollViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> answerdViewModelPercentage0 = null;
        android.databinding.ObservableField<java.lang.String> answerdViewModelAnswerImage0 = null;
        android.databinding.ObservableField<java.lang.String> answerdViewModelAnswerImage1 = null;
        android.databinding.ObservableField<java.lang.String> answerdViewModelPercentage1 = null;
        android.databinding.ObservableInt answerdViewModelShowPollIcon0 = null;
        android.databinding.ObservableInt answerdViewModelOptionIcon0 = null;
        android.databinding.ObservableInt answerdViewModelOptionIcon1 = null;
        android.databinding.ObservableInt answerdViewModelShowPollIcon1 = null;
        android.databinding.ObservableInt answerdViewModelShowPercentage0 = null;
        android.databinding.ObservableInt answerdViewModelShowPercentage1 = null;
        android.databinding.ObservableInt viewModelShowImage = null;
        int viewModelShowImageGet = 0;
        boolean answerdViewModelShowPercentage1Gone = false;
        int answerdViewModelShowPercentage1Visibility = 0;
        boolean answerdViewModelShowPercentage0Gone = false;
        int answerdViewModelShowPercentage0Visibility = 0;
        boolean viewModelShowImageZero = false;
        int viewModelShowImageVisibility = 0;
        PollStatusViewModel viewModelStatusViewModel = null;
        OnClickListenerImpl1 answerdViewModelOnClickOption0 = null;
        OnClickListenerImpl answerdViewModelOnClickOption1 = null;

        // Mask 0x53ff covers bits 0 to 9, the answer view model bit 0x1000 and the invalidate bit
        // 0x4000. A pass with only base view model bits, such as a showImage change alone, skips
        // this whole block.
        if ((dirtyFlags & 0x53ffL) != 0) {


            // Each inner mask is the invalidate bit plus the answer view model bit plus one field
            // bit, so a single field change re-reads only that field.
            if ((dirtyFlags & 0x5001L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.percentage0
                        answerdViewModelPercentage0 = answerdViewModel.percentage0;
                    }
                    // Re-registers slot 0 on the current percentage0 field so later changes reach
                    // onChangeAnswerdViewModelPercentage0; null is passed when there is no answer
                    // view model.
                    updateRegistration(0, answerdViewModelPercentage0);


                    if (answerdViewModelPercentage0 != null) {
                        // read answerdViewModel.percentage0.get()
                        answerdViewModelPercentage0Get = answerdViewModelPercentage0.get();
                    }
            }
            if ((dirtyFlags & 0x5002L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.optionIcon0
                        answerdViewModelOptionIcon0 = answerdViewModel.optionIcon0;
                    }
                    updateRegistration(1, answerdViewModelOptionIcon0);


                    if (answerdViewModelOptionIcon0 != null) {
                        // read answerdViewModel.optionIcon0.get()
                        answerdViewModelOptionIcon0Get = answerdViewModelOptionIcon0.get();
                    }
            }
            // showPollIcon0 and optionIcon0 use separate slots, 2 and 1, so the visibility and the
            // icon of option0Result refresh independently.
            if ((dirtyFlags & 0x5004L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.showPollIcon0
                        answerdViewModelShowPollIcon0 = answerdViewModel.showPollIcon0;
                    }
                    updateRegistration(2, answerdViewModelShowPollIcon0);


                    if (answerdViewModelShowPollIcon0 != null) {
                        // read answerdViewModel.showPollIcon0.get()
                        answerdViewModelShowPollIcon0Get = answerdViewModelShowPollIcon0.get();
                    }
            }
            // showPercentage1 is read as a visibility constant. The result maps View.GONE to
            // View.INVISIBLE and any other value, including 0 when the field is absent, to
            // View.VISIBLE.
            if ((dirtyFlags & 0x5008L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.showPercentage1
                        answerdViewModelShowPercentage1 = answerdViewModel.showPercentage1;
                    }
                    updateRegistration(3, answerdViewModelShowPercentage1);


                    if (answerdViewModelShowPercentage1 != null) {
                        // read answerdViewModel.showPercentage1.get()
                        answerdViewModelShowPercentage1Get = answerdViewModelShowPercentage1.get();
                    }

                // read answerdViewModel.showPercentage1.get() == View.GONE
                answerdViewModelShowPercentage1Gone = answerdViewModelShowPercentage1Get == android.view.View.GONE;
                // Bits 0x10000 and 0x8000 record which side of the GONE test was taken; they are
                // set only in the local copy, never in mDirtyFlags.
                if((dirtyFlags & 0x5008L) != 0) {
                    if(answerdViewModelShowPercentage1Gone) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read answerdViewModel.showPercentage1.get() == View.GONE ? View.INVISIBLE : View.VISIBLE
                    answerdViewModelShowPercentage1Visibility = ((answerdViewModelShowPercentage1Gone) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));

            }
            if ((dirtyFlags & 0x5010L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.optionIcon1
                        answerdViewModelOptionIcon1 = answerdViewModel.optionIcon1;
                    }
                    updateRegistration(4, answerdViewModelOptionIcon1);


                    if (answerdViewModelOptionIcon1 != null) {
                        // read answerdViewModel.optionIcon1.get()
                        answerdViewModelOptionIcon1Get = answerdViewModelOptionIcon1.get();
                    }
            }
            if ((dirtyFlags & 0x5020L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.percentage1
                        answerdViewModelPercentage1 = answerdViewModel.percentage1;
                    }
                    updateRegistration(5, answerdViewModelPercentage1);


                    if (answerdViewModelPercentage1 != null) {
                        // read answerdViewModel.percentage1.get()
                        answerdViewModelPercentage1Get = answerdViewModelPercentage1.get();
                    }
            }
            if ((dirtyFlags & 0x5040L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.showPollIcon1
                        answerdViewModelShowPollIcon1 = answerdViewModel.showPollIcon1;
                    }
                    updateRegistration(6, answerdViewModelShowPollIcon1);


                    if (answerdViewModelShowPollIcon1 != null) {
                        // read answerdViewModel.showPollIcon1.get()
                        answerdViewModelShowPollIcon1Get = answerdViewModelShowPollIcon1.get();
                    }
            }
            // Uses the same mapping as showPercentage1. For example, showPercentage0 holding
            // View.GONE gives txtPercentage0 the value View.INVISIBLE, while View.INVISIBLE or
            // View.VISIBLE gives View.VISIBLE.
            if ((dirtyFlags & 0x5080L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.showPercentage0
                        answerdViewModelShowPercentage0 = answerdViewModel.showPercentage0;
                    }
                    updateRegistration(7, answerdViewModelShowPercentage0);


                    if (answerdViewModelShowPercentage0 != null) {
                        // read answerdViewModel.showPercentage0.get()
                        answerdViewModelShowPercentage0Get = answerdViewModelShowPercentage0.get();
                    }

                // read answerdViewModel.showPercentage0.get() == View.GONE
                answerdViewModelShowPercentage0Gone = answerdViewModelShowPercentage0Get == android.view.View.GONE;
                if((dirtyFlags & 0x5080L) != 0) {
                    if(answerdViewModelShowPercentage0Gone) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read answerdViewModel.showPercentage0.get() == View.GONE ? View.INVISIBLE : View.VISIBLE
                    answerdViewModelShowPercentage0Visibility = ((answerdViewModelShowPercentage0Gone) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));

            }
            if ((dirtyFlags & 0x5100L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.answerImage0
                        answerdViewModelAnswerImage0 = answerdViewModel.answerImage0;
                    }
                    updateRegistration(8, answerdViewModelAnswerImage0);


                    if (answerdViewModelAnswerImage0 != null) {
                        // read answerdViewModel.answerImage0.get()
                        answerdViewModelAnswerImage0Get = answerdViewModelAnswerImage0.get();
                    }
            }
            // The listeners depend only on the answer view model itself, so only its bit or the
            // invalidate bit rebuilds them. With a null answer view model both stay null, which
            // clears the click listeners of both option areas below.
            if ((dirtyFlags & 0x5000L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel::onClickOption1
                        answerdViewModelOnClickOption1 = (((mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener == null) ? (mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener = new OnClickListenerImpl()) : mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener).setValue(answerdViewModel));
                        // read answerdViewModel::onClickOption0
                        answerdViewModelOnClickOption0 = (((mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener == null) ? (mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener).setValue(answerdViewModel));
                    }
            }
            if ((dirtyFlags & 0x5200L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.answerImage1
                        answerdViewModelAnswerImage1 = answerdViewModel.answerImage1;
                    }
                    updateRegistration(9, answerdViewModelAnswerImage1);


                    if (answerdViewModelAnswerImage1 != null) {
                        // read answerdViewModel.answerImage1.get()
                        answerdViewModelAnswerImage1Get = answerdViewModelAnswerImage1.get();
                    }
            }
        }
        // Mask 0x6c00 groups the base view model bits: invalidate, statusViewModel, the view model
        // itself and showImage.
        if ((dirtyFlags & 0x6c00L) != 0) {

            // statusViewModel is read as a plain field and is not registered; its changes arrive
            // through onChangeViewModel with fieldId 10.
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusViewModel
                        viewModelStatusViewModel = viewModel.statusViewModel;
                    }
            }
            if ((dirtyFlags & 0x4c00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showImage
                        viewModelShowImage = viewModel.showImage;
                    }
                    // Slot 10 follows showImage of the current base view model, so replacing the
                    // view model moves the listener to the new field.
                    updateRegistration(10, viewModelShowImage);


                    // A showImage value of 0 hides the image row with View.GONE, and any other
                    // value, such as 1, shows it. With no base view model the value stays 0, so
                    // the row is hidden.
                    if (viewModelShowImage != null) {
                        // read viewModel.showImage.get()
                        viewModelShowImageGet = viewModelShowImage.get();
                    }

                // read viewModel.showImage.get() == 0
                viewModelShowImageZero = (viewModelShowImageGet) == (0);
                // Bits 0x40000 and 0x20000 record which branch was taken, in the local copy only.
                if((dirtyFlags & 0x4c00L) != 0) {
                    if(viewModelShowImageZero) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read viewModel.showImage.get() == 0 ? View.GONE : View.VISIBLE
                    viewModelShowImageVisibility = ((viewModelShowImageZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

            }
        }
        // View writes begin here, each gated by the same mask that computed its value, so a view
        // is written only when one of its inputs changed or on invalidate.
        if ((dirtyFlags & 0x6800L) != 0) {

            // The status include receives only the nested status view model, while the question
            // and button includes receive the whole base view model.
            this.mboundView01.setViewModel(viewModelStatusViewModel);
        }
        if ((dirtyFlags & 0x4800L) != 0) {

            this.mboundView12.setViewModel(viewModel);
            this.mboundView14.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x4c00L) != 0) {

            this.mboundView2.setVisibility(viewModelShowImageVisibility);
        }
        if ((dirtyFlags & 0x5000L) != 0) {

            // Taps anywhere on the first option's layout, not only on its image, reach
            // onClickOption0; the second option's layout at index 7 reaches onClickOption1.
            this.mboundView3.setOnClickListener(answerdViewModelOnClickOption0);
            this.mboundView7.setOnClickListener(answerdViewModelOnClickOption1);
        }
        if ((dirtyFlags & 0x5100L) != 0) {

            // Image loading and icon setting go through static helpers of BaseHistoryViewModel,
            // which receive the values as read, including null and 0 when the source is absent.
            BaseHistoryViewModel.loadImage(this.option0, answerdViewModelAnswerImage0Get);
        }
        if ((dirtyFlags & 0x5004L) != 0) {

            // The raw int from showPollIcon0 is passed straight to setVisibility, so that field
            // must hold a View visibility constant such as View.GONE.
            this.option0Result.setVisibility(answerdViewModelShowPollIcon0Get);
        }
        if ((dirtyFlags & 0x5002L) != 0) {

            BaseHistoryViewModel.setImageResource(this.option0Result, answerdViewModelOptionIcon0Get);
        }
        if ((dirtyFlags & 0x5200L) != 0) {

            BaseHistoryViewModel.loadImage(this.option1, answerdViewModelAnswerImage1Get);
        }
        if ((dirtyFlags & 0x5010L) != 0) {

            BaseHistoryViewModel.setImageResource(this.option1Result, answerdViewModelOptionIcon1Get);
        }
        if ((dirtyFlags & 0x5040L) != 0) {

            this.option1Result.setVisibility(answerdViewModelShowPollIcon1Get);
        }
        if ((dirtyFlags & 0x5001L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // avoids needless relayouts.
            TextViewBindingAdapter.setText(this.txtPercentage0, answerdViewModelPercentage0Get);
        }
        if ((dirtyFlags & 0x5080L) != 0) {

            this.txtPercentage0.setVisibility(answerdViewModelShowPercentage0Visibility);
        }
        if ((dirtyFlags & 0x5020L) != 0) {

            TextViewBindingAdapter.setText(this.txtPercentage1, answerdViewModelPercentage1Get);
        }
        if ((dirtyFlags & 0x5008L) != 0) {

            this.txtPercentage1.setVisibility(answerdViewModelShowPercentage1Visibility);
        }

        // Included bindings run last, after this pass has already handed them their view models.
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView14);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Target of the click, replaced by setValue on each pass that rebuilds the listeners.
         */
        private PollTwoImageViewModel value;
        /**
         * Returns null instead of this when given null, so a missing answer view model leaves the
         * view with no click listener at all instead of a listener without a target.
         */
        public OnClickListenerImpl1 setValue(PollTwoImageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view unchanged to onClickOption0.
            this.value.onClickOption0(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PollTwoImageViewModel value;
        /**
         * Follows the same null rule as OnClickListenerImpl1, but serves the second option.
         */
        public OnClickListenerImpl setValue(PollTwoImageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOption1(arg0); 
        }
    }
    @NonNull
    public static ItemHistoryPollTwoImageFieldBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryPollTwoImageFieldBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root supplies layout parameters for the inflated row, and with attachToRoot set to true
        // the row is also added to it.
        return android.databinding.DataBindingUtil.<ItemHistoryPollTwoImageFieldBinding>inflate(inflater, com.ralvirix.generica.R.layout.item_history_poll_two_image_field, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryPollTwoImageFieldBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryPollTwoImageFieldBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the row gets no layout parameters from a container until it
        // is added to one.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.item_history_poll_two_image_field, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryPollTwoImageFieldBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryPollTwoImageFieldBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry exactly this layout's tag string; any other view, including one
        // with a null tag, raises a RuntimeException that names the tag it found.
        if (!"layout/item_history_poll_two_image_field_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views and schedules the first full pass.
        return new ItemHistoryPollTwoImageFieldBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): answerdViewModel.percentage0
        flag 1 (0x2L): answerdViewModel.optionIcon0
        flag 2 (0x4L): answerdViewModel.showPollIcon0
        flag 3 (0x8L): answerdViewModel.showPercentage1
        flag 4 (0x10L): answerdViewModel.optionIcon1
        flag 5 (0x20L): answerdViewModel.percentage1
        flag 6 (0x40L): answerdViewModel.showPollIcon1
        flag 7 (0x80L): answerdViewModel.showPercentage0
        flag 8 (0x100L): answerdViewModel.answerImage0
        flag 9 (0x200L): answerdViewModel.answerImage1
        flag 10 (0x400L): viewModel.showImage
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): answerdViewModel
        flag 13 (0x2000L): viewModel.statusViewModel
        flag 14 (0x4000L): INVALIDATE ANY
        flag 15 (0x8000L): answerdViewModel.showPercentage1.get() == View.GONE ? View.INVISIBLE : View.VISIBLE
        flag 16 (0x10000L): answerdViewModel.showPercentage1.get() == View.GONE ? View.INVISIBLE : View.VISIBLE
        flag 17 (0x20000L): viewModel.showImage.get() == 0 ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): viewModel.showImage.get() == 0 ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): answerdViewModel.showPercentage0.get() == View.GONE ? View.INVISIBLE : View.VISIBLE
        flag 20 (0x100000L): answerdViewModel.showPercentage0.get() == View.GONE ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/
}
