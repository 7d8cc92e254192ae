/*
 * Binds the activity_ip layout, holding an ad container, an address text, the back image and a
 * WebView. bind fetches them in the order ad_contain, address, back, web_view_container and throws
 * a NullPointerException naming the first one it cannot find. inflate only inflates and, when
 * asked, attaches the view before binding.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

public final class ActivityIpBinding implements ViewBinding {
    /**
     * Typed as FrameLayout, so it can be handed to the ad adapters' showAd as the container.
     */
    public final FrameLayout adContain;
    public final TextView address;
    public final ImageView back;
    private final ConstraintLayout rootView;
    /**
     * Despite the name, this field is itself a WebView, not a layout that holds one.
     */
    public final WebView webViewContainer;

    private ActivityIpBinding(ConstraintLayout rootView, FrameLayout adContain, TextView address, ImageView back, WebView webViewContainer) {
        this.rootView = rootView;
        this.adContain = adContain;
        this.address = address;
        this.back = back;
        this.webViewContainer = webViewContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityIpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityIpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here, and the root is added to parent separately only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_ip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityIpBinding bind(View rootView) {
        int id = R.id.ad_contain;
        FrameLayout adContain = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ad_contain);
        if (adContain != null) {
            id = R.id.address;
            TextView address = (TextView) ViewBindings.findChildViewById(rootView, R.id.address);
            if (address != null) {
                id = R.id.back;
                ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
                if (back != null) {
                    id = R.id.web_view_container;
                    // A view at this id of another type fails the WebView cast with
                    // ClassCastException, not with the missing-view message.
                    WebView webViewContainer = (WebView) ViewBindings.findChildViewById(rootView, R.id.web_view_container);
                    if (webViewContainer != null) {
                        return new ActivityIpBinding((ConstraintLayout) rootView, adContain, address, back, webViewContainer);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
