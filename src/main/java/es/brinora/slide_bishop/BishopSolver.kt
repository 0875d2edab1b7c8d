/*
 * Finds the trial circle with the lowest Bishop safety factor over a rectangular grid of centres.
 * findCriticalCircle stores every input in fields, builds the ground and water profiles, lays out
 * the grid and drops nodes on or below the ground. At each remaining node it grows the radius
 * until the circle first cuts the ground validly, then steps through the following valid radii.
 * Each circle passes through one pipeline: intersections, slice count, slicing, water polygons,
 * slice properties, reinforcement, lever arms and the iterative factor. The steps talk only
 * through shared fields and companion statics, so they must run in that order; the best circle is
 * run once more to publish its slices. pruneNodes only counts the nodes that survive pruning.
 */
package es.brinora.slide_bishop

import android.content.Context
import android.util.Log
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Grid-search solver for the Bishop simplified circular-arc method: searches a grid of
 * centre points above the slope, sweeps radii outward and keeps the slip circle with the
 * lowest safety factor.
 */
class BishopSolver {

    /**
     * The companion setters are private, so only solver methods write these values; every instance
     * shares them, and other code reads them through the generated getters.
     */
    companion object {
        /**
         * Soil unit weight, written by both pruneNodes and findCriticalCircle from their
         * unitWeight argument.
         */
        @JvmStatic
        var unitWeight: Double = 0.0
            private set

        /**
         * findCriticalCircle sets this to 9.81, or to 9.81 divided by a factor read from a string
         * resource array when imperial units are requested.
         */
        @JvmStatic
        var waterUnitWeight: Double = 0.0
            private set

        /**
         * Number of profile vertices; buildSlopePoints sets it to 4, and both line builders derive
         * lineCount from it as pointCount - 1.
         */
        private var pointCount: Int = 0

        /**
         * Segment count shared by the ground and water profiles; both intersection methods loop
         * over it for their own line table.
         */
        private var lineCount: Int = 0

        /**
         * Surcharge intensity; findCriticalCircle forces it to 0 when surchargeEnabled is false.
         */
        @JvmStatic
        var surchargeLoad: Double = 0.0
            private set

        /**
         * Left x of the surcharge, given as an offset from the crest x slopePoints[2][0].
         */
        @JvmStatic
        var surchargeStartX: Double = 0.0
            private set

        /**
         * Right x of the surcharge, surchargeStartX plus the given width.
         */
        @JvmStatic
        var surchargeEndX: Double = 0.0
            private set

        /**
         * Both counters are zeroed at the start of findCriticalCircle and again once a best circle
         * is accepted.
         */
        private var evaluatedSlips: Int = 0
        private var validSlips: Int = 0

        /**
         * Vertices per slice polygon; slice() sets it to 4 before allocating, and both water slice
         * builders allocate with the same value.
         */
        @JvmStatic
        var layerCount: Int = 5
            private set

        /**
         * Multiplier in updateSliceCount that turns the chord-to-radius ratio into a slice count.
         */
        private var subdivisionCount: Int = 0

        /** The slice geometry helpers, reading the statics above. */
        @JvmField
        val sliceGeometry = Geometry(null)
    }

    /**
     * Lowest factor found at the current centre; reset to Double.MAX_VALUE before each node's
     * radius sweep, so a node with no analysed circle keeps Double.MAX_VALUE.
     */
    private var minFactor = 0.0
    private var hasAnchorPlate = false
    /**
     * Radius at which minFactor was found; reset to 0 for each node.
     */
    private var radiusOfMin = 0.0
    /**
     * Ground crossings of the node's best circle; not reset between nodes, so it keeps the last
     * stored ends until a lower factor replaces them.
     */
    private var bestSlip: Array<DoubleArray> = Array(2) { DoubleArray(2) }
    /**
     * Grid corners: [0] is the start node (x, y) and [1] the far corner at startX + (gridWidth -
     * 1)·gridStepX, startY - (gridHeight - 1)·gridStepY.
     */
    private var searchRange: Array<DoubleArray> = Array(2) { DoubleArray(2) }

    /**
     * updateSliceCount sets a target value; slice() then replaces it with the number of intervals
     * it actually produced.
     */
    private var sliceCount = 0
    /**
     * Scratch width: computeSliceWidth stores the nominal width, slice() overwrites it per
     * interval and iterateFactor overwrites it per slice.
     */
    private var sliceWidth = 0.0
    /**
     * Each slice holds four [x, y] vertices: 0 base left, 1 base right, 2 top right, 3 top left.
     * Neighbouring slices share vertex arrays by reference, so writing one slice's right edge also
     * moves the next slice's left edge.
     */
    lateinit var slices: Array<Array<DoubleArray>>

    /**
     * Copies of the slices trimmed to the water chord, topped at the lower of ground and water
     * table. The array is null when the circle misses the water table, and each entry is null for
     * a slice outside the chord.
     */
    private var waterSlices: Array<Array<DoubleArray>?>? = null

    /**
     * Like waterSlices, but topped by the unclipped water table. buildTotalWaterSlices always
     * allocates it, and its entries stay zero-filled when there is no water chord.
     */
    private var totalWaterSlices: Array<Array<DoubleArray>?>? = null

    // Slice geometry and forces
    lateinit var sliceArea: DoubleArray
    /**
     * Signed area of each slice's water polygon; it stays 0 when waterSlices is null.
     */
    lateinit var waterArea: DoubleArray
    lateinit var waterAreaTotal: DoubleArray
    lateinit var sliceWeight: DoubleArray
    /**
     * Water height from sliceGeometry.computeOverlap, which turns into the pressure on the slice
     * top.
     */
    lateinit var waterHeight: DoubleArray
    /**
     * Base inclination in degrees, clamped to frictionAngle/2 ± 45.
     */
    lateinit var sliceAngle: DoubleArray
    /**
     * Allocated by computeSliceProperties, then filled by iterateFactor on every pass.
     */
    lateinit var drivingForce: DoubleArray
    /**
     * Base pore pressure, rebuilt on every iterateFactor call.
     */
    lateinit var uSlip: DoubleArray
    lateinit var topLength: DoubleArray
    lateinit var topAngle: DoubleArray
    /**
     * Water pressure on the slice top, waterHeight times waterUnitWeight.
     */
    lateinit var waterPressureTop: DoubleArray
    lateinit var waterLoad: DoubleArray
    lateinit var waterArmX: DoubleArray
    lateinit var waterArmY: DoubleArray
    /**
     * Moment of the top water load about the circle centre; iterateFactor divides it by the radius
     * and subtracts it from the driving term.
     */
    lateinit var waterMoment: DoubleArray
    lateinit var cosAlpha: DoubleArray
    /**
     * Bishop m-alpha term per slice; it depends on the trial factor, so every pass recomputes it.
     */
    lateinit var mCoefficient: DoubleArray
    /**
     * Per-slice resisting term after division by mCoefficient; solveFactor sums it to detect
     * circles with no resistance.
     */
    lateinit var resistingForce: DoubleArray

    /**
     * Set to the MainActivity passed in; receives reinforcementData after the best circle is
     * recomputed.
     */
    lateinit var communicator: SlopeCallback
    /**
     * Eleven values per reinforcement row: head x, y [0,1]; tail x, y [2,3]; slope and intercept
     * of the bar line [4,5]; circle crossing [6,7], -Double.MAX_VALUE when none; embedded length
     * [8]; length mode [9] (1 tail side, 2 head side, 3 force capped); lever arm [10].
     */
    lateinit var reinforcementData: Array<DoubleArray>
    /**
     * Per slice: [0] and [1] are the horizontal and vertical components of the last crossing row,
     * [2] the sum of all row forces, and [3] the last row's lever arm.
     */
    lateinit var reinforcementForces: Array<DoubleArray>
    /**
     * Vertical arm from the centre to each slice's mean vertex height; zeros unless seismic
     * loading is on.
     */
    lateinit var leverArmWeight: DoubleArray

    /**
     * Output of solveFactor; Double.MAX_VALUE, or Double.MAX_VALUE / 2, marks a circle without a
     * usable factor.
     */
    private var safetyFactor = 0.0
    private var startFactor = 0.0
    /**
     * Numerator and denominator of the last iterateFactor pass; solveFactor takes their ratio as
     * the next trial factor.
     */
    private var sumResisting = 0.0
    private var sumDriving = 0.0
    /**
     * Total driving moment times the radius, from computeReinforcementForces; it is 0 when
     * reinforcement is off.
     */
    private var rfMoment = 0.0
    /**
     * Sum of lever arm times force over all rows that cross the circle; iterateFactor scales each
     * bar force by rfMoment over this value.
     */
    private var rfForceSum = 0.0
    private var rfRowCount = 0

    private var frictionAngle = 0.0
    private var cohesion = 0.0
    private var slopeHeight = 0.0
    private var slopeAngle = 0.0

