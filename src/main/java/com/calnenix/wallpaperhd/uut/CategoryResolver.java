package com.calnenix.wallpaperhd.uut;

import android.app.Activity;

final class CategoryResolver {
    private CategoryResolver() {
    }

    // The activity's "category_id" extra, or -1 where it has none.
    static int getCategoryId(Activity activity) {
        return activity.getIntent().getIntExtra("category_id", -1);
    }
}
