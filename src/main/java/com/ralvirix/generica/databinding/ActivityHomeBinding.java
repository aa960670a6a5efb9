/*
 * Ties the activity_home views to a TutorialViewModel. The constructor takes the views from five
 * binding slots (root 0, the tutorial include 1, toolbar 2, tabs 3, pager 4) and marks everything
 * dirty. setTutorialViewModel sets a dirty bit and schedules a rebind; executeBindings then passes
 * the model to the tutorial binding and runs that binding's own pending work. The lifecycle owner,
 * invalidation and pending state are forwarded to the tutorial binding as well.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvirix.generica.R;
import com.ralvirix.generica.home.TutorialViewModel;

/**
 * Binds the activity_home layout: the toolbar, the tab row, the pager and the included tutorial
 * overlay, which gets the tutorialViewModel variable.
 */
public class ActivityHomeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // include_tutorial is bound as slot 1, inside the root at slot 0.
        sIncludes.setIncludes(0,
                new String[]{"include_tutorial"}, new int[]{1},
                new int[]{R.layout.include_tutorial});
        // Views with ids but no expressions get slots 2 to 4 only so the public fields can be read
        // from the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @Nullable
    public final IncludeTutorialBinding tutorial;
    @NonNull
    public final ViewPager viewPager;
    // variables
    @Nullable
    private TutorialViewModel mTutorialViewModel;
    /**
     * Bit 0x1 marks a new model and 0x2 a full refresh; invalidateAll in the constructor sets the
     * refresh bit before the first pass.
     */
    private long mDirtyFlags = -1;

    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the root and fills the five slots by layout tag, include and id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared, so bind's tag check fails if this view is bound a
        // second time.
        this.mboundView0.setTag(null);
        this.tabLayout = (TabLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.tutorial = (IncludeTutorialBinding) bindings[1];
        // Makes the tutorial binding a child of this one.
        setContainedBinding(this.tutorial);
        this.viewPager = (ViewPager) bindings[4];
        setRootTag(root);
        // The first pass pushes the initial model, null until set, to the tutorial.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The include has its own dirty flags, so it is invalidated separately.
        tutorial.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tutorial.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the id this binding also reports through notifyPropertyChanged; any other id
        // returns false, telling the caller the variable is not in this layout.
        if (12 == variableId) {
            setTutorialViewModel((TutorialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTutorialViewModel(@Nullable TutorialViewModel TutorialViewModel) {
        this.mTutorialViewModel = TutorialViewModel;
        synchronized(this) {
            // Or-ing keeps a pending full-refresh bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        // The rebind is scheduled, not run here; the model reaches the tutorial in
        // executeBindings.
        super.requestRebind();
    }
    @Nullable
    public TutorialViewModel getTutorialViewModel() {
        return mTutorialViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.tutorial.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setter running meanwhile sets its
            // bit again for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TutorialViewModel tutorialViewModel = mTutorialViewModel;

        // The 0x3 mask passes the model down on either a new model or a full refresh, null
        // included.
        if ((dirtyFlags & 0x3L) != 0) {

            this.tutorial.setTutorialViewModel(tutorialViewModel);
        }
        // Runs the include's pending bindings in the same pass, after it has received the model.
        executeBindingsOn(tutorial);
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHomeBinding>inflate(inflater, com.ralvirix.generica.R.layout.activity_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds through the same tag check as bind.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.activity_home, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): tutorialViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