    /**
     * Set when only one of a crossing pair is found, or by the radius cap in findCriticalCircle;
     * both intersection methods clear it first.
     */
    private var noSlipPlane = false
    /**
     * True only when intersectSlipCircle finds both ground crossings and the segment passes every
     * length and range test.
     */
    private var validSlip = false
    private var hasWater = false
    /**
     * Heights of the water table beyond the toe and behind the crest.
     */
    private var toeWaterLevel = 0.0
    private var crestWaterLevel = 0.0
    /**
     * Horizontal distance past the crest x where the water table reaches crestWaterLevel.
     */
    private var crestOffset = 0.0
    /**
     * Four ground vertices from buildSlopePoints: far left, toe at the origin, crest, far right.
     */
    lateinit var slopePoints: Array<DoubleArray>
    /**
     * Ground segments, five values each: [0] slope, [1] intercept, [2] left x, [3] right x, [4]
     * width.
     */
    lateinit var slopeLines: Array<DoubleArray>
    /**
     * Water profile vertices from buildWaterPoints; with no water every y is -Double.MAX_VALUE.
     */
    private var waterPoints: Array<DoubleArray>? = null
    lateinit var waterLines: Array<DoubleArray>

    private var context: Context? = null
    /**
     * Read between grid nodes in findCriticalCircle; a true value stops the scan, and the method
     * returns null.
     */
    private var cancelRequested = false

    private var seismicEnabled = false
    /**
     * Seismic coefficients; they multiply the slice weight only when seismicEnabled is true.
     */
    private var kx = 0.0
    private var ky = 0.0

    private var radius = 0.0
    /**
     * Radius increment for both radius loops in findCriticalCircle.
     */
    private var stepSize = 0.0
    /**
     * Centre of the current trial circle, overwritten for each grid node and again for the final
     * recompute.
     */
    private var center = DoubleArray(2)
    /**
     * Lower bound for both the chord's x span and the arc's sagitta in intersectSlipCircle.
     */
    private var minSegmentLength = 0.0
    /**
     * Ground crossings of the current circle: [0] from a smaller quadratic root and [1] from a
     * larger one. It is replaced only when both are found.
     */
    private var slipSegment: Array<DoubleArray>? = null
    /**
     * Water-table crossings of the current circle, clipped to the slip segment's x range while
     * validSlip holds; null when fewer than two crossings exist.
     */
    private var waterChord: Array<DoubleArray>? = null

    private var reinforcementEnabled = false
    private var maxForce = 0.0
    private var rowSpacing = 0.0
    private var reinforcementSpacing = 0.0
    private var bondDiameter = 0.0
    /**
     * Angle in degrees measured downward from the horizontal: the bar tail lies at head +
     * length·(cos, -sin).
     */
    private var reinforcementAngle = 0.0
    private var reinforcementLength = 0.0
    /**
     * Height of the lowest reinforcement row; further rows follow every rowSpacing above it.
     */
    private var rowStartY = 0.0
    /**
     * With bondDiameter, it gives the pullout force per unit embedded length as
     * bondStrength·π·bondDiameter.
     */
    private var bondStrength = 0.0

    private var gridWidth = 0
    private var gridHeight = 0
    private var gridStepX = 0.0
    private var gridStepY = 0.0

    /**
     * solveFactor stops when two successive factors differ by less than tolerance, or after
     * maxIterations + 1 passes.
     */
    private var maxIterations = 50
    private var tolerance = 0.005

    // Water table height at x (piecewise water lines)
    private fun waterLineY(x: Double): Double {
        // Segments are chosen by their right x bound: the first covers x up to its end, the second
        // the open interval up to its end, the third everything else. An x beyond the profile
        // therefore extends the outer lines.
        return if (x <= waterLines[0][3]) {
            x * waterLines[0][0] + waterLines[0][1]
        } else if (x > waterLines[0][3] && x < waterLines[1][3]) {
            x * waterLines[1][0] + waterLines[1][1]
        } else {
            x * waterLines[2][0] + waterLines[2][1]
        }
    }

    // Both ends of the slip segment lie below the circle centre
    private fun endsBelowCenter(): Boolean {
        // The negated >= test also treats a NaN height as below the centre.
        var below = false
        val segment = slipSegment!!
        if (!(segment[0][1] >= center[1])) {
            if (!(segment[1][1] >= center[1])) {
                below = true
            }
        }
        return below
    }

    // Water table height at x, clipped to the ground surface
    fun clippedWaterY(x: Double): Double {
        val waterY = if (x <= waterLines[0][3]) {
            waterLines[0][0] * x + waterLines[0][1]
        } else if (x > waterLines[0][3] && x < waterLines[1][3]) {
            waterLines[1][0] * x + waterLines[1][1]
        } else {
            waterLines[2][0] * x + waterLines[2][1]
        }
        val groundY = if (x <= slopeLines[0][3]) {
            x * slopeLines[0][0] + slopeLines[0][1]
        } else if (x > slopeLines[0][3] && x < slopeLines[1][3]) {
            x * slopeLines[1][0] + slopeLines[1][1]
        } else {
            x * slopeLines[2][0] + slopeLines[2][1]
        }
        // Example: where the ground is at 10 and the water table at 12, this returns 10, so water
        // standing above the ground is cut off.
        return min(groundY, waterY)
    }

    // valido, se computa, no valida salta
    fun pruneNodes(
        frictionAngle: Double,
        cohesion: Double,
        unitWeight: Double,
        slopeHeight: Double,
        slopeAngle: Double,
        gridWidth: Int,
        gridHeight: Int,
        gridStepX: Double,
        gridStepY: Double,
        startX: Double,
        startY: Double,
        context: Context,
    ): Int {
        // Starts from the full node count and subtracts one per pruned node. The ground profile
        // and grid are built the same way as in findCriticalCircle, but no radius search runs.
        var totalNodes = gridWidth * gridHeight
        this.frictionAngle = frictionAngle
        this.cohesion = cohesion
        Companion.unitWeight = unitWeight
        this.slopeHeight = slopeHeight
        this.slopeAngle = slopeAngle

        // buildSlopeLines reads slopePoints and pointCount, so the points must be built first.
        buildSlopePoints()
        buildSlopeLines()

        this.gridWidth = gridWidth
        this.gridHeight = gridHeight
        this.gridStepX = gridStepX
        this.gridStepY = gridStepY
        // Indexed [column][row]; every node is created first and pruned nodes are set to null
        // later.
        val gridNodes = Array(gridWidth) { arrayOfNulls<Measurements>(this.gridHeight) }

        for (i in 0 until this.gridWidth) {
            for (j in 0 until this.gridHeight) {
                gridNodes[i][j] = Measurements()
            }
        }

        // Se añade la abscisa y ordenada al primer nodo
        gridNodes[0][0]!!.left = startX
        gridNodes[0][0]!!.top = startY

        // The start node inside a segment's x range and at or below its line makes the count 0
        // straight away.
        for (h in 0 until lineCount) {
            if (gridNodes[0][0]!!.left >= slopeLines[h][2] &&
                gridNodes[0][0]!!.left <= slopeLines[h][3] &&
                gridNodes[0][0]!!.top <= (slopeLines[h][0] * gridNodes[0][0]!!.left + slopeLines[h][1])
            ) {
                return 0
            }
        }

        // Asignación de valor izquierda punto de abscisa  bucle x
        for (i in 0 until this.gridHeight - 1) {
            // Each pass sets the node below (same x, y - gridStepY) and the node to the right (x +
            // gridStepX, same y). From the start node, x therefore grows rightward and y falls
            // downward. A node reached from both sides gets the same values twice.
            for (j in 0 until this.gridWidth - 1) {
                gridNodes[j][i + 1]!!.left = gridNodes[j][i]!!.left
                gridNodes[j][i + 1]!!.top = gridNodes[j][i]!!.top - this.gridStepZ()
                //Asignación de valor derecho punto abscisa bucle x
                gridNodes[j + 1][i]!!.left = gridNodes[j][i]!!.left + this.gridStepX
                gridNodes[j + 1][i]!!.top = gridNodes[j][i]!!.top
            }
        }
        // The loop above never reaches the corner node.
        gridNodes[this.gridWidth - 1][this.gridHeight - 1]!!.left = gridNodes[this.gridWidth - 1][this.gridHeight - 2]!!.left
        // The x line above comes from the node above the corner and this y from the node to its
        // left. The size - 2 indices need at least two columns and two rows.
        gridNodes[this.gridWidth - 1][this.gridHeight - 1]!!.top = gridNodes[this.gridWidth - 2][this.gridHeight - 1]!!.top

        // esquinas de la malla de búsqueda
        searchRange[0][0] = startX
        searchRange[0][1] = startY

        // Example: start (5, 20), steps 1 and 2 on a 3 × 4 grid give a far corner of (7, 14).
        searchRange[1][0] = startX + this.gridStepX * (this.gridWidth - 1)
        searchRange[1][1] = startY - this.gridStepY * (this.gridHeight - 1)

        // A node outside every segment's x range is kept whatever its height.
        for (y in 0 until this.gridHeight) {
            for (j in 0 until this.gridWidth) {
                for (k in 0 until lineCount) {
                    // nodo bajo la superficie del talud: se descarta
                    if (gridNodes[j][y]!!.left >= slopeLines[k][2] &&
                        gridNodes[j][y]!!.left <= slopeLines[k][3] &&
                        gridNodes[j][y]!!.top <= (slopeLines[k][0] * gridNodes[j][y]!!.left + slopeLines[k][1])
                    ) {
                        // The break stops checking further segments once a node has been pruned.
                        gridNodes[j][y] = null
                        totalNodes--
                        break
                    }
                }
            }
        }
        // This is a count only; the pruned grid is not kept.
        return totalNodes
    }

