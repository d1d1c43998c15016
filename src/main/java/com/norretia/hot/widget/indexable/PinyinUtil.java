/*
 * Maps each character to one upper-case initial through three checks in order: Latin letters map
 * to themselves, characters listed in RARE take the letter stored after them, and other CJK
 * characters are encoded to GB2312 and looked up in BOUNDS. getInitials joins these initials
 * character by character and then lets WORDS overwrite the initials of a leading word.
 * getIndexLetter takes the first initial as the group key.
 */
package com.norretia.hot.widget.indexable;

import java.nio.charset.Charset;

/**
 * Gives the pinyin initials of Chinese text, which the indexed list sorts and groups by. The
 * common characters of GB2312 (level 1) are ordered by pinyin, so a character's code tells its
 * initial; rarer characters seen in place names, and words whose first character reads
 * differently there (重庆 is Chongqing), come from small tables. A Latin letter stands for itself;
 * anything else gives '#'.
 */
public final class PinyinUtil {

    public static final String INDEX_SIGN = "#";

    /** GB2312 area-position codes where each initial starts (the last entry ends level 1). */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** Characters outside GB2312 level 1 that appear in place names, each followed by its initial. */
    private static final String RARE = "漯L濮P莒J滕T兖Y婺W鄞Y鄱P黟Y歙S溧L邳P沭S泗S盱X眙Y睢S邛Q郫P岷M阆L犍Q邕Y崂L"
            + "嵊S缙J亳B衢Q儋D泸L涠W澧L浏L醴L湄M璧B綦Q潼T濑L冼X圳Z浔X甬Y珲H邗H邺Y嶂Z崃L芷Z汨M涞L栾L"
            + "濉S颍Y郏J渑M偃Y淇Q濠H泾J荥X鄢Y郾Y鄯S莞G沅Y耒L琊Y峄Y暨J瓯O岑C茌C莘X郯T砀D谯Q岚L"
            + "隰X岢K崞G绛J猗Y稷J陉X蠡L藁G旃Z汶W勐M梵F";

    /** Place names whose first character is read otherwise than in GB2312's order. */
    private static final String[][] WORDS = {{"重庆", "C"}};

    private static final Charset GB2312 = Charset.forName("GB2312");

    private PinyinUtil() {
    }

    /**
     * The upper-case initial of one character, or '#' when it has none.
     */
    public static char getInitial(char c) {
        if (c >= 'a' && c <= 'z') {
            return (char) (c - 'a' + 'A');
        }
        if (c >= 'A' && c <= 'Z') {
            return c;
        }
        // Only the basic CJK range goes past this point; digits, punctuation and other scripts
        // stop here.
        if (c < 0x4E00 || c > 0x9FA5) {
            return '#';
        }
        int rare = RARE.indexOf(c);
        // RARE alternates character and letter, so a character sits at an even index and its
        // initial directly after it.
        if (rare >= 0 && rare % 2 == 0) {
            return RARE.charAt(rare + 1);
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // A character that GB2312 cannot encode comes back as a single replacement byte and ends
        // here.
        if (bytes.length != 2) {
            return '#';
        }
        // Subtracting 160 from each byte gives area and position: bytes 0xB0 0xA1 give (176 - 160)
        // * 100 + (161 - 160) = 1601, the first bound, so the initial is A.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length(); i++) {
            // The ranges are half-open; codes from the last bound upward, GB2312 level 2, match
            // none of them and give '#'.
            if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                return INITIALS.charAt(i);
            }
        }
        return '#';
    }

    /**
     * The initials of every character of text, e.g. "北京" gives "BJ" and "Abc" gives "ABC".
     */
    public static String getInitials(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append(getInitial(text.charAt(i)));
        }
        for (String[] word : WORDS) {
            if (text.startsWith(word[0])) {
                // Overwrites only as many initials as the replacement holds and leaves the rest
                // from the loop above.
                sb.replace(0, word[1].length(), word[1]);
            }
        }
        return sb.toString();
    }

    /**
     * The index letter of text: its first initial, "A".."Z", or "#" when it starts with no letter
     * and no Chinese character.
     */
    public static String getIndexLetter(String text) {
        String initials = getInitials(text == null ? null : text.trim());
        // Null, empty or whitespace-only text also gives "#".
        if (initials.length() == 0 || initials.charAt(0) == '#') {
            return INDEX_SIGN;
        }
        return initials.substring(0, 1);
    }
}
