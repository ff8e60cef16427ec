/*
 * Runs a two-pane picker for provinces, cities and districts and returns the picks to the caller
 * as a list of QuModel entries. A launch overload packs the preselected ids, the title, an isKick
 * flag and a maximum count into the intent. initData turns the ids into QuModel entries through
 * Dictionary, then builds the tag strip and both lists. The left list shows either the cities of
 * the FIX_PROVINCE province or the other provinces, and the switch button toggles between these
 * views, rebuilding both lists; tapping a left row fills the right list with its districts or
 * cities. mSaveAddressInfo is the shared selection that right-list taps and tag deletes change and
 * that both adapters read for highlighting, and save() hands it back through setResult before
 * finishing.
 */
package com.sollenia.recruitment.ui.position.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.ItemData;
import com.sollenia.recruitment.model.post.CityModel;
import com.sollenia.recruitment.model.post.ProvinceModel;
import com.sollenia.recruitment.model.post.QuModel;
import com.sollenia.recruitment.service.Dictionary;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.DrawableCenterTextView;

public class ProvincesActivity extends ToolBarActivity {
    /**
     * Upper bound on picks used by the list-based launchers, and the fallback when the intent
     * carries no count.
     */
    private static final int DEFALUT_COUNT = 3;
    /**
     * Key of the province whose cities fill the left list in the default view; it is also excluded
     * from the other-provinces list, so it never appears twice.
     */
    private static final String FIX_PROVINCE = "0100";
    TagFlowLayout mFlowLayout;
    TextView mSelectCount;
    LinearLayout mSelectTagLl;
    DrawableCenterTextView mSwitchBtn;
    RecyclerView mLeftRecyclerView;
    RecyclerView mRightRecyclerView;
    /**
     * Set from the intent in initData; a value of 1 switches both right-list handlers into
     * replace-and-finish single choice.
     */
    private int mMaxCount = DEFALUT_COUNT;
    /**
     * The current selection, held entirely as QuModel entries: a district pick carries province,
     * city and district ids, while a city pick has its district key and value left null. The field
     * is final so the tag adapters, which are built over this same instance, see later changes.
     */
    private final ArrayList<QuModel> mSaveAddressInfo = new ArrayList<>();
    /**
     * Key of the tapped left row. Null means nothing has been tapped since the view was built,
     * which makes LeftAdapter highlight row 0; that matches the right list, which is filled from
     * the first left item.
     */
    private String mLeftSelectId;

    /**
     * Single-choice launch without the isKick flag.
     */
    public static void launch(Activity context, String title, String provinceId, String cityId, String quId, int requestCode) {
        launch(context, title, provinceId, cityId, quId, false, requestCode);
    }

