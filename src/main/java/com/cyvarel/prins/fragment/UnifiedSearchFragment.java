/*
 * Start screen for a unified search, with a query field, a search button and login controls.
 * Pressing the button or the keyboard's search action trims the query, passes it to
 * APIManager.unifiedSearch and shows a progress dialog. The outcome comes back as a sticky event
 * on the main thread. A result hides the progress dialog and opens UnifiedSearchResultActivity
 * with the query text. A network error hides the progress dialog and shows a toast. On every
 * resume, the login controls are shown or hidden depending on whether SharedPrefsHelper holds user
 * info.
 */
package com.cyvarel.prins.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvarel.prins.LoginActivity;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.UnifiedSearchResultActivity;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.util.NetworkUtils;
import com.cyvarel.prins.util.SharedPrefsHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnifiedSearchFragment extends EventBusFragment {


    private EditText editTextQuery;
    private Button buttonSearch;

    private Button buttonLogin;
    private ImageView imageViewLogin;

    /**
     * Returns true only for the search action, which consumes it; any other action returns false
     * and gets the default handling.
     */
    private TextView.OnEditorActionListener searchEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
          if(id == EditorInfo.IME_ACTION_SEARCH) {
              unifiedSearch(editTextQuery.getText().toString().trim());
              return true;
          }
          return false;
        }
    };


    public UnifiedSearchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that the fragment, its sticky-event handlers and the field references
        // survive a rotation during a search.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_unified_search, container, false);

        editTextQuery = view.findViewById(R.id.editText);
        editTextQuery.setOnEditorActionListener(searchEditorAction);

        buttonLogin = view.findViewById(R.id.button2);
        imageViewLogin = view.findViewById(R.id.imageView6);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen; the login controls are refreshed in onResume when the
                // user returns.
                LoginActivity.start(getActivity());
            }
        });

        buttonSearch = view.findViewById(R.id.button);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unifiedSearch(editTextQuery.getText().toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The title is set when the fragment attaches, so it is applied again each time the
        // fragment attaches to a new activity.
        if(getActivity() != null) {
            getActivity().setTitle("Правно информациони систем РС");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login controls are hidden once a user is signed in
        if(imageViewLogin != null && buttonLogin != null) {

            // Reading user info on each resume means a login completed on another screen hides
            // these controls on return.
            SharedPrefsHelper prefsHelper = SharedPrefsHelper.getInstance(getContext());

            if (prefsHelper.getUserInfo() != null) {
                imageViewLogin.setVisibility(View.GONE);
                buttonLogin.setVisibility(View.GONE);
            } else {
                buttonLogin.setVisibility(View.VISIBLE);
                imageViewLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Because the event is sticky, a result posted while this fragment was not subscribed is still
     * delivered once it subscribes again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUnifiedSearchResult(Events.UnifiedSearchEvent event) {

        // Removing the sticky event first stops it from being delivered again, which would reopen
        // the result screen on each later subscription.
        EventManager.removeSticky(event);

        ProgressDialogFragment.hide(this);

        // The query is read again from the field, not taken from the search call, so text edited
        // after the search is what gets passed on.
        UnifiedSearchResultActivity.start(getActivity(), event.getResult(), editTextQuery.getText().toString());
    }

    private void unifiedSearch(String query) {
        // The query is passed as is, even if it is empty after trimming; the request is sent
        // before the progress dialog appears.
        APIManager.getInstance(getContext()).unifiedSearch(query);
        ProgressDialogFragment.showProgressSearch(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkErrorEvent (Events.NetworkErrorEvent errorEvent) {

        // Removing the error event keeps a later subscription from showing the same toast again.
        EventManager.removeSticky(errorEvent);
        ProgressDialogFragment.hide(this);
        Toast.makeText(getContext(), NetworkUtils.getNetworkErrorMessage(getContext()), Toast.LENGTH_SHORT).show();

        // The form stays on the start screen, so the search can be tried again.
    }

}
