/*
 * Shows a share sheet at the bottom of the screen with one share entry, the weixin view, and a
 * cancel label. onCreate stores the activity and hides its soft keyboard, and onCreateDialog
 * builds a title-less, cancelable dialog around the inflated layout. onResume then sets the window
 * to full width and content height at the bottom. Any click on either view dismisses the dialog; a
 * click on the share entry first passes the clicked view to onSharePicListener.
 */
package oa.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import oa.library.R;

public class ShareDialog extends DialogFragment implements View.OnClickListener
{
	LinearLayout mWeiXin;

	TextView mCancel;
	/**
	 * Set in onCreate from getActivity(), and still null before that.
	 */
	Activity activity;
	View.OnClickListener onSharePicListener;

	public ShareDialog()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = getActivity();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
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
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
		mWeiXin = (LinearLayout) view.findViewById(R.id.weixin);
		mCancel = (TextView) view.findViewById(R.id.text_cancel);

		mWeiXin.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.weixin)
		{
			// The listener receives the weixin view itself as the clicked view.
			if (onSharePicListener != null)
			{
				onSharePicListener.onClick(v);
			}
		} else if (id == R.id.text_cancel)
		{

		}
		// Reached for both views, so the cancel branch, which is empty, relies on this call to
		// close the dialog.
		this.dismiss();
	}

	public void setOnSharePicListener(View.OnClickListener onSharePicListener)
	{
		this.onSharePicListener = onSharePicListener;
	}

}
