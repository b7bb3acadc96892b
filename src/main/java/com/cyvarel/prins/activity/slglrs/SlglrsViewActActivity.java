package com.cyvarel.prins.activity.slglrs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cyvarel.prins.R;
import com.cyvarel.prins.api.dto.ArhslglSearchResultItem;
import com.cyvarel.prins.fragment.slglrs.SlglrsViewActFragment;

/**
 * Hosts SlglrsViewActFragment for one gazette act, whose address arrives as the intent data.
 */
public class SlglrsViewActActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slglrs_view_act);

        // Added only on first creation; after recreation the FragmentManager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SlglrsViewActFragment.newInstance(getIntent().getData()),
                            SlglrsViewActFragment.class.toString())
                    .commit();
        }
    }

    /**
     * The address ends with the act id, which SlglrsViewActFragment reads back. NEW_TASK allows a
     * non-Activity context.
     */
    public static void start(Context context, ArhslglSearchResultItem item) {
        Intent intent = new Intent(context, SlglrsViewActActivity.class);

        intent.setData(Uri.parse(String.format("%s%s%s", "http://www.legal-portal.example/",
                "CyvaRelPortal/slglrs/viewAct/", item.getId())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