    /**
     * Only the most specific non-empty id is passed on: with both quId and cityId set, only the
     * district list gets an entry and the other two lists stay empty. A count of 1 puts the screen
     * in single-choice mode.
     */
    public static void launch(Activity context, String title, String provinceId, String cityId, String quId,
                              boolean isKick, int requestCode) {
        ArrayList<String> selectedProvince = new ArrayList<>();
        ArrayList<String> selectedCity = new ArrayList<>();
        ArrayList<String> selectedQu = new ArrayList<>();
        if (!TextUtils.isEmpty(quId)) {
            selectedQu.add(quId);
        } else if (!TextUtils.isEmpty(cityId)) {
            selectedCity.add(cityId);
        } else if (!TextUtils.isEmpty(provinceId)) {
            selectedProvince.add(provinceId);
        }
        Intent intent = new Intent(context, ProvincesActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("provinceId", selectedProvince);
        intent.putStringArrayListExtra("cityId", selectedCity);
        intent.putStringArrayListExtra("quId", selectedQu);
        intent.putExtra("isKick", isKick);
        intent.putExtra("count", 1);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Multi-choice launch from an activity, allowing up to DEFALUT_COUNT picks; isKick is not put
     * into the intent, so initData reads it as false.
     */
    public static void launch(Activity context, String title, ArrayList<String> provinceIds,
                              ArrayList<String> cityIds, ArrayList<String> quIds, int requestCode) {
        Intent intent = new Intent(context, ProvincesActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("provinceId", provinceIds);
        intent.putStringArrayListExtra("cityId", cityIds);
        intent.putStringArrayListExtra("quId", quIds);
        intent.putExtra("count", DEFALUT_COUNT);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the list-based activity launcher, but the result goes back to the fragment's
     * onActivityResult.
     */
    public static void launch(Fragment fragment, String title, ArrayList<String> provinceIds,
                              ArrayList<String> cityIds, ArrayList<String> quIds, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ProvincesActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("provinceId", provinceIds);
        intent.putExtra("cityId", cityIds);
        intent.putExtra("quId", quIds);
        intent.putExtra("count", DEFALUT_COUNT);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        mMaxCount = getIntent().getIntExtra("count", DEFALUT_COUNT);
        // The three id lists are resolved into QuModel entries before the views are built, so the
        // first tag strip and the right-list check marks already show the preselection.
        ArrayList<QuModel> addressInfo = Dictionary.getAddressInfo(getIntent().getStringArrayListExtra("provinceId"),
                getIntent().getStringArrayListExtra("cityId"),
                getIntent().getStringArrayListExtra("quId"));
        mSaveAddressInfo.addAll(addressInfo);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        mSelectCount = (TextView) findViewById(R.id.select_count);
        mSelectTagLl = (LinearLayout) findViewById(R.id.select_tag_ll);
        mSwitchBtn = (DrawableCenterTextView) findViewById(R.id.switch_btn);
        mLeftRecyclerView = (RecyclerView) findViewById(R.id.left_recyclerView);
        mRightRecyclerView = (RecyclerView) findViewById(R.id.right_recyclerView);
        // Must run after the findViewById calls because it writes into the flow layout and the
        // count label.
        showSelectTagList();
        // Passing true starts in the default view, with the fixed province's cities on the left.
        setupLeftRecyclerView(true);
    }

    /**
     * Rebuilds the tag strip with a fresh adapter over the shared selection list and updates the
     * count label. For example, with two picks and a max of 3, the string gets 2 and 3. Called
     * after every change to the selection.
     */
    public void showSelectTagList() {
        mSelectTagLl.setVisibility(View.VISIBLE);
        TagAdapter<QuModel> tagAdapter = new TagAdapter<QuModel>(mSaveAddressInfo) {

            @Override
            public View getView(FlowLayout parent, int position, final QuModel item) {
                LinearLayout selectTag = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tag_select_close, parent, false);
                LinearLayout root = (LinearLayout) selectTag.findViewById(R.id.root);
                TextView label = (TextView) selectTag.findViewById(R.id.label);
                ImageView deleteBtn = (ImageView) selectTag.findViewById(R.id.delete_btn);

                label.setText(item.showName());
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry by the same three ids it was stored with, so a city
                        // tag passes its null district key. Both lists are then refreshed so their
                        // highlighting and check marks drop the removed entry.
                        removeSaveAddressInfo(item.getProvinceId(), item.getCityId(), item.getKey());
                        mLeftRecyclerView.getAdapter().notifyDataSetChanged();
                        mRightRecyclerView.getAdapter().notifyDataSetChanged();
                        showSelectTagList();
                    }
                });
                return selectTag;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        mSelectCount.setText(getString(R.string.stat_count, ListUtils.getSize(mSaveAddressInfo), mMaxCount));
    }

    /**
     * Builds the left list for one of two views and then fills the right list from the first left
     * item. When showDefault is true, the left list shows the cities of FIX_PROVINCE and the right
     * list their districts; when false, it shows the remaining provinces with cities on the right.
     * The switch button always leads to the other view and resets mLeftSelectId, so row 0 is
     * highlighted again.
     */
    private void setupLeftRecyclerView(final boolean showDefault) {
        // isKick is passed to both Dictionary lookups, so the same flag chooses the data for both
        // views.
        boolean isKick = getIntent().getBooleanExtra("isKick", false);
        final ProvinceModel defaultProvince = Dictionary.findProvinceByProvinceId(isKick, FIX_PROVINCE);
        final List<ProvinceModel> provinces = Dictionary.findProvincesWithout(isKick, FIX_PROVINCE);
        // The default province's name labels the button that leads back to the default view.
        String switchText = defaultProvince != null ? defaultProvince.getValue() : null;
        mLeftRecyclerView.removeAllViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mLeftRecyclerView.setLayoutManager(layoutManager);
        if (showDefault) {
            mSwitchBtn.setText("其他省");
            mSwitchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLeftSelectId = null;
                    setupLeftRecyclerView(false);
                }
            });
            // With no default province, the adapter gets null data, which yields an empty list
            // and, below, a null item list for the right side.
            final LeftAdapter<CityModel> leftAdapter = new LeftAdapter<>(defaultProvince == null ?
                    null : defaultProvince.getCityModels());
            mLeftRecyclerView.setAdapter(leftAdapter);
            leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CityModel cityModel = (CityModel) adapter.getItem(position);
                    // Storing the key before notifyDataSetChanged lets isSelected move the
                    // highlight to this row.
                    mLeftSelectId = cityModel.getKey();
                    leftAdapter.notifyDataSetChanged();
                    setupRightRecyclerView(true, cityModel.getQuModels());
                }
            });

            mRightRecyclerView.removeAllViews();
            // An empty left list gives the right list null items instead of reading item 0.
            setupRightRecyclerView(showDefault, leftAdapter.getItemCount() > 0 ?
                    leftAdapter.getItem(0).getQuModels() : null);
        } else {
            mSwitchBtn.setText(switchText);
            mSwitchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLeftSelectId = null;
                    setupLeftRecyclerView(true);
                }
            });
            final LeftAdapter<ProvinceModel> leftAdapter = new LeftAdapter<>(provinces);
            mLeftRecyclerView.setAdapter(leftAdapter);
            leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProvinceModel provinceModel = (ProvinceModel) adapter.getItem(position);
                    mLeftSelectId = provinceModel.getKey();
                    leftAdapter.notifyDataSetChanged();
                    setupRightRecyclerView(false, provinceModel.getCityModels());
                }
            });

            mRightRecyclerView.removeAllViews();
            setupRightRecyclerView(showDefault, leftAdapter.getItemCount() > 0 ?
                    leftAdapter.getItem(0).getCityModels() : null);
        }
    }

    /**
     * showDefault decides both the element type and the click behaviour: true expects QuModel
     * districts and false expects CityModel cities. The unchecked casts rely on the caller passing
     * the matching list. A tap toggles the entry in mSaveAddressInfo, subject to mMaxCount.
     */
    private void setupRightRecyclerView(boolean showDefault, List<? extends ItemData> items) {
        mRightRecyclerView.removeAllViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRightRecyclerView.setLayoutManager(layoutManager);
        if (showDefault) {
            final RightAdapter<QuModel> rightAdapter = new RightAdapter<>((List<QuModel>) items);
            mRightRecyclerView.setAdapter(rightAdapter);
            rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    QuModel quModel = (QuModel) adapter.getItem(position);
                    // Tapping a district that is already saved removes it; otherwise the district
                    // is added.
                    if (isExistSaveAddressInfo(quModel.getProvinceId(), quModel.getCityId(), quModel.getKey())) {
                        removeSaveAddressInfo(quModel.getProvinceId(), quModel.getCityId(), quModel.getKey());
                    } else {
                        // In single-choice mode, the new pick replaces whatever was saved instead
                        // of being refused.
                        if (mMaxCount == 1) {
                            mSaveAddressInfo.clear();
                            mSaveAddressInfo.add(quModel);
                        } else {
                            // With a max of 3 and three entries saved, a fourth tap only shows the
                            // limit toast and leaves the lists untouched.
                            if (mSaveAddressInfo.size() >= mMaxCount) {
                                showToast(getString(R.string.sel_max_count, mMaxCount));
                                return;
                            }
                            mSaveAddressInfo.add(quModel);
                        }
                    }
                    rightAdapter.notifyDataSetChanged();
                    showSelectTagList();
                    // Single choice returns as soon as a pick is added. Removing the only entry
                    // leaves the list empty, so the screen stays open.
                    if (mMaxCount == 1 && !mSaveAddressInfo.isEmpty()) {
                        save();
                    }
                }
            });
        } else {
            final RightAdapter<CityModel> rightAdapter = new RightAdapter<>((List<CityModel>) items);
            mRightRecyclerView.setAdapter(rightAdapter);
            rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CityModel cityModel = (CityModel) adapter.getItem(position);
                    // A city is looked up with a null district key because that is how city picks
                    // are stored below.
                    if (isExistSaveAddressInfo(cityModel.getProvinceId(), cityModel.getKey(), null)) {
                        removeSaveAddressInfo(cityModel.getProvinceId(), cityModel.getKey(), null);
                    } else {
                        if (mMaxCount == 1) {
                            mSaveAddressInfo.clear();
                            // Cities are wrapped in a QuModel with a null district key and value,
                            // so one list type holds both kinds of pick.
                            QuModel quModel = new QuModel();
                            quModel.setProvinceId(cityModel.getProvinceId());
                            quModel.setProvinceName(cityModel.getProvinceName());
                            quModel.setCityId(cityModel.getKey());
                            quModel.setCityName(cityModel.getValue());
                            quModel.setKey(null);
                            quModel.setValue(null);
                            mSaveAddressInfo.add(quModel);
                            // A single-choice city pick returns the result right away instead of
                            // waiting for the submit menu item.
                            save();
                        } else {
                            if (mSaveAddressInfo.size() >= mMaxCount) {
                                showToast(getString(R.string.sel_max_count, mMaxCount));
                                return;
                            }
                            QuModel quModel = new QuModel();
                            quModel.setProvinceId(cityModel.getProvinceId());
                            quModel.setProvinceName(cityModel.getProvinceName());
                            quModel.setCityId(cityModel.getKey());
                            quModel.setCityName(cityModel.getValue());
                            quModel.setKey(null);
                            quModel.setValue(null);
                            mSaveAddressInfo.add(quModel);
                        }
                    }
                    rightAdapter.notifyDataSetChanged();
                    showSelectTagList();
                }
            });
        }
    }

    /**
     * True when some saved entry matches all three ids; callers pass null as quId to look for city
     * picks.
     */
    private boolean isExistSaveAddressInfo(String provinceId, String cityId, String quId) {
        for (QuModel data : mSaveAddressInfo) {
            if (StringUtils.isEquals(data.getProvinceId(), provinceId)
                    && StringUtils.isEquals(data.getCityId(), cityId)
                    && StringUtils.isEquals(data.getKey(), quId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes at most the first matching entry. The break right after remove stops the enhanced
     * for loop from continuing over the list it has just changed.
     */
    private void removeSaveAddressInfo(String provinceId, String cityId, String quId) {
        for (QuModel data : mSaveAddressInfo) {
            if (StringUtils.isEquals(data.getProvinceId(), provinceId)
                    && StringUtils.isEquals(data.getCityId(), cityId)
                    && StringUtils.isEquals(data.getKey(), quId)) {
                mSaveAddressInfo.remove(data);
                break;
            }
        }
    }

    /**
     * Returns the whole selection under "selectedIds" with RESULT_OK and closes the screen. It is
     * reached from the submit menu item and from single-choice taps.
     */
    private void save() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedIds", mSaveAddressInfo);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_provinces;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Submitting is allowed with any number of picks, including none.
        if (id == R.id.action_submit) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Left-column adapter for either cities or provinces. It only renders names and the highlight;
     * clicks are wired up in setupLeftRecyclerView.
     */
    private class LeftAdapter<T extends ItemData> extends BaseQuickAdapter<T, AutoBaseViewHolder> {
        public LeftAdapter(@Nullable List<T> data) {
            super(R.layout.item_select_left, data);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, T item) {
            helper.setText(R.id.title, item.getValue());
            // The selected row gets a white background and the others a light grey one.
            if (isSelected(item, helper.getLayoutPosition())) {
                helper.setBackgroundColor(R.id.title, Color.parseColor("#FFFFFF"));
            } else {
                helper.setBackgroundColor(R.id.title, Color.parseColor("#F4F4F4"));
            }
        }

        private boolean isSelected(T data, int position) {
            // With nothing chosen yet, the first entry counts as selected
            if (mLeftSelectId == null) {
                return position == 0;
            }
            // Both branches compare the same key. Once a row has been tapped, any other ItemData
            // type is never highlighted.
            if (data instanceof CityModel) {
                return mLeftSelectId.equals(data.getKey());
            } else if (data instanceof ProvinceModel) {
                return mLeftSelectId.equals(data.getKey());
            }
            return false;
        }
    }

    /**
     * Right-column adapter for districts or cities; each row's marker reflects whether that row's
     * ids are in mSaveAddressInfo.
     */
    private class RightAdapter<T extends ItemData> extends BaseQuickAdapter<T, AutoBaseViewHolder> {
        public RightAdapter(@Nullable List<T> data) {
            super(R.layout.item_select_right, data);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, T item) {
            helper.setText(R.id.title, item.getValue());
            if (isSelected(item)) {
                helper.setGone(R.id.select_tag, true);
            } else {
                helper.setGone(R.id.select_tag, false);
            }
        }

        /**
         * A district matches on its province, city and district ids, and a city on its province
         * and city ids with a null district key. Other types are never marked.
         */
        private boolean isSelected(T data) {
            if (!ListUtils.isEmpty(mSaveAddressInfo)) {
                if (data instanceof QuModel) {
                    QuModel quModel = (QuModel) data;
                    if (isExistSaveAddressInfo(quModel.getProvinceId(), quModel.getCityId(), data.getKey())) {
                        return true;
                    }
                } else if (data instanceof CityModel) {
                    CityModel cityModel = (CityModel) data;
                    if (isExistSaveAddressInfo(cityModel.getProvinceId(), data.getKey(), null)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
