/*
 * Groups an installation order's difficulty, its list of methods, and the tv and verification
 * flags.
 */
package com.cyroza.aftersale.bean;

import java.util.ArrayList;

/**
 * 安装单-->难度、方式；
 */
public class DifficultAndMethodInfo {

    public DifficultInfo difficulty;
    public ArrayList<MethodInfo> methods;
    public boolean tv;
    public boolean verification;
}
