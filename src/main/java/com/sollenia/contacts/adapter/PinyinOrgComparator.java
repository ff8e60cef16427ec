/*
 * Orders departments by the pinyin of their names, which PinYinUtils computes again on every
 * comparison. "@" sorts first, "#" last, and other names in plain string order. A name with empty
 * pinyin sorts as "#", and a null model counts as equal.
 */
package com.sollenia.contacts.adapter;

import android.text.TextUtils;

import com.sollenia.contacts.data.SortOrgModel;

import java.util.Comparator;

import oa.library.kit.pinyin.PinYinUtils;

public class PinyinOrgComparator implements Comparator<SortOrgModel> {

	public int compare(SortOrgModel o1, SortOrgModel o2) {
		if(o1==null||o2==null){
			return 0;
		}
		String name1=getUpper(o1);
		String name2=getUpper(o2);
		if(name1==null||name2==null){
			return 0;
		}
		if (name1.equals(name2)) {
			return 0;
		} else if (name1.equals("@") || name2.equals("#")) {
			return -1;
		} else if (name1.equals("#") || name2.equals("@")) {
			return 1;
		} else {
			return name1.compareTo(name2);
		}
	}

	private String getUpper(SortOrgModel o) {
		String pinYin = PinYinUtils.getPinYin(o.getOrgName());
		if (TextUtils.isEmpty(pinYin))
			return "#";
		return pinYin;
	}

}
