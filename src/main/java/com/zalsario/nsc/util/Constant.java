package com.zalsario.nsc.util;

public class Constant {

    /**
     * Mutable static, null until assigned. It does not survive a process restart.
     */
    public static String userMobileNo;
}
