package com.message.rec.what.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.message.rec.what.R;

/**
 * Holder for the see-all row. The ids come from see_all_layout.
 */
public class SeeAllViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    private LinearLayout seeAllLayout;
    TextView infoText;

    public SeeAllViewHolder(View itemview) {
        super(itemview);
        itemView = itemview;
        seeAllLayout = (LinearLayout) itemView.findViewById(R.id.see_all);
        // The field is null if the layout lacks info_text.
        infoText = (TextView) itemView.findViewById(R.id.info_text);
    }

}
