/*
 * Orders user models by sortLetters, placing "@" before and "#" after all other values, which
 * otherwise compare as plain strings. A null on either side counts as equal.
 */
package com.sollenia.contacts.adapter;

import com.sollenia.contacts.data.SortUserModel;

import java.util.Comparator;

//从A到Z字母
public class PinyinComparator implements Comparator<SortUserModel> {

	public int compare(SortUserModel o1, SortUserModel o2) {
		if (o1.getSortLetters() == null || o2.getSortLetters() == null){
			return 0;
		}else if (o1.getSortLetters().equals(o2.getSortLetters())){
			return 0;
		}else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
