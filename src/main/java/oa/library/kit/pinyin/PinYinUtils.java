/*
 * Turns Chinese text into pinyin through the pinyin4j library, and also checks whether a string
 * begins with an ASCII letter. Every method is static, keeps no state and treats a null argument
 * as an empty string. The conversion methods each build their own lowercase, toneless output
 * format on every call. cn2Spell trims its input and converts every character above 128. getPinYin
 * and getPinYin2 convert only the common CJK range and differ only in how ü is written.
 */
package oa.library.kit.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */

public class PinYinUtils {

    /**
     *  判断首字符是否是字母
     */
    public static boolean startsWithLetter(String str) {
        str = (str == null) ? "" : str;
        if (str.isEmpty()) {
            return false;
        }
        char c = str.charAt(0);
        // Only the 52 ASCII letters count, so a leading digit, space or accented letter gives
        // false; for example "9a" returns false and "a9" returns true.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * 汉字转化为拼音
     *
     * @param cnName
     * @return 先判断是汉字还是字符
     */
    public static String cn2Spell(String cnName) {

        // Unlike getPinYin, the input is trimmed first, so "  ab " yields "ab".
        cnName = (cnName == null) ? "" : cnName.trim();

        StringBuffer pybf = new StringBuffer();
        char[] arr = cnName.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            // Characters up to and including 128, and U+FE52, are copied as they are; every other
            // character goes to the lookup.
            if (arr[i] > 128 && arr[i] != '\ufe52') {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],
                            defaultFormat);
                    // Only the first reading of a character with several readings is used. If the
                    // lookup throws or returns nothing usable, the exception is printed, the
                    // character is left out of the result and the loop goes on.
                    pybf.append(temp[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString();
    }

    /**
     * 获取首字的拼音首字母并转为大写，无拼音时取该字符本身
     *
     * @param chines
     *            汉字
     * @return
     */
    public static String getPinYinHeadChar(String chines) {
        chines = (chines == null) ? "" : chines.trim();

        String pinyinName = "";
        if (chines.length()> 0){
            char first = chines.charAt(0);
            // This overload takes no format, so the reading comes in the library's default form;
            // only its first letter is kept and it is uppercased on return. When the lookup gives
            // null the character itself is used, so "abc" returns "A" and an empty or all-space
            // input returns "".
            String[] sTemp = PinyinHelper.toHanyuPinyinStringArray(first);
            if(sTemp != null) {
                pinyinName += sTemp[0].charAt(0);
            } else {
                pinyinName += first;
            }
        }
        return pinyinName.toUpperCase();
    }


    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @return 拼音
     */
    public static String getPinYin(String inputString) {
        inputString = (inputString == null) ? "" : inputString;

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        char[] input = inputString.toCharArray();
        String[] output = new String[input.length];

        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v; getPinYin2 differs from this method only here.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        String pinyin = "";
        try {
            for (int i = 0, len = input.length; i < len; i++) {
                // Only characters in U+4E00 to U+9FA5 are looked up; letters, digits, punctuation
                // and spaces are copied unchanged, and the input is not trimmed.
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    output = PinyinHelper.toHanyuPinyinStringArray(input[i],
                            format);
                    pinyin += output[0];
                } else {
                    pinyin += Character.toString(input[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // This is raised only for an invalid format combination. pinyin then holds just the
            // text converted before the failure.
            e.printStackTrace();
        }

        return pinyin;
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @return 拼音
     */
    public static String getPinYin2(String inputString) {
        inputString = (inputString == null) ? "" : inputString;

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        char[] input = inputString.toCharArray();
        String[] output = new String[input.length];

        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_U_AND_COLON writes ü as "u:", so the same character can give a different string
        // here than in getPinYin.
        format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);

        String pinyin = "";
        try {
            for (int i = 0, len = input.length; i < len; i++) {
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    output = PinyinHelper.toHanyuPinyinStringArray(input[i],
                            format);
                    pinyin += output[0];
                } else {
                    pinyin += Character.toString(input[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pinyin;
    }

}
