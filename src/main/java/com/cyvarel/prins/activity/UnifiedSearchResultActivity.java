/*
 * Shows one search's results from several document packages as a single list built in code rather
 * than from an adapter. onCreate loads the stored user info, plus the result DTO and query string
 * that start put into the Intent, then buildViews appends rows to one LinearLayout. Each non-empty
 * package gets a header, one text row per returned item, and a count row when the server total
 * exceeds the rows returned. The user's roles decide whether a package's rows get that package's
 * click listener or greyed styling. The listener reads each row's tag: an item opens its detail
 * screen, and the query string opens the full result list for that package.
 */
package com.cyvarel.prins.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.mml.MmlViewActActivity;
import com.cyvarel.prins.activity.reg.RegViewActActivity;
import com.cyvarel.prins.activity.slglrs.SlglrsViewActActivity;
import com.cyvarel.prins.activity.supa.SupaViewActActivity;
import com.cyvarel.prins.api.dto.ArhslglSearchResultItem;
import com.cyvarel.prins.api.dto.MmlSearchResultItem;
import com.cyvarel.prins.api.dto.RegSearchResultItem;
import com.cyvarel.prins.api.dto.SupaSearchResultItem;
import com.cyvarel.prins.api.dto.UnifiedSearchResultDTO;
import com.cyvarel.prins.api.dto.UserInfoDTO;
import com.cyvarel.prins.util.SharedPrefsHelper;

import java.util.List;

