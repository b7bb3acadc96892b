/*
 * Shows the metadata of one legal act as a vertical list of titled rows, built from whichever of
 * three DTO kinds was passed to a newInstance factory. onCreate pulls that DTO out of the
 * arguments. onCreateView inflates the layout and calls the matching setup method. Each setup
 * method adds rows in a fixed order, through appendText for plain values and appendHtml for styled
 * HTML fragments, and skips empty values. Link clicks inside HTML rows come back to onUrlClicked,
 * which forwards them to a host listener or opens an in-app viewer.
 */
package com.cyvarel.prins.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.HTMLViewerActivity;
import com.cyvarel.prins.api.dto.ActViewDTO;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.LsdSearchResultDTO;
import com.cyvarel.prins.api.dto.SupaActViewDTO;
import com.cyvarel.prins.link.UrlClickListener;
import com.cyvarel.prins.view.AboutActTextItemView;
import com.cyvarel.prins.view.AboutActWebItemView;

import java.util.List;

/**
 * Implements UrlClickListener so it can hand itself to the HTML rows as their click handler.
 */
public class AboutActFragment extends Fragment implements UrlClickListener {

    /**
     * Argument keys; each factory stores its DTO under exactly one of them, which is how onCreate
     * tells the three kinds apart.
     */
    private static final String BUNDLE_MML_ACT_VIEW = "com.cyvarel.prins.fragment.MML_ACT_VIEW";
    private static final String BUNDLE_SUPA_ACT_VIEW = "com.cyvarel.prins.fragment.SUPA_ACT_VIEW";
    private static final String BUNDLE_REG_ACT_VIEW = "com.cyvarel.prins.fragment.REG_ACT_VIEW";

    /**
     * When built by a factory, exactly one of these is set. Because the instance is retained, they
     * survive configuration changes without reading the arguments again.
     */
    private LsdSearchResultDTO mmlActView;
    private SupaActViewDTO supaActView;
    private ActViewDTO regActView;

    /**
     * Optional host handler for link clicks; when null, onUrlClicked opens HTMLViewerActivity
     * instead.
     */
    private UrlClickListener urlClickListener;
    /**
     * Opens a URL through an ACTION_VIEW intent, so whichever app handles that URI shows it.
     */
    private final UrlClickListener externalUrlClickListener = new UrlClickListener() {
        @Override
        public void onUrlClicked(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps the DTO fields across configuration changes, which is what lets the null
        // check below skip the arguments on a later onCreate.
        setRetainInstance(true);

        // Arguments are read once per instance, also when one is restored after the process was
        // killed. getArguments() must be non-null, so the fragment has to be built through a
        // newInstance factory.
        if (mmlActView == null && supaActView == null && regActView == null) {

            // Keys are tested in a fixed order; a factory only ever stores one of them, so at most
            // one field gets set.
            if (getArguments().containsKey(BUNDLE_MML_ACT_VIEW)) {
                mmlActView = (LsdSearchResultDTO) getArguments().getSerializable(BUNDLE_MML_ACT_VIEW);
            } else if (getArguments().containsKey(BUNDLE_SUPA_ACT_VIEW)) {
                supaActView = (SupaActViewDTO) getArguments().getSerializable(BUNDLE_SUPA_ACT_VIEW);
            } else if (getArguments().containsKey(BUNDLE_REG_ACT_VIEW)) {
                regActView = (ActViewDTO) getArguments().getSerializable(BUNDLE_REG_ACT_VIEW);
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to container itself.
        View view = inflater.inflate(R.layout.fragment_about_act, container, false);

        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);

        // Only one setup method runs, chosen by which DTO is set; if none is set, the list stays
        // empty.
        if (mmlActView != null) {
            setupMml(linearLayout, inflater);
        } else if (supaActView != null) {
            setupSupa(linearLayout, inflater);
        } else if (regActView != null) {
            setupReg(linearLayout, inflater);
        }

        return view;
    }


    /**
     * Each factory wraps its DTO in a Bundle so the framework can rebuild the fragment with the
     * same data; putSerializable requires the DTO types to be Serializable.
     */
    public static AboutActFragment newInstance(LsdSearchResultDTO lsdSearchResultDTO) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_MML_ACT_VIEW, lsdSearchResultDTO);

        AboutActFragment fragment = new AboutActFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AboutActFragment newInstance(SupaActViewDTO supaActView) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_SUPA_ACT_VIEW, supaActView);

