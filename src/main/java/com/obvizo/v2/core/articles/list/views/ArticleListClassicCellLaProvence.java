/*
 * A cell variant that only inflates its own layout into the inherited mContent. It declares no
 * fields, getters or initUI, so any further setup comes from CommonCell2 or from code outside this
 * class.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class ArticleListClassicCellLaProvence extends CommonCell2 {

	public ArticleListClassicCellLaProvence(Context context) {
		super(context);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		// All three constructors inflate the same layout, so the cell looks the same however the
		// platform creates it.
		inflater.inflate(R.layout.article_list_classic_cell_laprovence, mContent, true);
	}

	public ArticleListClassicCellLaProvence(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classic_cell_laprovence, mContent, true);
	}

	public ArticleListClassicCellLaProvence(Context context, AttributeSet attrs){
		super(context, attrs);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classic_cell_laprovence, mContent, true);
	}
}
