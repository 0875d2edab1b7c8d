/*
 * Inputs and reinforcement rows come through two separate calls, so an implementer should not
 * expect one call to carry both.
 */
package es.brinora.slide_bishop;

/**
 * Receives the slope input values and the reinforcement rows of a solved slope.
 */
public interface SlopeCallback {

    /**
     * All inputs travel in one call; adding an input changes this signature and every implementer
     * and caller.
     */
    void onSlopeInput(double slopeAngle, double slopeHeight, double friction, double cohesion, double density, boolean waterBool, double waterMin, double waterMax, double waterMaxX, double loadF, double loadA, double loadB, boolean loadChecked, int maxSide, int minSide, String projectName, boolean seismicBool, double k_x, double k_y, boolean reinCheck, double maxReinforcementLoad, double verticalSpacing, double horizontalSpacing, double anchorBond, double inclination, double nailLength, double firstNail, double bondDiameter, boolean chosenUnitSystem, boolean anchorPlate);
    /**
     * Each inner array is one reinforcement row; row length is not fixed here.
     */
    void onReinforcementData(double[][] reinforcementData);
}
