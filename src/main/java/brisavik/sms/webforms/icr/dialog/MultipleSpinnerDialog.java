/*
 * Multi-select dialog over a list of models backed by SpinnerAdapter: show() marks the models
 * named in a comma-separated string, then builds the dialog, and the OK button sends the adapter's
 * comma-joined selection back through ISpinnerSelection. The string sent back uses the same
 * separator show() splits on, so it can be passed in again the next time the dialog opens.
 */
package brisavik.sms.webforms.icr.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.stephenvinouze.advancedrecyclerview.core.enums.ChoiceMode;

import java.util.List;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.adapters.SpinnerAdapter;
import brisavik.sms.webforms.icr.models.MultiselectionModel;

/**
 * Full-screen multi-select dialog. Its list, adapter and callback are set by show() on the dialog
 * it returns; a dialog the system re-creates has none of them and closes.
 */
public class MultipleSpinnerDialog extends DialogFragment {

    private static String textFromSpinner;
    private List<MultiselectionModel> mList;
    private SpinnerAdapter spinnerAdapter;
    private ISpinnerSelection mISpinnerSelection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_multiplespinner, container);
        RecyclerView mRecyclerview = view.findViewById(R.id.rvMultipleSpinner);
        Button btn_dialog_ok = view.findViewById(R.id.btn_dialog_ok);
        // No list means show() did not set up this instance; the bare layout is returned with no
        // adapter or button handler.
        if (mList == null) {
            return view;
        }

        spinnerAdapter.setItems(mList);
        spinnerAdapter.setChoiceMode(ChoiceMode.MULTIPLE);
        mRecyclerview.setAdapter(spinnerAdapter);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        spinnerAdapter.notifyItemRangeInserted(spinnerAdapter.getItemCount(), mList.size());


        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's joined names and closes; nothing is sent if the dialog is
                // closed any other way.
                mISpinnerSelection.selectedItems(spinnerAdapter.getSelected());
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Re-created by the system, the dialog has lost what only show() sets, the callback above
        // all, so it is closed instead of shown.
        if (mList == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    public static MultipleSpinnerDialog show(Context context, List<MultiselectionModel> list, ISpinnerSelection iSpinnerSelection, String selectedItems) {

        String key[] = null;

        // Null, an empty string and the "Select" placeholder, in any case, all mean nothing is
        // preselected.
        if (selectedItems != null && !selectedItems.equals("") && !selectedItems.equalsIgnoreCase("Select")) {
            // Splits on bare commas with no trimming, so "A, B" yields " B", which matches no
            // option named "B".
            key = selectedItems.split(",");
        }

        if (key != null && key.length > 0) {
            for (String selectedItem : key) {
                for (MultiselectionModel item : list) {
                    // Names match ignoring case and the first match wins; flags are only set,
                    // never cleared, so earlier selections on a reused list remain.
                    if (item.getName().equalsIgnoreCase(selectedItem)) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }

        MultipleSpinnerDialog dialog = new MultipleSpinnerDialog();
        dialog.mISpinnerSelection = iSpinnerSelection;
        // Built after the flags are set, because the adapter collects the preselected names in its
        // constructor.
        dialog.spinnerAdapter = new SpinnerAdapter(context, list);
        dialog.mList = list;
        return dialog;
    }


}
