/*
 * Lists a site's pending webforms in a filterable, single-choice list, reusing the
 * available-templates layout, and passes user actions to a presenter. The site id arrives in the
 * fragment arguments, and onCreateView both binds the views and reads the site's name.
 * onActivityCreated builds the presenter and adapter, then asks the presenter for the site's
 * pending forms, which come back through getPendingWebFormsList. Search text reaches
 * onTextChanged, which swaps the search and erase icons and filters the adapter; taps on a form
 * and the header back button go to the presenter.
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
import brisavik.sms.webforms.templates.adapters.PendingWebFormsAdapter;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.templates.presenters.IPendingWebformsPresenter;
import brisavik.sms.webforms.templates.presenters.PendingWebformsPresenter;
import brisavik.sms.webforms.utils.BaseFragment;

public class PendingWebformsFragment extends BaseFragment implements IPendingWebformsFragment, TextWatcher {

    /**
     * Static, so every instance shares one list that outlives any single view; the adapter is
     * built on it.
     */
    private static List<PendingWebFormsModel> listTemplates = new ArrayList<>();
    @BindView(R.id.rvTemplates)
    public RecyclerView rvTemplates;
    @BindView(R.id.icon_search_erase_employee)
    public ImageView mEraseText;
    @BindView(R.id.icon_search_employee)
    public ImageView mIconSearch;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    private PendingWebFormsAdapter pendingWebFormsAdapter;
    private String site_id;
    /**
     * The host activity, set again whenever the fragment attaches, so a fragment the system
     * re-creates talks to its new host; onResume and the presenter rely on it.
     */
    private OptionView mOptionView;
    private Button btn_back;
    private String siteName = "";
    TextView mSearch;
    private IPendingWebformsPresenter iPendingWebformsPresenter;

    /**
     * Arguments survive re-creation of the fragment, so the site id is kept there; onAttach
     * replaces the option view set here.
     */
    public static Fragment newInstance(String siteId, OptionView optionView) {

        Bundle bundle = new Bundle();
        bundle.putString("Site_id", siteId);
        PendingWebformsFragment fragment = new PendingWebformsFragment();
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
    public void onResume() {
        super.onResume();
        mOptionView.setTitle("", View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // The header back button belongs to the activity, so it is found through the window's root
        // view.
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_back);
        // Because the available-templates layout is reused, the ids bound below are the same ones
        // that screen uses.
        View rootView = inflater.inflate(R.layout.fragment_available_templates, container, false);
        mSearch = rootView.findViewById(R.id.search_employee);

        unbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            site_id = getArguments().getString("Site_id");
        }
        // Only the site name is taken from the site; with no match, or with no arguments, it stays
        // empty.
        Site site = SiteSoupManager.getSiteDetails(site_id);

        if (site != null) {
            siteName = site.getSiteName();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.iPendingWebformsPresenter = new PendingWebformsPresenter(getActivity(), this, mOptionView);

        // The adapter must exist before the presenter is asked for forms, because
        // getPendingWebFormsList uses it.
        pendingWebFormsAdapter = new PendingWebFormsAdapter(getActivity(), listTemplates);
        pendingWebFormsAdapter.setItems(listTemplates);
        pendingWebFormsAdapter.setChoiceMode(ChoiceMode.SINGLE);
        rvTemplates.setAdapter(pendingWebFormsAdapter);
        rvTemplates.setLayoutManager(new LinearLayoutManager(getActivity()));
        iPendingWebformsPresenter.setPendingWebFormsList(site_id);
        mSearch.addTextChangedListener(this);

        pendingWebFormsAdapter.setOnClick(new Function2<View, Integer, Unit>() {
            @Override
            public Unit invoke(final View view, final Integer position) {
                // The position indexes the adapter's own current items, and the site id is passed
                // before the site name.
                iPendingWebformsPresenter.onPendingWebFormSelect(pendingWebFormsAdapter.getItems().get(position), site_id, siteName, getActivity());
                return null;
            }
        });

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // After half a second, emptying the box fires onTextChanged with empty text, which
                // resets the icons and the filter.
                mSearch.setText("");
            }
        }, 500);

        // Setting this replaces any earlier click listener on the shared header back button.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPendingWebformsPresenter.onBackClicked(getActivity());
            }
        });
    }

    @Override
    public void getPendingWebFormsList(final List<PendingWebFormsModel> pendingFormsList) {

        if (pendingFormsList.size() > 0) {
            // Captured before the clear, so the removal notice covers every row the list held.
            int sizeOld = listTemplates.size();
            listTemplates.clear();
            if (tv_no_data != null) {
                tv_no_data.setVisibility(View.GONE);
            }
            if (rvTemplates != null) {
                rvTemplates.setVisibility(View.VISIBLE);
            }
            pendingWebFormsAdapter.clearItems();
            int positionStart = pendingWebFormsAdapter.getItemCount();
            listTemplates.addAll(pendingFormsList);
            // With 4 old forms, 2 new ones and an adapter count of 0 after clearItems, this
            // announces a removal at 0 with count 4, then an insert at 0 with count 2.
            pendingWebFormsAdapter.notifyItemRangeRemoved(0, sizeOld);
            pendingWebFormsAdapter.notifyItemRangeInserted(positionStart, listTemplates.size());
        } else {
            if (tv_no_data != null) {
                // The shared layout's no-data text is replaced with the pending-forms message;
                // listTemplates keeps its old rows.
                tv_no_data.setText(getString(R.string.text_pending_no_data));
                tv_no_data.setVisibility(View.VISIBLE);
            }
            if (rvTemplates != null) {
                rvTemplates.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A first character shows the erase icon and hides the search icon; empty text reverses
        // that.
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
        // Filters on every change, including a change to empty text.
        pendingWebFormsAdapter.getFilter().filter(s);
    }

    @OnClick(R.id.icon_search_erase_employee)
    public void clear() {

        // Reached from the erase icon; the change goes through onTextChanged.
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
