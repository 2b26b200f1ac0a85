package brisavik.sms.webforms.site.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.github.stephenvinouze.advancedrecyclerview.core.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.site.views.SiteView;

/**
 * Lists sites and filters them by name. Both fields start as the list passed in, and the first
 * stays the full source that every search runs over, so sites added to it later are searched too.
 */
public class SiteAdapter extends RecyclerAdapter<Site> implements Filterable {
    private final List<Site> mSiteList;
    private List<Site> mFilteredSiteList;

    public SiteAdapter(Context context, List<Site> siteList) {
        super(context);
        this.mSiteList = siteList;
        this.mFilteredSiteList = siteList;
    }

    @NotNull
    @Override
    protected View onCreateItemView(@NotNull ViewGroup parent, int viewType) {
        SiteView siteView = new SiteView(parent.getContext());
        siteView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return siteView;
    }

    @Override
    protected void onBindItemView(View view, int index) {
        ((SiteView) view).bind(getItems().get(index));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                //If there's nothing to filter on, return the original data for your list
                if (charSequence == null || charSequence.length() <= 0) {
                    filterResults.values = mSiteList;
                    filterResults.count = mSiteList.size();
                } else {
                    List<Site> filteredList = new ArrayList<>();
                    for (int i = 0; i < mSiteList.size(); i++) {
                        // Matches a case-insensitive substring of the name, so "port" matches
                        // "North Port Camp".
                        if (mSiteList.get(i).getName()
                                .toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            filteredList.add(mSiteList.get(i));
                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result list. The source list is never changed, so an empty query
                // brings back every site.
                mFilteredSiteList = (List<Site>) filterResults.values;
                setItems(mFilteredSiteList);
                notifyDataSetChanged();
            }
        };
    }


}
