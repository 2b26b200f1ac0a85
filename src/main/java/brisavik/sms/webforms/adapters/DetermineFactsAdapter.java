/*
 * Shows an editable list of strings in a RecyclerView, with one EditText and add and delete
 * buttons per row. The adapter keeps the caller's list itself rather than a copy, and edits are
 * written straight back into it. Each holder owns a TextWatcher that tracks the row position set
 * at bind time. Add appends an empty string; delete removes the row's entry unless it is the only
 * one left.
 */
package brisavik.sms.webforms.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import brisavik.sms.webforms.R;

public class DetermineFactsAdapter extends RecyclerView.Adapter<DetermineFactsAdapter.ViewHolder> {
    private List<String> mDataset;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EditText et_determine_fact;
        public Button btn_add_determine_fact;
        public Button btn_delete_determine_fact;

        /**
         * Created once per holder in onCreateViewHolder and reused when the holder is recycled, so
         * its position must be refreshed on each bind.
         */
        public DetermineFactsCustomEditTextListener determineFactsCustomEditTextListener;

        public ViewHolder(View v, DetermineFactsCustomEditTextListener determineFactsCustomEditTextListener) {
            super(v);
            et_determine_fact = v.findViewById(R.id.et_determine_fact);
            btn_add_determine_fact = v.findViewById(R.id.btn_add_determine_fact);
            btn_delete_determine_fact = v.findViewById(R.id.btn_delete_determine_fact);
            this.determineFactsCustomEditTextListener = determineFactsCustomEditTextListener;
            this.et_determine_fact.addTextChangedListener(determineFactsCustomEditTextListener);
        }
    }

    public DetermineFactsAdapter(List<String> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DetermineFactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_determine_facts, parent, false);
        return new ViewHolder(v, new DetermineFactsCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final DetermineFactsAdapter.ViewHolder holder, final int position) {
        // The position must be updated before setText, because setText fires onTextChanged. In the
        // reverse order, the new row's text would overwrite the slot of the row this holder showed
        // before.
        holder.determineFactsCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.et_determine_fact.setText(mDataset.get(holder.getAdapterPosition()));

        holder.btn_add_determine_fact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new empty entry goes at the end; notifyDataSetChanged then rebinds every
                // row, refreshing captured positions.
                mDataset.add("");
                notifyItemChanged(mDataset.size() - 1);
                notifyItemRangeChanged(position, mDataset.size());
                notifyDataSetChanged();
            }
        });

        holder.btn_delete_determine_fact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps at least one entry: with a single item, delete does nothing.
                if (mDataset.size() > 1) {
                    // Uses the position captured at bind time. For [a, b, c], deleting at 1 leaves
                    // [a, c], and the range update rebinds c so its buttons and watcher move to
                    // index 1.
                    mDataset.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, mDataset.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private class DetermineFactsCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Replaces the whole entry at the tracked index on every text change.
            mDataset.set(position, charSequence.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
