package oa.library.kit.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a name into upper-case pinyin tokens, one per character, for contact search.
 */
public class PinYin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static class PinYinElement {
        /** First letter of every token, e.g. "ZS" for 张三. */
        public String tokenFirstChars = "";
        /** One token per character, e.g. ["ZHANG", "SAN"]. */
        public List<String> tokenPinyinList = new ArrayList<>();
    }

    /** Fills element from name; a character without a reading is its own upper-cased token. */
    public static void getPinYin(String name, PinYinElement element) {
        element.tokenPinyinList.clear();
        StringBuilder firstChars = new StringBuilder();
        if (name != null) {
            for (char c : name.toCharArray()) {
                String token = null;
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                    if (readings != null && readings.length > 0) {
                        token = readings[0];
                    }
                } catch (Exception ignored) {
                }
                if (token == null) {
                    token = String.valueOf(c).toUpperCase();
                }
                element.tokenPinyinList.add(token);
                firstChars.append(token.charAt(0));
            }
        }
        element.tokenFirstChars = firstChars.toString();
    }
}
