/*
 * Base activity that attaches a left navigation drawer holding a GlobalMenuView to each screen
 * whose layout is set through setContentView, unless a subclass overrides shouldInstallDrawer to
 * return false. The activity itself listens to the menu's header and item clicks, turning item
 * positions 1 to 4 into navigation calls and the header into profile editing. When no drawer is
 * installed, drawerLayout and menuView stay null, so the resume, item click and back handlers
 * check them first.
 */
package com.lordavan.android.ui.activities;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.ui.views.DrawerLayoutInstaller;
import com.lordavan.android.ui.views.GlobalMenuView;
import com.lordavan.android.utils.Utililties;

public class BaseDrawerActivity extends BaseActivity implements GlobalMenuView.OnHeaderClickListener,
        GlobalMenuView.OnListItemClickListener {
    private DrawerLayout drawerLayout;
    GlobalMenuView menuView;

    /**
     * The superclass inflates the layout first; the navigation icon and the drawer are then
     * applied on top of it, and the drawer's toggle is bound to whatever mToolbar holds at that
     * point.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setNavigationIcon();
        if (shouldInstallDrawer()) {
            setupDrawer();
        }
    }

    protected void setNavigationIcon() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_navigation);
        }
    }

    /**
     * Hook for subclasses; returning false skips setupDrawer, leaving drawerLayout and menuView
     * null.
     */
    protected boolean shouldInstallDrawer() {
        return true;
    }

    /**
     * Registers this activity for both menu click callbacks, then lets DrawerLayoutInstaller wrap
     * the content in the view_drawer root with a 300 dp left drawer toggled by the toolbar
     * navigation icon.
     */
    private void setupDrawer() {
        menuView = new GlobalMenuView(this);
        // 设置菜单Header Views的点击事件
        menuView.setOnHeaderClickListener(this);
        // 设置菜单项目的点击事件
        menuView.setOnItemClickListener(this);
        // 安装
        drawerLayout = DrawerLayoutInstaller.from(this)
                .drawerRoot(R.layout.view_drawer)
                .drawerLeftView(menuView)
                .drawerLeftWidth(Utililties.dpToPx(300))
                .withNavigationIconToggler(getToolbar())
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the menu contents each time the screen returns to the foreground; skipped when
        // no drawer was installed.
        if (menuView != null) {
            menuView.updateData();
        }
    }

    protected void updateNewMessageStatus(boolean haveNewMessage) {
        menuView.updateNewMessageStatus(haveNewMessage);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Maps menu rows 1 to 4 to screens, and any other position starts nothing; in every case an
     * open drawer is closed afterwards.
     */
    @Override
    public void onListItemClick(View v, int position) {
        switch (position) {
            case 1:
                FlurryKey.doFlurryMainMenuEvent();
                Navigator.startMainActivityFromEvent(this, true);
                break;
            case 2:
                FlurryKey.doFlurryMainMenuNotes();
                Navigator.startMyNoteActivity(this);
                break;
            case 3:
                FlurryKey.doFlurryMainMenuMessages();
                Navigator.startMyMessagesActivity(this);
                break;
            case 4:
                FlurryKey.doFlurryMainMenuSettings();
                Navigator.startSettingsActivity(this);
                break;
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only reaches the superclass's back handling when
        // the drawer is already shut.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onGlobalMenuHeaderClick(View v) {
        Navigator.startEditProfile(this, false);
    }
}
