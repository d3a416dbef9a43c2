/*
 * Toggles the sliding menu from the title-bar button. It shows the head image when the menu was
 * open and hides it when the menu was closed; nothing happens without a menu.
 */
package com.veldalin.clock.fragment;

import android.view.View;

class LeftButtonClickListener2 implements View.OnClickListener
{
    final FindFragment owner;

    LeftButtonClickListener2(FindFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.slidingMenu != null) {
            if (owner.slidingMenu.isMenuShowing()) {
                owner.leftImageLayout.setVisibility(View.VISIBLE);
            } else {
                owner.leftImageLayout.setVisibility(View.GONE);
            }
            owner.slidingMenu.toggle();
        }
    }
}
