/*
 * Converts a dp spacing to pixels once and insets every grid cell by it on all four sides, so
 * neighbouring cells end up two spacings apart.
 */
package com.calnenix.wallpaperhd.uut;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// --------------------------------------------------------------------------
// GridSpacingDecoration
//
// Gives each grid cell the same spacing, given in dp.
// --------------------------------------------------------------------------

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Rounded to whole pixels: 4 dp is 4 px at density 1 and 11 px at density 2.625, where
        // 10.5 rounds up.
        spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
