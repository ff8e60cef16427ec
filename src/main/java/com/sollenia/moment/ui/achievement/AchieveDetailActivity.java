/*
 * Shows one achievement record and lets the user comment on it, reply to or delete comments, like
 * or unlike it, and delete it. The presenter is built from the "id" extra, and onCreate asks it
 * for the detail. showInfoView fills the views from the resulting model, and onDelSuccess and
 * onDelCommentSuccess take the delete results. Reply-target fields set by comment clicks are read
 * later by the input dialog's send button. onBackPressed reports the final like, comment and
 * delete state back through two bus events and the activity result.
 */
package com.sollenia.moment.ui.achievement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.AttInfoAdapter;
import com.sollenia.moment.adapter.DetailCommentAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AttachInfoModel;
import com.sollenia.moment.present.AchieveDetailPresent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.event.BusProvider;
import oa.library.event.HomeEvent;
import oa.library.kit.Convert;
import oa.library.kit.StatusBarUtil;
import oa.library.model.LikeEmpListModel;
import oa.library.utils.FileUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.PicSimpleRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/moment/achieve/detail")
public class AchieveDetailActivity extends ToolBarActivity<AchieveDetailPresent> implements DetailCommentAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener{
    /**
     * Created once and reused by showInputDialog; the keyboard-hide listener dismisses it.
     */
    Dialog dialog;
    private TextView mTvTitle;
    private TextView mTvType;
    private TextView mTvCreateUser;
    private LinearLayout layout_creat;
    private LinearLayout layout_perf;
    private TextView mTvTime;
    private TagFlowLayout mTagFlowLayout;
    private TextView mDesc;
    private PicSimpleRecyclerView mPicRecyclerView;
    private RecyclerView mAttchRecyclerView,itemInfoRecyclerview;
    /**
     * Stays null until showInfoView runs, so the like menu action and onBackPressed check it
     * before use.
     */
    private AchieveInfoModel mInfoModel;
    private AttInfoAdapter mAttInfoAdapter;
    private DetailCommentAdapter mNewPersonCommentAdapter;
    private LinearLayout layout_comment,mAttchLl;
    private LinearLayout layout_like;
    private TextView favortListTv;
    private TextView mTvPeople,tv_number;
    private TextView mTvDelete;
    MenuItem menuItem;
    private boolean isComment;
    /**
     * Set only when the loaded comment list is non-empty; it is decremented on each deleted
     * comment and shown in the comment header.
     */
    private int discussCount;
    private TextView tv_title_value;
    private String id;
    /**
     * Kept as a string for HomeEvent; it stays null if no model has loaded yet.
     */
    private String likeListNumber;
    /**
     * Comment count sent to HomeEvent on exit; it is reset from the model on every load and
     * decremented on deletes.
     */
    private int discussListNumber;
    /**
     * "Y" or "N" for whether the current account has liked the record, passed on in HomeEvent.
     */
    private String isHaveLike;
    List<LikeEmpListModel> likeList = new ArrayList<>();
    List<NewMomentDiscuss> discussList = new ArrayList<>();

