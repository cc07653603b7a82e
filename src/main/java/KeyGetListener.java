/*
 * Captures the next key pressed in a dialog, stores its key code under the given index through
 * MinxKeyListener.setKey, then hides the dialog.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

public class KeyGetListener implements KeyListener {
	JDialog dialog;
	int index;
	public KeyGetListener(JDialog dialog, int index) {
		this.dialog = dialog;
		this.index = index;
	}
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		MinxKeyListener.setKey(index, key);
		dialog.hide();
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
}
