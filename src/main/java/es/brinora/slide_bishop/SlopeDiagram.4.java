package es.brinora.slide_bishop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

// Draws the slope diagram onto a bitmap.
public final class SlopeDiagram {

	/**
	 * Renders the profile, slip arc, optional load and surface, grid lines and labels.
	 * ptosDelTalud1 needs at least four rows and result3 at least fifteen entries.
	 */
	public final Bitmap drawSlopeDiagram(int width, int height, double[][] ptosDelTalud1, double[] result3, double surcharge, double ux, double dux, boolean dloc, double[][] ptossob, double coh, double fric, double dens, boolean unit, boolean grid, double dx1, double dx2, double dx3, double dx4, double[][] dlpoints, double factorD, double factorH) {

		int realh = height;
		float[] _ptosDelTalud = new float[(ptosDelTalud1.length)*2*2];
		// This is pixels per model unit, chosen so the profile's horizontal span fills the height.
		// For example, a height of 800 over a 40-unit span gives 20.
		double zoom = (double) realh / (ptosDelTalud1[ptosDelTalud1.length -1][0] -ptosDelTalud1[0][0]); //real scale

		// If the span result3[11]..result3[13] gives a smaller scale, that scale wins, and the
		// first and fourth profile x values are overwritten in the caller's array.
		if((double) realh / (result3[11+2] -result3[11]) < zoom) {
			zoom = (double) realh / (result3[11+2] -result3[11]);
			ptosDelTalud1[0][0] = result3[11];
			ptosDelTalud1[3][0] = result3[11+2];
		}

		// This is the pixel height of the vertical extent, doubled and capped at 6*width, plus a
		// quarter. For example, an extent of 10 at zoom 20 gives 400+50=450 when 6*width exceeds
		// 400.
		int wbound = (int) (Math.min((int) ((Math.max(ptosDelTalud1[0][1], result3[1]) - Math.min(ptosDelTalud1[ptosDelTalud1.length -1][1], result3[1] - result3[2])) * zoom * 2.0), width * 6) + ((Math.max(ptosDelTalud1[0][1], result3[1]) - Math.min(ptosDelTalud1[ptosDelTalud1.length -1][1], result3[1] - result3[2])) * zoom * 0.25));

		// realh only shrinks to wbound, never below width/2.
		if(wbound <= realh) {
			realh = wbound;
			if (realh<(width/2)) realh = width/2;
		}

		// height of the distributed load line
		double loadLevel = -Math.max(ptosDelTalud1[1][1] / 3.0, ptosDelTalud1[3][0] / 10.0) + ptosDelTalud1[2][1];

		double xbound = (Math.max((ptosDelTalud1[ptosDelTalud1.length -1][0] - ptosDelTalud1[0][0]), ptosDelTalud1[ptosDelTalud1.length -1][0] - result3[0]) *(1.6));

		double margin = (float) Math.max(ptosDelTalud1[0][1] * 0.25, -result3[1] - ptosDelTalud1[0][1] + result3[2]);
		double ybound = Math.max(result3[1] - (ptosDelTalud1[2][1] - margin), (-loadLevel + ptosDelTalud1[0][1]) - (ptosDelTalud1[2][1] - margin)) * 2;

		double ybound2 = ybound - (Math.max(result3[1], -loadLevel + ptosDelTalud1[0][1]) + Math.max(0.5 * ptosDelTalud1[0][1], -result3[1] - ptosDelTalud1[0][1] + result3[2]));
		// Half the slack is used in ycorr to centre the drawing vertically.
		ybound2 /= 2;

				// zoom is also limited so that ybound fits the possibly reduced realh.
				zoom = Math.min((double) realh / (ybound), zoom);

				int realwidth = (int) ((xbound) * zoom);

				int realheight = (int) ((ybound) * zoom);
				// The bitmap height is at least half its width.
				if (realheight < realwidth/2) realheight = realwidth/2;

				double ybound3 = (float) Math.max(result3[1], loadLevel);

				float ycorr = (float) ((ybound3-ptosDelTalud1[0][1]+ybound2)*zoom);
				double xcorrx = Math.min(ptosDelTalud1[0][0], result3[0]);
				// Both branches equal -xcorrx*zoom, which moves the leftmost of the profile start
				// and the centre to pixel 0. For example, xcorrx -5 at zoom 20 gives 100.
				float xcorr = (float) (xcorrx > 0 ? - (Math.abs(xcorrx)*zoom) : Math.abs(xcorrx)*zoom );
				Math.abs(xcorrx);

				Log.e("SolvedSlope ycorr", ycorr + " - ");
				Log.e("SolvedSlope corr", xcorr + " - ");

				// Each pair of consecutive points becomes one segment x0,y0,x1,y1, the layout
				// drawLines expects. Point k sits at index 4k-2 as a segment end and at 4k as the
				// next start, so [6],[7] are point 2 and [10] is point 3's x.
				for(int i = 0, z = 0; i < ptosDelTalud1.length -1; i++){
					_ptosDelTalud[0+z] = (float) ptosDelTalud1[i][0];
					_ptosDelTalud[0+z+1] = (float) (ptosDelTalud1[i][1]);
					_ptosDelTalud[0+z+2] = (float) ptosDelTalud1[i+1][0];
					_ptosDelTalud[0+z+3] = (float) (ptosDelTalud1[i+1][1]);
					z += 4;
				}

				Bitmap bmp1 = Bitmap.createBitmap((int) realwidth, (int) realheight, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bmp1);
			    canvas.setBitmap(bmp1);
			    canvas.drawColor(Color.WHITE);

		    	Paint grey = new Paint();
		    	grey.setColor(Color.LTGRAY);
		    	grey.setStyle(Paint.Style.STROKE);
		    	// Stroke and text sizes are divided by zoom because the canvas is scaled by zoom
		    	// before drawing, so this stroke ends up 2 px wide.
		    	grey.setStrokeWidth((float) (2/zoom));
		    	grey.setAntiAlias(true);

		    	Paint blue = new Paint();
		    	blue.setColor(Color.rgb(0, 127, 127));
		    	blue.setStyle(Paint.Style.STROKE);
		    	blue.setStrokeWidth((float) (2/zoom));
		    	blue.setAntiAlias(true);

		    	Paint blck = new Paint();
		    	blck.setColor(Color.BLACK);
		    	blck.setStyle(Paint.Style.STROKE);
		    	blck.setStrokeWidth((float) (2/zoom));
		    	blck.setAntiAlias(true);

		    	Paint blck1 = new Paint();
		    	blck1.setColor(Color.BLUE);
		    	blck1.setStyle(Paint.Style.STROKE);
		    	blck1.setStrokeWidth((float) (2/zoom));

		    	int[] colors = {Color.WHITE, Color.BLUE, Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK};

		    	// grid passes; nothing is drawn in them
		    	for(float i=0; i < canvas.getWidth(); i=(float) (i+zoom)){
		    	}
		    	for(float i=(float) (canvas.getHeight()*0.8); i < canvas.getHeight() && (int)i>0; i=(float) (i-zoom)){
		    	}
				canvas.save();

				// From here until restore, drawing is in model units. Translate comes before
				// scale, so the offsets are in pixels.
				canvas.translate(xcorr, ycorr);
				canvas.scale((float)zoom, (float)zoom);

		    	// Decoration sizes are 40%, 5% and 3% of the larger of point 2's x and point 0's
		    	// y. For example, 20 gives 8, 1 and 0.6.
		    	float arrow = (float) Math.max((_ptosDelTalud[6]*0.4f), (_ptosDelTalud[1]*0.4f));
		    	float small = (float) Math.max((_ptosDelTalud[6]*0.05f), (_ptosDelTalud[1]*0.05f));
		    	float smallest = (float) Math.max((_ptosDelTalud[6]*0.03f), (_ptosDelTalud[1]*0.03f));

		    	canvas.drawLine(_ptosDelTalud[0] + small, _ptosDelTalud[1], _ptosDelTalud[0]+small, _ptosDelTalud[7], grey);
		    	canvas.drawLine(_ptosDelTalud[0], _ptosDelTalud[1] - small, _ptosDelTalud[0]+2*small, _ptosDelTalud[1]+small, grey);
		    	canvas.drawLine(_ptosDelTalud[0], _ptosDelTalud[7]-small, _ptosDelTalud[0]+2*small, _ptosDelTalud[7]+small, grey);
		    	canvas.drawLine(_ptosDelTalud[0], _ptosDelTalud[7], _ptosDelTalud[0]+2*small, _ptosDelTalud[7], grey);

		    	if(ptossob!=null){
		    		float[] _ptossob = new float[2*(ptossob.length)*2];
		    		for(int i = 0, z = 0; i < ptossob.length -1; i++){
						_ptossob[0+z] = (float) ptossob[i][0];
						_ptossob[0+z+1] = (float) (ptossob[i][1]);
						_ptossob[0+z+2] = (float) ptossob[i+1][0];
						_ptossob[0+z+3] = (float) (ptossob[i+1][1]);
						z += 4;
		    		}
		    		float highestax = _ptossob[_ptossob.length -6];
		    		// Index length-6 is the last point's x. It is stretched to at least the load
		    		// end, while the marker triangle stays at the original x saved in highestax.
		    		// Indices 8 and 11 need at least four points.
		    		_ptossob[_ptossob.length -6] = Math.max(_ptossob[8] + (float) (ux + dux), _ptossob[_ptossob.length -6]);
		        	float[] verts = {
		        			highestax-7*small, _ptossob[11]-3*small,
		        		    highestax-4*small, _ptossob[11],
		        		    highestax-1*small, _ptossob[11]-3*small
		        		};

		        	canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length, verts, 0, null, 0, colors
	            			, 0, null, 0, 0, new Paint());

			   		canvas.drawLines(_ptossob, blck1);
		    	}

