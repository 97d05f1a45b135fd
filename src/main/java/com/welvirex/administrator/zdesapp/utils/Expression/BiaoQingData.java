/*
 * Builds a lookup from bracketed emoticon codes such as [em_1] to drawable resource ids, shared
 * through one lazily created instance. The code strings in emojis and the ids in icons are paired
 * by position. The private constructor compiles each code into a literal Pattern and stores it
 * with its id in biaoqingMap. Callers reach the table only through getInstance, which triggers
 * construction the first time the holder class is used.
 */
package com.welvirex.administrator.zdesapp.utils.Expression;

import com.welvirex.administrator.zdesapp.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 描述：表情信息单一实例类
 */
public class BiaoQingData {

    /**
     * Instance field initializers, including emojis and icons declared further down, run before
     * this body, so both arrays are already filled when the loop reads them.
     */
    private BiaoQingData() {
        // The loop is driven by emojis.length, so icons must have at least as many entries. Both
        // hold 75, and index 2 pairs "[em_3]" with R.drawable.em_3.
        for (int i = 0; i < emojis.length; i++) {
            // Pattern.quote makes the brackets literal; unquoted, "[em_1]" would be a character
            // class matching a single e, m, _ or 1. The int id is boxed to Integer to fit the
            // Object value type.
            biaoqingMap.put(Pattern.compile(Pattern.quote(emojis[i])), icons[i]);
        }
    }

    /**
     * Returns the same instance on every call. The first call loads the holder class, whose static
     * initializer builds the table, and class initialization in the JVM runs that once even with
     * concurrent callers.
     */
    public static BiaoQingData getInstance() {
        return BiaoQingDatas.biaoqingUtil;
    }

    /**
     * Not loaded until getInstance touches it, which delays building the table until first use.
     */
    private static class BiaoQingDatas {
        private static BiaoQingData biaoqingUtil = new BiaoQingData();
    }


    /**
     * Filled once by the constructor with one entry per code. Later edits to the public emojis or
     * icons arrays do not reach it.
     */
    public final Map<Pattern, Object> biaoqingMap = new HashMap<Pattern, Object>();

    /**
     * Each code is its number wrapped in square brackets, and it has a drawable of the same number
     * in icons.
     */
    public final String em_1 = "[em_1]";
    public final String em_2 = "[em_2]";
    public final String em_3 = "[em_3]";
    public final String em_4 = "[em_4]";
    public final String em_5 = "[em_5]";
    public final String em_6 = "[em_6]";
    public final String em_7 = "[em_7]";
    public final String em_8 = "[em_8]";
    public final String em_9 = "[em_9]";
    public final String em_10 = "[em_10]";
    public final String em_11 = "[em_11]";
    public final String em_12 = "[em_12]";
    public final String em_13 = "[em_13]";
    public final String em_14 = "[em_14]";
    public final String em_15 = "[em_15]";
    public final String em_16 = "[em_16]";
    public final String em_17 = "[em_17]";
    public final String em_18 = "[em_18]";
    public final String em_19 = "[em_19]";
    public final String em_20 = "[em_20]";
    public final String em_21 = "[em_21]";
    public final String em_22 = "[em_22]";
    public final String em_23 = "[em_23]";
    public final String em_24 = "[em_24]";
    public final String em_25 = "[em_25]";
    public final String em_26 = "[em_26]";
    public final String em_27 = "[em_27]";
    public final String em_28 = "[em_28]";
    public final String em_29 = "[em_29]";

    public final String em_30 = "[em_30]";
    public final String em_31 = "[em_31]";
    public final String em_32 = "[em_32]";
    public final String em_33 = "[em_33]";
    public final String em_34 = "[em_34]";
    public final String em_35 = "[em_35]";
    public final String em_36 = "[em_36]";
    public final String em_37 = "[em_37]";
    public final String em_38 = "[em_38]";
    public final String em_39 = "[em_39]";
    public final String em_40 = "[em_40]";
    public final String em_41 = "[em_41]";
    public final String em_42 = "[em_42]";
    public final String em_43 = "[em_43]";
    public final String em_44 = "[em_44]";
    public final String em_45 = "[em_45]";
    public final String em_46 = "[em_46]";
    public final String em_47 = "[em_47]";
    public final String em_48 = "[em_48]";
    public final String em_49 = "[em_49]";
    public final String em_50 = "[em_50]";
    public final String em_51 = "[em_51]";
    public final String em_52 = "[em_52]";
    public final String em_53 = "[em_53]";
    public final String em_54 = "[em_54]";
    public final String em_55 = "[em_55]";
    public final String em_56 = "[em_56]";
    public final String em_57 = "[em_57]";
    public final String em_58 = "[em_58]";
    public final String em_59 = "[em_59]";

