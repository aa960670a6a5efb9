/*
 * Binds the include_tutorial_fans layout to a TutorialViewModel: the model's tutorialVisibleFans
 * sets the root layout's visibility, and its tutorialBackground goes to
 * DataBindingAdatpers.setImageResource for the background image. Setting the model, which the
 * parent tutorial binding does, or a change in either ObservableInt sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings copies and clears the bits under the lock, reads only the
 * flagged observables, moves their listeners and writes only the views tied to them. The icon,
 * arrow and two text views are exposed by id and hold no bound values.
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

public class IncludeTutorialFansBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no nested layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view ids to slots 2 to 5. Slots 0 and 1 hold the root layout and the background
     * image, both of which take bound values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgIconTab, 2);
        sViewsWithIds.put(R.id.flecha, 3);
        sViewsWithIds.put(R.id.txtTutorialTitle, 4);
        sViewsWithIds.put(R.id.txtTutorialSubtitle, 5);
    }
    // views
    @NonNull
    public final ImageView flecha;
    @NonNull
    public final ImageView imgIconTab;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView backgroundView;
    @NonNull
    public final TextView txtTutorialSubtitle;
    @NonNull
    public final TextView txtTutorialTitle;
    // variables
    @Nullable
    private TutorialViewModel mTutorialViewModel;
    /**
     * Every bit is set until the constructor's invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1;
    
    /**
     * The 2 passed to super allows two watched observables: local id 0 for tutorialVisibleFans and
     * local id 1 for tutorialBackground. The array has six slots.
     */
    public IncludeTutorialFansBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flecha = (ImageView) bindings[3];
        this.imgIconTab = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backgroundView = (ImageView) bindings[1];
        this.backgroundView.setTag(null);
        this.txtTutorialSubtitle = (TextView) bindings[5];
        this.txtTutorialTitle = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 alone passes the 0xd, 0xe and 0xf masks, so a full invalidate rewrites
                // both bound views. For example, 0x8 & 0xe = 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // There are no nested bindings, so only this binding's own flags are checked.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id but 12, leaving the binding unchanged.
        boolean variableSet = true;
        // 12: id of the tutorialViewModel variable
        if (12 == variableId) {
            setTutorialViewModel((TutorialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 lies inside both 0xd and 0xe, so a new model rereads and re-registers both
     * observables.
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
        // Routes by the local id given to updateRegistration. Only fieldId 0, which ObservableInt
        // reports when set changes its value, marks a flag.
        switch (localFieldId) {
            case 0 :
                return onChangeTutorialViewModelTutorialVisibleFans((ObservableInt) object, fieldId);
            case 1 :
                return onChangeTutorialViewModelTutorialBackground((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTutorialViewModelTutorialVisibleFans(ObservableInt TutorialViewModelTutorialVisibleFans, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            // Bit 0x1 lies only inside 0xd, so the background image is not touched.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTutorialViewModelTutorialBackground(ObservableInt TutorialViewModelTutorialBackground, int fieldId) {
        if (fieldId == 0) {
            // Bit 0x2 lies only inside 0xe, so only the background image is rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that lands mid-pass sets new bits and
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults of 0 reach setVisibility and setImageResource whenever the model or an
        // observable is null.
        int tutorialViewModelTutorialVisibleFans_get = 0;
        TutorialViewModel tutorialViewModel = mTutorialViewModel;
        int tutorialViewModelTutorialBackground_get = 0;
        ObservableInt tutorialViewModelTutorialVisibleFans = null;
        ObservableInt tutorialViewModelTutorialBackground = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd covers bits 0, 2 and 3. For example, flags of 0x2 give 0x2 & 0xd = 0, so
                // tutorialVisibleFans is not read.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (tutorialViewModel != null) {
                            // read tutorialViewModel.tutorialVisibleFans
                            tutorialViewModelTutorialVisibleFans = tutorialViewModel.tutorialVisibleFans;
                        }
                        // Runs even with a null model. It ties local id 0 to the current
                        // tutorialVisibleFans so that its changes reach onFieldChange.
                        updateRegistration(0, tutorialViewModelTutorialVisibleFans);


                        if (tutorialViewModelTutorialVisibleFans != null) {
                            // read tutorialViewModel.tutorialVisibleFans.get()
                            tutorialViewModelTutorialVisibleFans_get = tutorialViewModelTutorialVisibleFans.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (tutorialViewModel != null) {
                            // read tutorialViewModel.tutorialBackground
                            tutorialViewModelTutorialBackground = tutorialViewModel.tutorialBackground;
                        }
                        // Ties local id 1 to the current tutorialBackground, again even when the
                        // model is null.
                        updateRegistration(1, tutorialViewModelTutorialBackground);


                        if (tutorialViewModelTutorialBackground != null) {
                            // read tutorialViewModel.tutorialBackground.get()
                            tutorialViewModelTutorialBackground_get = tutorialViewModelTutorialBackground.get();
                        }
                }
        }
        // With only bit 0x1 set, this block runs but the image block below does not, since 0x1 &
        // 0xe = 0.
        if ((dirtyFlags & 0xdL) != 0) {

            this.rootLayout.setVisibility(tutorialViewModelTutorialVisibleFans_get);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The int from tutorialBackground is passed unchanged to the static adapter together
            // with the target ImageView.
            DataBindingAdatpers.setImageResource(this.backgroundView, tutorialViewModelTutorialBackground_get);
        }
    }
    @NonNull
    public static IncludeTutorialFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the include_tutorial_fans layout id to DataBindingUtil for inflating and binding.
        return (IncludeTutorialFansBinding)DataBindingUtil.<IncludeTutorialFansBinding>inflate(inflater, com.ralvirix.generica.R.layout.include_tutorial_fans, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeTutorialFansBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind's tag check.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.include_tutorial_fans, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeTutorialFansBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialFansBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views not inflated from include_tutorial_fans lack this tag and are rejected with a
        // RuntimeException before any binding is built.
        if (!"layout/include_tutorial_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeTutorialFansBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): tutorialViewModel.tutorialVisibleFans
        flag 1 (0x2L): tutorialViewModel.tutorialBackground
        flag 2 (0x4L): tutorialViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
