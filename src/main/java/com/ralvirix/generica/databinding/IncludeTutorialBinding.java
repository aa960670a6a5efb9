/*
 * Binds the include_tutorial layout, which holds a root RelativeLayout, a TextView and five nested
 * tutorial bindings, to a single TutorialViewModel. Setting the model, or a change in its
 * tutorialDone or tutorialVisible ObservableInt, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and reads only the values whose
 * bits are set. It pushes the model down to each nested binding and finally runs the nested
 * bindings' own pending work. The five nested bindings share this binding's lifecycle owner, and
 * they are invalidated and checked for pending work together with it.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.home.TutorialViewModel;

public class IncludeTutorialBinding extends ViewDataBinding {
    /**
     * Seven slots. Slot 0 is the root layout, whose five includes fill slots 2 to 6, each matched
     * by name to its layout resource. Slot 1 holds tutorialDoneTv.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    /**
     * Null because no view here is reached by id alone; every slot comes from the includes table
     * or the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        sIncludes.setIncludes(0,
                new String[]{"include_tutorial_perfil", "include_tutorial_news", "include_tutorial_interactivo",
                "include_tutorial_fans", "include_tutorial_ugc"}, new int[]{2, 3, 4, 5, 6},
                new int[]{R.layout.include_tutorial_perfil, R.layout.include_tutorial_news,
                R.layout.include_tutorial_interactivo, R.layout.include_tutorial_fans, R.layout.include_tutorial_ugc});
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // variables
    @Nullable
    private TutorialViewModel mTutorialViewModel;
    // listeners
    private OnClickListenerImpl mTutorialViewModelTutorialClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1;
    /**
     * These five fields are filled from slots 2 to 6 and registered through setContainedBinding,
     * so this binding drives their rebinds.
     */
    @Nullable
    private final IncludeTutorialPerfilBinding perfilBinding;
    @Nullable
    private final IncludeTutorialNewsBinding newsBinding;
    @Nullable
    private final IncludeTutorialInteractivoBinding interactivoBinding;
    @Nullable
    private final IncludeTutorialFansBinding fansBinding;
    @Nullable
    private final IncludeTutorialUgcBinding ugcBinding;
    @NonNull
    public final TextView tutorialDoneTv;
    
    /**
     * The 2 passed to super is the number of observables this binding can watch: local id 0 for
     * tutorialDone and local id 1 for tutorialVisible. These are the ids that updateRegistration
     * and onFieldChange use.
     */
    public IncludeTutorialBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.perfilBinding = (IncludeTutorialPerfilBinding) bindings[2];
        setContainedBinding(this.perfilBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.newsBinding = (IncludeTutorialNewsBinding) bindings[3];
        setContainedBinding(this.newsBinding);
        this.interactivoBinding = (IncludeTutorialInteractivoBinding) bindings[4];
        setContainedBinding(this.interactivoBinding);
        this.fansBinding = (IncludeTutorialFansBinding) bindings[5];
        setContainedBinding(this.fansBinding);
        this.ugcBinding = (IncludeTutorialUgcBinding) bindings[6];
        setContainedBinding(this.ugcBinding);
        this.tutorialDoneTv = (TextView) bindings[1];
        this.tutorialDoneTv.setTag(null);
        // invalidateAll runs last, after every field is assigned, so the first executeBindings
        // writes every view.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        // Only bit 3 is set, yet every mask test in executeBindings still passes, because 0xd, 0xe
        // and 0xc all include it. For example, 0x8 & 0xc = 0x8.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The nested bindings are invalidated as well, so a full refresh reaches all six bindings
        // and not just the parent.
        perfilBinding.invalidateAll();
        newsBinding.invalidateAll();
        interactivoBinding.invalidateAll();
        fansBinding.invalidateAll();
        ugcBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // The parent's own flags are checked first under the lock, then each nested binding in
        // turn. The method returns false only when all six have nothing pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (perfilBinding.hasPendingBindings()) {
            return true;
        }
        if (newsBinding.hasPendingBindings()) {
            return true;
        }
        if (interactivoBinding.hasPendingBindings()) {
            return true;
        }
        if (fansBinding.hasPendingBindings()) {
            return true;
        }
        if (ugcBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 12 leaves the binding unchanged and returns false, which tells the
        // caller that this layout has no such variable.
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
     * Bit 0x4 falls inside the 0xd, 0xe and 0xc masks. A new model therefore rereads both
     * observables, moves both listeners, resets the click listener and passes the model to every
     * nested binding. For example, 0x4 & 0xd = 0x4.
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
    
    /**
     * The same owner, which may be null, is handed to each of the five nested bindings after the
     * parent.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.perfilBinding.setLifecycleOwner(lifecycleOwner);
        this.newsBinding.setLifecycleOwner(lifecycleOwner);
        this.interactivoBinding.setLifecycleOwner(lifecycleOwner);
        this.fansBinding.setLifecycleOwner(lifecycleOwner);
        this.ugcBinding.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration. The method returns true only when a
        // flag was marked; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeTutorialViewModelTutorialDone((ObservableInt) object, fieldId);
            case 1 :
                return onChangeTutorialViewModelTutorialVisible((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTutorialViewModelTutorialDone(ObservableInt TutorialViewModelTutorialDone, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            // Bit 0x1 lies only inside the 0xd and 0xf masks, so a change in tutorialDone rewrites
            // tutorialDoneTv and nothing else.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTutorialViewModelTutorialVisible(ObservableInt TutorialViewModelTutorialVisible, int fieldId) {
        if (fieldId == 0) {
            // Bit 0x2 lies only inside the 0xe and 0xf masks, so only the root layout's visibility
            // is rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults of 0 are what setVisibility receives when the model or the observable is
        // null. 0 equals View.VISIBLE, so a null model leaves both views shown.
        int tutorialViewModelTutorialDone_get = 0;
        TutorialViewModel tutorialViewModel = mTutorialViewModel;
        int tutorialViewModelTutorialVisible_get = 0;
        ObservableInt tutorialViewModelTutorialDone = null;
        OnClickListenerImpl tutorialViewModelTutorialClickAndroidViewViewOnClickListener = null;
        ObservableInt tutorialViewModelTutorialVisible = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd covers bits 0, 2 and 3. If only tutorialVisible changed, the flags are 0x2,
                // and 0x2 & 0xd = 0, so this read is skipped.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (tutorialViewModel != null) {
                            // read tutorialViewModel.tutorialDone
                            tutorialViewModelTutorialDone = tutorialViewModel.tutorialDone;
                        }
                        // Runs even when the model is null. It points local id 0 at whichever
                        // tutorialDone is current, so later set calls on that observable reach
                        // onFieldChange.
                        updateRegistration(0, tutorialViewModelTutorialDone);


                        if (tutorialViewModelTutorialDone != null) {
                            // read tutorialViewModel.tutorialDone.get()
                            tutorialViewModelTutorialDone_get = tutorialViewModelTutorialDone.get();
                        }
                }
                // 0xe covers bits 1, 2 and 3: tutorialVisible changed, a new model was set, or
                // everything was invalidated.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (tutorialViewModel != null) {
                            // read tutorialViewModel.tutorialVisible
                            tutorialViewModelTutorialVisible = tutorialViewModel.tutorialVisible;
                        }
                        updateRegistration(1, tutorialViewModelTutorialVisible);


                        if (tutorialViewModelTutorialVisible != null) {
                            // read tutorialViewModel.tutorialVisible.get()
                            tutorialViewModelTutorialVisible_get = tutorialViewModelTutorialVisible.get();
                        }
                }
                // 0xc covers bits 2 and 3 only, because the click listener depends on which model
                // is set and not on either observable.
                if ((dirtyFlags & 0xcL) != 0) {



                        // One OnClickListenerImpl is created lazily and then reused. If the model
                        // is null, the local stays null and the root loses its click listener.
                        if (tutorialViewModel != null) {
                            // read tutorialViewModel::tutorialClick
                            tutorialViewModelTutorialClickAndroidViewViewOnClickListener = (mTutorialViewModelTutorialClickAndroidViewViewOnClickListener == null) ? (mTutorialViewModelTutorialClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mTutorialViewModelTutorialClickAndroidViewViewOnClickListener;
                            tutorialViewModelTutorialClickAndroidViewViewOnClickListener = tutorialViewModelTutorialClickAndroidViewViewOnClickListener.setValue(tutorialViewModel);
                        }
                }
        }
        // Sets the nested bindings' model and the click listener. Each nested binding marks its
        // own flags; they are written by the executeBindingsOn calls below.
        if ((dirtyFlags & 0xcL) != 0) {

            this.perfilBinding.setTutorialViewModel(tutorialViewModel);
            this.rootLayout.setOnClickListener(tutorialViewModelTutorialClickAndroidViewViewOnClickListener);
            this.newsBinding.setTutorialViewModel(tutorialViewModel);
            this.interactivoBinding.setTutorialViewModel(tutorialViewModel);
            this.fansBinding.setTutorialViewModel(tutorialViewModel);
            this.ugcBinding.setTutorialViewModel(tutorialViewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The int held in tutorialVisible is passed straight through as a View visibility
            // constant.
            this.rootLayout.setVisibility(tutorialViewModelTutorialVisible_get);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.tutorialDoneTv.setVisibility(tutorialViewModelTutorialDone_get);
        }
        // The nested bindings run after the parent has given them the model, so they see the new
        // model in this same pass.
        executeBindingsOn(perfilBinding);
        executeBindingsOn(newsBinding);
        executeBindingsOn(interactivoBinding);
        executeBindingsOn(fansBinding);
        executeBindingsOn(ugcBinding);
    }
    @NonNull
    public static IncludeTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the include_tutorial layout id to DataBindingUtil, which inflates the layout and
        // creates the binding for it.
        return (IncludeTutorialBinding)DataBindingUtil.<IncludeTutorialBinding>inflate(inflater, com.ralvirix.generica.R.layout.include_tutorial, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the same tag check as
        // bind.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.include_tutorial, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeTutorialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeTutorialBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from include_tutorial carries this tag. Any other view, or a view
        // with a null tag, fails with a RuntimeException.
        if (!"layout/include_tutorial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeTutorialBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): tutorialViewModel.tutorialDone
        flag 1 (0x2L): tutorialViewModel.tutorialVisible
        flag 2 (0x4L): tutorialViewModel
        flag 3 (0x8L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to. setValue returns null for a null model, so the
         * caller installs no listener in that case.
         */
        private TutorialViewModel value;
        public OnClickListenerImpl setValue(TutorialViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to the model's tutorialClick.
            this.value.tutorialClick(arg0); 
        }
    }
}
