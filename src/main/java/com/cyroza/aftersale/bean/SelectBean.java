/*
 * Plain holder of a display text, the isHasTo flag and a file name, with no behaviour.
 */
package com.cyroza.aftersale.bean;

public class SelectBean {

    public String showText;
    public boolean isHasTo;

    public String fileName;
}
