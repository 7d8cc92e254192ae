/*
 * Navigates between fragment destinations by showing and hiding fragments instead of replacing
 * them, so each destination's fragment is reused under its class-name tag and keeps its views and
 * state. It keeps FragmentNavigator's back-stack bookkeeping by reading the parent's private stack
 * of destination IDs through reflection. Each new destination gets a named FragmentManager
 * back-stack entry. navigate returns the destination when a new ID is recorded and null otherwise,
 * which tells the navigation controller whether its own back stack grows.
 */
package com.dalrira.speedmaster.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;

/**
 * "fixFragment" is the element name used for these destinations in a navigation graph.
 */
@Navigator.Name("fixFragment")
public class FixFragmentNavigator extends FragmentNavigator {
    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final String TAG = "ReLoadFragmentNavictor";

    public FixFragmentNavigator(Context context, FragmentManager fragmentManager, int containerId) {
        super(context, fragmentManager, containerId);
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
    }

    @Override
    public NavDestination navigate(FragmentNavigator.Destination destination, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras) {
        // After the FragmentManager has saved its state a commit would throw, so the call is
        // dropped and null reports that nothing changed.
        if (this.mFragmentManager.isStateSaved()) {
            Log.i(TAG, "Ignoring navigate() call: FragmentManager has already saved its state");
            return null;
        }
        String tag = destination.getClassName();
        // A class name starting with '.' is relative to the app package. For example, with package
        // p, ".ui.Home" becomes "p.ui.Home", and this full name is also the fragment tag.
        if (tag.charAt(0) == '.') {
            tag = this.mContext.getPackageName() + tag;
        }
        boolean invalidateOptionsMenu = false;
        // Reuses the fragment already registered under this tag, so returning to a destination
        // shows the same instance, and only a first visit instantiates one. The new args replace
        // the old ones either way.
        Fragment primaryNavigationFragment = this.mFragmentManager.findFragmentByTag(tag);
        if (primaryNavigationFragment == null) {
            primaryNavigationFragment = instantiateFragment(this.mContext, this.mFragmentManager, tag, args);
        }
        primaryNavigationFragment.setArguments(args);
        FragmentTransaction ft = this.mFragmentManager.beginTransaction();
        // -1 marks an unset animation. If any one is set, the unset ones become 0, meaning none;
        // for example, only an enter animation A gives (A, 0, 0, 0).
        int enterAnim = navOptions != null ? navOptions.getEnterAnim() : -1;
        int exitAnim = navOptions != null ? navOptions.getExitAnim() : -1;
        int popEnterAnim = navOptions != null ? navOptions.getPopEnterAnim() : -1;
        int popExitAnim = navOptions != null ? navOptions.getPopExitAnim() : -1;
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            int enterAnim2 = enterAnim == -1 ? 0 : enterAnim;
            int exitAnim2 = exitAnim == -1 ? 0 : exitAnim;
            int popEnterAnim2 = popEnterAnim == -1 ? 0 : popEnterAnim;
            int popExitAnim2 = popExitAnim == -1 ? 0 : popExitAnim;
            ft.setCustomAnimations(enterAnim2, exitAnim2, popEnterAnim2, popExitAnim2);
        }
        // Hide every fragment instead of replacing, so existing fragments keep their state
        List<Fragment> list = this.mFragmentManager.getFragments();
        for (Fragment fragment : list) {
            ft.hide(fragment);
        }
        // Added only once under its tag, so later navigations find it through findFragmentByTag
        // instead of creating a duplicate.
        if (!primaryNavigationFragment.isAdded()) {
            ft.add(this.mContainerId, primaryNavigationFragment, tag);
        }
        ft.show(primaryNavigationFragment);
        ft.setPrimaryNavigationFragment(primaryNavigationFragment);
        int destId = destination.getId();
        ArrayDeque<Integer> backStack;
        try {
            // The parent's back stack is private; read it by reflection
            Field mBackStack = FragmentNavigator.class.getDeclaredField("mBackStack");
            mBackStack.setAccessible(true);
            backStack = (ArrayDeque) mBackStack.get(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The first destination gets no FragmentManager back-stack entry, but its ID is still
        // recorded below.
        boolean initialNavigation = backStack.isEmpty();
        // Single-top applies only when the requested destination is already on top of the ID
        // stack.
        boolean isSingleTopReplacement = navOptions != null && !initialNavigation && navOptions.shouldLaunchSingleTop() && backStack.peekLast().intValue() == destId;
        if (!initialNavigation) {
            if (isSingleTopReplacement) {
                // With one entry, the top is the initial destination, which has no FragmentManager
                // entry to pop, so nothing is added. Otherwise the top entry is popped and
                // re-added under the same name. For example, stack [1, 5] navigating to 5 pops
                // "2-5" and adds "2-5", leaving the ID stack unchanged.
                if (backStack.size() > 1) {
                    this.mFragmentManager.popBackStack(generateBackStackName(backStack.size(), backStack.peekLast().intValue()), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ft.addToBackStack(generateBackStackName(backStack.size(), destId));
                }
            } else {
                // A new destination gets the next index. For example, stack [1, 5] navigating to 7
                // adds "3-7", and the stack below grows to [1, 5, 7].
                ft.addToBackStack(generateBackStackName(backStack.size() + 1, destId));
                invalidateOptionsMenu = true;
            }
        } else {
            invalidateOptionsMenu = true;
        }
        if (navigatorExtras instanceof FragmentNavigator.Extras) {
            FragmentNavigator.Extras extras = (FragmentNavigator.Extras) navigatorExtras;
            for (Map.Entry<View, String> sharedElement : extras.getSharedElements().entrySet()) {
                ft.addSharedElement(sharedElement.getKey(), sharedElement.getValue());
            }
        }
        // Lets the hide, add and show operations be optimized together, which shared element
        // transitions require.
        ft.setReorderingAllowed(true);
        ft.commit();
        // invalidateOptionsMenu doubles as the flag that a new destination was recorded. A
        // single-top replacement leaves the ID stack as it is and returns null.
        if (invalidateOptionsMenu) {
            backStack.add(destId);
            return destination;
        }
        return null;
    }

    /**
     * Names take the form index-destId, so (3, 7) gives "3-7". The single-top pop finds its entry
     * by rebuilding the same name, so both uses depend on this format.
     */
    private String generateBackStackName(int backStackIndex, int destId) {
        return backStackIndex + "-" + destId;
    }
}
