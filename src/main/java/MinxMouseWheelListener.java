/*
 * Pans the view by 75 units per wheel notch, horizontally while the shared shift flag is set and
 * vertically otherwise, then repaints.
 */
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MinxMouseWheelListener implements MouseWheelListener {
	
	private MinxComponent component;
	
	public MinxMouseWheelListener(MinxComponent component) {
		this.component = component;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		int amount = 75 * e.getWheelRotation();
		if (IsoMinxSim.shift) {
			component.zoomViewX += amount;
		} else {
			component.zoomViewY -= amount;
		}
		component.repaint();
	}

}
