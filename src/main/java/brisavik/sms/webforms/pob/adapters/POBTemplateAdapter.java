/*
 * Feeds a RecyclerView with one POB form made of header, daily entry, signature and footer rows,
 * the row type chosen by the class of each item in a shared list. Binding copies item values into
 * views, while text watchers, date pickers and signature events write edits straight back into
 * those list items and into the header and signature objects last bound. Daily rows recompute
 * their daily and chargeable totals as meal or staff counts change. The footer hands the list and
 * those two objects to OnFormSaveClickListener, and unregisterSignatureRows must be called once
 * the form's view is destroyed.
 */
package brisavik.sms.webforms.pob.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.pob.models.FooterItem;
import brisavik.sms.webforms.pob.models.POBBase;
import brisavik.sms.webforms.pob.models.POBInitialData;
import brisavik.sms.webforms.pob.models.POBItemTemp;
import brisavik.sms.webforms.pob.models.POBSignatureData;
import brisavik.sms.webforms.pob.models.POBView;
import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.signature.view.SignatureFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.OnDateSetListener;
import brisavik.sms.webforms.utils.PicUtils;
import brisavik.sms.webforms.utils.Util;

import timber.log.Timber;

/**
 * Works on the caller's list object directly: holders write edits into it by position, so the
 * caller sees every change, and whoever adds or removes items must tell the adapter so positions
 * stay in step.
 */