    /**
     * Vertical grid step used by pruneNodes; it returns gridStepY.
     */
    private fun gridStepZ(): Double = gridStepY

    /**
     * May be set while findCriticalCircle runs; the value is only read at each grid node.
     */
    fun setCancelRequested(cancel: Boolean) {
        cancelRequested = cancel
    }

    /**
     * Needs slipSegment, sliceWidth from computeSliceWidth, and the current centre and radius. It
     * fills slices and resets sliceCount and layerCount.
     */
    fun slice() {
        // Split x values start with the chord ends; interior breaks are added only when strictly
        // inside the chord.
        val number = ArrayList<Double>()
        number.add(slipSegment!![0][0])
        number.add(slipSegment!![1][0])
        // Toe and crest x become slice boundaries so that no slice top spans a kink in the ground.
        if (slopePoints[1][0] > slipSegment!![0][0] && slopePoints[1][0] < slipSegment!![1][0]) {
            number.add(slopePoints[1][0])
        }
        if (slopePoints[2][0] > slipSegment!![0][0] && slopePoints[2][0] < slipSegment!![1][0]) {
            number.add(slopePoints[2][0])
        }
        // The inner water profile points and the water chord ends are added in the same way, so no
        // water polygon spans a kink or starts mid-slice.
        if (waterPoints != null) {
            if (waterPoints!![1][0] > slipSegment!![0][0] && waterPoints!![1][0] < slipSegment!![1][0]) {
                number.add(waterPoints!![1][0])
            }
            if (waterPoints!![2][0] > slipSegment!![0][0] && waterPoints!![2][0] < slipSegment!![1][0]) {
                number.add(waterPoints!![2][0])
            }
        }
        if (waterChord != null) {
            if (waterChord!![0][0] > slipSegment!![0][0] && waterChord!![0][0] < slipSegment!![1][0]) {
                number.add(waterChord!![0][0])
            }
            if (waterChord!![1][0] > slipSegment!![0][0] && waterChord!![1][0] < slipSegment!![1][0]) {
                number.add(waterChord!![1][0])
            }
        }

        // Sorting puts the chord ends first and last, since every added break lies strictly
        // between them.
        val list = number.distinct().sorted().toMutableList()
        var i = 0
        // Each gap of the sorted list is split into ceil(width / sliceWidth) equal parts, and the
        // new points are appended after the sorted part. Example: breaks -2, 0, 10, 12 with
        // sliceWidth 3.5 give 1, 3 (step 3.33) and 1 parts, for five slices.
        while (i < list.size - 1) {
            val left = list[i]
            val right = list[i + 1]
            val width = right - left
            // Gaps of at least 5e-20 are subdivided; narrower ones are treated as duplicate
            // points.
            if (!(width < 5e-20)) {
                // Rounding up keeps every part no wider than sliceWidth; a gap of 2 with width 3.5
                // stays one slice.
                val numSlices = ceil(width / sliceWidth).toInt()
                val step = width / numSlices
                for (j in 1 until numSlices) {
                    list.add(j * step + left)
                }
                i++
                continue
            }
            // The first negative width appears where the sorted part meets the appended points,
            // because every appended point lies left of the chord end. That ends the loop.
            if (width < 0) {
                break
            }
            // A water chord end equal to the dropped point moves to the kept one, so the water
            // polygons still start and end on a slice boundary.
            waterChord?.let { waterChord ->
                if (right == waterChord[0][0]) {
                    waterChord[0][0] = left
                }
            }
            waterChord?.let { waterChord ->
                if (right == waterChord[1][0]) {
                    waterChord[1][0] = left
                }
            }
            // the duplicate point is dropped and the same index is checked again
            list.removeAt(i + 1)
        }

        // distinct and sorted put the appended points in place, giving the final boundaries.
        val splitLines: Array<Double> = list.distinct().sorted().toTypedArray()
        // Four vertices per slice: two on the base arc and two on the ground.
        layerCount = 4
        // Example: six boundaries give five slices.
        sliceCount = splitLines.size - 1
        slices = Array(sliceCount) { Array(layerCount) { DoubleArray(2) } }
        // The chord start lies on the ground, so slopeY gives its height.
        slices[0][0] = doubleArrayOf(splitLines[0], slopeY(splitLines[0]))
        // Below 90° the first slice's top-left is the same array as its base-left, making the
        // first slice a triangle. Otherwise that vertex stays at [0, 0] and the vertices are only
        // logged.
        if (slopeAngle < 90) {
            slices[0][3] = slices[0][0]
        } else {
            Log.e(
                MainActivity.tag,
                "dovelas ${slices[0][0][0]}/${slices[0][0][1]} -- ${slices[0][1][0]}/${slices[0][1][1]} -- " +
                        "${slices[0][2][0]}/${slices[0][2][1]} -- ${slices[0][3][0]}/${slices[0][3][1]} "
            )
        }

        // Each pass fills a slice's right edge, then hands that edge to the next slice as its left
        // edge, so the arrays are shared.
        for (j in 0 until sliceCount - 1) {
            sliceWidth = splitLines[j + 1] - splitLines[j]
            slices[j][1][0] = slices[j][3][0] + sliceWidth
            slices[j][2][0] = slices[j][1][0]

            // Lower arc of the circle: y = cy - sqrt(R² - (x - cx)²). Example: centre (0, 10), R
            // 10 and x 6 give 10 - 8 = 2.
            slices[j][1][1] = center[1] - sqrt(radius.pow(2.0) - (slices[j][1][0] - center[0]).pow(2.0))
            // The top of the edge lies on the ground surface.
            slices[j][2][1] = slopeY(slices[j][2][0])

            slices[j + 1][0] = slices[j][1]
            slices[j + 1][3] = slices[j][2]
        }

        // The last right edge is the chord end. Vertices 1 and 2 become the same array, so the
        // last slice is a triangle.
        slices[sliceCount - 1][1][0] = splitLines[splitLines.size - 1]
        slices[sliceCount - 1][1][1] = slipSegment!![1][1]
        slices[sliceCount - 1][2] = slices[sliceCount - 1][1]
    }

