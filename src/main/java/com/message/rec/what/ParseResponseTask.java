/*
 * Runs on the worker thread started by JsonResponseListener. It reads the object under
 * KEY_RESPONSE and stores the publisher name. When KEY_SUCCESS is true, it saves each KEY_DATA
 * element as a LocalAdDto through the owner's repository and then reloads owner.banners. After the
 * try block, including after a caught error, it posts NoOpRunnable to the UI thread.
 */
package com.message.rec.what;

import com.message.rec.what.utils.CommonUtils;
import com.message.rec.what.utils.RecPreferences;
import com.message.rec.what.models.LocalAdDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves each ad entry to the local store. A JSONException or a bad number ends parsing, and entries
 * already saved are kept.
 */
class ParseResponseTask implements Runnable {
    final JsonResponseListener listener;
    final String response;

    ParseResponseTask(JsonResponseListener listener, String response) {
        this.listener = listener;
        this.response = response;
    }


    @Override
    public void run() {
        try {
            JSONObject res = new JSONObject(response);
            // If KEY_RESPONSE is missing, this throws before anything is stored, including the
            // publisher name.
            JSONObject objStatus = res.getJSONObject(CommonUtils.KEY_RESPONSE);
            // A missing KEY_SUCCESS reads as false, so the publisher name is saved but no ads are.
            boolean status = objStatus.optBoolean(CommonUtils.KEY_SUCCESS);
            // This default is used when the key is absent.
            String publisherName = objStatus.optString(CommonUtils.KEY_PUBLISHER_NAME,"examplepublisher");
            RecPreferences.getInstance().setPublisherName(listener.owner.activity,publisherName);

            if (status) {
                JSONArray data = objStatus.getJSONArray(CommonUtils.KEY_DATA);
                // Entries are saved in order. For example, with three entries where the second has
                // a non-numeric id, the first is saved, the second throws, the third is never
                // read, and banners is not reloaded.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    LocalAdDto ad = new LocalAdDto();
                    // Numeric fields must hold integer text. An empty or non-numeric value throws
                    // NumberFormatException, which ends parsing as a JSONException does.
                    ad.setId(Integer.parseInt(item.optString(CommonUtils.KEY_ID)));
                    ad.setAppId(Integer.parseInt(item.optString(CommonUtils.KEY_APP_ID)));
                    ad.setAppName(item.optString(CommonUtils.KEY_APP_NAME));
                    ad.setLogo(item.optString(CommonUtils.KEY_LOGO));
                    ad.setPackageName(item.optString(CommonUtils.KEY_PACKAGE_NAME));
                    ad.setRemoteUrl(item.optString(CommonUtils.KEY_REMOTE_URL));
                    // The position is read from the KEY_STATUS field.
                    ad.setPosition(Integer.parseInt(item.optString(CommonUtils.KEY_STATUS)));

                    listener.owner.adRepository.saveAd(ad);
                }
                // This reassigns the field from the worker thread.
                listener.owner.banners = listener.owner.adRepository.loadAll();
                CommonUtils.log(listener.owner.logTag, " list.size() aftr == " + listener.owner.banners.size());
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        listener.activity.runOnUiThread(new NoOpRunnable(this));

    }
}
