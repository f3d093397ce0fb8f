/*
 * Shows a not-found page inside the content area of a navbar fragment created with a section id
 * and subsection index -1. After the parent view is built, the page layout is inflated into the
 * content view and the navbar's right buttons are removed. The container is then placed below the
 * navbar and styled from the not-found settings. Settings choose between a 404 image and a
 * title/subtitle pair, and the body text below is set in both cases.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class NotFoundFragment extends SimpleNavbarFragment {

    public NotFoundFragment() {
    }

    public NotFoundFragment(String pSectionId) {
        super(pSectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the root view first; the page is then inflated into its content view
        // and looked up from that root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.not_found_fragment, getContentView(), true);

        mNavbar.removeRightButtons();

        // Setup 404 Page
        LinearLayout notFoundContainer = (LinearLayout) rootView.findViewById(R.id.notfound_container);
        GBTextView notFoundTitleTv = (GBTextView) rootView.findViewById(R.id.not_found_text_title);
        GBTextView notFoundSubtitleTv = (GBTextView) rootView.findViewById(R.id.not_found_text_subtitle);
        GBTextView notFoundTextTv = (GBTextView) rootView.findViewById(R.id.not_found_text);
        ImageView notFoundIv = (ImageView) rootView.findViewById(R.id.not_found_image);

        // Set top margin to navbar height, set top padding and background color
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A top margin equal to the navbar height starts the page below the navbar, and the extra
        // top padding spaces the content inside the container.
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.navbar_height), 0, 0);
        notFoundContainer.setLayoutParams(layoutParams);
        notFoundContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.notfound_page_container_paddingtop), 0, 0);
        notFoundContainer.setBackgroundColor(Settings.getGbsettingsNotfoundBackgroundcolor());

        if(Settings.getGbsettingsNotfoundShowimage404()) {

            // Image mode loads the settings bitmap for the configured 404 image URL and hides the
            // title and subtitle.
            notFoundIv.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsNotfoundImage404Imageurl()));

            notFoundTitleTv.setVisibility(View.GONE);
            notFoundSubtitleTv.setVisibility(View.GONE);
            notFoundIv.setVisibility(View.VISIBLE);

        }else {
            // Text mode reads sizes from dimension resources in pixels, so COMPLEX_UNIT_PX applies
            // them without scaling again; the subtitle uses the title colour and the image is
            // hidden.
            notFoundTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.notfound_page_title_textsize));
            notFoundTitleTv.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundTitleTv.setText(Settings.getGbsettingsNotfoundTitle());

            notFoundSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.notfound_page_subtitle_textsize));
            notFoundSubtitleTv.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundSubtitleTv.setText(Settings.getGbsettingsNotfoundBaseline());

            notFoundTitleTv.setVisibility(View.VISIBLE);
            notFoundSubtitleTv.setVisibility(View.VISIBLE);
            notFoundIv.setVisibility(View.GONE);
        }

        // The body text is set in both modes, with its font taken from settings.
        notFoundTextTv.setGBSettingsFont(Settings.getGbsettingsNotfoundTextFont());
        notFoundTextTv.setText(Settings.getGbsettingsNotfoundText());

        return rootView;
    }
}
