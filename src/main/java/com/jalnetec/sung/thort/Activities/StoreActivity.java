/*
 * Sets up mainToolbar as the action bar with an up arrow first, then a three-page ViewPager joined
 * to the TabLayout. onCreateOptionsMenu inflates store_menu and links its search item to the
 * searchable configuration of SearchResultsActivity. The up arrow finishes the activity.
 */
package com.jalnetec.sung.thort.Activities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.sung.thort.Adapter.StoreFragmentPagerAdapter;
import com.jalnetec.sung.thort.R;

/**
 * Store screen: tabs Home, Downloaded and About, and a search field in the toolbar whose query
 * goes to SearchResultsActivity as ACTION_SEARCH.
 */
public class StoreActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private StoreFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initToolbar();
        initTabLayoutAndViewPager();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar, so these calls stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initTabLayoutAndViewPager() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Home, Downloaded and About
        pagerAdapter = new StoreFragmentPagerAdapter(getSupportFragmentManager(), 3);
        viewPager.setAdapter(pagerAdapter);
        // Takes the tab labels from the adapter's page titles and keeps the selected tab and the
        // visible page in step, both ways.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // getActionView returns a widget only when store_menu gives action_search an action view,
        // and the cast expects that widget to be this SearchView class.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // A submitted query is sent as ACTION_SEARCH to the activity that declares the searchable.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchResultsActivity.class)));
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the store and returns to the screen below it.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
