package com.message.rec.what.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.message.rec.what.R;

/**
 * Caches the views of a recording row, so binding avoids repeated lookups.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    TextView nameText,dateText, sizeText, durationText, resolutionText;
    ImageView thumbnail;
    LinearLayout settingsLayout;

    /**
     * Every id must exist in item_video_list, otherwise the matching field is null and binding
     * throws.
     */
    public VideoViewHolder(View itemview) {
        super(itemview);
        itemView = itemview;
        nameText = (TextView) itemView.findViewById(R.id.tv_video_name);
        thumbnail = (ImageView) itemView.findViewById(R.id.iv_video_thumbnail);
        dateText = (TextView) itemView.findViewById(R.id.tv_video_date);
        settingsLayout = (LinearLayout) itemView.findViewById(R.id.item_settings);
        sizeText = (TextView) itemView.findViewById(R.id.file_size);
        durationText =(TextView) itemView.findViewById(R.id.file_duration);
        resolutionText =(TextView) itemView.findViewById(R.id.file_width_height);
    }

}
