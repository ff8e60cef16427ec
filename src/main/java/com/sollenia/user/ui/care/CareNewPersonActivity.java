/*
 * Shows a new colleague's profile with its comment thread and lets the signed-in user add comments
 * and delete their own. The presenter is built from the intent's "ID" extra; initData binds the
 * views and asks it for the detail, and getPersonInfo fills the page from an EmpBaseInfoModel.
 * Deletion is two-step: onItemDelectCommont remembers the comment id in delectId and opens a
 * confirm dialog, then onItemClick sends that id to the presenter, and onDelCommentSuccess lowers
 * discussCount and updates the list. New comments are typed in a full-screen input dialog that
 * closes when the soft keyboard hides.
 */
package com.sollenia.user.ui.care;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.adapter.NewPersonCommentAdapter;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.present.CareNewPersonPresent;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.glide.ImageUtils;
import oa.library.kit.StatusBarUtil;
import oa.library.model.EmpBaseDataModel;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.widget.KeyboardChangeListener;

import org.json.JSONObject;

/**
 * 关怀 -- 新人
 */

public class CareNewPersonActivity extends ToolBarActivity<CareNewPersonPresent> implements View.OnClickListener, NewPersonCommentAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {

    private RecyclerView itemInfoRecyclerview;
    private ImageView mImgComment;
    private TextView mTvNumber;
    private TextView tv_hometown;
    private ImageView tv_avatar;
    private TextView tv_content;
    private TextView tv_name;
    private TextView tv_org_name;
    private TextView tv_position;
    private TextView tv_horoscope;
    private TextView tv_nicknam;
    private TextView tv_feeling;
    private TextView tv_hobby;


    private NewPersonCommentAdapter mNewPersonCommentAdapter;
    private String personId;

