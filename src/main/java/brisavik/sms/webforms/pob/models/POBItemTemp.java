/*
 * Holds one form record as a mutable bean: every data field is a String with a plain getter and
 * setter, plus two boolean flags. No method validates, parses or derives anything, so totals,
 * dates and counts are exactly the text a caller stored. A new instance has null Strings and false
 * flags; POBUtils.setBlankData returns one whose String fields are empty strings instead. Callers
 * fill it field by field through the setters and read it back through the getters, in any order.
 */
package brisavik.sms.webforms.pob.models;

/**
 * Extends POBBase, so an instance can be passed wherever that type is expected; the fields below
 * are private and reachable only through their accessors.
 */
public class POBItemTemp extends POBBase {

    /**
     * An empty string and null are distinct states for this and every other String field;
     * setBlankData uses the empty string.
     */
    private String ID;
    /**
     * The fields named after meals, their EXTRA_ variants, beds and crew are Strings, so a value
     * such as "12" is never checked to be a number, and any arithmetic on it must parse it first.
     */
    private String BREAKFAST_POB;
    private String CATERCREW_POB;
    private String CATER_CREW_AS_CONTRACT;
    private String COUNTRY;
    private String CURRENCY_ISO_CODE;
    /**
     * DATE keeps whatever text is set, with no format enforced; isDateVisible is a separate flag
     * that no code here ties to it.
     */
    private String DATE;
    private String DINNER_POB;
    private String EXTRA_BREAKFAST_POB;
    private String EXTRA_DINNER_POB;
    private String EXTRA_LUNCH_POB;
    private String EXTRA_MIDNIGHT_MEAL_POB;
    private String EXTRA_PILOT_POB;
    private String EXTRA_SNACKS_POB;
    /**
     * The LAST_* fields and SYSTEM_MOD_STAMP are not updated when another setter runs, so they
     * change only when a caller sets them.
     */
    private String LAST_MODIFIED_BY_ID;
    private String LAST_MODIFIED_BY_DATE;
    private String LAST_REFERENCED_DATE;
    private String LAST_VIEWED_DATE;
    private String LUNCH_POB;
    private String MIDNIGHT_MEAL_POB;
    private String NUMBER_OF_BEDS_POB;
    /**
     * POS1 to POS5 are five separate fields rather than an array; adding another slot means a new
     * field, a getter and setter pair, and a line in POBUtils.setBlankData if it should default to
     * the empty string.
     */
    private String POS1;
    private String POS2;
    private String POS3;
    private String POS4;
    private String POS5;
    private String ROW_COUNT;
    private String SITE;
    private String STATUS;
    private String SYSTEM_MOD_STAMP;
    private String TEMPLATE_NAME;
    /**
     * The TOTAL_* fields and VARIANCE_CONTRACT are stored, not computed: changing a component such
     * as LUNCH_POB leaves every total as it was, so a caller that edits parts must set the totals
     * as well.
     */
    private String TOTAL_CONTRACTORS_STAFF;
    private String TOTAL_DAILY_POB;
    private String TOTAL_EXTRA_MEAL_POB;
    private String TOTAL_POB_CHARGEABLE;
    private String TOTAL_POB_INCLUDING_STAFF;
    private String VARIANCE_CONTRACT;
    private String TOTAL_POB_INCLUDING_BRISAVIK_STAFF;
    private String WEBFORM_KPI_VALUE;
    private String WEBFORM_TEMPLATE;
    /**
     * TYPE is the one String field that POBUtils.setBlankData leaves unset, so it stays null on a
     * blank item until setTYPE is called.
     */
    private String TYPE;
    /**
     * Both flags are false after construction, and setBlankData does not change them.
     */
    private boolean isDeleted;
    private boolean isDateVisible;

    /**
     * Sets nothing, so every String field starts null and both flags start false.
     */
    public POBItemTemp() {
    }

