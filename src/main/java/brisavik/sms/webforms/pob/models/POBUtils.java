/*
 * Builds a new POBItemTemp whose String fields read as empty strings rather than null, for callers
 * that need a blank item.
 */
package brisavik.sms.webforms.pob.models;

public class POBUtils {

    /**
     * Creates a new instance on each call and sets every String field except TYPE to "", so TYPE
     * stays null and both flags stay false. DINNER_POB is set twice with the same value, and the
     * second call changes nothing. A String field added to POBItemTemp stays null here unless a
     * line is added.
     */
    public static POBItemTemp setBlankData() {
    	POBItemTemp itemData = new POBItemTemp();
		itemData.setBREAKFAST_POB("");
		itemData.setTOTAL_POB_INCLUDING_BRISAVIK_STAFF("");
		itemData.setCATER_CREW_AS_CONTRACT("");
		itemData.setCATERCREW_POB("");
		itemData.setCOUNTRY("");
		itemData.setCURRENCY_ISO_CODE("");
		itemData.setDATE("");
		itemData.setDINNER_POB("");
		itemData.setEXTRA_BREAKFAST_POB("");
		itemData.setEXTRA_DINNER_POB("");
		itemData.setEXTRA_LUNCH_POB("");
		itemData.setEXTRA_MIDNIGHT_MEAL_POB("");
		itemData.setEXTRA_PILOT_POB("");
		itemData.setEXTRA_SNACKS_POB("");
		itemData.setID("");
		itemData.setLAST_MODIFIED_BY_DATE("");
		itemData.setLAST_MODIFIED_BY_ID("");
		itemData.setLAST_REFERENCED_DATE("");
		itemData.setLAST_VIEWED_DATE("");
		itemData.setLUNCH_POB("");
		itemData.setDINNER_POB("");
		itemData.setMIDNIGHT_MEAL_POB("");
		itemData.setNUMBER_OF_BEDS_POB("");
		itemData.setPOS1("");
		itemData.setPOS2("");
		itemData.setPOS3("");
		itemData.setPOS4("");
		itemData.setPOS5("");
		itemData.setROW_COUNT("");
		itemData.setSITE("");
		itemData.setSTATUS("");
		itemData.setSYSTEM_MOD_STAMP("");
		itemData.setTEMPLATE_NAME("");
		itemData.setTOTAL_CONTRACTORS_STAFF("");
		itemData.setTOTAL_DAILY_POB("");
		itemData.setTOTAL_EXTRA_MEAL_POB("");
		itemData.setTOTAL_POB_CHARGEABLE("");
		itemData.setTOTAL_POB_INCLUDING_STAFF("");
		itemData.setVARIANCE_CONTRACT("");
		itemData.setWEBFORM_KPI_VALUE("");
		itemData.setWEBFORM_TEMPLATE("");
		return itemData;
	}

}
