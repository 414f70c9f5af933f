/*
 * Maps tab positions 0, 1 and 2 to the clean, water and ear fragments. Each fragment is created on
 * first request, and that same instance is returned afterwards from a static map shared by every
 * caller.
 */
package com.welreria.clean.fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    public static final int TAB_CLEAN = 0;
    public static final int TAB_WATER = 1;
    public static final int TAB_EAR = 2;

    private static Map<Integer, BaseFragment> mFragmentMap = new HashMap<>();

    public static BaseFragment createFragment(int position) {

        BaseFragment cacheFragment = mFragmentMap.get(position);
        if (cacheFragment == null) {
            switch (position) {
                case TAB_CLEAN:
                    cacheFragment = new CleanFragment();
                    break;
                case TAB_WATER:
                    cacheFragment = new WaterFragment();
                    break;
                case TAB_EAR:
                    cacheFragment = new EarFragment();
                    break;
                default:
                    break;
            }
            // An unknown position stores null, so each later call for it runs the switch again and
            // still returns null.
            mFragmentMap.put(position, cacheFragment);
        }

        return cacheFragment;
    }
}
