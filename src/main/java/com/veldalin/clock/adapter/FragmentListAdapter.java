/*
 * Gives a pager fragments from a list the caller passes in and keeps by reference, so later
 * changes to that list show up in getCount. Out-of-range lookups fall back to the last fragment.
 * Each page's saved-state bundle gets Fragment's class loader before the page goes back to the
 * pager.
 */
package com.veldalin.clock.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A negative position, a null list or an empty list gives null; a position past the end
        // gives the last fragment, e.g. size 3 and position 5 return element 2.
        if(position>=0&&fragments!=null&&fragments.size()!=0){
            int size = fragments.size();
            if (position >= size) {
                fragment = fragments.get(size-1);
            } else {
                fragment = fragments.get(position);
            }
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Sets the Fragment class loader on the fragment's saved state bundle.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        try {
            // The saved state is read from a private field by reflection; if anything fails, the
            // trace is printed and the fragment is still returned.
            Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
            field.setAccessible(true);
            Bundle bundle = (Bundle) field.get(obj);
            if (null != bundle) {
                bundle.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