public class UnifiedSearchResultActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by start and onCreate. Both sides must use these same constants, or
     * onCreate reads null for the result and query.
     */
    private static final String BUNDLE_RESULT = "com.cyvarel.prins.activity.RESULT";
    private static final String BUNDLE_QUERY = "com.cyvarel.prins.activity.QUERY";

    /**
     * Loaded once in onCreate. Role checks go through inRole, which treats a null value as holding
     * no role.
     */
    private UserInfoDTO userInfo;

    /**
     * Every header and row is appended here in the order buildViews calls the section builders.
     * Nothing removes views, so the list is built once per onCreate.
     */
    private LinearLayout rootView;

    /**
     * Both come from the Intent extras. The query string becomes the tag of each clickable count
     * row, so it is what the listeners pass on to ViewAllResultsActivity.
     */
    private UnifiedSearchResultDTO result;
    private String query;

    /**
     * Text colour for rows that open something. Rows the user lacks the role for use light grey
     * instead, so the colour tells the user whether a tap will navigate.
     */
    private int itemColor = Color.parseColor("#337ab7");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unified_search_result);

        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootView = findViewById(R.id.ll);

        // Must be loaded before buildViews, because inRole is consulted while rows are built. Role
        // changes made later are not reflected in rows already built.
        userInfo = SharedPrefsHelper.getInstance(this).getUserInfo();
        // The DTO travels as a Serializable extra. buildViews dereferences it without a null
        // check, so callers are expected to go through start.
        result = (UnifiedSearchResultDTO) getIntent().getSerializableExtra(BUNDLE_RESULT);
        query = getIntent().getStringExtra(BUNDLE_QUERY);

        // Runs last so rootView, userInfo, result and query are all set before any row is built.
        buildViews();
    }

    /**
     * Launches this screen with the two extras onCreate expects. Any context can be passed, since
     * only startActivity is called on it.
     */
    public static void start(Context context, UnifiedSearchResultDTO result, String query) {
        Intent intent = new Intent(context, UnifiedSearchResultActivity.class);
        intent.putExtra(BUNDLE_RESULT, result);
        intent.putExtra(BUNDLE_QUERY, query);
        context.startActivity(intent);
    }

    /**
     * Returns false when no user info is stored. Every role-gated section then renders as grey
     * rows that show the no-permission toast.
     */
    private boolean inRole(String role) {
        if (userInfo == null) {
            return false;
        } else {
            return userInfo.inRole(role);
        }
    }

    /**
     * Sections appear in a fixed order: REG, SLGLRS, ARHSLGL, SUPA, MML. A grouped section gets
     * its header if at least one of its lists is non-null and non-empty. Empty lists inside that
     * group are skipped by the builder itself, so no bare subsection header appears.
     */
    private void buildViews() {
        // REG
        if (result.getREG() != null && !result.getREG().isEmpty()) {
            buildRegistarViews(result.getREG());
        }

        // SLGLRS
        if ((result.getNP() != null && !result.getNP().isEmpty()) ||
                (result.getPG2010() != null && !result.getPG2010().isEmpty()) ||
                (result.getMUTG() != null && !result.getMUTG().isEmpty())) {
            buildSlglrsViews(result.getNP(), result.getPG2010(), result.getMUTG());
        }

        // ARHSLGL
        if ((result.getSGARHSTARO() != null && !result.getSGARHSTARO().isEmpty()) ||
                (result.getPGARHSTARO() != null && !result.getPGARHSTARO().isEmpty()) ||
                (result.getSLARHSTARO() != null && !result.getSLARHSTARO().isEmpty()) ||
                (result.getMUARHSTARO() != null && !result.getMUARHSTARO().isEmpty())) {
            buildArhslglViews(result.getSGARHSTARO(), result.getPGARHSTARO(), result.getSLARHSTARO(), result.getMUARHSTARO());
        }

        // SUPA
        if (result.getSUPA() != null && !result.getSUPA().isEmpty()) {
            buildSupaViews(result.getSUPA());
        }

        // MML
        if (result.getMML() != null && !result.getMML().isEmpty()) {
            buildMmlViews(result.getMML());
        }
    }

    private void buildRegistarViews(List<RegSearchResultItem> regs) {
        // REG rows are not role-gated; the shown code passes onRegItemClickListener
        // unconditionally, so these rows are always blue and clickable.
        rootView.addView(buildSectionHeader("Регистар и текстови важећих прописа и других аката"));

        for (RegSearchResultItem reg : regs) {
            rootView.addView(buildItem(reg.getTitle(), onRegItemClickListener, reg));
        }
        // Adds the count row only when the server reports more hits than were returned. For
        // example, 10 rows with REG_total 57 shows "Приказано 10 од 57 резултата.". A total of 10
        // or a null total adds nothing.
        if (result.getREG_total() != null && result.getREG_total() > regs.size()) {
            rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", regs.size(), result.getREG_total()), onRegItemClickListener));
        }
    }

    /**
     * Dispatches on the row's tag type. A String tag comes only from a count row and opens the
     * full REG result list for that query. A RegSearchResultItem tag comes from an item row and
     * opens its detail view. Any other tag, or none, does nothing.
     */
    private final View.OnClickListener onRegItemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.REG, (String) tag);
                } else if (tag instanceof RegSearchResultItem) {
                    RegViewActActivity.start(UnifiedSearchResultActivity.this, (RegSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * One section header covers up to three subsections, each gated by its own role. The local
     * listener is reassigned per subsection, so a subsection's item rows and its count row always
     * share the same decision.
     */
    private void buildSlglrsViews(List<ArhslglSearchResultItem> np, List<ArhslglSearchResultItem> pg2010, List<ArhslglSearchResultItem> mutg) {
        rootView.addView(buildSectionHeader("Службени гласник Републике Србије"));

        View.OnClickListener onClickListener;

        if (np != null && np.size() > 0) {
            // Worked case: a user holding NP but not PG2010 sees blue, clickable NP rows, while
            // the PG2010 rows below are grey and only show the no-permission toast.
            onClickListener = (inRole("NP")) ? onSlglNpClickListener : null;
            rootView.addView(buildSubsectionHeader("Службени гласник РС"));
            for (ArhslglSearchResultItem doc : np) {
                rootView.addView(buildItem(doc.getName(), onClickListener, doc));
            }
            // Same rule as REG, against the NP total. When the listener is null, this row is built
            // grey and is not clickable at all.
            if (result.getNP_total() != null && result.getNP_total() > np.size()) {
                rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", np.size(), result.getNP_total()), onClickListener));
            }
        }

        if (pg2010 != null && pg2010.size() > 0) {
            onClickListener = (inRole("PG2010")) ? onSlglPg2010ClickListener : null;
            rootView.addView(buildSubsectionHeader("Службени гласник РС Просветни гласник"));
            for (ArhslglSearchResultItem doc : pg2010) {
                rootView.addView(buildItem(doc.getName(), onClickListener, doc));
            }
            if (result.getPG2010_total() != null && result.getPG2010_total() > pg2010.size()) {
                rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", pg2010.size(), result.getPG2010_total()), onClickListener));
            }
        }

        if (mutg != null && mutg.size() > 0) {
            onClickListener = (inRole("MUTG")) ? onSlglMutgClickListener : null;
            rootView.addView(buildSubsectionHeader("Службени гласник РС Међународни уговори"));
            for (ArhslglSearchResultItem doc : mutg) {
                rootView.addView(buildItem(doc.getName(), onClickListener, doc));
            }
            if (result.getMUTG_total() != null && result.getMUTG_total() > mutg.size()) {
                rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", mutg.size(), result.getMUTG_total()), onClickListener));
            }
        }
    }

    /**
     * Same tag dispatch as the REG listener, but count rows open the SLGLNP package list. Item
     * rows open SlglrsViewActActivity.
     */
    private final View.OnClickListener onSlglNpClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.SLGLNP, (String) tag);
                } else if (tag instanceof ArhslglSearchResultItem) {
                    SlglrsViewActActivity.start(UnifiedSearchResultActivity.this, (ArhslglSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Differs from the NP listener only in the PackageType passed for count rows.
     */
    private final View.OnClickListener onSlglPg2010ClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.SLGLPG2010, (String) tag);
                } else if (tag instanceof ArhslglSearchResultItem) {
                    SlglrsViewActActivity.start(UnifiedSearchResultActivity.this, (ArhslglSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Differs from the NP listener only in the PackageType passed for count rows.
     */
    private final View.OnClickListener onSlglMutgClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.SLGLMUTG, (String) tag);
                } else if (tag instanceof ArhslglSearchResultItem) {
                    SlglrsViewActActivity.start(UnifiedSearchResultActivity.this, (ArhslglSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Mirrors buildSlglrsViews with four archive lists, each gated by a role of the same name as
     * its list. All four use ArhslglSearchResultItem, so one buildItem call shape serves each.
     */
    private void buildArhslglViews(List<ArhslglSearchResultItem> sgarhstaro, List<ArhslglSearchResultItem> pgarhstaro, List<ArhslglSearchResultItem> slarhstaro, List<ArhslglSearchResultItem> muarhstaro) {
        rootView.addView(buildSectionHeader("Архива службених гласила"));

        View.OnClickListener onClickListener;

        if (sgarhstaro != null && sgarhstaro.size() > 0) {
            // The listener is chosen before the subsection header is added, but it is only applied
            // to the item and count rows, never to the header.
            onClickListener = (inRole("SGARHSTARO")) ? onArhslglSgarhstaroClickListener : null;
            rootView.addView(buildSubsectionHeader("Архива Службеног гласника"));
            for (ArhslglSearchResultItem doc : sgarhstaro) {
                rootView.addView(buildItem(doc.getName(), onClickListener, doc));
            }
            if (result.getSGARHSTARO_total() != null && result.getSGARHSTARO_total() > sgarhstaro.size()) {
                rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", sgarhstaro.size(), result.getSGARHSTARO_total()), onClickListener));
            }
        }

        if (pgarhstaro != null && pgarhstaro.size() > 0) {
            onClickListener = (inRole("PGARHSTARO")) ? onArhslglPgarhstaroClickListener : null;
            rootView.addView(buildSubsectionHeader("Архива Просветног гласника"));
            for (ArhslglSearchResultItem doc : pgarhstaro) {
                rootView.addView(buildItem(doc.getName(), onClickListener, doc));
            }
            if (result.getPGARHSTARO_total() != null && result.getPGARHSTARO_total() > pgarhstaro.size()) {
                rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", pgarhstaro.size(), result.getPGARHSTARO_total()), onClickListener));
            }
        }

        if (slarhstaro != null && slarhstaro.size() > 0) {
            onClickListener = (inRole("SLARHSTARO")) ? onArhslglSlarhstaroClickListener : null;
            rootView.addView(buildSubsectionHeader("Архива Службеног листа"));
            for (ArhslglSearchResultItem doc : slarhstaro) {
                rootView.addView(buildItem(doc.getName(), onClickListener, doc));
            }
            if (result.getSLARHSTARO_total() != null && result.getSLARHSTARO_total() > slarhstaro.size()) {
                rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", slarhstaro.size(), result.getSLARHSTARO_total()), onClickListener));
            }
        }

        if (muarhstaro != null && muarhstaro.size() > 0) {
            onClickListener = (inRole("MUARHSTARO")) ? onArhslglMuarhstaroClickListener : null;
            rootView.addView(buildSubsectionHeader("Архива ратификованих међународних уговора и других аката"));
            for (ArhslglSearchResultItem doc : muarhstaro) {
                rootView.addView(buildItem(doc.getName(), onClickListener, doc));
            }
            if (result.getMUARHSTARO_total() != null && result.getMUARHSTARO_total() > muarhstaro.size()) {
                rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", muarhstaro.size(), result.getMUARHSTARO_total()), onClickListener));
            }
        }
    }

    /**
     * The four archive listeners below differ only in the PackageType used for count rows. Item
     * taps from every archive open SlglrsViewActActivity, the same detail screen used by the
     * SLGLRS subsections.
     */
    private final View.OnClickListener onArhslglSgarhstaroClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.SGARHSTARO, (String) tag);
                } else if (tag instanceof ArhslglSearchResultItem) {
                    SlglrsViewActActivity.start(UnifiedSearchResultActivity.this, (ArhslglSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Count rows open the SLARHSTARO package list.
     */
    private final View.OnClickListener onArhslglSlarhstaroClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.SLARHSTARO, (String) tag);
                } else if (tag instanceof ArhslglSearchResultItem) {
                    SlglrsViewActActivity.start(UnifiedSearchResultActivity.this, (ArhslglSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Count rows open the PGARHSTARO package list.
     */
    private final View.OnClickListener onArhslglPgarhstaroClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.PGARHSTARO, (String) tag);
                } else if (tag instanceof ArhslglSearchResultItem) {
                    SlglrsViewActActivity.start(UnifiedSearchResultActivity.this, (ArhslglSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Count rows open the MUARHSTARO package list.
     */
    private final View.OnClickListener onArhslglMuarhstaroClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.MUARHSTARO, (String) tag);
                } else if (tag instanceof ArhslglSearchResultItem) {
                    SlglrsViewActActivity.start(UnifiedSearchResultActivity.this, (ArhslglSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Gated by role "SP". The decision is made once, because this section has no subsections.
     */
    private void buildSupaViews(List<SupaSearchResultItem> supa) {
        View.OnClickListener onClickListener = (inRole("SP")) ? onSupaItemClickListener : null;

        rootView.addView(buildSectionHeader("Судска пракса"));

        for (SupaSearchResultItem doc : supa) {
            rootView.addView(buildItem(doc.getName(), onClickListener, doc));
        }

        // Same rule as the other sections, against SUPA_total.
        if (result.getSUPA_total() != null && result.getSUPA_total() > supa.size()) {
            rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", supa.size(), result.getSUPA_total()), onClickListener));
        }
    }

    /**
     * Item tags here are SupaSearchResultItem. A tag of another item type would match neither
     * branch and be ignored.
     */
    private final View.OnClickListener onSupaItemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.SUPA, (String) tag);
                } else if (tag instanceof SupaSearchResultItem) {
                    SupaViewActActivity.start(UnifiedSearchResultActivity.this, (SupaSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Gated by role "LSD". Rows show getCloserDesignation rather than a name, unlike the other
     * sections.
     */
    private void buildMmlViews(List<MmlSearchResultItem> mml) {
        View.OnClickListener onClickListener = (inRole("LSD")) ? onMmlItemClickListener : null;
        rootView.addView(buildSectionHeader("Мишљења, модели, литература"));

        for (MmlSearchResultItem doc : mml) {
            rootView.addView(buildItem(doc.getCloserDesignation(), onClickListener, doc));
        }

        if (result.getMML_total() != null && result.getMML_total() > mml.size()) {
            rootView.addView(buildResultCountItem(String.format("Приказано %d од %d резултата.", mml.size(), result.getMML_total()), onClickListener));
        }
    }

    /**
     * Count rows open the MML package list, and item rows open MmlViewActActivity.
     */
    private final View.OnClickListener onMmlItemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    ViewAllResultsActivity.start(UnifiedSearchResultActivity.this, ViewAllResultsActivity.PackageType.MML, (String) tag);
                } else if (tag instanceof MmlSearchResultItem) {
                    MmlViewActActivity.start(UnifiedSearchResultActivity.this, (MmlSearchResultItem) v.getTag());
                }
            }
        }
    };

    /**
     * Top-level header, larger and darker than subsection headers. It never gets a listener or
     * tag.
     */
    private TextView buildSectionHeader(String text) {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, not dp, so the spacing shrinks visually on denser screens.
        params.setMargins(20, 50, 30, 20);
        tv.setLayoutParams(params);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(text);

        return tv;
    }

    /**
     * Second-level header used inside grouped sections: 22sp dark grey, against 26sp black for
     * section headers.
     */
    private TextView buildSubsectionHeader(String text) {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 30, 15, 20);
        tv.setLayoutParams(params);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv.setTextColor(Color.DKGRAY);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(text);

        return tv;
    }

    /**
     * Builds one result row. With a listener, the row gets the item as its tag and the link
     * colour. Without one, it gets neither a tag nor the package listener; instead it gets the
     * grey colour and the no-permission listener, so a tap still gives feedback.
     */
    private TextView buildItem(String text, View.OnClickListener clickListener, Object tag) {
        TextView tv = new TextView(this);
        if (clickListener != null) {
            tv.setTag(tag);
            tv.setOnClickListener(clickListener);
            tv.setTextColor(itemColor);
        } else {
            // No tag is set on this branch, so a greyed row cannot be routed anywhere even if a
            // listener were attached later.
            tv.setOnClickListener(onNoPermissionClickListener);
            tv.setTextColor(Color.LTGRAY);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(40, 12, 12, 20);
        tv.setLayoutParams(params);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);

        return tv;
    }

    /**
     * Builds the "shown N of M" row. Its tag is the query rather than an item, which is how the
     * package listeners tell it apart from item rows.
     */
    private TextView buildResultCountItem(String text, View.OnClickListener clickListener) {
        TextView tv = new TextView(this);
        if (clickListener != null) {
            tv.setTextColor(itemColor);
            tv.setTag(query);
            tv.setOnClickListener(clickListener);
        } else {
            tv.setTextColor(Color.LTGRAY);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right-aligned and bold so the count row reads as a footer to the items above it.
        tv.setGravity(Gravity.RIGHT);
        params.setMargins(40, 12, 12, 20);
        tv.setLayoutParams(params);
        tv.setTypeface(null, Typeface.BOLD);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);

        return tv;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here. Every other menu item falls through to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by every greyed item row. It ignores the tapped view and always shows the same short
     * toast from the no_permission string resource.
     */
    private final View.OnClickListener onNoPermissionClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(UnifiedSearchResultActivity.this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
        }
    };
}