    /**
     * Each accessor pair reads or replaces one field directly, with no trimming or null check, so
     * after a setter is given null its getter returns null.
     */
    public String getID() {
        return this.ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getBREAKFAST_POB() {
        return this.BREAKFAST_POB;
    }

    public void setBREAKFAST_POB(String bREAKFAST_POB) {
        this.BREAKFAST_POB = bREAKFAST_POB;
    }

    public String getCATERCREW_POB() {
        return this.CATERCREW_POB;
    }

    public void setCATERCREW_POB(String cATERCREW_POB) {
        this.CATERCREW_POB = cATERCREW_POB;
    }

    public String getCATER_CREW_AS_CONTRACT() {
        return this.CATER_CREW_AS_CONTRACT;
    }

    public void setCATER_CREW_AS_CONTRACT(String cATER_CREW_AS_CONTRACT) {
        this.CATER_CREW_AS_CONTRACT = cATER_CREW_AS_CONTRACT;
    }

    public String getCOUNTRY() {
        return this.COUNTRY;
    }

    public void setCOUNTRY(String cOUNTRY) {
        this.COUNTRY = cOUNTRY;
    }

    public String getCURRENCY_ISO_CODE() {
        return this.CURRENCY_ISO_CODE;
    }

    public void setCURRENCY_ISO_CODE(String cURRENCY_ISO_CODE) {
        this.CURRENCY_ISO_CODE = cURRENCY_ISO_CODE;
    }

    public String getDATE() {
        return this.DATE;
    }

    public void setDATE(String dATE) {
        this.DATE = dATE;
    }

    public String getDINNER_POB() {
        return this.DINNER_POB;
    }

    public void setDINNER_POB(String dINNER_POB) {
        this.DINNER_POB = dINNER_POB;
    }

    public String getEXTRA_BREAKFAST_POB() {
        return this.EXTRA_BREAKFAST_POB;
    }

    public void setEXTRA_BREAKFAST_POB(String eXTRA_BREAKFAST_POB) {
        this.EXTRA_BREAKFAST_POB = eXTRA_BREAKFAST_POB;
    }

    public String getEXTRA_DINNER_POB() {
        return this.EXTRA_DINNER_POB;
    }

    public void setEXTRA_DINNER_POB(String eXTRA_DINNER_POB) {
        this.EXTRA_DINNER_POB = eXTRA_DINNER_POB;
    }

    public String getEXTRA_LUNCH_POB() {
        return this.EXTRA_LUNCH_POB;
    }

    public void setEXTRA_LUNCH_POB(String eXTRA_LUNCH_POB) {
        this.EXTRA_LUNCH_POB = eXTRA_LUNCH_POB;
    }

    public String getEXTRA_MIDNIGHT_MEAL_POB() {
        return this.EXTRA_MIDNIGHT_MEAL_POB;
    }

    public void setEXTRA_MIDNIGHT_MEAL_POB(String eXTRA_MIDNIGHT_MEAL_POB) {
        this.EXTRA_MIDNIGHT_MEAL_POB = eXTRA_MIDNIGHT_MEAL_POB;
    }

    public String getEXTRA_PILOT_POB() {
        return this.EXTRA_PILOT_POB;
    }

    public void setEXTRA_PILOT_POB(String eXTRA_PILOT_POB) {
        this.EXTRA_PILOT_POB = eXTRA_PILOT_POB;
    }

    public String getEXTRA_SNACKS_POB() {
        return this.EXTRA_SNACKS_POB;
    }

    public void setEXTRA_SNACKS_POB(String eXTRA_SNACKS_POB) {
        this.EXTRA_SNACKS_POB = eXTRA_SNACKS_POB;
    }

    public String getLAST_MODIFIED_BY_ID() {
        return this.LAST_MODIFIED_BY_ID;
    }

    public void setLAST_MODIFIED_BY_ID(String lAST_MODIFIED_BY_ID) {
        this.LAST_MODIFIED_BY_ID = lAST_MODIFIED_BY_ID;
    }

    public String getLAST_MODIFIED_BY_DATE() {
        return this.LAST_MODIFIED_BY_DATE;
    }

    public void setLAST_MODIFIED_BY_DATE(String lAST_MODIFIED_BY_DATE) {
        this.LAST_MODIFIED_BY_DATE = lAST_MODIFIED_BY_DATE;
    }

    public String getLAST_REFERENCED_DATE() {
        return this.LAST_REFERENCED_DATE;
    }

    public void setLAST_REFERENCED_DATE(String lAST_REFERENCED_DATE) {
        this.LAST_REFERENCED_DATE = lAST_REFERENCED_DATE;
    }

    public String getLAST_VIEWED_DATE() {
        return this.LAST_VIEWED_DATE;
    }

    public void setLAST_VIEWED_DATE(String lAST_VIEWED_DATE) {
        this.LAST_VIEWED_DATE = lAST_VIEWED_DATE;
    }

    public String getLUNCH_POB() {
        return this.LUNCH_POB;
    }

    public void setLUNCH_POB(String lUNCH_POB) {
        this.LUNCH_POB = lUNCH_POB;
    }

    public String getMIDNIGHT_MEAL_POB() {
        return this.MIDNIGHT_MEAL_POB;
    }

    public void setMIDNIGHT_MEAL_POB(String mIDNIGHT_MEAL_POB) {
        this.MIDNIGHT_MEAL_POB = mIDNIGHT_MEAL_POB;
    }

    public String getNUMBER_OF_BEDS_POB() {
        return this.NUMBER_OF_BEDS_POB;
    }

    public void setNUMBER_OF_BEDS_POB(String nUMBER_OF_BEDS_POB) {
        this.NUMBER_OF_BEDS_POB = nUMBER_OF_BEDS_POB;
    }

    public String getPOS1() {
        return this.POS1;
    }

    public void setPOS1(String pOS1) {
        this.POS1 = pOS1;
    }

    public String getPOS2() {
        return this.POS2;
    }

    public void setPOS2(String pOS2) {
        this.POS2 = pOS2;
    }

    public String getPOS3() {
        return this.POS3;
    }

    public void setPOS3(String pOS3) {
        this.POS3 = pOS3;
    }

    public String getPOS4() {
        return this.POS4;
    }

    public void setPOS4(String pOS4) {
        this.POS4 = pOS4;
    }

    public String getPOS5() {
        return this.POS5;
    }

    public void setPOS5(String pOS5) {
        this.POS5 = pOS5;
    }

    public String getTYPE() {
        return this.TYPE;
    }

    public void setTYPE(String tYPE) {
        this.TYPE = tYPE;
    }

    public String getROW_COUNT() {
        return this.ROW_COUNT;
    }

    public void setROW_COUNT(String rOW_COUNT) {
        this.ROW_COUNT = rOW_COUNT;
    }

    public String getSITE() {
        return this.SITE;
    }

    public void setSITE(String sITE) {
        this.SITE = sITE;
    }

    public String getSTATUS() {
        return this.STATUS;
    }

    public void setSTATUS(String sTATUS) {
        this.STATUS = sTATUS;
    }

    public String getSYSTEM_MOD_STAMP() {
        return this.SYSTEM_MOD_STAMP;
    }

    public void setSYSTEM_MOD_STAMP(String sYSTEM_MOD_STAMP) {
        this.SYSTEM_MOD_STAMP = sYSTEM_MOD_STAMP;
    }

    public String getTEMPLATE_NAME() {
        return this.TEMPLATE_NAME;
    }

    public void setTEMPLATE_NAME(String tEMPLATE_NAME) {
        this.TEMPLATE_NAME = tEMPLATE_NAME;
    }

    public String getTOTAL_POB_CHARGEABLE() {
        return this.TOTAL_POB_CHARGEABLE;
    }

    public void setTOTAL_POB_CHARGEABLE(String tOTAL_POB_CHARGEABLE) {
        this.TOTAL_POB_CHARGEABLE = tOTAL_POB_CHARGEABLE;
    }

    public String getTOTAL_CONTRACTORS_STAFF() {
        return this.TOTAL_CONTRACTORS_STAFF;
    }

    public void setTOTAL_CONTRACTORS_STAFF(String tOTAL_CONTRACTORS_STAFF) {
        this.TOTAL_CONTRACTORS_STAFF = tOTAL_CONTRACTORS_STAFF;
    }

    public String getTOTAL_DAILY_POB() {
        return this.TOTAL_DAILY_POB;
    }

    public void setTOTAL_DAILY_POB(String tOTAL_DAILY_POB) {
        this.TOTAL_DAILY_POB = tOTAL_DAILY_POB;
    }

    public String getTOTAL_EXTRA_MEAL_POB() {
        return this.TOTAL_EXTRA_MEAL_POB;
    }

    public void setTOTAL_EXTRA_MEAL_POB(String tOTAL_EXTRA_MEAL_POB) {
        this.TOTAL_EXTRA_MEAL_POB = tOTAL_EXTRA_MEAL_POB;
    }

    public String getTOTAL_POB_INCLUDING_STAFF() {
        return this.TOTAL_POB_INCLUDING_STAFF;
    }

    public void setTOTAL_POB_INCLUDING_STAFF(String tOTAL_POB_INCLUDING_STAFF) {
        this.TOTAL_POB_INCLUDING_STAFF = tOTAL_POB_INCLUDING_STAFF;
    }

    public String getVARIANCE_CONTRACT() {
        return this.VARIANCE_CONTRACT;
    }

    public void setVARIANCE_CONTRACT(String vARIANCE_CONTRACT) {
        this.VARIANCE_CONTRACT = vARIANCE_CONTRACT;
    }

    public String getTOTAL_POB_INCLUDING_BRISAVIK_STAFF() {
        return this.TOTAL_POB_INCLUDING_BRISAVIK_STAFF;
    }

    public void setTOTAL_POB_INCLUDING_BRISAVIK_STAFF(String tOTAL_POB_INCLUDING_BRISAVIK_STAFF) {
    	this.TOTAL_POB_INCLUDING_BRISAVIK_STAFF = tOTAL_POB_INCLUDING_BRISAVIK_STAFF;
    }

    public String getWEBFORM_KPI_VALUE() {
        return this.WEBFORM_KPI_VALUE;
    }

    public void setWEBFORM_KPI_VALUE(String wEBFORM_KPI_VALUE) {
    	this.WEBFORM_KPI_VALUE = wEBFORM_KPI_VALUE;
    }

    public String getWEBFORM_TEMPLATE() {
        return this.WEBFORM_TEMPLATE;
    }

    public void setWEBFORM_TEMPLATE(String wEBFORM_TEMPLATE) {
    	this.WEBFORM_TEMPLATE = wEBFORM_TEMPLATE;
    }
    
    /**
     * The boolean accessors use the is/set naming, so java.beans introspection reports properties
     * named deleted and dateVisible, while getters such as getBREAKFAST_POB report names like
     * BREAKFAST_POB, because a name whose first two letters are uppercase is kept unchanged.
     */
    public boolean isDeleted(){
    	return this.isDeleted;
    }
    
    public void setDeleted(boolean isDeleted) { 
    	this.isDeleted = isDeleted; 
    }
    
    /**
     * Returns the stored flag only and never looks at DATE, so an item with a blank or null DATE
     * can still report true here.
     */
    public boolean isDateVisible(){
    	return isDateVisible;
    } 
    
    public void setDateVisible(boolean isVisible) { 
    	this.isDateVisible = isVisible; 
    } 
}
