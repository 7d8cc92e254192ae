/*
 * Holds typed references to the views of the activity_speed layout. inflate builds the view tree
 * and hands its root to bind, which looks up three required children by id and returns a binding
 * only when all of them are found. The child views are public final fields set once in the private
 * constructor, and the root is reached through getRoot.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.dalrira.speedmaster.R;

public final class ActivitySpeedBinding implements ViewBinding {
    public final ImageView back;
    public final TextView kb;
    public final LottieAnimationView lottie;
    private final ConstraintLayout rootView;

    private ActivitySpeedBinding(ConstraintLayout rootView, ImageView back, TextView kb, LottieAnimationView lottie) {
        this.rootView = rootView;
        this.back = back;
        this.kb = kb;
        this.lottie = lottie;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySpeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflate call always passes attachToRoot false, so parent only supplies layout parameters
     * for the root. Attaching happens afterwards through addView when attachToParent is true, and
     * a true value then needs a non-null parent.
     */
    public static ActivitySpeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is updated before each lookup, so the exception names the first missing view. For
     * example, if back is found but R.id.kb is not, the checks fall through with id equal to
     * R.id.kb, and the message carries that resource name.
     */
    public static ActivitySpeedBinding bind(View rootView) {
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            id = R.id.kb;
            TextView kb = (TextView) ViewBindings.findChildViewById(rootView, R.id.kb);
            if (kb != null) {
                id = R.id.lottie;
                LottieAnimationView lottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.lottie);
                if (lottie != null) {
                    // The layout's root must be a ConstraintLayout, or this cast throws
                    // ClassCastException even though every child was found.
                    return new ActivitySpeedBinding((ConstraintLayout) rootView, back, kb, lottie);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
