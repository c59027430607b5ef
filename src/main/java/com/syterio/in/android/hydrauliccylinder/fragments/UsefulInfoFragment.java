package com.syterio.in.android.hydrauliccylinder.fragments;

import androidx.fragment.app.Fragment;

/**
 * A page of SimpleFragmentPagerAdapter. It has no content of its own.
 */
public class UsefulInfoFragment extends Fragment {
    public UsefulInfoFragment() {
    }
}
