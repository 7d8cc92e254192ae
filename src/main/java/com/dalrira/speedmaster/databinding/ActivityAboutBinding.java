/*
 * Binds the activity_about layout. inflate builds the view tree without attaching it by default,
 * and bind looks up the back image and the version text by id and wraps them with the
 * ConstraintLayout root. A layout missing either view ends in a NullPointerException that names
 * that id.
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

import com.dalrira.speedmaster.R;

public final class ActivityAboutBinding implements ViewBinding {
    public final ImageView back;
    private final ConstraintLayout rootView;
    public final TextView version;

    private ActivityAboutBinding(ConstraintLayout rootView, ImageView back, TextView version) {
        this.rootView = rootView;
        this.back = back;
        this.version = version;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false lets the root take the parent's layout
        // params, while the actual adding is left to the flag below. attachToParent true therefore
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAboutBinding bind(View rootView) {
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            // id always holds the view being looked up, so if back is found but version is not,
            // the message names the version id.
            id = R.id.version;
            TextView version = (TextView) ViewBindings.findChildViewById(rootView, R.id.version);
            if (version != null) {
                return new ActivityAboutBinding((ConstraintLayout) rootView, back, version);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
