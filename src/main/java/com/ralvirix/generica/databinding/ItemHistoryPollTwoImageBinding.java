/*
 * Binds a two-image poll history row. It holds the row's views and three included sub-bindings
 * (status, question and action buttons), and pushes values from two view models into them. A
 * PollTwoImageViewModel, given through setAnswerdViewModel, supplies both option images, their
 * result icons, the percentage texts, their visibilities and the two option click handlers. A
 * BasePollViewModel, given through setViewModel, drives the image area's visibility and is handed
 * to the question and button includes, while its statusViewModel goes to the status include.
 * Setters and observable callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and updates just the views whose masks match.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class ItemHistoryPollTwoImageBinding extends android.databinding.ViewDataBinding  {

    /**
     * Describes which included layouts sit inside which parent view and at which slot their
     * bindings land; the constructor hands it to mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots match the count passed to mapBindings: indices 0 to 11 are plain views of
        // the layout and 12 to 14 hold the included bindings registered below.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        // The action-button layout is included inside view 11 (containerActionButtons), and its
        // binding is stored at slot 14, which the constructor reads into mboundView111.
        sIncludes.setIncludes(11, 
            new String[] {"include_buttons_action_poll"},
            new int[] {14},
            new int[] {R.layout.include_buttons_action_poll});
        // The question layout sits inside view 1, and its binding goes to slot 12, read into
        // mboundView11.
        sIncludes.setIncludes(1, 
            new String[] {"poll_question"},
            new int[] {12},
            new int[] {R.layout.poll_question});
        // The status layout sits directly in the root view 0, and its binding goes to slot 13,
        // read into mboundView01.
        sIncludes.setIncludes(0, 
            new String[] {"poll_status"},
            new int[] {13},
            new int[] {R.layout.poll_status});
        // No view is looked up by id alone; every kept view is reached through its binding index.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout containerActionButtons;
    /**
     * Root LinearLayout at slot 0, which hosts the status include.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Status include binding; it receives viewModel.statusViewModel, not the poll view model
     * itself.
     */
    @Nullable
    private final PollStatusBinding mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final PollQuestionBinding mboundView11;
    /**
     * Action-button include binding; it shares the poll view model with the question include.
     */
    @Nullable
    private final IncludeButtonsActionPollBinding mboundView111;
    /**
     * Its visibility follows viewModel.showImage in executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Clicking this container runs the answer view model's onClickOption0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Clicking this container runs the answer view model's onClickOption1.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    /**
     * The image is loaded from answerImage0 through BaseHistoryViewModel.loadImage, and option1 is
     * loaded the same way from answerImage1.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView option0;
    /**
     * The icon comes from optionIcon0 and the visibility from showPollIcon0; option1Result uses
     * optionIcon1 and showPollIcon1.
     */
    @NonNull
    public final android.widget.ImageView option0Result;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView option1;
    @NonNull
    public final android.widget.ImageView option1Result;
    /**
     * The text comes from percentage0 and the visibility from showPercentage0; txtPercentage1 uses
     * the fields ending in 1.
     */
    @NonNull
    public final android.widget.TextView txtPercentage0;
    @NonNull
    public final android.widget.TextView txtPercentage1;
    // variables
    @Nullable
    private com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel mAnswerdViewModel;
    /**
     * setViewModel registers this object in observer slot 11. mAnswerdViewModel is never
     * registered itself; only its individual observable fields are registered, inside
     * executeBindings.
     */
    @Nullable
    private com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel mViewModel;
    /**
     * Listener objects are created on first need and reused; each new answer view model is swapped
     * in through setValue. The Impl1 class calls onClickOption0 and the plain Impl class calls
     * onClickOption1.
     */
    private OnClickListenerImpl1 mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener;
    private OnClickListenerImpl mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener;

    /**
     * Expects a root inflated from item_history_poll_two_image. The 12 passed to super is the
     * number of observer slots, matching cases 0 to 11 in onFieldChange.
     */
    public ItemHistoryPollTwoImageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 12);
        // mapBindings walks the tree once and fills the 15 slots described by sIncludes, so each
        // cast below depends on those index assignments matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.containerActionButtons = (android.widget.RelativeLayout) bindings[11];
        // Clears the layout tag that mapBindings used to find this view.
        this.containerActionButtons.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (PollStatusBinding) bindings[13];
        // Ties the include to this binding so it is handled as part of this binding's tree.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (PollQuestionBinding) bindings[12];
        setContainedBinding(this.mboundView11);
        this.mboundView111 = (IncludeButtonsActionPollBinding) bindings[14];
        setContainedBinding(this.mboundView111);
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
        this.txtPercentage0 = (android.widget.TextView) bindings[6];
        this.txtPercentage0.setTag(null);
        this.txtPercentage1 = (android.widget.TextView) bindings[10];
        this.txtPercentage1.setTag(null);
        // Stores this binding on the root view so later lookups from that view return this
        // instance.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    /**
     * Resets the flags to only flag 14 (0x4000), which every mask in executeBindings contains (for
     * example 0x5001 and 0x6c00), so the next pass rereads all values. The includes are
     * invalidated too, before a single rebind request.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this object's monitor, so a bit set on
        // another thread is not lost between a read and a clear.
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        mboundView11.invalidateAll();
        mboundView01.invalidateAll();
        mboundView111.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true if this binding or any include still has unapplied changes. It checks its own
     * flags under the lock first, then each include in turn.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView111.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic entry by variable id: 2 maps to the answer view model and 15 to the poll view model.
     * Any other id is ignored and false is returned, so callers can tell it is not a variable of
     * this layout; a wrong object type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAnswerdViewModel((com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel) variable);
        }
        else if (15 == variableId) {
            setViewModel((com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 12 (0x1000), which is part of every answer mask from 0x5001 to 0x5200, so every
     * option view and both click listeners are recomputed on the next pass.
     */
    public void setAnswerdViewModel(@Nullable com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel AnswerdViewModel) {
        this.mAnswerdViewModel = AnswerdViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells listeners on this binding that variable 2 changed before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel getAnswerdViewModel() {
        return mAnswerdViewModel;
    }
    /**
     * updateRegistration(11, ...) moves the slot-11 observer to the new view model so its property
     * changes reach onChangeViewModel. Flag 11 (0x800) then dirties the 0x4800, 0x4c00 and 0x6800
     * blocks.
     */
    public void setViewModel(@Nullable com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel ViewModel) {
        updateRegistration(11, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Passes the owner down to each include so they observe with the same owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView111.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by observer slot: slots 0 to 9 are the answer view model's fields registered in
     * executeBindings, 10 is viewModel.showImage and 11 is the poll view model itself. Each
     * handler sets its bit and returns true when it accepts the change, which lets the base class
     * schedule a rebind; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
                return onChangeViewModel((com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the id an observable reports for a change of its own value; any other id is
     * ignored. Example: percentage0.set(..) sets bit 0x1, and the next pass runs the 0x5001 block
     * and rewrites txtPercentage0's text.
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
    /**
     * Bit 0x2 reruns the 0x5002 block, which resets option0Result's image resource.
     */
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
     * Bit 0x4 reruns the 0x5004 block, which resets option0Result's visibility.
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
     * Bit 0x8 reruns the 0x5008 block, which resets txtPercentage1's visibility.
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
     * Bit 0x10 reruns the 0x5010 block, which resets option1Result's image resource.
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
    /**
     * Bit 0x20 reruns the 0x5020 block, which rewrites txtPercentage1's text.
     */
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
     * Bit 0x40 reruns the 0x5040 block, which resets option1Result's visibility.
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
    /**
     * Bit 0x80 reruns the 0x5080 block, which resets txtPercentage0's visibility.
     */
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
     * Bit 0x100 reruns the 0x5100 block, which reloads the option0 image.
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
    /**
     * Bit 0x200 reruns the 0x5200 block, which reloads the option1 image.
     */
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
     * Bit 0x400 reruns the 0x4c00 block, which recomputes mboundView2's visibility.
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
     * Id 0 means the whole view model changed and marks flag 11, which redoes every block driven
     * by the poll view model. Id 10 marks only flag 13 (0x2000), which appears in the 0x6800 mask
     * and its 0x6c00 guard; there it re-reads statusViewModel, which is then passed to the status
     * include.
     */
    private boolean onChangeViewModel(com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel ViewModel, int fieldId) {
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
        // Takes a snapshot of the flags and clears them under the lock. A change that lands while
        // this pass runs sets fresh bits and causes another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null or 0 and keep those values whenever a view model or field is null.
        // A missing answer view model therefore yields null texts and visibility 0, which is
        // View.VISIBLE.
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelPercentage0 = null;
        int viewModelShowImageViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelOptionIcon0 = 0;
        // Both variables are read once into locals, so the whole pass works on one pair even if a
        // setter runs meanwhile.
        com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel answerdViewModel = mAnswerdViewModel;
        com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel viewModel = mViewModel;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelPercentage1 = null;
        int androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPollIcon0 = 0;
        android.databinding.ObservableField<java.lang.String> answerdViewModelPercentage0 = null;
        int androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPercentage1 = 0;
        android.databinding.ObservableInt answerdViewModelOptionIcon0 = null;
        com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel answerdViewModelOnClickOption0AndroidViewViewOnClickListenerValue = null;
        com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel answerdViewModelOnClickOption1AndroidViewViewOnClickListenerValue = null;
        android.databinding.ObservableInt answerdViewModelShowPollIcon0 = null;
        android.databinding.ObservableField<java.lang.String> answerdViewModelPercentage1 = null;
        int androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelOptionIcon1 = 0;
        android.databinding.ObservableInt answerdViewModelShowPercentage1 = null;
        android.databinding.ObservableInt answerdViewModelOptionIcon1 = null;
        com.ralvirix.interactivo_v2.viewModel.polls.PollStatusViewModel viewModelStatusViewModel = null;
        int androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPollIcon1 = 0;
        android.databinding.ObservableInt answerdViewModelShowPollIcon1 = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelAnswerImage0 = null;
        int androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPercentage0 = 0;
        android.databinding.ObservableInt answerdViewModelShowPercentage0 = null;
        android.databinding.ObservableField<java.lang.String> answerdViewModelAnswerImage0 = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelAnswerImage1 = null;
        android.databinding.ObservableInt viewModelShowImage = null;
        int viewModelShowImageGet = 0;
        OnClickListenerImpl1 option0Value = null;
        OnClickListenerImpl option1AndroidViewViewOnClickListenerValue = null;
        boolean viewModelShowImageViewGONE = false;
        android.databinding.ObservableField<java.lang.String> answerdViewModelAnswerImage1 = null;

        // 0x53ff covers flags 0 to 9, 12 and 14: any answer-field change, a new answer view model
        // or a full invalidate.
        if ((dirtyFlags & 0x53ffL) != 0) {


            // Each sub-block pairs one field bit with 0x5000 (flags 12 and 14), so it runs when
            // that field fired or when the answer view model was replaced or everything was
            // invalidated.
            if ((dirtyFlags & 0x5001L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.percentage0
                        answerdViewModelPercentage0 = answerdViewModel.percentage0;
                    }
                    // Re-points slot 0's observer at the field the current answer view model
                    // holds. A replaced view model's old field then stops feeding this row, and
                    // the new field's changes reach onFieldChange case 0.
                    updateRegistration(0, answerdViewModelPercentage0);


                    if (answerdViewModelPercentage0 != null) {
                        // read answerdViewModel.percentage0.get()
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelPercentage0 = answerdViewModelPercentage0.get();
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
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelOptionIcon0 = answerdViewModelOptionIcon0.get();
                    }
            }
            if ((dirtyFlags & 0x5004L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.showPollIcon0
                        answerdViewModelShowPollIcon0 = answerdViewModel.showPollIcon0;
                    }
                    updateRegistration(2, answerdViewModelShowPollIcon0);


                    if (answerdViewModelShowPollIcon0 != null) {
                        // read answerdViewModel.showPollIcon0.get()
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPollIcon0 = answerdViewModelShowPollIcon0.get();
                    }
            }
            if ((dirtyFlags & 0x5008L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.showPercentage1
                        answerdViewModelShowPercentage1 = answerdViewModel.showPercentage1;
                    }
                    updateRegistration(3, answerdViewModelShowPercentage1);


                    if (answerdViewModelShowPercentage1 != null) {
                        // read answerdViewModel.showPercentage1.get()
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPercentage1 = answerdViewModelShowPercentage1.get();
                    }
            }
            if ((dirtyFlags & 0x5010L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.optionIcon1
                        answerdViewModelOptionIcon1 = answerdViewModel.optionIcon1;
                    }
                    updateRegistration(4, answerdViewModelOptionIcon1);


                    if (answerdViewModelOptionIcon1 != null) {
                        // read answerdViewModel.optionIcon1.get()
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelOptionIcon1 = answerdViewModelOptionIcon1.get();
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
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelPercentage1 = answerdViewModelPercentage1.get();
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
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPollIcon1 = answerdViewModelShowPollIcon1.get();
                    }
            }
            if ((dirtyFlags & 0x5080L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.showPercentage0
                        answerdViewModelShowPercentage0 = answerdViewModel.showPercentage0;
                    }
                    updateRegistration(7, answerdViewModelShowPercentage0);


                    if (answerdViewModelShowPercentage0 != null) {
                        // read answerdViewModel.showPercentage0.get()
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPercentage0 = answerdViewModelShowPercentage0.get();
                    }
            }
            if ((dirtyFlags & 0x5100L) != 0) {

                    if (answerdViewModel != null) {
                        // read answerdViewModel.answerImage0
                        answerdViewModelAnswerImage0 = answerdViewModel.answerImage0;
                    }
                    updateRegistration(8, answerdViewModelAnswerImage0);


                    if (answerdViewModelAnswerImage0 != null) {
                        // read answerdViewModel.answerImage0.get()
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelAnswerImage0 = answerdViewModelAnswerImage0.get();
                    }
            }
            // The listeners depend only on which answer view model is bound, so this block has no
            // field bit and runs only for flag 12 or 14.
            if ((dirtyFlags & 0x5000L) != 0) {



                    if (answerdViewModel != null) {
                        // read answerdViewModel::onClickOption0
                        answerdViewModelOnClickOption0AndroidViewViewOnClickListenerValue = answerdViewModel;
                        // read answerdViewModel::onClickOption1
                        answerdViewModelOnClickOption1AndroidViewViewOnClickListenerValue = answerdViewModel;
                    }

                // When answerdViewModel is null the listener objects are left alone and both
                // listener locals stay null, so the containers get a null click listener.
                if(answerdViewModel != null) {
                    if (mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener == null) {
                        mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    option1AndroidViewViewOnClickListenerValue = mAnswerdViewModelOnClickOption1AndroidViewViewOnClickListener.setValue(answerdViewModelOnClickOption1AndroidViewViewOnClickListenerValue);
                }
                if(answerdViewModel != null) {
                    if (mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener == null) {
                        mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    option0Value = mAnswerdViewModelOnClickOption0AndroidViewViewOnClickListener.setValue(answerdViewModelOnClickOption0AndroidViewViewOnClickListenerValue);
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
                        androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelAnswerImage1 = answerdViewModelAnswerImage1.get();
                    }
            }
        }
        // 0x6c00 covers flags 10, 11, 13 and 14, which is the poll view model side.
        if ((dirtyFlags & 0x6c00L) != 0) {



                // statusViewModel is re-read on a new view model (flag 11), a property-10 change
                // (flag 13) or a full invalidate (flag 14).
                if ((dirtyFlags & 0x6800L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.statusViewModel
                            viewModelStatusViewModel = viewModel.statusViewModel;
                        }
                }
            // 0x4c00 is flags 10, 11 and 14: showImage changed, a new view model was set, or
            // everything was invalidated.
            if ((dirtyFlags & 0x4c00L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showImage
                            viewModelShowImage = viewModel.showImage;
                        }
                        // Observes the current showImage in slot 10, so its set() calls reach
                        // onChangeViewModelShowImage.
                        updateRegistration(10, viewModelShowImage);


                        if (viewModelShowImage != null) {
                            // read viewModel.showImage.get()
                            viewModelShowImageGet = viewModelShowImage.get();
                        }
                        // Example: showImage.get() of 0, or a null viewModel or field (which
                        // leaves the value at 0), gives GONE; 1 or any other non-zero value gives
                        // VISIBLE.
                        viewModelShowImageViewGONE = viewModelShowImageGet == 0;
                if((dirtyFlags & 0x4c00L) != 0) {
                    if(viewModelShowImageViewGONE) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewModel.showImage.get() == 0 ? View.GONE : View.VISIBLE
                    viewModelShowImageViewGONEViewVISIBLE = ((viewModelShowImageViewGONE) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // The status include gets its view model here, before its own executeBindingsOn at the
        // end, so it binds the new value in this same pass.
        if ((dirtyFlags & 0x6800L) != 0) {

                this.mboundView01.setViewModel(viewModelStatusViewModel);
        }
        // Only a new poll view model or a full invalidate hands it to the question and button
        // includes; a showImage change alone does not.
        if ((dirtyFlags & 0x4800L) != 0) {

                this.mboundView11.setViewModel(viewModel);
                this.mboundView111.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x4c00L) != 0) {

                this.mboundView2.setVisibility(viewModelShowImageViewGONEViewVISIBLE);
        }
        // A null listener here removes the container's click handler.
        if ((dirtyFlags & 0x5000L) != 0) {

                this.mboundView3.setOnClickListener(option0Value);
                this.mboundView7.setOnClickListener(option1AndroidViewViewOnClickListenerValue);
        }
        if ((dirtyFlags & 0x5100L) != 0) {

                // Passes the answerImage0 string, null when absent, to the shared static loader
                // together with the target view.
                BaseHistoryViewModel.loadImage(this.option0, androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelAnswerImage0);
        }
        if ((dirtyFlags & 0x5004L) != 0) {

                // The int is used directly as a View visibility, so the view model must supply
                // View constants such as VISIBLE (0), INVISIBLE (4) or GONE (8); the default 0
                // shows the icon.
                this.option0Result.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPollIcon0);
        }
        if ((dirtyFlags & 0x5002L) != 0) {

                // Hands the optionIcon0 int to the shared static helper, which sets the result
                // icon.
                BaseHistoryViewModel.setImageResource(this.option0Result, androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelOptionIcon0);
        }
        if ((dirtyFlags & 0x5080L) != 0) {

                this.txtPercentage0.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPercentage0);
        }
        if ((dirtyFlags & 0x5200L) != 0) {

                BaseHistoryViewModel.loadImage(this.option1, androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelAnswerImage1);
        }
        if ((dirtyFlags & 0x5010L) != 0) {

                BaseHistoryViewModel.setImageResource(this.option1Result, androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelOptionIcon1);
        }
        if ((dirtyFlags & 0x5040L) != 0) {

                this.option1Result.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPollIcon1);
        }
        if ((dirtyFlags & 0x5001L) != 0) {

                // TextViewBindingAdapter.setText leaves the view untouched when the new text
                // equals the current one.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.txtPercentage0, androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelPercentage0);
        }
        if ((dirtyFlags & 0x5008L) != 0) {

                this.txtPercentage1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelShowPercentage1);
        }
        if ((dirtyFlags & 0x5020L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.txtPercentage1, androidxDatabindingViewDataBindingSafeUnboxAnswerdViewModelPercentage1);
        }
        // The includes run last so they see the view models just set on them above.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView111);
    }

    /**
     * Uses the app-wide default binding component.
     */
    @NonNull
    public static ItemHistoryPollTwoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil.inflate picks the binding class from the layout id; the cast holds because
     * the id is this layout.
     */
    @NonNull
    public static ItemHistoryPollTwoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryPollTwoImageBinding) DataBindingUtil.inflate(inflater, R.layout.item_history_poll_two_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryPollTwoImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and never attaches, then binds through the tag check in bind; layout
     * params from a parent are therefore not applied.
     */
    @NonNull
    public static ItemHistoryPollTwoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_history_poll_two_image, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryPollTwoImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects views not inflated from this layout by checking the root tag. A root from another
     * layout carries a different tag and raises a RuntimeException.
     */
    @NonNull
    public static ItemHistoryPollTwoImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_history_poll_two_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryPollTwoImageBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the current answer view model. setValue returns null for a null model, so the
         * caller installs no listener, and otherwise returns this object.
         */
        private com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel value;
        public OnClickListenerImpl setValue(com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the click, with the clicked view, to onClickOption1 of the stored model.
         */
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickOption1(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Same scheme as OnClickListenerImpl, but its click goes to onClickOption0 and it serves
         * the option-0 container.
         */
        private com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel value;
        public OnClickListenerImpl1 setValue(com.ralvirix.interactivo_v2.viewModel.polls.answer.PollTwoImageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickOption0(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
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
        flag 13 (0x2000L): viewModel property 10
        flag 14 (0x4000L): null
        flag 15 (0x8000L): viewModel.showImage.get() != 0
        flag 16 (0x10000L): viewModel.showImage.get() == 0
    flag mapping end*/
}
