package es.brinora.slide_bishop;
import android.graphics.Bitmap;
import android.util.Log;

public final class SlopeDiagram {

	// Crops the rows and columns that hold only the background colour, keeping some padding.
	public final Bitmap cropBorders(Bitmap bmp, int background, final int padding) {

		int bottomMargin = 0;
		int rightMargin = 0;
		int iniY = 0;
		int iniX = 0;

		long time = System.currentTimeMillis();
		// getPixels fills row-major (index y*width + x); the loop below copies it into pv[x][y],
		// one column array per x.
		int[] pvc = new int[bmp.getWidth() * bmp.getHeight()];
		int[][] pv = new int[bmp.getWidth()][];
		for (int xi = 0; xi < pv.length; xi++) {
			pv[xi] = new int[bmp.getHeight()];
		}
		int i = 0;
		bmp.getPixels(pvc, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

		int x = 0, y = 0;
		while (true) {
			if (i < pvc.length) {
				pv[x][y] = pvc[i];
				x++;
				if (x >= bmp.getWidth()) {
					y++;
					x = 0;
					if (y >= bmp.getHeight()) {
						break;
					}
				}
			} else {
				break;
			}
			i++;
		}

		x = 0;
		y = 0;
		outer1:
		for (int yi = 0; yi < pv[x].length; yi++) {
			for (int xi = 0; xi < pv.length; xi++) {

				if (pv[xi][yi] != background) {
					iniY = yi;
					break outer1;
				}
			}
		}
		// The margin counts from the last content row, so height 100 with content ending at row 89
		// gives 11.
		outer2:
		for (int yi = pv[0].length - 1; yi >= 0; yi--) {
			for (int xi = 0; xi < pv.length; xi++) {

				if (pv[xi][yi] != background) {
					bottomMargin = bmp.getHeight() - yi;
					break outer2;
				}
			}
		}
		outer3:
		for (int xi = 0; xi < pv.length; xi++) {
			for (int yi = 0; yi < pv[xi].length; yi++) {

				if (pv[xi][yi] != background) {
					iniX = xi;
					break outer3;
				}
			}
		}
		outer4:
		for (int xi = pv.length - 1; xi >= 0; xi--) {
			for (int yi = 0; yi < pv[xi].length; yi++) {

				if (pv[xi][yi] != background) {
					rightMargin = bmp.getWidth() - xi;
					break outer4;
				}
			}
		}
		// Padding only enlarges the extent; the crop still starts at iniX, iniY. If every pixel is
		// background, all margins and starts stay 0 and the clamp returns the whole bitmap.
		int size = bmp.getHeight() - bottomMargin - iniY + 2 * padding;
        int size_x = bmp.getWidth() - rightMargin - iniX + padding;
		Log.e("MBot", "MBot: " + bottomMargin);
		Log.e("MTop", "MTop: " + iniY);


		// Clamped because createBitmap throws IllegalArgumentException when the region runs past
		// the source edge.
		if (size + iniY > bmp.getHeight()) {
			size = bmp.getHeight() - iniY;
		}
		if (size_x + iniX > bmp.getWidth()) {
			size_x = bmp.getWidth() - iniX;
		}

		Log.e("Bitmap.createBitmap", "iniX: " + iniX + "iniY:" + iniY + " sizeX:" + size_x + " sizeY: " + (2 * padding + size));
		Bitmap bitmap = Bitmap.createBitmap(bmp, iniX, iniY, size_x, size);
		Log.e("Margin   2", "Time needed " + (System.currentTimeMillis() - time) + "mSec" + "\n" + "h:" + bmp.getWidth() + "w:" + bmp.getHeight() + "\n" + "h-neu:" + bitmap.getWidth() + "w-neu:" + bitmap.getHeight());
		return bitmap;
	}
}
