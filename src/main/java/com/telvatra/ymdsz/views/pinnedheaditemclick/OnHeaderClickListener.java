/*
 * A callback contract for click, long-click and double-click on a pinned header, each given the
 * view plus group and item positions.
 */
package com.telvatra.ymdsz.views.pinnedheaditemclick;

import android.view.View;

public interface OnHeaderClickListener {

    public void onHeaderClick(View v, int groupPosition, int itemPosition);

    public void onHeaderLongClick(View v, int groupPosition, int itemPosition);

    public void onHeaderDoubleClick(View v, int groupPosition, int itemPosition);

}
