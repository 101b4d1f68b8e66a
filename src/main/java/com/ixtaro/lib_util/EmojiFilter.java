/*
 * Strips emoji and similar symbols from text entered into an Android text field by acting as an
 * InputFilter. A static set is filled once at class load by the two addUnicodeRangeToSet helpers,
 * and it holds each blocked code point as its own String. filter first rejects an insertion that
 * is exactly one blocked code point. For insertions longer than one char, it rebuilds the text
 * char by char, dropping chars found in the set and any char that isEmoji flags. Within this class
 * the set is changed only from the static block, so after class load all instances only read it.
 */
package com.ixtaro.lib_util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * emoji过滤器
 */
public class EmojiFilter implements InputFilter {

    /**
     * Holds each blocked code point as a String of one or two chars: a code point below 0x10000
     * becomes one char, and one above it becomes a surrogate pair, so 0xA9 is stored as a 1-char
     * string and 0x1F601 as a 2-char string. Lookups use exact string equality, so a pair only
     * matches when the whole inserted text equals it.
     */
    private static Set<String> filterSet = new HashSet<>();

    /**
     * 从某开始到某据结束，将对应的emojiCode添加到过滤set中，这样对应的emoji就相当于一个特殊字符
     */
    static {
        // Each call adds one code point or an inclusive range. Overlapping entries are harmless
        // because the set drops duplicates, and the order of calls does not matter. Entries above
        // 0x10000 only take effect in filter's whole-input check, since the loop there drops every
        // surrogate half anyway.
        addUnicodeRangeToSet(filterSet, 0x1F601, 0x1F606);
        addUnicodeRangeToSet(filterSet, 0x1F609, 0x1F60D);
        addUnicodeRangeToSet(filterSet, 0x1F60F);
        addUnicodeRangeToSet(filterSet, 0x1F612, 0x1F614);
        addUnicodeRangeToSet(filterSet, 0x1F616);
        addUnicodeRangeToSet(filterSet, 0x1F618);
        addUnicodeRangeToSet(filterSet, 0x1F61A);
        addUnicodeRangeToSet(filterSet, 0x1F61C, 0x1F61E);
        addUnicodeRangeToSet(filterSet, 0x1F620, 0x1F625);
        addUnicodeRangeToSet(filterSet, 0x1F628, 0x1F62B);
        addUnicodeRangeToSet(filterSet, 0x1F62D);
        addUnicodeRangeToSet(filterSet, 0x1F630, 0x1F633);
        addUnicodeRangeToSet(filterSet, 0x1F635);
        addUnicodeRangeToSet(filterSet, 0x1F637, 0x1F640);
        addUnicodeRangeToSet(filterSet, 0x1F645, 0x1F64F);
        // Values below 0x10000, such as 0x2702 here, yield one-char strings, so unlike the larger
        // values they are also matched char by char inside longer insertions.
        addUnicodeRangeToSet(filterSet, 0x2702);
        addUnicodeRangeToSet(filterSet, 0x2705);
        addUnicodeRangeToSet(filterSet, 0x2708, 0x270C);
        addUnicodeRangeToSet(filterSet, 0x270F);
        addUnicodeRangeToSet(filterSet, 0x2712);
        addUnicodeRangeToSet(filterSet, 0x2714);
        addUnicodeRangeToSet(filterSet, 0x2716);
        addUnicodeRangeToSet(filterSet, 0x2728);
        addUnicodeRangeToSet(filterSet, 0x2733, 0x2734);
        addUnicodeRangeToSet(filterSet, 0x2744);
        addUnicodeRangeToSet(filterSet, 0x2747);
        addUnicodeRangeToSet(filterSet, 0x274C);
        addUnicodeRangeToSet(filterSet, 0x274E);
        addUnicodeRangeToSet(filterSet, 0x2753, 0x2755);
        addUnicodeRangeToSet(filterSet, 0x2757);
        addUnicodeRangeToSet(filterSet, 0x2764);
        addUnicodeRangeToSet(filterSet, 0x2795, 0x2797);
        addUnicodeRangeToSet(filterSet, 0x27A1);
        addUnicodeRangeToSet(filterSet, 0x27B0);
        addUnicodeRangeToSet(filterSet, 0x1F680);
        addUnicodeRangeToSet(filterSet, 0x1F683, 0x1F685);
        addUnicodeRangeToSet(filterSet, 0x1F687);
        addUnicodeRangeToSet(filterSet, 0x1F689);
        addUnicodeRangeToSet(filterSet, 0x1F68C);
        addUnicodeRangeToSet(filterSet, 0x1F68F);
        addUnicodeRangeToSet(filterSet, 0x1F691, 0x1F693);
        addUnicodeRangeToSet(filterSet, 0x1F695);
        addUnicodeRangeToSet(filterSet, 0x1F697);
        addUnicodeRangeToSet(filterSet, 0x1F699, 0x1F69A);
        addUnicodeRangeToSet(filterSet, 0x1F6A2);
        addUnicodeRangeToSet(filterSet, 0x1F6A4, 0x1F6A5);
        addUnicodeRangeToSet(filterSet, 0x1F6A7, 0x1F6AD);
        addUnicodeRangeToSet(filterSet, 0x1F6B2);
        addUnicodeRangeToSet(filterSet, 0x1F6B6);
        addUnicodeRangeToSet(filterSet, 0x1F6B9, 0x1F6BE);
        addUnicodeRangeToSet(filterSet, 0x1F6C0);
        addUnicodeRangeToSet(filterSet, 0x24C2);
        addUnicodeRangeToSet(filterSet, 0x1F170, 0x1F171);
        addUnicodeRangeToSet(filterSet, 0x1F17E, 0x1F17F);
        addUnicodeRangeToSet(filterSet, 0x1F18E);
        addUnicodeRangeToSet(filterSet, 0x1F191, 0x1F19A);
        addUnicodeRangeToSet(filterSet, 0x1F1E7, 0x1F1EC);
        addUnicodeRangeToSet(filterSet, 0x1F1EE, 0x1F1F0);
        addUnicodeRangeToSet(filterSet, 0x1F1F3);
        addUnicodeRangeToSet(filterSet, 0x1F1F5);
        addUnicodeRangeToSet(filterSet, 0x1F1F7, 0x1F1FA);
        addUnicodeRangeToSet(filterSet, 0x1F201, 0x1F202);
        addUnicodeRangeToSet(filterSet, 0x1F21A);
        addUnicodeRangeToSet(filterSet, 0x1F22F);
        addUnicodeRangeToSet(filterSet, 0x1F232, 0x1F23A);
        addUnicodeRangeToSet(filterSet, 0x1F250, 0x1F251);
        addUnicodeRangeToSet(filterSet, 0x1F600);
        addUnicodeRangeToSet(filterSet, 0x1F607, 0x1F608);
        addUnicodeRangeToSet(filterSet, 0x1F60E);
        addUnicodeRangeToSet(filterSet, 0x1F610, 0x1F611);
        addUnicodeRangeToSet(filterSet, 0x1F615);
        addUnicodeRangeToSet(filterSet, 0x1F617);
        addUnicodeRangeToSet(filterSet, 0x1F619);
        addUnicodeRangeToSet(filterSet, 0x1F61B);
        addUnicodeRangeToSet(filterSet, 0x1F61F);
        addUnicodeRangeToSet(filterSet, 0x1F626, 0x1F627);
        addUnicodeRangeToSet(filterSet, 0x1F62C);
        addUnicodeRangeToSet(filterSet, 0x1F62E, 0x1F62F);
        addUnicodeRangeToSet(filterSet, 0x1F634);
        addUnicodeRangeToSet(filterSet, 0x1F636);
        addUnicodeRangeToSet(filterSet, 0x1F681, 0x1F682);
        addUnicodeRangeToSet(filterSet, 0x1F686);
        addUnicodeRangeToSet(filterSet, 0x1F688);
        addUnicodeRangeToSet(filterSet, 0x1F68A);
        addUnicodeRangeToSet(filterSet, 0x1F68D, 0x1F68E);
        addUnicodeRangeToSet(filterSet, 0x1F690);
        addUnicodeRangeToSet(filterSet, 0x1F694);
        addUnicodeRangeToSet(filterSet, 0x1F696);
        addUnicodeRangeToSet(filterSet, 0x1F698);
        addUnicodeRangeToSet(filterSet, 0x1F69B, 0x1F6A1);
        addUnicodeRangeToSet(filterSet, 0x1F6A3);
        addUnicodeRangeToSet(filterSet, 0x1F6A6);
        addUnicodeRangeToSet(filterSet, 0x1F6AE, 0x1F6B1);
        addUnicodeRangeToSet(filterSet, 0x1F6B3, 0x1F6B5);
        addUnicodeRangeToSet(filterSet, 0x1F6B7, 0x1F6B8);
        addUnicodeRangeToSet(filterSet, 0x1F6BF);
        addUnicodeRangeToSet(filterSet, 0x1F6C1, 0x1F6C5);
        addUnicodeRangeToSet(filterSet, 0x1F30D, 0x1F30E);
        addUnicodeRangeToSet(filterSet, 0x1F310);
        addUnicodeRangeToSet(filterSet, 0x1F312);
        addUnicodeRangeToSet(filterSet, 0x1F316, 0x1F318);
        addUnicodeRangeToSet(filterSet, 0x1F31A);
        addUnicodeRangeToSet(filterSet, 0x1F31C, 0x1F31E);
        addUnicodeRangeToSet(filterSet, 0x1F332, 0x1F333);
        addUnicodeRangeToSet(filterSet, 0x1F34B);
        addUnicodeRangeToSet(filterSet, 0x1F350);
        addUnicodeRangeToSet(filterSet, 0x1F37C);
        addUnicodeRangeToSet(filterSet, 0x1F3C7);
        addUnicodeRangeToSet(filterSet, 0x1F3C9);
        addUnicodeRangeToSet(filterSet, 0x1F3E4);
        addUnicodeRangeToSet(filterSet, 0x1F400, 0x1F40B);
        addUnicodeRangeToSet(filterSet, 0x1F40F, 0x1F410);
        addUnicodeRangeToSet(filterSet, 0x1F413);
        addUnicodeRangeToSet(filterSet, 0x1F415, 0x1F416);
        addUnicodeRangeToSet(filterSet, 0x1F42A);
        addUnicodeRangeToSet(filterSet, 0x1F465);
        addUnicodeRangeToSet(filterSet, 0x1F46C, 0x1F46D);
        addUnicodeRangeToSet(filterSet, 0x1F4AD);
        addUnicodeRangeToSet(filterSet, 0x1F4B6, 0x1F4B7);
        addUnicodeRangeToSet(filterSet, 0x1F4EC, 0x1F4EF);
        addUnicodeRangeToSet(filterSet, 0x1F4F5);
        addUnicodeRangeToSet(filterSet, 0x1F500, 0x1F502);
        addUnicodeRangeToSet(filterSet, 0x1F504, 0x1F507);
        addUnicodeRangeToSet(filterSet, 0x1F509);
        addUnicodeRangeToSet(filterSet, 0x1F515);
        addUnicodeRangeToSet(filterSet, 0x1F52C, 0x1F52D);
        addUnicodeRangeToSet(filterSet, 0x1F55C, 0x1F567);
        addUnicodeRangeToSet(filterSet, 0xA9);
        addUnicodeRangeToSet(filterSet, 0xAE);
        addUnicodeRangeToSet(filterSet, 0x203C);
        addUnicodeRangeToSet(filterSet, 0x2049);
        addUnicodeRangeToSet(filterSet, 0x20E3);
        addUnicodeRangeToSet(filterSet, 0x2122);
        addUnicodeRangeToSet(filterSet, 0x2139);
        addUnicodeRangeToSet(filterSet, 0x2194, 0x2199);
        addUnicodeRangeToSet(filterSet, 0x21A9, 0x21AA);
        addUnicodeRangeToSet(filterSet, 0x231A, 0x231B);
        addUnicodeRangeToSet(filterSet, 0x23E9, 0x23EC);
        addUnicodeRangeToSet(filterSet, 0x23F0);
        addUnicodeRangeToSet(filterSet, 0x23F3);
        addUnicodeRangeToSet(filterSet, 0x25AA, 0x25AB);
        addUnicodeRangeToSet(filterSet, 0x25B6);
        addUnicodeRangeToSet(filterSet, 0x25C0);
        addUnicodeRangeToSet(filterSet, 0x25FB, 0x25FE);
        addUnicodeRangeToSet(filterSet, 0x2600, 0x2601);
        addUnicodeRangeToSet(filterSet, 0x260E);
        addUnicodeRangeToSet(filterSet, 0x2611);
        addUnicodeRangeToSet(filterSet, 0x2614, 0x2615);
        addUnicodeRangeToSet(filterSet, 0x261D);
        addUnicodeRangeToSet(filterSet, 0x263A);
        addUnicodeRangeToSet(filterSet, 0x2648, 0x2653);
        addUnicodeRangeToSet(filterSet, 0x2660);
        addUnicodeRangeToSet(filterSet, 0x2663);
        addUnicodeRangeToSet(filterSet, 0x2665, 0x2666);
        addUnicodeRangeToSet(filterSet, 0x2668);
        addUnicodeRangeToSet(filterSet, 0x267B);
        addUnicodeRangeToSet(filterSet, 0x267F);
        addUnicodeRangeToSet(filterSet, 0x2693);
        addUnicodeRangeToSet(filterSet, 0x26A0, 0x26A1);
        addUnicodeRangeToSet(filterSet, 0x26AA, 0x26AB);
        addUnicodeRangeToSet(filterSet, 0x26BD, 0x26BE);
        addUnicodeRangeToSet(filterSet, 0x26C4, 0x26C5);
        addUnicodeRangeToSet(filterSet, 0x26CE);
        addUnicodeRangeToSet(filterSet, 0x26D4);
        addUnicodeRangeToSet(filterSet, 0x26EA);
        addUnicodeRangeToSet(filterSet, 0x26F2, 0x26F3);
        addUnicodeRangeToSet(filterSet, 0x26F5);
        addUnicodeRangeToSet(filterSet, 0x26FA);
        addUnicodeRangeToSet(filterSet, 0x26FD);
        addUnicodeRangeToSet(filterSet, 0x2934, 0x2935);
        addUnicodeRangeToSet(filterSet, 0x2B05, 0x2B07);
        addUnicodeRangeToSet(filterSet, 0x2B1B, 0x2B1C);
        addUnicodeRangeToSet(filterSet, 0x2B50);
        addUnicodeRangeToSet(filterSet, 0x2B55);
        addUnicodeRangeToSet(filterSet, 0x3030);
        addUnicodeRangeToSet(filterSet, 0x303D);
        addUnicodeRangeToSet(filterSet, 0x3297);
        addUnicodeRangeToSet(filterSet, 0x3299);
        addUnicodeRangeToSet(filterSet, 0x1F004);
        addUnicodeRangeToSet(filterSet, 0x1F0CF);
        addUnicodeRangeToSet(filterSet, 0x1F300, 0x1F30C);
        addUnicodeRangeToSet(filterSet, 0x1F30F);
        addUnicodeRangeToSet(filterSet, 0x1F311);
        addUnicodeRangeToSet(filterSet, 0x1F313, 0x1F315);
        addUnicodeRangeToSet(filterSet, 0x1F319);
        addUnicodeRangeToSet(filterSet, 0x1F31B);
        addUnicodeRangeToSet(filterSet, 0x1F31F, 0x1F320);
        addUnicodeRangeToSet(filterSet, 0x1F330, 0x1F331);
        addUnicodeRangeToSet(filterSet, 0x1F334, 0x1F335);
        addUnicodeRangeToSet(filterSet, 0x1F337, 0x1F34A);
        addUnicodeRangeToSet(filterSet, 0x1F34C, 0x1F34F);
        addUnicodeRangeToSet(filterSet, 0x1F351, 0x1F37B);
        addUnicodeRangeToSet(filterSet, 0x1F380, 0x1F393);
        addUnicodeRangeToSet(filterSet, 0x1F3A0, 0x1F3C4);
        addUnicodeRangeToSet(filterSet, 0x1F3C6);
        addUnicodeRangeToSet(filterSet, 0x1F3C8);
        addUnicodeRangeToSet(filterSet, 0x1F3CA);
        addUnicodeRangeToSet(filterSet, 0x1F3E0, 0x1F3E3);
        addUnicodeRangeToSet(filterSet, 0x1F3E5, 0x1F3F0);
        addUnicodeRangeToSet(filterSet, 0x1F40C, 0x1F40E);
        addUnicodeRangeToSet(filterSet, 0x1F411, 0x1F412);
        addUnicodeRangeToSet(filterSet, 0x1F414);
        addUnicodeRangeToSet(filterSet, 0x1F417, 0x1F429);
        addUnicodeRangeToSet(filterSet, 0x1F42B, 0x1F43E);
        addUnicodeRangeToSet(filterSet, 0x1F440);
        addUnicodeRangeToSet(filterSet, 0x1F442, 0x1F464);
        addUnicodeRangeToSet(filterSet, 0x1F466, 0x1F46B);
        addUnicodeRangeToSet(filterSet, 0x1F46E, 0x1F4AC);
        addUnicodeRangeToSet(filterSet, 0x1F4AE, 0x1F4B5);
        addUnicodeRangeToSet(filterSet, 0x1F4B8, 0x1F4EB);
        // A range whose start equals its end adds just that one code point, the same as the
        // single-argument overload.
        addUnicodeRangeToSet(filterSet, 0x1F4EE, 0x1F4EE);
        addUnicodeRangeToSet(filterSet, 0x1F4F0, 0x1F4F4);
        addUnicodeRangeToSet(filterSet, 0x1F4F6, 0x1F4F7);
        addUnicodeRangeToSet(filterSet, 0x1F4F9, 0x1F4FC);
        addUnicodeRangeToSet(filterSet, 0x1F503);
        addUnicodeRangeToSet(filterSet, 0x1F50A, 0x1F514);
        addUnicodeRangeToSet(filterSet, 0x1F516, 0x1F52B);
        addUnicodeRangeToSet(filterSet, 0x1F52E, 0x1F53D);
        addUnicodeRangeToSet(filterSet, 0x1F550, 0x1F55B);
        addUnicodeRangeToSet(filterSet, 0x1F5FB, 0x1F5FF);
    }

