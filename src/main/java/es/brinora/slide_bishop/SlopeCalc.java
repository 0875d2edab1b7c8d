package es.brinora.slide_bishop;

/**
 * Process-wide static settings; width and height start at 20 and maxItems at 5, which has no
 * setter.
 */
public abstract class SlopeCalc {

    public static final SlopeDiagram Calc = new SlopeDiagram(null);

    private static int width, height, maxItems;

    public static final int getMaxItems() {
        return SlopeCalc.maxItems;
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
        maxItems = 5;
    }
}
