/*
 * Lets the user build a list of at most MAX text tags, either typed into the edit box or picked
 * from the hot list given by Dictionary.getSpotsList(), and hands that list back to the caller.
 * launch passes a title and a starting list, and initData copies the list into mSpots, which both
 * flow layouts read. Each add or removal changes mSpots and then notifies both adapters, so the
 * chip row and the hot-tag highlights stay in step. The submit menu item returns mSpots under
 * "selectedIds" and finishes.
 */
package com.sollenia.recruitment.ui.position.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.sollenia.recruitment.adapter.post.TagLabel4Adapter;
import com.sollenia.recruitment.adapter.post.TagLabelCloseAdapter;
import com.sollenia.recruitment.model.ItemData;
import com.sollenia.recruitment.service.Dictionary;
import com.sollenia.recruitment.widget.ClearEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;

/**
 * 标签设置Activity
 */
public class SetLightSpotActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Extra key that launch writes the starting list under and initData reads it back from; the
     * result uses a different key, "selectedIds".
     */
    private static final String KEY_SPOTS = "spots";
    /**
     * insertSpotLight refuses a new tag once mSpots.size() reaches this value. For example, with
     * 10 tags present, a new entry only shows the limit toast.
     */
    private static final int    MAX       = 10;//最多添加10个
    ClearEditText       mEditText;
    TextView            mAddBtn;

    TextView             mMaxLimit;
    TextView             mTips;
    TagFlowLayout        mSpotFlowLayout;   // 当前选择的 Tag
    TagFlowLayout        mHotSpotFlowLayout;// 热门选择的TAG


    private       TagLabelCloseAdapter adapter;
    /**
     * One list instance that is changed in place and never replaced: the chip adapter is built
     * over it, and SplotAdapter reads it on every getView to decide each hot tag's highlight.
     */
    private final ArrayList<String>    mSpots = new ArrayList<>();
    private       SplotAdapter         defAdapter;

    /**
     * The caller gets the edited list in onActivityResult with REQUEST_CODE; spots becomes the
     * starting selection.
     */
    public static void launch(Activity activity, String title, ArrayList<String> spots, int REQUEST_CODE) {
        Intent intent = new Intent(activity, SetLightSpotActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra(KEY_SPOTS, spots);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_light_spot;
    }

    @Override
    public boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mEditText = (ClearEditText) findViewById(R.id.edit_text);
        mAddBtn = (TextView) findViewById(R.id.add_btn);
        mMaxLimit = (TextView) findViewById(R.id.max_limit);
        mTips = (TextView) findViewById(R.id.tips);
        mSpotFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        mHotSpotFlowLayout = (TagFlowLayout) findViewById(R.id.hot_flowlayout);
        mAddBtn.setOnClickListener(this);
        mMaxLimit.setText("最多可添加" + MAX + "个");
        String titleName = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(titleName))
            setTitle(titleName);

        ArrayList<String> sids = getIntent().getStringArrayListExtra(KEY_SPOTS);
        // Clearing first means mSpots holds exactly the passed-in items after initData, with
        // nothing left from before.
        mSpots.clear();
        if (!ListUtils.isEmpty(sids)) {
            mSpots.addAll(sids);
        }

        // 编辑不为空时 才添加
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box disables the button. Whitespace-only text still enables it,
                // and insertSpotLight then rejects it with the "cannot be empty" toast.
                if (TextUtils.isEmpty(s)) {
                    mAddBtn.setEnabled(false);
                } else {
                    mAddBtn.setEnabled(true);
                }
            }
        });

        // 初始化
        showSpotsListView();
        // Both adapters exist before any click can arrive. The chip click handler and
        // insertSpotLight both call defAdapter, so it must be set by then.
        showHotSpotsListView();
    }

    /**
     * 显示 当前选择的 职业魅力
     */
    private void showSpotsListView() {
        // The chip row for the current selection; each chip shows the string itself.
        adapter = new TagLabelCloseAdapter<String>(2, mSpots) {
            @Override
            public void convert(TextView label, String mode) {
                label.setText(mode);
            }
        };
        mSpotFlowLayout.setAdapter(adapter);
        adapter.setOnItemClickListener(new TagLabelCloseAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(FlowLayout parent, String mode, int position) {
                // Removes the first equal string and then refreshes both adapters, so the matching
                // hot tag, if any, loses its highlight as well.
                if (mSpots.contains(mode)) {
                    mSpots.remove(mode);
                    adapter.notifyDataChanged();
                    defAdapter.notifyDataChanged();
                }
            }
        });
    }

    private void showHotSpotsListView() {
        defAdapter = new SplotAdapter(Dictionary.getSpotsList());
        mHotSpotFlowLayout.setAdapter(defAdapter);
        mHotSpotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagFlowLayout tagFlowLayout = (TagFlowLayout) parent;
                ItemData item = (ItemData) tagFlowLayout.getAdapter().getItem(position);
                // A hot tag only ever adds its value. Tapping one that is already highlighted does
                // nothing, so removal happens only through the chip row.
                if (item != null && !mSpots.contains(item.getValue())) {
                    insertSpotLight(item.getValue());
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.add_btn) {
            // The box is cleared only when the insert succeeds, so rejected text stays there for
            // editing.
            if (insertSpotLight(mEditText.getText().toString())) {
                mEditText.getText().clear();
            }
        }
    }

    /**
     * Checks run in a fixed order: empty or whitespace-only, then duplicate, then the limit, each
     * with its own toast, returning false. On success it returns true. The stored value is not
     * trimmed, so " java" and "java" count as different tags.
     */
    private boolean insertSpotLight(String value) {
        if (!TextUtils.isEmpty(value)
                && value.trim().length() != 0) {
            if (!mSpots.contains(value)) {
                // A tag is added only while the size differs from MAX, so adding stops once the
                // list holds MAX items.
                if (mSpots.size() != MAX) {
                    mSpots.add(value);
                    adapter.notifyDataChanged();
                    defAdapter.notifyDataChanged();
                    return true;
                } else {
                    showToast("最多可添加" + MAX + "个");
                }
            } else {
                showToast("职业魅力已添加");
            }
        } else {
            showToast("职业魅力不能为空");
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        menu.findItem(R.id.action_submit)
                .setTitle(R.string.finish);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        Intent intent = new Intent();
        // The result key differs from KEY_SPOTS, and callers read "selectedIds".
        intent.putExtra("selectedIds", mSpots);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override protected boolean touchHideInput() {
        return true;
    }

    /**
     * Draws the hot tags. A tag whose value is in mSpots gets the selected background and white
     * text, and any other tag gets the plain stroke and grey text. Because mSpots is read at bind
     * time, notifyDataChanged after each change is enough to update the highlights.
     */
    private class SplotAdapter extends TagLabel4Adapter {
        public SplotAdapter(List<ItemData> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, ItemData t) {
            View view                      = super.getView(parent, position, t);
            TextView label                 = (TextView) view.findViewById(R.id.label);
            if (mSpots.contains(t.getValue())) {
                label.setBackgroundResource(R.drawable.bg_stroke_2_selected);
                label.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                label.setBackgroundResource(R.drawable.bg_stroke_2);
                label.setTextColor(ContextCompat.getColor(context, R.color.color_adb4bb));
            }
            return view;
        }
    }

}
