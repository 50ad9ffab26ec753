/*
 * Adds statistics tracking to every presenter-based activity that extends it, reporting each
 * resume and pause to StatisticsManager after the superclass has handled it.
 */
package com.cyroza.aftersale.ui.activity;

import com.cyroza.aftersale.model.StatisticsManager;
import com.cyroza.core.ui.mvpbase.BaseAppActivity;
import com.cyroza.core.ui.mvpbase.BasePresenter;

public class StatisticsActivity<TPresenter extends BasePresenter> extends BaseAppActivity<TPresenter> {
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPause(this);
    }
}