public class POBTemplateAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids, returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int INITIAL_DATA_ITEM = 0;
    private static final int SIGNATURE_ITEM = 1;
    private static final int POB_ITEM = 2;
    private static final int FOOTER_ITEM = 3;
    /**
     * Receives add and delete clicks from the daily rows; each POBFormViewHolder gets it and
     * checks it for null before calling it.
     */
    private IPOBTemplateAdapter ipobTemplateAdapter;
    /**
     * The constructor assigns the caller's list here, and every holder and the footer read and
     * write that same object.
     */
    private List<POBBase> mPOBList = new ArrayList<>();
    /**
     * Cast to Activity by the date pickers, the signature fragment launcher and the footer, so
     * this adapter must be given an Activity.
     */
    private final Context context;
    /**
     * Supplies the per-field flag strings that decide which daily-row fields show; they are read
     * again on every bind of a daily row.
     */
    private POBView pobView;
    private boolean dateVisible = false;
    private OnSignatureGetListener onSignatureGetListener;
    private OnFormSaveClickListener onFormSaveClickListener;
    private Calendar calendar;
    /**
     * pending_* hold the header's period-ending date with a zero-based month, as Calendar returns
     * it, while date_* hold today for the daily rows with a one-based month; in the third month
     * pending_month is 2 and date_month is 3.
     */
    private int date_day, date_month, date_year, pending_day, pending_month, pending_year;
    /**
     * Replaced each time a header row is bound; the header's watchers and picker write into it and
     * the footer passes it on save, so all of them act on the last header bound.
     */
    private POBInitialData pobInitialData;

    /**
     * Replaced when a signature row is bound and updated by onMessage; the footer passes it to the
     * save listener.
     */
    private POBSignatureData pobSignatureData;

    /**
     * Every signature holder this adapter made; each is registered with the EventBus until
     * unregisterSignatureRows.
     */
    private final List<SignatureDataViewHolder> signatureRows = new ArrayList<>();

    /**
     * Stores the collaborators and takes one Calendar reading, so the pending and today values
     * start from the same instant.
     */
    public POBTemplateAdapter(Context context, List<POBBase> pobList, POBView pobView
            , IPOBTemplateAdapter ipobTemplateAdapter, OnSignatureGetListener onSignatureGetListener
            , OnFormSaveClickListener onFormSaveClickListener) {

        this.context = context;
        this.mPOBList = pobList;
        this.pobView = pobView;
        this.ipobTemplateAdapter = ipobTemplateAdapter;
        this.onSignatureGetListener = onSignatureGetListener;
        this.onFormSaveClickListener = onFormSaveClickListener;
        calendar = Calendar.getInstance();
        pending_year = calendar.get(Calendar.YEAR);
        pending_month = calendar.get(Calendar.MONTH);
        pending_day = calendar.get(Calendar.DAY_OF_MONTH);

        // The +1 here is the only difference from pending_month; everything that builds a date
        // string from date_* relies on it being one-based already.
        date_year = calendar.get(Calendar.YEAR);
        date_month = calendar.get(Calendar.MONTH) + 1;
        date_day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps each id from getItemViewType to a layout and holder. Only the daily holder gets the
     * context, the add/delete callback and the shared list, and only the footer gets the save
     * listener; an unknown id returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        //here you can set layouts and are able to change look of layouts for every view Holder
        switch (viewType) {
            case INITIAL_DATA_ITEM:
                v = inflater.inflate(R.layout.view_pob_first, parent, false);
                return new InitialPOBDataViewHolder(v);

            case SIGNATURE_ITEM:
                v = inflater.inflate(R.layout.view_pob_signature, parent, false);
                return new SignatureDataViewHolder(v);

            case POB_ITEM:
                v = inflater.inflate(R.layout.list_view_pob_form, parent, false);
                // The daily holder captures mPOBList in its listeners, so if the field is later
                // pointed at a new list, rows already created keep writing into the old one.
                return new POBFormViewHolder(context, v, ipobTemplateAdapter, mPOBList);

            case FOOTER_ITEM:
                v = inflater.inflate(R.layout.view_pob_footer, parent, false);
                return new FooterViewHolder(v, onFormSaveClickListener);

            default:
                return null;

        }

    }

    /**
     * Dispatches on the holder's class, not on the item, and passes getAdapterPosition() instead
     * of pos, so each set* method reads the item at the holder's current place and casts it to the
     * class getItemViewType matched for it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        if (holder instanceof POBFormViewHolder) {
            POBFormViewHolder pobFormViewHolder = (POBFormViewHolder) holder;
            Timber.d("position---" + pos);

            setViewAndData(holder.getAdapterPosition(), pobFormViewHolder);
        } else if (holder instanceof SignatureDataViewHolder) {
            SignatureDataViewHolder signatureDataViewHolder = (SignatureDataViewHolder) holder;
            setSignature(holder.getAdapterPosition(), signatureDataViewHolder);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            setFormStatus(holder.getAdapterPosition(), footerViewHolder);
        } else if (holder instanceof InitialPOBDataViewHolder) {
            InitialPOBDataViewHolder initialPOBDataViewHolder = (InitialPOBDataViewHolder) holder;
            setInitialData(holder.getAdapterPosition(), initialPOBDataViewHolder);
        }

    }

    @Override
    public int getItemCount() {
        Timber.d("Count---" + mPOBList.size());
        return mPOBList.size();
    }

    /**
     * Tests the item's class in a fixed order; an item of none of the four classes falls through
     * to the base adapter's default type.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = mPOBList.get(position);
        if (object instanceof POBInitialData) {
            return INITIAL_DATA_ITEM;
        } else if (object instanceof POBSignatureData) {
            return SIGNATURE_ITEM;
        } else if (object instanceof FooterItem) {
            return FOOTER_ITEM;
        } else if (object instanceof POBItemTemp) {
            return POB_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Called when the form's view is destroyed, so its signature holders no longer receive
     * SignatureData events.
     */
    public void unregisterSignatureRows() {
        for (SignatureDataViewHolder holder : signatureRows) {
            EventBus.getDefault().unregister(holder);
        }
        // Clearing the list releases the holders and keeps a repeated call from unregistering the
        // same holders a second time.
        signatureRows.clear();
    }

    /**
     * Applies pobView's flags to one daily row and loads the row's POBItemTemp into it. Each
     * setText fires that row's own watchers, which store the same text back into the item at this
     * position and, for the meal and staff inputs, recompute and store both totals. Every field is
     * also tagged with the bind position.
     */
    private void setViewAndData(int position, POBFormViewHolder holder) {

        POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(position);
        // Each flag is true only when its pobView string equals "true" ignoring case; any other
        // string hides the field.
        boolean isBreakFastVisible = false, isExtraBreakfastVisible = false, isExtraLunchVisible = false, isExtraDinnerVisible = false
                , isExtraSnacksVisible = false, isExtraMidnightVisible = false, isExtraPilotVisible = false, isExtraMealVisible = false, isNumberofBedsVisible = false, isTotalPobIncVisible = false
                , isTotalContractorVisible = false, isLunchVisible = false, isDinnerVisible = false, isMidNtmealVisible = false, isTotalDailypobVisible = false
                , isPOS1Visible = false, isPOS2Visible = false, isPOS3Visible = false, isPOS4Visible = false, isPOS5Visible = false, isCatercrewPobVisible = false
                , isCaterCrewAsContractVisible = false, isVarianceContractVisible = false, isTotalPobChargeableVisible = false, isDateVisible = false;

        isDateVisible = pobView.getDATE().equalsIgnoreCase("true");
        isTotalPobIncVisible = pobView.getTotalPobIncludingBrisavikStaff().equalsIgnoreCase("true");
        isTotalContractorVisible = pobView.getTotalContractorsStaff().equalsIgnoreCase("true");
        isBreakFastVisible = pobView.getBreakfastPob().equalsIgnoreCase("true");
        isLunchVisible = pobView.getLunchPob().equalsIgnoreCase("true");
        isDinnerVisible = pobView.getDinnerPob().equalsIgnoreCase("true");
        isMidNtmealVisible = pobView.getMidNtmealPob().equalsIgnoreCase("true");
        isTotalDailypobVisible = pobView.getTotalDailyPob().equalsIgnoreCase("true");
        isNumberofBedsVisible = pobView.getNumberOfBedsPob().equalsIgnoreCase("true");
        isPOS1Visible = pobView.getPOS1().equalsIgnoreCase("true");
        isPOS2Visible = pobView.getPOS2().equalsIgnoreCase("true");
        isPOS3Visible = pobView.getPOS3().equalsIgnoreCase("true");
        isPOS4Visible = pobView.getPOS4().equalsIgnoreCase("true");
        isPOS5Visible = pobView.getPOS5().equalsIgnoreCase("true");
        isCatercrewPobVisible = pobView.getCatercrewPob().equalsIgnoreCase("true");
        isCaterCrewAsContractVisible = pobView.getCaterCrewAsContract().equalsIgnoreCase("true");
        isVarianceContractVisible = pobView.getVarianceContract().equalsIgnoreCase("true");
        isTotalPobChargeableVisible = pobView.getTotalPobChargeable().equalsIgnoreCase("true");

        isExtraBreakfastVisible = pobView.getExtraBreakfastPob().equalsIgnoreCase("true");
        isExtraLunchVisible = pobView.getExtraLunchPob().equalsIgnoreCase("true");
        isExtraDinnerVisible = pobView.getExtraDinnerPob().equalsIgnoreCase("true");
        isExtraSnacksVisible = pobView.getExtraSnackPob().equalsIgnoreCase("true");
        isExtraMidnightVisible = pobView.getExtraMidntmealPob().equalsIgnoreCase("true");
        isExtraPilotVisible = pobView.getExtraPilotPob().equalsIgnoreCase("true");
        isExtraMealVisible = pobView.getTotalExtraMealPob().equalsIgnoreCase("true");

        // The whole row body is hidden only when all twenty-five flags are false, and shown again
        // as soon as any one is true.
        if (isDateVisible || isTotalPobIncVisible || isTotalContractorVisible || isBreakFastVisible || isLunchVisible
                || isDinnerVisible || isMidNtmealVisible || isTotalDailypobVisible || isNumberofBedsVisible
                || isPOS1Visible || isPOS2Visible || isPOS3Visible || isPOS4Visible
                || isPOS5Visible || isCatercrewPobVisible || isCaterCrewAsContractVisible
                || isVarianceContractVisible || isTotalPobChargeableVisible ||
                isExtraBreakfastVisible || isExtraLunchVisible || isExtraDinnerVisible || isExtraSnacksVisible
                || isExtraMidnightVisible || isExtraPilotVisible || isExtraMealVisible) {
            holder.ll_root_pob.setVisibility(View.VISIBLE);
        } else {
            holder.ll_root_pob.setVisibility(View.GONE);
        }

        dateVisible = isDateVisible;
        pobItemTemp.setDateVisible(isDateVisible);
        // The label and the date text share one flag, so they always appear or disappear together.
        holder.tv_date.setVisibility(isDateVisible ? View.VISIBLE : View.GONE);
        holder.tv_date_.setVisibility(isDateVisible ? View.VISIBLE : View.GONE);
        // A stored DATE is expected as yyyy-MM-dd and shown as dd/MM/yyyy; an empty or null one is
        // replaced by today below.
        if (pobItemTemp.getDATE() != null && !"".equals(pobItemTemp.getDATE())) {
            holder.tv_date_.setText(Util.convertDateFormat(pobItemTemp.getDATE(), "yyyy-MM-dd", "dd/MM/yyyy"));
        } else {
            // Today is shown as d/M/yyyy and stored as yyyy-M-d, both without zero padding; day 5
            // of the third month shows 5/3/ plus the year. The tv_date_ click handler later splits
            // exactly this slash format.
            holder.tv_date_.setText(date_day + "/" + (date_month) + "/" + date_year);
            // date_month is already 1-based
            pobItemTemp.setDATE(date_year + "-" + date_month + "-" + date_day);
        }
        // Of all the tags set in this method, only btn_delete_pob's is read back, by deleteForm;
        // the others are set alongside their fields.
        holder.tv_date_.setTag(position);
        holder.et_breakfast_pob.setVisibility(isBreakFastVisible ? View.VISIBLE : View.GONE);
        holder.tv_breakfast_pob.setVisibility(isBreakFastVisible ? View.VISIBLE : View.GONE);
        holder.et_breakfast_pob.setText(pobItemTemp.getBREAKFAST_POB());
        holder.et_breakfast_pob.setTag(position);

        // Unlike the meal inputs, this staff count is not part of any total, but its watcher still
        // triggers a recomputation of both totals.
        holder.et_total_pob_inc.setVisibility(isTotalPobIncVisible ? View.VISIBLE : View.GONE);
        holder.tv_total_pob_inc.setVisibility(isTotalPobIncVisible ? View.VISIBLE : View.GONE);
        holder.et_total_pob_inc.setText(pobItemTemp.getTOTAL_POB_INCLUDING_BRISAVIK_STAFF());
        holder.et_total_pob_inc.setTag(position);

        holder.tv_total_contactors.setVisibility(isTotalContractorVisible ? View.VISIBLE : View.GONE);
        holder.et_total_contactors.setVisibility(isTotalContractorVisible ? View.VISIBLE : View.GONE);
        holder.et_total_contactors.setText(pobItemTemp.getTOTAL_CONTRACTORS_STAFF());
        holder.et_total_contactors.setTag(position);


        holder.tv_lunch_pob.setVisibility(isLunchVisible ? View.VISIBLE : View.GONE);
        holder.et_lunch_pob.setVisibility(isLunchVisible ? View.VISIBLE : View.GONE);
        holder.et_lunch_pob.setText(pobItemTemp.getLUNCH_POB());
        holder.et_lunch_pob.setTag(position);


        holder.tv_dinner_pob.setVisibility(isDinnerVisible ? View.VISIBLE : View.GONE);
        holder.et_dinner_pob.setVisibility(isDinnerVisible ? View.VISIBLE : View.GONE);
        holder.et_dinner_pob.setText(pobItemTemp.getDINNER_POB());
        holder.et_dinner_pob.setTag(position);

        holder.tv_midnight_meal_pob.setVisibility(isMidNtmealVisible ? View.VISIBLE : View.GONE);
        holder.et_midnight_meal_pob.setVisibility(isMidNtmealVisible ? View.VISIBLE : View.GONE);
        holder.et_midnight_meal_pob.setText(pobItemTemp.getMIDNIGHT_MEAL_POB());
        holder.et_midnight_meal_pob.setTag(position);

        // The daily total is a label, not an input: when enabled it shows the stored
        // TOTAL_DAILY_POB after the label text, otherwise it is emptied but kept in the layout.
        if (isTotalDailypobVisible)
            holder.tv_total_daily.setText(context.getString(R.string.text_total_daily_pob) + "- " + pobItemTemp.getTOTAL_DAILY_POB());
        else
            holder.tv_total_daily.setText("");
        holder.tv_total_daily.setTag(position);

        holder.tv_number_of_beds.setVisibility(isNumberofBedsVisible ? View.VISIBLE : View.GONE);
        holder.et_number_of_beds.setVisibility(isNumberofBedsVisible ? View.VISIBLE : View.GONE);
        holder.et_number_of_beds.setText(pobItemTemp.getNUMBER_OF_BEDS_POB());
        holder.et_number_of_beds.setTag(position);

        holder.tv_pos1.setVisibility(isPOS1Visible ? View.VISIBLE : View.GONE);
        holder.et_pos1.setVisibility(isPOS1Visible ? View.VISIBLE : View.GONE);
        holder.et_pos1.setText(pobItemTemp.getPOS1());
        holder.et_pos1.setTag(position);

        holder.tv_pos2.setVisibility(isPOS2Visible ? View.VISIBLE : View.GONE);
        holder.et_pos2.setVisibility(isPOS2Visible ? View.VISIBLE : View.GONE);
        holder.et_pos2.setText(pobItemTemp.getPOS2());
        holder.et_pos2.setTag(position);

        holder.tv_pos3.setVisibility(isPOS3Visible ? View.VISIBLE : View.GONE);
        holder.et_pos3.setVisibility(isPOS3Visible ? View.VISIBLE : View.GONE);
        holder.et_pos3.setText(pobItemTemp.getPOS3());
        holder.et_pos3.setTag(position);

        holder.tv_pos4.setVisibility(isPOS4Visible ? View.VISIBLE : View.GONE);
        holder.et_pos4.setVisibility(isPOS4Visible ? View.VISIBLE : View.GONE);
        holder.et_pos4.setText(pobItemTemp.getPOS4());
        holder.et_pos4.setTag(position);

        holder.tv_pos5.setVisibility(isPOS5Visible ? View.VISIBLE : View.GONE);
        holder.et_pos5.setVisibility(isPOS5Visible ? View.VISIBLE : View.GONE);
        holder.et_pos5.setText(pobItemTemp.getPOS5());
        holder.et_pos5.setTag(position);

        holder.tv_catering_crew.setVisibility(isCatercrewPobVisible ? View.VISIBLE : View.GONE);
        holder.et_catering_crew.setVisibility(isCatercrewPobVisible ? View.VISIBLE : View.GONE);
        holder.et_catering_crew.setText(pobItemTemp.getCATERCREW_POB());
        holder.et_catering_crew.setTag(position);

        holder.tv_catering_crew_as.setVisibility(isCaterCrewAsContractVisible ? View.VISIBLE : View.GONE);
        holder.et_catering_crew_as.setVisibility(isCaterCrewAsContractVisible ? View.VISIBLE : View.GONE);
        holder.et_catering_crew_as.setText(pobItemTemp.getCATER_CREW_AS_CONTRACT());
        holder.et_catering_crew_as.setTag(position);

        holder.tv_variance_contract.setVisibility(isVarianceContractVisible ? View.VISIBLE : View.GONE);
        holder.et_variance_contract.setVisibility(isVarianceContractVisible ? View.VISIBLE : View.GONE);
        holder.et_variance_contract.setText(pobItemTemp.getVARIANCE_CONTRACT());
        holder.et_variance_contract.setTag(position);

        // The chargeable total follows the same rule as the daily total: its stored value is shown
        // only when enabled, otherwise the text is emptied.
        if (isTotalPobChargeableVisible)
            holder.tv_total_chargeable_pob.setText(context.getString(R.string.text_total_chargeable_pob) + "- " + pobItemTemp.getTOTAL_POB_CHARGEABLE());
        else
            holder.tv_total_chargeable_pob.setText("");
        holder.tv_total_chargeable_pob.setTag(position);

        // The second block is set GONE when all nine of its fields, the five POS fields, the two
        // catering crew fields, variance and chargeable total, are disabled.
        if (!isPOS1Visible && !isPOS2Visible && !isPOS3Visible && !isPOS4Visible
                && !isPOS5Visible && !isCatercrewPobVisible && !isCaterCrewAsContractVisible
                && !isVarianceContractVisible && !isTotalPobChargeableVisible)
            holder.rl_two.setVisibility(View.GONE);


        holder.tv_extra_breakfast.setVisibility(isExtraBreakfastVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_breakfast.setVisibility(isExtraBreakfastVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_breakfast.setText(pobItemTemp.getEXTRA_BREAKFAST_POB());
        holder.et_extra_breakfast.setTag(position);

        holder.tv_extra_lunch.setVisibility(isExtraLunchVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_lunch.setVisibility(isExtraLunchVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_lunch.setText(pobItemTemp.getEXTRA_LUNCH_POB());
        holder.et_extra_lunch.setTag(position);

        // This pair shows TOTAL_EXTRA_MEAL_POB under the extra meal flag.
        holder.tv_extra_meal.setVisibility(isExtraMealVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_meal.setVisibility(isExtraMealVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_meal.setText(pobItemTemp.getTOTAL_EXTRA_MEAL_POB());
        holder.et_extra_meal.setTag(position);

        holder.tv_extra_pilot.setVisibility(isExtraPilotVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_pilot.setVisibility(isExtraPilotVisible ? View.VISIBLE : View.GONE);
        holder.et_extra_pilot.setText(pobItemTemp.getEXTRA_PILOT_POB());
        holder.et_extra_pilot.setTag(position);


        // tv_dinner and et_dinner are the extra dinner pair, stored in EXTRA_DINNER_POB, separate
        // from the dinner POB pair bound above.
        holder.tv_dinner.setVisibility(isExtraDinnerVisible ? View.VISIBLE : View.GONE);
        holder.et_dinner.setVisibility(isExtraDinnerVisible ? View.VISIBLE : View.GONE);
        holder.et_dinner.setText(pobItemTemp.getEXTRA_DINNER_POB());
        holder.et_dinner.setTag(position);

        holder.tv_snacks.setVisibility(isExtraSnacksVisible ? View.VISIBLE : View.GONE);
        holder.et_snacks.setVisibility(isExtraSnacksVisible ? View.VISIBLE : View.GONE);
        holder.et_snacks.setText(pobItemTemp.getEXTRA_SNACKS_POB());
        holder.et_snacks.setTag(position);

        // Likewise tv_midnight_meal and et_midnight_meal hold the extra midnight meal, not
        // MIDNIGHT_MEAL_POB.
        holder.tv_midnight_meal.setVisibility(isExtraMidnightVisible ? View.VISIBLE : View.GONE);
        holder.et_midnight_meal.setVisibility(isExtraMidnightVisible ? View.VISIBLE : View.GONE);
        holder.et_midnight_meal.setText(pobItemTemp.getEXTRA_MIDNIGHT_MEAL_POB());
        holder.et_midnight_meal.setTag(position);

        // The third block is set GONE when all eight of its fields, the seven extra fields and the
        // bed count, are disabled.
        if (!isExtraBreakfastVisible && !isExtraLunchVisible && !isExtraMealVisible && !isExtraPilotVisible
                && !isExtraDinnerVisible && !isExtraSnacksVisible && !isExtraMidnightVisible && !isNumberofBedsVisible)
            holder.rl_three.setVisibility(View.GONE);
        // deleteForm casts this tag to Integer and passes it to onDeleteClick, so it must be the
        // position of this row's item.
        holder.btn_delete_pob.setTag(position);

    }

    /**
     * Loads one signature row from its POBSignatureData and makes it the adapter's
     * pobSignatureData. When both stored paths are non-null, each image is tagged with its own
     * path and coordinates and shows the file when the path is non-empty; otherwise both images
     * share one tag with empty path and coordinates. The image click handlers hand the tag's path
     * to SignatureFragment.
     */
    private void setSignature(final int position, SignatureDataViewHolder signatureDataViewHolder) {
        pobSignatureData = new POBSignatureData();
        pobSignatureData = (POBSignatureData) mPOBList.get(position);


        // Both paths must be non-null to take this branch; a row with only one stored path gets
        // the empty tags of the else branch.
        if (pobSignatureData != null && pobSignatureData.getSignaturePathClientRepresentative() != null &&
                pobSignatureData.getSignaturePathBrisavikSiteManager() != null) {
            SignatureData signatureDataSDMPath = new SignatureData();
            signatureDataSDMPath.setmPath(pobSignatureData.getSignaturePathBrisavikSiteManager());
            signatureDataSDMPath.setCoordinates(pobSignatureData.getSignatureCoordinatesBrisavikSiteManager());

            SignatureData signatureDataCRPath = new SignatureData();
            signatureDataCRPath.setmPath(pobSignatureData.getSignaturePathClientRepresentative());
            signatureDataCRPath.setCoordinates(pobSignatureData.getSignatureCoordinatesClientRepresentative());

            pobSignatureData.setSignatureIdBrisavikSiteManager(pobSignatureData.getSignatureIdBrisavikSiteManager());
            pobSignatureData.setSignaturePathBrisavikSiteManager(signatureDataSDMPath.getmPath());
            pobSignatureData.setSignatureCoordinatesBrisavikSiteManager(signatureDataSDMPath.getCoordinates());
            pobSignatureData.setSignatureIdClientRepresentative(pobSignatureData.getSignatureIdClientRepresentative());
            pobSignatureData.setSignaturePathClientRepresentative(signatureDataCRPath.getmPath());
            pobSignatureData.setSignatureCoordinatesClientRepresentative(signatureDataCRPath.getCoordinates());

            // The tags are what the click handlers read, so after this bind an image always has a
            // SignatureData tag.
            signatureDataViewHolder.iv_client_representative_signature.setTag(signatureDataCRPath);
            signatureDataViewHolder.iv_site_manager_signature.setTag(signatureDataSDMPath);

            // Only a non-empty path is decoded into the image, scaled with FIT_XY to fill the
            // view.
            if (signatureDataSDMPath != null && signatureDataSDMPath.getmPath() != null && !"".equals(signatureDataSDMPath.getmPath())) {
                signatureDataViewHolder.iv_site_manager_signature.setScaleType(ImageView.ScaleType.FIT_XY);

                signatureDataViewHolder.iv_site_manager_signature.setImageBitmap(PicUtils.decodeBitmap(context, PicUtils.uriFromFile(context,
                        new File(signatureDataSDMPath.getmPath())), 2));
            }
            if (signatureDataCRPath != null && signatureDataCRPath.getmPath() != null && !"".equals(signatureDataCRPath.getmPath())) {
                signatureDataViewHolder.iv_client_representative_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                signatureDataViewHolder.iv_client_representative_signature.setImageBitmap(PicUtils.decodeBitmap(context, PicUtils.uriFromFile(context,
                        new File(signatureDataCRPath.getmPath())), 2));

            }
        } else {
            // One shared object with empty path and coordinates tags both images, so either tap
            // opens the fragment with an empty path.
            SignatureData signatureData = new SignatureData();
            signatureData.setmPath("");
            signatureData.setCoordinates("");
            signatureDataViewHolder.iv_client_representative_signature.setTag(signatureData);
            signatureDataViewHolder.iv_site_manager_signature.setTag(signatureData);

        }

    }


    /**
     * Shows the frame around the save button only when the footer item's save flag is true; a null
     * item or a false flag hides it.
     */
    private void setFormStatus(int position, FooterViewHolder footerViewHolder) {
        FooterItem footerItem = (FooterItem) mPOBList.get(position);

        if (footerItem != null && footerItem.isSave()) {
            footerViewHolder.fl__pob_save.setVisibility(View.VISIBLE);
        } else {
            footerViewHolder.fl__pob_save.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the bound header item the adapter's pobInitialData before any setText, so the
     * et_client and et_entity_name watchers fired by those setText calls write into this same
     * item. It then shows the period ending and loads its parts into pending_* for the picker.
     */
    private void setInitialData(int position, InitialPOBDataViewHolder initialPOBDataViewHolder) {
        pobInitialData = (POBInitialData) mPOBList.get(position);

        if (pobInitialData != null) {
            initialPOBDataViewHolder.tv_template_value.setText(pobInitialData.getTemplateName());
            initialPOBDataViewHolder.tv_account_.setText(pobInitialData.getAccount());
            // A stored period ending is read as yyyy-MM-dd and shown as dd/MM/yyyy; a missing one
            // clears the label.
            if (pobInitialData.getPeriodEnding() != null && !pobInitialData.getPeriodEnding().equals("")) {
                initialPOBDataViewHolder.tv_pending_ending_.setText(Util.convertDateFormat(pobInitialData.getPeriodEnding(), "yyyy-MM-dd", "dd/MM/yyyy"));
            } else {
                initialPOBDataViewHolder.tv_pending_ending_.setText("");
            }

            initialPOBDataViewHolder.et_client.setText(pobInitialData.getClient());
            initialPOBDataViewHolder.et_entity_name.setText(pobInitialData.getEntityName());
            // Splits the stored value on "-" into year, month and day and lowers the month by one
            // for the picker; a month part of 3 becomes pending_month 2.
            if (pobInitialData.getPeriodEnding() != null && !"".equals(pobInitialData.getPeriodEnding())) {
                try {
                    String date[] = pobInitialData.getPeriodEnding().split("-");
                    pending_year = Integer.valueOf(date[0]);
                    pending_month = Integer.valueOf(date[1]) - 1;
                    pending_day = Integer.valueOf(date[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * Holds one daily entry row. Its constructor attaches every listener once per holder, and each
     * listener looks up the item by getAdapterPosition() when it fires, so a recycled holder edits
     * whichever item it is bound to now. The four meal counts and two staff counts recompute both
     * totals, catering crew recomputes only the chargeable total, and the other inputs only store
     * their text.
     */
    public class POBFormViewHolder extends RecyclerView.ViewHolder {
        /**
         * Day, month and year strings, in that order, for seeding the date picker; the click
         * handler either replaces the array with the split label or fills it from the adapter's
         * date_* values.
         */
        String[] date = new String[3];
        @BindView(R.id.tv_date_)
        TextView tv_date_;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_)
        TextView tv_;
        @BindView(R.id.et_breakfast_pob)
        public EditText et_breakfast_pob;
        @BindView(R.id.tv_breakfast_pob)
        public TextView tv_breakfast_pob;
        @BindView(R.id.tv_total_pob_inc)
        public TextView tv_total_pob_inc;
        @BindView(R.id.et_total_pob_inc)
        public EditText et_total_pob_inc;
        @BindView(R.id.tv_total_contactors)
        public TextView tv_total_contactors;
        @BindView(R.id.et_total_contactors)
        public EditText et_total_contactors;

        @BindView(R.id.tv_lunch_pob)
        public TextView tv_lunch_pob;
        @BindView(R.id.et_lunch_pob)
        public EditText et_lunch_pob;
        @BindView(R.id.tv_dinner_pob)
        public TextView tv_dinner_pob;
        @BindView(R.id.et_dinner_pob)
        public EditText et_dinner_pob;
        @BindView(R.id.tv_midnight_meal_pob)
        public TextView tv_midnight_meal_pob;
        @BindView(R.id.et_midnight_meal_pob)
        public EditText et_midnight_meal_pob;
        @BindView(R.id.rl_one)
        RelativeLayout rl_one;
        @BindView(R.id.rl_two)
        RelativeLayout rl_two;
        @BindView(R.id.rl_three)
        RelativeLayout rl_three;
        @BindView(R.id.btn_add_pob)
        public Button btn_add_pob;
        @BindView(R.id.btn_delete_pob)
        public Button btn_delete_pob;
        @BindView(R.id.tv_total_daily)
        public TextView tv_total_daily;
        @BindView(R.id.tv_total_chargeable_pob)
        public TextView tv_total_chargeable_pob;
        @BindView(R.id.tv_pos1)
        public TextView tv_pos1;
        @BindView(R.id.et_pos1)
        public EditText et_pos1;
        @BindView(R.id.tv_pos2)
        public TextView tv_pos2;
        @BindView(R.id.et_pos2)
        public EditText et_pos2;
        @BindView(R.id.tv_pos3)
        public TextView tv_pos3;
        @BindView(R.id.et_pos3)
        public EditText et_pos3;
        @BindView(R.id.tv_pos4)
        public TextView tv_pos4;
        @BindView(R.id.et_pos4)
        public EditText et_pos4;
        @BindView(R.id.tv_pos5)
        public TextView tv_pos5;
        @BindView(R.id.et_pos5)
        public EditText et_pos5;
        @BindView(R.id.tv_catering_crew)
        public TextView tv_catering_crew;
        @BindView(R.id.et_catering_crew)
        public EditText et_catering_crew;
        @BindView(R.id.tv_catering_crew_as)
        public TextView tv_catering_crew_as;
        @BindView(R.id.et_catering_crew_as)
        public EditText et_catering_crew_as;
        @BindView(R.id.tv_variance_contract)
        public TextView tv_variance_contract;
        @BindView(R.id.et_variance_contract)
        public EditText et_variance_contract;

        @BindView(R.id.tv_extra_breakfast)
        public TextView tv_extra_breakfast;
        @BindView(R.id.et_extra_breakfast)
        public EditText et_extra_breakfast;

        @BindView(R.id.tv_extra_lunch)
        public TextView tv_extra_lunch;
        @BindView(R.id.et_extra_lunch)
        public EditText et_extra_lunch;

        @BindView(R.id.tv_extra_meal)
        public TextView tv_extra_meal;
        @BindView(R.id.et_extra_meal)
        public EditText et_extra_meal;

        @BindView(R.id.tv_extra_pilot)
        public TextView tv_extra_pilot;
        @BindView(R.id.et_extra_pilot)
        public EditText et_extra_pilot;


        @BindView(R.id.tv_number_of_beds)
        public TextView tv_number_of_beds;
        @BindView(R.id.et_number_of_beds)
        public EditText et_number_of_beds;

        @BindView(R.id.et_dinner)
        public EditText et_dinner;
        @BindView(R.id.tv_dinner)
        public TextView tv_dinner;

        @BindView(R.id.et_snacks)
        public EditText et_snacks;
        @BindView(R.id.tv_snacks)
        public TextView tv_snacks;

        @BindView(R.id.et_midnight_meal)
        public EditText et_midnight_meal;
        @BindView(R.id.tv_midnight_meal)
        public TextView tv_midnight_meal;
        private IPOBTemplateAdapter ipobTemplateAdapter;
        @BindView(R.id.ll_root_pob)
        LinearLayout ll_root_pob;
        /**
         * The same object as the adapter's context; cast to Activity to open the date picker.
         */
        private Context context;

        /**
         * ButterKnife.bind comes first because every listener below is attached to a field that
         * bind fills.
         */
        public POBFormViewHolder(final Context context, View itemView, IPOBTemplateAdapter ipobTemplateAdapter
                , final List<POBBase> mPOBList) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.ipobTemplateAdapter = ipobTemplateAdapter;
            this.context = context;
            // Seeds the picker from the label, then writes the chosen date back as d/M/yyyy on
            // screen and yyyy-M-d in the item, raising the picker's zero-based month by one.
            tv_date_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_date_.getText().toString() != null && !tv_date_.getText().toString().equals("")) {
                        // A label with day 5 and month 3 splits to {"5", "3", year}, and the
                        // picker below opens on month index 2.
                        date = tv_date_.getText().toString().split("/");
                    } else {
                        // With no label text the adapter's today is used; date_month is already
                        // one-based, so the shared -1 below suits both paths.
                        date[2] = String.valueOf(date_year);
                        date[1] = String.valueOf(date_month);
                        date[0] = String.valueOf(date_day);
                    }
                    Util.openDatePicker((Activity) context, new OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            tv_date_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            // The item is looked up when the date is set, not when the picker
                            // opened.
                            POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                            pobItemTemp.setDATE(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }, Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
                }
            });

            // The same pattern repeats for every input: fetch the item at the holder's current
            // position, store the new text, and set() the item back at that position.
            et_total_pob_inc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());

                    pobItemTemp.setTOTAL_POB_INCLUDING_BRISAVIK_STAFF(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                    // Recomputing here keeps both total labels current while typing, even though
                    // this staff count is not one of the summed fields.
                    setTotalPob(pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_total_contactors.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setTOTAL_CONTRACTORS_STAFF(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                    setTotalPob(pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Breakfast is one of the four meal counts summed into the daily total.
            et_breakfast_pob.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setBREAKFAST_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                    setTotalPob(pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_lunch_pob.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setLUNCH_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                    setTotalPob(pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_dinner_pob.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setDINNER_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                    setTotalPob(pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_midnight_meal_pob.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setMIDNIGHT_MEAL_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                    setTotalPob(pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The POS fields, like the remaining inputs below apart from catering crew, store
            // their text without touching either total.
            et_pos1.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setPOS1(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_pos2.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setPOS2(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_pos3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setPOS3(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_pos4.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setPOS4(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_pos5.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setPOS5(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_catering_crew.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setCATERCREW_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                    // Catering crew enters the chargeable total directly, so only that total is
                    // recomputed; the daily sum does not depend on it.
                    setTotalChargeablePob(pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Catering crew as contract is stored only and takes no part in either total.
            et_catering_crew_as.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setCATER_CREW_AS_CONTRACT(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            et_variance_contract.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setVARIANCE_CONTRACT(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            et_extra_breakfast.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setEXTRA_BREAKFAST_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            et_extra_lunch.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setEXTRA_LUNCH_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_snacks.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setEXTRA_SNACKS_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // et_dinner is the extra dinner input and writes EXTRA_DINNER_POB; the dinner POB
            // count is et_dinner_pob above.
            et_dinner.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setEXTRA_DINNER_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // et_midnight_meal writes EXTRA_MIDNIGHT_MEAL_POB, separate from et_midnight_meal_pob.
            et_midnight_meal.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setEXTRA_MIDNIGHT_MEAL_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            et_extra_pilot.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setEXTRA_PILOT_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // et_extra_meal writes TOTAL_EXTRA_MEAL_POB as typed; nothing here sums the extra
            // fields into it.
            et_extra_meal.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setTOTAL_EXTRA_MEAL_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The bed count is stored as typed and takes no part in either total.
            et_number_of_beds.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    POBItemTemp pobItemTemp = (POBItemTemp) mPOBList.get(getAdapterPosition());
                    pobItemTemp.setNUMBER_OF_BEDS_POB(s.toString());
                    mPOBList.set(getAdapterPosition(), pobItemTemp);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        /**
         * Sums the four meal counts converted by Util.convertNumber into TOTAL_DAILY_POB and shows
         * it after the label, then recomputes the chargeable total; breakfast 10, lunch 12, dinner
         * 8 and midnight 3 give 33.
         */
        private void setTotalPob(POBItemTemp pobItemTemp) {

            try {
                int total_daily = Util.convertNumber(pobItemTemp.getBREAKFAST_POB()) + Util.convertNumber(pobItemTemp.getLUNCH_POB())
                        + Util.convertNumber(pobItemTemp.getDINNER_POB()) + Util.convertNumber(pobItemTemp.getMIDNIGHT_MEAL_POB());
                tv_total_daily.setText(context.getText(R.string.text_total_daily_pob) + "-" + total_daily);
                // Kept as a string, so setTotalChargeablePob and later binds read it back through
                // the same conversion.
                pobItemTemp.setTOTAL_DAILY_POB(String.valueOf(total_daily));
                setTotalChargeablePob(pobItemTemp);
            } catch (NumberFormatException e) {
                // A count that fails conversion is logged and leaves the stored daily total and
                // both labels as they were.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


        }


        /**
         * Adds the catering crew count to the stored TOTAL_DAILY_POB; continuing the example, a
         * daily total of 33 and a crew of 4 give 37. Because it reads the stored daily total
         * instead of re-summing, setTotalPob must run before it when a meal count changes.
         */
        private void setTotalChargeablePob(POBItemTemp pobItemTemp) {

            try {
                int total_chargeable = Util.convertNumber(pobItemTemp.getTOTAL_DAILY_POB()) + Util.convertNumber(pobItemTemp.getCATERCREW_POB());
                tv_total_chargeable_pob.setText(context.getText(R.string.text_total_chargeable_pob) + "-" + total_chargeable);
                pobItemTemp.setTOTAL_POB_CHARGEABLE(String.valueOf(total_chargeable));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


        }

        /**
         * Reached through the view binding's debounced click listener; forwards to onAddClick, and
         * does nothing when no callback was given.
         */
        @OnClick(R.id.btn_add_pob)
        public void addForm() {
            if (ipobTemplateAdapter != null) {
                ipobTemplateAdapter.onAddClick();
            }
        }


        /**
         * Passes the row's position from the tag set in setViewAndData, not getAdapterPosition().
         */
        @OnClick(R.id.btn_delete_pob)
        public void deleteForm() {
            if (ipobTemplateAdapter != null) {
                ipobTemplateAdapter.onDeleteClick((Integer) btn_delete_pob.getTag());
            }
        }

    }

    /**
     * Save and submit make the same listener call with one FooterItem per holder and differ only
     * in its save flag, true for save and false for submit. Both pass the adapter's current
     * pobInitialData, mPOBList and pobSignatureData, so those reflect the header and signature
     * rows bound last.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_pob_save)
        Button btn_pob_save;
        @BindView(R.id.btn_pob_submit)
        Button btn_pob_submit;
        @BindView(R.id.fl__pob_save)
        FrameLayout fl__pob_save;

        public FooterViewHolder(View itemView, final OnFormSaveClickListener onFormSaveClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Created per holder rather than taken from mPOBList, so the flag sent to the listener
            // is separate from the item setFormStatus reads.
            final FooterItem footerItem = new FooterItem();
            btn_pob_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerItem.setSave(true);
                    // The adapter's context is cast to Activity here, as everywhere else a
                    // listener needs it.
                    onFormSaveClickListener.onSaveClick((Activity) context, pobInitialData, mPOBList, pobSignatureData,
                            footerItem);
                }
            });

            btn_pob_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerItem.setSave(false);
                    onFormSaveClickListener.onSaveClick((Activity) context, pobInitialData, mPOBList, pobSignatureData,
                            footerItem);
                }
            });


        }
    }


    /**
     * Shows the two signature images and opens SignatureFragment for the tapped one with that
     * image's current path and its role key. SignatureData events handled by onMessage then update
     * the matching image and pobSignatureData.
     */
    public class SignatureDataViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_client_representative_signature)
        ImageView iv_client_representative_signature;
        @BindView(R.id.iv_site_manager_signature)
        ImageView iv_site_manager_signature;

        public SignatureDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registered in the constructor, so each signature holder receives the sticky
            // SignatureData events until the form's view is destroyed.
            EventBus.getDefault().register(this);
            // Recorded so unregisterSignatureRows can reach it. Because a sticky subscriber
            // receives any stored SignatureData during register(), onMessage can run before
            // setSignature has bound this row.
            signatureRows.add(this);
            iv_site_manager_signature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is null only before the first bind; afterwards setSignature or
                    // onMessage always leaves a SignatureData there, so tapping an unbound image
                    // does nothing.
                    if (iv_site_manager_signature.getTag() != null) {
                        SignatureData signatureData = (SignatureData) iv_site_manager_signature.getTag();
                        // Opens the fragment in the activity's rl_fragment_container with the
                        // image's path and the site manager key, which onMessage later matches to
                        // choose the image to update.
                        Util.addFragment(SignatureFragment.newInstance(new ArrayList<>(), "", signatureData.getmPath(), Constants.SignatureKeys.Brisavik_Site_Manager.toString()), "Signature", (Activity) context, R.id.rl_fragment_container);

                    }

                }
            });

            iv_client_representative_signature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iv_client_representative_signature.getTag() != null) {
                        SignatureData signatureData = (SignatureData) iv_client_representative_signature.getTag();
                        // Same as the site manager image, but with the client representative key.
                        Util.addFragment(SignatureFragment.newInstance(new ArrayList<>(), "", signatureData.getmPath(), Constants.SignatureKeys.Client_Representative.toString()), "Signature", (Activity) context, R.id.rl_fragment_container);

                    }

                }
            });

        }

        /**
         * Runs on the main thread for each SignatureData event, including one stored before
         * registration. onSign is notified first; then the key picks which image and which
         * pobSignatureData pair change. A non-empty path shows the decoded file, an empty path
         * restores signature_icon and clears that path and coordinates.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessage(SignatureData signatureData) {
            if (onSignatureGetListener != null) {
                onSignatureGetListener.onSign();
            }
            // An empty key ends handling here and leaves the sticky event stored; a key matching
            // neither SignatureKeys name passes this check, changes nothing, and is still removed
            // below.
            if (!signatureData.getKey().equals("")) {
                Log.d("Tag", "test" + signatureData.getmPath());
                if (!signatureData.getmPath().equals("")) {
                    if (signatureData.getKey().equalsIgnoreCase(Constants.SignatureKeys.Brisavik_Site_Manager.toString())) {
                        iv_site_manager_signature.setTag(signatureData);
                        iv_site_manager_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv_site_manager_signature.setImageBitmap(PicUtils.decodeBitmap(context, PicUtils.uriFromFile(context,
                                new File(signatureData.getmPath())), 2));
                        pobSignatureData.setSignaturePathBrisavikSiteManager(signatureData.getmPath());
                        pobSignatureData.setSignatureCoordinatesBrisavikSiteManager(signatureData.getCoordinates());
                    } else if (signatureData.getKey().equalsIgnoreCase(Constants.SignatureKeys.Client_Representative.toString())) {
                        iv_client_representative_signature.setTag(signatureData);
                        iv_client_representative_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv_client_representative_signature.setImageBitmap(PicUtils.decodeBitmap(context, PicUtils.uriFromFile(context,
                                new File(signatureData.getmPath())), 2));
                        pobSignatureData.setSignaturePathClientRepresentative(signatureData.getmPath());
                        pobSignatureData.setSignatureCoordinatesClientRepresentative(signatureData.getCoordinates());

                    }
                } else {
                    // An empty path means the signature was cleared, so the image goes back to the
                    // placeholder centred with FIT_CENTER.
                    if (signatureData.getKey().equalsIgnoreCase(Constants.SignatureKeys.Brisavik_Site_Manager.toString())) {
                        iv_site_manager_signature.setTag(signatureData);
                        iv_site_manager_signature.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        iv_site_manager_signature.setImageResource(R.drawable.signature_icon);
                        pobSignatureData.setSignaturePathBrisavikSiteManager("");
                        pobSignatureData.setSignatureCoordinatesBrisavikSiteManager("");
                    } else if (signatureData.getKey().equalsIgnoreCase(Constants.SignatureKeys.Client_Representative.toString())) {
                        iv_client_representative_signature.setTag(signatureData);
                        iv_client_representative_signature.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        iv_client_representative_signature.setImageResource(R.drawable.signature_icon);
                        pobSignatureData.setSignaturePathClientRepresentative("");
                        pobSignatureData.setSignatureCoordinatesClientRepresentative("");

                    }
                }

                // Removing the stored copy keeps a holder registered later from receiving this
                // event again; holders already registered received it when it was posted.
                EventBus.getDefault().removeStickyEvent(signatureData);

            }

        }


    }

    /**
     * Header row: the client and entity name inputs write every change into the adapter's
     * pobInitialData, and the period-ending label opens a date picker through its view binding's
     * click listener.
     */
    public class InitialPOBDataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_template_value)
        TextView tv_template_value;
        @BindView(R.id.et_entity_name)
        TextView et_entity_name;
        @BindView(R.id.et_client)
        TextView et_client;
        @BindView(R.id.tv_account_)
        TextView tv_account_;
        @BindView(R.id.tv_pending_ending_)
        TextView tv_pending_ending_;

        public InitialPOBDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These watchers write into the adapter's pobInitialData, which setInitialData assigns
            // before calling setText on these fields.
            et_client.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    pobInitialData.setClient(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_entity_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    pobInitialData.setEntityName(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * Opens the picker on pending_*, whose month is zero-based. The chosen date is shown as
         * d/M/yyyy and stored in the header item as yyyy-M-d with the month raised by one;
         * monthOfYear 2 is shown and stored as 3.
         */
        @OnClick(R.id.tv_pending_ending_)
        public void openPeriodEndingDate() {
            Util.openDatePicker((Activity) context, new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    tv_pending_ending_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    pobInitialData.setPeriodEnding(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // The pending_* fields keep the zero-based month, so the next opening starts
                    // on the date just picked.
                    pending_year = year;
                    pending_day = dayOfMonth;
                    pending_month = monthOfYear;

                }
            }, pending_year, pending_month, pending_day);


        }
    }
}