		    	float angle = (float) -(Math.toDegrees(Math.atan((_ptosDelTalud[5] - _ptosDelTalud[7]) / (_ptosDelTalud[6] - _ptosDelTalud[4]))));
				canvas.drawLine(_ptosDelTalud[2], _ptosDelTalud[3], (float) (_ptosDelTalud[2]+arrow*1.25), _ptosDelTalud[3], grey);
		    	RectF oval3 = new RectF(_ptosDelTalud[2]-arrow,_ptosDelTalud[3]-arrow,_ptosDelTalud[2]+arrow,_ptosDelTalud[3]+arrow); // set bounds of rectangle

		    	canvas.drawArc(oval3, 10, (float) (angle-20), false, grey); // draw arc
		    	canvas.drawLine(0, _ptosDelTalud[1] + _ptosDelTalud[1]/2, 0, _ptosDelTalud[7] - (float) (0.1*(_ptosDelTalud[1])), blue);
		    	canvas.drawLine(0, _ptosDelTalud[7] - (float) (0.1*(_ptosDelTalud[1])), -smallest, _ptosDelTalud[7]+small, blue);
		    	canvas.drawLine(0, _ptosDelTalud[7] - (float) (0.1*(_ptosDelTalud[1])), smallest, _ptosDelTalud[7]+small, blue);

