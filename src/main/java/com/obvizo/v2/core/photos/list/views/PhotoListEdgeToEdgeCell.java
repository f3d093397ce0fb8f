/*
 * A cell for the edge-to-edge photo list template, holding an image, a date, a title and a
 * background frame. Each constructor inflates the layout into mContent from CommonCell2. initUI
 * must run before the getters are used, since it looks up the views, applies the section's date
 * and title fonts, applies the list background color and opacity from Settings, and then hides the
 * frame. The nested parameters class runs only the base generation and returns itself.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

/**
 * Classe pour la cellule du template Edge to edge.
 */
public class PhotoListEdgeToEdgeCell extends CommonCell2 {

    /* VIEWS */
    private ImageView viewIvImage;
    private GBTextView viewTvDate;
    private GBTextView viewTvTitle;
    private ViewGroup viewFrameBackground;
    
    public PhotoListEdgeToEdgeCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.photo_list_edge_to_edge_cell, mContent, true);
    }

    public PhotoListEdgeToEdgeCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.photo_list_edge_to_edge_cell, mContent, true);
    }

    public PhotoListEdgeToEdgeCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.photo_list_edge_to_edge_cell, mContent, true);
    }

    public void initUI(PhotoListEdgeToEdgeCellUIParameters uiParameters){
        // Base setup runs first, before this cell's own views are looked up.
        super.initUI(uiParameters);
        
        viewIvImage = (ImageView) findViewById(R.id.ivPhotoListEdgeToEdgeImage);
        viewTvDate = (GBTextView) findViewById(R.id.tvPhotoListEdgeToEdgeDateText);
        viewTvTitle = (GBTextView) findViewById(R.id.tvPhotoListEdgeToEdgeTitle);
        viewFrameBackground = (ViewGroup) findViewById(R.id.framePhotoListEdgeToEdgeBackground);
        
        // Fonts are read from Settings by section id, not from fields of uiParameters.
        viewTvDate.setGBSettingsFont(Settings.getGbsettingsSectionsDatefont(uiParameters.mSectionId));
        viewTvTitle.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(uiParameters.mSectionId));
        viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(uiParameters.mSectionId));
        // Opacity applies to the whole frame, including any children, not just its background
        // color.
        viewFrameBackground.setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(uiParameters.mSectionId));
        // The frame is fully styled yet set GONE, so it takes no layout space until something
        // makes it visible.
        viewFrameBackground.setVisibility(View.GONE);
    }
    
    /**
     * Returns null until initUI has looked up the view.
     */
    public GBTextView getTitleView(){
        return viewTvTitle;
    }

    public GBTextView getDateView(){
        return viewTvDate;
    }
    
    public ImageView getImageView(){
        return viewIvImage;
    }
    
    /**
     * Classe contenant tous les paramètres nécessaires à la création des cellules
     * moins couteau (c'est à dire, seulement les paramètres invariants d'une cellule à une autre).
     * Vient compléter la classe CommonList générique.
     */
    public static class PhotoListEdgeToEdgeCellUIParameters extends CommonListCellBaseUIParameters {

        /**
         * The narrowed return type lets a new instance be created and generated in one expression
         * with the subclass type kept.
         */
        @Override
        public PhotoListEdgeToEdgeCellUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            return this;
        }
    }
    
}
