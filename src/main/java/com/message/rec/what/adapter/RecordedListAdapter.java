package com.message.rec.what.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.message.rec.what.BaseActivity;
import com.message.rec.what.R;
import com.message.rec.what.custom.CustomTypefaceSpan;
import com.message.rec.what.events.DeletionListener;
import com.message.rec.what.models.MediaFileItem;
import com.message.rec.what.utils.CommonUtils;
import com.message.rec.what.utils.DateFormatter;

import java.util.ArrayList;

/**
 * Recordings list. When limited, it shows at most maxPreviewCount rows. A row's status selects its
 * view type: 0 for a recording, 1 for the see-all row.
 */
public class RecordedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String tag = "RecordedListRecyclerAdapter";
    ArrayList<MediaFileItem> recordings = new ArrayList<>();
    private int selectableBackground;
    private final TypedValue typedValue = new TypedValue();
    Activity activity;
    DeletionListener listener;
    private boolean limited;
    TextView emptyView;
    LinearLayout listContainer;
    private Typeface typeface, seeAllTypeface;



    /**
     * Replaces the list reference without notifying the view.
     */
    public void setRecordings(ArrayList<MediaFileItem> recordings) {
        this.recordings = recordings;
    }

    public RecordedListAdapter(Activity activity, ArrayList items, TextView emptyView, LinearLayout listContainer, boolean limited, DeletionListener listener, Typeface typeface, Typeface seeAllTypeface) {
        // Resolves the theme's selectable background once, so every row gets the same touch
        // feedback.
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        selectableBackground = typedValue.resourceId;
        this.recordings = items;
        this.activity = activity;
        this.emptyView = emptyView;
        this.limited = limited;
        this.listener = listener;
        this.listContainer = listContainer;
        this.typeface = typeface;
        this.seeAllTypeface = seeAllTypeface;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        CommonUtils.log(tag, viewType + " viewType");
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
                view.setBackgroundResource(selectableBackground);
                holder = new VideoViewHolder(view);
                break;
            }
            case 1:
                CommonUtils.log(tag, viewType + " VIEW_TYPE_SEE_ALL");
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.see_all_layout, parent, false);
                view.setBackgroundResource(selectableBackground);
                holder = new SeeAllViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The status read here must match the holder type onCreateViewHolder created for it, or the
        // casts below throw.
        MediaFileItem recording = recordings.get(position);

        switch (recording.getStatus()) {
            case 0:
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                String imageUri = "file://" + recording.getPath();
                loadThumbnail(activity, imageUri, videoHolder.thumbnail);

                // A value of 0 hides the duration field, and the same rule applies to size. Views
                // are recycled, so each branch sets visibility explicitly.
                if (recording.getDuration() == 0) {
                    videoHolder.durationText.setVisibility(View.GONE);
                } else {
                    videoHolder.durationText.setTypeface(typeface);
                    videoHolder.durationText.setVisibility(View.VISIBLE);
                    videoHolder.durationText.setText(CommonUtils.formatDuration(recording.getDuration()));
                }
                if (recording.getFileSize() == 0) {
                    videoHolder.sizeText.setVisibility(View.GONE);
                } else {
                    videoHolder.sizeText.setVisibility(View.VISIBLE);
                    videoHolder.sizeText.setTypeface(typeface);
                    videoHolder.sizeText.setText(CommonUtils.formatFileSize(recording.getFileSize()));
                }
                if (recording.getResolution() == null)
                    videoHolder.resolutionText.setVisibility(View.GONE);
                else {
                    videoHolder.resolutionText.setTypeface(typeface);
                    videoHolder.resolutionText.setVisibility(View.VISIBLE);
                    videoHolder.resolutionText.setText(recording.getResolution());
                }
                // Hidden when the formatter returns null or an empty string. The date is formatted
                // again for each check and for the text.
                if (DateFormatter.formatDate(recording.getAddedTime(), "dd MMM yyyy 'at' hh:mm a") == null ||
                        DateFormatter.formatDate(recording.getAddedTime(), "dd MMM yyyy 'at' hh:mm a").length() == 0)
                    videoHolder.dateText.setVisibility(View.GONE);
                else {
                    videoHolder.dateText.setTypeface(typeface);
                    videoHolder.dateText.setVisibility(View.VISIBLE);
                    videoHolder.dateText.setText(DateFormatter.formatDate(recording.getAddedTime(), "dd MMM yyyy 'at' hh:mm a"));
                }

                videoHolder.nameText.setTypeface(typeface);
                videoHolder.nameText.setText(recording.getName().trim());

                // Limited rows drop the settings button. A tap on the thumbnail plays the video,
                // and a tap on the row reports code 7 to the listener.
                if (limited) {
                    videoHolder.settingsLayout.setVisibility(View.GONE);
                    videoHolder.thumbnail.setOnClickListener(new ThumbnailClickListener(this,recording));
                    videoHolder.itemView.setOnClickListener(new LimitedItemClickListener(this,recording));
                } else {
                    // Full rows open the options popup from the settings button. A tap on the row
                    // plays the video.
                    videoHolder.settingsLayout.setVisibility(View.VISIBLE);
                    videoHolder.settingsLayout.setOnClickListener(new SettingsClickListener(this,videoHolder,recording,position));
                    videoHolder.itemView.setOnClickListener(new ItemClickListener(this,recording));
                }
                break;

            case 1: {
                CommonUtils.log(tag, "onbindview VIEW_TYPE_SEE_ALL");
                SeeAllViewHolder seeAllHolder = (SeeAllViewHolder) holder;
                // The see-all row is itself in the list, so it is excluded from the count. For
                // example, 5 entries show "(4 items)".
                int count = recordings.size() - 1;
                // Counts below 2 use the singular word.
                String displayText = activity.getString(R.string.see_all) + " (" + count + (count < 2 ? " item" : " items") + ")";
                seeAllHolder.infoText.setText(displayText);
                seeAllHolder.infoText.setTypeface(seeAllTypeface);
                seeAllHolder.itemView.setOnClickListener(new SeeAllClickListener(this,recording));
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Example: with maxPreviewCount 3, limited mode and 10 recordings, 3 rows are shown.
        // Unlimited mode shows all 10.
        return limited && recordings.size() > BaseActivity.maxPreviewCount ? BaseActivity.maxPreviewCount : recordings.size();
    }

    @Override
    public int getItemViewType(int position) {
        return recordings.get(position).getStatus();
    }

    /**
     * Drops the last entry only while more than one remains, then calls notifyDataSetChanged().
     */
    public void refresh() {
        if (recordings != null && recordings.size() > 1) {
            recordings.remove(recordings.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Loads the thumbnail.
     *
     * @param t   the context
     * @param uri the uri
     */

    private void loadThumbnail(Context t, String uri, ImageView imageView) {
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(t)
                .load(uri);

        // The first request, for the same uri, is handed to the second one before it is bound to
        // imageView.
        Glide.with(t)
                .load(uri)
                .thumbnail(thumbnailRequest)
                .into(imageView);
    }

    /**
     * The options popup for one recording. index is the position captured when the row was bound.
     */
    final void showPopupMenu(View v, Activity activity, MediaFileItem recording, int index) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.getMenuInflater().inflate(R.menu.menu_option_share, popup.getMenu());

        // The typeface is applied to each item and one level of submenu items.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem mi = popup.getMenu().getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    CustomTypefaceSpan.applyFontToMenuItem(subMenuItem, typeface);
                }
            }
            CustomTypefaceSpan.applyFontToMenuItem(mi, typeface);
        }

        popup.setOnMenuItemClickListener(new RecordingMenuListener(this,activity ,recording, index));

        popup.show();
    }

    public void removeRecording(MediaFileItem recording) {

        // Only the first path matching without regard to case is removed. This method does not
        // call notifyDataSetChanged().
        for (int i = 0; i < recordings.size(); i++) {
            if (recordings.get(i).getPath().equalsIgnoreCase(recording.getPath())) {
                recordings.remove(i);
                break;
            }
        }

        // Code 11 is reported even when no path matched.
        if (listener != null)
            listener.onDeletionResult(11, recording);

    }

}
