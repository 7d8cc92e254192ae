/*
 * Binds the activity_main layout's BottomNavigationView and ViewPager under a ConstraintLayout
 * root. The one-argument inflate passes no parent. bind resolves nav_view first and viewpager
 * second, so a layout lacking both reports nav_view.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.dalrira.speedmaster.R;

public final class ActivityMainBinding implements ViewBinding {
    public final BottomNavigationView navView;
    private final ConstraintLayout rootView;
    public final ViewPager viewpager;

    private ActivityMainBinding(ConstraintLayout rootView, BottomNavigationView navView, ViewPager viewpager) {
        this.rootView = rootView;
        this.navView = navView;
        this.viewpager = viewpager;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Calls the three-argument form with a null parent and no attachment. This is the overload
     * that BaseActivity looks up and invokes by reflection.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The root is added to parent separately when
        // attachToParent is set, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.nav_view;
        BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.nav_view);
        if (navView != null) {
            id = R.id.viewpager;
            ViewPager viewpager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.viewpager);
            if (viewpager != null) {
                return new ActivityMainBinding((ConstraintLayout) rootView, navView, viewpager);
            }
        }
        // getResourceName turns the recorded id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
