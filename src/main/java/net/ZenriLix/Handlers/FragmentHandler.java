/*
 * Swaps fragments into the one container R.id.frmLayout and keeps static state about the current
 * fragment that the whole process shares. That state is the fragment's tag and, when the fragment
 * implements IFragmentKeyDown, the object that should receive key presses. NavigateFragment
 * updates both before commit, so they change before the transaction actually runs.
 */
package net.ZenriLix.Handlers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.ZenriLix.R;

public class FragmentHandler {
    private static IFragmentKeyDown fragmentKeyDown;
    public static String currentFragmentTag;

    public static void NavigateFragment(FragmentManager fm, Fragment fragment, String TAG, boolean addToBack) {
        FragmentTransaction ft = fm.beginTransaction(); //by creating new fragment transaction
        ft.replace(R.id.frmLayout, fragment, TAG);  //fragment is the instance to show
        if (addToBack) {
            ft.addToBackStack(TAG);  //make sure you add this transaction to backstack.
        }
        // Any other fragment clears the previous key target, so a fragment that is no longer shown
        // keeps no key handling.
        if (fragment instanceof IFragmentKeyDown) {
            FragmentHandler.setFragmentKeyDown((IFragmentKeyDown) fragment);
        } else {
            FragmentHandler.setFragmentKeyDown(null);
        }
        currentFragmentTag = TAG;
        ft.commit();
    }

    public static void clearBackStack(FragmentManager fm) {
        // popBackStack only queues the pop, so the entry count stays the same while this loop runs
        // and one pop is queued per entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    public static void setFragmentKeyDown(IFragmentKeyDown frKeyDown) {
        fragmentKeyDown = frKeyDown;
    }

    public static IFragmentKeyDown getFragmentKeyDown() {
        return fragmentKeyDown;
    }
}
