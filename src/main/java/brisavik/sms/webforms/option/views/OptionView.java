package brisavik.sms.webforms.option.views;

/**
 * Host of a screen's header title, which fragments set or hide as they show.
 */
public interface OptionView {
    /**
     * @param visibility a View visibility constant, e.g. View.VISIBLE or View.GONE
     */
    void setTitle(String title, int visibility);
}