    /**
     * Returns null on cancel, and an eight-element zero array when the start node is on or below
     * ground. Otherwise it returns 15 values: centre x, y, radius, factor, evaluated and valid
     * node counts, both search-range corners, total first-sweep radius steps and the slip-segment
     * ends.
     */
    fun findCriticalCircle(
        frictionAngle: Double,
        cohesion: Double,
        unitWeight: Double,
        slopeHeight: Double,
        slopeAngle: Double,
        gridWidth: Int,
        gridHeight: Int,
        gridStepX: Double,
        gridStepY: Double,
        startX: Double,
        startY: Double,
        task: MainActivity.ProcessTask,
        radiusDivisions: Int,
        subdivisions: Int,
        surcharge: Double,
        surchargeStart: Double,
        surchargeWidth: Double,
        surchargeEnabled: Boolean,
        minSegmentLength: Double,
        hasWater: Boolean,
        toeWaterLevel: Double,
        crestWaterLevel: Double,
        crestOffset: Double,
        seismicEnabled: Boolean,
        kx: Double,
        ky: Double,
        reinforcementEnabled: Boolean,
        maxForce: Double,
        rowSpacing: Double,
        reinforcementSpacing: Double,
        bondDiameter: Double,
        reinforcementAngle: Double,
        reinforcementLength: Double,
        rowStartY: Double,
        bondStrength: Double,
        main: MainActivity,
        imperialUnits: Boolean,
        hasAnchorPlate: Boolean
    ): DoubleArray? {
        communicator = main
        evaluatedSlips = 0
        validSlips = 0
        subdivisionCount = subdivisions
        this.frictionAngle = frictionAngle
        this.cohesion = cohesion
        Companion.unitWeight = unitWeight
        // Reset on every call, so an earlier imperial run does not carry over.
        waterUnitWeight = 9.81
        if (imperialUnits) {
            val factor = main.resources.getStringArray(R.array.si_imp_converter)[4]
            waterUnitWeight = 9.81 / factor.toDouble()
        }
        this.slopeHeight = slopeHeight
        // At 89.9999° the crest sits slopeHeight / 572958 to the right of the toe, so the face
        // keeps a finite slope.
        this.slopeAngle = if (slopeAngle == 90.0) 89.9999 else slopeAngle
        context = main
        this.hasWater = hasWater
        this.toeWaterLevel = toeWaterLevel
        this.crestWaterLevel = crestWaterLevel
        this.crestOffset = crestOffset
        this.seismicEnabled = seismicEnabled
        this.kx = kx
        this.ky = ky
        this.reinforcementEnabled = reinforcementEnabled
        this.maxForce = maxForce
        this.rowSpacing = rowSpacing
        this.reinforcementSpacing = reinforcementSpacing
        this.bondDiameter = bondDiameter
        this.reinforcementAngle = reinforcementAngle
        this.reinforcementLength = reinforcementLength
        this.rowStartY = rowStartY
        this.bondStrength = bondStrength
        this.hasAnchorPlate = hasAnchorPlate
        // Order matters: buildWaterPoints reads slopeLines[1] for the toe point, and
        // buildWaterLines reads waterPoints.
        buildSlopePoints()
        buildSlopeLines()
        buildWaterPoints()
        buildWaterLines()
        this.gridWidth = gridWidth
        this.gridHeight = gridHeight
        this.gridStepX = gridStepX
        this.gridStepY = gridStepY
        this.minSegmentLength = minSegmentLength
        surchargeLoad = surcharge
        if (!surchargeEnabled) {
            surchargeLoad = 0.0
        }
        // Example: a start offset of 2 from a crest at x = 10 with width 5 loads x from 12 to 17.
        surchargeStartX = surchargeStart + slopePoints[2][0]
        surchargeEndX = surchargeStartX + surchargeWidth
        // Radius step. Example: slopeHeight 10 and β 45° give max(10, 30) / 100 divisions = 0.3.
        stepSize = max(this.slopeHeight, slopePoints[3][0]) / radiusDivisions.toDouble()
        Log.e("incR", "$stepSize")

        // Same grid layout and pruning rule as pruneNodes; here the pruned nodes are simply left
        // null.
        val nodes = Array(this.gridWidth) { arrayOfNulls<Measurements>(this.gridHeight) }
        for (i in 0 until this.gridWidth) {
            for (j in 0 until this.gridHeight) {
                nodes[i][j] = Measurements()
            }
        }

        nodes[0][0]!!.left = startX
        nodes[0][0]!!.top = startY

        // The start node is later used as the seed for the best-node search, so it must lie above
        // the ground.
        for (h in 0 until lineCount) {
            if (nodes[0][0]!!.left >= slopeLines[h][2] &&
                nodes[0][0]!!.left <= slopeLines[h][3] &&
                nodes[0][0]!!.top <= (slopeLines[h][0] * nodes[0][0]!!.left + slopeLines[h][1])
            ) {
                return doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
            }
        }

        for (i in 0 until this.gridHeight - 1) {
            for (j in 0 until this.gridWidth - 1) {
                nodes[j][i + 1]!!.left = nodes[j][i]!!.left
                nodes[j][i + 1]!!.top = nodes[j][i]!!.top - this.gridStepY
                nodes[j + 1][i]!!.left = nodes[j][i]!!.left + this.gridStepX
                nodes[j + 1][i]!!.top = nodes[j][i]!!.top
            }
        }

        // The corner node takes x from the node above and y from the node to its left; both sizes
        // must be at least 2.
        val lastColumn = this.gridWidth
        val lastRow = this.gridHeight
        nodes[lastColumn - 1][lastRow - 1]!!.left = nodes[lastColumn - 1][lastRow - 2]!!.left
        nodes[lastColumn - 1][lastRow - 1]!!.top = nodes[lastColumn - 2][lastRow - 1]!!.top

        searchRange[0][0] = startX
        searchRange[0][1] = startY
        searchRange[1][0] = startX + this.gridStepX * (lastColumn - 1)
        searchRange[1][1] = startY - this.gridStepY * (lastRow - 1)

        // Nodes on or below a ground segment become null and are skipped by the search.
        for (y in 0 until lastRow) {
            for (j in 0 until this.gridWidth) {
                for (k in 0 until lineCount) {
                    if (nodes[j][y]!!.left >= slopeLines[k][2] &&
                        nodes[j][y]!!.left <= slopeLines[k][3] &&
                        nodes[j][y]!!.top <= (slopeLines[k][0] * nodes[j][y]!!.left + slopeLines[k][1])
                    ) {
                        nodes[j][y] = null
                        break
                    }
                }
            }
        }

        // Counts radius increments of the first sweep only, summed over all nodes.
        var radiusSteps = 0
        for (i in 0 until this.gridWidth) {
            for (j in 0 until this.gridHeight) {
                // Break leaves only the row loop. The next column breaks again at once, so no
                // further node is analysed.
                if (cancelRequested) {
                    Log.e("BISHOP", "cancelrequest 1 - cancel  $cancelRequested")
                    break
                }
                // evaluatedSlips counts every grid node, while validSlips counts only nodes above
                // ground. Both are companion fields, zeroed when a run starts.
                evaluatedSlips++
                val node = nodes[i][j]
                if (node != null) {
                    validSlips++
                    center[0] = node.left
                    center[1] = node.top
                    // Each node's sweep starts from a zero radius.
                    radius = 0.0
                    minFactor = Double.MAX_VALUE
                    radiusOfMin = 0.0
                    // The cap is ten times the profile width; slopeHeight 10 and β 45° give 10 × 50
                    // = 500.
                    val maxRadius = 10.0 * (slopePoints[pointCount - 1][0] - slopePoints[0][0])
                    // Grows the radius until the circle cuts the ground in a valid segment or
                    // noSlipPlane is set. The cap is applied after both intersection calls, so the
                    // calls do not clear it before the test.
                    do {
                        radius += stepSize
                        intersectSlipCircle()
                        intersectWaterCircle()
                        radiusSteps++
                        if (reinforcementEnabled) {
                            computeReinforcement()
                        }
                        if (radius > maxRadius) {
                            noSlipPlane = true
                        }
                    } while (!validSlip && !noSlipPlane)
                    // Steps through consecutive valid radii. The first invalid radius ends this
                    // node's sweep, so larger radii after a gap are not tried.
                    while (validSlip) {
                        // Only circles whose two ground crossings both lie below the centre are
                        // analysed; the sweep continues past the others.
                        if (endsBelowCenter()) {
                            // Each step reads the fields written by the previous one, so the order
                            // cannot change. For example, slice() needs sliceWidth, and
                            // computeSliceProperties needs both water slice arrays.
                            updateSliceCount()
                            computeSliceWidth()
                            slice()
                            buildWaterSlices()
                            buildTotalWaterSlices()
                            computeSliceProperties()
                            computeReinforcementForces()
                            computeLeverArms()
                            solveFactor()
                            val segment = slipSegment!!
                            // Progress holds the valid-node count, centre x, y, radius, factor and
                            // the two segment ends, as floats.
                            val progress = FloatArray(9)
                            progress[0] = validSlips.toFloat()
                            progress[1] = center[0].toFloat()
                            progress[2] = center[1].toFloat()
                            progress[3] = radius.toFloat()
                            progress[4] = safetyFactor.toFloat()
                            progress[5] = segment[0][0].toFloat()
                            progress[6] = segment[0][1].toFloat()
                            progress[7] = segment[1][0].toFloat()
                            progress[8] = segment[1][1].toFloat()
                            task.reportProgress(progress)
                            // The strict comparison keeps the smaller radius when two circles tie.
                            if (safetyFactor < minFactor) {
                                minFactor = safetyFactor
                                radiusOfMin = radius
                                bestSlip[0][0] = segment[0][0]
                                bestSlip[0][1] = segment[0][1]
                                bestSlip[1][0] = segment[1][0]
                                bestSlip[1][1] = segment[1][1]
                            }
                        }
                        // The water chord and reinforcement must be refreshed for the new radius
                        // before the next validity test.
                        radius += stepSize
                        intersectSlipCircle()
                        intersectWaterCircle()
                        if (reinforcementEnabled) {
                            computeReinforcement()
                        }
                    }
                    // With no analysed circle the factor stays Double.MAX_VALUE, and the cut
                    // fields take whatever bestSlip held last.
                    node.radius = radiusOfMin
                    node.factor = minFactor
                    node.cutStartX = bestSlip[0][0]
                    node.cutStartY = bestSlip[0][1]
                    node.cutEndX = bestSlip[1][0]
                    node.cutEndY = bestSlip[1][1]
                }
            }
        }
        if (cancelRequested) {
            Log.e("BISHOP", "cancelrequest 1 - cancel  $cancelRequested")
            return null
        }

        // Seeded from the start node, which passed the same ground test used for pruning. Its cut
        // fields are not copied here.
        val best = Measurements()
        best.factor = nodes[0][0]!!.factor
        best.radius = nodes[0][0]!!.radius
        best.left = nodes[0][0]!!.left
        best.top = nodes[0][0]!!.top
        best.marker = nodes[0][0]!!.marker
        for (i in 0 until this.gridWidth) {
            for (j in 0 until this.gridHeight) {
                val node = nodes[i][j]
                if (node != null) {
                    // With <=, a later node in scan order (column, then row) wins a tie.
                    if (node.factor <= best.factor) {
                        best.factor = node.factor
                        best.radius = node.radius
                        best.left = node.left
                        best.top = node.top
                        best.cutStartX = node.cutStartX
                        best.cutStartY = node.cutStartY
                        best.cutEndX = node.cutEndX
                        best.cutEndY = node.cutEndY
                        best.marker = node.marker
                    }
                }
            }
        }

        // The run is accepted only when some node found a positive factor other than
        // Double.MAX_VALUE.
        if (best.factor != Double.MAX_VALUE && !(best.factor <= 0)) {
            Log.e(
                "centroMinF",
                "${best.factor} : ${best.radius} : ${best.left} : ${best.top} |  Corte   : \n" +
                        "${best.cutStartX};${best.cutStartY} : ${best.cutEndX};${best.cutEndY}"
            )
            val result = DoubleArray(15)
            result[0] = best.left
            result[1] = best.top
            result[2] = best.radius
            result[3] = best.factor
            result[4] = evaluatedSlips.toDouble()
            result[5] = validSlips.toDouble()
            result[6] = searchRange[0][0]
            result[7] = searchRange[0][1]
            result[8] = searchRange[1][0]
            result[9] = searchRange[1][1]
            result[10] = radiusSteps.toDouble()
            result[11] = best.cutStartX
            result[12] = best.cutStartY
            result[13] = best.cutEndX
            result[14] = best.cutEndY
            // Counters are cleared after their values are copied into the result.
            validSlips = 0
            evaluatedSlips = 0
            // Recomputes the winning circle so that slices and forces in the fields belong to it
            // before they are published.
            center[0] = result[0]
            center[1] = result[1]
            radius = result[2]
            intersectSlipCircle()
            intersectWaterCircle()
            updateSliceCount()
            computeSliceWidth()
            slice()
            buildWaterSlices()
            buildTotalWaterSlices()
            computeSliceProperties()
            // Here computeReinforcement runs after the slice properties. It only needs the centre
            // and radius, and it must precede computeReinforcementForces, which reads its crossing
            // points.
            computeLeverArms()
            Log.e(MainActivity.tag, "RFBool $reinforcementEnabled")
            if (reinforcementEnabled) {
                computeReinforcement()
                computeReinforcementForces()
                communicator.onReinforcementData(reinforcementData)
            } else {
                computeReinforcementForces()
            }
            solveFactor()
            // The caller reads the best circle's slice polygons from these MainActivity statics.
            MainActivity.slices = slices
            MainActivity.waterSlices = waterSlices
            MainActivity.totalWaterSlices = totalWaterSlices
            MainActivity.sliceCount = sliceCount
            return result
        }
        // Without an accepted factor, the first four entries are the fixed values 1, 1, 90 and 90,
        // while the counts, search range and last best cut are still reported.
        val result = DoubleArray(15)
        result[0] = 1.0
        result[1] = 1.0
        result[2] = 90.0
        result[3] = 90.0
        result[4] = evaluatedSlips.toDouble()
        result[5] = validSlips.toDouble()
        result[6] = searchRange[0][0]
        result[7] = searchRange[0][1]
        result[8] = searchRange[1][0]
        result[9] = searchRange[1][1]
        result[10] = radiusSteps.toDouble()
        result[11] = best.cutStartX
        result[12] = best.cutStartY
        result[13] = best.cutEndX
        result[14] = best.cutEndY
        return result
    }

