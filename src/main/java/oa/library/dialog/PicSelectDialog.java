/*
 * Shows a full-width sheet at the bottom of the screen with two choices and a cancel action.
 * onCreateDialog inflates the layout and has init register this fragment as the click listener for
 * all three labels. onClick turns txt_photograph into index 0 and txt_picture into index 1, passes
 * the index to the optional listener, and then dismisses. Cancel only dismisses.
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
 * 图片选择DialogFragment
 * 
 */
public class PicSelectDialog extends DialogFragment implements View.OnClickListener
{
	private TextView txt_photograph, txt_picture, txt_cancel;
	private OnItemClickListener mOnItemClickListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_pic_select, null);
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
		txt_photograph = (TextView) view.findViewById(R.id.txt_photograph);
		txt_picture = (TextView) view.findViewById(R.id.txt_picture);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_photograph.setOnClickListener(this);
		txt_picture.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();
		if (i == R.id.txt_photograph)
		{
			onItemClick(0);
		} else if (i == R.id.txt_picture)
		{
			onItemClick(1);
		} else if (i == R.id.txt_cancel)
		{
			this.dismiss();
		}
	}

	/**
	 * Takes 0 or 1 from onClick; the dialog is dismissed whether or not a listener is set.
	 */
	private void onItemClick(int index)
	{
		if (mOnItemClickListener != null)
		{
			mOnItemClickListener.onItemClick(index);
		}
		this.dismiss();
	}

	public interface OnItemClickListener
	{
		/**
		 * Receives 0 for txt_photograph and 1 for txt_picture.
		 */
		void onItemClick(int index);
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mOnItemClickListener = listener;
	}
}
