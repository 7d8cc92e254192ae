/*
 * Binds the activity_privacy layout: an agree text, the back image and a body text under a
 * ConstraintLayout root. bind checks agree, back and text in that order. It builds the binding
 * only when every one is present and otherwise throws a NullPointerException for the first that is
 * absent.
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

public final class ActivityPrivacyBinding implements ViewBinding {
    public final TextView agree;
    public final ImageView back;
    private final ConstraintLayout rootView;
    public final TextView text;

    private ActivityPrivacyBinding(ConstraintLayout rootView, TextView agree, ImageView back, TextView text) {
        this.rootView = rootView;
        this.agree = agree;
        this.back = back;
        this.text = text;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the inflated root gets no layout params from a parent and stays detached.
     */
    public static ActivityPrivacyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPrivacyBinding bind(View rootView) {
        int id = R.id.agree;
        TextView agree = (TextView) ViewBindings.findChildViewById(rootView, R.id.agree);
        if (agree != null) {
            id = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
            if (back != null) {
                // If agree and back were found but text is not, id is the text id when the throw
                // below reads it.
                id = R.id.text;
                TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
                if (text != null) {
                    // All three lookups succeeded. The root cast assumes a ConstraintLayout at the
                    // top of the layout.
                    return new ActivityPrivacyBinding((ConstraintLayout) rootView, agree, back, text);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
