/*
 * Pairs a type code with a relative page path, both under the name DO_EXERCISES, in two nested
 * holder classes.
 */
package com.telvatra.ymdsz.utils;

public class WebConstant {
    /**
     * 状态
     */
    public static class WebType{

        /**
         * 随堂练习
         */
        public final static int DO_EXERCISES=3;

    }

    /**
     * 页面路径
     */
    public static class WebUrl{
        /**
         * 随堂练习
         */
        public final static String DO_EXERCISES = "mobile/doHomework/doExercise.html";
    }

}
