/*
 * Background half of loading recordings. It lists the folder into owner.videos, then either
 * inserts a "See All" card or queues every video in pendingVideos, and finally posts
 * UpdateListTask to the UI thread.
 */
package com.message.rec.what;

import com.message.rec.what.models.MediaFileItem;

import java.io.File;

class LoadVideosTask implements Runnable {
   final BaseActivity owner;
   final File file;
   final boolean seeAll;

   LoadVideosTask(BaseActivity owner,File file,boolean seeAll){
      this.owner = owner;
      this.file = file;
      this.seeAll = seeAll;
   }
   @Override
   public void run() {
      if (owner.videos != null) {
         owner.videos.clear();
      }
      // listVideos ignores seeAll, so both modes list the same files.
      owner.videos = owner.listVideos(file, seeAll);
      if (seeAll&& owner.videos.size() > 0) {
         // Insert a "See All" card after the preview items
         if (owner.videos.size() >= BaseActivity.maxPreviewCount) {
            owner.seeAllIndex = BaseActivity.maxPreviewCount - 1;
         } else {
            owner.seeAllIndex = owner.videos.size();
         }
         MediaFileItem seeAllItem = new MediaFileItem();
         seeAllItem.setName("See All");
         seeAllItem.setStatus(1);
         owner.videos.add(owner.seeAllIndex, seeAllItem);
      }else{
         // When seeAll is false, every listed video is queued here, which is the queue
         // processPendingVideos deletes from.
         owner.pendingVideos.addAll(owner.videos);
      }
      owner.runOnUiThread(new UpdateListTask(this));
   }
}
