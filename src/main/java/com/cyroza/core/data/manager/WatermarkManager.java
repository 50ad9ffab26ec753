/*
 * Holds one eagerly created, shared list of watermark text lines that setWatermarkContent
 * replaces.
 */
package com.cyroza.core.data.manager;

import java.util.ArrayList;
import java.util.List;

public class WatermarkManager {
    public static final WatermarkManager mInstance = new WatermarkManager();

    private List<String> mWatermarkContent = new ArrayList<>();

    public static WatermarkManager getInstance() {
        return mInstance;
    }

    public void setWatermarkContent(List<String> watermarkContent) {
        // Clearing first stops old lines from remaining; a null argument makes addAll throw after
        // the list is already emptied.
        this.mWatermarkContent.clear();
        this.mWatermarkContent.addAll(watermarkContent);
    }

    public List<String> getWatermarkContent() {
        return mWatermarkContent;
    }
}
