/*
 * Binds an item view to a TweetActionViewModel: it shows the received text, a hashtag button and
 * an image whose container visibility the model controls, and it hands the same model to two
 * included layouts. A setter or an observable change sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under a lock and refreshes only the
 * views whose bits are set. Each observable of the model is registered under a local field id, so
 * onFieldChange can route its change notice to the handler that sets the matching bit. Instances
 * come from the static inflate and bind factories, which check the root view's layout tag.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.LandscapeImageView;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionViewModel;

public class ItemHistoryTweetActionBinding extends ViewDataBinding {
    /**
     * Tells mapBindings which included layouts sit inside which parent views; it is filled in the
     * static block at the end of the class.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Both listeners are created lazily in executeBindings and reused across rebinds; each one
     * only forwards clicks to whichever model setValue last stored.
     */
    private OnClickListenerImpl mImageClickListener;
    private OnClickListenerImpl1 mHashTagClickListener;
    /**
     * One bit per input: 1 hashtag, 2 image, 4 text, 8 showImage, 16 the model itself, 32 a full
     * invalidation. The initial -1 is replaced by 32 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout containerActionButtons;
    @NonNull
    public final RelativeLayout containerUserInformation;
    @NonNull
    public final FrameLayout lytContainer;
    /**
     * Bindings of the included layouts. mapBindings builds them and executeBindings passes them
     * the model, while invalidateAll, hasPendingBindings and setLifecycleOwner forward to both.
     */
    @Nullable
    private final IncludeInfoCreatorHistoryBinding includeInfoCreatorHistory;
    @NonNull
    private final RelativeLayout containerImage;
    @NonNull
    private final LandscapeImageView imageTweet;
    @Nullable
    private final IncludeButtonsActionTweetActionBinding includeButtonsActionTweetAction;
    @NonNull
    public final TextView shTextRecieved;
    @NonNull
    public final Button twitterButton;
    @Nullable
    private TweetActionViewModel mViewModel;

    public ItemHistoryTweetActionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the count of local observable slots, ids 0 to 4, that updateRegistration and
        // onFieldChange share.
        super(bindingComponent, root, 5);
        // Walks the view tree into an array of 9 slots. The indices read below, 0 to 6 for views
        // and 7 and 8 for the included bindings, must match the layout and the sIncludes table.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.containerActionButtons = (RelativeLayout) bindings[6];
        // Clearing each tag removes the marker mapBindings used to locate the view, so the view no
        // longer carries it.
        this.containerActionButtons.setTag(null);
        this.containerUserInformation = (RelativeLayout) bindings[1];
        this.containerUserInformation.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.includeInfoCreatorHistory = (IncludeInfoCreatorHistoryBinding) bindings[7];
        this.setContainedBinding(this.includeInfoCreatorHistory);
        this.containerImage = (RelativeLayout) bindings[3];
        this.containerImage.setTag(null);
        this.imageTweet = (LandscapeImageView) bindings[4];
        this.imageTweet.setTag(null);
        this.includeButtonsActionTweetAction = (IncludeButtonsActionTweetActionBinding) bindings[8];
        this.setContainedBinding(this.includeButtonsActionTweetAction);
        this.shTextRecieved = (TextView) bindings[2];
        this.shTextRecieved.setTag(null);
        this.twitterButton = (Button) bindings[5];
        this.twitterButton.setTag(null);
        // The root is tagged with this binding, and invalidateAll then schedules the first full
        // bind.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 lies in every mask that executeBindings tests, so the next pass refreshes
            // every view. The includes are invalidated as well, so they also rebind fully.
            this.mDirtyFlags = 32L;
        }

        this.includeInfoCreatorHistory.invalidateAll();
        this.includeButtonsActionTweetAction.invalidateAll();
        this.requestRebind();
    }

    /**
     * True while this binding or either include still has dirty bits waiting for executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.includeInfoCreatorHistory.hasPendingBindings()) {
            return true;
        } else if (this.includeButtonsActionTweetAction.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Only variable id 15 is accepted and routed to setViewModel; any other id returns false, so
     * the caller knows the variable is not used here. A value of the wrong type fails on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            this.setViewModel((TweetActionViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable TweetActionViewModel ViewModel) {
        // Puts the new model in local slot 4, replacing the listener held for that slot, so later
        // change notices from this model reach onChangeViewModel.
        this.updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }

        // Bit 16 makes the next pass reread every observable of the model and reset the listeners
        // and includes. Observers of this binding are told that variable 15 changed before the
        // rebind is requested.
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public TweetActionViewModel getViewModel() {
        return this.mViewModel;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeInfoCreatorHistory.setLifecycleOwner(lifecycleOwner);
        this.includeButtonsActionTweetAction.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Maps a local id to the handler for that slot, with the same numbering the updateRegistration
     * calls use: 0 hashtag, 1 image, 2 text, 3 showImage, 4 the model. The return value says
     * whether a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelHashtag((ObservableField) object, fieldId);
            case 1:
                return this.onChangeViewModelImage((ObservableField) object, fieldId);
            case 2:
                return this.onChangeViewModelText((ObservableField) object, fieldId);
            case 3:
                return this.onChangeViewModelShowImage((ObservableInt) object, fieldId);
            case 4:
                return this.onChangeViewModel((TweetActionViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a notice with field id 0, which an ObservableField sends when it is set, marks bit 1;
     * any other id returns false and leaves the flags alone. The handlers below follow the same
     * rule with their own bits.
     */
    private boolean onChangeViewModelHashtag(ObservableField<String> ViewModelHashtag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelShowImage(ObservableInt ViewModelShowImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(TweetActionViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies and clears the dirty bits under the lock, so a change that arrives during the pass
     * sets fresh bits and schedules another pass instead of being lost.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        TweetActionViewModel ViewModel = this.mViewModel;
        String ViewModelImage = null;
        ObservableField<String> ViewModelText = null;
        ObservableInt ViewModelShowImage = null;
        // Holds the raw int from showImage, which goes straight to setVisibility, so the model
        // must store a View visibility constant. The default 0 equals View.VISIBLE, so with no
        // model the image container stays shown.
        int ViewModelShowImageViewVISIBLEViewGONE = 0;
        ObservableField<String> ViewModelHashtagImageViewModel = null;
        String ViewModelText1 = null;
        OnClickListenerImpl viewModelOnClickImageTweetAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnClickHashTagAndroidViewViewOnClickListener = null;
        ObservableField<String> ViewModelImage1 = null;
        String viewModelHashtagGet = null;
        // Mask 63 covers all six bits, and each inner test adds bits 16 and 32 to its input's own
        // bit, so a new model or a full invalidation refreshes everything. Example: if only the
        // hashtag changes, the flags are 1. Then 1 & 49 is nonzero while 1 & 48, 1 & 50, 1 & 52
        // and 1 & 56 are zero, so only the button text is reset.
        if ((dirtyFlags & 63L) != 0L) {
            if ((dirtyFlags & 49L) != 0L) {
                if (ViewModel != null) {
                    ViewModelHashtagImageViewModel = ViewModel.hashtag;
                }

                // Registration is redone on each pass, so that after the model is swapped this
                // slot listens to the new model's field instead of the old one's.
                this.updateRegistration(0, ViewModelHashtagImageViewModel);
                if (ViewModelHashtagImageViewModel != null) {
                    viewModelHashtagGet = ViewModelHashtagImageViewModel.get();
                }
            }

            // Listeners are only wrapped around a non-null model; with no model both stay null and
            // the click listeners are removed below.
            if ((dirtyFlags & 48L) != 0L && ViewModel != null) {
                if (this.mImageClickListener == null) {
                    this.mImageClickListener = new OnClickListenerImpl();
                }

                viewModelOnClickImageTweetAndroidViewViewOnClickListener = this.mImageClickListener.setValue(ViewModel);
                if (this.mHashTagClickListener == null) {
                    this.mHashTagClickListener = new OnClickListenerImpl1();
                }

                viewModelOnClickHashTagAndroidViewViewOnClickListener = this.mHashTagClickListener.setValue(ViewModel);
            }

            if ((dirtyFlags & 50L) != 0L) {
                if (ViewModel != null) {
                    ViewModelImage1 = ViewModel.image;
                }

                this.updateRegistration(1, ViewModelImage1);
                if (ViewModelImage1 != null) {
                    ViewModelImage = ViewModelImage1.get();
                }
            }

            if ((dirtyFlags & 52L) != 0L) {
                if (ViewModel != null) {
                    ViewModelText = ViewModel.text;
                }

                this.updateRegistration(2, ViewModelText);
                if (ViewModelText != null) {
                    ViewModelText1 = ViewModelText.get();
                }
            }

            if ((dirtyFlags & 56L) != 0L) {
                if (ViewModel != null) {
                    ViewModelShowImage = ViewModel.showImage;
                }

                this.updateRegistration(3, ViewModelShowImage);
                if (ViewModelShowImage != null) {
                    ViewModelShowImageViewVISIBLEViewGONE = ViewModelShowImage.get();
                }
            }
        }

        // Applied only when the model itself changed or everything was invalidated. The includes
        // get the model here and run their own pass at the end of this method.
        if ((dirtyFlags & 48L) != 0L) {
            this.includeInfoCreatorHistory.setViewModel(ViewModel);
            this.imageTweet.setOnClickListener(viewModelOnClickImageTweetAndroidViewViewOnClickListener);
            this.includeButtonsActionTweetAction.setViewModel(ViewModel);
            this.twitterButton.setOnClickListener(viewModelOnClickHashTagAndroidViewViewOnClickListener);
        }

        if ((dirtyFlags & 56L) != 0L) {
            this.containerImage.setVisibility(ViewModelShowImageViewVISIBLEViewGONE);
        }

        if ((dirtyFlags & 50L) != 0L) {
            // The image goes through the static loader of BaseHistoryViewModel; the string is null
            // when the model or its image field is null.
            BaseHistoryViewModel.loadImage(this.imageTweet, ViewModelImage);
        }

        if ((dirtyFlags & 52L) != 0L) {
            TextViewBindingAdapter.setText(this.shTextRecieved, ViewModelText1);
        }

        if ((dirtyFlags & 49L) != 0L) {
            TextViewBindingAdapter.setText(this.twitterButton, viewModelHashtagGet);
        }

        // The included bindings run after this binding's updates, so the model they were just
        // given is bound in the same pass.
        executeBindingsOn(this.includeInfoCreatorHistory);
        executeBindingsOn(this.includeButtonsActionTweetAction);
    }

    @NonNull
    public static ItemHistoryTweetActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryTweetActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and supplies the matching binding; the
        // default-component overloads all end here or in bind.
        return (ItemHistoryTweetActionBinding) DataBindingUtil.<ItemHistoryTweetActionBinding>inflate(inflater, R.layout.item_history_tweet_action, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryTweetActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryTweetActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_history_tweet_action, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryTweetActionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryTweetActionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's root tag; any other view throws instead of being
        // bound.
        if (!"layout/item_history_tweet_action_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemHistoryTweetActionBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include at slot 7 sits inside view 1, containerUserInformation, and the one at slot
        // 8 sits inside view 6, containerActionButtons, matching the indices the constructor
        // reads.
        sIncludes.setIncludes(1, new String[]{"include_info_creator_history"}, new int[]{7}, new int[]{R.layout.include_info_creator_history});
        sIncludes.setIncludes(6, new String[]{"include_buttons_action_tweet_action"}, new int[]{8}, new int[]{R.layout.include_buttons_action_tweet_action});
        sViewsWithIds = null;
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private TweetActionViewModel value;

        /**
         * Stores the model and returns this listener, or null for a null model, so that
         * setOnClickListener would clear the listener.
         */
        public OnClickListenerImpl1 setValue(TweetActionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Forwards the click and its view to onClickHashTag of the model last passed to setValue.
         */
        public void onClick(View arg0) {
            this.value.onClickHashTag(arg0);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private TweetActionViewModel value;

        public OnClickListenerImpl setValue(TweetActionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            // Forwards the click to onClickImageTweet of the stored model.
            this.value.onClickImageTweet(arg0);
        }
    }
}
