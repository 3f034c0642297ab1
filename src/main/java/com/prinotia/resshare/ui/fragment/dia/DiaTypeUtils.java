/*
 * Keeps two fixed sets of id strings, filled once by static blocks when the class loads, plus a
 * check for whether an id is in the second set.
 */
package com.prinotia.resshare.ui.fragment.dia;

import java.util.HashSet;
import java.util.Set;

/**
* 根据搜索条件的id，判断详情显示特殊类型
* 拉取的是什么视频
**/
public class DiaTypeUtils  {
    public static Set<String> isTypeOne = new HashSet<>();

    static {
        isTypeOne.add("21020002");
        isTypeOne.add("21020003");
        isTypeOne.add("20020002");
    }

    public static  Set<String> isTypeMuch = new HashSet<>();

    static {
        isTypeMuch.add("20010001");
        isTypeMuch.add("20030001");
        isTypeMuch.add("20040001");
        isTypeMuch.add("21040001");

    }


    /**
     * Exact string match against isTypeMuch only; an id that is only in isTypeOne gives false.
     */
    public static boolean isTypeMucc(String key){
        return isTypeMuch.contains(key);
    }



}
