/*
 * Float x/y pair set in the constructor and only read afterwards, since no member changes it.
 */
package es.brinora.slide_bishop;

public final class PointF {
    private float x;
    private float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }
}
