/*
 * Carries signature details for two roles, named by the SiteManager and ClientRepresentative
 * suffixes: each role has a path, coordinates and an id, all kept as plain Strings with a getter
 * and setter each.
 */
package brisavik.sms.webforms.pob.models;

public class POBSignatureData extends POBBase {

	/**
	 * A role's path, coordinates and id are separate fields, and no code here checks that they
	 * describe the same signature, so a caller replacing a signature should set all three.
	 */
	private String signaturePathBrisavikSiteManager;
	private String signaturePathClientRepresentative;

	/**
	 * Each role's coordinates are one String, so whatever position format callers use is kept as
	 * text and never parsed here.
	 */
	private String signatureCoordinatesBrisavikSiteManager;
	private String signatureCoordinatesClientRepresentative;

	private String signatureIdBrisavikSiteManager;
	private String signatureIdClientRepresentative;


	/**
	 * The accessors store and return the values given, with no null check; every field starts null
	 * because nothing here sets a default.
	 */
	public String getSignaturePathBrisavikSiteManager() {
		return signaturePathBrisavikSiteManager;
	}
	public void setSignaturePathBrisavikSiteManager(String signaturePathBrisavikSiteManager) {
		this.signaturePathBrisavikSiteManager = signaturePathBrisavikSiteManager;
	}

	public String getSignaturePathClientRepresentative() {
		return signaturePathClientRepresentative;
	}

	public void setSignaturePathClientRepresentative(String signaturePathClientRepresentative) {
		this.signaturePathClientRepresentative = signaturePathClientRepresentative;
	}

	public String getSignatureCoordinatesBrisavikSiteManager() {
		return signatureCoordinatesBrisavikSiteManager;
	}

	public void setSignatureCoordinatesBrisavikSiteManager(String signatureCoordinatesBrisavikSiteManager) {
		this.signatureCoordinatesBrisavikSiteManager = signatureCoordinatesBrisavikSiteManager;
	}

	public String getSignatureCoordinatesClientRepresentative() {
		return signatureCoordinatesClientRepresentative;
	}

	public void setSignatureCoordinatesClientRepresentative(String signatureCoordinatesClientRepresentative) {
		this.signatureCoordinatesClientRepresentative = signatureCoordinatesClientRepresentative;
	}
	
	public String getSignatureIdBrisavikSiteManager() {
		return signatureIdBrisavikSiteManager;
	}

	public void setSignatureIdBrisavikSiteManager(String signatureIdBrisavikSiteManager) {
		this.signatureIdBrisavikSiteManager = signatureIdBrisavikSiteManager;
	}
	
	public String getSignatureIdClientRepresentative() {
		return signatureIdClientRepresentative;
	}

	public void setSignatureIdClientRepresentative(String signatureIdClientRepresentative) {
		this.signatureIdClientRepresentative = signatureIdClientRepresentative;
	}
}
