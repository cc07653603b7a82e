/*
 * Applies keyboard input to the static IsoMinxSim state and to the pan and zoom fields of the
 * MinxComponent passed in. Presses set the Shift and Ctrl flags, pan, zoom, toggle multi-slice,
 * and trigger save, load and screenshot. Releases clear those flags and run scramble, restore,
 * view reset and resize. A press reads the Ctrl flag, so Ctrl must already be down before the
 * arrow or letter key it modifies.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBoxMenuItem;

public class MinxKeyListener implements KeyListener {
	
	private MinxComponent component;

	public MinxKeyListener(MinxComponent component) {
		this.component = component;
	}

	@Override
	public void keyTyped(KeyEvent e) {}

	@Override
	public void keyReleased(KeyEvent e) {
		double oldViewX,oldViewY,oldFactor;
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_SHIFT)
			IsoMinxSim.shift = false;
		else if (code == KeyEvent.VK_CONTROL)
			IsoMinxSim.ctrl = false;
		else if (code == KeyEvent.VK_SPACE) {  //scramble the cube
			// A scramble is ignored while the main timer runs, so pressing space again during an
			// attempt does nothing.
			if (IsoMinxSim.mainTimer.isRunning())
				return;
			// initialize() below rebuilds the puzzle, so the current pan and zoom are saved here
			// and written back afterwards.
			oldViewX = component.zoomViewX;
			oldViewY = component.zoomViewY;
			oldFactor = component.zoomFactor;
			IsoMinxSim.resetCube(false);
			IsoMinxSim.startOK = true;
			IsoMinxSim.finishOK = true;
			IsoMinxSim.layers = IsoMinxSim.originalLayers;
			while (!IsoMinxSim.queuedCubes.isEmpty())
				IsoMinxSim.queuedCubes.remove();
			if (IsoMinxSim.scramble == IsoMinxSim.RELAY_SCRAMBLE) { //queue every smaller size after this one
				// Queues each smaller size as text; with originalLayers 4 the loop adds "3", "2"
				// and "1", then stops when i reaches 1.
				for (int i = IsoMinxSim.originalLayers; i>1; ) {
					IsoMinxSim.queuedCubes.add(Integer.toString(--i));
				}
			}
			component.initialize();
			component.zoomViewX = oldViewX;
			component.zoomViewY = oldViewY;
			component.zoomFactor = oldFactor;
			component.scramble();
			IsoMinxSim.mainTimer.start();
			component.repaint();
		}
		else if (code == KeyEvent.VK_ESCAPE) { //restore
			oldViewX = component.zoomViewX;
			oldViewY = component.zoomViewY;
			oldFactor = component.zoomFactor;
			IsoMinxSim.resetCube(true);
			component.zoomViewX = oldViewX;
			component.zoomViewY = oldViewY;
			component.zoomFactor = oldFactor;
		}
		else if (code == KeyEvent.VK_HOME) { //return zoom to home
			component.zoomViewX = 0;
			component.zoomViewY = 0;
			// A zoom factor of 0 gives a scale of 1.25 to the power 0, which is 1, in the mouse
			// hit-testing.
			component.zoomFactor = 0;
			component.repaint();
		}
		else if (code == KeyEvent.VK_MINUS) //decrease layers
			IsoMinxSim.changeSize(IsoMinxSim.originalLayers - 1);
		else if (code == KeyEvent.VK_EQUALS) //increase layers
			IsoMinxSim.changeSize(IsoMinxSim.originalLayers + 1);
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_SHIFT)
			IsoMinxSim.shift = true;
		else if (code == KeyEvent.VK_CONTROL)
			IsoMinxSim.ctrl = true;
		// Ctrl is recorded before this line, so with Ctrl held each arrow press pans 200 units
		// instead of 25.
		int moveAmount = IsoMinxSim.ctrl? 200 : 25;
		if (code == KeyEvent.VK_LEFT) { //translate view left
			component.zoomViewX -= moveAmount;
			component.repaint();
		}
		else if (code == KeyEvent.VK_UP) { //translate view up
			component.zoomViewY -= moveAmount;
			component.repaint();
		}
		else if (code == KeyEvent.VK_RIGHT) { //translate view right
			component.zoomViewX += moveAmount;
			component.repaint();
		}
		else if (code == KeyEvent.VK_DOWN) { //translate view down
			component.zoomViewY += moveAmount;
			component.repaint();
		}
		
		else if (code == KeyEvent.VK_PAGE_UP) { //zoom in
			component.zoomIn(IsoMinxSim.ctrl? 1 : 0.2);
			component.repaint();
		}
		else if (code == KeyEvent.VK_PAGE_DOWN) { //zoom out
			component.zoomOut(IsoMinxSim.ctrl? 1 : 0.2);
			component.repaint();
		}
		else if (code == KeyEvent.VK_CAPS_LOCK) { //toggle multislice
			// Flips the check box at menu 1, item 2 and stores the same value in multislice, so
			// the menu mark and the flag stay equal.
			JCheckBoxMenuItem option = (JCheckBoxMenuItem)IsoMinxSim.frame.getJMenuBar().getMenu(1).getItem(2);
			boolean state = !option.getState();
			IsoMinxSim.multislice = state;
			option.setState(state);
		}
		else if (code == KeyEvent.VK_S && IsoMinxSim.ctrl) { //save solve
			IsoMinxSim.saveSolve(true);
			// Both modifier flags are cleared here, without waiting for their release events, so
			// later keys are not read as combinations.
			IsoMinxSim.shift = false;
			IsoMinxSim.ctrl = false;
		}
		else if (code == KeyEvent.VK_O && IsoMinxSim.ctrl || code == KeyEvent.VK_L && IsoMinxSim.ctrl) { //load solve
			IsoMinxSim.loadSolve(true);
			IsoMinxSim.shift = false;
			IsoMinxSim.ctrl = false;
		}
		else if (code == KeyEvent.VK_F12) //screenshot
			IsoMinxSim.saveScreenshot();
	}
	
	/**
	 * Starts the solve timer and zeroes extraTime while the timer is stopped and the puzzle is
	 * unsolved.
	 */
	private void didMove() {
		if (!IsoMinxSim.solveTimer.isRunning() && !component.isSolved()) {
			IsoMinxSim.solveTimer.start();
			IsoMinxSim.extraTime = 0;
		}
	}
	
	/**
	 * keys, operations and defaults are parallel eight-entry arrays, and one index in each refers
	 * to the same action.
	 */
	private static int[] keys = {KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL, KeyEvent.VK_SLASH, KeyEvent.VK_SPACE, KeyEvent.VK_ESCAPE, KeyEvent.VK_MINUS, KeyEvent.VK_EQUALS, KeyEvent.VK_M};
	private static String[] operations = {"do a half turn", "turn the whole cube", "view the back of the cube", "scramble the cube", "restore the cube", "decrease the cube size", "increase the cube size", "toggle multi-slice turns"};
	private static String[] defaults = {"Shift key", "Ctrl key", "forward slash key", "s key", "r key", "- key", "+ key", "m key"};
	
	/**
	 * An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	public static void setKey(int index, int key) {
		keys[index] = key;
	}
	
}
