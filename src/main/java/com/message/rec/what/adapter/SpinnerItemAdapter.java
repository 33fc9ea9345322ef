package com.message.rec.what.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.message.rec.what.R;
import com.message.rec.what.events.DeletionListener;
import com.message.rec.what.models.SpinnerItem;
import com.message.rec.what.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Single-choice list for the spinner dialog. selectionType is passed to the listener as the result
 * code.
 */
public class SpinnerItemAdapter extends RecyclerView.Adapter {
    String tag = "SpinnerRecyclerAdapter";
    private int selectableBackground;
    private final TypedValue typedValue = new TypedValue();
    private ArrayList<SpinnerItem> items = new ArrayList<>();
    Activity activity;
    DeletionListener listener;
    int selectionType;
    /**
     * Height limit used by the click listener when selectionType is 1.
     */
    int maxHeight = 2560;
    private Typeface typeface;

    public SpinnerItemAdapter(Activity activity, ArrayList<SpinnerItem> items, DeletionListener listener, int selectionType, Typeface typeface) {
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        selectableBackground = typedValue.resourceId;
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        this.selectionType = selectionType;
        this.typeface = typeface;
    }

    public SpinnerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item, parent, false);
        view.setBackgroundResource(selectableBackground);
        return new SpinnerViewHolder(view);
    }

    /**
     * Binds the title, marks the radio button, and sets the row click.
     */
    public void bindHolder(SpinnerViewHolder holder, final int position) {
        final SpinnerItem item = items.get(position);

        holder.titleText.setTypeface(typeface);
        holder.titleText.setText(item.getTitle().trim());

        // Only a selected value of exactly 1 is shown as checked. Recycled rows are unchecked
        // explicitly.
        if (item.getSelected() == 1)
            holder.radioButton.setChecked(true);
        else
            holder.radioButton.setChecked(false);

        // The radio button is not clickable, so the row click is the only way to select.
        holder.radioButton.setClickable(false);

        holder.itemView.setOnClickListener(new SpinnerItemClickListener(this,item));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SpinnerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Logs on every count query.
        CommonUtils.log(tag, "temp.size()" + items.size());
        return items.size();
    }
}
