/*
 * Start screen wiring: onCreate attaches the search form, sets up the list and requests the newest
 * acts, and also the user info when a session cookie is kept. Answers come back as events handled
 * between onStart and onStop. The subscribers are marked sticky, so an event posted as sticky
 * while the screen is stopped is delivered when onStart registers again. Each handler removes its
 * event so it is not handled a second time. onNewestActsEvent builds the adapter that onItemClick
 * later reads, and the logout answer clears the stored user, the menu item and the form's login
 * controls.
 */
package com.cyvarel.prins;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cyvarel.prins.activity.reg.RegViewActActivity;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.adapter.reg.RegisterNewestActsAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.UnifiedSearchFragment;
import com.cyvarel.prins.util.SharedPrefsHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Start screen: the unified search form and the register's newest acts. Offers logout while a user
 * is stored.
 */
public class MainActivity extends AppCompatActivity implements BaseRecyclerAdapter.ClickListener {

    /**
     * Gets an adapter only when the newest acts arrive; until then the list is empty.
     */
    private RecyclerView recyclerView;
    /**
     * Null until onNewestActsEvent runs; rows, and so onItemClick, exist only after it is set.
     */
    private RegisterNewestActsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Added only on first creation; after recreation the FragmentManager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new UnifiedSearchFragment(), UnifiedSearchFragment.class.toString())
                    .commit();
        }

        recyclerView = findViewById(R.id.recyclerViewNewestActs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The answer arrives as a RegisterNewestActsEvent, handled in onNewestActsEvent.
        APIManager.getInstance(this).registerGetLatestActs();

        // A session kept from an earlier run: the stored user is refreshed from the portal.
        if (APIManager.getInstance(this).getCookieValue() != null) {
            APIManager.getInstance(this).getUserInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here also delivers any sticky answer that was posted while the screen was
        // stopped.
        EventManager.register(this);
        // The stored user may have changed on another screen (login, session timeout).
        invalidateOptionsMenu();
    }

    @Override
    protected void onStop() {
        EventManager.unregister(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu, so logout is offered only while SharedPrefsHelper
        // holds a user.
        menu.findItem(R.id.action_logout).setVisible(SharedPrefsHelper.getInstance(this).getUserInfo() != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            // Only sends the request; the stored user is cleared when the LogoutEvent comes back.
            APIManager.getInstance(this).logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewestActsEvent(Events.RegisterNewestActsEvent event) {
        // Without removal, every later onStart would deliver the same acts again and rebuild the
        // adapter.
        EventManager.removeSticky(event);

        // A new adapter replaces any earlier one, so onItemClick reads rows from the latest list.
        adapter = new RegisterNewestActsAdapter(this, event.getActs());
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(Events.LogoutEvent event) {
        EventManager.removeSticky(event);

        SharedPrefsHelper.getInstance(this).setUserInfo(null);
        invalidateOptionsMenu();

        // Re-attaching the search form runs its onResume, which shows the login controls again.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // The position indexes the adapter built in onNewestActsEvent.
        RegViewActActivity.start(this, adapter.getItem(position));
    }

    /**
     * A long press on a row has no action.
     */
    @Override
    public void onItemLongClick(int position, View v) {

    }
}