    /**
     * Adds every code point from unicodeStart to unicodeEnd inclusive, so 0x1F601 to 0x1F606 adds
     * six strings. A null set or a reversed range adds nothing and does not throw. Every value
     * must be a valid code point, because the int[] String constructor throws
     * IllegalArgumentException otherwise.
     */
    private static void addUnicodeRangeToSet(Set<String> filterSet, int unicodeStart, int unicodeEnd) {
        if (filterSet == null) {
            return;
        }
        if (unicodeStart > unicodeEnd) {
            return;
        }

        for (int i = unicodeStart; i <= unicodeEnd; i++) {
            // Builds the UTF-16 form of code point i: one char for values below 0x10000, two for
            // larger ones.
            filterSet.add(new String(new int[]{i}, 0, 1));
        }
    }

    /**
     * Adds a single code point, with the same null guard as the range overload.
     */
    private static void addUnicodeRangeToSet(Set<String> filterSet, int unicode) {
        if (filterSet == null) {
            return;
        }

        filterSet.add(new String(new int[]{unicode}, 0, 1));
    }

    /**
     * @param source   输入字符串
     * @param start    字符串起始位置
     * @param end      字符串结束位置
     * @param dest     输入框原来已经有的字符串
     * @param dstart   输入框原来已经有的字符串中的起始位置
     * @param dend     输入框原来已经有的字符串中的结束位置
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Narrows source to the chars being inserted. Every later check and the returned value use
        // only this slice and never dest, so the existing text and the insert position do not
        // affect the result.
        source = source.subSequence(start, end);

        // Starts as the unfiltered slice, so an allowed single char comes back as is.
        CharSequence returnString = source;

        // Matches only when the slice is exactly one blocked code point, e.g. a lone 0x2764 or the
        // two-char pair for 0x1F601. A slice such as "a" followed by that code point does not
        // match here and is handled by the loop below.
        if (filterSet.contains(source.toString())) {
            returnString = "";
        }

        // 当源字符串的长度大于1时：
        // 注意，这里无法判断是用户字符串的粘贴操作，导致的字符串长度大于1
        // 还是输入法在某次输入时，会一次性输入得字符串，这样可能也是一个长度大的字符串
        int length = source.length();
        // Only multi-char slices are scanned, so a single char not in the set passes through
        // unchanged, even a control char that isEmoji would flag. A lone supplementary code point
        // is two chars long, so it is scanned too.
        if (source.length() > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            // Walks UTF-16 units, not code points, so surrogate halves are tested one at a time.
            // The set never holds a single half, but isEmoji flags every half, so every
            // supplementary character is dropped whether or not it is listed. Example: "a", then
            // U+1F601, then "b" is four chars and becomes "ab".
            for (int i = 0; i < length; i++) {
                char charAt = source.charAt(i);
                if (filterSet.contains(String.valueOf(charAt)) || isEmoji(charAt)) {
                    continue;
                }

                stringBuilder.append(charAt);
            }
            // If every char was dropped, the result is the empty string, and returning it rejects
            // the insertion.
            if (stringBuilder.length() > 0 ) {
                returnString = stringBuilder.toString();
            } else {
                returnString = "";
            }
        }

        // When filtering changed nothing, the slice itself is returned instead of the rebuilt
        // String, which keeps that object and anything it carries. Otherwise the filtered text
        // replaces the inserted range.
        return !TextUtils.equals(source, returnString) ? returnString : source;
    }

    /**
     * Returns true for any char outside the listed ranges. That covers control chars other than
     * 0x0, tab, LF and CR, every surrogate half from 0xD800 to 0xDFFF, and 0xFFFE and 0xFFFF. For
     * example, 'a' (0x61) gives false and 0xD800 gives true. Because the method is public and
     * static, it can be called without a filter instance.
     */
    public static boolean isEmoji(char codePoint) {
        return !(codePoint == 0x0
                || codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || (codePoint >= 0x20 && codePoint <= 0xD7FF)
                || (codePoint >= 0xE000 && codePoint <= 0xFFFD)
                || (codePoint >= 0x10000 && codePoint <= 0x10FFFF));
    }
}
