package brisavik.sms.webforms.icr.views;

import java.util.List;

import brisavik.sms.webforms.icr.models.ICRApproval;
import brisavik.sms.webforms.icr.models.ICRRecurrence;
import brisavik.sms.webforms.icr.models.ICRRootCause;
import brisavik.sms.webforms.icr.models.ICRWebformDescription;
import brisavik.sms.webforms.icr.models.RelatedInformationViewModel;

/**
 * Section set-up calls for editing an existing form. It has the same steps as
 * IICRTemplateFragment, but most methods also carry the stored values to show: strings for single
 * fields and lists for repeated rows.
 */
public interface IEditICRFormsFragment {
  void setUpInformationView(boolean isClientWithTitle,
                            boolean isTitleRequired,
                            String unit,
                            String title, String manager);

  /**
   * date and time are passed as already formatted strings, so this interface does no parsing.
   */
  void setUpDescriptionOfIncident(boolean isIndex, boolean isAccident, String date,
                                  String time);

  void setUpHumanFactors(List<String> items);
  void setUpEnvironmentalFactors(List<String> items);
  void setUpProcessSpinner(List<String> items);
  void setUpInjurySpinner(List<String> items);

  void setUpDetermineFactsView(boolean showView, List<ICRWebformDescription> determineFactsList);

  void setUpRootCauseView(boolean showView, List<ICRRootCause> rootCauseList);

  void setUpActionRecurrenceView(boolean isIndex, boolean showView, List<ICRRecurrence> stList, List<ICRRecurrence> ltList);

  /**
   * The approval rows come in approvalList. The boolean flags decide which approver parts are
   * shown and which are editable.
   */
  void setUpRequiredApprovalView(boolean isClientWithCov, boolean isManager, boolean isManagerEditable,
                                 boolean isGM, boolean isGmEditable, boolean isRAVisible, List<ICRApproval> approvalList);

  /**
   * viewModel and salusDesc carry the stored content, and the role flags select what is shown.
   */
  void setUpRelatedInformationView(boolean showView, boolean isSalusUploader, boolean isManager, boolean isGM,
                                   boolean isOQA, boolean isBioEth, boolean isBiomen,
                                   boolean isLegal, boolean isCOO, RelatedInformationViewModel viewModel, String salusDesc);

  /**
   * approvals is a separate list from the one given to setUpRequiredApprovalView.
   */
  void setUpSalusUploadView(boolean isSalusUser, boolean showView, boolean isEditable, List<ICRApproval> approvals);

  /**
   * The three split strings are passed as text, not numbers.
   */
  void setUpDetermineTheContributingView(boolean isSalusUser, boolean showContributingFactors, boolean showView, String processSplit, String environmentSplit, String humanSplit);

  void setUpWitnessAccountView(boolean isSalusUser, boolean isEditable, boolean showView, String name, String company, String number);
}
