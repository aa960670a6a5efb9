/*
 * Binds a BasePollViewModel to the poll question layout, which holds a question TextView, an image
 * inside a RelativeLayout whose visibility follows the model, and an included poll_timer layout
 * that receives the model's timerViewModel. Setting the model, or a change in one of its observed
 * fields, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock, re-reads only the affected fields, re-registers listeners on them and
 * pushes the values to the views. The included timer binding is invalidated, checked for pending
 * work and given the lifecycle owner together with this one, and it is executed at the end of each
 * pass.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.interactivo_v2.LandscapeImageView;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel;

public class PollQuestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized 5 to match the five binding slots mapped in the constructor;
        // the poll_timer include sits under the root view (index 0), and its binding lands in slot
        // 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"poll_timer"},
            new int[] {4},
            new int[] {com.ralvirix.generica.R.layout.poll_timer});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LandscapeImageView pollImageQuestion;
    @NonNull
    public final TextView pollQuestion;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final PollTimerBinding mboundView01;
    @NonNull
    private final RelativeLayout mboundView1;
    // variables
    @Nullable
    private BasePollViewModel mViewModel;

    public PollQuestionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of local observable slots used by updateRegistration: ids 0 to 3 are
        // question, image, showImage and the view model itself.
        super(bindingComponent, root, 4);
        // mapBindings returns the layout's views in slot order. Slots 0 to 3 are views of this
        // layout, and slot 4 is the included timer binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // mapBindings found these views through their tags; each tag is cleared once the view is
        // held in a field.
        this.mboundView0.setTag(null);
        this.mboundView01 = (PollTimerBinding) bindings[4];
        // Ties the included timer binding to this one as its container.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.pollImageQuestion = (LandscapeImageView) bindings[2];
        this.pollImageQuestion.setTag(null);
        this.pollQuestion = (TextView) bindings[3];
        this.pollQuestion.setTag(null);
        // Stores this binding on the root view so that later DataBindingUtil lookups on that view
        // return it.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, and each mask tested in executeBindings (0x29, 0x38, 0x2a, 0x2c)
                // contains it, so a full invalidation re-reads every field. Plain assignment also
                // replaces the initial all-ones value.
                mDirtyFlags = 0x20L;
        }
        // The timer views belong to the included binding, so it must be invalidated separately.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding's pending work counts as pending for this layout too.
        if (mboundView01.hasPendingBindings()) {
            return true;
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
            setViewModel((BasePollViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BasePollViewModel ViewModel) {
        // Slot 3 listens to the model object itself, so its property notifications reach
        // onChangeViewModel; registering a new model replaces the listener in that slot.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is part of masks 0x29, 0x38, 0x2a and 0x2c, so a new model re-reads the
            // question, timer, image and showImage.
            mDirtyFlags |= 0x8L;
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
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; returning true means the
        // change needs a rebind, and false means it is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuestion((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelImage((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelShowImage((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModel((BasePollViewModel) object, fieldId);
        }
        return false;
    }
    // field id 0 means "all properties changed"
    private boolean onChangeViewModelQuestion(ObservableField<String> ViewModelQuestion, int fieldId) {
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
    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowImage(ObservableInt ViewModelShowImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(BasePollViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // 11 is the id of the "timerViewModel" property
        else if (fieldId == 11) {
            // Flag 4 (0x10) appears only in mask 0x38, so a new timer model rebinds just the
            // included timer and leaves the text, image and visibility alone.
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
        int viewModelShowImageInt0 = 0;
        java.lang.String viewModelQuestionJavaLangStringGet = null;
        com.ralvirix.interactivo_v2.viewModel.polls.PollTimerViewModel viewModelTimerViewModel = null;
        com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel viewModel = mViewModel;
        java.lang.String viewModelImageJavaLangStringGet = null;
        android.databinding.ObservableInt viewModelShowImage = null;
        android.databinding.ObservableField<java.lang.String> viewModelQuestion = null;
        android.databinding.ObservableField<java.lang.String> viewModelImage = null;

        // 0x3f is flags 0 to 5 combined; with none of them set, no model field is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a question change sets 0x1. Since 0x1 & 0x29 is nonzero, the text is
            // re-read, but 0x1 & 0x2a is 0, so the image is not reloaded.
            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.question
                        viewModelQuestion = viewModel.question;
                    }
                    // The registration runs even when the field is null, so a missing model drops
                    // the listener left in slot 0 by the previous field.
                    updateRegistration(0, viewModelQuestion);


                    if (viewModelQuestion != null) {
                        // read viewModel.question.get()
                        viewModelQuestionJavaLangStringGet = viewModelQuestion.get();
                    }
            }
            // timerViewModel gets no registration of its own; its changes arrive through the
            // model's property notifications as field id 11.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.timerViewModel
                        viewModelTimerViewModel = viewModel.timerViewModel;
                    }
            }
            if ((dirtyFlags & 0x2aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.image
                        viewModelImage = viewModel.image;
                    }
                    updateRegistration(1, viewModelImage);


                    if (viewModelImage != null) {
                        // read viewModel.image.get()
                        viewModelImageJavaLangStringGet = viewModelImage.get();
                    }
            }
            if ((dirtyFlags & 0x2cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.showImage
                        viewModelShowImage = viewModel.showImage;
                    }
                    updateRegistration(2, viewModelShowImage);


                    // With no model or field, the int stays 0, which is View.VISIBLE, so the image
                    // container is shown.
                    if (viewModelShowImage != null) {
                        // read viewModel.showImage.get()
                        viewModelShowImageInt0 = viewModelShowImage.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {

            // The timer model may be null here when there is no view model.
            this.mboundView01.setViewModel(viewModelTimerViewModel);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // The int is passed straight to setVisibility, so the model must hold one of View's
            // visibility constants.
            this.mboundView1.setVisibility(viewModelShowImageInt0);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // The image string may be null when the model or its image field is missing.
            BaseHistoryViewModel.loadImage(this.pollImageQuestion, viewModelImageJavaLangStringGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.pollQuestion, viewModelQuestionJavaLangStringGet);
        }
        // Runs the timer binding's pending work now, so its views match the timer model set above
        // within the same pass.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static PollQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Each inflate and bind overload without a component falls back to DataBindingUtil's
        // default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PollQuestionBinding)DataBindingUtil.<PollQuestionBinding>inflate(inflater, com.ralvirix.generica.R.layout.poll_question, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PollQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so that the layout tag is checked.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.poll_question, null, false), bindingComponent);
    }
    @NonNull
    public static PollQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollQuestionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the poll_question layout tag; any other view, including one with no
        // tag, fails with the tag it actually has.
        if (!"layout/poll_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollQuestionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.question
        flag 1 (0x2L): viewModel.image
        flag 2 (0x4L): viewModel.showImage
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.timerViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
