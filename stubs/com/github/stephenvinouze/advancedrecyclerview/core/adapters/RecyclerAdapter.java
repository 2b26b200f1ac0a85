/*
 * Stand-in for the advanced-recyclerview library's class
 * com.github.stephenvinouze.advancedrecyclerview.core.adapters.RecyclerAdapter: a support RecyclerView
 * adapter over a list of items, whose subclasses only make and fill the row views.
 */
package com.github.stephenvinouze.advancedrecyclerview.core.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.stephenvinouze.advancedrecyclerview.core.enums.ChoiceMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Keeps the list given to setItems itself, not a copy: changes the caller makes to that list are
 * the adapter's items (the caller then notifies).
 */
public abstract class RecyclerAdapter<MODEL> extends RecyclerView.Adapter<RecyclerAdapter.ItemViewHolder> {

    private List<MODEL> items = new ArrayList<>();
    private ChoiceMode choiceMode = ChoiceMode.SINGLE;
    private Function2<View, Integer, Unit> onClick;

    public RecyclerAdapter(Context context) {
    }

    /**
     * Makes the view of one row.
     */
    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    /**
     * Fills view with the item at position.
     */
    protected abstract void onBindItemView(View view, int position);

    public List<MODEL> getItems() {
        return items;
    }

    public void setItems(List<MODEL> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the current items list itself.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setChoiceMode(ChoiceMode choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * onClick gets the clicked row's view and its position in the items.
     */
    public void setOnClick(Function2<View, Integer, Unit> onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewHolder holder = new ItemViewHolder(onCreateItemView(parent, viewType));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (onClick != null && position != RecyclerView.NO_POSITION)
                    onClick.invoke(view, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        onBindItemView(holder.itemView, position);
    }

    /**
     * Holds one row view.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