        AboutActFragment fragment = new AboutActFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AboutActFragment newInstance(ActViewDTO actView) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_REG_ACT_VIEW, actView);

        AboutActFragment fragment = new AboutActFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Replaces the handler used by onUrlClicked; passing null brings back the HTMLViewerActivity
     * fallback.
     */
    public void setUrlClickListener(UrlClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    /**
     * Rows appear in call order: text fields from the document info, then HTML sections, then the
     * decision date and the publishing info. The HTML sections share a style block that sets the
     * font and link colour and removes list bullets and padding.
     */
    public void setupSupa(LinearLayout linearLayout, LayoutInflater layoutInflater) {

        appendText(linearLayout, getContext(), getString(R.string.label_supa_act_closer_desgination), supaActView.getDocumentInfo().getBlizeOdredjenje());
        appendText(linearLayout, getContext(), getString(R.string.label_supa_act_number), supaActView.getDocumentInfo().getOznakaBrojPredmeta());
        appendText(linearLayout, getContext(), getString(R.string.label_court_type), supaActView.getDocumentInfo().getVrstaSuda());

        // The style block is put in front of the entry text, and this fragment is passed as
        // listener so link clicks reach onUrlClicked.
        appendHtml(linearLayout, getContext(), getString(R.string.label_court_department), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #93843f!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px}  </style>", supaActView.getDocumentInfo().getSudskoOdeljenje(), this);

        appendText(linearLayout, getContext(), getString(R.string.label_supa_legal_matters), supaActView.getDocumentInfo().getPravnaMaterija());
        appendText(linearLayout, getContext(), getString(R.string.label_supa_legal_area), supaActView.getDocumentInfo().getPravnaOblast());

        appendHtml(linearLayout, getContext(), getString(R.string.label_supa_basic_regulation), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #93843f!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px}  </style>", supaActView.getDocumentInfo().getPropisPresudjenjaHtml(), this);
        appendHtml(linearLayout, getContext(), getString(R.string.label_supa_relevant_law), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #93843f!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px}  </style>", supaActView.getDocumentInfo().getRelevantnoPravoHtml(), this);

        // References are first turned into an HTML list; a null or empty list gives null, so no
        // row is added.
        appendHtml(linearLayout, getContext(), getString(R.string.label_supa_references), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #93843f!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px}  </style>", linkDtosToHtmlList(supaActView.getReferences()), this);
        appendHtml(linearLayout, getContext(), getString(R.string.label_supa_anonymized_attachments), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #93843f!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px}  </style>", supaActView.getAnonymizedAttachments(), this);
        appendHtml(linearLayout, getContext(), getString(R.string.label_supa_attachments), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #93843f!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px}  </style>", supaActView.getAttachments(), this);

        appendText(linearLayout, getContext(), getString(R.string.label_supa_decision_date), supaActView.getDocumentInfo().getDatumDonosenjaAkta());

        // This section uses a different style and passes no listener, so its link clicks are not
        // routed through onUrlClicked.
        appendHtml(linearLayout, getContext(), getString(R.string.label_supa_all_publishing_types), "<style> a {font-family: Arial,Helvetica,sans-serif!important;  text-decoration: none!important; color : #000000!important; } </style>", supaActView.getDocumentInfo().getObjavaHtml(), null);

    }

    /**
     * Follows the same pattern as setupSupa, with a different link colour and the fields of the
     * LSD document info.
     */
    public void setupMml(LinearLayout linearLayout, LayoutInflater layoutInflater) {

        // Only the Boolean.TRUE instance selects the second label; false and null both select the
        // first.
        appendText(linearLayout, getContext(), getString(R.string.label_mml_act_archived), mmlActView.getLsdDocumentInfo().getDataArchived() != Boolean.TRUE ? "Актуелни" : "Архивски");
        appendText(linearLayout, getContext(), getString(R.string.label_mml_act_closer_desgination), mmlActView.getLsdDocumentInfo().getDataActCloserDesignation());
        appendText(linearLayout, getContext(), getString(R.string.label_type), mmlActView.getLsdDocumentInfo().getTypeRootName());
        appendText(linearLayout, getContext(), getString(R.string.label_subtype), mmlActView.getLsdDocumentInfo().getTypeName());
        appendText(linearLayout, getContext(), getString(R.string.label_act_number), mmlActView.getLsdDocumentInfo().getDataActLabelNumber());
        appendText(linearLayout, getContext(), getString(R.string.label_authority_kind), mmlActView.getLsdDocumentInfo().getAuthorityName());

        appendHtml(linearLayout, getContext(), getString(R.string.label_principal_act), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #dca900!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px} </style>", mmlActView.getLsdDocumentInfo().getDataPrincipalActHtml(), this);
        appendHtml(linearLayout, getContext(), getString(R.string.label_other_acts), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #dca900!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px} </style>", mmlActView.getLsdDocumentInfo().getDataOtherActsHtml(), this);
        appendHtml(linearLayout, getContext(), getString(R.string.label_supa_references), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #dca900!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px} </style>", linkDtosToHtmlList(mmlActView.getReferences()), this);
        appendHtml(linearLayout, getContext(), getString(R.string.label_all_publishing_types), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #dca900!important; } ul { padding: 0!important; list-style-type:none!important;} li { margin-bottom: 4px} </style>", mmlActView.getLsdDocumentInfo().getSourceHtml(), this);

        appendText(linearLayout, getContext(), getString(R.string.label_date), mmlActView.getLsdDocumentInfo().getDataEnactmentDate());

    }

    // Builds an HTML list of links; only site-relative URLs (starting with '/') are included.
    private static String linkDtosToHtmlList(List<LinkDTO> list) {
        // Returning null rather than an empty list makes appendHtml skip the row. If every link is
        // filtered out, an empty ul element is still returned, and a row with an empty list is
        // added.
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<ul>");
        for (LinkDTO linkDTO : list) {
            if (linkDTO.getUrl() == null || linkDTO.getUrl().isEmpty() || linkDTO.getUrl().charAt(0) != '/') {
                continue;
            }
            stringBuilder.append("<li><a href=\"");
            stringBuilder.append("http://www.pravno-informacioni-sistem.rs/");
            // The leading slash is dropped because the base already ends with one; for example,
            // url /a/b with name X gives a list item linking the base plus a/b, with the text X.
            stringBuilder.append(linkDTO.getUrl().substring(1));
            stringBuilder.append("\">");
            stringBuilder.append(linkDTO.getName());
            stringBuilder.append("</a></li>");
        }
        stringBuilder.append("</ul>");
        return stringBuilder.toString();
    }

    /**
     * Shows the title row and, when the abstract has non-blank text, a notice row in HTML with no
     * click listener attached.
     */
    public void setupReg(LinearLayout linearLayout, LayoutInflater layoutInflater) {
        appendText(linearLayout, getContext(), getString(R.string.label_act_name), regActView.getTitle());

        if (!regActView.getActAbstract().trim().isEmpty()) {
            appendHtml(linearLayout, getContext(), getString(R.string.label_notice), "<style> body { font-family: Arial,Helvetica,sans-serif!important; } a { color : #179b5f!important; }</style>", regActView.getActAbstract(), null);
        }
    }


    /**
     * Null or blank entries add nothing, so an absent field leaves no empty titled row.
     */
    private static void appendText(LinearLayout linearLayout, Context context, String title, String entry) {
        if (entry == null || entry.trim().isEmpty()) {
            return;
        }
        AboutActTextItemView aboutActTextItemView = new AboutActTextItemView(context);
        aboutActTextItemView.setup(title, entry);
        linearLayout.addView(aboutActTextItemView);
    }

    /**
     * Works like the overload below but without a style prefix: the entry goes to the view
     * unchanged.
     */
    private static void appendHtml(LinearLayout linearLayout, Context context, String title, String entry, UrlClickListener urlClickListener) {
        if (entry == null || entry.trim().isEmpty()) {
            return;
        }
        AboutActWebItemView aboutActWebView = new AboutActWebItemView(context);
        if (urlClickListener != null) {
            aboutActWebView.setOnUrlClickListener(urlClickListener);
        }
        aboutActWebView.setup(title, entry);
        linearLayout.addView(aboutActWebView);
    }

    /**
     * The style string is joined in front of entry with no separator. The blank check applies to
     * entry alone, so a style never produces a row by itself.
     */
    private static void appendHtml(LinearLayout linearLayout, Context context, String title, String style, String entry, UrlClickListener urlClickListener) {
        if (entry == null || entry.trim().isEmpty()) {
            return;
        }
        AboutActWebItemView aboutActWebView = new AboutActWebItemView(context);
        if (urlClickListener != null) {
            aboutActWebView.setOnUrlClickListener(urlClickListener);
        }
        aboutActWebView.setup(title, style + entry);
        linearLayout.addView(aboutActWebView);
    }


    @Override
    public void onUrlClicked(String url) {
        if (urlClickListener != null) {
            urlClickListener.onUrlClicked(url);
        } else {
            HTMLViewerActivity.start(getActivity(), url, null);
        }
    }
}
