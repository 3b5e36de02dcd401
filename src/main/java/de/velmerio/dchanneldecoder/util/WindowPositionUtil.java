package de.velmerio.dchanneldecoder.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/** Liefert eine bestmoegliche Positionierung fuer ein Fenster, d.h.
 * Fenster sollen nicht ausserhalb des sichtbaren Bereichs gezeichnet werden
 * 
 * wird ein "ParentWindow angegeben, so wird mit dieser Position eine mittige Lage danach errechnet
 * 
 */
public class WindowPositionUtil {

	public static Point getUsefullPosition(Window window, Window parentWindow) {
		Point returnvalueP = null;
		
		Dimension windowSize = window.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if ((parentWindow != null) &&
				(parentWindow.isVisible())) {
			
			Dimension parentWindowSize = parentWindow.getSize();
			int posX, posY;
			// getLocationOnScreen requires the parent to be showing, hence the visibility check
			// above.
			posX = parentWindow.getLocationOnScreen().x;
			posY = parentWindow.getLocationOnScreen().y;
			
			posX = posX + (parentWindowSize.width - windowSize.width) / 2;
			posY = posY + (parentWindowSize.height - windowSize.height) / 2;
			
			//keine negativen Positionen zulassen!
			posX = Math.max(posX, 0);
			posY = Math.max(posY, 0);
			
			// This clamp runs after the lower one, so a window larger than the screen gets a
			// negative position. For example, screen width 1920 and window width 2000 give -80.
			posX = Math.min(posX, (screenSize.width - windowSize.width));
			posY = Math.min(posY, (screenSize.height - windowSize.height));
			returnvalueP = new Point(posX, posY);
		} else {
			//kein sichtbares "parentWindow": Window mittig auf dem Bildschirm platzieren
			returnvalueP = new Point((screenSize.width - windowSize.width) / 2,
					(screenSize.height - windowSize.height) / 2);
		}
		return returnvalueP;
	}
	
}
