/*
 * Shows the user's sites in a searchable list and sends a tapped site to the home screen. onAttach
 * takes the host activity as selection listener and reads the current account. onCreateView binds
 * the views and resets the activity's top bar. onActivityCreated wires the adapter and asks
 * SitePresenter for sites, which come back through populateSiteList or displayMessage. Typing in
 * the search field drives the adapter's filter, while the resync button and the top bar's logout
 * button both go through onClick.
 */
package brisavik.sms.webforms.site.views;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.home.view.HomeFragment;
import brisavik.sms.webforms.site.adapter.SiteAdapter;
import brisavik.sms.webforms.site.callbacks.OnSiteSelectionListener;
import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.site.presenters.SitePresenter;
import brisavik.sms.webforms.synchronisation.view.SynchronisationFragment;
import brisavik.sms.webforms.utils.BaseFragment;
import brisavik.sms.webforms.utils.Util;

import timber.log.Timber;

public class SiteFragment extends BaseFragment implements ISiteFragment, TextWatcher, View.OnClickListener {

    /**
     * Backing list given to the adapter; populateSiteList appends to it and the two position
     * getters read from it.
     */
    private List<Site> mListSite;
    private TextView tv_site_name;
    /**
     * Set by newInstance. The account and the listener are filled again in onAttach from the
     * signed-in user and the host activity, so a fragment the system recreates has them too; it
     * has no client, which the synchronisation screen then takes for itself.
     */
    private RestClient mClient;
    private UserAccount mCurAccount;
    private OnSiteSelectionListener mOnSiteSelectionListener;
    private SiteAdapter adapter;
    /**
     * Set in onActivityCreated from getActivity, so the click handler and logout need that call to
     * have run first.
     */
    private MainActivity mainActivity;
    @BindView(R.id.rvSites)
    RecyclerView rvSites;
    @BindView(R.id.search_site)
    EditText mSearch;
    @BindView(R.id.icon_search_erase)
    ImageView mEraseText;
    @BindView(R.id.icon_search)
    ImageView mIconSearch;
    @BindView(R.id.btn_Resynchro)
    Button resync;
    @BindView(R.id.messageData)
    TextView messageData;
    @BindView(R.id.relativeLayoutLogSync)
    RelativeLayout relativeLayoutLogSync;
    @BindView(R.id.container_search)
    RelativeLayout container_search;


