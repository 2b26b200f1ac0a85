/*
 * Shows a POB form as a vertical RecyclerView of rows and passes every row event to a presenter.
 * The newInstance arguments carry the view, site id, site name and object id. onCreateView reads
 * them, builds the POBInitialData and sets up the header buttons that the host activity owns.
 * onActivityCreated then builds the adapter over formRows and asks the presenter for the form
 * data. Each row update refills that one list in place and notifies the adapter. Add, delete, sign
 * and save events from the adapter go back to the presenter with the live list.
 */
package brisavik.sms.webforms.pob.views;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.pob.adapters.IPOBTemplateAdapter;
import brisavik.sms.webforms.pob.adapters.OnFormSaveClickListener;
import brisavik.sms.webforms.pob.adapters.OnSignatureGetListener;
import brisavik.sms.webforms.pob.adapters.POBTemplateAdapter;
import brisavik.sms.webforms.pob.models.FooterItem;
import brisavik.sms.webforms.pob.models.POBBase;
import brisavik.sms.webforms.pob.models.POBData;
import brisavik.sms.webforms.pob.models.POBInitialData;
import brisavik.sms.webforms.pob.models.POBItem;
import brisavik.sms.webforms.pob.models.POBSignatureData;
import brisavik.sms.webforms.pob.models.POBView;
import brisavik.sms.webforms.pob.presenters.IPOBTemplateFormPresenter;
import brisavik.sms.webforms.pob.presenters.POBTemplateFormPresenter;
import brisavik.sms.webforms.utils.BaseFragment;

/**
 * POB FRAGMENT
 */

public class POBTemplateFormFragment extends BaseFragment implements IPOBTemplateFormFragment, IPOBTemplateAdapter, OnSignatureGetListener, OnFormSaveClickListener {
    /**
     * Bound in onCreateView through ButterKnife and set to null again when the binding is
     * released.
     */
    @BindView(R.id.rv_pob_form)
    RecyclerView rv_pob_form;
    private Button btn_back, btn_done;
    /**
     * Never reassigned: each update clears and refills it, so the list object handed to the
     * adapter and the presenter keeps its identity.
     */
    private ArrayList<POBBase> formRows = new ArrayList<>();
    private View rootView;
    private POBTemplateAdapter adapter;
    private String siteName = "";
    private String site_id;
    private POBInitialData pobInitialData;
    private IPOBTemplateFormPresenter iPobTemplateFormPresenter;
    private OptionView mOptionView;

    private POBView pobView;

    private String pobObjectId;

    public POBTemplateFormFragment() {
        // Required empty public constructor
    }

    /**
     * Screen data goes in the Bundle. The OptionView is this instance's; onAttach takes it from
     * the host activity again, so a fragment the system re-creates has it too.
     */
    public static Fragment newInstance(POBView pobView, String siteName, String siteId, OptionView optionView, String pobObjectId) {
        POBTemplateFormFragment fragment = new POBTemplateFormFragment();
        fragment.mOptionView = optionView;
        Bundle args = new Bundle();
        args.putSerializable("view", pobView);
        args.putString("site_id", siteId);
        args.putString("site_name", siteName);
        args.putString("object_id", pobObjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every host of this form is the OptionView that shows its title.
        mOptionView = (OptionView) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pob_template_form, container, false);
        // Fills rv_pob_form from the inflated layout; it must run before onActivityCreated sets up
        // the list.
        unbinder = ButterKnife.bind(this, rootView);
        // Created here so that it exists before onActivityCreated uses it and before the back
        // button set up below can be clicked.
        iPobTemplateFormPresenter = new POBTemplateFormPresenter(getActivity(), this);
        // pobView must come from these arguments, because the lines that follow read it.
        if (getArguments() != null) {
            site_id = getArguments().getString("site_id");
            siteName = getArguments().getString("site_name");
            pobView = (POBView) getArguments().getSerializable("view");
            pobObjectId = getArguments().getString("object_id");
        }
        // Account is the site name, and both template name and name are the view's name; record
        // type and template id come from the view.
        pobInitialData = new POBInitialData();
        pobInitialData.setAccount(siteName);
        pobInitialData.setTemplateName(pobView.getName());
        pobInitialData.setName(pobView.getName());
        pobInitialData.setSite_id(site_id);
        pobInitialData.setRecordType(pobView.getTYPE());
        pobInitialData.setTemplateId(pobView.getID());

        // Needs mOptionView from onAttach and pobView from the arguments read above.
        setUpHeader();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView always assigns pobInitialData, so the presenter gets it here before form
        // data is requested.
        if (pobInitialData != null) {
            iPobTemplateFormPresenter.setInitialData(pobInitialData);
        }
        // The adapter wraps formRows, and this fragment is passed as all three of its
        // listeners.
        adapter = new POBTemplateAdapter(getActivity(), formRows, pobView, this, this, this);
        rv_pob_form.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_pob_form.setAdapter(adapter);

        // Called after the adapter exists, because the presenter's reply in getDataForPobForm
        // notifies the adapter.
        iPobTemplateFormPresenter.setDataForPobForm(pobView, pobObjectId, pobInitialData);
    }


