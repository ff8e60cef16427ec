/*
 * Shows a full-width sheet at the bottom of the screen with a delete action and a cancel action.
 * onCreateDialog inflates the layout and has init register this fragment as the click listener for
 * both labels. Delete notifies the optional listener and then dismisses; cancel only dismisses.
 */
package oa.library.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import oa.library.R;

/**
 * 删除选择DialogFragment
 * 
 */
public class DelectDiscussDialog extends DialogFragment implements View.OnClickListener
{
	private TextView txt_cancel, txt_delect;
	/**
	 * Optional, and only held in memory, so a recreated fragment has no listener until it is set
	 * again.
	 */
	private OnItemClickListener mOnItemClickListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_delect_select, null);
		init(v);

		// Built on the DefaultDialog style; the window is then set to full width and content
		// height, anchored to the bottom.
		final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(v);

		// set dialog width & position
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		return dialog;
	}

	/**
	 * 加载view
	 * 
	 * @param view
	 */
	private void init(View view)
	{
		txt_delect = (TextView) view.findViewById(R.id.txt_delect);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_delect.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();
		if (i == R.id.txt_delect)
		{
			onItemClick();
		} else if (i == R.id.txt_cancel)
		{
			this.dismiss();
		}
	}

	/**
	 * The listener runs before dismiss, while the fragment is still attached.
	 */
	private void onItemClick()
	{
		if (mOnItemClickListener != null)
		{
			mOnItemClickListener.onItemClick();
		}
		this.dismiss();
	}

	public interface OnItemClickListener
	{
		void onItemClick();
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mOnItemClickListener = listener;
	}
}
