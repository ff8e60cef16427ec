/*
 * Fetches one month's points details and flattens them for display. Each returned
 * IntegralDetailModel carries a map from a day key to a JSON value. Every array value is parsed
 * element by element into MyIntegralDetailModel, stamped with that model's score and the day key,
 * and collected into one list that is passed to the view.
 */
package com.sollenia.user.present;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.IntegralDetailModel;
import com.sollenia.user.po.MyIntegralDetailModel;
import com.sollenia.user.ui.profile.MyIntegralNewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.MapUtils;

public class MyIntegralNewPresent extends BasePresent<MyIntegralNewActivity> {

    public void queryIntegralDetailByMonth(String time) {
        NetApi.getPersonService().queryIntegralDetailByMonth(time)
                .compose(XApi.<DataResponse<List<IntegralDetailModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<IntegralDetailModel>>>getScheduler())
                .compose(getV().<DataResponse<List<IntegralDetailModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<IntegralDetailModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<IntegralDetailModel>> response) {
                        // Example: two models, the first with map {d1: [a, b]} and score 10, the
                        // second with {d2: [c]} and score 5, give three rows: a and b with total
                        // 10 and day d1, then c with total 5 and day d2.
                        List<IntegralDetailModel> list = response.data;
                        List<MyIntegralDetailModel> newList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            IntegralDetailModel model = list.get(i);
                            Map<String, JsonElement> integralMap;
                            integralMap = model.getMap();
                            // An empty map on any model stops the whole response with a toast.
                            // showDetail is never reached, so rows already built from earlier
                            // models are dropped.
                            if (MapUtils.isEmpty(integralMap)) {
                                getV().showToast("获取信息失败");
                                return;
                            }
                            try {
                                for (Map.Entry<String, JsonElement> entry : integralMap.entrySet()) {
                                    entry.getKey();
                                    entry.getValue();
                                    JsonElement detail = integralMap.get(entry.getKey());
                                    // Missing or non-array values are skipped without error.
                                    if (detail != null && detail.isJsonArray()) {
                                        JsonArray jsonArray = detail.getAsJsonArray();
                                        for (int j = 0; j < jsonArray.size(); j++) {
                                            MyIntegralDetailModel detailModel = Convert.fromJson(String.valueOf(jsonArray.get(j)), MyIntegralDetailModel.class);
                                            detailModel.setTotalScore(list.get(i).getScore());
                                            detailModel.setDay(String.valueOf(entry.getKey()));
                                            newList.add(detailModel);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure ends only the current model's loop. Rows already
                                // added stay, and later models are still processed and shown.
                                getV().showToast("获取信息失败" + e.getMessage());
                            }
                        }
                        getV().showDetail(newList);
                    }
                });
    }
}
