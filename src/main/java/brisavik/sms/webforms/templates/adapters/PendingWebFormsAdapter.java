/*
 * Shows pending web form records in a recycler list and narrows them by name as the user types.
 * Both list fields start as the same list passed to the constructor. The filter always searches
 * the full list and builds a subset. publishResults hands that subset to the base adapter with
 * setItems, and onBindItemView then reads each row from getItems(). Each row shows the type, id,
 * name and last-modified date.
 */
package brisavik.sms.webforms.templates.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.github.stephenvinouze.advancedrecyclerview.core.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.utils.Util;

public class PendingWebFormsAdapter extends RecyclerAdapter<PendingWebFormsModel> implements Filterable {
    /**
     * The full, unfiltered list; every filter pass searches this one, so clearing the query brings
     * back all rows.
     */
    private final List<PendingWebFormsModel> mPendingWebFormsList;
    /**
     * Holds the latest filter result; it starts as the same list object as the full list.
     */
    private List<PendingWebFormsModel> mPendingWebFormsFiltered;

    public PendingWebFormsAdapter(Context context, List<PendingWebFormsModel> pendingWebFormsModelList) {
        super(context);
        this.mPendingWebFormsList = pendingWebFormsModelList;
        this.mPendingWebFormsFiltered = pendingWebFormsModelList;
    }

    @NotNull
    @Override
    protected View onCreateItemView(@NotNull ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_pending_template, parent, false);
    }

    @Override
    protected void onBindItemView(View view, int index) {
        // The index points into the base adapter's current items, which after a filter pass are
        // the filtered subset and not the full list.
        PendingWebFormsModel item = getItems().get(index);
        TextView tvTemplateName = view.findViewById(R.id.tv_template_name);
        TextView tvLastModifiedDate = view.findViewById(R.id.tv_last_modified_date);
        TextView tvTemplateId = view.findViewById(R.id.tv_template_id);
        TextView tvType = view.findViewById(R.id.tv_template_type);
        tvType.setText(item.getTemplate_type());
        tvTemplateId.setText(item.getId());
        tvTemplateName.setText(item.getName());
        // When Util.convertFormat returns an empty string, the raw stored value is shown instead
        // of leaving the date blank; otherwise the dd/MM/yyyy form is used.
        if(!Util.convertFormat(item.getLastModifiedDate(), "dd/MM/yyyy").isEmpty()){
            tvLastModifiedDate.setText(Util.convertFormat(item.getLastModifiedDate(), "dd/MM/yyyy"));
        }
        else{
            tvLastModifiedDate.setText(item.getLastModifiedDate());
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                //If there's nothing to filter on, return the original data for your list
                if (charSequence == null || charSequence.length() <= 0) {
                    filterResults.values = mPendingWebFormsList;
                    filterResults.count = mPendingWebFormsList.size();
                } else {
                    List<PendingWebFormsModel> filteredList = new ArrayList<>();
                    for (int i = 0; i < mPendingWebFormsList.size(); i++) {
                        // The match is a case-insensitive substring test, since both the name and
                        // the query are upper-cased; for example the query "aud" keeps a form
                        // named "Site Audit" but not one named "Inspection".
                        if (mPendingWebFormsList.get(i).getName()
                                .toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            filteredList.add(mPendingWebFormsList.get(i));
                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Android's Filter runs performFiltering on a worker thread and this method on the
                // UI thread, so the row list is swapped and the rows are redrawn here.
                mPendingWebFormsFiltered = (ArrayList<PendingWebFormsModel>) filterResults.values;
                setItems(mPendingWebFormsFiltered);
                notifyDataSetChanged();
            }
        };
    }


}
