package brisavik.sms.webforms.home.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.site.callbacks.OnSiteSelectionListener;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;
import brisavik.sms.webforms.synchronisation.view.SynchronisationFragment;
import brisavik.sms.webforms.utils.BaseFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.Util;

/**
 * Home menu: starts a synchronisation, or opens the new, pending or submitted webforms list of
 * the stored site in SyncDetailsActivity. The header's logout button signs the user out.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by newInstance. The activity, the account and the listener are filled again in onAttach
     * from the host activity and the signed-in user, so a fragment the system recreates has them
     * too; it has no client, which the synchronisation screen then takes for itself.
     */
    private RestClient mClient;
    private MainActivity mActivity;
    private UserAccount mCurAccount;
    private OnSiteSelectionListener mOnSiteSelectionListener;

    /**
     * Arguments are kept in fields of the new fragment, not a Bundle.
     */
    public static Fragment newInstance(RestClient client, MainActivity activity, UserAccount account, OnSiteSelectionListener listener) {
        HomeFragment fragment = new HomeFragment();
        fragment.mClient = client;
        fragment.mActivity = activity;
        fragment.mCurAccount = account;
        fragment.mOnSiteSelectionListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is the MainActivity, which is also the site selection listener.
        mActivity = (MainActivity) activity;
        mOnSiteSelectionListener = mActivity;
        mCurAccount = SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btn_home_sync).setOnClickListener(this);
        view.findViewById(R.id.btn_home_new_webform).setOnClickListener(this);
        view.findViewById(R.id.btn_home_pending).setOnClickListener(this);
        view.findViewById(R.id.btn_home_submitted).setOnClickListener(this);
        topViewSetUp();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_sync:
                // Synchronisation needs a signed-in account; without one only a logout message is
                // shown.
                if (mCurAccount != null) {
                    Util.loadFragment(SynchronisationFragment.newInstance(mClient, mActivity, mCurAccount, true, mOnSiteSelectionListener), Constants.Synchronisation_Tag, mActivity, R.id.rr_container);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.message_logout), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_home_new_webform:
                openList(Constants.Available_Template_Tag);
                break;
            case R.id.btn_home_pending:
                openList(Constants.Pending_Webforms_Tag);
                break;
            case R.id.btn_home_submitted:
                openList(Constants.Submitted_WebForms_Tag);
                break;
            case R.id.logout_button:
                logout(mActivity, mOnSiteSelectionListener);
                break;
        }
    }

    /**
     * Opens SyncDetailsActivity on the list named by the tag; it reads the site from the
     * preferences.
     */
    private void openList(String listTag) {
        Intent intent = new Intent(getActivity(), SyncDetailsActivity.class);
        intent.putExtra(SyncDetailsActivity.LIST_TAG, listTag);
        startActivity(intent);
    }

    /**
     * Signs out and forgets the stored site and sync state, then shows what MainActivity shows
     * with nobody signed in: no screen in rr_container and no site or user name. Signing in again
     * resumes MainActivity, whose launchApp then shows Home, since the sync state is gone. The
     * site picker's logout button runs it too.
     */
    public static void logout(MainActivity activity, OnSiteSelectionListener onSiteSelectionListener) {
        SmartSyncSDKManager.getInstance().logout(activity);
        activity.cleanPreferences();
        onSiteSelectionListener.hideSiteName();
        TextView userName = activity.getWindow().getDecorView().getRootView().findViewById(R.id.tv_user_name);
        userName.setText("");
        // Every screen in rr_container was loaded onto the back stack, so popping all of it
        // empties the container.
        activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Toast.makeText(activity, activity.getString(R.string.message_logout), Toast.LENGTH_SHORT).show();
    }

    private void topViewSetUp() {
        // These views are looked up in the activity window, not in this fragment's layout, so the
        // activity layout must hold these ids.
        TextView title = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.tv_title);
        Button logout = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.logout_button);
        TextView title_select_site = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.tv_select_site);
        logout.setText(getString(R.string.logout_button));
        // Replaces the listener a previous screen set, such as the synchronisation back action.
        logout.setOnClickListener(this);
        title_select_site.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
    }
}
