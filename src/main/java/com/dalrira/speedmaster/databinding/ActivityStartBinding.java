/*
 * Binds the activity_start layout, whose only required child is the lottie animation view. inflate
 * builds the tree and attaches it only when asked, then bind finds that child and wraps it
 * together with the ConstraintLayout root.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.dalrira.speedmaster.R;

public final class ActivityStartBinding implements ViewBinding {
    public final LottieAnimationView lottie;
    private final ConstraintLayout rootView;

    private ActivityStartBinding(ConstraintLayout rootView, LottieAnimationView lottie) {
        this.rootView = rootView;
        this.lottie = lottie;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it.
     */
    public static ActivityStartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup, id never changes, so a missing lottie view always produces an
     * exception naming R.id.lottie. A root that is not a ConstraintLayout fails the cast instead.
     */
    public static ActivityStartBinding bind(View rootView) {
        int id = R.id.lottie;
        LottieAnimationView lottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.lottie);
        if (lottie != null) {
            return new ActivityStartBinding((ConstraintLayout) rootView, lottie);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
