/*
 * The getRankingList payload holds two lists of ranking entries, earlyList and hardList. Gson
 * fills them by field name, and each element is parsed by DraftRankingDeserializer.
 */
package com.sollenia.daka.po;

import java.io.Serializable;
import java.util.List;

public class DakaRankingModel implements Serializable {

    private List<DakaRankingInfoModel> earlyList;
    private List<DakaRankingInfoModel> hardList;

    public List<DakaRankingInfoModel> getEarlyList() {
        return earlyList;
    }

    public void setEarlyList(List<DakaRankingInfoModel> earlyList) {
        this.earlyList = earlyList;
    }

    public List<DakaRankingInfoModel> getHardList() {
        return hardList;
    }

    public void setHardList(List<DakaRankingInfoModel> hardList) {
        this.hardList = hardList;
    }
}