		    	canvas.drawLine(0, _ptosDelTalud[1], _ptosDelTalud[2]+3*arrow, _ptosDelTalud[1], blue);

		    	canvas.drawLine(_ptosDelTalud[2]+3*arrow, _ptosDelTalud[1], _ptosDelTalud[2]+3*arrow-2*small, _ptosDelTalud[1]-smallest, blue);
		    	canvas.drawLine(_ptosDelTalud[2]+3*arrow, _ptosDelTalud[1], _ptosDelTalud[2]+3*arrow-2*small, _ptosDelTalud[1]+smallest, blue);

		    	Paint textPaint = new Paint();
		    	textPaint.setColor(Color.GRAY);
		    	textPaint.setStyle(Paint.Style.STROKE);

		    	textPaint.setTextAlign(Paint.Align.LEFT);
		    	textPaint.setTextSize((float)(35/zoom));
		    	textPaint.setAntiAlias(true);

		    	// The slip arc borrows blck in red; it is set back to black before the profile
		    	// lines are drawn.
		    	blck.setColor(Color.RED);

		    	// This is the start angle of the slip arc, from the centre (result3[0],
		    	// result3[1]) toward (result3[13], result3[14]). atan keeps it within -90..90
		    	// degrees.
		    	float biangle = (float) Math.toDegrees(Math.atan((result3[1]-result3[14])/(result3[13]-result3[0])));

		    	float bisize = (float) (Math.sqrt(Math.pow(result3[13]-result3[11],2)+Math.pow(result3[12]-result3[14],2)));
		    	float Rbi = (float) (Math.sqrt(Math.pow(result3[13]-result3[0],2)+Math.pow(result3[1]-result3[14],2)));
		    	float Lbi = (float) (Math.sqrt(Math.pow(result3[0]-result3[11],2)+Math.pow(result3[1]-result3[12],2)));
		    	// The law of cosines on the two radii to the arc ends (result3[11],[12]) and
		    	// (result3[13],[14]) gives the swept angle. For example, both radii 10 and a chord
		    	// of 10 give 60°.
		    	float braces = (float) (Math.toDegrees(Math.acos(((Math.pow(bisize,2) - Math.pow(Rbi,2) - Math.pow(Lbi,2))/(-2*Rbi*Lbi)))));

