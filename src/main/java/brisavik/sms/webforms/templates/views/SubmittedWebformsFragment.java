/*
 * Shows the list of submitted webforms for one site and lets the user filter it, open an entry or
 * go back. newInstance puts the site name and id into the arguments, and onCreateView reads them
 * back after inflating and binding the views. onActivityCreated builds the presenter and an
 * adapter over the static listTemplates, then asks the presenter for the site's list. The
 * presenter answers through getSubmittedWebformList, which replaces the list or shows a no-data
 * message. Search text changes come back to this class as a TextWatcher and drive the adapter's
 * filter; row taps and the back button are handed to the presenter.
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
import android.widget.RelativeLayout;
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
import brisavik.sms.webforms.templates.adapters.PendingWebFormsAdapter;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.templates.presenters.ISubmittedWebformsPresenter;
import brisavik.sms.webforms.templates.presenters.SubmittedWebformsPresenter;
import brisavik.sms.webforms.utils.BaseFragment;

/**
 * The fragment is its own TextWatcher, so the search field reports each change straight to
 * onTextChanged.
 */
public class SubmittedWebformsFragment extends BaseFragment implements ISubmittedWebformsFragment, TextWatcher {


    private View rootView;
    @BindView(R.id.rvTemplates)
    public RecyclerView rvTemplates;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.icon_search_erase_employee)
    public ImageView mEraseText;
    @BindView(R.id.icon_search_employee)
    public ImageView mIconSearch;

    @BindView(R.id.container_search_employee)
    public RelativeLayout container_search_employee;
    /**
     * The host activity, set again whenever the fragment attaches, so a fragment the system
     * re-creates talks to its new host.
     */
    private OptionView mOptionView;
    private PendingWebFormsAdapter pendingWebFormsAdapter;
    /**
     * Static, so every instance of the fragment shares this one list, and it keeps its contents
     * after a fragment is destroyed; the adapter is built over it.
     */
    private static List<PendingWebFormsModel> listTemplates = new ArrayList<>();
    private ISubmittedWebformsPresenter iSubmittedWebformsPresenter;
    TextView mSearch;
    private String site_name;
    private String site_id;
    /**
     * Belongs to the host activity's header rather than this fragment's layout.
     */
    private Button btn_back;

    public SubmittedWebformsFragment() {
    }

    /**
     * Site id and name travel in the arguments bundle under "Site_id" and "Site_name", the keys
     * onCreateView reads; the OptionView is set directly on the field and is replaced by the host
     * in onAttach.
     */
    public static Fragment newInstance(String site_name, String site_id, OptionView optionView) {
        Bundle args = new Bundle();
        args.putString("Site_id", site_id);
        args.putString("Site_name", site_name);
        SubmittedWebformsFragment fragment = new SubmittedWebformsFragment();
        fragment.mOptionView = optionView;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mOptionView = (OptionView) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is restored when the user comes back from a screen
        // that changed it.
        mOptionView.setTitle(getString(R.string.string_webforms_submitted_without_value),View.VISIBLE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_available_templates, container, false);
        // Searches the whole window's view tree because the back button is outside this fragment's
        // layout.
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_back);
        mSearch = rootView.findViewById(R.id.search_employee);
        // Fills the @BindView fields and wires the erase icon to clear(); the returned Unbinder is
        // kept in unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        // With no arguments, site_id and site_name stay null and that null reaches the presenter.
        if (getArguments() != null) {
            site_id = getArguments().getString("Site_id");
            site_name = getArguments().getString("Site_name");
        }


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before the list request below and before any row or back-button click, since
        // all of them go through it.
        iSubmittedWebformsPresenter = new SubmittedWebformsPresenter(getActivity(), this, mOptionView);

        pendingWebFormsAdapter = new PendingWebFormsAdapter(getActivity(), listTemplates);
        pendingWebFormsAdapter.setItems(listTemplates);
        // Single choice mode, so at most one row can be selected at a time.
        pendingWebFormsAdapter.setChoiceMode(ChoiceMode.SINGLE);
        rvTemplates.setAdapter(pendingWebFormsAdapter);
        rvTemplates.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The result arrives later through getSubmittedWebformList.
        iSubmittedWebformsPresenter.setSubmittedWebformsList(site_id);
        mSearch.addTextChangedListener(this);
        // The search bar is hidden, yet its text listener stays registered.
        container_search_employee.setVisibility(View.GONE);
        pendingWebFormsAdapter.setOnClick(new Function2<View, Integer, Unit>() {
            @Override
            public Unit invoke(View view, Integer position) {
                // position indexes the adapter's current items, which after filtering can differ
                // from listTemplates.
                iSubmittedWebformsPresenter.onSubmittedWebformSelect(site_name, pendingWebFormsAdapter.getItems().get(position), site_id, getActivity());
                return null;
            }
        });

        // After 500 ms the search text is reset to empty, which fires onTextChanged with length 0:
        // the erase icon is hidden, the search icon shown, and the filter runs on empty text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearch.setText("");
            }
        }, 500);


        // The back button is in the host's header, so the listener set here replaces whatever was
        // on it before.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSubmittedWebformsPresenter.onBackClicked(getActivity());

            }
        });


    }



    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Toggles the search icons and filters the list as the search text changes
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
        // Every change, including clearing the text, is passed to the adapter's filter.
        pendingWebFormsAdapter.getFilter().filter(s);
    }

    /**
     * Setting empty text goes through onTextChanged, which resets the icons and the filter.
     */
    @OnClick(R.id.icon_search_erase_employee)
    public void clear() {
        mSearch.setText("");
    }

    @Override
    public void getSubmittedWebformList(List<PendingWebFormsModel> submittedWebformsModelList) {
        // On an empty result only the no-data message is shown; listTemplates and the adapter keep
        // their previous contents. The null checks cover a result arriving after the bindings were
        // cleared.
        if (submittedWebformsModelList.size() > 0) {
            // Taken before the clear so the removal notice below can cover the old row count.
            int sizeOld = listTemplates.size();
            listTemplates.clear();
            if (tv_no_data != null) {
                tv_no_data.setVisibility(View.GONE);
            }
            if (rvTemplates != null) {
                rvTemplates.setVisibility(View.VISIBLE);
            }
            pendingWebFormsAdapter.clearItems();
            // Read after clearItems, so it is the count left once the old items are gone.
            final int curSize = pendingWebFormsAdapter.getItemCount();
            listTemplates.addAll(submittedWebformsModelList);
            // If, say, 3 rows were shown and clearItems leaves 0, this reports rows 0–2 removed,
            // and the next line reports as many rows inserted from position 0 as the new list
            // holds.
            pendingWebFormsAdapter.notifyItemRangeRemoved(0, sizeOld);
            pendingWebFormsAdapter.notifyItemRangeInserted(curSize, listTemplates.size());

        } else {
            if (tv_no_data != null) {
                tv_no_data.setText(getString(R.string.text_submitted_no_data));
                tv_no_data.setVisibility(View.VISIBLE);
            }
            if (rvTemplates != null) {
                rvTemplates.setVisibility(View.GONE);
            }
        }
    }
}
