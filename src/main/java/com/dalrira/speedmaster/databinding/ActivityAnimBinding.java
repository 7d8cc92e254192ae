/*
 * Binds the activity_anim layout, pairing the back image with a LottieAnimationView under a
 * ConstraintLayout root. inflate defaults to no parent and no attachment, and bind fetches each
 * view by id in field order.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.dalrira.speedmaster.R;

public final class ActivityAnimBinding implements ViewBinding {
    public final ImageView back;
    public final LottieAnimationView lottie;
    private final ConstraintLayout rootView;

    private ActivityAnimBinding(ConstraintLayout rootView, ImageView back, LottieAnimationView lottie) {
        this.rootView = rootView;
        this.back = back;
        this.lottie = lottie;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAnimBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAnimBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_anim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAnimBinding bind(View rootView) {
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            id = R.id.lottie;
            // The cast ties the lottie id to LottieAnimationView. A view of another type there
            // fails with ClassCastException rather than the missing-view error.
            LottieAnimationView lottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.lottie);
            if (lottie != null) {
                return new ActivityAnimBinding((ConstraintLayout) rootView, back, lottie);
            }
        }
        // Reached only when a lookup returns null. With back absent, the message names back even
        // if lottie is missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
