/*
 * Dispatches menu commands by comparing each action command string with a fixed label, so a menu
 * item's text must match its label here exactly. Most branches change static flags or call static
 * routines on IsoMinxSim. Checkbox branches copy the box state into a flag, write the flag back to
 * the box, and some also save settings or repaint the shared component. A command that matches no
 * label does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

public class MenuListener implements ActionListener {
	
	/**
	 * Repainted after display options change; its parent owns the Controls and About dialogs.
	 */
	public MinxComponent component;
	
	public MenuListener(MinxComponent c) {
		component = c;
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (cmd.equals("Save Solve")) {
			IsoMinxSim.saveSolve(true);
		} else if (cmd.equals("Load Solve")) {
			IsoMinxSim.loadSolve(true);
		} else if (cmd.equals("Take Screenshot (F12)")) {
			IsoMinxSim.saveScreenshot();
		} else if (cmd.equals("Exit")) {
			// This branch ends the JVM at once and calls no save routine first.
			System.exit(0);
		} else if (cmd.equals("Set Keys")) {
			// no action
		} else if (cmd.equals("Cubical Puzzle")) {
			// no action
		} else if (cmd.equals("Thick Lines")) {
			// Checkbox branches cast the source directly, so these commands must come from a
			// JCheckBoxMenuItem.
			JCheckBoxMenuItem box = (JCheckBoxMenuItem)e.getSource();
			IsoMinxSim.thickLines = box.getState();
			// Writing the flag back to the box keeps the checkmark matching the stored value.
			box.setState(IsoMinxSim.thickLines);
			component.repaint();
		} else if (cmd.equals("No Lines")) {
			JCheckBoxMenuItem box = (JCheckBoxMenuItem)e.getSource();
			IsoMinxSim.noLines = box.getState();
			box.setState(IsoMinxSim.noLines);
			component.repaint();
		} else if (cmd.equals("Center Guide (g)")) {
			// no action
		} else if (cmd.equals("Swap Shift and Ctrl")) {
			JCheckBoxMenuItem box = (JCheckBoxMenuItem)e.getSource();
			IsoMinxSim.swapShiftCtrl = box.getState();
			box.setState(IsoMinxSim.swapShiftCtrl);
			IsoMinxSim.saveSettings();
		} else if (cmd.equals("Multislice (Caps Lock)")) {
			JCheckBoxMenuItem box = (JCheckBoxMenuItem)e.getSource();
			IsoMinxSim.multislice = box.getState();
			box.setState(IsoMinxSim.multislice);
		} else if (cmd.equals("Fewer Timer Updates")) {
			JCheckBoxMenuItem box = (JCheckBoxMenuItem)e.getSource();
			// The label describes fewer updates, so the flag is inverted: a checked box turns
			// realtime timer updates off.
			IsoMinxSim.realtimeTimer = !box.getState();
			box.setState(!IsoMinxSim.realtimeTimer);
			IsoMinxSim.saveSettings();
		} else if (cmd.equals("Hide Stats Box")) {
			JCheckBoxMenuItem box = (JCheckBoxMenuItem)e.getSource();
			IsoMinxSim.hideStats = box.getState();
			box.setState(IsoMinxSim.hideStats);
			IsoMinxSim.saveSettings();
			component.repaint();
		} else if (cmd.equals("View F Only (1)") || cmd.equals("Supercube") || cmd.equals("Supercube Arrow Stickers")) {
			// no action
		} else if (cmd.equals("Change Cube Size")) {
			// If the dialog is cancelled or the text is not a number, parseInt throws. The catch
			// prints the error and skips changeSize, and it also catches anything changeSize
			// throws.
			try {
				IsoMinxSim.changeSize(Integer.parseInt(JOptionPane.showInputDialog(IsoMinxSim.frame, "Enter in the new number of layers:", "Change Cube Size", JOptionPane.PLAIN_MESSAGE)));
			} catch (Exception ex) {
				System.out.println("ERROR: "+ex);
			}
		} else if (cmd.equals("Normal Scramble")) {
			// The cube is reset only when switching from another scramble type, so picking the
			// current type again keeps the puzzle as it is. The setting is saved in either case.
			if (IsoMinxSim.scramble != IsoMinxSim.NORMAL_SCRAMBLE) IsoMinxSim.resetCube(false);
			IsoMinxSim.scramble = IsoMinxSim.NORMAL_SCRAMBLE;
			IsoMinxSim.saveSettings();
		} else if (cmd.equals("Relay")) {
			if (IsoMinxSim.scramble != IsoMinxSim.RELAY_SCRAMBLE) IsoMinxSim.resetCube(false);
			IsoMinxSim.scramble = IsoMinxSim.RELAY_SCRAMBLE;
			IsoMinxSim.saveSettings();
		} else if (cmd.equals("Controls")) {
			// Shows fixed help text listing the keyboard and mouse bindings.
			JOptionPane.showMessageDialog(component.getParent(),
				"Scramble puzzle: Space"
				+ "\nRestore puzzle: Escape"
				
				+ "\n\nDouble turn: Shift or right click"
				+ "\nCube rotation: Ctrl or middle click"
				
				+ "\n\nIncrease layers: +"
				+ "\nDecrease layers: -"
				
				+ "\n\nZoom In/Out: PgUp/PgDn"
				+ "\nZoom In/Out faster: Ctrl + PgUp/PgDn"
				+ "\nScroll around: arrow keys, or mouse wheel / Shift + mouse wheel"
				+ "\nScroll around faster: Ctrl + arrow keys"

				+ "\n\nToggle multislice: Caps Lock"
				+ "\nToggle center guide: g"
				+ "\nSave: Ctrl+S"
				+ "\nLoad: Ctrl+L"
				+ "\nScreenshot: F12", "IsoMinxSim Controls",
				JOptionPane.INFORMATION_MESSAGE);
		} else if (cmd.equals("About")) {
			JOptionPane.showMessageDialog(component.getParent(),
				"IsoMinxSim version 4.0 is copyright Jane Doe (jdoe), 2006-2023.",
				"About IsoMinxSim",
				JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
