package es.brinora.slide_bishop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

public final class SlopeDiagram {

	public final Bitmap createSlopeBitmap(int baseSize, int targetSize, double[][] ptosDelTalud1, double[] result3,
			double load, double loadStart, double loadWidth, boolean showLoad, double[][] waterLine,
			double[][][] slices, double firstExtra, double secondExtra, double thirdExtra, boolean imperial,
			boolean fullGrid, double gridOriginX, double gridSpacing, double gridBaseY, double gridStep,
			double[][] gridLineData, double gridWidth, double gridHeight) {
		float[] segments = new float[ptosDelTalud1.length * 4];
		double target = targetSize;
		// Pixels per unit so the profile's full width fills targetSize. Indices 11 and 13 of
		// result3 give a second horizontal span; whichever span yields the smaller scale wins.
		// ptosDelTalud1 needs at least four points.
		double scale = target / (ptosDelTalud1[ptosDelTalud1.length - 1][0] - ptosDelTalud1[0][0]);
		double circleSpan = result3[13] - result3[11];
		if (target / circleSpan < scale) {
			scale = target / (result3[13] - result3[11]);
			// Overwrites the caller's array, so later reads of points 0 and 3, including the
			// segments built below, see the widened x range.
			ptosDelTalud1[0][0] = result3[11];
			ptosDelTalud1[3][0] = result3[13];
		}
		// Twice the vertical extent in pixels, capped at six times baseSize. A quarter of the
		// extent is added as margin below.
		double cappedHeight = Math.min((int) ((Math.max(ptosDelTalud1[0][1], result3[1])
				- Math.min(ptosDelTalud1[ptosDelTalud1.length - 1][1], result3[1] - result3[2])) * scale * 2.0),
				baseSize * 6);
		double heightMargin = (Math.max(ptosDelTalud1[0][1], result3[1])
				- Math.min(ptosDelTalud1[ptosDelTalud1.length - 1][1], result3[1] - result3[2])) * scale * 0.25;
		int fittedHeight = (int) (cappedHeight + heightMargin);
		// Shrinks the target only when the fitted height is smaller, with a floor of half
		// baseSize. Example: baseSize 400, targetSize 600 and fitted height 150 give 200.
		if (fittedHeight <= targetSize) {
			int minHeight = baseSize / 2;
			targetSize = fittedHeight < minHeight ? minHeight : fittedHeight;
		}
		double three = 3;
		double ten = 10;
		double topLevel = -Math.max(ptosDelTalud1[1][1] / three, ptosDelTalud1[3][0] / ten) + ptosDelTalud1[2][1];
		double drawingWidth = 1.6 * Math.max(ptosDelTalud1[ptosDelTalud1.length - 1][0] - ptosDelTalud1[0][0],
				ptosDelTalud1[ptosDelTalud1.length - 1][0] - result3[0]);
		double two = 2;
		double toeMargin = (float) Math.max(ptosDelTalud1[0][1] * 0.25,
				-result3[1] - ptosDelTalud1[0][1] + result3[2]);
		double negTopLevel = -topLevel;
		double crestMargin = (float) Math.max(ptosDelTalud1[0][1] * 0.25,
				-result3[1] - ptosDelTalud1[0][1] + result3[2]);
		double maxHalfHeight = Math.max(result3[1] - (ptosDelTalud1[2][1] - toeMargin),
				negTopLevel + ptosDelTalud1[0][1] - (ptosDelTalud1[2][1] - crestMargin));
		double drawingHeight = maxHalfHeight * two;
		double extraHeight = drawingHeight - (Math.max(result3[1], negTopLevel + ptosDelTalud1[0][1])
				+ Math.max(ptosDelTalud1[0][1] * 0.5, -result3[1] - ptosDelTalud1[0][1] + result3[2]));
		double available = targetSize;
		// Never zooms past the width-derived scale. A zero drawingHeight makes this infinite.
		double zoom = Math.min(available / drawingHeight, scale);
		int bitmapHeight = (int) (drawingHeight * zoom);
		int bitmapWidth = (int) (drawingWidth * zoom);
		float offsetY = (float) ((Math.max(result3[1], topLevel) - ptosDelTalud1[0][1] + extraHeight / two) * zoom);
		double leftMost = Math.min(ptosDelTalud1[0][0], result3[0]);
		double leftShift = Math.abs(leftMost) * zoom;
		// Both branches equal -leftMost*zoom, which puts the leftmost x at pixel 0. Example:
		// leftMost -5 and zoom 10 give offsetX 50.
		float offsetX = (float) (!(leftMost <= 0) ? -leftShift : leftShift);
		Math.abs(leftMost);
		// slope profile as consecutive line segments (x0, y0, x1, y1)
		int lastPoint = ptosDelTalud1.length - 1;
		int point = 0;
		while (point < lastPoint) {
			// Segment k holds point k to point k+1, so [4],[5] repeat [2],[3]. [6],[7] and [8],[9]
			// are both point 2, and [10],[11] is point 3. The last four entries are never filled.
			int base = point * 4;
			segments[base] = (float) ptosDelTalud1[point][0];
			segments[base + 1] = (float) ptosDelTalud1[point][1];
			point++;
			segments[base + 2] = (float) ptosDelTalud1[point][0];
			segments[base + 3] = (float) ptosDelTalud1[point][1];
		}
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setBitmap(bitmap);
		canvas.drawColor(-1);
		Paint guidePaint = new Paint();
		guidePaint.setColor(-3355444);
		guidePaint.setStyle(Paint.Style.STROKE);
		// Canvas is scaled by zoom before drawing, so dividing keeps strokes 2 px wide on screen.
		// The text size, the 4 px grid stroke, the 8 px dashes and the 3.5 px centre dot follow
		// the same rule.
		float strokeWidth = (float) (two / zoom);
		guidePaint.setStrokeWidth(strokeWidth);
		guidePaint.setAntiAlias(true);
		Paint accentPaint = new Paint();
		accentPaint.setColor(Color.rgb(0, 127, 127));
		accentPaint.setStyle(Paint.Style.STROKE);
		accentPaint.setStrokeWidth(strokeWidth);
		accentPaint.setAntiAlias(true);
		Paint outlinePaint = new Paint();
		outlinePaint.setColor(-16777216);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(strokeWidth);
		outlinePaint.setAntiAlias(true);
		Paint waterPaint = new Paint();
		waterPaint.setColor(-16776961);
		waterPaint.setStyle(Paint.Style.STROKE);
		waterPaint.setStrokeWidth(strokeWidth);
		int[] triangleColors = {-1, -16776961, -1, -16777216, -16777216, -16777216};
		// steps across the canvas width and up its height; nothing is drawn
		double stepX;
		for (float x = 0.0F; x < canvas.getWidth(); x = (float) (stepX + zoom)) {
			stepX = x;
		}
		double stepY = canvas.getHeight() * 0.8;
		while (true) {
			float y = (float) stepY;
			if (!(y < canvas.getHeight()) || (int) y <= 0) {
				break;
			}
			double previous = y;
			stepY = previous - zoom;
		}
		canvas.save();
		canvas.translate(offsetX, offsetY);
		float zoomF = (float) zoom;
		canvas.scale(zoomF, zoomF);
		// Arc radius, tick and arrow head all scale with the larger of point 2 x and point 0 y.
		float arcRadius = Math.max(segments[6] * 0.4F, segments[1] * 0.4F);
		float tick = Math.max(segments[6] * 0.05F, 0.05F * segments[1]);
		float arrowHalf = Math.max(segments[6] * 0.03F, 0.03F * segments[1]);
		canvas.drawLine(segments[0] + tick, segments[1], segments[0] + tick, segments[7], guidePaint);
		float twoF = 2;
		float doubleTick = twoF * tick;
		canvas.drawLine(segments[0], segments[1] - tick, segments[0] + doubleTick, segments[1] + tick, guidePaint);
		canvas.drawLine(segments[0], segments[7] - tick, segments[0] + doubleTick, segments[7] + tick, guidePaint);
		canvas.drawLine(segments[0], segments[7], segments[0] + doubleTick, segments[7], guidePaint);
		if (waterLine != null) {
			int waterCount = waterLine.length * 4;
			float[] waterSegments = new float[waterCount];
			int lastWater = waterLine.length - 1;
			int waterPoint = 0;
			while (waterPoint < lastWater) {
				int base = waterPoint * 4;
				waterSegments[base] = (float) waterLine[waterPoint][0];
				waterSegments[base + 1] = (float) waterLine[waterPoint][1];
				waterPoint++;
				waterSegments[base + 2] = (float) waterLine[waterPoint][0];
				waterSegments[base + 3] = (float) waterLine[waterPoint][1];
			}
			// Index len*4-6 is the end x of the last filled segment, which is the last water
			// point. markerX is read before the max below moves it, so the triangle keeps the
			// original x.
			int markerIndex = waterCount - 6;
			float markerX = waterSegments[markerIndex];
			// The last water point is pushed right to at least the load's end. This reads point 2
			// x ([8]) and point 3 y ([11]), so waterLine needs at least four points.
			waterSegments[markerIndex] = Math.max(waterSegments[8] + (float) (loadStart + loadWidth),
					waterSegments[markerIndex]);
			// inverted triangle marking the water level
			float[] marker = new float[6];
			marker[0] = markerX - 7 * tick;
			float threeTicks = 3 * tick;
			marker[1] = waterSegments[11] - threeTicks;
			marker[2] = markerX - 4 * tick;
			marker[3] = waterSegments[11];
			marker[4] = markerX - tick;
			marker[5] = waterSegments[11] - threeTicks;
			// A vertex count of 6 counts floats, which is three x,y pairs. Each triangleColors
			// entry supplies one vertex colour.
			canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, marker, 0, null, 0, triangleColors, 0, null, 0, 0,
					new Paint());
			canvas.drawLines(waterSegments, waterPaint);
		}
		float tenF = 10;
		// Angle of the segment from point 1 to point 2, negated. The label shows it as positive
		// degrees rounded to one decimal.
		float slopeAngle = (float) -Math.toDegrees(
				Math.atan((segments[5] - segments[7]) / (segments[6] - segments[4])));
		double crestX = segments[2];
		double arcRadiusD = arcRadius;
		canvas.drawLine(segments[2], segments[3], (float) (crestX + arcRadiusD * 1.25), segments[3], guidePaint);
		canvas.drawArc(new RectF(segments[2] - arcRadius, segments[3] - arcRadius, segments[2] + arcRadius,
				segments[3] + arcRadius), tenF, slopeAngle - 20, false, guidePaint);
		// The vertical arrow starts 1.5 times the height of point 0 above the origin.
		float arrowTop = segments[1] + segments[1] / twoF;
		float arrowBottom = segments[7];
		double heightD = segments[1];
		canvas.drawLine(0.0F, arrowTop, 0.0F, arrowBottom - (float) (heightD * 0.1), accentPaint);
		canvas.drawLine(0.0F, segments[7] - (float) (heightD * 0.1), -arrowHalf, segments[7] + tick, accentPaint);
		canvas.drawLine(0.0F, segments[7] - (float) (heightD * 0.1), arrowHalf, segments[7] + tick, accentPaint);
		float threeF = 3;
		float arrowReach = arcRadius * threeF;
		canvas.drawLine(0.0F, segments[1], segments[2] + arrowReach, segments[1], accentPaint);
		canvas.drawLine(segments[2] + arrowReach, segments[1], segments[2] + arrowReach - doubleTick,
				segments[1] - arrowHalf, accentPaint);
		canvas.drawLine(segments[2] + arrowReach, segments[1], segments[2] + arrowReach - doubleTick,
				segments[1] + arrowHalf, accentPaint);
		Paint textPaint = new Paint();
		textPaint.setColor(-7829368);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		double textBase = 35;
		textPaint.setTextSize((float) (textBase / zoom));
		textPaint.setAntiAlias(true);
		outlinePaint.setColor(-65536);
		Math.toDegrees(Math.atan((result3[1] - result3[14]) / (result3[13] - result3[0])));
		float chord = (float) Math.sqrt(Math.pow(result3[13] - result3[11], 2.0)
				+ Math.pow(result3[12] - result3[14], 2.0));
		float exitRadius = (float) Math.sqrt(Math.pow(result3[0] - result3[13], 2.0)
				+ Math.pow(result3[1] - result3[14], 2.0));
		float entryRadius = (float) Math.sqrt(Math.pow(result3[0] - result3[11], 2.0)
				+ Math.pow(result3[1] - result3[12], 2.0));
		double cosineNumerator = Math.pow(chord, 2.0) - Math.pow(exitRadius, 2.0) - Math.pow(entryRadius, 2.0);
		double cosineDenominator = -2 * exitRadius * entryRadius;
		Math.toDegrees(Math.acos(cosineNumerator / cosineDenominator));
		outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// result3[0] and result3[1] place the dot, with y taken relative to the height of point 1.
		canvas.drawCircle((float) result3[0], segments[3] - (float) result3[1] + 0.0F, (float) (3.5 / zoom),
				outlinePaint);
		outlinePaint.setStyle(Paint.Style.STROKE);
		Bitmap sliceBitmap = bitmap;
		Canvas sliceCanvas = new Canvas(sliceBitmap);
		sliceCanvas.setBitmap(sliceBitmap);
		sliceCanvas.save();
		double offsetYD = offsetY;
		double heightAbove = segments[1];
		// Shares the bitmap with canvas, but its origin sits segments[1]*zoom lower and y is
		// flipped. Slice coordinates are therefore y-up.
		sliceCanvas.translate(offsetX, (float) (heightAbove * zoom + offsetYD));
		sliceCanvas.scale(zoomF, -zoomF);
		int sliceCount = slices.length;
		float[][][] sliceCoords = new float[sliceCount][][];
		for (int slice = 0; slice < sliceCount; slice++) {
			// Every slice is sized from slices[0]. Slices with more rows or values are truncated,
			// and slices with fewer throw.
			int rowCount = slices[0].length;
			float[][] rows = new float[rowCount][];
			for (int row = 0; row < rowCount; row++) {
				rows[row] = new float[slices[0][0].length];
			}
			sliceCoords[slice] = rows;
		}
		int copyCount = slices.length;
		for (int slice = 0; slice < copyCount; slice++) {
			int rowCount = slices[0].length;
			for (int row = 0; row < rowCount; row++) {
				int valueCount = slices[0][0].length;
				for (int value = 0; value < valueCount; value++) {
					sliceCoords[slice][row][value] = (float) slices[slice][row][value];
				}
			}
		}
		for (int slice = 0; slice < sliceCount; slice++) {
			int vertexCount = sliceCoords[slice].length;
			// vertices that differ from the first one, plus the first one itself
			int distinctCount = 0;
			for (int vertex = 0; vertex < vertexCount; vertex++) {
				if (sliceCoords[slice][vertex][0] != sliceCoords[slice][0][0]
						|| sliceCoords[slice][vertex][1] != sliceCoords[slice][0][1]) {
					distinctCount++;
				}
			}
			// Only the leading distinctCount vertices are kept. Repeats of the first vertex are
			// expected to come at the end. Example: five vertices with the last equal to the first
			// gives four points.
			distinctCount++;
			PlotPoint[] points = new PlotPoint[distinctCount];
			for (int vertex = 0; vertex < distinctCount; vertex++) {
				points[vertex] = new PlotPoint(sliceCoords[slice][vertex][0], sliceCoords[slice][vertex][1]);
			}
			drawPolygon(sliceCanvas, -65536, points);
		}
		if (showLoad) {
			Paint basePaint = new Paint();
			Paint loadPaint = new Paint(basePaint);
			loadPaint.setAntiAlias(true);
			loadPaint.setColor(-12303292);
			float loadBaseX = segments[8];
			float loadStartF = (float) loadStart;
			// Same formula as topLevel, with [5] as point 1 y, [10] as point 3 x and [7] as point
			// 2 y. It must run before segments[10] is changed below.
			float loadLineY = -Math.max(segments[5] / threeF, segments[10] / tenF) + segments[7];
			float loadEndBaseX = segments[8];
			float loadEndF = (float) (loadStart + loadWidth);
			canvas.drawLine(loadBaseX + loadStartF, loadLineY, loadEndBaseX + loadEndF, loadLineY, loadPaint);
			float startX = segments[8] + loadStartF;
			float startRise = -Math.max(segments[5] / threeF, segments[10] / tenF);
			canvas.drawLine(startX, segments[7] + startRise, segments[8] + loadStartF, segments[7], loadPaint);
			float startTipX = segments[8] + loadStartF;
			float startTipY = segments[7];
			float startHeadX = segments[8] + loadStartF;
			float startHead = Math.max(segments[5] / threeF, segments[10] / tenF);
			float fourF = 4;
			float startHeadY = -Math.max(segments[5] / threeF, segments[10] / tenF) / twoF + segments[7];
			canvas.drawLine(startTipX, startTipY, startHeadX - startHead / fourF, startHeadY, loadPaint);
			canvas.drawLine(startTipX, startTipY,
					segments[8] + loadStartF + Math.max(segments[5] / threeF, segments[10] / tenF) / fourF,
					startHeadY, loadPaint);
			float endX = segments[8] + loadEndF;
			float endRise = -Math.max(segments[5] / threeF, segments[10] / tenF);
			canvas.drawLine(endX, segments[7] + endRise, segments[8] + loadEndF, segments[7], loadPaint);
			float endTipX = segments[8] + loadEndF;
			float endTipY = segments[7];
			float endHeadX = segments[8] + loadEndF - Math.max(segments[5] / threeF, segments[10] / tenF) / fourF;
			float endHeadY = -Math.max(segments[5] / threeF, segments[10] / tenF) / twoF + segments[7];
			canvas.drawLine(endTipX, endTipY, endHeadX, endHeadY, loadPaint);
			canvas.drawLine(endTipX, endTipY,
					segments[8] + loadEndF + Math.max(segments[5] / threeF, segments[10] / tenF) / fourF,
					endHeadY, loadPaint);
			// Extends the last outline segment so it reaches the end of the load. This has to
			// happen before drawLines at the end.
			segments[10] = Math.max(segments[8] + loadEndF, segments[10]);
		}
		sliceCanvas.restore();
		outlinePaint.setColor(-16777216);
		// The outline is drawn after the slices on the same bitmap, so it stays on top.
		canvas.drawLines(segments, outlinePaint);
		float[][] gridLines = computeGridLines(gridWidth, gridHeight, fullGrid, gridStep, gridBaseY, gridSpacing,
				gridOriginX);
		accentPaint.setColor(Color.rgb(0, 128, 0));
		accentPaint.setStyle(Paint.Style.STROKE);
		double gridStroke = 4;
		accentPaint.setStrokeWidth((float) (gridStroke / zoom));
		Paint orangeDashPaint = new Paint();
		orangeDashPaint.setColor(Color.rgb(255, 128, 0));
		orangeDashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		double dashBase = 8;
		float dash = (float) (dashBase / zoom);
		orangeDashPaint.setStrokeWidth(dash);
		orangeDashPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0F));
		Paint redDashPaint = new Paint();
		redDashPaint.setColor(Color.rgb(255, 0, 0));
		redDashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		redDashPaint.setStrokeWidth(dash);
		redDashPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0F));
		if (gridLines != null) {
			int lineCount = gridLines.length;
			for (int line = 0; line < lineCount; line++) {
				canvas.drawLine(gridLines[line][0], gridLines[line][1], gridLines[line][2], gridLines[line][3],
						accentPaint);
				if (gridLineData != null) {
					// Column 9 picks the dashed piece. 2 runs from point (0,1) to (6,7), 1 from
					// (6,7) to (2,3), and 3 from (0,1) to (2,3) in red. y is measured down from
					// the height of point 0. gridLineData needs a row for every grid line.
					if (gridLineData[line][9] == 2.0) {
						canvas.drawLine((float) gridLineData[line][0],
								(float) (ptosDelTalud1[0][1] - gridLineData[line][1]), (float) gridLineData[line][6],
								(float) (ptosDelTalud1[0][1] - gridLineData[line][7]), orangeDashPaint);
					}
					if (gridLineData[line][9] == 1.0) {
						canvas.drawLine((float) gridLineData[line][6],
								(float) (ptosDelTalud1[0][1] - gridLineData[line][7]), (float) gridLineData[line][2],
								(float) (ptosDelTalud1[0][1] - gridLineData[line][3]), orangeDashPaint);
					}
					if (gridLineData[line][9] == 3.0) {
						canvas.drawLine((float) gridLineData[line][0],
								(float) (ptosDelTalud1[0][1] - gridLineData[line][1]), (float) gridLineData[line][2],
								(float) (ptosDelTalud1[0][1] - gridLineData[line][3]), redDashPaint);
					}
				}
			}
		}
		// Drops the translate and scale, so the labels below use raw pixel coordinates.
		canvas.restore();
		Bitmap textBitmap = sliceBitmap;
		Canvas textCanvas = new Canvas(textBitmap);
		// textCanvas is unscaled, so 35 here is pixels, not 35/zoom.
		textPaint.setTextSize(35);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		StringBuilder builder;
		if (imperial) {
			builder = new StringBuilder();
			builder.append("H = ");
			builder.append(segments[1]);
			builder.append("ft");
		} else {
			builder = new StringBuilder();
			builder.append("H = ");
			builder.append(segments[1]);
			builder.append("m");
		}
		String heightLabel = builder.toString();
		double offsetXD = offsetX;
		double crestY = segments[3];
		double halfText = textPaint.getTextSize() / twoF;
		textCanvas.drawText(heightLabel, (float) (offsetXD - 0.9 * offsetXD),
				(float) (offsetYD + crestY * zoom / two + halfText), textPaint);
		String angleLabel = roundTo(-slopeAngle, 1) + "\u00ba";
		textCanvas.drawText(angleLabel, (float) (0.2 * offsetXD + offsetXD),
				(float) (offsetYD + crestY * zoom * 1.05) + textPaint.getTextSize(), textPaint);
		double centerShift = result3[0] * zoom;
		float centerTextX = (float) (centerShift + offsetXD);
		float textRatio;
		if (showLoad) {
			textPaint.setColor(-12303292);
			double loadTextX = segments[8] + (float) loadStart
					+ Math.max(segments[5] / twoF, segments[10] / 6) / tenF;
			float loadLabelX = (float) (loadTextX * zoom + offsetXD);
			double loadTextY = -Math.max(segments[5] / threeF, segments[10] / tenF) + segments[7];
			textCanvas.drawText(new StringBuilder().append(String.valueOf(roundDecimals(load, 1)))
					.append(imperial ? "lbf/ft" : "kN/m").toString(), loadLabelX,
					(float) (loadTextY * 0.05 * zoom + offsetYD), textPaint);
			textRatio = centerTextX / loadLabelX;
		} else {
			textRatio = 0.0F;
		}
		// Without a load the ratio is 0, so the label stays left-aligned.
		if (textRatio > 0.4) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
		}
		textPaint.setColor(-65536);
		String safetyLabel = new StringBuilder().append("FoS = ")
				.append(roundTo((float) result3[3], 2) == 90.0F ? "> 90.0"
						: (Object) Float.valueOf(roundTo((float) result3[3], 2)))
				.toString();
		double centerY = result3[1] * zoom;
		textCanvas.drawText(safetyLabel, centerTextX, (float) (offsetYD - centerY + crestY * zoom), textPaint);
		return cropBorders(textBitmap, -1, screenDensity());
	}
}
