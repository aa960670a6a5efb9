/*
 * Connects the upload-media layout's views to final fields and wires an UploadViewModel's cancel,
 * upload and text-watcher handlers onto them. The constructor maps the inflated hierarchy into
 * eight slots, clears the tags on the slot-tagged views, then calls invalidateAll so the first
 * rebind pushes the current view model. setViewModel raises bit 0x1 of mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears the flags under the object's lock and, when either
 * known bit is set, attaches the listeners. The static inflate and bind methods are the entry
 * points, and each inflate path ends in a bind whose root-tag check must pass.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.uploadMedia.viewModel.UploadViewModel;

public class ActivityUploadMediaBinding extends ViewDataBinding {
    /**
     * Maps ids of views that carry no binding tag to their slot in the bindings array; the static
     * block fills slots 5, 6 and 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView avatarImageView;
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final TextView btnUpload;
    @NonNull
    public final EditText etTexto;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LinearLayout uploadMediaContainer;
    /**
     * Bit 0x1 means the view model changed, bit 0x2 means a full invalidation; it is read and
     * written only inside synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private UploadViewModel mViewModel;
    /**
     * Listener instances are created once, on the first rebind with a non-null view model, and
     * then reused by every later rebind.
     */
    private OnClickListenerImpl mViewModelOnBtnCancelClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnBtnUploadClickAndroidViewViewOnClickListener;

    public ActivityUploadMediaBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Sets all 64 bits, but invalidateAll below overwrites this with 0x2 before any rebind can
        // run.
        this.mDirtyFlags = -1;
        // Eight slots: 0 to 4 are found by their tags (root container, back icon, text field,
        // cancel, upload) and 5 to 7 by the ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarImageView = (ImageView)bindings[7];
        this.btnCancel = (TextView)bindings[3];
        // The tag only served to locate the view's slot, so it is cleared once the field holds the
        // reference.
        this.btnCancel.setTag(null);
        this.btnUpload = (TextView)bindings[4];
        this.btnUpload.setTag(null);
        this.etTexto = (EditText)bindings[2];
        this.etTexto.setTag(null);
        this.ivBack = (ImageView)bindings[1];
        this.ivBack.setTag(null);
        this.toolbar = (Toolbar)bindings[5];
        this.tvTitle = (TextView)bindings[6];
        this.uploadMediaContainer = (LinearLayout)bindings[0];
        this.uploadMediaContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is replaced; that is harmless
                // because executeBindings tests 0x3, which covers both bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, whether from setViewModel or invalidateAll, counts as a pending
            // rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 15 is accepted; any other id leaves the binding unchanged and returns
        // false, so callers can tell the layout has no such variable.
        if (15 == variableId) {
            setViewModel((UploadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UploadViewModel ViewModel) {
        // The field is written before the flag, so the rebind this triggers sees the new view
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public UploadViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding tracks no observable fields (the constructor passes 0 to super), so no
        // change callback ever marks it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing inside the lock means a setViewModel arriving during this
            // pass sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UploadViewModel viewModel = mViewModel;
        android.text.TextWatcher viewModelMediaDescEditTextWatcher = null;
        com.ralvirix.generica.databinding.ActivityUploadMediaBinding.OnClickListenerImpl1 viewModelOnBtnUploadClickAndroidViewViewOnClickListener = null;
        com.ralvirix.generica.databinding.ActivityUploadMediaBinding.OnClickListenerImpl viewModelOnBtnCancelClickAndroidViewViewOnClickListener = null;

        // Mask 0x3 matches either flag; for example, after setViewModel the flags are 0x1, and 0x1
        // & 0x3 = 1, so the handlers are read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model all three locals stay null, so the second block clears
                // the click listeners on the cancel button, the upload button and the back icon.
                if (viewModel != null) {
                    // read viewModel.mediaDescEditTextWatcher
                    viewModelMediaDescEditTextWatcher = viewModel.getMediaDescEditTextWatcher();
                }


                if (viewModel != null) {
                    // read viewModel::onBtnCancelClick
                    viewModelOnBtnCancelClickAndroidViewViewOnClickListener = (mViewModelOnBtnCancelClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBtnCancelClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnBtnCancelClickAndroidViewViewOnClickListener;
                    // setValue returns the same cached instance for a non-null view model, so the
                    // local and the field refer to one listener.
                    viewModelOnBtnCancelClickAndroidViewViewOnClickListener = viewModelOnBtnCancelClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::onBtnUploadClick
                    viewModelOnBtnUploadClickAndroidViewViewOnClickListener = (mViewModelOnBtnUploadClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBtnUploadClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnBtnUploadClickAndroidViewViewOnClickListener;
                    viewModelOnBtnUploadClickAndroidViewViewOnClickListener = viewModelOnBtnUploadClickAndroidViewViewOnClickListener.setValue(viewModel);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnCancel.setOnClickListener(viewModelOnBtnCancelClickAndroidViewViewOnClickListener);
            this.btnUpload.setOnClickListener(viewModelOnBtnUploadClickAndroidViewViewOnClickListener);
            this.etTexto.addTextChangedListener(viewModelMediaDescEditTextWatcher);
            // The back icon shares the cancel listener, so both call onBtnCancelClick.
            this.ivBack.setOnClickListener(viewModelOnBtnCancelClickAndroidViewViewOnClickListener);
        }
    }



    @NonNull
    public static ActivityUploadMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Each overload without a component argument passes DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUploadMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityUploadMediaBinding)DataBindingUtil.<ActivityUploadMediaBinding>inflate(inflater, R.layout.activity_upload_media, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUploadMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUploadMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, so the tag check
        // applies on this path as well.
        return bind(inflater.inflate(R.layout.activity_upload_media, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUploadMediaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUploadMediaBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag string for this layout; any other tag, null included, throws
        // a RuntimeException that shows the tag found.
        if (!"layout/activity_upload_media_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUploadMediaBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private UploadViewModel value;
        /**
         * Returns null for a null value, so the caller can pass the result straight to
         * setOnClickListener to remove the listener.
         */
        public OnClickListenerImpl setValue(UploadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onBtnCancelClick; this listener is attached only when
            // setValue was given a non-null view model.
            this.value.onBtnCancelClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private UploadViewModel value;
        public OnClickListenerImpl1 setValue(UploadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onBtnUploadClick under the same non-null condition as
            // the cancel listener.
            this.value.onBtnUploadClick(arg0);
        }
    }
    static {
        // Runs once per class load, before any constructor can call mapBindings with this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.avatar_image_view, 7);
    }
}
