/*
 * Bundles the titleRes and iconRes ints with a Fragment; all three are set only in the constructor
 * and exposed only through getters, so they do not change after creation.
 */
package com.cyroza.aftersale.bean;

import androidx.fragment.app.Fragment;

/**
 * fragment信息.
 */
public class FragmentInfo {

    private int titleRes;
    private int iconRes;
    private Fragment fragment;

    public FragmentInfo(int titleRes, int iconRes, Fragment fragment) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragment = fragment;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Fragment getFragment() {
        return fragment;
    }

}
