/*
 * Base for search screens: it puts search and reset actions in the options menu, dispatches them
 * to the subclass's search() and resetSearch(), and reacts to network and HTTP error events
 * delivered through EventManager. Both error handlers consume the sticky event, hide the progress
 * dialog and show a toast. Except for HTTP 403, they then remove this fragment. Registration with
 * the bus comes from EventBusFragment.
 */
package com.cyvarel.prins.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.cyvarel.prins.LoginActivity;
import com.cyvarel.prins.R;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.util.NetworkUtils;
import com.cyvarel.prins.util.SharedPrefsHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSearchFragment extends EventBusFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Without setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected would not
        // be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; other items fall through to the default
        // handling.
        if (item.getItemId() == R.id.action_search) {
            search();
            return true;
        } else if (item.getItemId() == R.id.action_reset_search) {
            resetSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract void search();

    public abstract void resetSearch();

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkErrorEvent(Events.NetworkErrorEvent networkErrorEvent) {
        // The event is sticky, so it is removed first; otherwise it would be delivered again to
        // the next subscriber that registers.
        EventManager.removeSticky(networkErrorEvent);

        ProgressDialogFragment.hide(this);
        Toast.makeText(getContext(), NetworkUtils.getNetworkErrorMessage(getContext()), Toast.LENGTH_SHORT).show();
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHttpErrorEvent(Events.HttpErrorEvent httpErrorEvent) {
        EventManager.removeSticky(httpErrorEvent);

        ProgressDialogFragment.hide(this);

        // The server message is used first; if it is missing, status 500 for example gives the
        // error label followed by 500. A 404 or 503 replaces either with a fixed string.
        String message = httpErrorEvent.getMessage();
        if (message == null) {
            message = String.format("%s %d", getString(R.string.error), httpErrorEvent.getStatus());
        }
        if (httpErrorEvent.getStatus() == 404) {
            message = getString(R.string.error_404);
        } else if (httpErrorEvent.getStatus() == 503) {
            message = getString(R.string.error_503);
        } else if (httpErrorEvent.getStatus() == 403) {
            // Without a logged-in user this is a permission problem, otherwise the session has expired
            if (SharedPrefsHelper.getInstance(getActivity()).getUserInfo() == null) {
                Toast.makeText(getActivity() ,getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity() ,getString(R.string.session_timeout), Toast.LENGTH_LONG).show();
                SharedPrefsHelper.getInstance(getActivity()).setUserInfo(null);
                LoginActivity.start(getActivity());
            }
            // A 403 returns here, so the fragment stays in place and no second toast is shown.
            return;
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        getFragmentManager().beginTransaction().remove(this).commit();
    }



}
