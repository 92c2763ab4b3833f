/*
 * Builds a screen with a section list in a sliding drawer and four fragment tabs under a toolbar.
 * A drawer click stores its position, closes the drawer, sets AppClass.sectionCounter and flips
 * the tab host to tab 1 and back to 0 so the home tab rebuilds for that section. The drawer toggle
 * re-checks the stored position on every slide frame, and the tab change listener recolours every
 * tab indicator. Back presses close an open drawer before falling through to the default
 * behaviour.
 */
package com.lansario.main;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.lansario.R;
import com.lansario.adapters.NavDrawerListAdapter;
import com.lansario.home.HomeFragment;
import com.lansario.more.MoreFragment;
import com.lansario.score.ScoreFragment;
import com.lansario.utilities.L;

public class SlidingMainActivity extends ActionBarActivity {
    // last clicked drawer position, re-checked while the drawer slides
    private int position = 0;
    private DrawerLayout drawerLayout;
    private ListView lvSection;
    private String[] listSection;
    private NavDrawerListAdapter navDrawerListAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Tab tags in the order the tabs are added; index 0 is the tab reselected after a drawer
     * click.
     */
    private String[] tabNameArray = {"home", "preference", "score", "more"};
    private FragmentTabHost mTabHost;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slidingdrawer_screen);

        listSection = getResources().getStringArray(R.array.section_array);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lvSection = (ListView) findViewById(R.id.lvSection);

        navDrawerListAdapter = new NavDrawerListAdapter(this, listSection);

        final View lvHeader = getLayoutInflater().inflate(R.layout.header_navigation, null);
        // The header is added before setAdapter is called further down, which older platform
        // versions require; it also occupies list position 0, shifting every section row by one.
        lvSection.addHeaderView(lvHeader);

        toolbar.setTitle(L.getQuestionType());
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        // Passing the toolbar makes the toggle draw the drawer icon on it and open the drawer on
        // tap; the two string resources are the open and close accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(SlidingMainActivity.this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                L.m("here drawer is sliding");
                // Before any click, position is 0, so the header row is the one checked.
                lvSection.setItemChecked(position, true);

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                L.m("here drawer is on state changed");

            }
        };

        // The toggle must be the drawer listener to receive the open, close, slide and state
        // callbacks overridden above.
        drawerLayout.setDrawerListener(mDrawerToggle);

        lvSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
                position = pos;
                drawerLayout.closeDrawers();
                // Because the header sits at position 0, the first section row arrives as pos 1
                // and sets sectionCounter to 2; a tap on the header itself sets 1.
                AppClass.sectionCounter = pos+1;
                // switch away and back so the home tab is reloaded for the new section, from any
                // tab. Tab 1 also hosts HomeFragment, so passing through it and back rebuilds the
                // home tab's content.
                mTabHost.setCurrentTab(1);
                mTabHost.setCurrentTab(0);

            }
        });

        lvSection.setAdapter(navDrawerListAdapter);

        // Assigned after the click listener is registered; that listener only reads mTabHost on a
        // click, which cannot happen before onCreate returns.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; each tab's fragment is placed in the
        // realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        ImageView home = new ImageView(this);
        home.setImageDrawable(getResources().getDrawable(R.drawable.tabhome_selector));
        mTabHost.addTab(mTabHost.newTabSpec(tabNameArray[0]).setIndicator(home), HomeFragment.class, null);

        ImageView preference = new ImageView(this);
        preference.setImageDrawable(getResources().getDrawable(R.drawable.tabpreference_selector));
        // Tabs 0 and 1 both host HomeFragment under different tags, which is what lets the drawer
        // click switch between them to rebuild the home content.
        mTabHost.addTab(mTabHost.newTabSpec(tabNameArray[1]).setIndicator(preference), HomeFragment.class, null);

        ImageView score = new ImageView(this);
        score.setImageDrawable(getResources().getDrawable(R.drawable.tabscore_selector));
        mTabHost.addTab(mTabHost.newTabSpec(tabNameArray[2]).setIndicator(score), ScoreFragment.class, null);

        ImageView more = new ImageView(this);
        more.setImageDrawable(getResources().getDrawable(R.drawable.tabmore_selector));
        mTabHost.addTab(mTabHost.newTabSpec(tabNameArray[3]).setIndicator(more), MoreFragment.class, null);

        // Only the first indicator gets the selector drawable at start; the others keep their
        // default background until the first tab change.
        mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_selector);
        mTabHost.getTabWidget().setCurrentTab(0);

        // On each tab change every indicator gets a flat colour, green when selected and the bar
        // colour otherwise, replacing the selector set on tab 0. A drawer click can fire this up
        // to twice, once per actual tab switch.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                L.m("here tabid " + tabId);
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

                    if (mTabHost.getTabWidget().getChildAt(i).isSelected()) {
                        mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.active_green));
                    } else {
                        mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tabbar_bg));
                    }
                }
            }
        });

    }

    /**
     * Replaces whatever occupies the tab content container directly, outside FragmentTabHost's own
     * switching; commit schedules the change rather than applying it immediately.
     */
    private void setFragment(Fragment fragment) {

        getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        this.menu = menu;
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press; only with it closed does the activity handle back
        // normally.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
