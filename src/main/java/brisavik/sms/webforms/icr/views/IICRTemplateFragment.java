package brisavik.sms.webforms.icr.views;

import java.util.List;

/**
 * Section set-up for a blank form. Each method matches one in IEditICRFormsFragment but passes
 * only flags, with no stored values, lists of rows or approvals.
 */
public interface IICRTemplateFragment {
  void setUpInformationView(boolean isClientWithTitle, boolean isTitleRequired);

  void setUpDescriptionOfIncident(boolean isIndex, boolean isAccident);

  /**
   * The choice lists for the factor and spinner fields are still passed, because a blank form
   * needs its options.
   */
  void setUpHumanFactors(List<String> items);
  void setUpEnvironmentalFactors(List<String> items);
  void setUpProcessSpinner(List<String> items);
  void setUpInjurySpinner(List<String> items);

  void setUpDetermineFactsView(boolean showView);

  void setUpRootCauseView(boolean showView);

  void setUpActionRecurrenceView(boolean isIndex, boolean showView);

  void setUpRequiredApprovalView(boolean isClientWithCov, boolean isManager, boolean isManagerEditable,
                                 boolean isGM, boolean isGmEditable, boolean isRAVisible);

  void setUpRelatedInformationView(boolean showView, boolean isSalusUploader, boolean isManager, boolean isGM,
                                   boolean isOQA, boolean isBioEth, boolean isBiomen,
                                   boolean isLegal, boolean isCOO);

  void setUpSalusUploadView(boolean isSalusUser, boolean showView, boolean isEditable);

  void setUpDetermineTheContributingView(boolean isSalusUser, boolean showContributingFactors, boolean showView);

  void setUpWitnessAccountView(boolean isSalusUser, boolean isEditable, boolean showView);
}
