/*
 * Binds one audio history item layout to an AudioViewModel. The constructor maps nine views from
 * the inflated tree, and executeBindings copies the model's observable fields into them: the seek
 * bar, the two texts, the visibility of the play, pause, progress and description views, and the
 * click handlers. Each observable the pass reads is registered under a slot id from 0 to 8. A
 * change notification comes back through onFieldChange, which sets the matching bit in
 * mDirtyFlags, and the base class then schedules another executeBindings pass. That pass snapshots
 * and clears the bits and redoes only the view updates whose mask shares a bit with them. An
 * included action-button binding receives the same view model and is invalidated, queried and
 * executed together with this one.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.audio.AudioViewModel;

public class ItemHistoryAudioBinding extends ViewDataBinding  {

    /**
     * Describes the single include in this layout; it is built once in the static block and shared
     * by every instance.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the nine entries mapBindings fills. The include below records that the view at
        // index 7 hosts include_buttons_action_history, and that its binding lands at index 8 of
        // the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(7, 
            new String[] {"include_buttons_action_history"},
            new int[] {8},
            new int[] {com.ralvirix.generica.R.layout.include_buttons_action_history});
        // Null because no view is looked up by its id alone; all entries come from the layout's
        // binding tags and the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final SeekBar audioBar;
    @NonNull
    public final TextView audioDescription;
    @NonNull
    public final TextView audioDuration;
    @NonNull
    public final ImageView audioPause;
    @NonNull
    public final ImageView audioPlay;
    @NonNull
    public final RelativeLayout containerActionButtons;
    @NonNull
    public final FrameLayout lytContainer;
    /**
     * Child binding for the included button row; its view model, lifecycle owner, invalidation and
     * execution are all driven from this class.
     */
    @Nullable
    private final IncludeButtonsActionHistoryBinding includeButtons;
    @NonNull
    public final ProgressBar progressWait;
    // variables
    @Nullable
    private AudioViewModel mAudioViewModel;
    // listeners
    private OnClickListenerImpl mAudioViewModelOnClickPauseAndroidViewViewOnClickListener;
    /**
     * Each click adapter is created on the first pass that binds a non-null model and is then
     * reused, with only its target model swapped through setValue.
     */
    private OnClickListenerImpl1 mAudioViewModelOnClickPlayAndroidViewViewOnClickListener;

    /**
     * The 9 passed to super is the number of observable slots, matching onFieldChange cases 0 to
     * 8; mapBindings then returns nine entries, where index 8 holds the included binding rather
     * than a view.
     */
    public ItemHistoryAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 9);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.audioBar = (SeekBar) bindings[5];
        // Clearing each tag after mapping removes the marker the layout used to locate the view,
        // which leaves the tag free for other use.
        this.audioBar.setTag(null);
        this.audioDescription = (TextView) bindings[6];
        this.audioDescription.setTag(null);
        this.audioDuration = (TextView) bindings[4];
        this.audioDuration.setTag(null);
        this.audioPause = (ImageView) bindings[1];
        this.audioPause.setTag(null);
        this.audioPlay = (ImageView) bindings[2];
        this.audioPlay.setTag(null);
        this.containerActionButtons = (RelativeLayout) bindings[7];
        this.containerActionButtons.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.includeButtons = (IncludeButtonsActionHistoryBinding) bindings[8];
        // Marks the include as a binding owned by this one.
        setContainedBinding(this.includeButtons);
        this.progressWait = (ProgressBar) bindings[3];
        this.progressWait.setTag(null);
        // setRootTag stores this binding on the root view so DataBindingUtil can find it again;
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Flag 9 (0x200) is part of every mask tested in executeBindings, so the next pass re-reads
     * and re-applies everything, listeners included; plain assignment is enough because that one
     * bit already covers all the work.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        // The include keeps its own flags, which this object's bits do not cover, so it is
        // invalidated separately.
        includeButtons.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work exists if either this binding or the included one still has dirty flags set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 3 is the audioViewModel id that setAudioViewModel also passes to
     * notifyPropertyChanged. Any other id returns false and ignores the argument, and an object
     * that is not an AudioViewModel under id 3 fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setAudioViewModel((AudioViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering the model in slot 0 routes its own notifications to onChangeAudioViewModel. Bit
     * 0x1 is in every mask, so the next pass re-reads all fields of the new model, re-registers
     * slots 1 to 8 and rebinds the listeners. With a null model, every read falls back to 0 or
     * null.
     */
    public void setAudioViewModel(@Nullable AudioViewModel AudioViewModel) {
        updateRegistration(0, AudioViewModel);
        this.mAudioViewModel = AudioViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public AudioViewModel getAudioViewModel() {
        return mAudioViewModel;
    }
    /**
     * Forwards the owner so the include shares this binding's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeButtons.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 for the model itself and 1 to 8 for
     * the fields read in executeBindings. Returning true asks for a rebind, and any unknown slot
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAudioViewModel((AudioViewModel) object, fieldId);
            case 1 :
                return onChangeAudioViewModelShowPlay((ObservableInt) object, fieldId);
            case 2 :
                return onChangeAudioViewModelProgress((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeAudioViewModelText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeAudioViewModelShowText((ObservableInt) object, fieldId);
            case 5 :
                return onChangeAudioViewModelShowPause((ObservableInt) object, fieldId);
            case 6 :
                return onChangeAudioViewModelMaxProgress((ObservableField<Integer>) object, fieldId);
            case 7 :
                return onChangeAudioViewModelShowProgress((ObservableInt) object, fieldId);
            case 8 :
                return onChangeAudioViewModelTimeAdvance((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a whole-object change, marks bit 0x1 and forces every field to be re-read;
     * notifications for one named property of the model return false and cause no rebind.
     */
    private boolean onChangeAudioViewModel(AudioViewModel AudioViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The field handlers all follow this rule, each with its own bit from 0x2 for showPlay up to
     * 0x100 for timeAdvance. A change to one field therefore re-runs only the blocks whose mask
     * contains that bit.
     */
    private boolean onChangeAudioViewModelShowPlay(ObservableInt AudioViewModelShowPlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioViewModelProgress(ObservableField<Integer> AudioViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioViewModelText(ObservableField<String> AudioViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioViewModelShowText(ObservableInt AudioViewModelShowText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioViewModelShowPause(ObservableInt AudioViewModelShowPause, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioViewModelMaxProgress(ObservableField<Integer> AudioViewModelMaxProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioViewModelShowProgress(ObservableInt AudioViewModelShowProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * timeAdvance takes the highest field bit, 0x100, because 0x200 is reserved for invalidateAll.
     */
    private boolean onChangeAudioViewModelTimeAdvance(ObservableField<String> AudioViewModelTimeAdvance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the flags under the lock means a notification that arrives mid-pass sets
     * a fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model or a field is null. Ints stay 0, which setVisibility
        // treats as View.VISIBLE and the seek bar takes as a max or progress of 0, and strings
        // stay null.
        int audioViewModelShowPlayGetValue = 0;
        com.ralvirix.interactivo_v2.viewModel.audio.AudioViewModel audioViewModel = mAudioViewModel;
        int audioViewModelProgressGetValue = 0;
        ObservableField<java.lang.String> audioViewModelTimeAdvance = null;
        java.lang.String audioViewModelTimeAdvanceGet = null;
        int audioViewModelShowProgressGetValue = 0;
        java.lang.String audioViewModelTextGetValue = null;
        ObservableInt audioViewModelShowPlay = null;
        ObservableField<java.lang.String> audioViewModelText = null;
        int audioViewModelShowTextGetValue = 0;
        ObservableInt audioViewModelShowText = null;
        ObservableInt audioViewModelShowPause = null;
        int audioViewModelMaxProgressGetValue = 0;
        ObservableInt audioViewModelShowProgress = null;
        ObservableField<java.lang.Integer> audioViewModelProgress = null;
        int audioViewModelShowPauseGetValue = 0;
        ObservableField<java.lang.Integer> audioViewModelMaxProgress = null;

        // 0x3ff covers bits 0 to 9, and each inner mask is one field bit plus 0x1 and 0x200.
        // Example: if only showPlay changed, the flags are 0x2; 0x2 & 0x203 is nonzero, so
        // showPlay is re-read, while 0x2 & 0x205 is 0, so progress is skipped.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x203L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.showPlay
                        audioViewModelShowPlay = audioViewModel.showPlay;
                    }
                    // Re-registering on each read keeps slot 1 tied to the showPlay of the model
                    // bound now, so after a model swap the changes come from the new observable.
                    updateRegistration(1, audioViewModelShowPlay);


                    if (audioViewModelShowPlay != null) {
                        // read audioViewModel.showPlay.get()
                        audioViewModelShowPlayGetValue = audioViewModelShowPlay.get();
                    }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.progress
                        audioViewModelProgress = audioViewModel.progress;
                    }
                    updateRegistration(2, audioViewModelProgress);


                    // safeUnbox turns a null Integer into 0, so an unset progress shows as 0
                    // instead of throwing on unboxing.
                    if (audioViewModelProgress != null) {
                        // read audioViewModel.progress.get()
                        audioViewModelProgressGetValue = ViewDataBinding.safeUnbox(audioViewModelProgress.get());
                    }
            }
            if ((dirtyFlags & 0x209L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.text
                        audioViewModelText = audioViewModel.text;
                    }
                    updateRegistration(3, audioViewModelText);


                    if (audioViewModelText != null) {
                        // read audioViewModel.text.get()
                        audioViewModelTextGetValue = audioViewModelText.get();
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.showText
                        audioViewModelShowText = audioViewModel.showText;
                    }
                    updateRegistration(4, audioViewModelShowText);


                    if (audioViewModelShowText != null) {
                        // read audioViewModel.showText.get()
                        audioViewModelShowTextGetValue = audioViewModelShowText.get();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.showPause
                        audioViewModelShowPause = audioViewModel.showPause;
                    }
                    updateRegistration(5, audioViewModelShowPause);


                    if (audioViewModelShowPause != null) {
                        // read audioViewModel.showPause.get()
                        audioViewModelShowPauseGetValue = audioViewModelShowPause.get();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.maxProgress
                        audioViewModelMaxProgress = audioViewModel.maxProgress;
                    }
                    updateRegistration(6, audioViewModelMaxProgress);


                    // A null maxProgress also unboxes to 0, which gives the seek bar a range of
                    // zero.
                    if (audioViewModelMaxProgress != null) {
                        // read audioViewModel.maxProgress.get()
                        audioViewModelMaxProgressGetValue = ViewDataBinding.safeUnbox(audioViewModelMaxProgress.get());
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.showProgress
                        audioViewModelShowProgress = audioViewModel.showProgress;
                    }
                    updateRegistration(7, audioViewModelShowProgress);


                    if (audioViewModelShowProgress != null) {
                        // read audioViewModel.showProgress.get()
                        audioViewModelShowProgressGetValue = audioViewModelShowProgress.get();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (audioViewModel != null) {
                        // read audioViewModel.timeAdvance
                        audioViewModelTimeAdvance = audioViewModel.timeAdvance;
                    }
                    updateRegistration(8, audioViewModelTimeAdvance);


                    if (audioViewModelTimeAdvance != null) {
                        // read audioViewModel.timeAdvance.get()
                        audioViewModelTimeAdvanceGet = audioViewModelTimeAdvance.get();
                    }
            }
        }
        // setMax runs before setProgress, so when both change in one pass a progress above the old
        // maximum is not clamped to it.
        if ((dirtyFlags & 0x241L) != 0) {

            this.audioBar.setMax(audioViewModelMaxProgressGetValue);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            SeekBarBindingAdapter.setProgress(this.audioBar, audioViewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            TextViewBindingAdapter.setText(this.audioDescription, audioViewModelTextGetValue);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            this.audioDescription.setVisibility(audioViewModelShowTextGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.audioDuration, audioViewModelTimeAdvanceGet);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            this.audioPause.setVisibility(audioViewModelShowPauseGetValue);
        }
        // The listeners and the include's model depend only on which model is bound, so they are
        // reset on bit 0x1 or 0x200 and not on field changes. With a null model, both click
        // listeners are set to null.
        if ((dirtyFlags & 0x201L) != 0) {

            this.audioPause.setOnClickListener(((android.view.View.OnClickListener) (((android.view.View.OnClickListener) (((audioViewModel == null) ? (android.view.View.OnClickListener)null : ( ((mAudioViewModelOnClickPauseAndroidViewViewOnClickListener == null) ? (mAudioViewModelOnClickPauseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mAudioViewModelOnClickPauseAndroidViewViewOnClickListener).setValue(audioViewModel))))))));
            this.audioPlay.setOnClickListener(((android.view.View.OnClickListener) (((android.view.View.OnClickListener) (((audioViewModel == null) ? (android.view.View.OnClickListener)null : ( ((mAudioViewModelOnClickPlayAndroidViewViewOnClickListener == null) ? (mAudioViewModelOnClickPlayAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mAudioViewModelOnClickPlayAndroidViewViewOnClickListener).setValue(audioViewModel))))))));
            // setViewModel marks the include's own flags, and executeBindingsOn at the end applies
            // them in this same pass.
            this.includeButtons.setViewModel(audioViewModel);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.audioPlay.setVisibility(audioViewModelShowPlayGetValue);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.progressWait.setVisibility(audioViewModelShowProgressGetValue);
        }
        // The include executes after this binding's own updates, so it sees the model set above.
        executeBindingsOn(includeButtons);
    }

    /**
     * Overloads without a component use DataBindingUtil's default one. The versions with a parent
     * let DataBindingUtil inflate and attach the view, while the parentless ones inflate it
     * detached and go through bind.
     */
    @NonNull
    public static ItemHistoryAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryAudioBinding) DataBindingUtil.inflate(inflater, R.layout.item_history_audio, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_history_audio, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryAudioBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // bind accepts only a root view whose tag marks the item_history_audio layout; any other
        // view throws RuntimeException with the tag it found.
        if (!"layout/item_history_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryAudioBinding(bindingComponent, view);
    }
    /**
     * Holds the current model. setValue returns null for a null model, so the view then gets no
     * listener, and onClick forwards to onClickPause.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AudioViewModel value;
        public OnClickListenerImpl setValue(AudioViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickPause(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks are forwarded to onClickPlay.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AudioViewModel value;
        public OnClickListenerImpl1 setValue(AudioViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickPlay(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): audioViewModel
        flag 1 (0x2L): audioViewModel.showPlay
        flag 2 (0x4L): audioViewModel.progress
        flag 3 (0x8L): audioViewModel.text
        flag 4 (0x10L): audioViewModel.showText
        flag 5 (0x20L): audioViewModel.showPause
        flag 6 (0x40L): audioViewModel.maxProgress
        flag 7 (0x80L): audioViewModel.showProgress
        flag 8 (0x100L): audioViewModel.timeAdvance
        flag 9 (0x200L): null
    flag mapping end*/
}
