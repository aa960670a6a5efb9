/*
 * Binds a card layout's like controls to a LikesViewModel. The constructor maps the layout's views
 * into fields. setLikesViewModel and changes to the model's four observable fields set bits in
 * mDirtyFlags, and executeBindings later turns those bits into visibility, text and click
 * listeners. Low bits record what changed: 0x1 isLike, 0x2 cantLikes, 0x4 allowLikes, 0x8
 * isDislike, 0x10 the model itself and 0x20 a full rebind. Higher bits are set only on a local
 * copy inside executeBindings, to record which branch each condition took. Every access to
 * mDirtyFlags happens under the object's lock.
 */
package com.ralvirix.interactivo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvirix.interactivo.viewModel.LikesViewModel;
import com.ralvirix.messi.R;

public class FragmentInteractivoCardBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no bound expression, placed in slots 5 to 15 of the bindings
        // array; slots 0 to 4 are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_item, 5);
        sViewsWithIds.put(R.id.item_type, 6);
        sViewsWithIds.put(R.id.item_time, 7);
        sViewsWithIds.put(R.id.card_scroll, 8);
        sViewsWithIds.put(R.id.lbl_premium, 9);
        sViewsWithIds.put(R.id.content_frame_interactivo, 10);
        sViewsWithIds.put(R.id.container_buttons_card, 11);
        sViewsWithIds.put(R.id.tvComment, 12);
        sViewsWithIds.put(R.id.tvCommentCount, 13);
        sViewsWithIds.put(R.id.fabShare, 14);
        sViewsWithIds.put(R.id.btn_denuncia, 15);
    }
    @NonNull
    public final ImageView btnDenuncia;
    @NonNull
    public final ScrollView cardScroll;
    @NonNull
    public final LinearLayout containerButtonsCard;
    @NonNull
    public final FrameLayout contentFrameInteractivo;
    @NonNull
    public final ImageView fabShare;
    @NonNull
    public final LinearLayout infoItem;
    @NonNull
    public final RelativeLayout infoUser;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final TextView itemType;
    @NonNull
    public final LinearLayout lblPremium;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvCommentCount;
    @Nullable
    private LikesViewModel mLikesViewModel;
    private OnClickListenerImpl mLikesViewModelUndoLikeAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mLikesViewModelDoLikeAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentInteractivoCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, matching slots 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnDenuncia = (ImageView) bindings[15];
        this.cardScroll = (ScrollView) bindings[8];
        this.containerButtonsCard = (LinearLayout) bindings[11];
        this.contentFrameInteractivo = (FrameLayout) bindings[10];
        this.fabShare = (ImageView) bindings[14];
        this.infoItem = (LinearLayout) bindings[5];
        this.infoUser = (RelativeLayout) bindings[1];
        // Tagged views have their tags cleared once captured, and setRootTag then ties the root
        // view to this binding.
        this.infoUser.setTag(null);
        this.itemTime = (TextView) bindings[7];
        this.itemType = (TextView) bindings[6];
        this.lblPremium = (LinearLayout) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvComment = (TextView) bindings[12];
        this.tvCommentCount = (TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits rather than adding to them, which is enough because
                // every mask over the low bits in executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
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
        // 8 is the id of the likesViewModel variable
        if (8 == variableId) {
            // A value of another type passed with id 8 fails the cast; any other id leaves the
            // binding untouched and reports false.
            setLikesViewModel((LikesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLikesViewModel(@Nullable LikesViewModel LikesViewModel) {
        this.mLikesViewModel = LikesViewModel;
        synchronized(this) {
            // Bit 0x10 makes the next bind reread every field of the new model and reattach the
            // listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public LikesViewModel getLikesViewModel() {
        return mLikesViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isLike, 1 cantLikes, 2
        // allowLikes, 3 isDislike. Each handler reacts only to fieldId 0, the whole-value change
        // an ObservableField reports, and returns true so a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeLikesViewModelIsLike((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeLikesViewModelCantLikes((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeLikesViewModelAllowLikes((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeLikesViewModelIsDislike((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLikesViewModelIsLike(ObservableField<Boolean> LikesViewModelIsLike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLikesViewModelCantLikes(ObservableField<String> LikesViewModelCantLikes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLikesViewModelAllowLikes(ObservableField<Boolean> LikesViewModelAllowLikes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLikesViewModelIsDislike(ObservableField<Boolean> LikesViewModelIsDislike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean likesViewModelAllowLikesBoolean = false;
        boolean likesViewModelIsDislikeBoolean = false;
        boolean javaLangBooleanfalse = false;
        boolean showLikeButton = false;
        int likesViewModelAllowLikesViewVISIBLEViewGONEInt8 = 0;
        int likesViewModelIsLikeViewVISIBLEViewGONE = 0;
        int likesViewModelIsDislikeViewGONE = 0;
        ObservableField<Boolean> likesViewModelIsLike = null;
        Boolean likesViewModelIsLikeJavaLangBooleanfalse = null;
        ObservableField<Boolean> likesViewModelAllowLikes = null;
        ObservableField<Boolean> likesViewModelIsDislike = null;
        ObservableField<String> likesViewModelCantLikes = null;
        String likesViewModelCantLikesAndroidStringEmptyLik = null;
        OnClickListenerImpl1 likesViewModelDoLikeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl likesViewModelUndoLikeAndroidViewViewOnClickListener = null;
        LikesViewModel likesViewModel = mLikesViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {


            // cantLikes is reread on its own change, a model change or a full bind.
            // updateRegistration points slot 1 at the current field, or drops it when the model is
            // null.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (likesViewModel != null) {
                        // read likesViewModel.cantLikes
                        likesViewModelCantLikes = likesViewModel.cantLikes;
                    }
                    updateRegistration(1, likesViewModelCantLikes);


                    if (likesViewModelCantLikes != null) {
                        // read likesViewModel.cantLikes.get()
                        likesViewModelCantLikesAndroidStringEmptyLik = likesViewModelCantLikes.get();
                    }
            }
            // allowLikes gates every other visibility, so it is read on any change except one to
            // cantLikes alone. A null model or null value unboxes to false.
            if ((dirtyFlags & 0x3dL) != 0) {

                    if (likesViewModel != null) {
                        // read likesViewModel.allowLikes
                        likesViewModelAllowLikes = likesViewModel.allowLikes;
                    }
                    updateRegistration(2, likesViewModelAllowLikes);


                    // read likesViewModel.allowLikes.get()
                    likesViewModelAllowLikesBoolean = ViewDataBinding.safeUnbox(likesViewModelAllowLikes != null ? likesViewModelAllowLikes.get() : null);
                // Branch bits: 0x80/0x40 record the count's visibility, 0x2000/0x1000 whether
                // isLike must be read, and 0x20000/0x10000 whether isDislike must be read. Only
                // 0x2000 and 0x20000 are tested later, so while likes are disallowed neither
                // isLike nor isDislike is read or observed.
                if((dirtyFlags & 0x34L) != 0) {
                    if(likesViewModelAllowLikesBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x35L) != 0) {
                    if(likesViewModelAllowLikesBoolean) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3dL) != 0) {
                    if(likesViewModelAllowLikesBoolean) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x34L) != 0) {
                    // read likesViewModel.allowLikes.get() ? View.VISIBLE : View.GONE
                    likesViewModelAllowLikesViewVISIBLEViewGONEInt8 = ((likesViewModelAllowLikesBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // With a null model this block is skipped, the listener locals stay null, and the
            // calls further down clear both buttons' listeners. Otherwise each listener object is
            // created once and then reused, with setValue pointing it at the current model.
            if ((dirtyFlags & 0x30L) != 0 && likesViewModel != null) {



                    if (mLikesViewModelUndoLikeAndroidViewViewOnClickListener == null) {
                        // READ likesViewModel::undoLike
                        likesViewModelUndoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mLikesViewModelUndoLikeAndroidViewViewOnClickListener = likesViewModelUndoLikeAndroidViewViewOnClickListener;
                    }

                    likesViewModelUndoLikeAndroidViewViewOnClickListener = mLikesViewModelUndoLikeAndroidViewViewOnClickListener.setValue(likesViewModel);

                    if (mLikesViewModelDoLikeAndroidViewViewOnClickListener == null) {
                        // READ likesViewModel::doLike
                        likesViewModelDoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        mLikesViewModelDoLikeAndroidViewViewOnClickListener = likesViewModelDoLikeAndroidViewViewOnClickListener;
                    }

                    likesViewModelDoLikeAndroidViewViewOnClickListener = mLikesViewModelDoLikeAndroidViewViewOnClickListener.setValue(likesViewModel);
            }
        }
        if ((dirtyFlags & 0x22000L) != 0) {


            if ((dirtyFlags & 0x2000L) != 0) {

                    if (likesViewModel != null) {
                        // read likesViewModel.isLike
                        likesViewModelIsLike = likesViewModel.isLike;
                    }
                    updateRegistration(0, likesViewModelIsLike);


                    if (likesViewModelIsLike != null) {
                        // read likesViewModel.isLike.get()
                        likesViewModelIsLikeJavaLangBooleanfalse = likesViewModelIsLike.get();
                    }
            }
            if ((dirtyFlags & 0x20000L) != 0) {

                    if (likesViewModel != null) {
                        // read likesViewModel.isDislike
                        likesViewModelIsDislike = likesViewModel.isDislike;
                    }
                    updateRegistration(3, likesViewModelIsDislike);


                    // read likesViewModel.isDislike.get()
                    likesViewModelIsDislikeBoolean = ViewDataBinding.safeUnbox(likesViewModelIsDislike != null ? likesViewModelIsDislike.get() : null);
                // 0x4000 (isDislike false) makes a later block read isLike to decide the like
                // button.
                if((dirtyFlags & 0x20000L) != 0) {
                    if(likesViewModelIsDislikeBoolean) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x35L) != 0) {

                // The undo button (mboundView3) shows only when allowLikes and isLike are both
                // true; a null isLike counts as false. With allowLikes false the value is
                // Boolean.FALSE, so the button is GONE whatever isLike holds.
                javaLangBooleanfalse = ViewDataBinding.safeUnbox(likesViewModelAllowLikesBoolean ? likesViewModelIsLikeJavaLangBooleanfalse : Boolean.FALSE);
                if((dirtyFlags & 0x35L) != 0) {
                    if(javaLangBooleanfalse) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read likesViewModel.allowLikes.get() && likesViewModel.isLike.get() ? View.VISIBLE : View.GONE
                    likesViewModelIsLikeViewVISIBLEViewGONE = ((javaLangBooleanfalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // isLike is read again here because a change to isDislike alone (0x8) reaches this block
        // without the 0x2000 branch having read it.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (likesViewModel != null) {
                    // read likesViewModel.isLike
                    likesViewModelIsLike = likesViewModel.isLike;
                }
                updateRegistration(0, likesViewModelIsLike);


                if (likesViewModelIsLike != null) {
                    // read likesViewModel.isLike.get()
                    likesViewModelIsLikeJavaLangBooleanfalse = likesViewModelIsLike.get();
                }
                // read !likesViewModel.isLike.get()
                showLikeButton = !ViewDataBinding.safeUnbox(likesViewModelIsLikeJavaLangBooleanfalse);
        }
        // A true isDislike shows the like button whatever isLike holds. When isDislike was not
        // read in this pass, the result is false.
        if ((dirtyFlags & 0x20000L) != 0) {
                // a dislike always shows the like button
                if (likesViewModelIsDislikeBoolean) {
                    showLikeButton = true;
                }
        }
        else {
                showLikeButton = false;
        }
        // Cases for the like button (mboundView2): allowLikes true, isDislike false, isLike true
        // gives GONE while the undo button is VISIBLE. allowLikes true, isDislike false, isLike
        // false gives VISIBLE. allowLikes false always gives GONE.
        if ((dirtyFlags & 0x3dL) != 0) {

                if (!likesViewModelAllowLikesBoolean) {
                    showLikeButton = false;
                }
                if(showLikeButton) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                likesViewModelIsDislikeViewGONE = ((showLikeButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3dL) != 0) {

            // Each view is written only when a bit its value depends on is dirty, so unrelated
            // changes leave its state alone.
            this.mboundView2.setVisibility(likesViewModelIsDislikeViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The like button calls doLike and the undo button calls undoLike on the model held at
            // bind time.
            this.mboundView2.setOnClickListener(likesViewModelDoLikeAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(likesViewModelUndoLikeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x35L) != 0) {

            this.mboundView3.setVisibility(likesViewModelIsLikeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, likesViewModelCantLikesAndroidStringEmptyLik);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The count (mboundView4) is VISIBLE only while allowLikes is true.
            this.mboundView4.setVisibility(likesViewModelAllowLikesViewVISIBLEViewGONEInt8);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private LikesViewModel value;
        /**
         * Returns null for a null model, otherwise this same reused instance.
         */
        public OnClickListenerImpl setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click and its view to undoLike on the last model given to setValue.
            this.value.undoLike(view);        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private LikesViewModel value;
        public OnClickListenerImpl1 setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click and its view to doLike on the last model given to setValue.
            this.value.doLike(view);        }
    }


    @NonNull
    public static FragmentInteractivoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInteractivoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it; attachToRoot decides
        // whether the view is added to root.
        return (FragmentInteractivoCardBinding)DataBindingUtil.<FragmentInteractivoCardBinding>inflate(inflater, com.ralvirix.interactivo.R.layout.fragment_interactivo_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInteractivoCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInteractivoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds the resulting root through the same tag check as
        // bind.
        return bind(inflater.inflate(com.ralvirix.interactivo.R.layout.fragment_interactivo_card, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentInteractivoCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInteractivoCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's binding tag is accepted, so any other view fails at
        // once with its actual tag in the message.
        if (!"layout/fragment_interactivo_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInteractivoCardBinding(bindingComponent, view);
    }
}
