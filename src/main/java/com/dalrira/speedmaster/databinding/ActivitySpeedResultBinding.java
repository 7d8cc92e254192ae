/*
 * Binds the activity_speed_result layout. inflate creates the view tree from
 * R.layout.activity_speed_result and passes its root to bind, which finds six required child views
 * by id in a fixed order before building the binding. A returned binding therefore always has
 * every field non-null, and any missing child ends in an exception instead. getRoot returns the
 * ConstraintLayout root that the children were found under.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

public final class ActivitySpeedResultBinding implements ViewBinding {
    public final FrameLayout adContain;
    public final ImageView back;
    public final ImageView imageView11;
    private final ConstraintLayout rootView;
    public final TextView textView11;
    public final TextView textView12;
    public final TextView textView13;

    private ActivitySpeedResultBinding(ConstraintLayout rootView, FrameLayout adContain, ImageView back, ImageView imageView11, TextView textView11, TextView textView12, TextView textView13) {
        this.rootView = rootView;
        this.adContain = adContain;
        this.back = back;
        this.imageView11 = imageView11;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as the three-argument inflate with no parent and no attaching, so the root gets no
     * layout parameters from a parent.
     */
    public static ActivitySpeedResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater create layout parameters for the root while attachToRoot
     * stays false. The root is added with addView only when attachToParent is true, and in that
     * case parent must not be null.
     */
    public static ActivitySpeedResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_speed_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in the order ad_contain, back, image_view11, text_view11, text_view12,
     * text_view13, and id is set before each one. If the first four are found but text_view12 is
     * missing, id is R.id.text_view12 when the nested checks fall through, so the
     * NullPointerException names that resource.
     */
    public static ActivitySpeedResultBinding bind(View rootView) {
        int id = R.id.ad_contain;
        FrameLayout adContain = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ad_contain);
        if (adContain != null) {
            id = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
            if (back != null) {
                id = R.id.image_view11;
                ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view11);
                if (imageView11 != null) {
                    id = R.id.text_view11;
                    TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view11);
                    if (textView11 != null) {
                        id = R.id.text_view12;
                        TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view12);
                        if (textView12 != null) {
                            id = R.id.text_view13;
                            TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view13);
                            if (textView13 != null) {
                                // The cast requires the layout's root to be a ConstraintLayout.
                                // Each child cast above likewise throws ClassCastException if the
                                // view with that id has another type.
                                return new ActivitySpeedResultBinding((ConstraintLayout) rootView, adContain, back, imageView11, textView11, textView12, textView13);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
