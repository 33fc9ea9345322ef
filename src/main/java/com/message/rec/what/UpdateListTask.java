/*
 * Applies the list built by LoadVideosTask on the UI thread. It hides the spinner, creates the
 * adapter on first use or hands it the new list later, and switches the no-data message on or off.
 * It also shows the overflow menu when videos are queued for deletion.
 */
package com.message.rec.what;

import android.view.View;

import com.message.rec.what.adapter.RecordedListAdapter;

/**
 * UI-thread half of the load.
 */
class UpdateListTask implements Runnable {
   final LoadVideosTask loader;

   UpdateListTask(LoadVideosTask loader){
      this.loader = loader;
   }

   @Override
   public void run() {
      loader.owner.progressBar.setVisibility(View.GONE);
      if(loader.owner.videos!=null&&loader.owner.videos.size()!=0) {
         if (loader.owner.noDataMessage.getVisibility() == View.VISIBLE) {
            loader.owner.noDataMessage.setVisibility(View.GONE);
         }
         if (loader.owner.videoListAdapter == null) {
            // The adapter gets owner as its deletion listener and the seeAll flag that chose the
            // list shape.
            loader.owner.videoListAdapter = new RecordedListAdapter(loader.owner.activity, loader.owner.videos, loader.owner.noDataMessage, loader.owner.menuHolder, loader.seeAll, loader.owner, loader.owner.typefaceRegular, loader.owner.typefaceBold);
            loader.owner.recyclerView.setAdapter(loader.owner.videoListAdapter);
         } else {
            loader.owner.videoListAdapter.setRecordings(loader.owner.videos);
            loader.owner.videoListAdapter.notifyDataSetChanged();
         }
      } else {
         // A null or empty list shows the message; an existing adapter is still given the list so
         // old rows are cleared.
         loader.owner.noDataMessage.setVisibility(View.VISIBLE);
         if (loader.owner.videoListAdapter != null) {
            loader.owner.videoListAdapter.setRecordings(loader.owner.videos);
            loader.owner.videoListAdapter.notifyDataSetChanged();
         }
      }
      // pendingVideos is filled only when seeAll was false, so the menu appears only in that mode.
      if(loader.owner.menuHolder!=null&&loader.owner.pendingVideos.size()!=0) {
         loader.owner.menuHolder.setVisibility(View.VISIBLE);
      }
   }
}
