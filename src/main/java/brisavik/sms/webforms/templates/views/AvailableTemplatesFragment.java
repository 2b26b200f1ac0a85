/*
 * Shows the webform templates available for one site in a filterable, single-choice list and
 * passes the user's actions to a presenter. The site id travels in the fragment arguments.
 * onCreateView inflates and binds the views. onActivityCreated then builds the presenter and
 * adapter, reads the site's country, segment and name, and asks the presenter for templates, which
 * come back through getAvailableTemplateList. Text typed in the search box reaches onTextChanged,
 * which swaps the search and erase icons and filters the adapter, while template taps and the
 * activity's header back button are forwarded to the presenter.
 */
package brisavik.sms.webforms.templates.views;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.stephenvinouze.advancedrecyclerview.core.enums.ChoiceMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.site.services.SiteSoupManager;
import brisavik.sms.webforms.templates.adapters.TemplateAdapter;
import brisavik.sms.webforms.templates.models.WebformTemplates;
import brisavik.sms.webforms.templates.presenters.AvailableTemplatesPresenter;
import brisavik.sms.webforms.templates.presenters.IAvailableTemplatesPresenter;
import brisavik.sms.webforms.utils.BaseFragment;

public class AvailableTemplatesFragment extends BaseFragment implements IAvailableTemplatesFragment, TextWatcher {

    /**
     * Static, so every instance of this fragment shares one list that outlives any single view;
     * the adapter is built on it and getAvailableTemplateList refills it.
     */
    private static List<WebformTemplates> listTemplates = new ArrayList<>();

    private TemplateAdapter templateAdapter;

    @BindView(R.id.rvTemplates)
    public RecyclerView rvTemplates;
    @BindView(R.id.icon_search_erase_employee)
    public ImageView mEraseText;
    @BindView(R.id.icon_search_employee)
    public ImageView mIconSearch;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    private View rootView;
    private String siteCountry = "";
    private String siteSegment = "";
    private String siteName = "";
    private String site_id;
    private Button btn_back;
    /**
     * The host activity, set again whenever the fragment attaches, so a fragment the system
     * re-creates talks to its new host; onResume and the presenter rely on it.
     */
    private OptionView mOptionView;

    private IAvailableTemplatesPresenter iAvailableTemplatesPresenter;

    TextView mSearch;

    /**
     * The site id goes in the arguments bundle because arguments survive when the system
     * re-creates the fragment, whereas the option view set here is replaced in onAttach.
     */
    public static Fragment newInstance(String siteId, OptionView optionView) {

        Bundle bundle = new Bundle();
        bundle.putString("Site_id", siteId);
        AvailableTemplatesFragment fragment = new AvailableTemplatesFragment();
        fragment.mOptionView = optionView;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement OptionView.
        mOptionView = (OptionView) activity;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // The back button sits in the activity's header, outside this fragment's layout, so it is
        // found through the window's root view rather than rootView.
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_back);
        rootView = inflater.inflate(R.layout.fragment_available_templates, container, false);

        // The search field has no binding annotation, so it is looked up by hand.
        mSearch = rootView.findViewById(R.id.search_employee);

        unbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            // With no arguments, site_id stays null and is still passed to the site lookup and the
            // presenter.
            site_id = getArguments().getString("Site_id");
        }


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        mOptionView.setTitle("", View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.iAvailableTemplatesPresenter = new AvailableTemplatesPresenter(getActivity(), this, mOptionView);

        // The adapter must exist before the presenter is asked for templates, because
        // getAvailableTemplateList works through templateAdapter.
        templateAdapter = new TemplateAdapter(getActivity(), listTemplates);
        templateAdapter.setItems(listTemplates);
        templateAdapter.setChoiceMode(ChoiceMode.SINGLE);
        rvTemplates.setAdapter(templateAdapter);
        rvTemplates.setLayoutManager(new LinearLayoutManager(getActivity()));

        // If no site matches, country, segment and name keep their empty-string defaults, and
        // those values go to the presenter.
        Site site = SiteSoupManager.getSiteDetails(site_id);
        if (site != null) {
            siteCountry = site.getBillingCountry();

            siteSegment = site.getBrisavikSegment();

            siteName = site.getSiteName();
        }

        iAvailableTemplatesPresenter.setAvailableTemplateList(site_id, siteCountry, siteSegment);
        mSearch.addTextChangedListener(this);

        templateAdapter.setOnClick(new Function2<View, Integer, Unit>() {
            @Override
            public Unit invoke(final View view, final Integer position) {
                // The position indexes the adapter's own current items rather than listTemplates;
                // the Kotlin callback type needs a Unit result, and null is returned.
                iAvailableTemplatesPresenter.onTemplateSelect(templateAdapter.getItems().get(position), siteName, site_id, getActivity());
                return null;
            }
        });

        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Half a second after setup the box is emptied; setText fires onTextChanged with
                // empty text, which shows the search icon, hides the erase icon and filters with
                // an empty query.
                mSearch.setText("");
            }
        }, 500);

        // A view holds one click listener, so this replaces whatever the header back button did
        // before.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAvailableTemplatesPresenter.onBackClicked(getActivity());
            }
        });
    }

    @Override
    public void getAvailableTemplateList(final List<WebformTemplates> templateList) {
        // The null checks cover a result that arrives after unbind has cleared the bound views.
        if (templateList.size() > 0) {
            listTemplates.clear();
            if (tv_no_data != null) {
                tv_no_data.setVisibility(View.GONE);
            }
            if (rvTemplates != null) {
                rvTemplates.setVisibility(View.VISIBLE);
            }
            templateAdapter.clearItems();
            // Read after clearItems; if the adapter then counts 0, three new templates are
            // announced as an insert starting at 0 with count 3.
            int positionStart = templateAdapter.getItemCount();
            listTemplates.addAll(templateList);
            templateAdapter.notifyItemRangeInserted(positionStart, listTemplates.size());
        } else {
            // An empty result shows the no-data message and hides the list, but listTemplates
            // keeps its previous templates.
            if (tv_no_data != null) {
                tv_no_data.setVisibility(View.VISIBLE);
            }
            if (rvTemplates != null) {
                rvTemplates.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A first character such as "a" shows the erase icon and hides the search icon; emptying
        // the box reverses that.
        if (s.length() > 0) {
            if (mEraseText.getVisibility() != View.VISIBLE) {
                mEraseText.setVisibility(View.VISIBLE);
            }
            if (mIconSearch.getVisibility() == View.VISIBLE) {
                mIconSearch.setVisibility(View.GONE);
            }
        } else {
            if (mEraseText != null) {
                mEraseText.setVisibility(View.GONE);
            }
            if (mIconSearch != null && mIconSearch.getVisibility() == View.GONE) {
                mIconSearch.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every change, including a change to empty text, so the filter always gets the
        // current query.
        templateAdapter.getFilter().filter(s);
    }

    @OnClick(R.id.icon_search_erase_employee)
    public void clear() {

        // Reached from the erase icon; emptying the text runs onTextChanged, which resets the
        // icons and the filter.
        mSearch.setText("");
    }

    /**
     * Only onTextChanged is needed, so the other two watcher callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