		    	RectF oval = new RectF((float) (_ptosDelTalud[2]+result3[0]  - result3[2]),(float) (_ptosDelTalud[3]-result3[1]  - result3[2]),(float) (_ptosDelTalud[2]+result3[0] + result3[2]),(float) (_ptosDelTalud[3]-result3[1] + result3[2])); // set bounds of rectangle

			    canvas.drawArc(oval, (float) biangle, braces, true, blck); // draw arc

			    if(dloc){
			    	Paint misc = new Paint();

			    	Paint linePaint = new Paint(misc);
			    	linePaint.setAntiAlias(true);
			    	linePaint.setColor(Color.DKGRAY);

			    	// distributed load: top line and a downward arrow at each end
			    	float loadStart = _ptosDelTalud[8] + (float) ux;
			    	float loadEnd = _ptosDelTalud[8] + (float) (ux + dux);
			    	// This uses the same formula as loadLevel, applied to the float copy; keep
			    	// both in step.
			    	float loadHeight = Math.max(_ptosDelTalud[5]/3, _ptosDelTalud[10]/10);
			    	float loadTop = -loadHeight + _ptosDelTalud[7];
			    	float arrowTip = -loadHeight/2 + _ptosDelTalud[7];
			    	canvas.drawLine(loadStart, loadTop, loadEnd, loadTop, linePaint);
			    	canvas.drawLine(loadStart, _ptosDelTalud[7] - loadHeight, loadStart, _ptosDelTalud[7], linePaint);
			    	canvas.drawLine(loadStart, _ptosDelTalud[7], loadStart - loadHeight/4, arrowTip, linePaint);
			    	canvas.drawLine(loadStart, _ptosDelTalud[7], loadStart + loadHeight/4, arrowTip, linePaint);
			    	canvas.drawLine(loadEnd, _ptosDelTalud[7] - loadHeight, loadEnd, _ptosDelTalud[7], linePaint);
			    	canvas.drawLine(loadEnd, _ptosDelTalud[7], loadEnd - loadHeight/4, arrowTip, linePaint);
			    	canvas.drawLine(loadEnd, _ptosDelTalud[7], loadEnd + loadHeight/4, arrowTip, linePaint);
			    	// Widening point 3's x to the load's end must come before the drawLines below
			    	// so the top surface reaches under the whole load. The label further down also
			    	// reads this widened value.
			    	_ptosDelTalud[10] = Math.max(loadEnd, _ptosDelTalud[10]);
			    }

			    blck.setColor(Color.BLACK);
			    canvas.drawLines(_ptosDelTalud, blck);

				blue.setColor(Color.rgb(0, 128,0));
				blue.setStyle(Paint.Style.STROKE);
				blue.setStrokeWidth((float) (4/zoom));

				Paint linePaint0 = new Paint();
				linePaint0.setColor(Color.rgb(255, 128,0));
				linePaint0.setStyle(Paint.Style.FILL_AND_STROKE);
				linePaint0.setStrokeWidth((float) (10/zoom));
				DashPathEffect effects = new DashPathEffect(new float[] { (float) (8/zoom), (float) (8/zoom)}, 0);
				linePaint0.setPathEffect(effects);

				Paint linePaint1 = new Paint();
				linePaint1.setColor(Color.rgb(255, 0,0));
				linePaint1.setStyle(Paint.Style.FILL_AND_STROKE);
				linePaint1.setStrokeWidth((float) (8/zoom));
				DashPathEffect effects1 = new DashPathEffect(new float[] { (float) (8/zoom), (float) (8/zoom)}, 0);
				linePaint1.setPathEffect(effects1);

				float[][] tetphiprobrupt= computeGridLines(factorD,factorH,grid,dx4,dx3, dx2,dx1);

