/*
 * Opens a single act's web page: start puts a view-act address built from the item's id into an
 * ACTION_VIEW intent, and onCreate hands that intent data to MmlViewActFragment.
 */
package com.cyvarel.prins.activity.mml;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cyvarel.prins.R;
import com.cyvarel.prins.api.dto.MmlSearchResultItem;
import com.cyvarel.prins.fragment.mml.MmlViewActFragment;

public class MmlViewActActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mml_view_act);

        // On recreation the fragment manager restores the fragment itself, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MmlViewActFragment.newInstance(getIntent().getData()),
                            MmlViewActFragment.class.toString())
                    .commit();
        }
    }

    public static void start(Context context, MmlSearchResultItem item) {
        Intent intent = new Intent(context, MmlViewActActivity.class);

        // The fixed portal base plus the view-act path, followed by the item's id as text.
        intent.setData(Uri.parse(String.format("%s%s%s", "http://www.pravno-informacioni-sistem.rs/",
                "CyvaRelPortal/mml/viewAct/", item.getId())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
