// Stand-in for the vilyever drawing view's step (see DrawingView): whether the pad was just cleared.
package com.vilyever.drawingview.model;

public class DrawingStep {
    private final boolean clearStep;

    public DrawingStep(boolean clearStep) {
        this.clearStep = clearStep;
    }

    public boolean isClearStep() {
        return clearStep;
    }
}
