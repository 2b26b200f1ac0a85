package brisavik.sms.webforms.templates.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.github.stephenvinouze.advancedrecyclerview.core.adapters.RecyclerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.models.RootCauseModel;

/**
 * Editable list of root-cause question and answer rows. Edits, additions and removals are written
 * into the list passed to the constructor, so the caller reads the results from that same list.
 */
public class RootCauseAdapter extends RecyclerAdapter<RootCauseModel> {
    private List<RootCauseModel> mRootCauseList;

    public RootCauseAdapter(@NotNull Context context, List<RootCauseModel> rootCauseModelList) {
        super(context);
        this.mRootCauseList = rootCauseModelList;
    }

    @Override
    protected void onBindItemView(@NotNull View view, int index) {
        RootCauseModel item = getItems().get(index);
        EditText etQuestion = view.findViewById(R.id.et_root_question);
        EditText etAnswer = view.findViewById(R.id.et_root_answer);
        Button btnAdd = view.findViewById(R.id.btn_add_root_cause);
        Button btnRemove = view.findViewById(R.id.btn_delete_root_cause);
        // A recycled view still has the watchers of its earlier binding, kept in the fields' tags;
        // they are removed first, so setText does not write into the row that binding was for.
        etQuestion.removeTextChangedListener((TextWatcher) etQuestion.getTag());
        etAnswer.removeTextChangedListener((TextWatcher) etAnswer.getTag());
        etQuestion.setText(item.getQuestion());
        etAnswer.setText(item.getAnswer());
        etQuestion.setTag(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Copies the question text into the row model at the index bound to this view.
                    // Any failure, such as an index no longer in range after rows changed, is
                    // printed and the edit is dropped.
                    @Override
                    public void afterTextChanged(Editable questionEditText) {
                        try {
                            RootCauseModel questionItem = getItems().get(index);
                            questionItem.setQuestion(questionEditText.toString());
                            mRootCauseList.set(index, questionItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
        etQuestion.addTextChangedListener((TextWatcher) etQuestion.getTag());

        etAnswer.setTag(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Works like the question field, but for the answer text.
                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            RootCauseModel answerItem = getItems().get(index);
                            answerItem.setAnswer(s.toString());
                            mRootCauseList.set(index, answerItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        etAnswer.addTextChangedListener((TextWatcher) etAnswer.getTag());

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts a blank row straight after this one, so the new row appears below the
                // row whose button was pressed. The rows below it are bound again, so their
                // listeners take their new index.
                mRootCauseList.add(index + 1, new RootCauseModel("",""));
                notifyItemInserted(index + 1);
                notifyItemRangeChanged(index + 2, mRootCauseList.size() - index - 2);
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last remaining row is never removed, so there is always at least one row to
                // type into. The rows below it are bound again, so their listeners take their new
                // index.
                if(mRootCauseList.size()>1) {
                    mRootCauseList.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, mRootCauseList.size() - index);
                }
            }
        });
    }

    @NotNull
    @Override
    protected View onCreateItemView(@NotNull ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_root_cause, parent, false);

    }
}
