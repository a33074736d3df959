/*
 * Holds app-wide settings as mutable public statics and builds byte arrays that give column
 * orders. Each builder allocates a new zero-filled array and sets slots from index 1 on, so slot 0
 * always stays 0 and each call hands back its own array. The type*Columns methods only delegate to
 * one builder each. QuoteDataHandler.initStock overwrites trendPoints with the market's total
 * session minutes, so its initial value holds only until a stock is set up.
 */
package com.net.push;

import com.lorsaren.dfcf.R;

public final class QuoteConfig {
    public static boolean isLoaded;
    public static boolean isSorted = false;
    public static boolean isDirty = false;
    public static boolean isPaused = false;
    public static boolean isConnected = false;
    public static int currentPage = 0;
    public static int pageSize = 10;
    public static int trendPoints = 241;
    public static int klinePoints = 440;
    public static int maxPoints = 501;
    /**
     * Thirty-two string resources in display order; every value the 32-slot orders below store
     * lies in 0 to 31, inside this array's index range.
     */
    public static int[] hqColumnTitles = {
            R.string.hq_name, R.string.hq_new, R.string.hq_zd, R.string.hq_buy_price,
            R.string.hq_sell_price, R.string.hq_buy_acount, R.string.hq_sell_account,
            R.string.hq_trade_acount, R.string.hq_chicang, R.string.hq_jiesuan,
            R.string.hq_open, R.string.hq_max, R.string.hq_min, R.string.hq_close_price,
            R.string.hq_xianshou, R.string.hq_zdf, R.string.hq_code, R.string.hq_time,
            R.string.hq_zhengfu, R.string.hq_jine, R.string.hq_changcha, R.string.hq_kaicang,
            R.string.hq_pingcang, R.string.hq_dankai, R.string.hq_danping, R.string.hq_danzeng,
            R.string.hq_liangbi, R.string.hq_neipan, R.string.hq_waipan, R.string.hq_weibi,
            R.string.hq_weicha, R.string.hq_zuoshou};
    /**
     * These title arrays are positional, so inserting an entry shifts every later title.
     */
    public static int[] holdColumnTitles = {R.string.holdtitle1, R.string.holdtitle2,
            R.string.holdtitle3, R.string.holdtitle4, R.string.holdtitle5, R.string.holdtitle6,
            R.string.holdtitle7, R.string.holdtitle8, R.string.holdtitle9, R.string.holdtitle10,
            R.string.holdtitle11, R.string.holdtitle12, R.string.holdtitle13, R.string.holdtitle14};
    public static int[] dealColumnTitles = {R.string.dealtitle1, R.string.dealtitle2,
            R.string.dealtitle3, R.string.dealtitle4, R.string.dealtitle5, R.string.dealtitle6,
            R.string.dealtitle7, R.string.dealtitle8, R.string.dealtitle9, R.string.dealtitle10,
            R.string.dealtitle11, R.string.dealtitle12, R.string.dealtitle13};
    public static int[] entrustColumnTitles = {R.string.maimaititle1, R.string.maimaititle2,
            R.string.maimaititle3, R.string.maimaititle4, R.string.maimaititle5,
            R.string.maimaititle6, R.string.maimaititle7};
    public static String pushDbName = "zscf_androidzpns.db";
    public static String pushIdDbName = "zscf_androidzpnsid.db";

    /**
     * Default maps to the 16-slot full order, type one to 14 slots, types two and three to 10
     * slots and 8888 to 4 slots.
     */
    public static byte[] defaultColumns() {
        return fullColumnOrder();
    }

    public static byte[] typeOneColumns() {
        return shortColumnOrder();
    }

    public static byte[] typeTwoColumns() {
        return minimalColumnOrder();
    }

    public static byte[] typeThreeColumns() {
        return compactColumnOrder();
    }

    public static byte[] type8888Columns() {
        return tinyColumnOrder();
    }

    /**
     * Fifteen distinct values; the ones in slots 8 and 9 (8 and 20) are the pair shortColumnOrder
     * leaves out.
     */
    public static byte[] fullColumnOrder() {
        byte[] bs = new byte[16];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 3;
        bs[5] = 4;
        bs[6] = 5;
        bs[7] = 6;
        bs[8] = 8;
        bs[9] = 20;
        bs[10] = 10;
        bs[11] = 11;
        bs[12] = 12;
        bs[13] = 31;
        bs[14] = 14;
        bs[15] = 7;
        return bs;
    }

    /**
     * Same sequence as fullColumnOrder without 8 and 20, giving 13 values in 14 slots.
     */
    public static byte[] shortColumnOrder() {
        byte[] bs = new byte[14];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 3;
        bs[5] = 4;
        bs[6] = 5;
        bs[7] = 6;
        bs[8] = 10;
        bs[9] = 11;
        bs[10] = 12;
        bs[11] = 31;
        bs[12] = 14;
        bs[13] = 7;
        return bs;
    }

    /**
     * Nine values; after the shared 1, 2, 15 it puts 7 and 19 where compactColumnOrder has 3 and
     * 4, and both end with 10, 11, 12, 31.
     */
    public static byte[] minimalColumnOrder() {
        byte[] bs = new byte[10];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 7;
        bs[5] = 19;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        return bs;
    }

