/*
 * Lets the user pick a province and then one of its cities on two linked wheels, and returns the
 * pair as a single province-city string. init loads province models from Dictionary, fills the
 * province wheel and starts the city wheel with the first province's cities. Scrolling the
 * province wheel calls onSelected, which refills the shared cityList from the matching province.
 * Confirm reads both wheel indexes and passes the joined text to the listener set through
 * setOnItemClickListener.
 */
package com.sollenia.oa.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollenia.achievements.view.WheelViewSelect;
import com.sollenia.oa.R;
import com.sollenia.recruitment.model.post.CityModel;
import com.sollenia.recruitment.model.post.ProvinceModel;
import com.sollenia.recruitment.service.Dictionary;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

@SuppressLint("ValidFragment")
public class HometownHintDialog extends DialogFragment implements View.OnClickListener,
        WheelViewSelect.OnWheelViewListener {

    /**
     * Code passed together with true to Dictionary.findProvincesWithout when the province list is
     * loaded.
     */
    private static final String FIX_PROVINCE = "0100";

    private TextView cancel;
    private TextView confirm;
    private WheelViewSelect mWheelViewProvince;
    private WheelViewSelect mWheelViewCity;
    int wheelProvincePosition;
    int wheelCityPosition;

    /**
     * Display values shown on the two wheels; cityList is cleared and refilled in place whenever
     * the province changes.
     */
    List<String> provinceList = new ArrayList<>();
    List<String> cityList = new ArrayList<>();

    List<ProvinceModel> mProvinceModels = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.quarter_wheel_dialog, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    private void init(View view) {
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);
        mWheelViewProvince = (WheelViewSelect) view
                .findViewById(R.id.wheel_view_year);
        mWheelViewCity = (WheelViewSelect) view
                .findViewById(R.id.wheel_view_quarter);


        mProvinceModels = Dictionary.findProvincesWithout(true, FIX_PROVINCE);
        if (mProvinceModels != null) {
            for (int i = 0; i < mProvinceModels.size(); i++) {
                provinceList.add(mProvinceModels.get(i).getValue());
            }
            // The listener is attached only when province data loaded, so otherwise the city wheel
            // is never refreshed.
            mWheelViewProvince.setOnWheelViewListener(this);
            mWheelViewProvince.setItems(provinceList);

            List<CityModel> cityModels =  mProvinceModels.get(0).getCityModels();
            for (int j = 0; j < cityModels.size(); j++) {
                cityList.add(cityModels.get(j).getValue());
            }
            mWheelViewCity.setItems(cityList);
        }

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onSelected(int selectedIndex, String item) {

        cityList.clear();
        // The wheel index is lowered by two before it picks a province model, so index 2 yields
        // the first province.
        List<CityModel> cityModels =  mProvinceModels.get(selectedIndex - 2).getCityModels();
        for (int j = 0; j < cityModels.size(); j++) {
            cityList.add(cityModels.get(j).getValue());
        }
        mWheelViewCity.setItems(cityList);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.confirm) {
            // An index of -1 from either wheel is read as the first entry.
            wheelProvincePosition = mWheelViewProvince.getSeletedIndex() == -1 ? 0 : mWheelViewProvince.getSeletedIndex();
            wheelCityPosition = mWheelViewCity.getSeletedIndex() == -1 ? 0 : mWheelViewCity.getSeletedIndex();
            // With no provinces loaded, confirm neither reports a selection nor closes the dialog.
            if (ListUtils.isEmpty(provinceList)) {
                ;
            } else {
                onTimeItemClick(provinceList.get(wheelProvincePosition), cityList.get(wheelCityPosition));
            }

        }
    }

    private void onTimeItemClick(String province, String city) {
        if (mOnItemClickListener != null) {
            // Province and city are joined with a hyphen, so picking A and then B reports A-B.
            mOnItemClickListener.onItemClick(province + "-" + city);
        }
        dismiss();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String provinceToCity);
    }
}
