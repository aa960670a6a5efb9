/*
 * Binds a tutorial view model's two ObservableInt values to this layout: one sets the visibility
 * of the root RelativeLayout and the other picks the image resource for an unnamed ImageView.
 * Setting the model, calling invalidateAll, or a change reported by either observable sets a bit
 * in mDirtyFlags and schedules a rebind. executeBindings then takes and clears those bits under
 * the lock, re-reads only the affected values and pushes them into the views. Instances come from
 * the static inflate or bind methods, and both paths end in the tag check in bind(View,
 * DataBindingComponent).
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.home.DataBindingAdatpers;
import com.ralvirix.generica.home.TutorialViewModel;

public class IncludeTutorialUgcBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to indices in the array that mapBindings fills. Indices 0 and 1, the root and
     * the background image, are absent because they are found through their layout tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtTutorialTitle, 2);
        sViewsWithIds.put(R.id.txtTutorialSubtitle, 3);
        sViewsWithIds.put(R.id.flecha, 4);
        sViewsWithIds.put(R.id.imgIconTab, 5);
    }
    // views
    public final ImageView flecha;
    public final ImageView imgIconTab;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    public final TextView txtTutorialSubtitle;
    public final TextView txtTutorialTitle;
    // variables
    @Nullable
    private TutorialViewModel mTutorialViewModel;

    /**
     * The 2 passed to super is the number of observable slots this binding tracks, which matches
     * slots 0 and 1 used by updateRegistration. The array size of 6 covers indices 0 to 5.
     */
    public IncludeTutorialUgcBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flecha = (ImageView) bindings[4];
        this.imgIconTab = (ImageView) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the marker tag once the view has been found, so the tag no longer holds that
        // value.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtTutorialSubtitle = (TextView) bindings[3];
        this.txtTutorialTitle = (TextView) bindings[2];
        setRootTag(root);
        // Runs last so that the first rebind reads every value, because all the view fields are
        // assigned by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 is inside both masks used in
                // executeBindings (0xd and 0xe). That one bit already forces both values to be
                // re-read and applied.
                mDirtyFlags = 0x8L;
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
        // 12 is the variable id this binding accepts. Any other id returns false so that the
        // caller knows the variable was not taken.
        if (12 == variableId) {
            setTutorialViewModel((TutorialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the reference is stored and the model itself is not observed. Bit 0x4 is in both masks
     * 0xd and 0xe, so replacing the model re-reads both of its observables and re-registers
     * listeners on the new ones.
     */
    public void setTutorialViewModel(@Nullable TutorialViewModel TutorialViewModel) {
        this.mTutorialViewModel = TutorialViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public TutorialViewModel getTutorialViewModel() {
        return mTutorialViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings: 0 for
        // the visibility value and 1 for the background value.
        switch (localFieldId) {
            case 0 :
                return onChangeTutorialViewModelTutorialVisibleUgc((ObservableInt) object, fieldId);
            case 1 :
                return onChangeTutorialViewModelTutorialBackground((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTutorialViewModelTutorialVisibleUgc(ObservableInt TutorialViewModelTutorialVisibleUgc, int fieldId) {
        // Reacts only when the whole observable reports a change. Returning true tells the base
        // class to schedule a rebind for the bit just set.
        if (fieldId == com.ralvirix.generica.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTutorialViewModelTutorialBackground(ObservableInt TutorialViewModelTutorialBackground, int fieldId) {
        if (fieldId == com.ralvirix.generica.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and resets them to 0 inside the lock. Any change that arrives while the
        // views are being updated then sets fresh bits and causes another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tutorialViewModelTutorialBackgroundGet = 0;
        int tutorialViewModelTutorialVisibleUgcGet = 0;
        ObservableInt tutorialViewModelTutorialVisibleUgc = null;
        ObservableInt tutorialViewModelTutorialBackground = null;
        com.ralvirix.generica.home.TutorialViewModel tutorialViewModel = mTutorialViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


                // For example, if only the visibility observable changed, dirtyFlags is 0x1. Then
                // 0x1 & 0xd is nonzero and 0x1 & 0xe is 0, so only the visibility is re-read and
                // applied and the image is left alone.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (tutorialViewModel != null) {
                            // read TutorialViewModel.tutorialVisibleUgc
                            tutorialViewModelTutorialVisibleUgc = tutorialViewModel.tutorialVisibleUgc;
                        }
                        // Moves the listener for slot 0 to the current observable. With a null
                        // model this passes null, and the slot stops watching the old observable.
                        updateRegistration(0, tutorialViewModelTutorialVisibleUgc);

                        if (tutorialViewModelTutorialVisibleUgc != null) {
                            tutorialViewModelTutorialVisibleUgcGet = tutorialViewModelTutorialVisibleUgc.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (tutorialViewModel != null) {
                            // read TutorialViewModel.tutorialBackground
                            tutorialViewModelTutorialBackground = tutorialViewModel.tutorialBackground;
                        }
                        updateRegistration(1, tutorialViewModelTutorialBackground);

                        if (tutorialViewModelTutorialBackground != null) {
                            tutorialViewModelTutorialBackgroundGet = tutorialViewModelTutorialBackground.get();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no model or no observable, the value stays 0, which is View.VISIBLE, so the
            // root is shown.
            this.mboundView0.setVisibility(tutorialViewModelTutorialVisibleUgcGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            DataBindingAdatpers.setImageResource(this.mboundView1, tutorialViewModelTutorialBackgroundGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tutorialViewModel.tutorialVisibleUgc
        flag 1 (0x2L): tutorialViewModel.tutorialBackground
        flag 2 (0x4L): tutorialViewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
    @NonNull
    public static IncludeTutorialUgcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialUgcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IncludeTutorialUgcBinding>inflate(inflater, R.layout.include_tutorial_ugc, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeTutorialUgcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialUgcBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the tag
        // check still runs.
        return bind(inflater.inflate(R.layout.include_tutorial_ugc, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeTutorialUgcBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialUgcBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root view carrying this layout's marker tag. Any other view, including
        // one with a null tag, throws a RuntimeException.
        if (!"layout/include_tutorial_ugc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeTutorialUgcBinding(bindingComponent, view);
    }
}
