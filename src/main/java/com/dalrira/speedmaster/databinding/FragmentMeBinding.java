/*
 * Binds the fragment_me layout, which has one required child, a RecyclerView with id recycle,
 * under a ConstraintLayout root. inflate creates the tree, and bind either returns the binding or
 * throws when the list is missing.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

public final class FragmentMeBinding implements ViewBinding {
    public final RecyclerView recycle;
    private final ConstraintLayout rootView;

    private FragmentMeBinding(ConstraintLayout rootView, RecyclerView recycle) {
        this.rootView = rootView;
        this.recycle = recycle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to parent by addView only when attachToParent is true, so a null parent is
     * allowed only when that flag is false.
     */
    public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing recycle view throws NullPointerException naming R.id.recycle. A root of any type
     * other than ConstraintLayout fails the cast after the lookup succeeds.
     */
    public static FragmentMeBinding bind(View rootView) {
        int id = R.id.recycle;
        RecyclerView recycle = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycle);
        if (recycle != null) {
            return new FragmentMeBinding((ConstraintLayout) rootView, recycle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
