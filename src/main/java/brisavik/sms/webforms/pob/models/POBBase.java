package brisavik.sms.webforms.pob.models;

/**
 * Common type of the rows of a POB form: initial data, item rows, signature data and the footer.
 * It has no members; the adapter tells the rows apart with instanceof.
 */
public abstract class POBBase {
}
