/*
 * Shows one tweet as a row inside the CommonCell2 frame. The constructors inflate the classic
 * layout into the parent's cell_content container. initUI applies styling and caches the child
 * views and the photo flag, and refresh writes a GBTwitter's text into those views. initUI must
 * run before refresh, because refresh relies on the cached views and the flag. With photos off,
 * the thumbnail slot holds a fixed-size Twitter icon that refresh leaves alone. With photos on,
 * refresh loads each tweet's large thumbnail.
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
 * An implementation of CommonCell2 to display a Twitter element in a classic way with default UI options
 */
public class TwitterListClassicCell extends CommonCell2 {

    /**
     * Set by initUI and read by refresh to decide whether to load a per-tweet image.
     */
    private boolean mShowPhoto;

    private TextView mLabel;
    private TextView mDate;
    private TextView mAuthor;
    public RoundedImageView mThumbnail;





    /**
     * Runs after super, so CommonCell2's cell_content container exists and the row layout is added
     * inside it rather than replacing it.
     */
    public TwitterListClassicCell(Context c) {
        super(c);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater inflateur = LayoutInflater.from(c);
        inflateur.inflate(R.layout.twitter_list_classic_cell, vg, true);
    }
    
    public TwitterListClassicCell(Context c, AttributeSet as, int defStyle) {
        super(c, as, defStyle);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater inflateur = LayoutInflater.from(c);
        inflateur.inflate(R.layout.twitter_list_classic_cell, vg, true);
    }
    
    public TwitterListClassicCell(Context c, AttributeSet as) {
        super(c, as);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater inflateur = LayoutInflater.from(c);
        inflateur.inflate(R.layout.twitter_list_classic_cell, vg, true);
    }
    
    public void initUI(
            Bitmap twitterIcon,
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
            boolean showPhoto,
            boolean isRtl,
            float radius){
        
        // Called first so the parent applies border and separator before this cell styles its own
        // views.
        super.initUI(borderColor, divider, separatorColor);
        
        mShowPhoto = showPhoto;
        
        mLabel = (TextView) findViewById(R.id.twitter_label);
        mDate = (TextView) findViewById(R.id.twitter_date);
        mAuthor = (TextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);
        
        RelativeLayout mRelativeLayout = ((RelativeLayout) findViewById(R.id.content_detail));
        
        // The minimum height is the thumbnail size plus a margin above and below. For example,
        // 60px plus 2×8px gives 76px, so short tweets still leave room for the thumbnail.
        mRelativeLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w) 
            + 2 * getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin));
        
        if (!showPhoto) {
            
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mThumbnail.getLayoutParams();
            // Width and height are both set from the bird-icon dimension, so the icon slot is
            // square. The existing layout params object is edited directly.
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.twitter_classic_bird_icon_w);
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.twitter_classic_bird_icon_w); 
                
            mThumbnail.setImageBitmap(twitterIcon);
            
        } else {
            // The radius applies only when real photos are shown; the icon is drawn without it.
            mThumbnail.setImageRadius(radius);
        }
        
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
        // Only the label is right-aligned for RTL; author and date keep the gravity they already
        // have.
        if(isRtl){
            mLabel.setGravity(Gravity.RIGHT);
        }
    }
    
    public void refresh(GBTwitter gbTwitter, Bitmap defaultBitmap){
        
        // Uses getAgoString for the date, while the photo cell uses getNewAgoString.
        mLabel.setText(gbTwitter.getContent());
        mDate.setText(gbTwitter.getAgoString());
        mAuthor.setText(gbTwitter.getAuthorAccount());
        
        if (mShowPhoto){
            // defaultBitmap is handed to the loader along with the large thumbnail URL. With
            // photos off, this load is skipped and the icon set in initUI stays.
            DataManager.instance().loadItemImage(gbTwitter.getLargeThumbnail(),  mThumbnail,defaultBitmap);
        }
    }
}
