/*
 * Declares the set-up calls that a template form view implements. Each method receives only flags
 * that choose which fields or sections appear, except the four list methods, which receive the
 * items for the factor and injury choices. Unlike IEditICRFormsFragment, no stored values or
 * approval rows are passed, so these calls carry no field contents.
 */
package brisavik.sms.webforms.icr.views;

import java.util.List;

public interface IICRTemplateFragment {
  void setUpInformationView(boolean isEmployeeTitle, boolean isDirectManager);

  void setUpDescriptionOfIncident(boolean isInjuryDetail, boolean isTreatmentReceived);

  void setUpHumanFactors(List<String> items);
  void setUpEnvironmentalFactors(List<String> items);
  void setUpProcessSpinner(List<String> items);
  void setUpInjurySpinner(List<String> items);

  /**
   * showView alone decides what happens here. Unlike the edit counterpart, there is no list of
   * facts.
   */
  void setUpDetermineFactsView(boolean showView);

  void setUpRootCauseView(boolean showView);

  void setUpActionRecurrenceView(boolean isShortTerm, boolean isLongTerm);

  void setUpRequiredApprovalView(boolean isSupervisorPrintName, boolean isSupervisorSignature, boolean isSupervisorDate,
                                 boolean isGmPrintName, boolean isGmSignature, boolean isGmDate);

  void setUpRelatedInformationView(boolean isDOI, boolean isTOI, boolean isLocation, boolean isShift,
                                   boolean isDIT, boolean isLOE, boolean isInjuryClassification,
                                   boolean isInvestigationTeam, boolean isPreviousAccRpt);

  void setUpSalusUploadView(boolean isSalusPrintName, boolean isSalusSignature, boolean isSalusDate);

  void setUpDetermineTheContributingView(boolean isProcess, boolean isEnvironmentFactors, boolean isHumanFactors);

  void setUpWitnessAccountView(boolean isName, boolean isCompany, boolean isContactNumber);
}
