/*
 * Static helpers that open the post screens' dialogs: two-button confirm dialogs built with
 * CustomDialog.Builder, and single or range wheel pickers filled from Dictionary lists. The wheel
 * helpers turn the caller's current value into a key or value to preselect. They then share one
 * attach path: build the fragment, set the callback and add it to the given FragmentManager under
 * its class name. The caller's listener or callback receives the user's choice, while cancel
 * buttons only dismiss.
 */
package com.sollenia.recruitment.dialog.post;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.recruitment.NetConsts;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.dialog.CustomDialog;
import com.sollenia.recruitment.model.ItemData;
import com.sollenia.recruitment.model.post.PosSimModel;
import com.sollenia.recruitment.service.Dictionary;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class CustomDialogUtils {

    public static void showOkHandlePositionDialog(Context context, int status, DialogInterface.OnClickListener onClickListener) {
        // Generic prompt, used for any status other than PAUSE or DELETE.
        String content = "确定执行该操作？";
        if (NetConsts.PositionStatus.PAUSE.getStatus() == status) {
            content = "确定暂停该职位？";
        } else if (NetConsts.PositionStatus.DELETE.getStatus() == status) {
            content = "确定删除该职位？";
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(content);
        builder.setPositiveButtonColor(R.color.colorAccent);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Only the positive button reaches the caller's listener; the negative one just dismisses.
        builder.setPositiveButton("确定", onClickListener);

        builder.create().show();
    }

    /**
     * 企业自定义月薪区间
     *
     * @param minSalary
     * @param maxSalary
     */
    public static void showCorpSalaryDialog(Long minSalary, Long maxSalary, FragmentManager fm, CustomSalaryWheelDialog.IDialogCallBack iDialogCallBack) {
        // The stored salaries are turned into display strings because the salary dialog matches
        // its preselection against each item's value, not its key.
        String minSalaryStr = Dictionary.getCorpSalaryValue(minSalary);
        String maxSalaryStr = Dictionary.getCorpSalaryValue(maxSalary);
        Logger.d("minSalaryStr:" + minSalaryStr + ",maxSalaryStr:" + maxSalaryStr);
        CustomSalaryWheelDialog customWheelDialog = new CustomSalaryWheelDialog.Builder()
                .setTopTips("请选择月薪范围")
                .setListToId(Dictionary.getSalaryCorpList(), minSalaryStr, maxSalaryStr).build();
        customWheelDialog.setCancelable(true);
        customWheelDialog.setIDialogCallBack(iDialogCallBack);
        // The dialog was just built and is not yet added, so it is attached with a plain add.
        // commitAllowingStateLoss lets this run even after the host has saved its state, but the
        // dialog is then lost if that state is restored.
        if (!customWheelDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(customWheelDialog, customWheelDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            customWheelDialog.show(fm, customWheelDialog.getClass().getName());
        }
    }


    /**
     * 是否删除工作地址
     *
     * @param context
     * @param onClickListener
     */
    public static void showDelWorkAddrDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("是否删除工作地址？");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton("确定", onClickListener);

        builder.create().show();
    }


    /**
     * 学历，（无上限）
     *
     * @param xueli
     * @param fm
     * @param iDialogCallBack
     */
    public static void showXueLiDialogWithNoLimit(String xueli, FragmentManager fm, CustomWheelDialog.IDialogCallBack iDialogCallBack) {
        // A null or empty value becomes "0", which setListToId looks up among the keys. If no key
        // matches, the first item is chosen.
        showCustomWheelDialog(
                "请选择学历",
                TextUtils.isEmpty(xueli) ? "0" : xueli,
                Dictionary.getXueLiUnLimitWithZero(),
                fm, iDialogCallBack);
    }


    /**
     * 工作年限（新）
     *
     * @param minYear
     * @param maxYear
     * @param fm
     * @param iDialogCallBack
     */
    public static void showWorkYearNewDialog(String minYear, String maxYear, FragmentManager fm, CustomWheelDialog.IDialogCallBack iDialogCallBack) {
        // Builds the key to preselect. Both bounds give "min,max" (e.g. "1" and "3" give "1,3"),
        // and a minimum alone is used as it is. An empty minimum gives null, which matches no key
        // and so selects the first item.
        String yearStr = minYear;
        if (!TextUtils.isEmpty(minYear) && !TextUtils.isEmpty(maxYear)) {
            yearStr = minYear + "," + maxYear;
        } else if (TextUtils.isEmpty(minYear)) {
            yearStr = null;
        }
        showCustomWheelDialog("请选择工作经验", yearStr, Dictionary.getWorkYearNewList(), fm, iDialogCallBack);
    }

    /**
     * 职位类型选择框，已经去掉 其他
     *
     * @param value
     * @param fm
     * @param iDialogCallBack
     */
    public static void showPosTypeDialog(String value, FragmentManager fm, CustomWheelDialog.IDialogCallBack iDialogCallBack) {
        showCustomWheelDialog("请选择职位类型", value, Dictionary.getPosTypeListWithoutOther(), fm, iDialogCallBack);
    }


    public static void showFeedbackDialog(String value, FragmentManager fm, CustomWheelDialog.IDialogCallBack iDialogCallBack) {
        showCustomWheelDialog("请选择反馈结果", value, Dictionary.getFeedbackList(), fm, iDialogCallBack);
    }

    /**
     * Shared path for the single wheels: value is compared with each item's key, and the instance
     * is attached the same way as in showCorpSalaryDialog.
     */
    public static void showCustomWheelDialog(String topTips, String value, List<ItemData> itemDatas, FragmentManager fm, CustomWheelDialog.IDialogCallBack iDialogCallBack) {
        CustomWheelDialog customWheelDialog = new CustomWheelDialog.Builder()
                .setTopTips(topTips)
                .setListToId(itemDatas, value).build();
        customWheelDialog.setCancelable(true);
        customWheelDialog.setIDialogCallBack(iDialogCallBack);
        if (!customWheelDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(customWheelDialog, customWheelDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            customWheelDialog.show(fm, customWheelDialog.getClass().getName());
        }
    }


    /**
     * Row binder for a list of positions; each row shows the job name.
     */
    public static class PositionListDialog extends AbstractAlertDialog<PosSimModel> {
        @Override
        public void convert(AutoBaseViewHolder helper, PosSimModel item) {
            helper.setText(R.id.title, item.getJobName());
        }
    }

}