    /**
     * Created with the activity, so the delayed runnable runs on the thread that built it.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showInputDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // When true, the comment input opens automatically after the detail request is sent.
       isComment =  getIntent().getBooleanExtra("isComment", false);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Closes the input dialog whenever the keyboard goes away, so the dialog never
                // stays on screen without it.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        mTvTitle = findViewById(R.id.tv_title);
        mTvType = findViewById(R.id.tv_type);
        mTvCreateUser = findViewById(R.id.tv_create_user);
        mTvPeople = findViewById(R.id.tv_people);
        mTvTime = findViewById(R.id.tv_time);
        layout_creat = findViewById(R.id.layout_creat);
        mTagFlowLayout = findViewById(R.id.tag_flowLayout);
        mDesc = findViewById(R.id.desc);
        mPicRecyclerView = findViewById(R.id.pic_recyclerView);
        layout_perf = findViewById(R.id.layout_perf);
        tv_title_value = findViewById(R.id.tv_title_value);
        mAttchRecyclerView = findViewById(R.id.attch_recyclerView);
        mAttchLl = findViewById(R.id.attch_ll);
        itemInfoRecyclerview = findViewById(R.id.item_info_recyclerview);
        layout_comment = findViewById(R.id.layout_comment);
        tv_number = findViewById(R.id.tv_number);
        layout_like = findViewById(R.id.layout_like);
        favortListTv = findViewById(R.id.favortListTv);
        mTvDelete = findViewById(R.id.tv_achieve_delete);
        mAttchRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAttchRecyclerView.setAdapter(mAttInfoAdapter = new AttInfoAdapter());
        // Image attachments open the image previewer with a one-element URL list; all other types
        // open the file previewer with URL, name, type and title.
        mAttchRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AttachInfoModel item = (AttachInfoModel) adapter.getItem(position);
                final String fileType = item.getFileExt();
                final String attName = item.getAttName();
                String fileName = item.getAttName();
                final String attUrl = item.getAttUrl();

                if (FileUtils.isImage(fileType)){
                    ArrayList<String> params = new ArrayList<>();
                    params.add(attUrl);
                    ARouter.getInstance().build("/file/previewImage").withStringArrayList("image_uri",params).navigation(context);
                }else {
                    ARouter.getInstance().build("/file/previewFile")
                            .withString("url",attUrl)
                            .withString("file_name",fileName)
                            .withString("file_type",fileType)
                            .withString("title",attName)
                            .navigation(context);
                }
            }
        });
        // Opens the input dialog 500 ms later; onDestroy removes this runnable so it cannot fire
        // after the activity is gone.
        if(isComment){
            mHandler.postDelayed(mRunnable,500);
        }
        getP().achievementDetail();
    }
    public void showInputDialog() {
        // The Dialog is built once, but its layout is inflated fresh on each call, so earlier text
        // and hints never carry over.
        if (null == dialog) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view);
        DisplayMetrics displayMetrics = ViewUtils.getDisplayMetrics(context);
        // Screen height minus twice the status bar height, e.g. 1920 − 2×72 = 1776 px; a zero
        // result falls back to WRAP_CONTENT.
        int height = displayMetrics.heightPixels - (StatusBarUtil.getStatusBarHeight(context) * 2);
        int realHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                realHeight);
        // Releasing a touch on the scroll area hides the keyboard and closes the dialog; returning
        // true consumes every touch there.
        dialog.findViewById(R.id. scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event. getAction() == MotionEvent.ACTION_UP) {
                    hideSoftInput(v);
                    dialog.dismiss();
                }
                return true;
            }
        });
        final EditText mEtContent = ((EditText) dialog.findViewById(R.id.et_content));
        final TextView sendTv = ((TextView) dialog.findViewById(R.id.tv_send));

        // The hint names the reply target only when one is set; commontSuccess clears it to an
        // empty string, so top-level comments keep the layout's default hint.
        if(!TextUtils.isEmpty(createdByName)){
            mEtContent. setHint("回复"+createdByName+"：");
        }
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEtContent.getText().toString();
                // Empty input only shows a toast and leaves the dialog open.
                if(TextUtils.isEmpty(content)){
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");
                HideSoftInput();
                dialog.dismiss();
                // The reply ids are the clicked comment's id and account, empty after
                // commontSuccess, or null if neither path has run yet.
                getP().addDiscuss(content,replayedDiscussId,replayedAccountId);
            }
        });
        dialog.show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_achieve_detail;
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public AchieveDetailPresent newP() {
        // The record id extra is handed to the presenter, which uses it for the detail request.
        return new AchieveDetailPresent(getIntent().getStringExtra("id"));
    }

    @Override
    public void onItemDelectCommont(String replayedAccountId, String delectId,String createdByName) {
        // Stored for onItemClick, which runs when the delete dialog is confirmed.
        this.delectId = delectId;
        if(BaseApplication.getInstance().getAccountId().equals(replayedAccountId)){
        showDialog();
        }else {
            this.replayedDiscussId = delectId;
            this.replayedAccountId = replayedAccountId;
            this.createdByName = createdByName;
            showInputDialog();
        }
    }
    private void showDialog(){
        // The delete dialog fragment is created once; on first use it is added through a
        // transaction that is allowed even after state is saved, and later uses call show().
        if (null == mDelectDiscussDialog){
            mDelectDiscussDialog = new DelectDiscussDialog();
        }
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!mDelectDiscussDialog.isAdded()){
            FragmentTransaction transaction  = fragmentManager.beginTransaction();
            transaction.add(mDelectDiscussDialog,mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        }else {
            mDelectDiscussDialog.show(fragmentManager,mDelectDiscussDialog.getClass().getName());
        }
    }
    DelectDiscussDialog mDelectDiscussDialog;
    String replayedDiscussId;
    String replayedAccountId;
    String createdByName;

    @Override
    public void onItemClick() {
        getP().deleteComment(delectId);
    }

    public void showInfoView(final AchieveInfoModel mInfoModel) {
        // The model is stored before the null check, so a null result clears mInfoModel and leaves
        // the views as they were.
        this.mInfoModel = mInfoModel;
        if (null == mInfoModel) return;
        discussListNumber = mInfoModel.getDiscussList().size();
        likeListNumber =  mInfoModel.getLikes().size()+"";
        likeList.clear();
        // Copies each like into the LikeEmpListModel form that HomeEvent carries.
        for (int i = 0; i < mInfoModel.getLikes().size(); i++) {
            LikeEmpListModel likeEmpListModel = new LikeEmpListModel();
            likeEmpListModel.setEmpId(mInfoModel.getLikes().get(i).getAccountId());
            likeEmpListModel.setEmpName(mInfoModel.getLikes().get(i).getName());
            likeList.add(likeEmpListModel);
        }
        // Holds the model's own list object rather than a copy.
        discussList = mInfoModel.getDiscussList();
        if(!mInfoModel.isMySelfLike()){
            isHaveLike = "N";
            // menuItem is null until onCreateOptionsMenu runs, so the heart icon is updated only
            // once the menu exists.
            if(null != menuItem) {
                menuItem.setIcon(R.drawable.ic_moment_heart_gray);
            }
        }else {
            isHaveLike = "Y";
            if(null != menuItem) {
                menuItem.setIcon(R.drawable.ic_moment_heart_red);
            }
        }
        mTvTitle.setText(mInfoModel.getTitle());
        // Type "perf" shows the target-result layout; every other type, including empty, shows the
        // created-result layout with description, tags and pictures.
        if (!TextUtils.isEmpty(mInfoModel.getType()) && mInfoModel.getType().equals("perf")) {
            layout_perf.setVisibility(View.VISIBLE);
            layout_creat.setVisibility(View.GONE);
            mTvType.setText("目标成果");
            mTvType.setBackgroundResource(R.drawable.bg_tv_green);
            mTvType.setTextColor(getResources().getColor(R.color.color_24bd48));
            if (!TextUtils.isEmpty(mInfoModel.getDetail())){
                try {
                    // Detail is read as JSON here, and only targetName is used; on a parse error
                    // the stack trace is printed and the target label is left unchanged.
                    JSONObject jsonObject = new JSONObject(mInfoModel.getDetail());
                    String targetName = jsonObject.optString("targetName");
                    tv_title_value.setText("目标："+targetName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            layout_creat.setVisibility(View.VISIBLE);
            layout_perf.setVisibility(View.GONE);
            mTvType.setText("创建成果");
            mTvType.setBackgroundResource(R.drawable.bg_tv_orange);
            mTvType.setTextColor(getResources().getColor(R.color.color_f58423));
            if (!TextUtils.isEmpty(mInfoModel.getDetail())){
                mDesc.setVisibility(View.VISIBLE);
                // Newlines become <br/> and spaces become &nbsp; because HTML parsing would drop
                // line breaks and collapse runs of spaces.
                String string =  mInfoModel.getDetail().replace("\n", "<br/>").replace(" ", "&nbsp;");
                Spanned html;
                // FROM_HTML_MODE_COMPACT needs API 24; older devices use the single-argument form.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    html = Html.fromHtml(string,Html.FROM_HTML_MODE_COMPACT);// for 7.0+
                }
                else {
                    html = Html.fromHtml(string);
                }

                mDesc.setText(html);
            }else {
                mDesc.setVisibility(View.GONE);
            }
            showSpotsListView(mInfoModel.getHighlightListData());
            // Pics is a JSON array of paths; an empty value passes null, which makes showPics hide
            // the picture list.
            showPics(!TextUtils.isEmpty(mInfoModel.getPics()) ?
                    (ArrayList<String>) Convert.fromJson(mInfoModel.getPics(), new TypeToken<List<String>>() {
                    }.getType()) : null);
        }
        mTvCreateUser.setText(mInfoModel.getCreatedUserName());
        // When the creator is found in local contacts with an organisation, the label becomes
        // "Name - Org".
        EmployeeEntity employeeEntity = IMContactManager.instance().findContactByAccountId(mInfoModel.getCreatedUser());
        if (employeeEntity!=null && !TextUtils.isEmpty(employeeEntity.getOrgName())){
            mTvCreateUser.setText(mInfoModel.getCreatedUserName()+" - "+employeeEntity.getOrgName());
        }
        mTvPeople.setText(mInfoModel.getContributorsName());
        mTvTime.setText(JodaTimeUtils.assignTime(mInfoModel.getCreatedTime()));
        // A new comment adapter is built on every load, and this activity receives its clicks;
        // with no comments the section is hidden.
        if(mInfoModel.getDiscussList().size()>0){
            discussCount = ListUtils.getSize(mInfoModel.getDiscussList());
            layout_comment.setVisibility(View.VISIBLE);
            tv_number.setText( "评论 " + ListUtils.getSize(mInfoModel.getDiscussList()));
            itemInfoRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            itemInfoRecyclerview.setNestedScrollingEnabled(false);
            mNewPersonCommentAdapter = new DetailCommentAdapter();
            mNewPersonCommentAdapter.setItemClickListener(this);
            mNewPersonCommentAdapter.setNewData(mInfoModel.getDiscussList());
            itemInfoRecyclerview.setAdapter(mNewPersonCommentAdapter);
        }else {
            layout_comment.setVisibility(View.GONE);
        }
        mAttInfoAdapter.setNewData(mInfoModel.getAttInfoModels());
        // The attachment block shows only when the model has attachments.
        if(ListUtils.isEmpty(mInfoModel.getAttInfoModels())){
            mAttchLl.setVisibility(View.GONE);
        }else {
            mAttchLl.setVisibility(View.VISIBLE);
        }
        // Only the creator sees the delete button.
        if(BaseApplication.getInstance().getAccountId().equals(mInfoModel.getCreatedUser())){
            mTvDelete.setVisibility(View.VISIBLE);
        }else {
            mTvDelete.setVisibility(View.GONE);
        }
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelectClick(mInfoModel.getId());
            }
        });
        if(mInfoModel.getLikes().size()>0){
            layout_like.setVisibility(View.VISIBLE);
            // This list shadows the likeList field and holds only names for display.
            final List<String> likeList = new ArrayList<>();
            for (int i = 0; i < mInfoModel.getLikes().size(); i++) {
                likeList.add(mInfoModel.getLikes().get(i).getName());
            }
            final String likeName = ListUtils.join(likeList,"、");
            // Suffix such as "等3人赞过", whose length varies with the digit count of the like total.
            final String likeWords = "等"+mInfoModel.getLikes().size()+"人赞过";
            favortListTv.setText(likeName);
            final int moreWidth = StringUtils.getTheTextNeedWidth(favortListTv.getPaint(),likeWords); // 需要显示赞更多所占位置
            // After layout, the name list is fitted to two lines with the suffix; the listener
            // removes itself, so it runs once per load.
            favortListTv.getViewTreeObserver().addOnPreDrawListener(
                    new android.view.ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            favortListTv.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineRight = (int) favortListTv.getLayout().getLineRight(1); // 第2行文字右边的距离
                            int textWidth = favortListTv.getLayout().getWidth(); // TextView宽度
                            if(lineRight + moreWidth >= textWidth){
                                int lineEnd = favortListTv.getLayout().getLineEnd(1);// 第2行文字末尾的位置
                                String lineText = (String) favortListTv.getText().subSequence(0,lineEnd - likeWords.length()); // 为"等N人赞过"留出位置
                                // Worked example: with suffix length 5 and lineEnd 40, lineText is
                                // chars 0–34 and last is char 35. If char 35 is "、", lineText
                                // already ends on a whole name; otherwise lineText is cut back to
                                // its last "、", dropping the partial name.
                                String tempText = (String) favortListTv.getText().subSequence(0,lineEnd - (likeWords.length() - 1)); // 多保留一个字符，用于判断截断处是否为顿号
                                String last = tempText.substring(tempText.length() - 1);
                                if(!last.equals("、")){
                                    int lastDou = lineText.lastIndexOf("、"); // 第二行的文字减掉最后的一个顿号
                                    lineText = lineText.substring(0,lastDou);
                                }
                                favortListTv.setText(lineText + likeWords);
                            }else {
                                // The suffix fits, so the full name list is shown.
                                favortListTv.setText(likeName);
                            }
                            return true;
                        }
                    }
            );
        }else{
            layout_like.setVisibility(View.GONE);
        }
    }
    /**
     * commentId holds the record id from the delete button; the record is deleted only after the
     * user confirms.
     */
    public void onDelectClick(final String commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除该成果?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getP().deleteAchieve(commentId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    private void showSpotsListView(List<String> stringList) {
        // Inflates one label view per tag string for the flow layout.
        TagAdapter adapter = new TagAdapter<String>(stringList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.achieve_tag_label, parent,
                        false);
                tv.setText(s);
                return tv;
            }
        };

        mTagFlowLayout.setAdapter(adapter);
    }