    /**
     * These nine values are also the first nine of pushColumnOrder.
     */
    public static byte[] compactColumnOrder() {
        byte[] bs = new byte[10];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 3;
        bs[5] = 4;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        return bs;
    }

    /**
     * 1, 2 and 15 lead every order in this class.
     */
    public static byte[] tinyColumnOrder() {
        byte[] bs = new byte[4];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        return bs;
    }

    /**
     * Slots 1 to 31 take each value from 1 to 31 once, so with slot 0 the array is a permutation
     * of 0 to 31; it opens with fullColumnOrder's fifteen values.
     */
    public static byte[] extendedColumnOrder() {
        byte[] bs = new byte[32];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 3;
        bs[5] = 4;
        bs[6] = 5;
        bs[7] = 6;
        bs[8] = 8;
        bs[9] = 20;
        bs[10] = 10;
        bs[11] = 11;
        bs[12] = 12;
        bs[13] = 31;
        bs[14] = 14;
        bs[15] = 7;
        bs[16] = 16;
        bs[17] = 17;
        bs[18] = 13;
        bs[19] = 9;
        bs[20] = 18;
        bs[21] = 19;
        bs[22] = 21;
        bs[23] = 22;
        bs[24] = 23;
        bs[25] = 24;
        bs[26] = 25;
        bs[27] = 26;
        bs[28] = 29;
        bs[29] = 30;
        bs[30] = 27;
        bs[31] = 28;
        return bs;
    }

    /**
     * Also a permutation of 0 to 31: shortColumnOrder's thirteen values first, then
     * extendedColumnOrder's tail with 8 and 20 placed at slots 20 and 21.
     */
    public static byte[] reorderedColumnOrder() {
        byte[] bs = new byte[32];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 3;
        bs[5] = 4;
        bs[6] = 5;
        bs[7] = 6;
        bs[8] = 10;
        bs[9] = 11;
        bs[10] = 12;
        bs[11] = 31;
        bs[12] = 14;
        bs[13] = 7;
        bs[14] = 16;
        bs[15] = 17;
        bs[16] = 13;
        bs[17] = 9;
        bs[18] = 18;
        bs[19] = 19;
        bs[20] = 8;
        bs[21] = 20;
        bs[22] = 21;
        bs[23] = 22;
        bs[24] = 23;
        bs[25] = 24;
        bs[26] = 25;
        bs[27] = 26;
        bs[28] = 29;
        bs[29] = 30;
        bs[30] = 27;
        bs[31] = 28;
        return bs;
    }

    /**
     * Permutation of 0 to 31 opening with minimalColumnOrder's nine values and ending with 3, 5,
     * 4, 6.
     */
    public static byte[] fullColumnOrderAlt() {
        byte[] bs = new byte[32];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 7;
        bs[5] = 19;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        bs[10] = 16;
        bs[11] = 17;
        bs[12] = 13;
        bs[13] = 9;
        bs[14] = 18;
        bs[15] = 14;
        bs[16] = 8;
        bs[17] = 20;
        bs[18] = 21;
        bs[19] = 22;
        bs[20] = 23;
        bs[21] = 24;
        bs[22] = 25;
        bs[23] = 26;
        bs[24] = 29;
        bs[25] = 30;
        bs[26] = 27;
        bs[27] = 28;
        bs[28] = 3;
        bs[29] = 5;
        bs[30] = 4;
        bs[31] = 6;
        return bs;
    }

    /**
     * Permutation of 0 to 31 opening with compactColumnOrder's nine values and ending with 5, 6.
     */
    public static byte[] pushColumnOrder() {
        byte[] bs = new byte[32];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 3;
        bs[5] = 4;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        bs[10] = 16;
        bs[11] = 17;
        bs[12] = 13;
        bs[13] = 9;
        bs[14] = 18;
        bs[15] = 7;
        bs[16] = 14;
        bs[17] = 19;
        bs[18] = 8;
        bs[19] = 20;
        bs[20] = 21;
        bs[21] = 22;
        bs[22] = 23;
        bs[23] = 24;
        bs[24] = 25;
        bs[25] = 26;
        bs[26] = 29;
        bs[27] = 30;
        bs[28] = 27;
        bs[29] = 28;
        bs[30] = 5;
        bs[31] = 6;
        return bs;
    }

    /**
     * Holds the same 32 values in the same slots as reorderedColumnOrder, so a change meant for
     * both must be made in both.
     */
    public static byte[] pushColumnOrderAlt() {
        byte[] bs = new byte[32];
        bs[1] = 1;
        bs[2] = 2;
        bs[3] = 15;
        bs[4] = 3;
        bs[5] = 4;
        bs[6] = 5;
        bs[7] = 6;
        bs[8] = 10;
        bs[9] = 11;
        bs[10] = 12;
        bs[11] = 31;
        bs[12] = 14;
        bs[13] = 7;
        bs[14] = 16;
        bs[15] = 17;
        bs[16] = 13;
        bs[17] = 9;
        bs[18] = 18;
        bs[19] = 19;
        bs[20] = 8;
        bs[21] = 20;
        bs[22] = 21;
        bs[23] = 22;
        bs[24] = 23;
        bs[25] = 24;
        bs[26] = 25;
        bs[27] = 26;
        bs[28] = 29;
        bs[29] = 30;
        bs[30] = 27;
        bs[31] = 28;
        return bs;
    }
}
