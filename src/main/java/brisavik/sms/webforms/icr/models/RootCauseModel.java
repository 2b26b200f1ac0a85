/*
 * Plain holder for a question and answer pair; the constructor fills both, and each setter
 * replaces one value as given, with no checks.
 */
package brisavik.sms.webforms.icr.models;

/**
 * One root-cause row: a question and its answer, both as typed.
 */
public class RootCauseModel {

    private String question;
    private String answer;

    /**
     * No no-argument constructor exists, so each row starts with both values set, though either
     * may be null.
     */
    public RootCauseModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