    // Ground surface height at x
    fun slopeY(x: Double): Double {
        // Only when the stored angle is exactly 90 and x is 0 does it return the current circle's
        // lower arc height instead of the ground.
        if (slopeAngle == 90.0 && x == 0.0) {
            val y = center[1] - sqrt(radius * radius - (x - center[0]).pow(2.0))
            Log.e(MainActivity.tag, "calcYSlope $x -- YPOS $y")
            return y
        }
        // Segments are chosen by right x bound, the same way as in waterLineY.
        return if (x <= slopeLines[0][3]) {
            x * slopeLines[0][0] + slopeLines[0][1]
        } else if (x > slopeLines[0][3] && x < slopeLines[1][3]) {
            x * slopeLines[1][0] + slopeLines[1][1]
        } else {
            x * slopeLines[2][0] + slopeLines[2][1]
        }
    }

    fun computeSliceWidth() {
        // Nominal width for slice(). Example: a chord spanning 14 with 4 slices gives 3.5.
        sliceWidth = (slipSegment!![1][0] - slipSegment!![0][0]) / sliceCount.toDouble()
    }

    // One Bishop iteration: returns the difference between the trial factor and the new one
    fun iterateFactor(factor: Double): Double {
        // Depends on slice properties, reinforcement forces and lever arms from the same circle,
        // and on mCoefficient and resistingForce being allocated by solveFactor.
        sumResisting = 0.0
        sumDriving = 0.0
        uSlip = DoubleArray(sliceCount)
        cosAlpha = DoubleArray(sliceCount)
        // The ratio is capped at 1 from above only. When rfForceSum is 0 the division gives NaN or
        // an infinity, which the next line replaces with 0.
        var rfRatio = if (rfMoment / rfForceSum >= 1) 1.0 else rfMoment / rfForceSum
        if (rfForceSum == 0.0) {
            rfRatio = 0.0
        }
        for (i in 0 until sliceCount) {
            // The width comes from sliceGeometry for each slice polygon rather than from the
            // nominal slice width.
            sliceWidth = sliceGeometry.getWidth(slices[i])
            // Pore pressure on the base is submerged area over base length times waterUnitWeight, so uSlip
            // × length equals waterArea × waterUnitWeight.
            uSlip[i] = waterArea[i] / sliceWidth * waterUnitWeight
            // Kept per slice, although only the m-alpha term below uses it.
            cosAlpha[i] = cos(Math.toRadians(sliceAngle[i]))
            // The slice's summed bar force, scaled by the reinforcement ratio.
            val rfForce = reinforcementForces[i][2] * rfRatio
            val horizontal: Double
            val vertical: Double
            // kx·W acts horizontally and ky·W adds to the weight; both are zero without seismic
            // loading.
            if (seismicEnabled) {
                horizontal = sliceWeight[i] * kx
                vertical = sliceWeight[i] * ky
            } else {
                vertical = 0.0
                horizontal = 0.0
            }
            // Driving term: (W + ky·W)·sin α, minus the top water moment over R, minus the bar
            // component cos(α + θ)·T.
            drivingForce[i] = (sliceWeight[i] + vertical) * sin(Math.toRadians(sliceAngle[i])) -
                    waterMoment[i] / radius -
                    cos(Math.toRadians(sliceAngle[i] + reinforcementAngle)) * rfForce
            // The horizontal seismic force acts at the slice's lever arm, so its moment over R
            // joins the driving term.
            drivingForce[i] = drivingForce[i] + horizontal * leverArmWeight[i] / radius
            // Resisting term: c·b + (W + ky·W - u·b + T·sin θ)·tan φ, before division by m-alpha.
            resistingForce[i] = cohesion * sliceWidth +
                    (sliceWeight[i] + vertical - uSlip[i] * sliceWidth + rfForce * sin(Math.toRadians(reinforcementAngle))) *
                    tan(Math.toRadians(frictionAngle))
            // Example: α 30°, φ 30° and factor 1.5 give 0.866 + 0.5·0.577/1.5 ≈ 1.058.
            mCoefficient[i] = cosAlpha[i] + sin(Math.toRadians(sliceAngle[i])) * tan(Math.toRadians(frictionAngle)) / factor
            resistingForce[i] = resistingForce[i] / mCoefficient[i]
            sumResisting += resistingForce[i]
            sumDriving += drivingForce[i]
        }
        // The difference between the trial factor and the new one; solveFactor uses its absolute
        // value as the convergence residual.
        return factor - sumResisting / sumDriving
    }

    /**
     * Needs slices, waterSlices and totalWaterSlices from the same circle. totalWaterSlices must
     * be non-null, because every slice reads an entry from it.
     */
    fun computeSliceProperties() {
        val count = sliceCount
        waterArea = DoubleArray(count)
        sliceArea = DoubleArray(count)
        sliceWeight = DoubleArray(count)
        waterHeight = DoubleArray(count)
        topLength = DoubleArray(count)
        topAngle = DoubleArray(count)
        waterPressureTop = DoubleArray(count)
        waterLoad = DoubleArray(count)
        waterArmX = DoubleArray(count)
        waterArmY = DoubleArray(count)
        waterMoment = DoubleArray(count)
        sliceAngle = DoubleArray(count)
        drivingForce = DoubleArray(count)
        waterAreaTotal = DoubleArray(count)

        // Ground-slice length, angle and area all come from the sliceGeometry helpers.
        for (i in 0 until count) {
            topLength[i] = sliceGeometry.computeDistance(slices[i])
            topAngle[i] = sliceGeometry.computeAngle(slices[i])
            sliceArea[i] = sliceGeometry.computeArea(slices[i])

            // The water area is filled only when the circle cuts the water table; otherwise it
            // stays 0.
            waterSlices?.let { waterA ->
                waterArea[i] = sliceGeometry.computeSignedArea(waterA[i])
            }

            totalWaterSlices?.let { totalWa ->
                waterAreaTotal[i] = sliceGeometry.computeSignedArea(totalWa[i])
            }

            // Surcharge load over the slice base's x range, computed by sliceGeometry.
            val surcharge = sliceGeometry.computeLoad(slices[i][0][0], slices[i][1][0])
            waterHeight[i] = sliceGeometry.computeOverlap(slices[i], totalWaterSlices!![i])
            // Example: a water height of 2 with waterUnitWeight 9.81 gives a top pressure of
            // 19.62.
            waterPressureTop[i] = waterHeight[i] * waterUnitWeight
            // The top pressure times the top length gives the resultant water load on the slice
            // top.
            waterLoad[i] = waterPressureTop[i] * topLength[i]

            // The arms run from the midpoint of the top edge (vertices 2 and 3) to the centre.
            waterArmX[i] = center[0] - (slices[i][2][0] + slices[i][3][0]) / 2
            waterArmY[i] = center[1] - (slices[i][2][1] + slices[i][3][1]) / 2

            // The load's moment about the centre, taking its cos and sin components of the top
            // angle on the two arms.
            waterMoment[i] = waterLoad[i] * (cos(Math.toRadians(topAngle[i])) * waterArmX[i] +
                    sin(Math.toRadians(topAngle[i])) * waterArmY[i])

            // Both branches add the surcharge to the sliceGeometry weight.
            if (waterSlices == null) {
                sliceWeight[i] = sliceGeometry.computeScore(slices[i]) + surcharge
            } else {
                sliceWeight[i] = sliceGeometry.computeScore(slices[i]) + surcharge
            }

            // Base chord inclination from vertex 0 to vertex 1, in degrees.
            sliceAngle[i] = Math.toDegrees(atan((slices[i][1][1] - slices[i][0][1]) / (slices[i][1][0] - slices[i][0][0])))
            // Clamped to φ/2 ± 45. Example: φ 30 limits the angle to between -30 and 60, so 70
            // becomes 60.
            if (sliceAngle[i] < frictionAngle / 2 + -45) {
                sliceAngle[i] = -45 + frictionAngle / 2
            }
            if (sliceAngle[i] > frictionAngle / 2 + 45) {
                sliceAngle[i] = 45 + frictionAngle / 2
            }
        }
    }

