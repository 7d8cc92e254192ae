/*
 * Binds the fragment_home layout, whose root is a LinearLayout rather than the ConstraintLayout of
 * the activity layouts. inflate builds the tree, and bind checks eleven required children one
 * after another, so a returned binding always has every field set. The children cover the ad
 * container, the mode and server rows, the country icon and name, the state text, the timer, and
 * the state image and its animation. HomeConnectTest finds several of these same views by id, such
 * as state, timer and vpn_state_anim, and taps or reads them.
 */
package com.dalrira.speedmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrira.speedmaster.R;

public final class FragmentHomeBinding implements ViewBinding {
    public final FrameLayout adContain;
    public final LinearLayout auto;
    public final LinearLayout connected;
    public final ImageView countryIcon;
    public final TextView countryName;
    /**
     * Private, unlike the children, and reached through getRoot, which narrows the return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;
    public final LinearLayout server;
    public final TextView state;
    /**
     * HomeConnectTest waits for this Chronometer's text to match two digits, colon, two digits,
     * colon, two digits, such as 00:00:05, after connecting.
     */
    public final Chronometer timer;
    public final TextView vpnMode;
    public final ImageView vpnState;
    public final LottieAnimationView vpnStateAnim;

    /**
     * Only bind calls this constructor, and only after each argument has passed its null check.
     */
    private FragmentHomeBinding(LinearLayout rootView, FrameLayout adContain, LinearLayout auto, LinearLayout connected, ImageView countryIcon, TextView countryName, LinearLayout server, TextView state, Chronometer timer, TextView vpnMode, ImageView vpnState, LottieAnimationView vpnStateAnim) {
        this.rootView = rootView;
        this.adContain = adContain;
        this.auto = auto;
        this.connected = connected;
        this.countryIcon = countryIcon;
        this.countryName = countryName;
        this.server = server;
        this.state = state;
        this.timer = timer;
        this.vpnMode = vpnMode;
        this.vpnState = vpnState;
        this.vpnStateAnim = vpnStateAnim;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout parameters and is never attached.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false in the inflate call. Attaching happens through addView only
     * when attachToParent is true, which then needs a non-null parent.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sets id first and nests the next lookup inside its own null check, so the first
     * missing view decides the message. For example, with ad_contain through state present but
     * timer absent, the checks stop at timer and the exception names R.id.timer. The eleven
     * lookups run in field order, from ad_contain to vpn_state_anim.
     */
    public static FragmentHomeBinding bind(View rootView) {
        int id = R.id.ad_contain;
        FrameLayout adContain = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ad_contain);
        if (adContain != null) {
            id = R.id.auto;
            LinearLayout auto = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.auto);
            if (auto != null) {
                id = R.id.connected;
                LinearLayout connected = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.connected);
                if (connected != null) {
                    id = R.id.country_icon;
                    ImageView countryIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.country_icon);
                    if (countryIcon != null) {
                        id = R.id.country_name;
                        TextView countryName = (TextView) ViewBindings.findChildViewById(rootView, R.id.country_name);
                        if (countryName != null) {
                            id = R.id.server;
                            LinearLayout server = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.server);
                            if (server != null) {
                                id = R.id.state;
                                TextView state = (TextView) ViewBindings.findChildViewById(rootView, R.id.state);
                                if (state != null) {
                                    id = R.id.timer;
                                    Chronometer timer = (Chronometer) ViewBindings.findChildViewById(rootView, R.id.timer);
                                    if (timer != null) {
                                        id = R.id.vpn_mode;
                                        TextView vpnMode = (TextView) ViewBindings.findChildViewById(rootView, R.id.vpn_mode);
                                        if (vpnMode != null) {
                                            id = R.id.vpn_state;
                                            ImageView vpnState = (ImageView) ViewBindings.findChildViewById(rootView, R.id.vpn_state);
                                            if (vpnState != null) {
                                                id = R.id.vpn_state_anim;
                                                LottieAnimationView vpnStateAnim = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.vpn_state_anim);
                                                if (vpnStateAnim != null) {
                                                    // The layout root must be a LinearLayout. Any other
                                                    // root type throws ClassCastException here even when
                                                    // all children were found.
                                                    return new FragmentHomeBinding((LinearLayout) rootView, adContain, auto, connected, countryIcon, countryName, server, state, timer, vpnMode, vpnState, vpnStateAnim);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