    private void showPics(ArrayList<String> imagePathArr) {
        // The list is passed even when null or empty; visibility then follows its emptiness.
        mPicRecyclerView.setAdapterView(imagePathArr, true);
        if (!ListUtils.isEmpty(imagePathArr)) {
            mPicRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mPicRecyclerView.setVisibility(View.GONE);
        }
    }

    boolean isDelete;
    String delectId;
    /**
     * Sets isDelete before leaving, so the bus events and the activity result both report the
     * deletion.
     */
    public void onDelSuccess(String successId) {
        isDelete = true;
        this.onBackPressed();
    }
    public void onDelCommentSuccess(String successId) {
        showToast("评论删除成功");
        // Both counters go down by one, and the comment section hides once the adapter holds no
        // items.
        discussListNumber = discussListNumber -1;
        discussCount = discussCount - 1;
        tv_number.setText( "评论 " + discussCount);
        mNewPersonCommentAdapter.createOrUpdateData(successId);
        if(mNewPersonCommentAdapter.getData().size()<=0){
            layout_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // Kept so showInfoView can switch the heart icon; it always starts gray.
        menuItem = menu.findItem(R.id.action_fabulous);
        menuItem.setIcon(R.drawable.ic_moment_heart_gray);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar comment action clears any reply target first, so the new comment is
        // top-level.
        if (id == R.id.action_comment) {
            commontSuccess();
            showInputDialog();
            return true;
        }else if(id == R.id.action_fabulous && null != mInfoModel){
                if(!mInfoModel.isMySelfLike()){
                    getP().momentLike(mInfoModel.getId());
                }else {
                    getP().cancelLike(mInfoModel.getId(),mInfoModel.getSelfLikeId());
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reply targets reset to empty strings.
     */
    public void commontSuccess(){
        replayedDiscussId = "";
        replayedAccountId = "";
        createdByName = "";
    }
    @Override
    public void onBackPressed() {
        // HomeEvent carries comment count, like count, delete flag, like state and both lists.
        HomeEvent homeEvent = new HomeEvent(HomeEvent.Event.HOME_PLAN);
        homeEvent.setDisscuss(""+discussListNumber);
        homeEvent.setLike(likeListNumber);
        homeEvent.setDelete(isDelete);
        homeEvent.setIsHaveLike(isHaveLike);
        homeEvent.setLikeList(likeList);
        homeEvent.setOtherDiscussList(discussList);
        BusProvider.getEventBus3().post(homeEvent);

        // The result intent always carries the delete flag, and carries the model only if one was
        // loaded.
        Intent intent = new Intent();
        intent.putExtra("delete", isDelete);
        if (mInfoModel!=null){
            intent.putExtra("model",mInfoModel);
        }
        PublishEvent publishEvent = new PublishEvent(PublishEvent.Event.PUBLISH_ACHIEVI_CHANGE);
        publishEvent.setDelete(isDelete);
        // Gson serialises a null model as the text "null".
        String item = new Gson().toJson(mInfoModel);
        publishEvent.setInfoModel(item);
        BusProvider.getEventBus3().post(publishEvent);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
    private void hideSoftInput(View view) {
        InputMethodManager  manager = (InputMethodManager)view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the view's application window token, and only while the
        // input method manager is active.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);//隐藏软键盘
        }
    }
    @Override
    public void onDestroy() {
        // Removes any pending auto-open of the input dialog.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