    /**
     * Rebuilds reinforcementData for the current centre and radius. Row count comes from
     * SlopeCalc.Calc.countSteps.
     */
    fun computeReinforcement() {
        rfRowCount = SlopeCalc.Calc.countSteps(rowStartY, rowSpacing, slopeHeight)
        reinforcementData = Array(rfRowCount) { DoubleArray(11) }

        // Rows start at rowStartY and climb by rowSpacing.
        var y = rowStartY
        for (i in 0 until rfRowCount) {
            // slopeLines[1] is the slope face through the origin, so the head lies on the face at
            // height y.
            reinforcementData[i][0] = (y - slopeLines[1][1]) / slopeLines[1][0]
            reinforcementData[i][1] = y
            // The tail lies reinforcementLength along the bar, at reinforcementAngle below the
            // horizontal.
            reinforcementData[i][2] = reinforcementData[i][0] + reinforcementLength * cos(Math.toRadians(reinforcementAngle))
            reinforcementData[i][3] = reinforcementData[i][1] - reinforcementLength * sin(Math.toRadians(reinforcementAngle))
            // The bar line's slope and intercept feed the circle intersection below.
            reinforcementData[i][4] = (reinforcementData[i][3] - reinforcementData[i][1]) /
                    (reinforcementData[i][2] - reinforcementData[i][0])
            reinforcementData[i][5] = reinforcementData[i][1] - reinforcementData[i][4] * reinforcementData[i][0]
            // -Double.MAX_VALUE marks "no crossing", which no slice x range can contain.
            reinforcementData[i][6] = -Double.MAX_VALUE
            reinforcementData[i][7] = -Double.MAX_VALUE
            reinforcementData[i][8] = -Double.MAX_VALUE

            // Substituting y = m·x + b into the circle equation gives this quadratic in x, the
            // same form used in intersectSlipCircle.
            val qa = 1 + reinforcementData[i][4].pow(2)
            val qb = -2 * center[0] + 2 * reinforcementData[i][4] * (reinforcementData[i][5] - center[1])
            val qc = center[0].pow(2) + center[1].pow(2) +
                    reinforcementData[i][5] * (reinforcementData[i][5] - 2 * center[1]) - radius.pow(2)

            // Only the larger root is used. It may be NaN here but is stored only under the
            // discriminant guard.
            val endX = (-qb + sqrt(qb.pow(2) - 4 * qa * qc)) / (2 * qa)
            val endY = reinforcementData[i][4] * endX + reinforcementData[i][5]

            // The crossing counts only when strictly between the head x and the tail x.
            if (qb.pow(2) - 4 * qa * qc > 0) {
                if (endX > reinforcementData[i][0] && endX < reinforcementData[i][2]) {
                    reinforcementData[i][6] = endX
                    reinforcementData[i][7] = endY
                }
            }
            y += rowSpacing
        }
    }

    /**
     * Needs the slice properties, reinforcement forces and lever arms of the current circle; it
     * leaves the result in safetyFactor.
     */
    fun solveFactor() {
        // With a trial of 10000 the sin α·tan φ / F term almost vanishes, so the first pass
        // divides each resisting term by about cos α.
        var factor = 10000.0
        startFactor = 10000.0
        resistingForce = DoubleArray(sliceCount)
        mCoefficient = DoubleArray(sliceCount)
        var residual: Double
        var iteration = 0

        // Each pass feeds sumResisting / sumDriving back as the next trial, until it changes by
        // less than tolerance or more than maxIterations passes have run.
        do {
            residual = abs(iterateFactor(factor))
            factor = sumResisting / sumDriving
            iteration++
        } while (residual >= tolerance && iteration <= maxIterations)

        // Unconverged, slow (at least maxIterations passes) or non-positive results become
        // Double.MAX_VALUE, which the node search never keeps as a minimum.
        safetyFactor = if (residual >= tolerance || iteration >= maxIterations || factor <= 0) {
            Double.MAX_VALUE
        } else {
            factor
        }

        // Zero total resistance overrides the factor with Double.MAX_VALUE / 2.
        val array: DoubleArray = resistingForce
        var index = 0
        val len = array.size
        var sum = 0.0
        while (index < len) {
            sum += resistingForce[index]
            index++
        }
        if (sum == 0.0) {
            safetyFactor = Double.MAX_VALUE / 2
        }

        // Checked last, so a NaN factor always ends as Double.MAX_VALUE.
        if (factor.isNaN()) {
            safetyFactor = Double.MAX_VALUE
        }
    }

    // Calculo y determinación de Fuerzas del refuerzo
    fun computeReinforcementForces() {
        // Rebuilt for every circle. With reinforcement off, every force stays 0 and so does
        // rfMoment.
        reinforcementForces = Array(sliceCount) { DoubleArray(4) }
        var totalMoment = 0.0
        rfForceSum = 0.0

        // Reads sliceWeight, sliceAngle and waterMoment, so computeSliceProperties must have run
        // first, and reinforcementData must belong to the same circle.
        if (reinforcementEnabled) {
            for (i in slices.indices) {
                // Adds each slice's driving term. With seismic loading this includes W·(1 +
                // ky)·sin α plus W·kx.
                if (seismicEnabled) {
                    totalMoment += sliceWeight[i] * (1 + ky) * sin(Math.toRadians(sliceAngle[i])) -
                            waterMoment[i] / radius + sliceWeight[i] * kx
                } else {
                    totalMoment += sliceWeight[i] * sin(Math.toRadians(sliceAngle[i])) -
                            waterMoment[i] / radius
                }

                // A row acts on a slice when its circle crossing lies within the slice base's x
                // range and between the base heights.
                for (j in reinforcementData.indices) {
                    if (slices[i][0][0] <= reinforcementData[j][6] && slices[i][1][0] >= reinforcementData[j][6] &&
                        min(slices[i][0][1], slices[i][1][1]) <= reinforcementData[j][7] && max(slices[i][0][1], slices[i][1][1]) >= reinforcementData[j][7]
                    ) {
                        // Lever arm of the bar force about the centre: R·sin(90 - α - θ).
                        reinforcementData[j][10] = sin(Math.toRadians(90 - sliceAngle[i] - reinforcementAngle)) * radius

                        // Compares the pullout capacity on each side of the crossing and takes the
                        // weaker, tail side (mode 1) or head side (mode 2). The factor
                        // bondStrength·π·bondDiameter is the same on both sides, so the shorter
                        // length decides.
                        if (sqrt((reinforcementData[j][2] - reinforcementData[j][6]).pow(2) +
                                    (reinforcementData[j][3] - reinforcementData[j][7]).pow(2)) * bondStrength *
                            PI * bondDiameter <=
                            sqrt((reinforcementData[j][0] - reinforcementData[j][6]).pow(2) +
                                    (reinforcementData[j][1] - reinforcementData[j][7]).pow(2)) * bondStrength *
                            PI * bondDiameter
                        ) {
                            reinforcementData[j][8] = sqrt((reinforcementData[j][2] - reinforcementData[j][6]).pow(2) +
                                    (reinforcementData[j][3] - reinforcementData[j][7]).pow(2))
                            reinforcementData[j][9] = 1.0
                        } else {
                            reinforcementData[j][8] = sqrt((reinforcementData[j][0] - reinforcementData[j][6]).pow(2) +
                                    (reinforcementData[j][1] - reinforcementData[j][7]).pow(2))
                            reinforcementData[j][9] = 2.0
                        }

                        // hasAnchorPlate always takes the tail-side length.
                        if (hasAnchorPlate) {
                            reinforcementData[j][8] = sqrt((reinforcementData[j][2] - reinforcementData[j][6]).pow(2) +
                                    (reinforcementData[j][3] - reinforcementData[j][7]).pow(2))
                            reinforcementData[j][9] = 1.0
                        }

                        // Example: a length of 2, bond 100, diameter 0.02 and spacing 1 give
                        // 2·100·π·0.02 ≈ 12.57.
                        var rforces = reinforcementData[j][8] * bondStrength * PI * bondDiameter /
                                reinforcementSpacing

                        // Capped at maxForce per spacing and marked mode 3; a cap of 10 turns
                        // 12.57 into 10.
                        if (rforces > maxForce / reinforcementSpacing) {
                            rforces = maxForce / reinforcementSpacing
                            reinforcementData[j][9] = 3.0
                        }

                        // Accumulates lever arm times force; iterateFactor divides rfMoment by
                        // this sum.
                        rfForceSum += reinforcementData[j][10] * rforces
                        // Components 0 and 1 hold only the last matching row, while component 2
                        // sums all of them.
                        reinforcementForces[i][0] = cos(Math.toRadians(reinforcementAngle)) * rforces
                        reinforcementForces[i][1] = -rforces * sin(Math.toRadians(reinforcementAngle))
                        reinforcementForces[i][2] += rforces
                        reinforcementForces[i][3] = reinforcementData[j][10]
                    }
                }
            }
        }
        // Computed whether or not reinforcement is on.
        rfMoment = totalMoment * radius
    }

