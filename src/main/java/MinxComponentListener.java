import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Keeps the drawing centre and the saved frame size in step with the window.
 */
public class MinxComponentListener implements ComponentListener {
	
	private MinxComponent component;
	
	public MinxComponentListener(MinxComponent component) {
		this.component = component;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		IsoMinxSim.resized();
		component.repaint();
	}

	@Override
	public void componentMoved(ComponentEvent e) {}

	@Override
	public void componentShown(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}

}
