package com.cyroza.core.ui.mvpbase;

/**
 * MVP 中 View 的标记接口
 */
public interface IBaseView {
}
