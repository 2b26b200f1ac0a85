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
  void setUpInformationView(boolean isEmployeeTitle,
                            boolean isDirectManager,
                            String employeeJobTitle,
                            String directManager, String unit);

  /**
   * The injury details and the treatment are passed as stored, so this interface does no parsing.
   */
  void setUpDescriptionOfIncident(boolean isInjuryDetail, boolean isTreatmentReceived, String detailsOfInjury,
                                  String treatmentReceived);

  void setUpHumanFactors(List<String> items);
  void setUpEnvironmentalFactors(List<String> items);
  void setUpProcessSpinner(List<String> items);
  void setUpInjurySpinner(List<String> items);

  void setUpDetermineFactsView(boolean showView, List<ICRWebformDescription> determineFactsList);

  void setUpRootCauseView(boolean showView, List<ICRRootCause> rootCauseList);

  void setUpActionRecurrenceView(boolean isShortTerm, boolean isLongTerm, List<ICRRecurrence> stList, List<ICRRecurrence> ltList);

  /**
   * The approval rows come in approvalList. The boolean flags decide which approver fields are
   * shown.
   */
  void setUpRequiredApprovalView(boolean isSupervisorPrintName, boolean isSupervisorSignature, boolean isSupervisorDate,
                                 boolean isGmPrintName, boolean isGmSignature, boolean isGmDate, List<ICRApproval> approvalList);

  /**
   * viewModel and injuryClassification carry the stored content, and the flags select what is shown.
   */
  void setUpRelatedInformationView(boolean isDOI, boolean isTOI, boolean isLocation, boolean isShift,
                                   boolean isDIT, boolean isLOE, boolean isInjuryClassification,
                                   boolean isInvestigationTeam, boolean isPreviousAccRpt, RelatedInformationViewModel viewModel, String injuryClassification);

  /**
   * approvals is a separate list from the one given to setUpRequiredApprovalView.
   */
  void setUpSalusUploadView(boolean isSalusPrintName, boolean isSalusSignature, boolean isSalusDate, List<ICRApproval> approvals);

  /**
   * The three factor values are passed as stored, still ';'-separated.
   */
  void setUpDetermineTheContributingView(boolean isProcess, boolean isEnvironmentFactors, boolean isHumanFactors, String process, String environmentFactors, String humanFactors);

  void setUpWitnessAccountView(boolean isName, boolean isCompany, boolean isContactNumber, String name, String company, String number);
}
