package brisavik.sms.webforms.icr.models;

/**
 * Saved values of an ICR form's related-information section, ready to show. Text fields start
 * as "", never null. The injury classification is the spinner position, 0 being "none".
 */
public class RelatedInformationViewModel {

    /**
     * dd/MM/yyyy, or the stored value when it could not be converted.
     */
    private String dateOfIncident = "";
    /**
     * dd/MM/yyyy HH:mm, or the stored value when it could not be converted.
     */
    private String timeOfIncident = "";
    private String area = "";
    private String daysIntoTrip = "";
    private int injuryClassification;
    private String shift = "";
    private String lengthOfEmployment = "";
    private String investigation = "";
    private String previousAccidentRecord = "";

    public String getDateOfIncident() {
        return dateOfIncident;
    }

    public void setDateOfIncident(String dateOfIncident) {
        this.dateOfIncident = dateOfIncident;
    }

    public String getTimeOfIncident() {
        return timeOfIncident;
    }

    public void setTimeOfIncident(String timeOfIncident) {
        this.timeOfIncident = timeOfIncident;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDaysIntoTrip() {
        return daysIntoTrip;
    }

    public void setDaysIntoTrip(String daysIntoTrip) {
        this.daysIntoTrip = daysIntoTrip;
    }

    public int getInjuryClassification() {
        return injuryClassification;
    }

    public void setInjuryClassification(int injuryClassification) {
        this.injuryClassification = injuryClassification;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getLengthOfEmployment() {
        return lengthOfEmployment;
    }

    public void setLengthOfEmployment(String lengthOfEmployment) {
        this.lengthOfEmployment = lengthOfEmployment;
    }

    public String getInvestigation() {
        return investigation;
    }

    public void setInvestigation(String investigation) {
        this.investigation = investigation;
    }

    public String getPreviousAccidentRecord() {
        return previousAccidentRecord;
    }

    public void setPreviousAccidentRecord(String previousAccidentRecord) {
        this.previousAccidentRecord = previousAccidentRecord;
    }
}
