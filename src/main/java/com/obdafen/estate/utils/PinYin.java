package com.obdafen.estate.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text as lower-case pinyin, for searching names by pinyin.
 */
public class PinYin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The whole pinyin of each character, other characters lower-cased: "张三a" gives "zhangsana".
     * Null gives "".
     */
    public static String getPinYin(String text) {
        StringBuilder builder = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                String pinyin = pinyin(c);
                builder.append(pinyin != null ? pinyin : String.valueOf(Character.toLowerCase(c)));
            }
        }
        return builder.toString();
    }

    /**
     * One letter for each character, at the same index: the first letter of a Chinese character's
     * pinyin, other characters lower-cased. "张三a" gives "zsa". Null gives "".
     */
    public static String getFirstLetter(String text) {
        StringBuilder builder = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                String pinyin = pinyin(c);
                builder.append(pinyin != null ? pinyin.charAt(0) : Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    private static String pinyin(char c) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return all != null && all.length > 0 && !all[0].isEmpty() ? all[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