    fun computeLeverArms() {
        // Zeros unless seismic loading is on; iterateFactor multiplies them by kx·W, which is then
        // 0 anyway.
        leverArmWeight = DoubleArray(sliceCount)
        if (seismicEnabled) {
            for (i in 0 until sliceCount) {
                // The vertical arm from the centre to the mean height of the slice's four
                // vertices.
                leverArmWeight[i] = center[1] - (slices[i][2][1] + slices[i][3][1] + slices[i][0][1] +
                        slices[i][1][1]) / 4
            }
        }
    }

    /**
     * Example: a chord spanning 14, a radius of 20 and 10 subdivisions give floor(7) = 7 slices.
     */
    fun updateSliceCount() {
        //metodo que controla las divisiones minimas en base al factor de division
        sliceCount = floor((slipSegment!![1][0] - slipSegment!![0][0]) / radius * subdivisionCount).toInt()

        // Any count below 3 becomes 4; a count of exactly 3 is kept.
        if (sliceCount < 3) {
            sliceCount = 4
        }
    }

    /**
     * Needs slopeLines from buildSlopeLines when toeWaterLevel is positive.
     */
    fun buildWaterPoints() {
        // The water profile reaches 10·slopeHeight past each end, beyond the ground's 2·slopeHeight.
        val p1 = doubleArrayOf(-10 * slopeHeight, toeWaterLevel)
        // With no toe water, the second point sits at the origin, the toe.
        val p2 = doubleArrayOf(0.0, toeWaterLevel)

        if (toeWaterLevel > 0) {
            // The face line passes through the origin, so dividing by its slope puts p2 on the
            // face at height toeWaterLevel.
            p2[0] = toeWaterLevel / slopeLines[1][0]
        }

        // The crest water point lies crestOffset beyond the crest x at crestWaterLevel. Example: H
        // 10, β 45° and offset 5 give x = 15.
        val p3 = doubleArrayOf(slopeHeight / tan(Math.toRadians(slopeAngle)) + crestOffset, crestWaterLevel)
        val p4 = doubleArrayOf(10 * slopeHeight + slopeHeight / tan(Math.toRadians(slopeAngle)), crestWaterLevel)

        // Pushing every height to -Double.MAX_VALUE makes the circle quadratic overflow, so
        // intersectWaterCircle finds no crossing and waterChord stays null.
        if (!hasWater) {
            p1[1] = -Double.MAX_VALUE
            p2[1] = -Double.MAX_VALUE
            p3[1] = -Double.MAX_VALUE
            p4[1] = -Double.MAX_VALUE
        }

        waterPoints = arrayOf(p1, p2, p3, p4)
    }

    // Intersection of the slip circle with the ground surface
    fun intersectSlipCircle() {
        // Solves the circle against each ground segment and keeps the crossing inside that
        // segment's x range. A later segment overwrites an earlier one's point.
        validSlip = false
        // -Double.MAX_VALUE in both coordinates marks a crossing that has not been found.
        val s1 = doubleArrayOf(-Double.MAX_VALUE, -Double.MAX_VALUE)
        val s2 = doubleArrayOf(-Double.MAX_VALUE, -Double.MAX_VALUE)

        noSlipPlane = false
        for (i in 0 until lineCount) {

            // From (x - cx)² + (m·x + b - cy)² = R², expanded into qa·x² + qb·x + qc = 0.
            val qa = 1 + slopeLines[i][0].pow(2)
            val qb = -2 * center[0] + 2 * slopeLines[i][0] * (slopeLines[i][1] - center[1])
            val qc = center[0].pow(2) + center[1].pow(2) +
                    slopeLines[i][1] * (slopeLines[i][1] - 2 * center[1]) - radius.pow(2)

            // The smaller root feeds s1 and the larger root s2. A negative discriminant gives NaN
            // here, but the guard below skips those.
            val slipX = (-qb - sqrt(qb.pow(2) - 4 * qa * qc)) / (2 * qa)

            val slipSecX = (-qb + sqrt(qb.pow(2) - 4 * qa * qc)) / (2 * qa)
            val slipY = slopeLines[i][0] * slipX + slopeLines[i][1]
            val slipSecY = slopeLines[i][0] * slipSecX + slopeLines[i][1]

            if (qb.pow(2) - 4 * qa * qc > 0) {
                // Strict bounds mean a crossing exactly at a profile vertex belongs to neither
                // adjacent segment.
                if (slipX > slopeLines[i][2] && slipX < slopeLines[i][3]) {
                    s1[0] = slipX
                    s1[1] = slipY
                }
                if (slipSecX > slopeLines[i][2] && slipSecX < slopeLines[i][3]) {
                    s2[0] = slipSecX
                    s2[1] = slipSecY
                }
            }
        }

        // Exactly one crossing found means the circle leaves the profile on one side, so
        // noSlipPlane is set.
        if (s1[0] == -Double.MAX_VALUE && s1[1] == -Double.MAX_VALUE && !(s2[0] == -Double.MAX_VALUE || s2[1] == -Double.MAX_VALUE)) {
            noSlipPlane = true
        }

        if (s2[0] == -Double.MAX_VALUE && s2[1] == -Double.MAX_VALUE && !(s1[0] == -Double.MAX_VALUE || s1[1] == -Double.MAX_VALUE)) {
            noSlipPlane = true
        }

        // The circle is a candidate only when both crossings were found.
        if (s2[0] == -Double.MAX_VALUE || s2[1] == -Double.MAX_VALUE || s1[0] == -Double.MAX_VALUE || s1[1] == -Double.MAX_VALUE) {
            validSlip = false
        } else {
            validSlip = true
            slipSegment = arrayOf(s1, s2)

            // A chord whose x span is shorter than minSegmentLength is rejected.
            if (s2[0] - s1[0] < minSegmentLength) {
                validSlip = false
            }

            // a is the chord length and b and c the two centre distances; the law of cosines then
            // gives the central angle.
            val a = sqrt((s2[0] - s1[0]).pow(2) + (s1[1] - s2[1]).pow(2))
            val b = sqrt((center[0] - s2[0]).pow(2) + (center[1] - s2[1]).pow(2))
            val c = sqrt((center[0] - s1[0]).pow(2) + (center[1] - s1[1]).pow(2))

            val angle = Math.toDegrees(acos((a.pow(2) - b.pow(2) - c.pow(2)) / (-2 * b * c)))
            // 2R·sin²(angle/4) is the arc's sagitta. Example: R 10 and 60° give about 1.34; below
            // minSegmentLength the circle is rejected.
            if (2 * radius * sin(Math.toRadians(angle / 4)).pow(2.0) < minSegmentLength) {
                validSlip = false
            }
        }

        // The segment must lie within the profile's x range. Its left end may not be right of the
        // crest, and its right end may not be left of the toe.
        if (validSlip) {
            val segment = slipSegment!!
            val leftOutOfRange = segment[0][0] < slopePoints[0][0]
            val rightOutOfRange = segment[1][0] > slopePoints[pointCount - 1][0]
            val endNearTop = segment[0][0] > slopePoints[pointCount - 2][0]
            val startNearTop = segment[1][0] < slopePoints[1][0]

            if (leftOutOfRange || rightOutOfRange || endNearTop || startNearTop) {
                validSlip = false
            }
        }
    }

