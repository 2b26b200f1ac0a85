/*
 * Runs the sync screen in two phases. onActivityCreated builds the presenter with this fragment as
 * its view and checks storage permission. sync then starts the upload when the device is
 * connected, onSyncUpEnd starts the download, and onSynchronisationEnd stores the completed status
 * and opens the site list or the home screen. The static hasSyncStarted flag keeps a recreated
 * fragment from starting a second run, and the end and both error callbacks clear it. The host's
 * back button is disabled for the run and enabled again at the end, on error, or after the
 * no-connection alert.
 */
package brisavik.sms.webforms.synchronisation.view;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.home.view.HomeFragment;
import brisavik.sms.webforms.site.callbacks.OnSiteSelectionListener;
import brisavik.sms.webforms.site.views.SiteFragment;
import brisavik.sms.webforms.synchronisation.presenter.ISynchronisationPresenter;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationPresenter;
import brisavik.sms.webforms.utils.BaseFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.OnAlertOkClickListener;
import brisavik.sms.webforms.utils.OnPermissionResultListener;
import brisavik.sms.webforms.utils.Util;

/**
 * Shows upload then download progress. Every callback posts its view work to the fragment's own
 * handler on the main looper, so it runs on the main thread whatever thread the presenter calls
 * from; the host makes its handler only when it resumes, after a recreated fragment has started
 * its sync. A fragment that is no longer added (the activity was recreated while the presenter
 * still reports to this instance) skips the view work.
 */
public class SynchronisationFragment extends BaseFragment implements ISynchronisationView, OnPermissionResultListener {


