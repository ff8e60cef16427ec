/*
 * Shows a wheel picker pinned to the bottom of the screen over a list of ItemData values, and
 * reports the chosen item to a callback. A caller fills a DialogConfig through Builder, either by
 * list index or by matching an item key, and build() hands that config to a new fragment.
 * onCreateDialog inflates the layout and calls initView, which loads each item's value into the
 * wheel and selects the configured position. onResume then sets the window height to the
 * picker_height dimension. On confirm, the wheel's selected index is mapped back into the same
 * config list, so the wheel strings and mConfig.items must stay in the same order.
 */
package oa.library.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oa.library.R;
import oa.library.model.ItemData;
import oa.library.utils.ListUtils;
import oa.library.view.WheelSelectShowView;

/**
 * 自定义选择转轮DialogFragment
 * 
 */
public class CustomSelectWheelDialog extends DialogFragment implements View.OnClickListener
{
	/**
	 * Held only in this field, not in fragment arguments or saved state; initView and onClick both
	 * read it, so it must be set before onCreateDialog runs.
	 */
	private DialogConfig mConfig;
	/**
	 * Optional; when null, confirm just dismisses without reporting anything.
	 */
	private IDialogCallBack mDialogCallBack;

	/*
	 * ! View
	 */
	TextView mTopTipsTextView, mCancelBtn, mOkBtn;
	WheelSelectShowView mWheelView;

	/*
	 * ! Dialog回调接口
	 */
	public interface IDialogCallBack
	{
		/**
		 * 选择的回调
		 * 
		 * @param item
		 *            选择的数据
		 * @param position
		 *            具体位置
		 * @param type
		 *            编号
		 */
		void onClickCallBack(ItemData item, int position, String type);
	}

	/**
	 * Creates the fragment and keeps the config in the instance's field; initView and onClick read it
	 * from there later.
	 */
	private static CustomSelectWheelDialog newInstance(DialogConfig config)
	{
		CustomSelectWheelDialog instance = new CustomSelectWheelDialog();
		instance.mConfig = config;
		return instance;
	}

	/**
	 * dialog 的配置类
	 * 
	 */
	public static class DialogConfig
	{
		/*
		 * ! 选择数据的List
		 */
		public List<ItemData> items;
		/*
		 * ! 默认被选中的Position
		 */
		public int position;
		/*
		 * ! 顶部提示的话，可空
		 */
		public CharSequence topTips;
		/*
		 * ! dialog的标志
		 */
		public String type;
	}

	/**
	 * 构造器
	 */
	public static class Builder
	{

		DialogConfig mConfig;

		public Builder()
		{
			mConfig = new DialogConfig();
		}

		/**
		 * 设置dialog顶部现实信息
		 * 
		 * @param topTips
		 * @return
		 */
		public Builder setTopTips(CharSequence topTips)
		{
			mConfig.topTips = topTips;
			return this;
		}

		/**
		 * 设置默认select的id
		 * 
		 * @param items
		 * @param selectId
		 * @return
		 */
		public Builder setListToId(List<ItemData> items, String selectId, String type)
		{
			// Defaults to 0 when the list is empty or no key equals selectId, and the first match
			// wins. For example, keys a, b, c with selectId b give 1, while selectId x gives 0; a
			// null key never matches.
			int position = 0;
			if (!ListUtils.isEmpty(items))
			{
				for (int i = 0; i < items.size(); i++)
				{
					String id = items.get(i).getKey();
					if (id != null && id.equals(selectId))
					{
						position = i;
						break;
					}
				}
			}
			return setListToPosition(items, position, type);
		}

		/**
		 * 设置默认的position， 注意不要越界
		 * 
		 * @param items
		 * @param position
		 * @return
		 */
		public Builder setListToPosition(List<ItemData> items, int position, String type)
		{
			mConfig.items = items;
			mConfig.type = type;
			int size = ListUtils.getSize(items);
			// Positions outside 0 to size-1 fall back to 0; with 3 items, -1 or 3 both become 0.
			if (position < 0 || position > size - 1)
			{
				position = 0;
			}
			mConfig.position = position;
			return this;
		}

		/**
		 * Every call wraps the same DialogConfig object, so setters called after build also change
		 * dialogs already built.
		 */
		public CustomSelectWheelDialog build()
		{
			return newInstance(mConfig);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Runs after onCreateDialog, replacing its MATCH_PARENT height with the picker_height
		// dimension while keeping the window at the bottom.
		int padding = getResources().getDimensionPixelSize(R.dimen.picker_height);
		Window window = getDialog().getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, padding);
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		if (mConfig == null)
		{
			// 重建后配置不可恢复，使用空配置
			mConfig = new DialogConfig();
		}
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_show_wheel_view, null);
		initView(view);
		// Built on the DefaultDialog style; touching outside or pressing back cancels it.
		final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);

		// set dialog width & position
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 根据需要设置
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		return dialog;
	}

	/**
	 * 加载view
	 * 
	 * @param view
	 * @return
	 */
	private View initView(View view)
	{
		mTopTipsTextView = (TextView) view.findViewById(R.id.top_tips);
		mCancelBtn = (TextView) view.findViewById(R.id.cancel);
		mOkBtn = (TextView) view.findViewById(R.id.confirm);
		mWheelView = (WheelSelectShowView) view.findViewById(R.id.wheel_view);

		// set messgae
		if (TextUtils.isEmpty(mConfig.topTips))
		{
			mTopTipsTextView.setVisibility(View.GONE);
		} else
		{
			mTopTipsTextView.setVisibility(View.VISIBLE);
			mTopTipsTextView.setText(mConfig.topTips);
		}

		// Only the display values go to the wheel; the full ItemData stays in mConfig.items, where
		// onClick looks it up by the same index.
		List<String> items = new ArrayList<String>();
		if (!ListUtils.isEmpty(mConfig.items))
		{
			for (int i = 0; i < mConfig.items.size(); i++)
			{
				String val = mConfig.items.get(i).getValue();
				items.add(val);
			}
			// Selection is applied only when there are items; with an empty list the wheel just
			// gets an empty list.
			mWheelView.setSeletion(mConfig.position);
		}
		mWheelView.setItems(items);

		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.cancel)
		{
			this.dismiss();
		} else if (v.getId() == R.id.confirm)
		{
			// With no callback or an empty list, confirm only dismisses. Otherwise the wheel's
			// index is used directly on mConfig.items, so it relies on the wheel holding exactly
			// those items.
			if (mDialogCallBack != null && !ListUtils.isEmpty(mConfig.items))
			{
				int index = mWheelView.getSeletedIndex();
				ItemData item = mConfig.items.get(index);
				mDialogCallBack.onClickCallBack(item, index, mConfig.type);
			}
			this.dismiss();
		}
	}

	/**
	 * 设置回调监听
	 * 
	 * @param callBack
	 */
	public void setIDialogCallBack(IDialogCallBack callBack)
	{
		mDialogCallBack = callBack;
	}
}
