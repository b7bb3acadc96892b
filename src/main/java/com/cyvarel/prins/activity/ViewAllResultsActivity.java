/*
 * Shows one search fragment, chosen by a PackageType extra, for a query passed in the intent.
 * start packs the enum (as a Serializable) and the query into the intent. onCreate reads them only
 * on a fresh start and places the matching fragment in the container; after recreation the
 * fragment manager restores the existing fragment. The SLGL types share SlglrsSearchFragment and
 * the ARHSTARO types share ArhslglSearchFragment, each given a code string and a display name from
 * string resources, while REG, SUPA and MML each have their own fragment that takes only the
 * query.
 */
package com.cyvarel.prins.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvarel.prins.R;
import com.cyvarel.prins.fragment.arhslgl.ArhslglSearchFragment;
import com.cyvarel.prins.fragment.mml.MmlSearchFragment;
import com.cyvarel.prins.fragment.reg.RegisterSearchFragment;
import com.cyvarel.prins.fragment.slglrs.SlglrsSearchFragment;
import com.cyvarel.prins.fragment.supa.SupaSearchFragment;

/**
 * Shows all search results for the given package type and query
 */
public class ViewAllResultsActivity extends AppCompatActivity {
    /**
     * Keys for the two intent extras; the enum travels as a Serializable because Java enums
     * implement Serializable.
     */
    private static final String EXTRA_PACKAGE_TYPE = "com.cyvarel.prins.activity.ViewAllResultsActivity.EXTRA_PACKAGE_TYPE";
    private static final String EXTRA_QUERY = "com.cyvarel.prins.activity.ViewAllResultsActivity.EXTRA_QUERY";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context.
     */
    public static void start(Context context, PackageType packageType, String query) {
        Intent intent = new Intent(context, ViewAllResultsActivity.class);
        intent.putExtra(EXTRA_PACKAGE_TYPE, packageType);
        intent.putExtra(EXTRA_QUERY, query);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_results);

        // Skipped on recreation, because the fragment manager has already restored the fragment
        // placed here before.
        if (savedInstanceState == null) {
            PackageType packageType = (PackageType) getIntent().getSerializableExtra(EXTRA_PACKAGE_TYPE);
            String query = getIntent().getStringExtra(EXTRA_QUERY);
            // A missing type extra reads as null, and a switch on a null enum throws
            // NullPointerException.
            switch (packageType) {
                case REG:
                    RegisterSearchFragment registerSearchFragment = RegisterSearchFragment.newInstance(query);
                    // Each fragment is tagged with its class's toString(), so all three
                    // ArhslglSearchFragment cases share one tag, as do all three
                    // SlglrsSearchFragment cases.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, registerSearchFragment, RegisterSearchFragment.class.toString())
                            .commit();
                    break;
                case SLGLNP:
                    // SLGL cases pass the enum name without its SLGL prefix as the code. For
                    // example, SLGLPG2010 becomes "PG2010" with the title from R.string.PG2010.
                    SlglrsSearchFragment slglrsSearchFragmentNP = SlglrsSearchFragment.newInstance("NP", getString(R.string.NP), query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, slglrsSearchFragmentNP, SlglrsSearchFragment.class.toString())
                            .commit();
                    break;
                case SLGLPG2010:
                    SlglrsSearchFragment slglrsSearchFragmentPG2010 = SlglrsSearchFragment.newInstance("PG2010", getString(R.string.PG2010), query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, slglrsSearchFragmentPG2010, SlglrsSearchFragment.class.toString())
                            .commit();
                    break;
                case SLGLMUTG:
                    SlglrsSearchFragment slglrsSearchFragmentMUTG = SlglrsSearchFragment.newInstance("MUTG", getString(R.string.MUTG), query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, slglrsSearchFragmentMUTG, SlglrsSearchFragment.class.toString())
                            .commit();
                    break;
                case SGARHSTARO:
                    // ARHSTARO cases pass the full enum name as the code, for example
                    // "SGARHSTARO", paired with the string resource of the same name.
                    ArhslglSearchFragment slglSearchFragment = ArhslglSearchFragment.newInstance("SGARHSTARO", getString(R.string.SGARHSTARO), query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, slglSearchFragment, ArhslglSearchFragment.class.toString())
                            .commit();
                    break;
                case SLARHSTARO:
                    ArhslglSearchFragment slSearchFragment = ArhslglSearchFragment.newInstance("SLARHSTARO", getString(R.string.SLARHSTARO), query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, slSearchFragment, ArhslglSearchFragment.class.toString())
                            .commit();
                    break;
                case PGARHSTARO:
                    ArhslglSearchFragment pgSearchFragment = ArhslglSearchFragment.newInstance("PGARHSTARO", getString(R.string.PGARHSTARO), query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, pgSearchFragment, ArhslglSearchFragment.class.toString())
                            .commit();
                    break;
                case MUARHSTARO:
                    ArhslglSearchFragment muSearchFragment = ArhslglSearchFragment.newInstance("MUARHSTARO", getString(R.string.MUARHSTARO), query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, muSearchFragment, ArhslglSearchFragment.class.toString())
                            .commit();
                    break;
                case SUPA:
                    SupaSearchFragment supaSearchFragment = SupaSearchFragment.newInstance(query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, supaSearchFragment, SupaSearchFragment.class.toString())
                            .commit();
                    break;
                case MML:
                    MmlSearchFragment mmlSearchFragment = MmlSearchFragment.newInstance(query);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, mmlSearchFragment, MmlSearchFragment.class.toString())
                            .commit();
                    break;
            }
        }
    }

    /**
     * Available package types
     */
    public enum PackageType {
        /**
         * The switch in onCreate matches by constant rather than by position, and each of the ten
         * constants has a case there.
         */
        REG,
        SLGLNP,
        SLGLPG2010,
        SLGLMUTG,
        SGARHSTARO,
        PGARHSTARO,
        SLARHSTARO,
        MUARHSTARO,
        SUPA,
        MML
    }
}
