/*
 * Shows the outcome of a clock-in as a full-width dialog and reports the user's choice back
 * through OnBtnClickListener. The caller must set the result model, the optional punch status and
 * the listener before the dialog is created, because onCreateDialog inflates the views and fills
 * them from resultModel straight away. The attendance status string picks the icon, title, time
 * color, tip text and whether the reason field is shown. Either button passes the typed reason to
 * the listener and then dismisses the dialog.
 */
package com.sollenia.daka.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sollenia.daka.R;
import com.sollenia.daka.po.DakaResultModel;

import java.util.List;

import oa.library.kit.Convert;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;

public class DakaDialog extends DialogFragment implements View.OnClickListener {


    //返回的结果
    private DakaResultModel resultModel;
    /**
     * Only read in the fallback branch of showDakaReuslt: 0 picks the morning tip, any other value
     * picks the end-of-day tip.
     */
    private int  punchStatus;

    /**
     * 按钮点击回调
     */
    public interface OnBtnClickListener {
        /**
         * isConfirm is true for the OK button and false for the close icon; reason is the reason
         * field's text, passed even when the field is hidden, so it may be empty.
         */
        void onClick(boolean isConfirm, DakaResultModel resultModel, String reason);
    }

    private OnBtnClickListener mOnBtnClickListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the soft input mode of the host activity's window, not the dialog's, so the
        // keyboard stays hidden when that window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is applied here because the dialog's window exists by now; it stretches the
        // dialog to the full screen width with content height, centered.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog mtnDialog = new Dialog(getActivity(), R.style.DefaultDialog);
        mtnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside or pressing Back cancels the dialog without going through onClick, so
        // the listener is not called in that case.
        mtnDialog.setCanceledOnTouchOutside(true);
        mtnDialog.setCancelable(true);
        View view = initView();
        mtnDialog.setContentView(view);
        // Views are filled once at creation, so calling setResultModel after this point does not
        // change what is shown.
        showDakaReuslt();
        return mtnDialog;
    }

    private View initView() {
        //dialog最外层的布局
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_daka, null);
         mClosView = v.findViewById(R.id.close_view);
         mImageIcon = v.findViewById(R.id.image_icon);
         mType = v.findViewById(R.id.type);
         mTime = v.findViewById(R.id.time);
         mEditTv = v.findViewById(R.id.edit_tv);
         mNum = v.findViewById(R.id.num);
         mLlEdit = v.findViewById(R.id.ll_edit);
         mTips = v.findViewById(R.id.tips);
         mOkBtn = v.findViewById(R.id.ok_btn);
        mClosView.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        mEditTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads length over MAX_COUNT, e.g. 12 typed characters show 12/100;
                // this watcher only updates the label and does not trim the text.
                mNum.setText(s.length() + "/" + MAX_COUNT);
            }
        });
        return v;
    }
    ImageView mClosView;
    ImageView mImageIcon;
    TextView mType;
    TextView  mTime;
    EditText  mEditTv;
    TextView mNum;
    LinearLayout mLlEdit;
    TextView mTips;
    TextView mOkBtn;
    private final int MAX_COUNT=100;
    private void showDakaReuslt() {
        // Without a model the views keep whatever the layout defines.
        if (resultModel == null) {
            return;
        }
        // Starts from the current time as HH:mm; the first entry of the punch JSON list replaces
        // it and is shown as stored. A parse failure is printed and the current time is kept.
        String timeString= DateTime.now().toString("HH:mm");
        try {
            List<String > timeString_list=Convert.fromJson(resultModel.getPunchsJson(), new TypeToken<List<String>> (){}.getType());
            if(!ListUtils.isEmpty(timeString_list)){
                timeString=timeString_list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each check calls equals on the constant, so a null status falls through to the last
        // branch.
        String attnStatus =resultModel.getAttnStatus();
        //上班
        if ("work".equals(attnStatus)) {
            //打卡正常成功
            mImageIcon.setImageResource(R.drawable.img_daka_work);
            mType.setText("打卡成功");
            mTime.setText(timeString);
            mTime.setTextColor(Color.parseColor("#22BB5F"));
            mLlEdit.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);
            mTips.setText("美丽的早晨, 灿烂的你, 开启一天的好心情");
            mOkBtn.setText("我知道了");

        } else if ("late".equals(attnStatus)) {
            //迟到打卡
            mImageIcon.setImageResource(R.drawable.img_daka_late);
            mType.setText("迟到打卡");
            mTime.setText(timeString);
            mTime.setTextColor(Color.parseColor("#F13A30"));
            mLlEdit.setVisibility(View.VISIBLE);
            mEditTv.setHint("请输入迟到打卡理由");
            mTips.setVisibility(View.GONE);
            mOkBtn.setText("好的");
        } else if ("absenteeism".equals(attnStatus)) {
            //旷工打卡
            mImageIcon.setImageResource(R.drawable.img_daka_late);
            mType.setText("旷工打卡");
            mTime.setText(timeString);
            mTime.setTextColor(Color.parseColor("#F13A30"));
            mLlEdit.setVisibility(View.VISIBLE);
            mTips.setVisibility(View.GONE);
            mOkBtn.setText("好的");
        } else if ("leftEarly".equals(attnStatus)) {
            //早退打卡
            mImageIcon.setImageResource(R.drawable.img_daka_ealry);
            mType.setText("早退打卡");
            mTime.setText(timeString);
            mTime.setTextColor(Color.parseColor("#F5A623"));
            mLlEdit.setVisibility(View.VISIBLE);
            mTips.setVisibility(View.VISIBLE);
            mEditTv.setHint("请输入早退打卡理由");
            mTips.setText("谢谢您一天的付出");
            mOkBtn.setText("好的");
        } else {
            //其他状态按正常打卡显示
            mImageIcon.setImageResource(R.drawable.img_daka_work);
            mType.setText("打卡成功");
            mTime.setText(timeString);
            mTime.setTextColor(Color.parseColor("#22BB5F"));
            mLlEdit.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);
            // Here punchStatus 0 gives the morning tip and any other value the end-of-day tip.
            mTips.setText(punchStatus==0? "美丽的早晨, 灿烂的你, 开启一天的好心情":"谢谢您一天的付出") ;
            mOkBtn.setText("我知道了");
        }
    }


    public void setPunchStatus(int punchStatus) {
        this.punchStatus = punchStatus;
    }

    public void setResultModel(DakaResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    @Override
    public void onClick(View view) {
        // The reason text is read before dismiss, while the views still exist; both paths report
        // first and then close.
        if (view.getId()==R.id.ok_btn){
            if(mOnBtnClickListener!=null){
                mOnBtnClickListener.onClick(true,resultModel,mEditTv.getText().toString());
            }
            dismiss();
        }else if(view.getId()==R.id.close_view){
            if(mOnBtnClickListener!=null){
                mOnBtnClickListener.onClick(false,resultModel,mEditTv.getText().toString());
            }
            dismiss();
        }

    }

}
