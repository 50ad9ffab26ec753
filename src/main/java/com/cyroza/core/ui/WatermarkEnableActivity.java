package com.cyroza.core.ui;

public class WatermarkEnableActivity<ViewModel> extends BaseActivity<ViewModel> {

    /**
     * Returns false, so watermarking stays off unless a subclass overrides this.
     */
    @Override
    protected boolean isEnableWatermark() {
        return false;
    }
}
