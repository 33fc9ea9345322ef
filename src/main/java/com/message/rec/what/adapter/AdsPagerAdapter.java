package com.message.rec.what.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.message.rec.what.MyApplication;
import com.message.rec.what.R;
import com.message.rec.what.api.ApiUrls;
import com.message.rec.what.models.LocalAdDto;
import com.message.rec.what.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Pager of ad images. Each page view is also the key returned for that page.
 */
public class AdsPagerAdapter extends PagerAdapter {
    private ArrayList<LocalAdDto> ads = new ArrayList<>();
    String tag = "AdsPagerAdapter";
    Activity activity;

    public AdsPagerAdapter(Activity activity, ArrayList<LocalAdDto> items) {
        this.activity = activity;
        this.ads = items;
    }

    @Override
    public int getCount() {
        // Reports 0 for both a null list and an empty list.
        return ads != null && ads.size() > 0 ? ads.size() : 0;
    }

    /**
     * Swaps the list reference only. No refresh is triggered here.
     */
    public void setAds(ArrayList<LocalAdDto> newAds) {
        this.ads = newAds;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Matches by identity because the instantiate method below returns the page view itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * No state is restored, and saveState() saves none (it returns null).
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflated page is not attached here. It is added to the container below.
        View view = activity.getLayoutInflater().inflate(R.layout.item_ads_pager, container, false);
        assert view != null;
        // position must be below getCount(), otherwise get throws.
        final LocalAdDto ad = ads.get(position);
        ImageView adImage = (ImageView) view.findViewById(R.id.image);
        CommonUtils.loadImage(ApiUrls.getAdUrl(ad.getLogo()), adImage);
        adImage.setOnClickListener(new AdClickListener(this,ad));

        // Inserted at index 0 instead of appended.
        container.addView(view, 0);
        return view;
    }


    /**
     * Sends the count request for an ad id. The request is queued under this adapter's tag.
     */
    void increaseCount( final String requestId) {
        String countUrl = ApiUrls.getIncreaseCountUrl();
        // Posted with the ad id as a parameter.
        AdRequest countRequest = new AdRequest(this, Request.Method.POST, countUrl,
                new AdResponseListener(this),
                new AdErrorListener(this), requestId);

         MyApplication.getInstance().addToRequestQueue(countRequest, tag);
    }


}
