package com.ralvirix.generica.databinding;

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

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.LikesViewModel;

public class ToogleLikePostCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private ToogleLikePostCardBinding.OnClickListenerImpl1 mLikeViewModelDoLikeAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout likeLayout;
    @NonNull
    private final TextView likeText;
    @NonNull
    private final LinearLayout undoLikeLayout;
    @NonNull
    private final TextView undoLikeText;
    @Nullable
    private LikesViewModel mLikeViewModel;
    private ToogleLikePostCardBinding.OnClickListenerImpl mLikeViewModelUndoLikeAndroidViewViewOnClickListener;

    public ToogleLikePostCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.likeLayout = (LinearLayout)bindings[1];
        this.likeLayout.setTag((Object)null);
        this.likeText = (TextView)bindings[2];
        this.likeText.setTag((Object)null);
        this.undoLikeLayout = (LinearLayout)bindings[3];
        this.undoLikeLayout.setTag((Object)null);
        this.undoLikeText = (TextView)bindings[4];
        this.undoLikeText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        case 7:
            this.setLikeViewModel((LikesViewModel)variable);
            break;
        default:
            variableSet = false;
        }

        return variableSet;
    }

    public void setLikeViewModel(@Nullable LikesViewModel LikeViewModel) {
        this.mLikeViewModel = LikeViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public LikesViewModel getLikeViewModel() {
        return this.mLikeViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        case 0:
            return this.onChangeLikeViewModelCantLikes((ObservableField)object, fieldId);
        case 1:
            return this.onChangeLikeViewModelShowLikedButton((ObservableInt)object, fieldId);
        case 2:
            return this.onChangeLikeViewModelShowLikeButton((ObservableInt)object, fieldId);
        default:
            return false;
        }
    }

    private boolean onChangeLikeViewModelCantLikes(ObservableField<String> LikeViewModelCantLikes, int fieldId) {
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onChangeLikeViewModelShowLikedButton(ObservableInt LikeViewModelShowLikedButton, int fieldId) {
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeLikeViewModelShowLikeButton(ObservableInt LikeViewModelShowLikeButton, int fieldId) {
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        int likeLayoutLikeViewModelShowLikeButton = '\u0000';
        String likeTextLikeViewModelCantLikesGet = null;
        int undoLikeLayoutLikeViewModelShowLikedButton = '\u0000';
        ToogleLikePostCardBinding.OnClickListenerImpl likeViewModelUndoLikeAndroidViewViewOnClickListener = null;
        ToogleLikePostCardBinding.OnClickListenerImpl1 likeViewModelDoLikeAndroidViewViewOnClickListener = null;
        ObservableInt likeViewModelShowLikedButton = null;
        ObservableInt likeViewModelShowLikeButton = null;
        ObservableField likeViewModelCantLikes = null;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        LikesViewModel likeViewModel = this.mLikeViewModel;
        if((dirtyFlags & 31L) != 0L) {
            if((dirtyFlags & 25L) != 0L) {
                if(likeViewModel != null) {
                    likeViewModelCantLikes = likeViewModel.cantLikes;
                }

                this.updateRegistration(0, likeViewModelCantLikes);
                if(likeViewModelCantLikes != null) {
                    likeTextLikeViewModelCantLikesGet = (String)likeViewModelCantLikes.get();
                }
            }

            if((dirtyFlags & 24L) != 0L && likeViewModel != null) {
                if(this.mLikeViewModelUndoLikeAndroidViewViewOnClickListener == null) {
                    likeViewModelUndoLikeAndroidViewViewOnClickListener = new ToogleLikePostCardBinding.OnClickListenerImpl();
                    this.mLikeViewModelUndoLikeAndroidViewViewOnClickListener = likeViewModelUndoLikeAndroidViewViewOnClickListener;
                } else {
                    likeViewModelUndoLikeAndroidViewViewOnClickListener = this.mLikeViewModelUndoLikeAndroidViewViewOnClickListener;
                }

                likeViewModelUndoLikeAndroidViewViewOnClickListener = likeViewModelUndoLikeAndroidViewViewOnClickListener.setValue(likeViewModel);
                if(this.mLikeViewModelDoLikeAndroidViewViewOnClickListener == null) {
                    likeViewModelDoLikeAndroidViewViewOnClickListener = new ToogleLikePostCardBinding.OnClickListenerImpl1();
                    this.mLikeViewModelDoLikeAndroidViewViewOnClickListener = likeViewModelDoLikeAndroidViewViewOnClickListener;
                } else {
                    likeViewModelDoLikeAndroidViewViewOnClickListener = this.mLikeViewModelDoLikeAndroidViewViewOnClickListener;
                }

                likeViewModelDoLikeAndroidViewViewOnClickListener = likeViewModelDoLikeAndroidViewViewOnClickListener.setValue(likeViewModel);
            }

            if((dirtyFlags & 26L) != 0L) {
                if(likeViewModel != null) {
                    likeViewModelShowLikedButton = likeViewModel.showLikedButton;
                }

                this.updateRegistration(1, likeViewModelShowLikedButton);
                if(likeViewModelShowLikedButton != null) {
                    undoLikeLayoutLikeViewModelShowLikedButton = likeViewModelShowLikedButton.get();
                }
            }

            if((dirtyFlags & 28L) != 0L) {
                if(likeViewModel != null) {
                    likeViewModelShowLikeButton = likeViewModel.showLikeButton;
                }

                this.updateRegistration(2, likeViewModelShowLikeButton);
                if(likeViewModelShowLikeButton != null) {
                    likeLayoutLikeViewModelShowLikeButton = likeViewModelShowLikeButton.get();
                }
            }
        }

        if((dirtyFlags & 28L) != 0L) {
            this.likeLayout.setVisibility(likeLayoutLikeViewModelShowLikeButton);
        }

        if((dirtyFlags & 24L) != 0L) {
            this.likeLayout.setOnClickListener(likeViewModelDoLikeAndroidViewViewOnClickListener);
            this.undoLikeLayout.setOnClickListener(likeViewModelUndoLikeAndroidViewViewOnClickListener);
        }

        if((dirtyFlags & 25L) != 0L) {
            TextViewBindingAdapter.setText(this.likeText, likeTextLikeViewModelCantLikesGet);
            TextViewBindingAdapter.setText(this.undoLikeText, likeTextLikeViewModelCantLikesGet);
        }

        if((dirtyFlags & 26L) != 0L) {
            this.undoLikeLayout.setVisibility(undoLikeLayoutLikeViewModelShowLikedButton);
        }

    }

    @NonNull
    public static ToogleLikePostCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePostCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ToogleLikePostCardBinding)DataBindingUtil.inflate(inflater, R.layout.toogle_like_post_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToogleLikePostCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePostCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.toogle_like_post_card, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ToogleLikePostCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePostCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/toogle_like_post_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ToogleLikePostCardBinding(bindingComponent, view);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private LikesViewModel value;

        public ToogleLikePostCardBinding.OnClickListenerImpl1 setValue(LikesViewModel value) {
            this.value = value;
            return value == null?null:this;
        }

        public void onClick(View view) {
            this.value.doLike(view);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private LikesViewModel value;

        public ToogleLikePostCardBinding.OnClickListenerImpl setValue(LikesViewModel value) {
            this.value = value;
            return value == null?null:this;
        }

        public void onClick(View view) {
            this.value.undoLike(view);
        }
    }
}
