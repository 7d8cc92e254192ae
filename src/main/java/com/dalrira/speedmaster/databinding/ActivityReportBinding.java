/*
 * Binds the activity_report layout, the largest binding here. It covers two ad containers, a
 * rating bar, a TextView back button, a nested ConstraintLayout, a country icon and name, the
 * downT/downV and upT/upV text pairs, two RelativeLayouts, a LinearLayout, a state icon and text,
 * and a Chronometer. bind looks up all 17 views in a fixed order, each nested inside the previous
 * success, and only the innermost branch constructs the binding. Any null lookup falls through
 * every branch to one NullPointerException that names the id last recorded.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

import per.wsj.library.AndRatingBar;

/**
 * Eighteen final fields, the 17 looked-up views plus the private root, are set once in the
 * constructor and never reassigned.
 */
public final class ActivityReportBinding implements ViewBinding {
    /**
     * Ids in this layout are camelCase, so this field maps to R.id.adContain, while other layouts
     * here use ad_contain for the same field name.
     */
    public final FrameLayout adContain;
    /**
     * A second FrameLayout ad container; both fit the container parameter of the ad adapters'
     * showAd.
     */
    public final FrameLayout adContain1;
    /**
     * AndRatingBar comes from the per.wsj.library package, not the platform, so the view at this
     * id must be castable to that class.
     */
    public final AndRatingBar andRatingBar;
    /**
     * Here back is a TextView, whereas the about, anim, boost result, ip and privacy bindings type
     * back as ImageView, so code shared across screens cannot treat back as one type.
     */
    public final TextView back;
    /**
     * A ConstraintLayout nested under the root and distinct from rootView; getRoot returns the
     * outer one.
     */
    public final ConstraintLayout constraintLayout;
    public final ImageView countryIcon;
    public final TextView countryName;
    public final TextView downT;
    public final TextView downV;
    public final RelativeLayout relativeLayout2;
    public final RelativeLayout relativeLayout3;
    private final ConstraintLayout rootView;
    public final LinearLayout speed;
    public final ImageView stateIcon;
    public final TextView textState;
    /**
     * Chronometer is the platform timing widget. The binding only holds it and starts nothing.
     */
    public final Chronometer timer;
    public final TextView upT;
    public final TextView upV;

    /**
     * Parameters after rootView follow alphabetical field order, which is also the lookup order in
     * bind.
     */
    private ActivityReportBinding(ConstraintLayout rootView, FrameLayout adContain, FrameLayout adContain1, AndRatingBar andRatingBar, TextView back, ConstraintLayout constraintLayout, ImageView countryIcon, TextView countryName, TextView downT, TextView downV, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, LinearLayout speed, ImageView stateIcon, TextView textState, Chronometer timer, TextView upT, TextView upV) {
        this.rootView = rootView;
        this.adContain = adContain;
        this.adContain1 = adContain1;
        this.andRatingBar = andRatingBar;
        this.back = back;
        this.constraintLayout = constraintLayout;
        this.countryIcon = countryIcon;
        this.countryName = countryName;
        this.downT = downT;
        this.downV = downV;
        this.relativeLayout2 = relativeLayout2;
        this.relativeLayout3 = relativeLayout3;
        this.speed = speed;
        this.stateIcon = stateIcon;
        this.textState = textState;
        this.timer = timer;
        this.upT = upT;
        this.upV = upV;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added to parent only when attachToParent is true; that case
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityReportBinding bind(View rootView) {
        // id is set before the first lookup, so even a failure on adContain has a name to report.
        int id = R.id.adContain;
        FrameLayout adContain = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.adContain);
        if (adContain != null) {
            id = R.id.adContain1;
            FrameLayout adContain1 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.adContain1);
            if (adContain1 != null) {
                id = R.id.andRatingBar;
                AndRatingBar andRatingBar = (AndRatingBar) ViewBindings.findChildViewById(rootView, R.id.andRatingBar);
                if (andRatingBar != null) {
                    id = R.id.back;
                    // This TextView cast throws ClassCastException if the layout puts an ImageView
                    // at back, as the other screens do.
                    TextView back = (TextView) ViewBindings.findChildViewById(rootView, R.id.back);
                    if (back != null) {
                        id = R.id.constraintLayout;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayout);
                        if (constraintLayout != null) {
                            id = R.id.countryIcon;
                            ImageView countryIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.countryIcon);
                            if (countryIcon != null) {
                                id = R.id.countryName;
                                TextView countryName = (TextView) ViewBindings.findChildViewById(rootView, R.id.countryName);
                                if (countryName != null) {
                                    id = R.id.downT;
                                    TextView downT = (TextView) ViewBindings.findChildViewById(rootView, R.id.downT);
                                    if (downT != null) {
                                        id = R.id.downV;
                                        TextView downV = (TextView) ViewBindings.findChildViewById(rootView, R.id.downV);
                                        if (downV != null) {
                                            id = R.id.relativeLayout2;
                                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.relativeLayout2);
                                            if (relativeLayout2 != null) {
                                                id = R.id.relativeLayout3;
                                                // Both relative layouts are required, so a layout
                                                // that keeps only relativeLayout2 still fails here.
                                                RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.relativeLayout3);
                                                if (relativeLayout3 != null) {
                                                    id = R.id.speed;
                                                    LinearLayout speed = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.speed);
                                                    if (speed != null) {
                                                        id = R.id.stateIcon;
                                                        ImageView stateIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.stateIcon);
                                                        if (stateIcon != null) {
                                                            id = R.id.textState;
                                                            TextView textState = (TextView) ViewBindings.findChildViewById(rootView, R.id.textState);
                                                            if (textState != null) {
                                                                id = R.id.timer;
                                                                // Suppose every view through textState resolves but
                                                                // timer is absent. The fourteen found views are
                                                                // dropped, id holds the timer id, and the message
                                                                // names timer.
                                                                Chronometer timer = (Chronometer) ViewBindings.findChildViewById(rootView, R.id.timer);
                                                                if (timer != null) {
                                                                    id = R.id.upT;
                                                                    TextView upT = (TextView) ViewBindings.findChildViewById(rootView, R.id.upT);
                                                                    if (upT != null) {
                                                                        id = R.id.upV;
                                                                        TextView upV = (TextView) ViewBindings.findChildViewById(rootView, R.id.upV);
                                                                        if (upV != null) {
                                                                            // Reached only when all 17 lookups are non-null. The
                                                                            // root cast assumes a ConstraintLayout at the top of
                                                                            // the layout.
                                                                            return new ActivityReportBinding((ConstraintLayout) rootView, adContain, adContain1, andRatingBar, back, constraintLayout, countryIcon, countryName, downT, downV, relativeLayout2, relativeLayout3, speed, stateIcon, textState, timer, upT, upV);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Because the ids are checked in sequence, the message reports only the first missing view
        // even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
