/*
 * Gathers the views of the fragment_show_context layout into final fields. These are an app bar
 * with a collapsing toolbar, a loading overlay, a block of local and visitor team texts with two
 * CircleImageView flags, score, global-score and status texts, date and time texts, tournament and
 * stadium texts, a follow button and an interactive frame. Nothing is bound to data: there are no
 * variables, onFieldChange ignores every change, and executeBindings only clears the dirty flags.
 * The constructor maps 35 slots, clears the tags on the slot-tagged containers, then invalidates
 * once. Instances come from inflate or bind, and bind first checks the root's layout tag.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentShowContextBinding extends ViewDataBinding {

    /**
     * Maps view ids to slots 4 to 34; slots 0 to 3 are left for the containers found by their
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final Button btnFollowMatch;
    @NonNull
    public final LinearLayout collapsedInfo;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView dateMatchTextView;
    @NonNull
    public final TextView dateTimeDivider;
    @NonNull
    public final LinearLayout dateTimeLayout;
    @NonNull
    public final FrameLayout frameInteractivo;
    @NonNull
    public final TextView globalDivider;
    @NonNull
    public final RelativeLayout loading;
    @NonNull
    public final CircleImageView localTeamFlag;
    @NonNull
    public final TextView localTeamScore;
    @NonNull
    public final TextView localTeamScoreGlobal;
    @NonNull
    public final TextView localTeamShortName;
    @NonNull
    public final LinearLayout matchContainer;
    @NonNull
    public final LinearLayout matchGlobalContainer;
    @NonNull
    public final FrameLayout matchInfoContainer;
    @NonNull
    public final FrameLayout matchResultContainer;
    /**
     * The root CoordinatorLayout and the two RelativeLayouts in slots 2 and 3 are held only so the
     * constructor can clear their tags.
     */
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final RelativeLayout mboundView3;
    @NonNull
    public final TextView scoreDivider;
    @NonNull
    public final TextView timeMatchTextView;
    @NonNull
    public final TextView tvMatchStatus;
    @NonNull
    public final LinearLayout tvMatchStatusContainer;
    @NonNull
    public final TextView tvMatchStatusText;
    @NonNull
    public final TextView tvMatchTime;
    @NonNull
    public final TextView tvMatchVs;
    @NonNull
    public final TextView txtStadium;
    @NonNull
    public final TextView txtTournament;
    @NonNull
    public final TextView txtTournamentData;
    @NonNull
    public final CircleImageView visitorTeamFlag;
    @NonNull
    public final TextView visitorTeamScore;
    @NonNull
    public final TextView visitorTeamScoreGlobal;
    @NonNull
    public final TextView visitorTeamShortName;
    /**
     * One flag, 0x1, set by invalidateAll and cleared by executeBindings, always under
     * synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public FragmentShowContextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits set at first; invalidateAll at the end of the constructor replaces this with
        // 0x1.
        this.mDirtyFlags = -1;
        // The highest slot is 34 (frameInteractivo in sViewsWithIds), so the array needs 35
        // entries, indexes 0 to 34.
        final Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        // Slots 4 and above come from the id map, so these views keep their tags untouched.
        this.appBarLayout = (AppBarLayout) bindings[4];
        this.btnFollowMatch = (Button) bindings[32];
        this.collapsedInfo = (LinearLayout) bindings[33];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[5];
        this.dateMatchTextView = (TextView) bindings[26];
        this.dateTimeDivider = (TextView) bindings[27];
        this.dateTimeLayout = (LinearLayout) bindings[25];
        this.frameInteractivo = (FrameLayout) bindings[34];
        this.globalDivider = (TextView) bindings[17];
        this.loading = (RelativeLayout) bindings[7];
        this.localTeamFlag = (CircleImageView) bindings[9];
        this.localTeamScore = (TextView) bindings[12];
        this.localTeamScoreGlobal = (TextView) bindings[16];
        this.localTeamShortName = (TextView) bindings[8];
        this.matchContainer = (LinearLayout) bindings[1];
        // matchContainer is in slot 1, one of the four views located by their tag, so its tag is
        // cleared like those of slots 0, 2 and 3.
        this.matchContainer.setTag(null);
        this.matchGlobalContainer = (LinearLayout) bindings[15];
        this.matchInfoContainer = (FrameLayout) bindings[6];
        this.matchResultContainer = (FrameLayout) bindings[11];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clearing the root's tag leaves getTag() on this view null once construction finishes.
        this.mboundView0.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.scoreDivider = (TextView) bindings[13];
        this.timeMatchTextView = (TextView) bindings[28];
        this.tvMatchStatus = (TextView) bindings[23];
        this.tvMatchStatusContainer = (LinearLayout) bindings[21];
        this.tvMatchStatusText = (TextView) bindings[22];
        this.tvMatchTime = (TextView) bindings[24];
        this.tvMatchVs = (TextView) bindings[10];
        this.txtStadium = (TextView) bindings[31];
        this.txtTournament = (TextView) bindings[29];
        this.txtTournamentData = (TextView) bindings[30];
        this.visitorTeamFlag = (CircleImageView) bindings[19];
        this.visitorTeamScore = (TextView) bindings[14];
        this.visitorTeamScoreGlobal = (TextView) bindings[18];
        this.visitorTeamShortName = (TextView) bindings[20];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces whatever was pending with 0x1, which executeBindings then clears without
            // updating any view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true only between an invalidation and the next executeBindings pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked (super receives 0), so this is never asked to mark anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock is the whole pass, since no view takes a
        // bound value.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static FragmentShowContextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Each overload without a component argument fills in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShowContextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given root, attaching it only when
        // attachToRoot is true.
        return (FragmentShowContextBinding) DataBindingUtil.<FragmentShowContextBinding>inflate(inflater, R.layout.fragment_show_context, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentShowContextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShowContextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the result to bind, so the tag check runs on this
        // path too.
        return bind(inflater.inflate(R.layout.fragment_show_context, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentShowContextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShowContextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, or carrying no tag, makes this throw a
        // RuntimeException that shows the tag found.
        if (!"layout/fragment_show_context_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShowContextBinding(bindingComponent, view);
    }
    static {
        // Built once at class load; each slot number here must match the cast applied to that
        // index in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.match_info_container, 6);
        sViewsWithIds.put(R.id.loading, 7);
        sViewsWithIds.put(R.id.localTeamShortName, 8);
        sViewsWithIds.put(R.id.localTeamFlag, 9);
        sViewsWithIds.put(R.id.tvMatchVs, 10);
        sViewsWithIds.put(R.id.match_result_container, 11);
        sViewsWithIds.put(R.id.localTeamScore, 12);
        sViewsWithIds.put(R.id.scoreDivider, 13);
        sViewsWithIds.put(R.id.visitorTeamScore, 14);
        sViewsWithIds.put(R.id.match_global_container, 15);
        sViewsWithIds.put(R.id.localTeamScoreGlobal, 16);
        sViewsWithIds.put(R.id.globalDivider, 17);
        sViewsWithIds.put(R.id.visitorTeamScoreGlobal, 18);
        sViewsWithIds.put(R.id.visitorTeamFlag, 19);
        sViewsWithIds.put(R.id.visitorTeamShortName, 20);
        sViewsWithIds.put(R.id.tvMatchStatusContainer, 21);
        sViewsWithIds.put(R.id.tvMatchStatusText, 22);
        sViewsWithIds.put(R.id.tvMatchStatus, 23);
        sViewsWithIds.put(R.id.tvMatchTime, 24);
        sViewsWithIds.put(R.id.date_time_layout, 25);
        sViewsWithIds.put(R.id.date_match_text_view, 26);
        sViewsWithIds.put(R.id.date_time_divider, 27);
        sViewsWithIds.put(R.id.time_match_text_view, 28);
        sViewsWithIds.put(R.id.txtTournament, 29);
        sViewsWithIds.put(R.id.txtTournamentData, 30);
        sViewsWithIds.put(R.id.txtStadium, 31);
        sViewsWithIds.put(R.id.btnFollowMatch, 32);
        sViewsWithIds.put(R.id.collapsed_info, 33);
        sViewsWithIds.put(R.id.frameInteractivo, 34);
    }
}
