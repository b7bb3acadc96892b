/*
 * Hosts SupaViewActFragment for one supa act, handing it the Intent data Uri as a string; start
 * builds that Uri from a fixed host and path followed by the item's htmlUuid.
 */
package com.cyvarel.prins.activity.supa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cyvarel.prins.R;
import com.cyvarel.prins.api.dto.SupaSearchResultItem;
import com.cyvarel.prins.fragment.supa.SupaViewActFragment;

public class SupaViewActActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supa_view_act);

        // Added only on first creation; after recreation the fragment manager brings the fragment
        // back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SupaViewActFragment.newInstance(getIntent().getData().toString()))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The URL is the fixed http host and viewAct path joined directly with getHtmlUuid(), with no
     * check for a null or blank value.
     */
    public static void start(Context context, SupaSearchResultItem item) {
        Intent intent = new Intent(context, SupaViewActActivity.class);
        intent.setData(Uri.parse(String.format("%s%s%s", "http://www.pravno-informacioni-sistem.rs/", "CyvaRelPortal/supa/viewAct/", item.getHtmlUuid())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }
}
