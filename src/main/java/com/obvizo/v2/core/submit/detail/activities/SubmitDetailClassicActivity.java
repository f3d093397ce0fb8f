/*
 * Shows a classic-style submission form for a section, built from per-section settings: navbar,
 * background, margins, translucent container, author email field, message field and media preview.
 * The navbar's back button finishes the activity. Its send button runs
 * prepareAndCheckFieldsForSubmission and calls doSubmission only when that returns true. For the
 * "article" submit type, the media area is hidden and the message area takes its place.
 * takeBitmapAndSetItInImageView decodes the picked or captured image at a reduced size that fits
 * the preview view, caches it in mSelectedImage, and reuses that cached bitmap on later calls.
 */
package com.obvizo.v2.core.submit.detail.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;

public class SubmitDetailClassicActivity extends AbstractSubmitDetailActivity {

    private EditText emailEditText;
    private EditText messageEditText;
    private ImageView mediaImageView;

    private RelativeLayout mEmailEdittextBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view is set before super.onCreate, so every view in the submit layout
        // already exists when the base class setup runs.
        setContentView(R.layout.submit_classic_detail_activity);

        super.onCreate(savedInstanceState);

        CommonNavbar nb = (CommonNavbar) findViewById(R.id.navbar);
        // The navbar is styled from the section; -1 and false are passed as its other two
        // initialisation values.
        nb.initUI(mSectionId, -1, false);

        boolean isRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        CommonNavbarButton returnButton = CommonNavbarButton.createBackButton(this, mSectionId);
        nb.addLeftButton(returnButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonNavbarButton sendButton = new CommonNavbarButton(this);
        sendButton.initUI(Settings.getGbsettingsSectionsPostbuttontitle(mSectionId), Settings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
        // Validation runs first; on failure, prepareAndCheckFieldsForSubmission has already
        // flagged the email field and nothing is sent.
        nb.addRightButton(sendButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(prepareAndCheckFieldsForSubmission())
                    doSubmission();
            }
        });

        ImageView background = (ImageView) findViewById(R.id.main_background);

        // DataManager supplies the default background drawable, using the section's background
        // image URL and background color.
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
        background.setImageDrawable(backgroundDrawable);

        /**
         * Margins
         */
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        LinearLayout submitLayoutContainer2 = (LinearLayout)findViewById(R.id.submit_detail_classic_container_2);
        // The section margins become padding of the inner container, so its translucent background
        // still fills the whole area while the fields are inset.
        submitLayoutContainer2.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        float backgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);

        // The list background color is combined with the section's list opacity, so the container
        // is drawn over the screen background with that opacity.
        submitLayoutContainer2.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), backgroundOpacity));

        emailEditText = (EditText)findViewById(R.id.submit_detail_classic_email_edittext);
        emailEditText.setHint(Settings.getGbsettingsSectionsServicesAuthorplaceholder(mSectionId, mServiceIndex));

        // For a valid logged-in user, the email field is prefilled with their address; otherwise
        // only the configured placeholder hint shows.
        if (GBAppApiUser.instance().isValid()) {
            emailEditText.setText(GBAppApiUser.instance().getEmail());
        }

        mEmailEdittextBackground = (RelativeLayout)findViewById(R.id.submit_detail_classic_edittext_background);

        messageEditText = (EditText)findViewById(R.id.submit_detail_classic_text_edittext);

        messageEditText.setHint(Settings.getGbsettingsSectionsServicesYourtextplaceholder(mSectionId, mServiceIndex));

        if (isRtl)
        {
            emailEditText.setGravity(Gravity.RIGHT);
            messageEditText.setGravity(Gravity.RIGHT);
        }

        mediaImageView = (ImageView)findViewById(R.id.submit_detail_classic_media);
        RelativeLayout mediaContainer = (RelativeLayout) findViewById(R.id.submit_detail_classic_media_container);
        RelativeLayout messageContainer = (RelativeLayout) findViewById(R.id.submit_detail_classic_text_edittext_container);

        // Articles carry no media: the media container is removed, and the message container gets
        // height 0 with weight 9, so it fills the vertical space. Its top margin equals the
        // section top margin.
        if(mSubmitType.contentEquals("article")) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9);
            lp.setMargins(0, marginTop, 0, 0);

            mediaContainer.setVisibility(View.GONE);
            messageContainer.setLayoutParams(lp);

            // If the configured hint contains the add-description phrase, it is replaced with the
            // enter-text phrase, because an article has no media to describe.
            if (messageEditText.getHint().toString().contains(Languages.getAddDescription())) {
                messageEditText.setHint(Languages.getEnterText());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean prepareAndCheckFieldsForSubmission() {

        boolean result = true;

        mPostAuthor = emailEditText.getText().toString();
        if(!Utils.isStringValid(mPostAuthor) || (Settings.getGbsettingsSectionsEmailregex(mSectionId) && !Utils.isRegexValid(mPostAuthor, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$"))) {
            result = false;
            // The error animation runs on the field's background container, with #DADADA passed as
            // its color.
            animateFieldError(mEmailEdittextBackground, Color.parseColor("#DADADA"));
        } else {
            mPostContent = messageEditText.getText().toString();
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void takeBitmapAndSetItInImageView() {

        // A bitmap that was already decoded is reused as it is, so returning to this screen does
        // not decode the file again.
        if (mSelectedImage == null) {

            int targetWidth = mediaImageView.getWidth();
            int targetHeight = mediaImageView.getHeight();

            // A view that has not been laid out yet reports 0 width or height; returning here
            // skips decoding until a size is known and avoids dividing by zero below.
            if (targetWidth == 0 || targetHeight == 0)
                return;

            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            factoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mOutputFileUri.getPath(), factoryOptions);

            int imageWidth = factoryOptions.outWidth;
            int imageHeigth = factoryOptions.outHeight;

            // The smaller ratio is used so the decoded image still covers the view in both
            // dimensions. For example, a 4000x3000 file in a 1000x500 view gives min(4, 6) = 4, so
            // the image is decoded at about 1000x750.
            int scaleFactor = Math.min(imageWidth / targetWidth, imageHeigth / targetHeight);

            factoryOptions.inJustDecodeBounds = false;
            factoryOptions.inSampleSize = scaleFactor;
            factoryOptions.inPurgeable = true;
            // The bounds come from mOutputFileUri, but the pixels are decoded from mFilePath,
            // which falls back to that same URI path when no other path was set.
            if (mFilePath == null) {
                mFilePath = mOutputFileUri.getPath();
            }
            mSelectedImage = BitmapFactory.decodeFile(mFilePath, factoryOptions);
            // The rotation fix is applied using the file at mFilePath before the bitmap is cached
            // and shown.
            mSelectedImage = UiUtils.imageFileRotationFix(mFilePath, mSelectedImage);
            mediaImageView.setImageBitmap(mSelectedImage);

        } else {
            mediaImageView.setImageBitmap(mSelectedImage);
        }
    }
}
