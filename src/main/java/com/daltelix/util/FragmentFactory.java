/*
 * Maps a tab position to its page fragment, creating each one on first request and handing back
 * the same instance afterwards. Positions 0 to 3 give the pure, high-definition, stockings and
 * category pages in that order.
 */
package com.daltelix.util;

import com.daltelix.BaseFragment;
import com.daltelix.fragment.HighDefinitionFragment;
import com.daltelix.fragment.PureFragment;
import com.daltelix.fragment.SexyFragment;
import com.daltelix.fragment.StockingsFragment;

import java.util.HashMap;

public class FragmentFactory {

    // One fragment instance per tab position, created on first request
    private static HashMap<Integer,BaseFragment> fragmentCache=new HashMap<>();

    public static BaseFragment getFragment(int position){

        // The cache is static, so the same fragment objects are returned for the life of the
        // process, even to a new activity.
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment==null){
            switch (position){
                case 0:
                    fragment=new PureFragment();
                    break;
                case 1:
                    fragment=new HighDefinitionFragment();
                    break;
                case 2:
                    fragment=new StockingsFragment();
                    break;
                case 3:
                    fragment=new SexyFragment();
                    break;
                    default:
                        break;

            }
            // Positions outside 0 to 3 leave fragment null, and that null is stored too, so those
            // positions yield null on every call.
            fragmentCache.put(position,fragment);

        }

        return fragment;
    }

}
