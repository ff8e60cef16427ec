package com.sollenia.referral.po;

import java.util.List;

/**
 * One page of positions open for internal referral, with the total count.
 */
public class ReferralModel {
    private List<ReferralPositionModel> list;
    private int totalNum;

    public List<ReferralPositionModel> getList() {
        return list;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
