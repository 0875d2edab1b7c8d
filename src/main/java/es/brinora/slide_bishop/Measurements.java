/*
 * Plain holder of package-visible fields: a point array, bounds, scale, offset, radius, angle,
 * factor, marker and the endpoints of a cut.
 */
package es.brinora.slide_bishop;

public class Measurements {
    double[][] points;
    double left;
    double bottom;
    double right;
    double top;
    double scale;
    double offset;
    double radius;
    double angle;
    double factor;
    double marker;
    double cutStartX;
    double cutStartY;
    double cutEndX;
    double cutEndY;
}
