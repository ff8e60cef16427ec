/*
 * An edit box that reports its text to a SearchViewListener as the user types and when the
 * keyboard's search key is pressed. Each text change cancels any queued search message. Unless
 * live search is switched off, it then posts a new message to the Handler. Non-empty text waits
 * 800 ms, or 0 ms while isNowExec is set, and empty text is sent at once. The search key cancels
 * the queue and reports immediately. With no listener set, searches are dropped.
 */
package oa.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Description: 检索文件的自定义View,用以实现检索框内及时检索关键字<br>
 */
public class CustomSearchView extends AppCompatEditText {
	
    private static final int MSG_SEARCH = 1;
	final int AUTO_SEARCH_DELAY = 800;// ms
	
	
	private boolean isSearchOff = false;//默认false，开启输入框内实时查询
	
	
	/**
	 * Built with no Looper argument, the Handler runs on the thread that creates the view; each
	 * message carries the keyword string in obj.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyStartSearching((String) msg.obj);
		}
	};
	
	private SearchViewListener mListener;
	public interface SearchViewListener{
		void onSearch(String keywords);
	}
	

	private boolean isNowExec = false;
	
	public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		bindView(context);
	}

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindView(context);
	}

	public CustomSearchView(Context context) {
		super(context);
		bindView(context);
	}
	
	private void bindView(Context context) {
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Cancelling the earlier message debounces typing: "a", "ab", "abc" typed within
				// 800 ms give a single onSearch("abc").
				if (mHandler.hasMessages(MSG_SEARCH)) {
					mHandler.removeMessages(MSG_SEARCH);
				}
				
				// When search is off, nothing is posted, but a message queued earlier has still
				// been cancelled above.
				if(!isSearchOff){
					if(!TextUtils.isEmpty(s.toString())){
						Message msg = mHandler.obtainMessage(MSG_SEARCH);
						msg.obj = s.toString();
						mHandler.sendMessageDelayed(msg, isNowExec?0:AUTO_SEARCH_DELAY);
					}else{
						Message msg = mHandler.obtainMessage(MSG_SEARCH);
						msg.obj = s.toString();
						mHandler.sendMessage(msg);
					}
				}
			}
		});
		
		setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if(actionId == EditorInfo.IME_ACTION_SEARCH){
		        	// Dropping the queued typing search keeps the same text from being reported
		        	// twice.
		        	if (mHandler.hasMessages(MSG_SEARCH)) {
						mHandler.removeMessages(MSG_SEARCH);
					}
		        	notifyStartSearching(getText().toString());
		            return true;
		        }
		        return false;
			}
		});
	}

	
	private void notifyStartSearching(String text) {
		if (mListener != null) {
			mListener.onSearch(text);
		}
	}
	
	/**
	 * Moves the cursor to the end of the text; on empty text the selection is left alone.
	 */
	public void setSelection(){
		if(getText().length() > 0){
			setSelection(getText().length());
		}
	}

	public boolean isNowExec() {
		return isNowExec;
	}

	public void setNowExec(boolean isNowExec) {
		this.isNowExec = isNowExec;
	}

	public boolean isSearchOff() {
		return isSearchOff;
	}

	public void setSearchOff(boolean isSearchOff) {
		this.isSearchOff = isSearchOff;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the queue keeps the listener from being called after the view has left its
		// window.
		mHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public void setSearchViewListener(SearchViewListener l) {
		this.mListener = l;
	}
}
