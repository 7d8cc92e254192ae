/*
 * Binds the activity_boost_result layout: a FrameLayout ad container, the back image and two more
 * images under a ConstraintLayout root. bind checks the ids in the order ad_contain, back,
 * image_view11, image_view7. It builds the binding only when all four are found, and any gap ends
 * in a NullPointerException.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

public final class ActivityBoostResultBinding implements ViewBinding {
    /**
     * Its FrameLayout type is a ViewGroup, which is what the ad adapters' showAd takes as its
     * container.
     */
    public final FrameLayout adContain;
    public final ImageView back;
    public final ImageView imageView11;
    public final ImageView imageView7;
    private final ConstraintLayout rootView;

    private ActivityBoostResultBinding(ConstraintLayout rootView, FrameLayout adContain, ImageView back, ImageView imageView11, ImageView imageView7) {
        this.rootView = rootView;
        this.adContain = adContain;
        this.back = back;
        this.imageView11 = imageView11;
        this.imageView7 = imageView7;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityBoostResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBoostResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only if attachToParent is set, so that case
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_boost_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBoostResultBinding bind(View rootView) {
        int id = R.id.ad_contain;
        FrameLayout adContain = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ad_contain);
        if (adContain != null) {
            id = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
            if (back != null) {
                // Each step records the id it is about to look up first. If image_view11 is the
                // missing one, the thrown message names it and the two views already found are
                // dropped.
                id = R.id.image_view11;
                ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view11);
                if (imageView11 != null) {
                    id = R.id.image_view7;
                    ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view7);
                    if (imageView7 != null) {
                        // The root cast assumes the layout's top element is a ConstraintLayout;
                        // otherwise it throws ClassCastException.
                        return new ActivityBoostResultBinding((ConstraintLayout) rootView, adContain, back, imageView11, imageView7);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
