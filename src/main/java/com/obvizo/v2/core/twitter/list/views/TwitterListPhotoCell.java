/*
 * Shows one tweet as a photo-style row inside the CommonCell2 frame. The constructors inflate the
 * photo layout into the parent's cell_content container. initUI applies colors, fonts and sizes
 * once and caches the child views, and refresh writes a GBTwitter's text and loads its thumbnail
 * into them. initUI must run before refresh, because refresh dereferences the cached views.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A specific implementation of CommonCell2 used only for TwitterList and Twitter photo cell style.
 */
public class TwitterListPhotoCell extends CommonCell2 {

    private TextView mLabel;
    private TextView mDate;
    private TextView mAuthor;
    private RoundedImageView mThumbnail;

    /**
     * Runs after super, so CommonCell2's cell_content container exists and this layout is added
     * inside it.
     */
    public TwitterListPhotoCell(Context c) {
        super(c);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater inflateur = LayoutInflater.from(c);
        inflateur.inflate(R.layout.twitter_list_photo_cell, vg, true);
    }
    
    public TwitterListPhotoCell(Context c, AttributeSet as, int defStyle) {
        super(c, as, defStyle);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater inflateur = LayoutInflater.from(c);
        inflateur.inflate(R.layout.twitter_list_photo_cell, vg, true);
    }
    
    public TwitterListPhotoCell(Context c, AttributeSet as) {
        super(c, as);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater inflateur = LayoutInflater.from(c);
        inflateur.inflate(R.layout.twitter_list_photo_cell, vg, true);
    }
    
    public void initUI(
            Typeface labelTypeface, 
            int labelSize,
            int labelColor,
            Typeface dateTypeface, 
            int dateSize,
            int dateColor, 
            int backgroundColor, 
            int borderColor,
            SettingsConstants.SeparatorType divider,
            int separatorColor,
            boolean isRtl,
            float radius) {
        
        // Border and separator are applied by the parent before this cell styles its own views.
        super.initUI(borderColor, divider, separatorColor);
        
        mLabel = (TextView) findViewById(R.id.twitter_label);
        mDate = (TextView) findViewById(R.id.twitter_date);
        mAuthor = (TextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);
        
        // The thumbnail radius is fixed at 1 here; the radius argument does not change it.
        mThumbnail.setImageRadius(1f);
        
        RelativeLayout mRelativeLayout = ((RelativeLayout) findViewById(R.id.content_detail));
        
        // The row is at least as tall as the thumbnail plus a margin above and below, e.g. 60px +
        // 2×8px = 76px.
        mRelativeLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w) 
            + 2 * getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin));
        
        setBackgroundColor(backgroundColor);
        
        mAuthor.setTextColor(labelColor);
        mAuthor.setTypeface(labelTypeface);
        mAuthor.setTextSize(labelSize);

        mLabel.setTextColor(labelColor);
        mLabel.setTypeface(labelTypeface);
        mLabel.setTextSize(labelSize);

        mDate.setTextColor(dateColor);
        mDate.setTypeface(dateTypeface);
        mDate.setTextSize(dateSize);
        // Only the label is right-aligned for RTL; author and date keep their gravity.
        if(isRtl){
            mLabel.setGravity(Gravity.RIGHT);
        }
    }
    
    public void refresh(GBTwitter gbTwitter, Bitmap defaultBitmap) {
        
        mLabel.setText(gbTwitter.getContent());
        // The date comes from getNewAgoString, unlike the classic cell's getAgoString.
        mDate.setText(gbTwitter.getNewAgoString());
        mAuthor.setText(gbTwitter.getAuthorAccount());
        
        // Unlike the classic cell, the thumbnail is loaded on every refresh, with defaultBitmap
        // passed to the loader.
        DataManager.instance().loadItemImage(gbTwitter.getLargeThumbnail(),  mThumbnail, defaultBitmap);
    }

}
