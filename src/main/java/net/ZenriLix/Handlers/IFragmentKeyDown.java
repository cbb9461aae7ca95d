/*
 * Lets a fragment handle key presses; FragmentHandler stores the current one.
 */
package net.ZenriLix.Handlers;

import android.view.KeyEvent;

public interface IFragmentKeyDown {
    public boolean onKeyDown(int keyCode, KeyEvent event);
}
