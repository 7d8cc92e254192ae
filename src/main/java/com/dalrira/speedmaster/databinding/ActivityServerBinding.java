/*
 * Binds the activity_server layout: TextView back and refresh views, a ContentLoadingProgressBar
 * and a RecyclerView under a ConstraintLayout root. bind resolves back, progress, recycle and
 * refresh in that order and returns the binding only when all four exist. Otherwise the first
 * absent id is named in a NullPointerException. Both inflate overloads end in bind.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

public final class ActivityServerBinding implements ViewBinding {
    public final TextView back;
    /**
     * ContentLoadingProgressBar is the androidx progress bar whose show and hide take effect with
     * a delay, to avoid brief flashes; the binding only holds it.
     */
    public final ContentLoadingProgressBar progress;
    /**
     * No adapter or layout manager is set here, and the RecyclerView shows no items until its user
     * supplies both.
     */
    public final RecyclerView recycle;
    public final TextView refresh;
    private final ConstraintLayout rootView;

    private ActivityServerBinding(ConstraintLayout rootView, TextView back, ContentLoadingProgressBar progress, RecyclerView recycle, TextView refresh) {
        this.rootView = rootView;
        this.back = back;
        this.progress = progress;
        this.recycle = recycle;
        this.refresh = refresh;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityServerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityServerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityServerBinding bind(View rootView) {
        int id = R.id.back;
        TextView back = (TextView) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            id = R.id.progress;
            ContentLoadingProgressBar progress = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress != null) {
                id = R.id.recycle;
                RecyclerView recycle = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycle);
                if (recycle != null) {
                    id = R.id.refresh;
                    TextView refresh = (TextView) ViewBindings.findChildViewById(rootView, R.id.refresh);
                    if (refresh != null) {
                        // All four lookups succeeded. The root cast assumes the layout's top
                        // element is a ConstraintLayout.
                        return new ActivityServerBinding((ConstraintLayout) rootView, back, progress, recycle, refresh);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