    private KeyboardChangeListener mKeyboardChangeListener;
    Dialog dialog;
    DelectDiscussDialog mDelectDiscussDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the keyboard also closes the comment input dialog, so dismissing the keyboard
        // dismisses the whole input box.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The same "ID" extra is read again in newP to build the presenter; personId keeps its own
        // copy.
        personId = getIntent().getStringExtra("ID");
        itemInfoRecyclerview = (RecyclerView) findViewById(R.id.item_info_recyclerview);
        mImgComment = (ImageView) findViewById(R.id.img_comment);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        tv_hometown = (TextView) findViewById(R.id.tv_hometown);
        tv_avatar = (ImageView) findViewById(R.id.tv_avatar);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_nicknam = (TextView) findViewById(R.id.tv_nicknam);
        tv_horoscope = (TextView) findViewById(R.id.tv_horoscope);
        tv_feeling = (TextView) findViewById(R.id.tv_feeling);
        tv_hobby = (TextView) findViewById(R.id.tv_hobby);
        // The detail request is sent only after all views are bound, because the result is written
        // straight into them.
        getP().appCareNewPersonDetail();
    }

    /**
     * extendInfo is a JSON string whose keys are read in order: nickname, horoscope, feeling,
     * hobby, hometown. A missing key reads as an empty string and does not affect the others.
     */
    public void getPersonInfo(EmpBaseInfoModel empBaseInfoModel) {
        // Horoscope names and descriptions cached in preferences under "key_emp_base"; the list
        // may be null, which the lookup loop below guards against.
        List<EmpBaseDataModel.EmpHoroscopeModel> empHoroscopeModels = (List<EmpBaseDataModel.EmpHoroscopeModel>) PreferencesUtils.getObject(context, "key_emp_base");

        // When extendInfo is empty the nickname, hometown, feeling, hobby and horoscope views are
        // left untouched rather than cleared.
        if (!TextUtils.isEmpty(empBaseInfoModel.getExtendInfo())) {
            String nickname = "";
            String horoscope = "";
            String feeling = "";
            String hobby = "";
            String hometown = "";
            // If the JSON cannot be parsed, all five values stay empty and the four text views
            // below are set to empty text.
            try {
                JSONObject jsonObject = new JSONObject(empBaseInfoModel.getExtendInfo());
                nickname = jsonObject.optString("nickname");
                horoscope = jsonObject.optString("horoscope");
                // There is no break, so the last entry whose name equals the horoscope wins; with
                // no match the horoscope view keeps its previous text.
                for (int i = 0; empHoroscopeModels != null && i < empHoroscopeModels.size(); i++) {
                    if (empHoroscopeModels.get(i).getName().equals(horoscope)) {
                        tv_horoscope.setText(empHoroscopeModels.get(i).getDesc());
                    }
                }
                feeling = jsonObject.optString("feeling");
                hobby = jsonObject.optString("hobby");
                hometown = jsonObject.optString("hometown");
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_nicknam.setText(nickname);
            tv_hometown.setText(hometown);
            tv_feeling.setText(feeling);
            tv_hobby.setText(hobby);
        }
        ImageUtils.loadImageView(empBaseInfoModel.getPictures(), R.drawable.img_person_default, tv_avatar);
        tv_content.setText(empBaseInfoModel.getContent());
        tv_name.setText(empBaseInfoModel.getName());
        // Only the exact value "female" gets the female icon; any other value, including null,
        // shows the male icon.
        if ("female".equals(empBaseInfoModel.getSex())) {
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_person_female, 0);
        } else {
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_person_male, 0);
        }
        tv_org_name.setText(empBaseInfoModel.getOrgName());
        tv_position.setText(empBaseInfoModel.getPostName());
        // The list adapter is created only when there is at least one comment.
        if (empBaseInfoModel.getDiscussList().size() > 0) {
            final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            itemInfoRecyclerview.setLayoutManager(manager);
            itemInfoRecyclerview.setNestedScrollingEnabled(false);
            mNewPersonCommentAdapter = new NewPersonCommentAdapter();
            mNewPersonCommentAdapter.setItemClickListener(this);
            mNewPersonCommentAdapter.setNewData(empBaseInfoModel.getDiscussList());
            itemInfoRecyclerview.setAdapter(mNewPersonCommentAdapter);
        }
        // discussCount starts from the loaded comment count and is lowered after each deletion, so
        // the "评论 n" label stays in step without reloading.
        discussCount = empBaseInfoModel.getDiscussList().size();
        mTvNumber.setText("评论 " + empBaseInfoModel.getDiscussList().size());
        mImgComment.setOnClickListener(this);

    }

    /**
     * Holds the id of the comment picked for deletion between the item callback and the confirm
     * click.
     */
    String delectId;

    @Override
    public void onItemDelectCommont(String accountId, String discussId) {
        delectId = discussId;
        if (BaseApplication.getInstance().getAccountId().equals(accountId)) {
            showDialog();
        }
    }

    private void showDialog() {
        // One dialog instance is reused; on the first use it is added through a transaction with
        // commitAllowingStateLoss, which does not throw if the activity state was already saved.
        if (mDelectDiscussDialog == null) {
            mDelectDiscussDialog = new DelectDiscussDialog();
        }
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);
        FragmentManager manager = getSupportFragmentManager();
        if (!mDelectDiscussDialog.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDelectDiscussDialog.show(manager, mDelectDiscussDialog.getClass().getName());
        }
    }

    @Override
    public void onItemClick() {
        // Deletes the comment whose id was stored in delectId when the dialog was opened.
        getP().deleteComment(delectId);
    }

    public void onDelCommentSuccess(String delectId) {
        showToast("评论删除成功");
        // For example, a label of "评论 3" becomes "评论 2"; the adapter is then told which comment id
        // changed.
        --discussCount;
        mTvNumber.setText("评论 " + discussCount);
        mNewPersonCommentAdapter.createOrUpdateData(delectId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_comment) {
            showInputDialog();
        } else if (v.getId() == R.id.tv_send) {

        }
    }

    /**
     * The dialog object is reused, but its content is inflated again on each call, so every
     * opening gets a fresh, empty EditText.
     */
    public void showInputDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view);
        int deviceHeight = ViewUtils.getDisplayMetrics(context).heightPixels;
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        // Leaves a status bar's height at both top and bottom, e.g. 1920 - 2 × 72 = 1776 px; if
        // the result is 0 the window falls back to wrapping its content.
        int height = deviceHeight - statusBarHeight * 2;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);

        // Returning true consumes every touch on the area around the input; only the finger lift
        // hides the keyboard and closes the dialog.
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSoftInput(v);
                    dialog.dismiss();
                }
                return true;
            }
        });

        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView mTvSend = (TextView) dialog.findViewById(R.id.tv_send);

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and keeps the dialog open; otherwise the field is
                // cleared, the keyboard hidden and the dialog closed before the comment is sent.
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");
                HideSoftInput();
                dialog.dismiss();
                getP().addDiscuss(content);
            }
        });
        dialog.show();
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
        // Dismissing a still-showing dialog before the activity is gone keeps its window from
        // being leaked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_care_new_person;
    }

    @Override
    public CareNewPersonPresent newP() {
        // The presenter is built with the intent's "ID" extra, so all of its requests refer to the
        // person this screen was opened for.
        return new CareNewPersonPresent(getIntent().getStringExtra("ID"));
    }

    /**
     * Comment count shown in mTvNumber; set in getPersonInfo and decremented in
     * onDelCommentSuccess.
     */
    int discussCount;
}