    // Intersection of the slip circle with the water table
    fun intersectWaterCircle() {
        // Same quadratic and root rules as intersectSlipCircle, applied to the water lines.
        val w1 = doubleArrayOf(-Double.MAX_VALUE, -Double.MAX_VALUE)
        val w2 = doubleArrayOf(-Double.MAX_VALUE, -Double.MAX_VALUE)

        // Clears noSlipPlane and sets it again from the water crossings alone.
        noSlipPlane = false
        for (i in 0 until lineCount) {
            val qa = 1 + waterLines[i][0].pow(2)
            val qb = -2 * center[0] + 2 * waterLines[i][0] * (waterLines[i][1] - center[1])
            val qc = center[0].pow(2) + center[1].pow(2) +
                    waterLines[i][1] * (waterLines[i][1] - 2 * center[1]) - radius.pow(2)

            val slipX = (-qb - sqrt(qb.pow(2) - 4 * qa * qc)) / (2 * qa)

            val slipSecX = (-qb + sqrt(qb.pow(2) - 4 * qa * qc)) / (2 * qa)
            val slipY = waterLines[i][0] * slipX + waterLines[i][1]
            val slipSecY = waterLines[i][0] * slipSecX + waterLines[i][1]

            if (qb.pow(2) - 4 * qa * qc > 0) {
                if (slipX > waterLines[i][2] && slipX < waterLines[i][3]) {
                    w1[0] = slipX
                    w1[1] = slipY
                }
                if (slipSecX > waterLines[i][2] && slipSecX < waterLines[i][3]) {
                    w2[0] = slipSecX
                    w2[1] = slipSecY
                }
            }
        }

        if (w1[0] == -Double.MAX_VALUE && w1[1] == -Double.MAX_VALUE && !(w2[0] == -Double.MAX_VALUE || w2[1] == -Double.MAX_VALUE)) {
            noSlipPlane = true
        }

        if (w2[0] == -Double.MAX_VALUE && w2[1] == -Double.MAX_VALUE && !(w1[0] == -Double.MAX_VALUE || w1[1] == -Double.MAX_VALUE)) {
            noSlipPlane = true
        }

        // With both water crossings found, they form the chord. Otherwise the chord is null and
        // the water slice builders skip their work.
        if (!(w2[0] == -Double.MAX_VALUE || w2[1] == -Double.MAX_VALUE || w1[0] == -Double.MAX_VALUE || w1[1] == -Double.MAX_VALUE)) {
            waterChord = arrayOf(w1, w2)

            // Clipping changes only the x values; the y values stay at the water-table crossings.
            if (validSlip) {
                if (waterChord!![0][0] < slipSegment!![0][0]) {
                    waterChord!![0][0] = slipSegment!![0][0]
                }
                if (waterChord!![1][0] > slipSegment!![1][0]) {
                    waterChord!![1][0] = slipSegment!![1][0]
                }
            }
        } else {
            waterChord = null
        }
    }

    fun buildSlopePoints() {
        // Example: slopeHeight 10 and β 45° give (-20, 0), (0, 0), (10, 10), (30, 10).
        val p1 = doubleArrayOf(-2 * slopeHeight, 0.0)
        // The toe sits at the origin; buildWaterPoints relies on this when it divides the toe
        // level by the face slope.
        val p2 = doubleArrayOf(0.0, 0.0)
        val p3 = doubleArrayOf(slopeHeight / tan(Math.toRadians(slopeAngle)), slopeHeight)
        val p4 = doubleArrayOf(2 * slopeHeight + slopeHeight / tan(Math.toRadians(slopeAngle)), slopeHeight)

        slopePoints = arrayOf(p1, p2, p3, p4)
        // Fixed at 4, so both profiles have three segments.
        pointCount = 4
    }

    /**
     * Each segment's five values come from the two adjacent points; a vertical segment would give
     * an infinite slope.
     */
    fun buildSlopeLines() {
        lineCount = pointCount - 1
        slopeLines = Array(lineCount) { DoubleArray(5) }

        for (i in 0 until pointCount - 1) {
            slopeLines[i][2] = slopePoints[i][0]
            slopeLines[i][3] = slopePoints[i + 1][0]
            slopeLines[i][0] = (slopePoints[i + 1][1] - slopePoints[i][1]) / (slopePoints[i + 1][0] - slopePoints[i][0])
            slopeLines[i][1] = slopePoints[i][1] - slopeLines[i][0] * slopePoints[i][0]
            slopeLines[i][4] = slopeLines[i][3] - slopeLines[i][2]
        }
    }

    /**
     * Same layout as slopeLines, built from waterPoints; buildWaterPoints must run first.
     */
    fun buildWaterLines() {
        lineCount = pointCount - 1
        waterLines = Array(lineCount) { DoubleArray(5) }

        for (i in 0 until pointCount - 1) {
            waterLines[i][2] = waterPoints!![i][0]
            waterLines[i][3] = waterPoints!![i + 1][0]
            waterLines[i][0] = (waterPoints!![i + 1][1] - waterPoints!![i][1]) / (waterPoints!![i + 1][0] - waterPoints!![i][0])
            waterLines[i][1] = waterPoints!![i][1] - waterLines[i][0] * waterPoints!![i][0]
            waterLines[i][4] = waterLines[i][3] - waterLines[i][2]
        }
    }

    /**
     * Needs slices, waterChord and waterPoints from the current circle. It must run before
     * buildTotalWaterSlices, which reads its result.
     */
    fun buildWaterSlices() {
        waterSlices = null

        if (waterChord != null) {
            // The vertices are copied into new arrays, so trimming water slices never moves the
            // ground slices or shares points between neighbours.
            val water = Array<Array<DoubleArray>?>(sliceCount) { Array(layerCount) { DoubleArray(2) } }
            waterSlices = water
            for (i in 0 until sliceCount) {
                for (j in 0 until layerCount) {
                    for (k in 0..1) {
                        water[i]!![j][k] = slices[i][j][k]
                    }
                }
            }

            // Slices lying entirely left or right of the water chord become null.
            for (i in 0 until sliceCount) {
                if (water[i]!![1][0] < waterChord!![0][0]) {
                    water[i] = null
                } else if (water[i]!![0][0] > waterChord!![1][0]) {
                    water[i] = null
                }
            }

            // Only the first remaining slice gets its left edge moved to the chord start.
            for (i in 0 until sliceCount) {
                val slice = water[i] ?: continue
                slice[0][0] = waterChord!![0][0]
                slice[3][0] = waterChord!![0][0]
                break
            }
            // Only the last remaining slice gets its right edge moved to the chord end, with
            // heights at the clipped water level. Index 0 is never picked here.
            for (i in sliceCount - 1 downTo 1) {
                val slice = water[i] ?: continue
                slice[1][0] = waterChord!![1][0]
                slice[2][0] = waterChord!![1][0]

                slice[1][1] = clippedWaterY(waterChord!![1][0])
                slice[2][1] = clippedWaterY(waterChord!![1][0])
                break
            }

            for (i in 0 until sliceCount) {
                val slice = water[i]
                if (slice != null) {
                    // A slice straddling the toe water point takes that point as its top-left
                    // vertex.
                    if (slice[0][0] < waterPoints!![1][0]) {
                        if (slice[1][0] > waterPoints!![1][0]) {
                            slice[3][0] = waterPoints!![1][0]
                            slice[3][1] = waterPoints!![1][1]
                        }
                    }
                    // Tops follow the lower of ground and water table, giving the submerged part
                    // used for pore pressure.
                    for (j in 2..3) {
                        slice[j][1] = clippedWaterY(slice[j][0])
                    }
                }
            }
        }
    }

    /**
     * Always allocates one entry per slice. Without a water chord, every entry stays zero-filled.
     */
    fun buildTotalWaterSlices() {
        val total = Array<Array<DoubleArray>?>(sliceCount) { Array(layerCount) { DoubleArray(2) } }
        totalWaterSlices = total

        // Trims slices to the water chord the same way as buildWaterSlices, but the tops follow
        // the unclipped water table.
        if (waterChord != null) {
            for (i in 0 until sliceCount) {
                for (j in 0 until layerCount) {
                    for (k in 0..1) {
                        total[i]!![j][k] = slices[i][j][k]
                    }
                }
            }
            for (i in 0 until sliceCount) {
                if (total[i]!![1][0] < waterChord!![0][0]) {
                    total[i] = null
                } else if (total[i]!![0][0] > waterChord!![1][0]) {
                    total[i] = null
                }
            }
            for (i in 0 until sliceCount) {
                val slice = total[i] ?: continue
                slice[0][0] = waterChord!![0][0]
                slice[3][0] = waterChord!![0][0]
                break
            }
            // The last remaining slice's right edge goes to the chord end, with heights from the
            // chord point.
            for (i in sliceCount - 1 downTo 1) {
                val slice = total[i] ?: continue
                slice[1][0] = waterChord!![1][0]
                slice[2][0] = waterChord!![1][0]
                slice[1][1] = waterChord!![1][1]
                slice[2][1] = waterChord!![1][1]

                // water table above the clipped water surface: follow the water table instead
                if (waterLineY(slice[1][0]) > waterSlices!![i]!![1][1]) {
                    // The base right vertex drops to the clipped water level at the water slice's
                    // right x, while the top right vertex follows the water table.
                    slice[1][1] = clippedWaterY(waterSlices!![i]!![1][0])
                    slice[2][1] = waterLineY(slice[2][0])
                }
                break
            }

            for (i in 0 until sliceCount) {
                val slice = total[i]
                if (slice != null) {
                    if (slice[0][0] < waterPoints!![1][0]) {
                        if (slice[1][0] > waterPoints!![1][0]) {
                            slice[3][0] = waterPoints!![1][0]
                            slice[3][1] = waterPoints!![1][1]
                        }
                    }
                    // Top vertices follow the water table even where it lies above the ground,
                    // which covers water standing on the surface.
                    for (j in 2..3) {
                        slice[j][1] = waterLineY(slice[j][0])
                    }
                }
            }
        }
    }
}
