package com.message.rec.what.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.message.rec.what.R;

/**
 * Holder for a spinner row. The ids come from spinner_item.
 */
public class SpinnerViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    TextView titleText;
    RadioButton radioButton;

    public SpinnerViewHolder(View itemview) {
        super(itemview);
        itemView = itemview;
        titleText = (TextView) itemView.findViewById(R.id.item_title);
        radioButton = (RadioButton) itemView.findViewById(R.id.radio_check);
    }

}