    /**
     * Arguments are kept in fields of the new fragment, not a Bundle.
     */
    public static Fragment newInstance(RestClient client, UserAccount curAccount, OnSiteSelectionListener onSiteSelectionListener) {
        SiteFragment fragment = new SiteFragment();
        fragment.mClient = client;
        fragment.mCurAccount = curAccount;
        fragment.mOnSiteSelectionListener = onSiteSelectionListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_site, container, false);
        // The returned Unbinder is kept in the inherited unbinder field so the bindings can be
        // cleared later; the bound view fields are null until this runs.
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding and reads the activity's window, so the fragment must already be
        // attached.
        topViewSetUp();


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainActivity) getActivity();

        // mOnSiteSelectionListener is the host activity, set in onAttach.
        mOnSiteSelectionListener.hideSiteName();
        // Starts empty; sites arrive later through populateSiteList.
        mListSite = new ArrayList<>();
        adapter = new SiteAdapter(getActivity(), mListSite);
        adapter.setItems(mListSite);
        resync.setOnClickListener(this);
        // The position indexes the adapter's current (filtered) items; the stored ID and name go to
        // the activity before Home is loaded.
        adapter.setOnClick(new Function2<View, Integer, Unit>() {
            @Override
            public Unit invoke(View view, Integer position) {
                mainActivity.setSiteId(adapter.getItems().get(position).getID(), adapter.getItems().get(position).getName());
                mOnSiteSelectionListener.onSiteSelect(adapter.getItems().get(position).getName());
                // Home gets the same client, account and listener this fragment holds.
                Util.loadFragment(HomeFragment.newInstance(mClient,mainActivity,mCurAccount,mOnSiteSelectionListener),"Home",mainActivity,R.id.rr_container);
                return null;
            }
        });
        rvSites.setAdapter(adapter);
        rvSites.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sent only after the adapter and layout manager are set, so results have a list to land
        // in; the presenter reports back through the ISiteFragment methods.
        new SitePresenter(this).getSiteList();
        mEraseText.setOnClickListener(this);
        // Added last, so no filtering runs before the adapter exists.
        mSearch.addTextChangedListener(this);
    }

    @Override
    public void populateSiteList(List<Site> listSite) {
        // The count before appending is where new rows start, e.g. with 3 items shown the new
        // sites are announced from position 3.
        int curSize = adapter.getItemCount();

        Timber.d("Size of the site List: %s", listSite.size());
        mListSite.addAll(listSite);
        // An empty result after appending swaps the list for the sync message; unlike
        // displayMessage, the search bar stays visible.
        if (mListSite.size() == 0) {
            rvSites.setVisibility(View.GONE);
            relativeLayoutLogSync.setVisibility(View.VISIBLE);
            messageData.setVisibility(View.VISIBLE);
        }
        adapter.notifyItemRangeInserted(curSize, mListSite.size());
    }

    @Override
    public void displayMessage() {
        rvSites.setVisibility(View.GONE);
        relativeLayoutLogSync.setVisibility(View.VISIBLE);
        messageData.setVisibility(View.VISIBLE);
        container_search.setVisibility(View.GONE);
    }

    @Override
    public String getSiteIdFromList(int position) {
        // Position indexes the full backing list, not the adapter's filtered items; a position
        // outside it throws IndexOutOfBoundsException.
        Site site = mListSite.get(position);
        return site != null ? site.getObjectId() : null;
    }

    @Override
    public String getSiteNameFromList(int position) {
        Site site = mListSite.get(position);
        return site != null ? site.getSiteName() : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Non-empty text swaps the search icon for the erase icon; empty text swaps them back.
        if (cs.length() > 0) {
            if (mEraseText.getVisibility() != View.VISIBLE) {
                mEraseText.setVisibility(View.VISIBLE);
            }
            if (mIconSearch.getVisibility() == View.VISIBLE) {
                mIconSearch.setVisibility(View.GONE);
            }
        } else {
            mEraseText.setVisibility(View.GONE);
            if (mIconSearch.getVisibility() == View.GONE) {
                mIconSearch.setVisibility(View.VISIBLE);
            }
        }
        // Every change refilters, including clearing, which runs the filter with an empty query.
        adapter.getFilter().filter(cs);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_search_erase:
                // Setting empty text fires onTextChanged, which restores the icons and refilters.
                mSearch.setText("");
                break;
            case R.id.btn_Resynchro:
                // Without an account only a toast is shown and the list stays on screen.
                if (mCurAccount!=null){
                    Util.loadFragment(SynchronisationFragment.newInstance(mClient, (MainActivity) getActivity(), mCurAccount, true, mOnSiteSelectionListener), "SynchronisationTag", getActivity(),R.id.rr_container);
                }else {
                    Toast.makeText(getActivity(), getString(R.string.message_logout), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.logout_button:
                // Reached through the activity's top-bar button, which topViewSetUp points at this
                // fragment, not through a view of this layout.
                HomeFragment.logout(mainActivity, mOnSiteSelectionListener);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is the MainActivity, which is also the site selection listener.
        mOnSiteSelectionListener = (OnSiteSelectionListener) activity;
        // Read again on each attach, so the resync check in onClick sees whatever account is
        // current then, possibly null.
        mCurAccount = SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser();
    }

    private void topViewSetUp() {
        // These views belong to the activity, so they are looked up in its window rather than in
        // this fragment's layout.
        TextView title = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.tv_title);
        Button logout = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.logout_button);
        TextView title_select_site = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.tv_select_site);
        logout.setText(getString(R.string.logout_button));
        // Replaces the listener a previous screen set, such as the synchronisation back action.
        logout.setOnClickListener(this);
        // Shows the site-selection title in place of the usual one.
        title_select_site.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
    }
}
