package com.calnenix.wallpaperhd.uut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

//////////////////////////////////////////////////////////////////////////////////
// Base activity.
//
// Sets the subclass's content view and, where the subclass enables it, makes
// the layout's toolbar the action bar, with an Up arrow to a reachable parent.
//////////////////////////////////////////////////////////////////////////////////

public abstract class AndromoActivity extends AppCompatActivity {

    // --------------------------------------------------------------------------
    // NavigationHelper
    //
    // Tells whether an activity has a parent to navigate up to.
    // --------------------------------------------------------------------------

    public static class NavigationHelper {
        // "material" (a toolbar with Up) is the only navigation style in use.
        public boolean isParentReachable(AndromoActivity activity, String navigationStyle) {
            for (String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        getSupportActionBar().setTitle(titleId);
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();
}