    public final String em_60 = "[em_60]";
    public final String em_61 = "[em_61]";
    public final String em_62 = "[em_62]";
    public final String em_63 = "[em_63]";
    public final String em_64 = "[em_64]";
    public final String em_65 = "[em_65]";
    public final String em_66 = "[em_66]";
    public final String em_67 = "[em_67]";
    public final String em_68 = "[em_68]";
    public final String em_69 = "[em_69]";
    public final String em_70 = "[em_70]";
    public final String em_71 = "[em_71]";
    public final String em_72 = "[em_72]";
    public final String em_73 = "[em_73]";
    public final String em_74 = "[em_74]";
    public final String em_75 = "[em_75]";


    /**
     * Position i here must line up with position i in icons, so adding a code means adding its
     * drawable at the same index in both arrays.
     */
    public String[] emojis = {
            em_1, em_2, em_3, em_4, em_5, em_6, em_7, em_8, em_9, em_10, em_11, em_12, em_13,
            em_14, em_15, em_16, em_17, em_18, em_19, em_20, em_21, em_22, em_23, em_24, em_25,
            em_26, em_27, em_28, em_29, em_30, em_31, em_32, em_33, em_34, em_35, em_36, em_37,
            em_38, em_39, em_40, em_41, em_42, em_43, em_44, em_45, em_46, em_47, em_48, em_49,
            em_50, em_51, em_52, em_53, em_54, em_55, em_56, em_57, em_58, em_59,
            em_60, em_61, em_62, em_63, em_64, em_65, em_66, em_67, em_68, em_69,
            em_70, em_71, em_72, em_73, em_74, em_75};

    /**
     * Resource ids in the same order as emojis; the constructor reads icons[i] for each emojis[i].
     */
    public int[] icons = {

            R.drawable.em_1, R.drawable.em_2, R.drawable.em_3, R.drawable.em_4, R.drawable.em_5,
            R.drawable.em_6, R.drawable.em_7, R.drawable.em_8, R.drawable.em_9, R.drawable.em_10,
            R.drawable.em_11, R.drawable.em_12, R.drawable.em_13, R.drawable.em_14, R.drawable.em_15,
            R.drawable.em_16, R.drawable.em_17, R.drawable.em_18, R.drawable.em_19, R.drawable.em_20,
            R.drawable.em_21, R.drawable.em_22, R.drawable.em_23, R.drawable.em_24, R.drawable.em_25,
            R.drawable.em_26, R.drawable.em_27, R.drawable.em_28, R.drawable.em_29, R.drawable.em_30,

            R.drawable.em_31, R.drawable.em_32, R.drawable.em_33, R.drawable.em_34, R.drawable.em_35,
            R.drawable.em_36, R.drawable.em_37, R.drawable.em_38, R.drawable.em_39, R.drawable.em_40,
            R.drawable.em_41, R.drawable.em_42, R.drawable.em_43, R.drawable.em_44, R.drawable.em_45,
            R.drawable.em_46, R.drawable.em_47, R.drawable.em_48, R.drawable.em_49, R.drawable.em_50,
            R.drawable.em_51, R.drawable.em_52, R.drawable.em_53, R.drawable.em_54, R.drawable.em_55,
            R.drawable.em_56, R.drawable.em_57, R.drawable.em_58, R.drawable.em_59, R.drawable.em_60,

            R.drawable.em_61, R.drawable.em_62, R.drawable.em_63, R.drawable.em_64, R.drawable.em_65,
            R.drawable.em_66, R.drawable.em_67, R.drawable.em_68, R.drawable.em_69, R.drawable.em_70,
            R.drawable.em_71, R.drawable.em_72, R.drawable.em_73, R.drawable.em_74, R.drawable.em_75};
}
