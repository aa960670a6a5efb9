/*
 * Keeps a card layout's like, undo-like, dislike and undo-dislike image buttons and its two count
 * labels in step with a LikesViewModel and its observable fields. Setting the model, or a change
 * to any observed field, raises a bit in mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits, re-subscribes to the fields it reads, and works out each button's
 * visibility from allowLikes, isLike and isDislike. It then writes only the views whose inputs
 * changed. Clicks go through four small listener classes that forward to the model, and the static
 * inflate and bind methods build an instance from the layout.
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

public class FragmentInteractivoCardDislikeBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8–17 of the bindings array. Slots 0–7 are found through their layout
     * tags instead, which is why only those views have their tags cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.info_item, 8);
        sViewsWithIds.put(R.id.item_type, 9);
        sViewsWithIds.put(R.id.item_time, 10);
        sViewsWithIds.put(R.id.card_scroll, 11);
        sViewsWithIds.put(R.id.lbl_premium, 12);
        sViewsWithIds.put(R.id.content_frame_interactivo, 13);
        sViewsWithIds.put(R.id.tvComment, 14);
        sViewsWithIds.put(R.id.tvCommentCount, 15);
        sViewsWithIds.put(R.id.fabShare, 16);
        sViewsWithIds.put(R.id.btn_denuncia, 17);
    }

    // views
    @NonNull
    public final ImageView btnDenuncia;
    @NonNull
    public final ScrollView cardScroll;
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
    /**
     * The tagged views the expressions write to. Going by the listeners and text set in
     * executeBindings, 2 is like, 3 undo-like, 4 the like count, 5 dislike, 6 undo-dislike and 7
     * the dislike count.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvCommentCount;
    // variables
    @Nullable
    private LikesViewModel mLikesViewModel;
    // listeners
    private OnClickListenerImpl mLikesViewModelDoDislikeAndroidViewViewOnClickListener;
    /**
     * These wrapper instances are created on first need and then reused, with setValue re-pointing
     * them whenever the model is replaced.
     */
    private OnClickListenerImpl3 mLikesViewModelDoLikeAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mLikesViewModelUndoDislikeAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mLikesViewModelUndoLikeAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x40
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentInteractivoCardDislikeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of observable slots, matching localFieldId 0–4 in onFieldChange.
        super(bindingComponent, root, 5);
        // 18 is the size of the bindings array, covering slots 0–17 across both the tagged views
        // and the id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnDenuncia = (ImageView) bindings[17];
        this.cardScroll = (ScrollView) bindings[11];
        this.contentFrameInteractivo = (FrameLayout) bindings[13];
        this.fabShare = (ImageView) bindings[16];
        this.infoItem = (LinearLayout) bindings[8];
        this.infoUser = (RelativeLayout) bindings[1];
        // Once a tagged view has been located its tag is cleared, leaving the tag free for other
        // uses.
        this.infoUser.setTag(null);
        this.itemTime = (TextView) bindings[10];
        this.itemType = (TextView) bindings[9];
        this.lblPremium = (LinearLayout) bindings[12];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvComment = (TextView) bindings[14];
        this.tvCommentCount = (TextView) bindings[15];
        // Links this binding to the root view so the library can find it again from that view.
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x40 intersects every mask executeBindings tests, so the
            // next pass refreshes every view, listener and field registration.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only the source bits live in this field; the derived bits above 0x40 exist only
            // inside executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8: likesViewModel
        if (8 == variableId) {
            setLikesViewModel((LikesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLikesViewModel(@Nullable LikesViewModel LikesViewModel) {
        this.mLikesViewModel = LikesViewModel;
        synchronized (this) {
            // 0x20 is in every mask that reads the model, so all listeners, texts and visibilities
            // are recomputed against the new instance.
            mDirtyFlags |= 0x20L;
        }
        // Tells observers of this binding itself that property 8 changed, then schedules the
        // rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public LikesViewModel getLikesViewModel() {
        return mLikesViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. Returning true
        // tells the base class to schedule a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLikesViewModelIsLike((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeLikesViewModelCantLikes((android.databinding.ObservableField<String>) object, fieldId);
            case 2:
                return onChangeLikesViewModelAllowLikes((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeLikesViewModelCantDislikes((android.databinding.ObservableField<String>) object, fieldId);
            case 4:
                return onChangeLikesViewModelIsDislike((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLikesViewModelIsLike(android.databinding.ObservableField<Boolean> LikesViewModelIsLike, int fieldId) {
        // fieldId 0 is how an ObservableField reports that its whole value was set, and any other
        // id is ignored. The same rule applies in the four handlers below.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLikesViewModelCantLikes(android.databinding.ObservableField<String> LikesViewModelCantLikes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLikesViewModelAllowLikes(android.databinding.ObservableField<Boolean> LikesViewModelAllowLikes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLikesViewModelCantDislikes(android.databinding.ObservableField<String> LikesViewModelCantDislikes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLikesViewModelIsDislike(android.databinding.ObservableField<Boolean> LikesViewModelIsDislike, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that arrives during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LikesViewModel likesViewModel = mLikesViewModel;
        ObservableField<String> LikesViewModelCantLikes = null;
        String LikesViewModelCantLikesGet = null;
        ObservableField<Boolean> LikesViewModelAllowLikes = null;
        boolean LikesViewModelAllowLikesGet = false;
        int LikesViewModelAllowLikesViewVISIBLEViewGONE = 0;
        ObservableField<String> LikesViewModelCantDislikes = null;
        String LikesViewModelCantDislikesGet = null;
        ObservableField<Boolean> LikesViewModelIsLike = null;
        Boolean LikesViewModelIsLikeGet = null;
        ObservableField<Boolean> LikesViewModelIsDislike = null;
        Boolean LikesViewModelIsDislikeGet = null;
        boolean LikesViewModelIsDislikeUnboxed = false;
        boolean LikesViewModelIsDislikeIsInverse = false;
        boolean LikesViewModelIsLikeUnboxed = false;
        boolean LikesViewModelIsLikeIsInverse = false;
        int mboundView2Visibility = 0;
        int mboundView3Visibility = 0;
        int mboundView5Visibility = 0;
        int mboundView6Visibility = 0;
        OnClickListenerImpl LikesViewModelDoDislikeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 LikesViewModelUndoDislikeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 LikesViewModelUndoLikeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 LikesViewModelDoLikeAndroidViewViewOnClickListener = null;

        // Bits 0x1–0x40 are the source bits. From here on the local dirtyFlags also gains higher
        // bits that record which branch of each conditional was taken, so later steps read only
        // the fields they actually need.
        if ((dirtyFlags & 0x7fL) != 0) {

            // The listeners are rebuilt only when the model was replaced or everything was
            // invalidated. With a null model they stay null, and the apply step then removes click
            // handling from all four buttons.
            if (((dirtyFlags & 0x60L) != 0) && (likesViewModel != null)) {
                // read LikesViewModel::doDislike
                if (mLikesViewModelDoDislikeAndroidViewViewOnClickListener == null) {
                    mLikesViewModelDoDislikeAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                LikesViewModelDoDislikeAndroidViewViewOnClickListener = mLikesViewModelDoDislikeAndroidViewViewOnClickListener.setValue(likesViewModel);
                // read LikesViewModel::undoDislike
                if (mLikesViewModelUndoDislikeAndroidViewViewOnClickListener == null) {
                    mLikesViewModelUndoDislikeAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                LikesViewModelUndoDislikeAndroidViewViewOnClickListener = mLikesViewModelUndoDislikeAndroidViewViewOnClickListener.setValue(likesViewModel);
                // read LikesViewModel::undoLike
                if (mLikesViewModelUndoLikeAndroidViewViewOnClickListener == null) {
                    mLikesViewModelUndoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                LikesViewModelUndoLikeAndroidViewViewOnClickListener = mLikesViewModelUndoLikeAndroidViewViewOnClickListener.setValue(likesViewModel);
                // read LikesViewModel::doLike
                if (mLikesViewModelDoLikeAndroidViewViewOnClickListener == null) {
                    mLikesViewModelDoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                }
                LikesViewModelDoLikeAndroidViewViewOnClickListener = mLikesViewModelDoLikeAndroidViewViewOnClickListener.setValue(likesViewModel);
            }
            if (((dirtyFlags & 0x62L) != 0)) {

                if (likesViewModel != null) {
                    // read LikesViewModel.cantLikes
                    LikesViewModelCantLikes = likesViewModel.cantLikes;
                }
                // Points slot 1 at the current cantLikes field, or drops the subscription when it
                // is null, so a later set() on that field reaches case 1 of onFieldChange.
                updateRegistration(1, LikesViewModelCantLikes);
                if (LikesViewModelCantLikes != null) {
                    // read LikesViewModel.cantLikes.get()
                    LikesViewModelCantLikesGet = LikesViewModelCantLikes.get();
                }
            }
            // 0x75 covers isLike, allowLikes, isDislike, the model and invalidate. allowLikes
            // gates every button's visibility, so it is reread whenever any input to those
            // visibilities changed.
            if (((dirtyFlags & 0x75L)) != 0) {

                if (likesViewModel != null) {
                    // read LikesViewModel.allowLikes
                    LikesViewModelAllowLikes = likesViewModel.allowLikes;
                }
                updateRegistration(2, LikesViewModelAllowLikes);

                // read LikesViewModel.allowLikes.get()
                LikesViewModelAllowLikesGet = ViewDataBinding.safeUnbox(LikesViewModelAllowLikes != null ? LikesViewModelAllowLikes.get() : null);
                // True sets 0x100, which computes showDislike, and 0x10000000, which computes
                // showLike. False sets 0x80 and 0x8000000, which nothing later reads, so with
                // likes disallowed isLike and isDislike are not read on those paths.
                if ((dirtyFlags & 0x75L) != 0) {
                    if (LikesViewModelAllowLikesGet) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // Picks the branch for the count labels' visibility. 0x400 marks the true side and
                // 0x200 the false side.
                if (((dirtyFlags & 0x64L) != 0)) {
                    if (LikesViewModelAllowLikesGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // 0x40000 marks that the undo-dislike visibility must read isDislike, which
                // happens only when likes are allowed.
                if (((dirtyFlags & 0x74L) != 0)) {
                    if (LikesViewModelAllowLikesGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // 0x1000000 marks that the undo-like visibility must read isLike; it is tested at
                // 368.
                if (((dirtyFlags & 0x65L) != 0)) {
                    if (LikesViewModelAllowLikesGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if (((dirtyFlags & 0x64L) != 0)) {

                        // read LikesViewModel.allowLikes.get() ? View.VISIBLE : View.GONE
                        LikesViewModelAllowLikesViewVISIBLEViewGONE = ((LikesViewModelAllowLikesGet) ? (0) : (8));
                }
            }
            if (((dirtyFlags & 0x68L) != 0)) {

                if (likesViewModel != null) {
                    // read LikesViewModel.cantDislikes
                    LikesViewModelCantDislikes = likesViewModel.cantDislikes;
                }
                updateRegistration(3, LikesViewModelCantDislikes);
                if (LikesViewModelCantDislikes != null) {
                    // read LikesViewModel.cantDislikes.get()
                    LikesViewModelCantDislikesGet = LikesViewModelCantDislikes.get();
                }
            }
        }
        // Every bit in 0x11040100 is set only on the allowLikes-true side above, so isLike and
        // isDislike are read here only when likes are allowed.
        if ((dirtyFlags & 0x11040100L) != 0) {

            // Reads isLike here only for the undo-like path. The like/dislike pair may still need
            // it later, at 436.
            if (((dirtyFlags & 0x1000000L) != 0)) {

                if (likesViewModel != null) {
                    // read LikesViewModel.isLike
                    LikesViewModelIsLike = likesViewModel.isLike;
                }
                updateRegistration(0, LikesViewModelIsLike);
                if (LikesViewModelIsLike != null) {
                    // read LikesViewModel.isLike.get()
                    LikesViewModelIsLikeGet = LikesViewModelIsLike.get();
                }
            }
            // isDislike is needed by the undo-dislike path (0x40000) and by both the showDislike
            // (0x100) and showLike (0x10000000) computations.
            if (((dirtyFlags & 0x10040100L)) != 0) {

                if (likesViewModel != null) {
                    // read LikesViewModel.isDislike
                    LikesViewModelIsDislike = likesViewModel.isDislike;
                }
                updateRegistration(4, LikesViewModelIsDislike);
                if (LikesViewModelIsDislike != null) {
                    // read LikesViewModel.isDislike.get()
                    LikesViewModelIsDislikeGet = LikesViewModelIsDislike.get();
                }
                if ((dirtyFlags & 0x10000100L) != 0) {
                    LikesViewModelIsDislikeUnboxed = ViewDataBinding.safeUnbox(LikesViewModelIsDislikeGet);
                    // When the item is disliked, showLike is true without consulting isLike
                    // (0x4000000). Otherwise 0x2000000 asks for isLike to be read and inverted.
                    if ((dirtyFlags & 0x10000000L) != 0) {
                        if(LikesViewModelIsDislikeUnboxed) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                    if ((dirtyFlags & 0x100L) != 0) {
                        // read !LikesViewModel.isDislike.get()
                        LikesViewModelIsDislikeIsInverse = !LikesViewModelIsDislikeUnboxed;
                        // When the item is not disliked, showDislike is true without consulting
                        // isLike (0x400000). Otherwise 0x200000 asks for isLike.
                        if(LikesViewModelIsDislikeIsInverse) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                }
            }
        }
        if (((dirtyFlags & 0x74L)) != 0) {
            // read LikesViewModel.allowLikes.get() ? LikesViewModel.isDislike.get() : false
            boolean showUndoDislike = ViewDataBinding.safeUnbox(LikesViewModelAllowLikesGet ? LikesViewModelIsDislikeGet : Boolean.FALSE);
            if(showUndoDislike) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            mboundView6Visibility = showUndoDislike ? (0) : (8);
        }
        if (((dirtyFlags & 0x65L)) != 0) {
            // read LikesViewModel.allowLikes.get() ? LikesViewModel.isLike.get() : false
            boolean showUndoLike = ViewDataBinding.safeUnbox(LikesViewModelAllowLikesGet ? LikesViewModelIsLikeGet : Boolean.FALSE);
            if(showUndoLike) {
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x80000L;
            }
            mboundView3Visibility = showUndoLike ? (0) : (8);
        }
        // 0x2200000 means a like/dislike ternary needs isLike. It is read again because the read
        // at 368 runs only on the undo-like path. For example, if only isDislike changed (0x10),
        // mask 0x65 misses and this is the first read.
        if (((dirtyFlags & 0x2200000L)) != 0) {
            if (likesViewModel != null) {
                // read LikesViewModel.isLike
                LikesViewModelIsLike = likesViewModel.isLike;
            }
            updateRegistration(0, LikesViewModelIsLike);
            // read LikesViewModel.isLike.get()
            LikesViewModelIsLikeUnboxed = ViewDataBinding.safeUnbox(LikesViewModelIsLike != null ? LikesViewModelIsLike.get() : LikesViewModelIsLikeGet);
            if (((dirtyFlags & 0x2000000L)) != 0) {
                LikesViewModelIsLikeIsInverse = !LikesViewModelIsLikeUnboxed;
            }
        }
        // read !LikesViewModel.isDislike.get() ? true : LikesViewModel.isLike.get()
        boolean showDislike = false;
        if (((dirtyFlags & 0x100L)) != 0) {
            // Evaluates to false only when the item is disliked and not liked; every other
            // combination shows the dislike button.
            showDislike = LikesViewModelIsDislikeIsInverse ? true : LikesViewModelIsLikeUnboxed;
        }
        // read LikesViewModel.isDislike.get() ? true : !LikesViewModel.isLike.get()
        boolean showLike = false;
        if (((dirtyFlags & 0x10000000L)) != 0) {
            // Evaluates to false only when the item is liked and not disliked; every other
            // combination shows the like button.
            showLike = LikesViewModelIsDislikeUnboxed ? true : LikesViewModelIsLikeIsInverse;
        }
        if (((dirtyFlags & 0x75L)) != 0) {
            // Disallowed likes hide both buttons, overriding the defaults above. Worked example
            // with allowLikes true, isLike true and isDislike false: showDislike is true and
            // showLike is false, so like is GONE and dislike VISIBLE, while undo-like shows and
            // undo-dislike hides.
            if (!LikesViewModelAllowLikesGet) {
                showDislike = false;
                showLike = false;
            }
            if(showDislike) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
            if(showLike) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
            mboundView5Visibility = showDislike ? (0) : (8);
            mboundView2Visibility = showLike ? (0) : (8);
        }
        // batch finished
        if ((dirtyFlags & 0x75L) != 0) {
            // From here the step only applies results, writing each view just when the bits its
            // value came from were dirty.
            this.mboundView2.setVisibility(mboundView2Visibility);
            this.mboundView5.setVisibility(mboundView5Visibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // These listeners are null when there is no model, which clears click handling on all
            // four buttons.
            this.mboundView2.setOnClickListener(LikesViewModelDoLikeAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(LikesViewModelUndoLikeAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(LikesViewModelDoDislikeAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(LikesViewModelUndoDislikeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x65L) != 0) {
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Empty or null cantLikes is passed straight to the text adapter.
            TextViewBindingAdapter.setText(this.mboundView4, LikesViewModelCantLikesGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Both counts are hidden or shown together, following allowLikes alone.
            this.mboundView4.setVisibility(LikesViewModelAllowLikesViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(LikesViewModelAllowLikesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x74L) != 0) {
            this.mboundView6.setVisibility(mboundView6Visibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The dislike count text comes from cantDislikes and is refreshed only when that field
            // or the model changed.
            TextViewBindingAdapter.setText(this.mboundView7, LikesViewModelCantDislikesGet);
        }
    }
    @NonNull
    public static FragmentInteractivoCardDislikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInteractivoCardDislikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a parent lets the layout take its layout params from root, attaching to
        // it only when attachToRoot is true.
        return (FragmentInteractivoCardDislikeBinding)DataBindingUtil.<FragmentInteractivoCardDislikeBinding>inflate(inflater, com.ralvirix.interactivo.R.layout.fragment_interactivo_card_dislike, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInteractivoCardDislikeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInteractivoCardDislikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so any layout params the parent would supply are absent, then
        // binds the resulting root.
        return bind(inflater.inflate(com.ralvirix.interactivo.R.layout.fragment_interactivo_card_dislike, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentInteractivoCardDislikeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInteractivoCardDislikeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag, so any other view throws here before a binding
        // is built for it.
        if (!"layout/fragment_interactivo_card_dislike_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInteractivoCardDislikeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): likesViewModel.isLike
        flag 1 (0x2L): likesViewModel.cantLikes
        flag 2 (0x4L): likesViewModel.allowLikes
        flag 3 (0x8L): likesViewModel.cantDislikes
        flag 4 (0x10L): likesViewModel.isDislike
        flag 5 (0x20L): likesViewModel
        flag 6 (0x40L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model this listener forwards clicks to.
         */
        private LikesViewModel value;
        public OnClickListenerImpl setValue(LikesViewModel value) {
            this.value = value;
            // Returns null for a null model, so the view is given no listener rather than one with
            // nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Called only after executeBindings has set a non-null model, and passes the clicked
            // view on to doDislike.
            this.value.doDislike(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private LikesViewModel value;
        /**
         * Same contract as OnClickListenerImpl: store the model, and return null when there is
         * none.
         */
        public OnClickListenerImpl1 setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the undo-dislike click, which the binding wires to the undo-dislike button.
            this.value.undoDislike(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private LikesViewModel value;
        /**
         * Same contract as OnClickListenerImpl: store the model, and return null when there is
         * none.
         */
        public OnClickListenerImpl2 setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the undo-like click, which the binding wires to the undo-like button.
            this.value.undoLike(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private LikesViewModel value;
        /**
         * Same contract as OnClickListenerImpl: store the model, and return null when there is
         * none.
         */
        public OnClickListenerImpl3 setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the like click, which the binding wires to the like button.
            this.value.doLike(arg0); 
        }
    }
}
