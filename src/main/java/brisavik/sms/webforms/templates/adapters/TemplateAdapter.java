/*
 * Lists web form templates by name and last-modified date in a recycler list, and narrows them by
 * name as the user types. The full list passed to the constructor is kept unchanged. Each filter
 * pass searches it and builds a subset. publishResults hands that subset to the base adapter with
 * setItems, and the bind step then reads rows from getItems().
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
import brisavik.sms.webforms.templates.models.WebformTemplates;

public class TemplateAdapter extends RecyclerAdapter<WebformTemplates> implements Filterable {
    /**
     * The full template list; every query is matched against this one, so an empty or null query
     * brings back all rows.
     */
    private final List<WebformTemplates> mTemplatesList;
    private List<WebformTemplates> mTemplatesListFiltered;

    public TemplateAdapter(Context context, List<WebformTemplates> webformTemplatesList) {
        super(context);
        this.mTemplatesList = webformTemplatesList;
        this.mTemplatesListFiltered = webformTemplatesList;
    }

    @NotNull
    @Override
    protected View onCreateItemView(@NotNull ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_template, parent, false);
    }

    @Override
    protected void onBindItemView(View view, int index) {
        // The index points into the base adapter's current items, which after filtering are the
        // filtered subset.
        WebformTemplates item = getItems().get(index);
        TextView tvTemplateName = view.findViewById(R.id.tv_template_name);
        TextView tvLastModifiedDate = view.findViewById(R.id.tv_last_modified_date);
        tvTemplateName.setText(item.getName());
        // The date comes already formatted from WebformTemplates.getLastModifiedDate, so it is
        // shown without further conversion here.
        tvLastModifiedDate.setText(item.getLastModifiedDate());

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                //If there's nothing to filter on, return the original data for your list
                if (charSequence == null || charSequence.length() <= 0) {
                    filterResults.values = mTemplatesList;
                    filterResults.count = mTemplatesList.size();
                } else {
                    List<WebformTemplates> filteredList = new ArrayList<>();
                    for (int i = 0; i < mTemplatesList.size(); i++) {
                        // Both sides are upper-cased, so matching ignores case; for example the
                        // query "safe" keeps "Safety Check" but drops "Audit".
                        if (mTemplatesList.get(i).getName()
                                .toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            filteredList.add(mTemplatesList.get(i));
                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the UI thread after performFiltering, so it replaces the adapter's
                // items and then triggers a full redraw.
                mTemplatesListFiltered = (ArrayList<WebformTemplates>) filterResults.values;
                setItems(mTemplatesListFiltered);
                notifyDataSetChanged();
            }
        };
    }


}
