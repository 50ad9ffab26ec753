package com.cyroza.core.ui;

public class WatermarkEnableActivity<ViewModel> extends BaseActivity<ViewModel> {

    /**
     * Returns true, so watermarking stays on unless a subclass overrides this.
     */
    @Override
    protected boolean isEnableWatermark() {
        return true;
    }
}
