/*
 * A callback that reports the clicked item by its integer position.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

public interface OnRecycleViewItemClickListener {

    void onItemClick(int position);
}
