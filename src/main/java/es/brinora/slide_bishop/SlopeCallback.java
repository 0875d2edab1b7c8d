package es.brinora.slide_bishop;

/**
 * Receives the slope input values and the soil profile.
 */
public interface SlopeCallback {

    /**
     * Arguments are positional and many are doubles, so swapping two of them still compiles.
     * Callers must keep this exact order.
     */
    void onSlopeInput(double friction, double cohesion, double density, double porePressure, double backSlope, boolean seismicBool, double loadF, double loadA, double loadBexcav, double watertableMin, double watertableMax, double watertableMaxX, boolean drained, int layers, int textlayers, String projectName, boolean loadChecked, double k_x, double k_y, boolean reinCheck, double maxReinforcementLoad, double breakOff, double bearingSpacing, double anchorBond, double inclination, double nailLength, double firstNail, double anchorDrill, boolean chosenUnitSystem, boolean distSetting);
    void onSoilProfile(double[][] soilProfile);
}
