package com.lordavan.android.ui.views;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavan.android.R;

/**
 * Puts an activity's content into a DrawerLayout after setContentView: the drawer root layout is
 * inflated, the content moves into its drawer_content frame, the left view becomes the drawer,
 * and the toolbar's navigation icon opens and closes it.
 */
public class DrawerLayoutInstaller {

    private final Activity mActivity;
    private int mDrawerRootResId;
    private View mDrawerLeftView;
    private int mDrawerLeftWidth;
    private Toolbar mNavigationIconToggler;

    private DrawerLayoutInstaller(Activity activity) {
        mActivity = activity;
    }

    public static DrawerLayoutInstaller from(Activity activity) {
        return new DrawerLayoutInstaller(activity);
    }

    /**
     * Layout whose root is a DrawerLayout holding a FrameLayout with id drawer_content.
     */
    public DrawerLayoutInstaller drawerRoot(int drawerRootResId) {
        mDrawerRootResId = drawerRootResId;
        return this;
    }

    public DrawerLayoutInstaller drawerLeftView(View drawerLeftView) {
        mDrawerLeftView = drawerLeftView;
        return this;
    }

    /**
     * Width in pixels.
     */
    public DrawerLayoutInstaller drawerLeftWidth(int drawerLeftWidth) {
        mDrawerLeftWidth = drawerLeftWidth;
        return this;
    }

    /**
     * May be null when the layout has no toolbar; the drawer then opens only by swiping.
     */
    public DrawerLayoutInstaller withNavigationIconToggler(Toolbar toolbar) {
        mNavigationIconToggler = toolbar;
        return this;
    }

    /**
     * Must run after the activity's setContentView.
     */
    public DrawerLayout build() {
        final DrawerLayout drawerLayout = (DrawerLayout) LayoutInflater.from(mActivity)
                .inflate(mDrawerRootResId, null);

        // Moves the inflated content (already injected, so its views keep their references).
        ViewGroup contentRoot = (ViewGroup) mActivity.findViewById(android.R.id.content);
        ViewGroup drawerContent = (ViewGroup) drawerLayout.findViewById(R.id.drawer_content);
        while (contentRoot.getChildCount() > 0) {
            View child = contentRoot.getChildAt(0);
            contentRoot.removeViewAt(0);
            drawerContent.addView(child);
        }
        contentRoot.addView(drawerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                mDrawerLeftWidth, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START);
        drawerLayout.addView(mDrawerLeftView, params);

        if (mNavigationIconToggler != null) {
            mNavigationIconToggler.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            });
        }
        return drawerLayout;
    }
}
