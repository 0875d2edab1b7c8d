/*
 * Holds one shared SlopeDiagram and the width and height as static state, readable from anywhere
 * in the process. The static block sets the defaults once, when the class loads.
 */
package es.brinora.slide_bishop;

/**
 * Process-wide static settings; width and height start at 20 and cropPadding at 5, which has no
 * setter.
 */
public abstract class SlopeCalc {

    /**
     * Built once at class load with a null argument and shared by every caller.
     */
    public static final SlopeDiagram Calc = new SlopeDiagram(null);

    private static int width, height, cropPadding;

    public static final int getCropPadding() {
        return SlopeCalc.cropPadding;
    }

    public static final void setWidth(int value) {
        width = value;
    }

    public static final int getWidth() {
        return width;
    }

    public static final void setHeight(int value) {
        height = value;
    }

    public static final int getHeight() {
        return height;
    }

    static {
        width = 20;
        height = 20;
        cropPadding = 5;
    }
}
