package es.dorlavex.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字转拼音工具类（用于好友列表按拼音排序和分组）
 */
public class PinYinUtil {

    /**
     * Shared output format: lowercase, no tone marks, and ü written as "v", so the output holds
     * only ASCII letters.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 汉字转为小写拼音，非汉字原样保留，例如 "张三a" 为 "zhangsana"
     */
    public static String getPinYin(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // Characters with no pinyin reading, such as Latin letters, digits and
                // punctuation, come back null and fall through to the else branch.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings gives several entries; only the first is kept,
                // whatever the context.
                sb.append(pinyin[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * 拼音首字母（大写 A~Z），不是字母时为 "#"
     */
    public static String getPinYinFirstLetter(String text) {
        String pinyin = getPinYin(text);
        // Null, empty, and text that starts with a digit, a symbol or a non-ASCII letter all go
        // under "#".
        if (pinyin.isEmpty()) return "#";
        char first = pinyin.charAt(0);
        if (first >= 'a' && first <= 'z') {
            return String.valueOf(first).toUpperCase(Locale.ROOT);
        }
        return "#";
    }
}
