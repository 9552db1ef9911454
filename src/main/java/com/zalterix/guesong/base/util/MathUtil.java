/*
 * Trims trailing zeros from decimal strings and removes several positions from a list or adapter
 * in one pass, renumbering the remaining positions after each removal.
 */
package com.zalterix.guesong.base.util;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class MathUtil {

    /**
     * 去掉多余0
     *
     * @param s
     * @return
     */
    public static String subZero(String s) {
        if(TextUtils.isEmpty(s)){
            return s;
        }

        if (!s.contains(".")) {
            return s;
        }

        // Zeros are stripped only when the dot is past the first character: "12.500" becomes
        // "12.5", "3.000" becomes "3." then "3", while ".50" is returned unchanged.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return s;
    }

    /**
     * positionList is consumed and left empty. Example with items A B C D and positions [1, 3]:
     * index 1 (B) goes, 3 drops to 2, then index 2 (D) goes. Duplicates shift too, so [1, 1]
     * removes indexes 1 and then 0; a position out of range throws.
     */
    public static void batchDelete(BaseQuickAdapter adapter, List<Integer> positionList) {
        //循环遍历每次删除都是删除的第一个位置的元素
        while (positionList.size() > 0) {
            //获得第一个元素
            int i = positionList.get(0);

            //记录第一个即将要被删除的位置
            int deletePosition = i;
            //执行删除操作
            adapter.remove(i);

            //使positionList中的第一个元素去除
            positionList.remove(0);

            //positionList中其余position大于第一个deletePosition的要-1，因为总的长度在删除后减少了
            for (int j = 0; j < positionList.size(); j++) {
                int tmp = positionList.get(j);
                if (tmp >= deletePosition) {
                    positionList.set(j, tmp - 1);
                }
            }
        }
    }

    /**
     * Same algorithm on a plain list; i is a primitive int, so list.remove picks the index
     * overload, not the object one.
     */
    public static void batchDelete(List list, List<Integer> positionList) {
        //循环遍历每次删除都是删除的第一个位置的元素
        while (positionList.size() > 0) {
            //获得第一个元素
            int i = positionList.get(0);

            //记录第一个即将要被删除的位置
            int deletePosition = i;
            //执行删除操作
            list.remove(i);

            //使positionList中的第一个元素去除
            positionList.remove(0);

            //positionList中其余position大于第一个deletePosition的要-1，因为总的长度在删除后减少了
            for (int j = 0; j < positionList.size(); j++) {
                int tmp = positionList.get(j);
                if (tmp >= deletePosition) {
                    positionList.set(j, tmp - 1);
                }
            }
        }
    }

}
