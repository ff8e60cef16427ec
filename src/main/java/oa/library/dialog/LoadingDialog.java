/*
 * Shows a full-screen, cancelable dialog containing an AVLoadingIndicatorView. onCreate hides the
 * host activity's soft keyboard, and onCreateDialog builds a title-less dialog around the inflated
 * indicator. Both show overloads start the indicator's show animation, onDismiss starts its hide
 * animation, and onResume stretches the window to fill the screen, centred.
 */
package oa.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wang.avi.AVLoadingIndicatorView;

import oa.library.R;

public class LoadingDialog extends DialogFragment
{
	AVLoadingIndicatorView mLoadingView;

	public LoadingDialog()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Changes the host activity's window, so the keyboard stays hidden there even after this
		// dialog is gone.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
		// A window feature must be requested before setContentView, so this call has to come
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(initView());

		return dialog;
	}

	private View initView()
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dilaog_loading_indicator, null);
		mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loading);
		// Made visible as soon as it is created, so the first display shows the indicator without
		// smoothToShow.
		mLoadingView.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void show(FragmentManager manager, String tag)
	{
		// Any exception from super.show is discarded, so a failed show returns quietly and no
		// dialog appears.
		try
		{
			super.show(manager, tag);
		} catch (Exception e)
		{
		}
		// The view is created later, in onCreateDialog, so this field is non-null only if this
		// instance has built its view before.
		if (mLoadingView != null)
		{
			mLoadingView.smoothToShow();
		}

	}

	@Override
	public int show(FragmentTransaction transaction, String tag)
	{
		int count = super.show(transaction, tag);
		if (mLoadingView != null)
		{
			mLoadingView.smoothToShow();
		}
		return count;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// The hide animation starts after the dismissal handling in super.onDismiss.
		super.onDismiss(dialog);
		if (mLoadingView != null)
		{
			mLoadingView.smoothToHide();
		}
	}

}