    /**
     * Static, so it is shared by every instance and outlives a recreated fragment in the same
     * process; sync sets it just before the upload call.
     */
    public static boolean hasSyncStarted;
    /**
     * Passed on to SiteFragment or HomeFragment when the sync ends.
     */
    private OnSiteSelectionListener siteSelectionListener;
    @BindView(R.id.pb_syncronisation)
    ProgressBar pb_syncronisation;
    @BindView(R.id.tv_pb_text)
    TextView tv_pb_text;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_site)
    TextView tv_site;
    @BindView(R.id.tv_finalized_templates)
    TextView tv_finalized_templates;
    @BindView(R.id.tv_icr_templates)
    TextView tv_icr_templates;
    @BindView(R.id.tv_pob_templates)
    TextView tv_pob_templates;
    @BindView(R.id.tv_downloadComplete)
    TextView tv_downloadComplete;
    @BindView(R.id.imageView_downloading)
    ImageView iv_download;

    /**
     * Set by newInstance, and filled again in onAttach from the host activity and the signed-in
     * user, so a fragment the system recreates has them too.
     */
    private MainActivity activity;
    /**
     * Set in onDetach and never cleared in this class; once it is true, onActivityCreated does not
     * start a sync.
     */
    private Boolean isDetached = false;
    /**
     * True between onPause and onResume; while it is true, the end callback records completion but
     * loads no next screen.
     */
    private Boolean isPaused = false;
    private boolean mIsSyncUp;
    private UserAccount mUserAccount;
    /**
     * Created in onActivityCreated with this fragment as its view, so every ISynchronisationView
     * callback from a run arrives here.
     */
    private ISynchronisationPresenter iSynchronisationPresenter;
    private RestClient mRestClient;
    /**
     * Bound to the main looper in onActivityCreated; callbacks post their view work here, and the
     * posts run in the order they were made.
     */
    public Handler handler;
    private View rootView;
    /**
     * Holds the result of the permission check; sync does nothing until it is true.
     */
    private Boolean checkPermission;

    TextView tv_site_name;
    /**
     * The host's logout_button, found in onActivityCreated and used here as the back button.
     */
    Button btn_back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_synchronisation, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Edits views of the host activity, not of this fragment's own layout.
        topViewSetUp();
        return rootView;
    }

    /**
     * The values go into fields, not an arguments Bundle, so a recreated fragment lacks them.
     * onAttach refills the activity, the listener and the user, and makes a client if none is set.
     */
    public static Fragment newInstance(RestClient restClient, MainActivity activity, UserAccount mUserAccount, boolean mIsSyncUp, OnSiteSelectionListener siteSelectionListener) {
        SynchronisationFragment fragment = new SynchronisationFragment();
        fragment.activity = activity;
        fragment.mRestClient = restClient;
        fragment.mUserAccount = mUserAccount;
        fragment.mIsSyncUp = mIsSyncUp;
        fragment.siteSelectionListener = siteSelectionListener;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is the MainActivity that is also the site selection listener.
        this.activity = (MainActivity) activity;
        siteSelectionListener = this.activity;
        // Replaced on each attach, even when newInstance supplied a user.
        mUserAccount = SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        // A fragment the system recreates got no client from newInstance; it takes one for the
        // signed-in user, as the host does.
        if (mRestClient == null) {
            mRestClient = new RestClient(mUserAccount);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.logout_button);
        activity.setPermissionResult(this);
        // Made before the permission check and sync, both of which use it.
        handler = new Handler(Looper.getMainLooper());
        if (activity != null) activity.setPermissionResult(this);
        // Built from the client and user that onAttach has already filled in.
        iSynchronisationPresenter = new SynchronisationPresenter(mRestClient, mUserAccount, activity, this);
        // Stays disabled until the end callback, an error callback or the no-connection alert
        // enables it.
        btn_back.setEnabled(false);
        onBackClicked();
        // If this is false, sync does nothing now; a granted storage request later runs it from
        // onPermissionResult.
        checkPermission = Util.checkPermission(handler, activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No new run starts while one is already going, for example in a fragment recreated
        // mid-sync.
        if (!hasSyncStarted && !isDetached) {
            sync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    private void onBackClicked() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button leaves through the presenter, which returns to the home screen.
                iSynchronisationPresenter.backToHome();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDetached = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onSynchronisationEnd(final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the view updates need the fragment to be added; the button, the preference
                // write, the flag reset and the navigation below run either way, through the
                // activity field.
                if (isAdded()) {
                    progressBar.setProgress(100);
                    tv_downloadComplete.setText(getString(R.string.sync_down_finish));
                    tv_pb_text.setText("100%");
                }
                btn_back.setEnabled(true);
                SharedPreferences.Editor editor = activity.getSharedPreference().edit();
                // Stores the name of the Complete constant and sets SyncDoneMessage; commit writes
                // synchronously, so both are saved before the next screen loads.
                editor.putString("Sync", String.valueOf(Constants.SyncStatus.Complete));
                editor.putBoolean("SyncDoneMessage", true);
                editor.commit();
                hasSyncStarted = false;
                if (!isPaused) {
                    // A missing site id reads back as an empty string and leads to site selection;
                    // otherwise the home screen opens.
                    if (activity.getSharedPreference().getString(Constants.siteid, "")
                            .equals("")) {
                        Util.loadFragment(SiteFragment.newInstance(mRestClient, mUserAccount, siteSelectionListener), "SiteFragmentTag", activity, R.id.rr_container);
                    } else {
                        Util.loadFragment(HomeFragment.newInstance(mRestClient, activity, mUserAccount, siteSelectionListener), "HomeFragmentTag", activity, R.id.rr_container);
                    }
                }
            }
        });
    }

    @Override
    public void onSynchronisationError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    tv_pb_text.setText("");
                    pb_syncronisation.setVisibility(View.GONE);
                    iv_download.setImageResource(R.drawable.ic_no_internet);
                    tv_downloadComplete.setText(getString(R.string.sync_down_error));
                }
                btn_back.setEnabled(true);
                // Cleared even when detached, so a later fragment can start a new run.
                hasSyncStarted = false;
            }
        });
    }

    @Override
    public void onSiteSync(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                tv_site.setText(value + " " + getString(R.string.text_sites));
                // The bottom bar moves in fixed steps as each kind arrives: 30 for sites, 50 for
                // templates, 60 for ICR, 80 for POB, 95 for images and 100 at the end.
                progressBar.setProgress(30);
            }
        });
    }

    @Override
    public void onWebFormTemplatesSync(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                tv_finalized_templates.setText(value + " " + getString(R.string.text_templates));
                progressBar.setProgress(50);
            }
        });
    }

    @Override
    public void onICRTemplateSync(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                tv_icr_templates.setText(value + " " + getString(R.string.text_icr_templates));
                progressBar.setProgress(60);
            }
        });
    }

    @Override
    public void onPOBTemplateSync(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                tv_pob_templates.setText(value + " " + getString(R.string.text_pob_templates));
                progressBar.setProgress(80);
            }
        });
    }

    @Override
    public void onImageSync(final int value, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (tv_downloadComplete != null) {
                    // Shows value, the "of" text, total and the image text; for example, value 3
                    // and total 10 read "3 of 10" followed by that text.
                    tv_downloadComplete.setText(value + " " + getString(R.string.of_text) + " " + total + " "
                            + getString(R.string.image_download_text));
                }
                if (progressBar != null) {
                    progressBar.setProgress(95);
                }
            }
        });
    }

    @Override
    public void onSyncUpICR(final int value, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // value is treated as a zero-based index. For example, value 2 and total 5 show
                // "3 of 5". Only the last item (value 4) adds 30 to the bar.
                if (total > 0) {
                    tv_icr_templates.setText((value + 1) + " " + getString(R.string.of_text) + " " + total + " " + getString(R.string.text_irc_uploaded));
                    if ((total - 1) == value) {
                        progressBar.setProgress(progressBar.getProgress() + 30);
                    }
                } else {
                    // With nothing to upload, the bar jumps straight to 30.
                    progressBar.setProgress(30);
                }
            }
        });
    }

    @Override
    public void onSyncUpPOB(final int value, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // Follows the same zero-based rule as the ICR upload and writes to the ICR text
                // view. Value 1 of total 2 shows "2 of 2" and adds 60, so after a finished ICR
                // upload the bar reaches 90; with no items the bar is set to 60.
                if (total > 0) {
                    tv_icr_templates.setText((value + 1) + " " + getString(R.string.of_text) + " " + total + " " + getString(R.string.text_pob_uploaded));
                    if ((total - 1) == value) {
                        progressBar.setProgress(progressBar.getProgress() + 60);
                    }
                } else {
                    progressBar.setProgress(60);
                }
            }
        });
    }

    /**
     * The upload has finished, so this starts the download through the presenter. The upload
     * indicators are reset on the handler first, before any download progress is posted.
     */
    @Override
    public void onSyncUpEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // Resets the percentage text and swaps the upload image for the download image for
                // the second phase.
                tv_pb_text.setText("0 %");
                iv_download.setImageResource(R.drawable.dowload);
                tv_icr_templates.setText("");
                progressBar.setProgress(0);
            }
        });
        // Runs on the calling thread, not through the handler, so the download starts without
        // waiting for the reset above to run.
        iSynchronisationPresenter.onSynchronisationStart();
    }

    @Override
    public void onSyncUpError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    tv_pb_text.setText("");
                    pb_syncronisation.setVisibility(View.GONE);
                    iv_download.setImageResource(R.drawable.ic_no_internet);
                    tv_downloadComplete.setText(getString(R.string.text_message_sync_error));
                }
                // No download follows an upload error; the run ends here.
                btn_back.setEnabled(true);
                hasSyncStarted = false;
            }
        });
    }

    @Override
    public void onSyncDownPercentage(final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // Made visible on each percentage update, since both error paths hide it.
                pb_syncronisation.setVisibility(View.VISIBLE);
                pb_syncronisation.setProgress(status);
                tv_pb_text.setText(status + " %");
            }
        });
    }

    @Override
    public void onSyncUpPercentage(final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                pb_syncronisation.setVisibility(View.VISIBLE);
                pb_syncronisation.setProgress(status);
                tv_pb_text.setText(status + " %");
            }
        });
    }


    /**
     * The local btn_back shadows the field of the same name, which stays unset here; the field is
     * assigned in onActivityCreated.
     */
    private void topViewSetUp() {
        TextView tv_title = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.tv_title);
        Button btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.logout_button);
        TextView tv_select_site = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.tv_select_site);
        // The host's logout button is relabelled as a back button for this screen.
        btn_back.setText(getString(R.string.back_button));
        tv_select_site.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.synchronization);
    }

    // Uploads local data first; the download starts once the upload has ended.
    private void sync() {
        if (checkPermission) {
            if (iSynchronisationPresenter != null) {
                // Because it is set false here, the upload branch below is taken whatever
                // newInstance was given.
                mIsSyncUp = false;
                if (!mIsSyncUp) {
                    if (Util.isConnected()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                iv_download.setImageResource(R.drawable.upload_2);
                            }
                        });
                        // Set before the upload call, so a fragment recreated during the upload
                        // sees a run in progress.
                        hasSyncStarted = true;
                        // The site id is empty when no site is stored.
                        iSynchronisationPresenter.onDataUpdateToSF(mRestClient, getActivity(), mUserAccount, activity.getSharedPreference().getString(Constants.siteid, ""), activity.getSharedPreference());
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                // The alert's OK button clears the percentage, shows the
                                // no-internet image and enables back; hasSyncStarted stays false.
                                Util.showAlert(getActivity(), getString(R.string.no_internet), new OnAlertOkClickListener() {
                                    @Override
                                    public void onAlertClick() {
                                        tv_pb_text.setText("");
                                        pb_syncronisation.setVisibility(View.GONE);
                                        iv_download.setImageResource(R.drawable.ic_no_internet);
                                        btn_back.setEnabled(true);
                                    }
                                }, false, false);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request is handled here. An empty result array, as for a cancelled
        // request, or a denial starts nothing.
        if (requestCode == Util.MY_PERMISSIONS_REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermission = true;
                // Runs the sync that onActivityCreated skipped for lack of permission.
                sync();
            }
        }
    }
}
