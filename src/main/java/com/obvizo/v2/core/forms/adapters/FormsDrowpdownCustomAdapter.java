package com.obvizo.v2.core.forms.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Choices of a dropdown field drawn with the field's text colour, size (sp) and typeface. The first
 * choice can stand for a hint: drawn grey and not selectable in the open list.
 */
public class FormsDrowpdownCustomAdapter extends ArrayAdapter<String>
{
	private final int mTextColor;
	private final int mTextSize;
	private final Typeface mTypeface;
	private final boolean mStyleDropDownRows;
	private boolean mShowFirstChoiceAsHint = false;

	/** styleDropDownRows: the open list's rows get the same style as the closed field. */
	public FormsDrowpdownCustomAdapter(Context context, int resource, List<String> choices, int textColor, int textSize, Typeface typeface,
			boolean styleDropDownRows)
	{
		super(context, resource, choices);
		mTextColor = textColor;
		mTextSize = textSize;
		mTypeface = typeface;
		mStyleDropDownRows = styleDropDownRows;
	}

	public void setShowFirstChoiceAsHint(boolean showFirstChoiceAsHint)
	{
		mShowFirstChoiceAsHint = showFirstChoiceAsHint;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return style(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getDropDownView(position, convertView, parent);
		return mStyleDropDownRows || isHint(position) ? style(row, position) : row;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return !isHint(position);
	}

	private boolean isHint(int position)
	{
		return mShowFirstChoiceAsHint && position == 0;
	}

	private View style(View row, int position)
	{
		if (row instanceof TextView)
		{
			TextView text = (TextView) row;
			text.setTextColor(isHint(position) ? Color.GRAY : mTextColor);
			if (mTextSize > 0)
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			if (mTypeface != null)
				text.setTypeface(mTypeface);
		}
		return row;
	}
}
