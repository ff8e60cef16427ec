/*
 * Binds an employee record into the item_care_new_person card: name with optional nickname,
 * hometown, horoscope text, organisation and post, and a rounded photo. Nickname, horoscope and
 * hometown come from the item's extendInfo JSON. The horoscope description is looked up in a list
 * of horoscope models read from preferences under "key_emp_base". If extendInfo is empty or fails
 * to parse, the name falls back to the plain name and the horoscope and hometown lines keep
 * whatever was set before.
 */
package com.sollenia.oa.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sollenia.oa.R;
import com.sollenia.user.po.EmpBaseInfoModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.glide.ImageUtils;
import oa.library.model.EmpBaseDataModel;
import oa.library.utils.PreferencesUtils;

import org.json.JSONObject;

public class PersonBannerAdapter extends BaseQuickAdapter<EmpBaseInfoModel, AutoBaseViewHolder> {

    public PersonBannerAdapter() {
        super(R.layout.item_care_new_person);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, EmpBaseInfoModel item) {

        TextView tvConstellation = helper.getView(R.id.tv_horoscope);
        // The horoscope text is set below only when a name matches, so clearing it first keeps a
        // recycled row from showing the previous person's horoscope.
        tvConstellation.setText("");
        TextView tvDesc = helper.getView(R.id.tv_desc);// 籍贯
        TextView tvName = helper.getView(R.id.tv_name);// 姓名
        final String empName = item.getName();
        String nickName = null;
        // The list is read on every bind and is used only inside the try block below.
        List<EmpBaseDataModel.EmpHoroscopeModel> empHoroscopeModelList = (List<EmpBaseDataModel.EmpHoroscopeModel>) PreferencesUtils.getObject(BaseApplication.getInstance(), "key_emp_base");

        String newName = empName;
        if (!TextUtils.isEmpty(item.getExtendInfo())) {
            try {
                JSONObject extendInfoObj = new JSONObject(item.getExtendInfo());

                // A missing nickname keeps the plain name. A missing horoscope or hometown reads as
                // an empty string and does not affect the others.
                if (extendInfoObj.has("nickname")) {
                    nickName = extendInfoObj.getString("nickname");
                    // For a name "AB" and nickname "C", the result is "AB   |   C（花名）". The "|"
                    // here is what triggers the gray span further down.
                    newName = empName + "   |   " + nickName + "（花名）";
                }

                String constellation = extendInfoObj.optString("horoscope");
                String hometown = extendInfoObj.optString("hometown");
                // Dashes in the hometown become two spaces, so "X-Y" shows as "X  Y".
                tvDesc.setText("家乡：" + hometown.replaceAll("-", "  "));


                // The loop does not stop at the first match, so with duplicate names the last
                // matching description is shown.
                for (int i = 0; i < empHoroscopeModelList.size(); i++) {
                    if (empHoroscopeModelList.get(i).getName().equals(constellation)) {
                        tvConstellation.setText(empHoroscopeModelList.get(i).getDesc());
                    }
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Only the first "|" is colored. The span covers that one character, index 5 in the "AB"
        // example, range 5 to 6.
        if (newName.contains("|")) {//找到"|"符号,用浅灰色显示

            SpannableStringBuilder builder = new SpannableStringBuilder(newName);
            ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#9DA7AC"));
            builder.setSpan(grayColorSpan, newName.indexOf("|"), newName.indexOf("|") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvName.setText(builder);

        } else {

            tvName.setText(newName);

        }


        TextView tvOrgName = helper.getView(R.id.tv_orgName);

        // The organisation and post are joined with a dash. With only a post the text starts with
        // the dash, for example "-P", and with neither it is empty.
        String orgAndPostName = "";
        if (!TextUtils.isEmpty(item.getOrgName())) {
            orgAndPostName = item.getOrgName();
        }

        if (!TextUtils.isEmpty(item.getPostName())) {
            orgAndPostName = orgAndPostName + "-" + item.getPostName();
        }
        tvOrgName.setText(orgAndPostName);

        ImageView imageView = helper.getView(R.id.user_head);
        // img_person_default stands in when the picture URL is empty or fails to load.
        ImageUtils.toRoundCorners(item.getPictures(), R.drawable.img_person_default, imageView, 3.0F);
    }
}
