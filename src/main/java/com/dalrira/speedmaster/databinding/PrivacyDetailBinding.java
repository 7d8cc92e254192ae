/*
 * Binds the views of the privacy_detail layout, whose root is a ConstraintLayout, to the typed
 * fields back, content, title and viewGroup. inflate builds the tree and passes it to bind. bind
 * looks up the four children in that order and throws a NullPointerException naming the first
 * missing ID instead of returning a partly filled binding.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

public final class PrivacyDetailBinding implements ViewBinding {
    public final ImageView back;
    public final TextView content;
    private final ConstraintLayout rootView;
    public final TextView title;
    public final RelativeLayout viewGroup;

    private PrivacyDetailBinding(ConstraintLayout rootView, ImageView back, TextView content, TextView title, RelativeLayout viewGroup) {
        this.rootView = rootView;
        this.back = back;
        this.content = content;
        this.title = title;
        this.viewGroup = viewGroup;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static PrivacyDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PrivacyDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the layout root. The parent only supplies
        // layout params, and addView attaches the root when requested, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.privacy_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrivacyDetailBinding bind(View rootView) {
        // id is advanced before each lookup, so the throw below reports the lookup that returned
        // null. For example, a layout lacking view_group yields a message naming view_group.
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            id = R.id.content;
            TextView content = (TextView) ViewBindings.findChildViewById(rootView, R.id.content);
            if (content != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (title != null) {
                    id = R.id.view_group;
                    RelativeLayout viewGroup = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.view_group);
                    if (viewGroup != null) {
                        // The cast throws ClassCastException if the layout's top view is not a
                        // ConstraintLayout.
                        return new PrivacyDetailBinding((ConstraintLayout) rootView, back, content, title, viewGroup);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
