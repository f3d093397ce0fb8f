/*
 * Builds an info cell showing author text, track and follower counts with tinted icons, a
 * thumbnail, and a follow button that is kept invisible. Each constructor inflates the cell layout
 * into the base cell's cell_content container. initUI then looks up the views and applies colours,
 * fonts and RTL alignment from a parameter object. The getters return null until initUI has run.
 * The nested parameter class extends the common list-cell parameters and prepares both icons
 * tinted with the subtitle font colour, so its generateParameters must run before those bitmaps
 * are passed to initUI.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;

public class SoundCloudListClassicCell1 extends CommonCell2 {

    private GBTextView mAuthor, mSeparator;
    private GBTextView mNbTracks, mNbFollowers;
    private ImageView mThumbnail;
    private ImageView mNbTracksIcon, mNbFollowersIcon;
    private ImageButton mFollowBtn;

    public SoundCloudListClassicCell1(Context context) {
        super(context);

        // All three constructors inflate the same layout into the same container, so every way of
        // building the cell gives the same view tree.
        ViewGroup vg = (ViewGroup) this.findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, vg, true);
    }

    public SoundCloudListClassicCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) this.findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, vg, true);
    }

    public SoundCloudListClassicCell1(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) this.findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, vg, true);
    }

    public void initUI(SoundCloudClassicCelll1UIParameters uiparams) {

        super.initUI(uiparams);

        addCommonPadding();

        mAuthor = (GBTextView)this.findViewById(R.id.pageinfos_author);
        mNbTracks = (GBTextView)this.findViewById(R.id.pageinfos_nbtracks);
        mNbFollowers = (GBTextView)this.findViewById(R.id.pageinfos_followers);
        mSeparator = (GBTextView)this.findViewById(R.id.pageinfos_separator);

        mThumbnail = (ImageView)findViewById(R.id.pageinfos_thumbnail);
        mNbTracksIcon = ((ImageView)findViewById(R.id.pageinfos_nbtracks_icon));
        mNbFollowersIcon = ((ImageView)findViewById(R.id.pageinfos_followers_icon));

        mFollowBtn = (ImageButton)findViewById(R.id.pageinfos_follow_btn);
        // INVISIBLE keeps the button's space in the layout, unlike GONE, so the row does not
        // shift.
        mFollowBtn.setVisibility(View.INVISIBLE);

        setBackgroundColor(uiparams.mCellBackgroundColor);
        mAuthor.setGBSettingsFont(uiparams.mTitleFont);
        // The author text is 1.3 times the title font size, so a 16 title size gives 20.8.
        mAuthor.setTextSize(uiparams.mTitleFont.getSize()*1.3f);
        mSeparator.setGBSettingsFont(uiparams.mSubtitleFont);
        mNbTracks.setGBSettingsFont(uiparams.mSubtitleFont);
        mNbFollowers.setGBSettingsFont(uiparams.mSubtitleFont);
        mNbTracksIcon.setImageBitmap(uiparams.nbTracksDrawable);
        mNbFollowersIcon.setImageBitmap(uiparams.nbFollowersDrawable);

        // For right-to-left text, both the author name and the counts row are aligned to the
        // right.
        if(uiparams.mIsRtl){
            mAuthor.setGravity(Gravity.RIGHT);
            LinearLayout infosContainer = (LinearLayout)findViewById(R.id.soundcloud_infos_text_container);
            infosContainer.setGravity(Gravity.RIGHT);
        }

    }


    public GBTextView getAuthor() {
        return mAuthor;
    }
    public GBTextView getNbTracks() {
        return mNbTracks;
    }
    public GBTextView getNbFollowers() {
        return mNbFollowers;
    }
    public ImageView getThumbnail() {
        return mThumbnail;
    }

    /**
     * Holds the styling shared by every cell of a section: the base fonts and colours plus the two
     * tinted icon bitmaps.
     */
    public static class SoundCloudClassicCelll1UIParameters extends CommonListCellBaseUIParameters{

        public Bitmap nbTracksDrawable;
        public Bitmap nbFollowersDrawable;

        @Override
        public SoundCloudClassicCelll1UIParameters generateParameters(String pSectionId) {
            super.generateParameters(pSectionId);

            // Read after the super call, which fills mSubtitleFont for this section.
            int subtitleColor = mSubtitleFont.getColor();

            Bitmap bitmap = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_nbtracks);
            // The icons take the subtitle colour so they match the count text beside them.
            nbTracksDrawable = UiUtils.createColoredBitmap(bitmap, subtitleColor);

            bitmap = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_big_followers);
            nbFollowersDrawable = UiUtils.createColoredBitmap(bitmap, subtitleColor);

            // Returns itself so the call can be chained where the parameters are built.
            return this;
        }
    }


}
