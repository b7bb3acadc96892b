/*
 * Keeps a fragment subscribed to EventManager, registering on attach and create and unregistering
 * on detach and destroy. The attach and detach pair still runs for a retained instance, where
 * onCreate and onDestroy are skipped across configuration changes.
 */
package com.cyvarel.prins.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.cyvarel.prins.event.EventManager;

public class EventBusFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventManager.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        EventManager.register(this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        EventManager.unregister(this);
        super.onDetach();
    }


}
