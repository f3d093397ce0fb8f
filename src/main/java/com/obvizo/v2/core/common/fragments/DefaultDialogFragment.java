/*
 * The builder keeps the texts in the arguments bundle, and onCreateDialog rebuilds the AlertDialog
 * from that bundle. The three listeners are plain fields read only in onCreateDialog, so they must
 * be set before the dialog is first built. The neutral button is added only when its text is not
 * null, which gives two buttons by default and three when a neutral text is given.
 */
package com.obvizo.v2.core.common.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with a title, a text and two or three buttons (yes, no, and an optional neutral one);
 * each button runs the listener set for it, then the dialog closes. It cannot be cancelled
 * otherwise.
 */
public class DefaultDialogFragment extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_TEXT = "text";
	private static final String ARG_POSITIVE = "positive";
	private static final String ARG_NEGATIVE = "negative";
	private static final String ARG_NEUTRAL = "neutral";

	private DialogInterface.OnClickListener mOnPositiveButtonClickListener;
	private DialogInterface.OnClickListener mOnNegativeButtonClickListener;
	private DialogInterface.OnClickListener mOnNeutralButtonClickListener;

	/**
	 * Passes a null neutral text, so the dialog gets only the yes and no buttons.
	 */
	public static DefaultDialogFragment newInstance(String title, String text, String positiveText, String negativeText) {
		return newInstance(title, text, positiveText, negativeText, null);
	}

	/** A null neutralText: no neutral button. */
	public static DefaultDialogFragment newInstance(String title, String text, String positiveText, String negativeText, String neutralText) {
		DefaultDialogFragment fragment = new DefaultDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_TEXT, text);
		args.putString(ARG_POSITIVE, positiveText);
		args.putString(ARG_NEGATIVE, negativeText);
		args.putString(ARG_NEUTRAL, neutralText);
		fragment.setArguments(args);
		// The back key and a touch outside the dialog do not close it, so only a button can.
		fragment.setCancelable(false);
		return fragment;
	}

	public void setOnPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
		mOnPositiveButtonClickListener = listener;
	}

	public void setOnNegativeButtonClickListener(DialogInterface.OnClickListener listener) {
		mOnNegativeButtonClickListener = listener;
	}

	public void setOnNeutralButtonClickListener(DialogInterface.OnClickListener listener) {
		mOnNeutralButtonClickListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments are set only through newInstance, so the fragment must be made there.
		Bundle args = getArguments();
		// A listener that was never set is passed as null; the button still shows and closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(args.getString(ARG_TITLE))
				.setMessage(args.getString(ARG_TEXT))
				.setPositiveButton(args.getString(ARG_POSITIVE), mOnPositiveButtonClickListener)
				.setNegativeButton(args.getString(ARG_NEGATIVE), mOnNegativeButtonClickListener);
		// A neutral text that is null, whether passed or absent from the bundle, reads back as
		// null and so skips the button.
		if (args.getString(ARG_NEUTRAL) != null)
			builder.setNeutralButton(args.getString(ARG_NEUTRAL), mOnNeutralButtonClickListener);
		return builder.create();
	}
}
