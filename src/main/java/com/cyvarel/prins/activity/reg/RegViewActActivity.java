/*
 * Hosts RegViewActFragment for one regulation act and passes it the Uri stored as the Intent data.
 * The two start methods build that Uri by the same rule: a non-blank identifier string selects the
 * viewAct path, and otherwise a numeric id goes into a viewdoc query, with the host taken from the
 * base_url string resource.
 */
package com.cyvarel.prins.activity.reg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cyvarel.prins.R;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.RegSearchResultItem;
import com.cyvarel.prins.fragment.reg.RegViewActFragment;

public class RegViewActActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reg_view_act);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, RegViewActFragment.newInstance(getIntent().getData()), RegViewActFragment.class.toString())
                    .commit();
        }
    }

    /**
     * A uuid that is null or blank after trim, such as "  ", falls back to the viewdoc URL, with
     * getId() formatted through %d.
     */
    public static void start(Context context, RegSearchResultItem result) {
        Intent intent = new Intent(context, RegViewActActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String uri;
        if (result.getUuid() != null && !result.getUuid().trim().isEmpty()) {
            uri = String.format("https://%s/CyvaRelPortal/reg/viewAct/%s", context.getString(R.string.base_url), result.getUuid());
        } else {
            uri = String.format("https://%s/CyvaRelPortal/viewdoc?regactid=%d&doctype=reg&findpdfurl=true", context.getString(R.string.base_url), result.getId());
        }

        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * Follows the same rule as the item overload, with getUrl() in place of the uuid and
     * getRegId() as the numeric id.
     */
    public static void start(Context context, LinkDTO dto) {
        Intent intent = new Intent(context, RegViewActActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String uri;
        if (dto.getUrl() != null && !dto.getUrl().trim().isEmpty()) {
            uri = String.format("https://%s/CyvaRelPortal/reg/viewAct/%s", context.getString(R.string.base_url), dto.getUrl());
        } else {
            uri = String.format("https://%s/CyvaRelPortal/viewdoc?regactid=%d&doctype=reg&findpdfurl=true", context.getString(R.string.base_url), dto.getRegId());
        }

        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
