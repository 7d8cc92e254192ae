/*
 * Binds the views of the native_big_ad layout to typed fields. Either inflate overload builds the
 * view tree and passes it to bind. bind looks up each required child by ID and then either returns
 * a binding holding all of them or throws, naming the first one it could not find. The layout root
 * must be a RelativeLayout because bind casts it to one. Callers fill the text, icon, media and
 * call-to-action views through the public fields and add getRoot() to their own hierarchy.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.speedmaster.R;

public final class NativeBigAdBinding implements ViewBinding {
    public final TextView adflag;
    public final TextView advertiserTextView;
    public final TextView bodyTextView;
    public final RelativeLayout con;
    public final RelativeLayout container;
    public final Button ctaButton;
    public final ImageView iconImageView;
    public final FrameLayout mediaViewContainer;
    /**
     * Kept private and exposed only through getRoot, which returns it already typed as
     * RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final TextView titleTextView;

    /**
     * Private, so instances come only from bind, which passes a non-null value for every argument.
     */
    private NativeBigAdBinding(RelativeLayout rootView, TextView adflag, TextView advertiserTextView, TextView bodyTextView, RelativeLayout con, RelativeLayout container, Button ctaButton, ImageView iconImageView, FrameLayout mediaViewContainer, TextView titleTextView) {
        this.rootView = rootView;
        this.adflag = adflag;
        this.advertiserTextView = advertiserTextView;
        this.bodyTextView = bodyTextView;
        this.con = con;
        this.container = container;
        this.ctaButton = ctaButton;
        this.iconImageView = iconImageView;
        this.mediaViewContainer = mediaViewContainer;
        this.titleTextView = titleTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached until the caller adds it.
     */
    public static NativeBigAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NativeBigAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that the root's layout params are generated for it.
        // Attaching is done by hand below so that bind always receives the layout root itself
        // rather than the parent. With attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.native_big_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NativeBigAdBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so a null result falls through every
        // nested check to the throw with that ID. For example, if adflag and advertiser_textView
        // are found but body_text_view is not, the message names body_text_view.
        int id = R.id.adflag;
        // findChildViewById searches below the root. A view of a different type under the same ID
        // fails at the cast with ClassCastException instead of reaching the null check.
        TextView adflag = (TextView) ViewBindings.findChildViewById(rootView, R.id.adflag);
        if (adflag != null) {
            id = R.id.advertiser_textView;
            TextView advertiserTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.advertiser_textView);
            if (advertiserTextView != null) {
                id = R.id.body_text_view;
                TextView bodyTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.body_text_view);
                if (bodyTextView != null) {
                    id = R.id.con;
                    RelativeLayout con = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.con);
                    if (con != null) {
                        id = R.id.container;
                        RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.container);
                        if (container != null) {
                            id = R.id.cta_button;
                            Button ctaButton = (Button) ViewBindings.findChildViewById(rootView, R.id.cta_button);
                            if (ctaButton != null) {
                                id = R.id.icon_image_view;
                                ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_image_view);
                                if (iconImageView != null) {
                                    id = R.id.media_view_container;
                                    FrameLayout mediaViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.media_view_container);
                                    if (mediaViewContainer != null) {
                                        id = R.id.title_text_view;
                                        TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text_view);
                                        if (titleTextView != null) {
                                            // Reached only when all nine lookups succeeded. The
                                            // cast throws ClassCastException if the layout root is
                                            // not a RelativeLayout.
                                            return new NativeBigAdBinding((RelativeLayout) rootView, adflag, advertiserTextView, bodyTextView, con, container, ctaButton, iconImageView, mediaViewContainer, titleTextView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here. getResourceName turns the numeric ID into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
