/*
 * Hosts three web pages as bottom tabs and routes the back key through the visible page's history.
 * onCreate builds the tab entries from a string array plus two icon arrays, hands them and the
 * fragments to the tab layout, and starts on the first tab. currentFragment is the shared state:
 * the tab listener, onNewIntent and selectSecondTab each update it, and onKeyDown reads it to
 * decide whether to go back in the web view or begin the double-press exit.
 */
package com.belbedex.app;

import base.app.activity.BaseActivity;

import lib.util.base.common.DpUtil;
import lib.app.core.TabEntity;
import lib.app.core.WebFragment;
import lib.app.core.util.ToastUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.belbedex.wanmin.zuhaoyou.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    public String[] tabTitles;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public CommonTabLayout tabLayout;
    public TextView titleView;
    public LinearLayout titleLayout;
    public Fragment currentFragment;

    public int[] unselectedIcons = new int[]{
            R.mipmap.ic_tab1_unselect,
            R.mipmap.ic_tab2_unselect,
            R.mipmap.ic_tab3_unselect
    };

    public int[] selectedIcons = new int[]{
            R.mipmap.ic_tab1_select,
            R.mipmap.ic_tab2_select,
            R.mipmap.ic_tab3_select
    };
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This array's length drives the tab loop, so it must not exceed the three entries in each
        // icon array, or the indexing there goes out of bounds.
        tabTitles = getResources().getStringArray(R.array.tabs);
        setContentView(R.layout.activity_main);

        tabLayout = findViewById(R.id.ctl);
        titleView = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.layout_title);

        // The first tab loads a page bundled in the app's assets; the other two resolve their URLs
        // from a title through DpUtil.
        fragments.add(WebFragment.newInstance("file:///android_asset/www/index.html", false));
        fragments.add(WebFragment.newInstance(DpUtil.getUrlByTitle(this, "租号"), false));
        fragments.add(WebFragment.newInstance(DpUtil.getUrlByTitle(this, "我的"), false));

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }

        // R.id.fl is the container the tab layout swaps the fragments into.
        tabLayout.setTabData(tabEntities, this, R.id.fl, fragments);
        // setTabData and setCurrentTab show a tab without calling the listener below.
        currentFragment = fragments.get(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Every fragment added in onCreate is a WebFragment, so with the current list the
                // title bar is always hidden on selection.
                if (!(fragments.get(position) instanceof WebFragment)) {
                    titleView.setText(tabTitles[position]);
                    titleLayout.setVisibility(View.VISIBLE);
                } else {

                    titleLayout.setVisibility(View.GONE);

                }

                currentFragment = fragments.get(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment != null && currentFragment instanceof WebFragment) {
                WebFragment fragment = (WebFragment) currentFragment;
                // Back first walks the web view's history; only when there is none does it fall
                // through to the exit check.
                if (fragment.agentWeb.getWebCreator().getWebView().canGoBack()) {
                    fragment.agentWeb.getWebCreator().getWebView().goBack();
                    return true;
                }
            }
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying logout=true returns to the first tab; any other intent leaves the tab
        // unchanged.
        boolean logout = intent.getBooleanExtra("logout", false);
        if (logout) {
            tabLayout.setCurrentTab(0);
            currentFragment = fragments.get(0);
        }
    }

    public final void exitApp() {
        // Two presses within 2000 ms exit: a press at 0 ms shows the hint, one at 1500 ms
        // finishes, but one at 2500 ms shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finish();
        } else {
            ToastUtils.showToast(this, "再次按返回退出");
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    public void selectSecondTab() {
        tabLayout.setCurrentTab(1);
        currentFragment = fragments.get(1);
    }


}
