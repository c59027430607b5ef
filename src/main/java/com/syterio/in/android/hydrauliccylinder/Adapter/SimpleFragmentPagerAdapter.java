/*
 * Supplies a ten-page FragmentPagerAdapter in which every position gets a new UsefulInfoFragment
 * and every tab title is the same home string. getCount fixes the page count at 10, so the pager
 * asks for positions 0 to 9. FragmentPagerAdapter keeps each page's fragment once it has been
 * created, so getItem runs only the first time a position is needed.
 */
package com.syterio.in.android.hydrauliccylinder.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.fragments.UsefulInfoFragment;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The context is kept only so getPageTitle can look up string resources.
     */
    private Context mContext;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each branch, including the fallback for positions 3 to 9, builds the same fragment type,
        // so the position has no effect on which page content is shown.
        if (position == 0) {
            return new UsefulInfoFragment();

        } else if (position == 1) {


            return new UsefulInfoFragment();


        } else if (position == 2) {
            return new UsefulInfoFragment();

        } else {
            return new UsefulInfoFragment();

        }


    }

    /**
     * Return the page title bar title according to the position of the tab.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Cases 0 through 9 match the count of 10, so the null default is reached only for a
        // position outside that range.
        switch (position) {
            case 0:
                return mContext.getString(R.string.home);
            case 1:
                return mContext.getString(R.string.home);
            case 2:
                return mContext.getString(R.string.home);
            case 3:
                return mContext.getString(R.string.home);
            case 4:
                return mContext.getString(R.string.home);
            case 5:
                return mContext.getString(R.string.home);
            case 6:
                return mContext.getString(R.string.home);
            case 7:
                return mContext.getString(R.string.home);
            case 8:
                return mContext.getString(R.string.home);
            case 9:
                return mContext.getString(R.string.home);
            default:
                return null;

        }
    }

    /**
     * This value sets how many tabs appear and must stay in step with the cases in getPageTitle.
     */
    @Override
    public int getCount() {
        // 10 pages
        return 10;
    }
}