				if(tetphiprobrupt!=null)
				{for(int i=0;i<tetphiprobrupt.length;i++){
					canvas.drawLine(tetphiprobrupt[i][0], tetphiprobrupt[i][1], tetphiprobrupt[i][2], tetphiprobrupt[i][3], blue);
					if(dlpoints!=null){
						// dlpoints needs at least as many rows as there are grid lines. Column 9
						// picks the span: 2 draws from columns 0,1 to 6,7, 1 from 6,7 to 2,3, and
						// 3 the whole 0,1 to 2,3 in red. Heights are measured down from the first
						// profile point.
						if(dlpoints[i][9]==2) canvas.drawLine((float)dlpoints[i][0], (float) (ptosDelTalud1[0][1]-dlpoints[i][1]), (float)dlpoints[i][6], (float) (ptosDelTalud1[0][1]-dlpoints[i][7]), linePaint0);
						if(dlpoints[i][9]==1) canvas.drawLine((float)dlpoints[i][6], (float) (ptosDelTalud1[0][1]-dlpoints[i][7]), (float)dlpoints[i][2], (float) (ptosDelTalud1[0][1]-dlpoints[i][3]), linePaint0);
						if(dlpoints[i][9]==3) canvas.drawLine((float)dlpoints[i][0], (float) (ptosDelTalud1[0][1]-dlpoints[i][1]), (float)dlpoints[i][2], (float) (ptosDelTalud1[0][1]-dlpoints[i][3]), linePaint1);
					}
				}}

				canvas.restore();

				// This is an unscaled canvas on the same bitmap, so the text below is placed in
				// pixels and sized at 35 px.
				Canvas canvas2 = new Canvas(bmp1);

		    	textPaint.setTextSize((float)(35));
		    	textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		    	String Hland = "H = "+_ptosDelTalud[1] + (unit?"ft":"m");
		    	// xcorr minus 0.9*xcorr is 0.1*xcorr, so an xcorr of 100 places the text at 10 px.
		    	canvas2.drawText(Hland , (float) ((xcorr)-(1*xcorr*0.9)), (float) ((_ptosDelTalud[3])*zoom/2 + ycorr + textPaint.getTextSize()/2) , textPaint);

		    	// angle is negated again for display.
		    	float Angle = (float) (roundTo(-angle, 1));
		    	String TheAngle = Angle + "\u00ba";
		    	canvas2.drawText(TheAngle  , (float) ((xcorr)+(1*xcorr*0.2)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + textPaint.getTextSize() , textPaint);

		    	float Gamma = (float) dens;
		    	String TheGamma = "dens = "+ roundTo(Gamma, 1) + ((unit)?"lbs/ft\u00B3":"kN/m\u00B3");
		    	canvas2.drawText(TheGamma  ,(float) ((xcorr)+(1*xcorr*0.8)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + 3*textPaint.getTextSize() , textPaint);

		    	float Coh = (float) coh;
		    	String TheCoh = "c = "+ roundTo(Coh, 1) + ((unit)?"lbs/ft\u00B2":"kPa");
		    	canvas2.drawText(TheCoh , (float) ((xcorr)+(1*xcorr*0.8)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + 2*textPaint.getTextSize(), textPaint);

				float Phi = (float) fric;
				String ThePhi = "phi = " + roundTo(Phi, 1) + "\u00ba";
				canvas2.drawText(ThePhi , (float) ((xcorr)+(1*xcorr*0.8)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + textPaint.getTextSize() , textPaint);

				float abscisa = (float) (result3[0]*zoom+xcorr);

				float pord = 0;

				if(dloc){
					textPaint.setColor(Color.DKGRAY);

					float absc = (float) ((_ptosDelTalud[8] + (float) ux + Math.max(_ptosDelTalud[5]/2, _ptosDelTalud[10]/6)/10)*zoom + xcorr);

					float ordend = -Math.max(_ptosDelTalud[5]/3, _ptosDelTalud[10]/10)+_ptosDelTalud[7];
					String Loac = roundTo(surcharge, 1) + ((unit)?"lbf/ft":"kN/m");
					canvas2.drawText(Loac , absc, (float) (ordend*0.05*zoom + ycorr) , textPaint);
					// pord stays 0 without a load, so the FoS text then stays left-aligned.
					pord = abscisa/absc;
				}

				if(pord>0.4) textPaint.setTextAlign(Paint.Align.RIGHT);
				textPaint.setColor(Color.RED);

				// a factor of safety of 90 is shown as a lower bound
		    	String TheFoS = "FoS" + " = " + (roundTo((float) result3[3], 2)== 90 ? "> 90.0" : roundTo((float) result3[3], 2));
		    	// The vertical position is the pixel row of the arc centre under the same
		    	// transform.
		    	canvas2.drawText(TheFoS , abscisa, (float) (ycorr - result3[1]*zoom + _ptosDelTalud[3]*zoom), textPaint);

				return cropBorders(bmp1, Color.WHITE, getDefaultSetting());

}
}
