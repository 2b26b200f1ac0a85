/*
 * Adapter for a multi-select list: each row shows an option name with a checked or unchecked icon,
 * and tapping a row flips that option's selected flag on the shared model list. Alongside the
 * flags it keeps the selected names in the order they were chosen, and getSelected() joins them
 * with commas for the caller. The name list is seeded from models already flagged when the adapter
 * is built, so flags must be set before construction.
 */
package brisavik.sms.webforms.icr.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.stephenvinouze.advancedrecyclerview.core.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.models.MultiselectionModel;
import brisavik.sms.webforms.utils.Util;

public class SpinnerAdapter extends RecyclerAdapter<MultiselectionModel> {

    private List<MultiselectionModel> mList;
    /**
     * Names of selected options: models already flagged come first, in list order, then taps
     * append or remove by name.
     */
    private List<String> mSelectedList;

    public SpinnerAdapter(@NotNull Context context, List<MultiselectionModel> list) {
        super(context);
        mList = list;
        mSelectedList = new ArrayList<>();
        for (MultiselectionModel model : list) {
            if (model.isSelected()) {
                mSelectedList.add(model.getName());
            }
        }
    }

    //Called every time a child row View is attached
    @Override
    protected void onBindItemView(@NotNull View view, final int position) {
        TextView textView = view.findViewById(R.id.tv_option);
        final ImageView iv_check = view.findViewById(R.id.iv_check);
        final ConstraintLayout cl_root = view.findViewById(R.id.cl_root);

        textView.setText(mList.get(position).getName());

        // The icon is reset on every bind because row views are reused and would otherwise keep
        // another row's state.
        if (mList.get(position).isSelected()) {
            iv_check.setImageResource(R.drawable.verified);
        } else {
            iv_check.setImageResource(R.drawable.not_verified);
        }

        cl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag, icon and name list change together so the row, the models and
                // getSelected() stay in step.
                if (mList.get(position).isSelected()) {
                    mList.get(position).setSelected(false);
                    iv_check.setImageResource(R.drawable.not_verified);
                    mSelectedList.remove(mList.get(position).getName());
                } else {
                    mList.get(position).setSelected(true);
                    iv_check.setImageResource(R.drawable.verified);
                    mSelectedList.add(mList.get(position).getName());
                }

            }
        });
    }

    //After the ViewHolder creation we need to inflate our layout from xml
    @NotNull
    @Override
    protected View onCreateItemView(@NotNull ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_multiselection_dialog, parent, false);
    }

    public String getSelected() {
        // Each name is prefixed with a comma, so for picks A then B the loop builds ",A,B" before
        // Util.removePrefix is applied; with nothing picked it stays empty.
        String selectedString = "";
        for (String selected : mSelectedList) {
            selectedString = selectedString + "," + selected;
        }
        return Util.removePrefix(selectedString);
    }

    /**
     * Clears only the name list; the models keep their selected flags and the rows keep their
     * icons.
     */
    public void removeSelectedItems() {
        mSelectedList.clear();
    }
}
