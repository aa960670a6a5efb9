/*
 * Binds one poll history list item to two view models: a PenalViewModel that supplies four option
 * images and four click handlers, and a BasePollViewModel that controls whether the image row is
 * visible and feeds three included layouts (status, question and action buttons). Setters and
 * observable-change callbacks only set bits in mDirtyFlags and request a rebind; the later
 * executeBindings pass reads those bits and touches only the views whose inputs changed. Each
 * ObservableInt that is read is registered under a fixed local slot (0 to 4, with the poll view
 * model itself in slot 5), so its changes come back through onFieldChange. Included bindings are
 * invalidated, given the lifecycle owner and executed right after this binding's own work.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.generica.timeline.polls.PenalViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.PollStatusViewModel;

/**
 * Instances come from the static inflate or bind factories. Every change funnels through
 * requestRebind, so several setter calls in a row end in one executeBindings pass.
 */
public class ItemHistoryPollPenalBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve binding slots cover the views of the layout. Each setIncludes call names the
        // container index (1, 8 or 2), the slot that receives the included binding (10, 11 or 9)
        // and the layout to inflate there.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"poll_status"},
            new int[] {10},
            new int[] {R.layout.poll_status});
        sIncludes.setIncludes(8, 
            new String[] {"include_buttons_action_poll"},
            new int[] {11},
            new int[] {R.layout.include_buttons_action_poll});
        sIncludes.setIncludes(2, 
            new String[] {"poll_question"},
            new int[] {9},
            new int[] {R.layout.poll_question});
        // No views are looked up by id; every view is reached through its slot in the bindings
        // array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout containerActionButtons;
    @NonNull
    public final android.widget.FrameLayout lytContainer;
    /**
     * Unexposed containers: mboundView1 holds the status include, mboundView2 holds the question
     * include, and mboundView3 is the row whose visibility follows viewModel.showImage.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Included bindings are nested binding objects, not views; this class drives their view
     * models, invalidation, lifecycle owner and execution.
     */
    @Nullable
    private final com.ralvirix.generica.databinding.PollStatusBinding mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final com.ralvirix.generica.databinding.PollQuestionBinding mboundView21;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @Nullable
    private final com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding mboundView8;
    /**
     * The four option images map as option0 to left, option1 to center, option2 to right and
     * option3 (slot 4) to out, both for the image and for the click handler.
     */
    @NonNull
    public final android.widget.ImageView option0;
    @NonNull
    public final android.widget.ImageView option1;
    @NonNull
    public final android.widget.ImageView option2;
    @NonNull
    public final android.widget.ImageView option3;
    // variables
    @Nullable
    private PenalViewModel mAnswerViewModel;
    /**
     * One listener object per option is created lazily and reused on every rebind; only its target
     * view model is swapped through setValue.
     */
    private OnClickListenerImpl mAnswerViewModelOnClickOptionRightAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mAnswerViewModelOnClickOptionOutAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mAnswerViewModelOnClickOptionCenterAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mAnswerViewModelOnClickOptionLeftAndroidViewViewOnClickListener;
    /**
     * Unlike mAnswerViewModel, this object is itself observed (slot 5), so its own property change
     * events also mark views dirty.
     */
    @Nullable
    private BasePollViewModel mViewModel;

    public ItemHistoryPollPenalBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots this binding can register, matching local field
        // ids 0 through 5 in onFieldChange.
        super(bindingComponent, root, 6);
        // mapBindings walks the inflated tree and fills a 12-entry array, inflating the three
        // includes into slots 9, 10 and 11 as set up in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.containerActionButtons = (android.widget.RelativeLayout) bindings[8];
        this.containerActionButtons.setTag(null);
        this.lytContainer = (android.widget.FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.ralvirix.generica.databinding.PollStatusBinding) bindings[10];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.ralvirix.generica.databinding.PollQuestionBinding) bindings[9];
        setContainedBinding(this.mboundView21);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding) bindings[11];
        setContainedBinding(this.mboundView8);
        this.option0 = (android.widget.ImageView) bindings[5];
        this.option0.setTag(null);
        this.option1 = (android.widget.ImageView) bindings[6];
        this.option1.setTag(null);
        this.option2 = (android.widget.ImageView) bindings[7];
        this.option2.setTag(null);
        // option3 sits in slot 4, before the other three options, so its slot number does not
        // follow its name.
        this.option3 = (android.widget.ImageView) bindings[4];
        this.option3.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; without it the views would keep their layout defaults
        // until a variable is set.
        invalidateAll();
    }

    /**
     * Setting 0x100 rather than OR-ing marks the invalidate-all bit, which every mask in
     * executeBindings includes, so the next pass recomputes every view. The includes are
     * invalidated separately because they keep their own dirty flags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        mboundView21.invalidateAll();
        mboundView11.invalidateAll();
        mboundView8.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or any of its three includes has unprocessed flags; own
     * flags are read under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable ids 1 and 15 select the penal and poll view models; any other id is ignored and
     * reported back as false so the caller can tell it was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setAnswerViewModel((PenalViewModel) variable);
        }
        else if (15 == variableId) {
            setViewModel((BasePollViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The penal view model object is not registered as an observer; only its four ObservableInt
     * image fields are, and that happens in executeBindings. Flag 0x40 is enough to reread all
     * four images and rebuild all four listeners.
     */
    public void setAnswerViewModel(@Nullable PenalViewModel AnswerViewModel) {
        this.mAnswerViewModel = AnswerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public PenalViewModel getAnswerViewModel() {
        return mAnswerViewModel;
    }

    /**
     * updateRegistration swaps the observer in slot 5 from the previous poll view model to this
     * one, so a replaced model stops triggering rebinds.
     */
    public void setViewModel(@Nullable BasePollViewModel ViewModel) {
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public BasePollViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The lifecycle owner is passed on to each include so their own observed data follows the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from a registered observable by the slot it was registered under (0 to 5);
     * each handler returns true only when it marked something dirty, which is what triggers a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAnswerViewModelOptionOutImage((ObservableInt) object, fieldId);
            case 1 :
                return onChangeAnswerViewModelOptionRightImage((ObservableInt) object, fieldId);
            case 2 :
                return onChangeAnswerViewModelOptionLeftImage((ObservableInt) object, fieldId);
            case 3 :
                return onChangeAnswerViewModelOptionCenterImage((ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelShowImage((ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModel((BasePollViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * For an ObservableInt, field id 0 means its value changed; this sets the out-image bit 0x1,
     * so the next pass rereads only optionOutImage and redraws option3.
     */
    private boolean onChangeAnswerViewModelOptionOutImage(ObservableInt AnswerViewModelOptionOutImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerViewModelOptionRightImage(ObservableInt AnswerViewModelOptionRightImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerViewModelOptionLeftImage(ObservableInt AnswerViewModelOptionLeftImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerViewModelOptionCenterImage(ObservableInt AnswerViewModelOptionCenterImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x10, which leads the next pass to reread showImage and reset the visibility of the
     * image row.
     */
    private boolean onChangeViewModelShowImage(ObservableInt ViewModelShowImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 means the whole poll view model changed and raises the same bit as setViewModel;
     * field id 10 raises only 0x80, so just the status include gets a new view model.
     */
    private boolean onChangeViewModel(BasePollViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block runs only if one of its input bits or the invalidate-all bit 0x100 is set. For
     * example, after setAnswerViewModel only 0x40 is set: 0x40 & 0x14f is nonzero, so all four
     * images and listeners are recomputed, while 0x40 & 0x1b0 is zero, so the poll view model
     * branch is skipped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelShowImageVisibility = 0;
        android.view.View.OnClickListener answerViewModelOnClickOptionRightAndroidViewViewOnClickListener = null;
        int answerViewModelOptionCenterImageGet = 0;
        android.view.View.OnClickListener answerViewModelOnClickOptionOutAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener answerViewModelOnClickOptionCenterAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener answerViewModelOnClickOptionLeftAndroidViewViewOnClickListener = null;
        int answerViewModelOptionLeftImageGet = 0;
        int answerViewModelOptionOutImageGet = 0;
        android.databinding.ObservableInt answerViewModelOptionOutImage = null;
        int answerViewModelOptionRightImageGet = 0;
        com.ralvirix.generica.timeline.polls.PenalViewModel answerViewModel = mAnswerViewModel;
        android.databinding.ObservableInt answerViewModelOptionRightImage = null;
        android.databinding.ObservableInt answerViewModelOptionLeftImage = null;
        com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel viewModel = mViewModel;
        android.databinding.ObservableInt viewModelShowImage = null;
        int viewModelShowImageGet = 0;
        boolean viewModelShowImageGetIntZero = false;
        android.databinding.ObservableInt answerViewModelOptionCenterImage = null;
        PollStatusViewModel viewModelStatusViewModel = null;

        // 0x14f joins the penal view model bit, its four image bits and invalidate-all; any of
        // them means something on the option images must be recomputed.
        if ((dirtyFlags & 0x14fL) != 0) {


            // Listeners are rebuilt only when the penal view model itself changed or on a full
            // invalidation, not when just an image value changed. If answerViewModel is null, all
            // four locals stay null and the views lose their click listeners.
            if ((dirtyFlags & 0x140L) != 0) {
                    if (answerViewModel != null) {
                        // read answerViewModel::onClickOptionRight
                        if (this.mAnswerViewModelOnClickOptionRightAndroidViewViewOnClickListener == null) {
                            this.mAnswerViewModelOnClickOptionRightAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // setValue returns the listener itself, or null when given null, so the
                        // view gets either a live listener or none at all.
                        answerViewModelOnClickOptionRightAndroidViewViewOnClickListener = this.mAnswerViewModelOnClickOptionRightAndroidViewViewOnClickListener.setValue(answerViewModel);
                        // read answerViewModel::onClickOptionOut
                        if (this.mAnswerViewModelOnClickOptionOutAndroidViewViewOnClickListener == null) {
                            this.mAnswerViewModelOnClickOptionOutAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        }
                        answerViewModelOnClickOptionOutAndroidViewViewOnClickListener = this.mAnswerViewModelOnClickOptionOutAndroidViewViewOnClickListener.setValue(answerViewModel);
                        // read answerViewModel::onClickOptionCenter
                        if (this.mAnswerViewModelOnClickOptionCenterAndroidViewViewOnClickListener == null) {
                            this.mAnswerViewModelOnClickOptionCenterAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                        }
                        answerViewModelOnClickOptionCenterAndroidViewViewOnClickListener = this.mAnswerViewModelOnClickOptionCenterAndroidViewViewOnClickListener.setValue(answerViewModel);
                        // read answerViewModel::onClickOptionLeft
                        if (this.mAnswerViewModelOnClickOptionLeftAndroidViewViewOnClickListener == null) {
                            this.mAnswerViewModelOnClickOptionLeftAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                        }
                        answerViewModelOnClickOptionLeftAndroidViewViewOnClickListener = this.mAnswerViewModelOnClickOptionLeftAndroidViewViewOnClickListener.setValue(answerViewModel);
                    }
            }
            // The same pattern repeats for each image field: read the ObservableInt from the view
            // model, register it in its slot, then read its value. This keeps observers in step
            // with whichever model is current.
            if ((dirtyFlags & 0x141L) != 0) {


                    // read answerViewModel.optionOutImage
                    if (answerViewModel != null) {
                        answerViewModelOptionOutImage = answerViewModel.optionOutImage;
                    }
                    // Registering null when answerViewModel is null clears any observer left on
                    // slot 0 from a previous model.
                    updateRegistration(0, answerViewModelOptionOutImage);


                    // If the model or its field is null, the image value stays 0 and that 0 is
                    // what gets passed to setPenalImageResource.
                    if (answerViewModelOptionOutImage != null) {
                        // read answerViewModel.optionOutImage.get()
                        answerViewModelOptionOutImageGet = answerViewModelOptionOutImage.get();
                    }
            }
            if ((dirtyFlags & 0x142L) != 0) {


                    // read answerViewModel.optionRightImage
                    if (answerViewModel != null) {
                        answerViewModelOptionRightImage = answerViewModel.optionRightImage;
                    }
                    updateRegistration(1, answerViewModelOptionRightImage);


                    if (answerViewModelOptionRightImage != null) {
                        // read answerViewModel.optionRightImage.get()
                        answerViewModelOptionRightImageGet = answerViewModelOptionRightImage.get();
                    }
            }
            if ((dirtyFlags & 0x144L) != 0) {


                    // read answerViewModel.optionLeftImage
                    if (answerViewModel != null) {
                        answerViewModelOptionLeftImage = answerViewModel.optionLeftImage;
                    }
                    updateRegistration(2, answerViewModelOptionLeftImage);


                    if (answerViewModelOptionLeftImage != null) {
                        // read answerViewModel.optionLeftImage.get()
                        answerViewModelOptionLeftImageGet = answerViewModelOptionLeftImage.get();
                    }
            }
            if ((dirtyFlags & 0x148L) != 0) {


                    // read answerViewModel.optionCenterImage
                    if (answerViewModel != null) {
                        answerViewModelOptionCenterImage = answerViewModel.optionCenterImage;
                    }
                    updateRegistration(3, answerViewModelOptionCenterImage);


                    if (answerViewModelOptionCenterImage != null) {
                        // read answerViewModel.optionCenterImage.get()
                        answerViewModelOptionCenterImageGet = answerViewModelOptionCenterImage.get();
                    }
            }
        }
        // 0x1b0 joins the poll view model, its showImage, its status view model and
        // invalidate-all; no penal bits are involved.
        if ((dirtyFlags & 0x1b0L) != 0) {


            // The status view model is read without registration; its changes arrive through the
            // poll view model as field id 10, which sets 0x80.
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.statusViewModel
                    viewModelStatusViewModel = viewModel.statusViewModel;
                }
            }
            // With no poll view model or no showImage, the value stays 0, so the row is hidden.
            // For example, showImage.get() == 3 gives VISIBLE, while 0 gives GONE.
            if ((dirtyFlags & 0x130L) != 0) {


                    // read viewModel.showImage
                    if (viewModel != null) {
                        viewModelShowImage = viewModel.showImage;
                    }
                    updateRegistration(4, viewModelShowImage);


                    if (viewModelShowImage != null) {
                        // read viewModel.showImage.get()
                        viewModelShowImageGet = viewModelShowImage.get();
                    }


                    // read viewModel.showImage.get() == 0
                    viewModelShowImageGetIntZero = ((viewModelShowImageGet) == (0));
                if((dirtyFlags & 0x130L) != 0) {
                    if(viewModelShowImageGetIntZero) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.showImage.get() == 0 ? View.GONE : View.VISIBLE
                    viewModelShowImageVisibility = ((viewModelShowImageGetIntZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // Views are written only after all values are computed, each guarded by the same mask that
        // produced its value.
        if ((dirtyFlags & 0x130L) != 0) {
            this.mboundView3.setVisibility(viewModelShowImageVisibility);
        }
        // The status include gets a new view model when the poll view model, its status view model
        // or everything is invalidated.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.mboundView11.setViewModel(viewModelStatusViewModel);
        }
        // The question and buttons includes share the poll view model directly, so both update
        // only when that object is replaced or everything is invalidated.
        if ((dirtyFlags & 0x120L) != 0) {
            this.mboundView21.setViewModel(viewModel);
            this.mboundView8.setViewModel(viewModel);
        }
        // option0 shows the left image; a change on optionLeftImage (0x4) repaints only this view.
        if ((dirtyFlags & 0x144L) != 0) {
            com.ralvirix.generica.timeline.polls.PenalViewModel.setPenalImageResource(this.option0, answerViewModelOptionLeftImageGet);
        }
        // A null listener here removes any previous one, so clicks stop when the penal view model
        // is cleared.
        if ((dirtyFlags & 0x140L) != 0) {
            this.option0.setOnClickListener(answerViewModelOnClickOptionLeftAndroidViewViewOnClickListener);
            this.option1.setOnClickListener(answerViewModelOnClickOptionCenterAndroidViewViewOnClickListener);
            this.option2.setOnClickListener(answerViewModelOnClickOptionRightAndroidViewViewOnClickListener);
            this.option3.setOnClickListener(answerViewModelOnClickOptionOutAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            com.ralvirix.generica.timeline.polls.PenalViewModel.setPenalImageResource(this.option1, answerViewModelOptionCenterImageGet);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            com.ralvirix.generica.timeline.polls.PenalViewModel.setPenalImageResource(this.option2, answerViewModelOptionRightImageGet);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            com.ralvirix.generica.timeline.polls.PenalViewModel.setPenalImageResource(this.option3, answerViewModelOptionOutImageGet);
        }
        // Runs the includes' own pending bindings now, so they update in the same pass as this
        // binding rather than on a later frame.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView8);
    }

    /**
     * Uses the default binding component; with a parent, DataBindingUtil inflates the layout and
     * builds this binding on it.
     */
    @NonNull
    public static ItemHistoryPollPenalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryPollPenalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryPollPenalBinding) DataBindingUtil.inflate(inflater, R.layout.item_history_poll_penal, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryPollPenalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then binds the resulting root through the tag
     * check in bind.
     */
    @NonNull
    public static ItemHistoryPollPenalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_history_poll_penal, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryPollPenalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root view must carry the layout tag for this layout; any other view, including one with
     * no tag, makes bind throw a RuntimeException rather than produce a mismatched binding.
     */
    @NonNull
    public static ItemHistoryPollPenalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_history_poll_penal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryPollPenalBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the penal view model the click forwards to; it is replaced on every rebind of the
         * listeners.
         */
        private PenalViewModel value;
        /**
         * Returns null for a null model so the caller never installs a listener that has nothing
         * to forward to.
         */
        public OnClickListenerImpl setValue(PenalViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to the model's handler for this option; the other three
         * listener classes follow the same pattern for out, center and left.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOptionRight(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PenalViewModel value;
        public OnClickListenerImpl1 setValue(PenalViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOptionOut(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private PenalViewModel value;
        public OnClickListenerImpl2 setValue(PenalViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOptionCenter(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private PenalViewModel value;
        public OnClickListenerImpl3 setValue(PenalViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOptionLeft(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): answerViewModel.optionOutImage
        flag 1 (0x2L): answerViewModel.optionRightImage
        flag 2 (0x4L): answerViewModel.optionLeftImage
        flag 3 (0x8L): answerViewModel.optionCenterImage
        flag 4 (0x10L): viewModel.showImage
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): answerViewModel
        flag 7 (0x80L): viewModel.statusViewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModel.showImage.get() == 0 ? View.GONE : View.VISIBLE
        flag 10 (0x400L): viewModel.showImage.get() == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