    /**
     * The back and done buttons are looked up in the activity's whole window, not in rootView.
     * Done is hidden and back is routed to the presenter. onSign calls this again to restore the
     * header.
     */
    private void setUpHeader() {
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_back);
        mOptionView.setTitle(pobView.getName(), View.VISIBLE);
        btn_done = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_next);
        btn_done.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iPobTemplateFormPresenter.onBackClick(getActivity());
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The signature rows of this view's adapter stop receiving signature events; a new view
        // makes a new adapter whose rows register again.
        if (adapter != null) {
            adapter.unregisterSignatureRows();
        }
        super.onDestroyView();
    }

    /**
     * Left empty: these three callbacks do nothing in this fragment.
     */
    @Override
    public void getFormRows(List<POBItem> items, POBData data) {

    }

    @Override
    public void getFreshInitialData(POBInitialData pobInitialData) {

    }


    @Override
    public void onBackClicked(Activity activity) {

    }

    @Override
    public void getDataForPobForm(POBView pobView, ArrayList<POBBase> pobRows) {
        // An empty result is ignored and the previous rows stay. prevSize is read after the clear,
        // so it is the adapter's count with no rows. With 3 old rows and 5 new ones, items 0 to 2
        // are reported removed, then 5 items are reported inserted starting at prevSize.
        if (pobRows.size() > 0) {
            int prevDataSize = formRows.size();
            formRows.clear();
            int prevSize = adapter.getItemCount();
            formRows.addAll(pobRows);
            adapter.notifyItemRangeRemoved(0, prevDataSize);
            adapter.notifyItemRangeInserted(prevSize, formRows.size());
        }

    }

    @Override
    public void deleteRow(ArrayList<POBBase> pobRows) {
        // The whole list is replaced and fully redrawn. The view cache is sized to the row count,
        // so that many off-screen row views are kept instead of recycled.
        formRows.clear();
        formRows.addAll(pobRows);
        adapter.notifyDataSetChanged();
        rv_pob_form.setItemViewCacheSize(formRows.size());
    }

    @Override
    public void addRow(ArrayList<POBBase> pobRows) {
        formRows.clear();
        formRows.addAll(pobRows);
        adapter.notifyDataSetChanged();
        rv_pob_form.setItemViewCacheSize(formRows.size());
    }

    @Override
    public void onAddClick() {
        // Passes formRows itself, not a copy.
        iPobTemplateFormPresenter.onAddRows(formRows);
    }

    @Override
    public void onDeleteClick(int pos) {
        iPobTemplateFormPresenter.onDeleteRows(formRows, pos);
    }

    @Override
    public void onSign() {
        //After saving the sign
        setUpHeader();
    }

    @Override
    public void onSaveClick(Activity activity, POBInitialData pobInitialData, List<POBBase> pobItem,POBSignatureData signatureData, FooterItem footerItem) {
        // The activity parameter is not used; the fragment's own activity goes to the presenter.
        iPobTemplateFormPresenter.onSaveClick(getActivity(), pobInitialData,pobItem, signatureData, footerItem);
    }
}
