/*
 * Binds banner pages that each introduce one employee from an EmpBaseInfoModel. The two factory
 * methods inflate the tab and page layouts, and convert fills a page. It sets the name, with a
 * greyed bar before an optional nickname from the extendInfo JSON. It also sets the hometown, a
 * horoscope description looked up in a list kept in preferences, the organisation and post, and a
 * rounded avatar.
 */
package com.sollenia.oa.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.oa.R;
import com.sollenia.user.po.EmpBaseInfoModel;

import java.util.List;

import oa.library.adapter.BaseBannerAdapter;
import oa.library.base.BaseApplication;
import oa.library.glide.ImageUtils;
import oa.library.model.EmpBaseDataModel;
import oa.library.utils.PreferencesUtils;

import org.json.JSONObject;

public class BirthBannerAdapter extends BaseBannerAdapter<EmpBaseInfoModel> {

    @Override
    public View getViewForBannerTab(ViewGroup parent, int index) {
        return LayoutInflater.from(
                parent.getContext()).inflate(R.layout.view_birth_banner, parent, false);
    }

    @Override
    public View getViewForBannerPage(ViewGroup parent, int index) {
        // Unlike the tab, the page is inflated with no root, so the root's layout attributes get
        // no parent params here.
        return LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_care_new_person, null);
    }

    @Override
    public void convert(View view, int position, EmpBaseInfoModel model) {
        TextView tv_horoscope = view.findViewById(R.id.tv_horoscope);
        TextView  tv_desc = view.findViewById(R.id.tv_desc);
        TextView  tv_name = view.findViewById(R.id.tv_name);
        String name = model.getName();
        // Read from preferences under "key_emp_base". Each entry's name is matched against the
        // JSON "horoscope" value, and its desc is the text shown.
        List<EmpBaseDataModel.EmpHoroscopeModel> empHoroscopeModelList =
                (List<EmpBaseDataModel.EmpHoroscopeModel>) PreferencesUtils.getObject(BaseApplication.getInstance(), "key_emp_base");

        // extendInfo is parsed as JSON. A missing key reads as an empty string, and if "nickname"
        // is missing, the name stays plain. A null horoscope list throws inside the try, so the
        // horoscope keeps its old text.
        if (!TextUtils.isEmpty(model.getExtendInfo())) {
            try {
                JSONObject extendJson = new JSONObject(model.getExtendInfo());
                if (extendJson.has("nickname")) {
                    String nickname=extendJson.getString("nickname");
                    // Example: name "A" with nickname "B" gives "A   |   B（花名）", with three spaces
                    // on either side of the bar.
                    name = model.getName()+"   |   "+nickname+"（花名）";
                }
                String horoscope = extendJson.optString("horoscope");
                tv_desc.setText("家乡："+extendJson.optString("hometown").replaceAll("-","  "));
                  // The loop does not stop at a match, so with duplicate names the last desc wins.
                  // With no match the view keeps its current text.
                  for (int i = 0 ; i < empHoroscopeModelList.size() ; i++) {
                      if (empHoroscopeModelList.get(i).getName().equals(horoscope)) {
                          tv_horoscope.setText(empHoroscopeModelList.get(i).getDesc());
                      }
                  }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any name holding a bar comes here, not only one built with a nickname. Only the first
        // bar is greyed.
        if (name.contains("|")) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(name);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#9DA7AC"));
            spannableString.setSpan(colorSpan, name.indexOf("|"),
                    name.indexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name.setText(spannableString);
        } else {
            tv_name.setText(name);
        }
        TextView orgName = view.findViewById(R.id.tv_orgName);
        String org ="";
        if (!TextUtils.isEmpty(model.getOrgName())) {
            org = model.getOrgName();
        }
        // Org "X" and post "Y" give "X-Y". A post alone gives "-Y", and neither gives an empty
        // line.
        if (!TextUtils.isEmpty(model.getPostName())) {
            org +="-"+model.getPostName();
        }
        orgName.setText(org);
        ImageView iv_img =  view.findViewById(R.id.user_head);
        ImageUtils.toRoundCorners(model.getPictures(),R.drawable.img_person_default,iv_img,3.0F);
    }
}
