/*
 * Reads the stored site id and name from shared preferences and hands them, with the intent's list
 * tag, to a new SyncDetailsPresenter that loads the list into this screen. The presenter later
 * calls setTitle to size, show and fill the header. The header back button is the only way out,
 * and it also goes through the presenter.
 */
package brisavik.sms.webforms.synchronisation.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.synchronisation.presenter.ISyncDetailsPresenter;
import brisavik.sms.webforms.synchronisation.presenter.SyncDetailsPresenter;
import brisavik.sms.webforms.utils.BaseActivity;
import brisavik.sms.webforms.utils.Constants;

/**
 * Lists the stored site's available, pending or submitted webforms through SyncDetailsPresenter,
 * and is itself the OptionView that receives title updates.
 */
public class SyncDetailsActivity extends BaseActivity implements OptionView {

    /**
     * Intent extra naming the list: Constants.Available_Template_Tag, Pending_Webforms_Tag or
     * Submitted_WebForms_Tag. Without it the submitted list is shown.
     */
    public static final String LIST_TAG = "ListTag";

    @BindView(R.id.tv_header_title)
    public TextView tv_header_title;
    private ISyncDetailsPresenter iSyncDetailsPresenter;
    private String site_id;
    private String site_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android accepts window features only before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sync_details);
        // Binding comes before initView, which writes to tv_header_title.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_header_title.setText(getString(R.string.string_webforms_submitted_without_value));
        // Both values fall back to an empty string when no site is stored.
        site_id = preferences.getString(Constants.siteid, "");
        site_name = preferences.getString(Constants.siteName, "");
        iSyncDetailsPresenter = new SyncDetailsPresenter();
        iSyncDetailsPresenter.loadListFragment(site_name, site_id, this, this, getIntent().getStringExtra(LIST_TAG));
    }

    /**
     * Left empty, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick(R.id.btn_header_back)
    public void onBack() {
        iSyncDetailsPresenter.onBackClicked(this);
    }

    @Override
    public void setTitle(String title, int visibility) {
        // The line count is that of the text already shown, before the new title is set. A
        // two-line header gets text_size; any other count, including 0 before layout, gets
        // no_data_text_size.
        if (tv_header_title.getLineCount() == 2) {
            tv_header_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        } else {
            tv_header_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.no_data_text_size));
        }
        tv_header_title.setVisibility(visibility);
        tv_header_title.setText(title);
    }
}
