/*
 * Each test sends made-up key, mouse, wheel and window events straight to the listeners the
 * program put on its frame and component, mostly on the event dispatch thread through onEdt. It
 * then checks IsoMinxSim's static fields, the component's piece arrays and the files the program
 * wrote. All tests share the one running program, so @Before resets the modifier flags, the size
 * and the zoom, and a test that toggles a menu item toggles it back in a finally block. A modal
 * dialog is opened with invokeLater, found by polling in await and answered from the test thread.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program once with IsoMinxSim.main and drives it through its own listeners and menus.
 * Runs in target/, where the program writes its files.
 */
public class IsoMinxSimTest {

	/** Rightward drags across the top band of the centre face turn U by 4 fifths. */
	private static final int U_DRAG = 4;

	/**
	 * Deleting the three files makes the program start with default settings, an empty log and no
	 * solve to resume. The wait ends once frameHeight matches the component's laid-out height, so
	 * helpers that aim at frameWidth / 2 and frameHeight / 2 hit the drawn puzzle.
	 */
	@BeforeClass
	public static void start() throws Throwable {
		for (String f : new String[] { "settings.txt", "solve.log", IsoMinxSim.PARTIAL_SOLVE })
			new File(f).delete();
		IsoMinxSim.main(new String[0]);
		waitFor(() -> IsoMinxSim.frameHeight == IsoMinxSim.component.getHeight());
	}

	/**
	 * Clears the program's own Shift and Ctrl flags, which key() sets and a failed test may leave
	 * set. It also goes back to three layers and removes any zoom or pan, so drag() lands on the
	 * slice it aims at.
	 */
	@Before
	public void fresh() throws Throwable {
		onEdt(() -> {
			IsoMinxSim.shift = IsoMinxSim.ctrl = false;
			IsoMinxSim.changeSize(3);
			IsoMinxSim.component.zoomViewX = IsoMinxSim.component.zoomViewY = IsoMinxSim.component.zoomFactor = 0;
		});
	}

	// ---- start
	@Test
	public void startShowsTeraminxInTheMiddleWithFiveMenus() throws Throwable {
		// The centre pixel shows colors[1], the colour of the face drawn in the middle in the
		// starting view; settings.txt is already written during start-up.
		assertEquals("IsoMinxSim v4.0", IsoMinxSim.frame.getTitle());
		assertTrue(IsoMinxSim.frame.isShowing());
		assertEquals("Teraminx", IsoMinxSim.getEvent());
		assertEquals(5, IsoMinxSim.frame.getJMenuBar().getMenuCount());
		assertEquals(IsoMinxSim.component.getWidth(), IsoMinxSim.frameWidth);
		assertEquals(IsoMinxSim.component.getHeight(), IsoMinxSim.frameHeight);
		BufferedImage img = render();
		assertEquals(IsoMinxSim.colors[1].getRGB(), img.getRGB(img.getWidth() / 2, img.getHeight() / 2));
		assertTrue(new File("settings.txt").exists());
	}

	// ---- turn
	@Test
	public void dragTurnsTheFaceAcrossTheEdgeBySliceDepthButtonAndMultislice() throws Throwable {
		// A left drag on slice 2 turns only slice 2, by U_DRAG fifths. A right drag turns twice as
		// far: 2 * 4 % 5 = 3 fifths. Holding Shift with the left button gives the same 3 fifths.
		// With Multislice on, slice 3 turns slices 1 to 3 together. Caps Lock toggles the option,
		// so the second press in finally turns it off again.
		drag(MouseEvent.BUTTON1, 2);
		assertMove(U_DRAG, 0, 2, 2, lastMove());
		assertFalse(IsoMinxSim.component.isSolved());
		drag(MouseEvent.BUTTON3, 1);
		assertMove(2 * U_DRAG % 5, 0, 1, 1, lastMove());
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT);
		drag(MouseEvent.BUTTON1, 1);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT);
		assertMove(2 * U_DRAG % 5, 0, 1, 1, lastMove());
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CAPS_LOCK);
		try {
			assertTrue(((JCheckBoxMenuItem) item("Multislice (Caps Lock)")).getState());
			drag(MouseEvent.BUTTON1, 3);
			assertMove(U_DRAG, 0, 1, 3, lastMove());
		} finally {
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CAPS_LOCK);
		}
		assertEquals(4, IsoMinxSim.getMoves());
	}

	// ---- rotate the whole puzzle
	@Test
	public void ctrlOrMiddleDragRotatesTheViewOnly() throws Throwable {
		// With Ctrl held, a drag records a whole-puzzle move (maxSlice -1) and changes the view
		// permutation instead of the pieces. The middle button does the same with no key held, and
		// after Swap Shift and Ctrl, Shift takes that role.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
		drag(MouseEvent.BUTTON1, 1);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
		assertMove(4, 0, 1, -1, lastMove());
		int[] afterCtrl = IsoMinxSim.component.view.clone();
		assertFalse(Arrays.equals(identity(), afterCtrl));
		drag(MouseEvent.BUTTON2, 1);
		assertFalse(Arrays.equals(afterCtrl, IsoMinxSim.component.view));
		clickItem("Swap Shift and Ctrl");
		try {
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT);
			drag(MouseEvent.BUTTON1, 1);
			key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT);
			assertEquals(-1, lastMove().getMaxSlice());
		} finally {
			clickItem("Swap Shift and Ctrl");
		}
		// Rotations leave the puzzle solved and add nothing to the move count. After a scramble
		// they do not start the solve timer either.
		assertTrue(IsoMinxSim.component.isSolved());
		assertEquals(0, IsoMinxSim.getMoves());
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		drag(MouseEvent.BUTTON2, 1);
		assertFalse(IsoMinxSim.solveTimer.isRunning());
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
	}

	// ---- scramble / restore
	@Test
	public void spaceScramblesAndStartsTheMainTimerEscapeRestores() throws Throwable {
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		assertFalse(IsoMinxSim.component.isSolved());
		assertTrue(IsoMinxSim.mainTimer.isRunning());
		drag(MouseEvent.BUTTON1, 1);
		// Besides restoring the pieces, Escape stops both timers and clears the shown time and the
		// move count.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
		assertTrue(IsoMinxSim.component.isSolved());
		assertFalse(IsoMinxSim.mainTimer.isRunning());
		assertFalse(IsoMinxSim.solveTimer.isRunning());
		assertEquals("00:00.000", IsoMinxSim.getTime(0));
		assertEquals(0, IsoMinxSim.getMoves());
	}

	// ---- timed solve
	@Test
	public void solvingAfterAScrambleStopsTheTimerAndLogsTheSolve() throws Throwable {
		// oneTurnAway(2, 3) leaves the puzzle two Multislice drags on slice 3 away from solved.
		// The first drag starts the solve timer, and the sleep makes the solve last long enough to
		// show a time above zero.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		oneTurnAway(2, 3);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CAPS_LOCK);
		try {
			drag(MouseEvent.BUTTON1, 3);
			assertTrue(IsoMinxSim.solveTimer.isRunning());
			Thread.sleep(30);
			drag(MouseEvent.BUTTON1, 3);
		} finally {
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CAPS_LOCK);
		}
		assertTrue(IsoMinxSim.component.isSolved());
		assertFalse(IsoMinxSim.solveTimer.isRunning());
		// Once the puzzle is solved, the solve timer holds its reading, so it is unchanged after
		// another 20 ms.
		long time = IsoMinxSim.solveTimer.getTime();
		Thread.sleep(20);
		assertEquals(time, IsoMinxSim.solveTimer.getTime());
		assertEquals(new Color(0, 192, 0), IsoMinxSim.component.labelColor);
		assertEquals(2, IsoMinxSim.getMoves());
		String log = read("solve.log");
		// The log line gives event, time, moves and turns per second. Each move is written as 3u',
		// since 4 fifths on slices 1 to 3 of face 0 print that way, and the move text is followed
		// by a CRLF.
		assertTrue(log, log.matches("(?s).*: Teraminx in 00:00\\.\\d{3} \\(2 moves at [0-9.]+ TPS\\).*"));
		assertTrue(log, log.contains("3u' 3u' \r\nClicks: 2 at "));
		assertTrue(log, log.contains("Pieces: 530 ("));
	}

	// ---- relay
	@Test
	public void relaySolvesEachSmallerSizeAndLogsTheTotals() throws Throwable {
		// Choosing Relay and scrambling queues the sizes 2 and 1 behind the current 3 layers.
		// Solving one size moves on to the next, so the loop checks layers before each part. Each
		// smaller part is set one drag away from solved, and the sleeps keep every part's time
		// above zero.
		clickItem("Relay");
		try {
			key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
			assertEquals(Arrays.asList("2", "1"), Arrays.asList(IsoMinxSim.queuedCubes.toArray()));
			oneTurnAway(2, 1);
			drag(MouseEvent.BUTTON1, 1);
			for (int layers = 3; layers > 0; layers--) {
				assertEquals(layers, IsoMinxSim.layers);
				if (layers < 3)
					oneTurnAway(1, 1);
				Thread.sleep(20);
				drag(MouseEvent.BUTTON1, 1);
			}
		} finally {
			clickItem("Normal Scramble");
		}
		// The log holds one line per part, one line for the whole relay and a piece count of 810.
		String log = read("solve.log");
		for (int layers = 3; layers > 0; layers--)
			assertTrue(log, log.contains(": Teraminx Relay (" + layers + " part) in "));
		assertTrue(log, log.contains(": Teraminx Relay in "));
		assertTrue(log, log.contains("Pieces: 810 ("));
	}

	// ---- change size
	@Test
	public void plusMinusAndTheMenuChangeTheSize() throws Throwable {
		// Equals steps up one size and Minus steps down one. A non-numeric answer in the size
		// dialog prints a NumberFormatException to System.out and keeps 3 layers. System.out is
		// swapped for a buffer only long enough to catch that message, and it is put back in
		// finally.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_EQUALS);
		assertEquals(4, IsoMinxSim.layers);
		assertEquals("Petaminx", IsoMinxSim.getEvent());
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_MINUS);
		assertEquals("Teraminx", IsoMinxSim.getEvent());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			answerSizeDialog("five");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("ERROR: java.lang.NumberFormatException"));
		assertEquals(3, IsoMinxSim.layers);
		// A valid answer rebuilds the arrays, and the corners array's third dimension follows the
		// new layer count.
		answerSizeDialog("5");
		assertEquals(5, IsoMinxSim.component.corners[0][0].length);
		assertEquals("Examinx", IsoMinxSim.getEvent());
	}

	// ---- view
	@Test
	public void keysAndWheelZoomAndPanHomeResets() throws Throwable {
		MinxComponent c = IsoMinxSim.component;
		// PAGE_UP zooms by 0.2, and with Ctrl held PAGE_DOWN steps by 1.0, taking 0.2 to -0.8.
		// After these keys the left pan is expected at -25 * 0.8 = -20 and Ctrl + DOWN at 200.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_UP);
		assertEquals(0.2, c.zoomFactor, 1e-9);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
		assertEquals(-0.8, c.zoomFactor, 1e-9);
		assertEquals(-25 * Math.pow(0.8, 1), c.zoomViewX, 1e-9);
		assertEquals(200, c.zoomViewY, 1e-9);
		// Three wheel units move the view by 75: vertically without Shift (200 to 125) and
		// horizontally with it (-20 to 55). fresh() clears the shift flag set here before the next
		// test.
		onEdt(() -> {
			MouseWheelEvent e = new MouseWheelEvent(c, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1);
			c.getMouseWheelListeners()[0].mouseWheelMoved(e);
			IsoMinxSim.shift = true;
			c.getMouseWheelListeners()[0].mouseWheelMoved(e);
		});
		assertEquals(125, c.zoomViewY, 1e-9);
		assertEquals(55, c.zoomViewX, 1e-9);
		// Home puts pan and zoom back to zero.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_HOME);
		assertArrayEquals(new double[3], new double[] { c.zoomViewX, c.zoomViewY, c.zoomFactor }, 0);
	}

	// ---- save / load a solve
	@Test
	public void ctrlSSavesCtrlLLoadsAndAChangedFileIsRefused() throws Throwable {
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		drag(MouseEvent.BUTTON1, 2);
		// Saving under the name saved writes saved.ims, so the program adds the extension. The
		// moveList property holds amount, face, first slice, last slice and main-timer time for
		// each move, each value followed by a comma.
		File file = new File("saved.ims").getAbsoluteFile();
		file.delete();
		// Ctrl is also pressed through the listener, so the program's own ctrl flag is set when S
		// arrives.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
		chooseFile(KeyEvent.VK_S, new File("saved"));
		int[][][][] corners = IsoMinxSim.component.corners;
		Properties saved = new Properties();
		saved.load(Files.newBufferedReader(file.toPath()));
		assertEquals(U_DRAG + ",0,2,2," + lastMove().getTime() + ",", saved.getProperty("moveList"));

		// After Escape, loading restores the pieces, the move list and count, and the saved time
		// as extraTime, and it starts both timers again.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
		chooseFile(KeyEvent.VK_L, file);
		assertTrue(Arrays.deepEquals(corners, IsoMinxSim.component.corners));
		assertMove(U_DRAG, 0, 2, 2, lastMove());
		assertEquals(1, IsoMinxSim.getMoves());
		assertEquals(Long.parseLong(saved.getProperty("time")), IsoMinxSim.extraTime);
		assertTrue(IsoMinxSim.solveTimer.isRunning() && IsoMinxSim.mainTimer.isRunning());

		// The test changes only the moves value and writes the file where the program keeps its
		// partial solve. loadSolve(false) then refuses the file with Checksum failed! and leaves
		// the restored puzzle as it was. invokeLater is needed because the message is a modal pane
		// that closePane answers.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
		saved.setProperty("moves", "2");
		File partial = new File(IsoMinxSim.PARTIAL_SOLVE);
		try (FileWriter w = new FileWriter(partial)) {
			saved.store(w, null);
		}
		SwingUtilities.invokeLater(() -> IsoMinxSim.loadSolve(false));
		try {
			assertEquals("Checksum failed!", closePane(0, null));
		} finally {
			partial.delete();
		}
		assertTrue(IsoMinxSim.component.isSolved());
		assertEquals(0, IsoMinxSim.getMoves());
	}

	// ---- resume after closing
	@Test
	public void closingMidSolveSavesThePartialSolveAndTheNextStartLoadsIt() throws Throwable {
		// Closing the window mid-solve writes PARTIAL_SOLVE. A second call to main after dispose
		// reads the file back, and the empty onEdt waits for the start-up work main queued, so the
		// edges, the move count and the running solve timer can be compared.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		drag(MouseEvent.BUTTON1, 1);
		close();
		File partial = new File(IsoMinxSim.PARTIAL_SOLVE);
		assertTrue(partial.exists());
		int[][][] edges = IsoMinxSim.component.edges;
		IsoMinxSim.frame.dispose();
		IsoMinxSim.main(new String[0]);
		onEdt(() -> {});
		assertTrue(Arrays.deepEquals(edges, IsoMinxSim.component.edges));
		assertEquals(1, IsoMinxSim.getMoves());
		assertTrue(IsoMinxSim.solveTimer.isRunning());
		// With the puzzle restored, closing removes the file instead of writing it.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
		close();
		assertFalse(partial.exists());
	}

	// ---- screenshot
	@Test
	public void f12SavesAPngNamedByTheDate() throws Throwable {
		// F12 writes a PNG to the working directory, named by date and time to the millisecond.
		// The file is deleted after reading, so a later run again finds exactly one.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F12);
		File[] shots = new File(".").listFiles((d, n) -> n.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.\\d{3}\\.png"));
		assertEquals(1, shots.length);
		BufferedImage img = ImageIO.read(shots[0]);
		shots[0].delete();
		assertEquals(IsoMinxSim.component.getWidth(), img.getWidth());
		assertEquals(IsoMinxSim.colors[1].getRGB(), img.getRGB(img.getWidth() / 2, img.getHeight() / 2));
	}

	// ---- graphics options
	@Test
	public void graphicsMenuChangesTheDrawingAndSavesTimerAndStatsChoices() throws Throwable {
		// Thick Lines adds line-coloured pixels in the puzzle area and No Lines removes them all.
		// The stats box still draws in the line colour until Hide Stats Box is chosen. Fewer Timer
		// Updates is saved as realtimeTimer=false, the opposite of the menu state.
		int lines = linePixels(false);
		clickItem("Thick Lines");
		assertTrue(linePixels(false) > lines);
		clickItem("Thick Lines");
		clickItem("No Lines");
		assertEquals(0, linePixels(false));
		clickItem("No Lines");
		assertTrue(linePixels(true) > 0);
		clickItem("Hide Stats Box");
		clickItem("Fewer Timer Updates");
		try {
			assertEquals(0, linePixels(true));
			Properties p = settings();
			assertEquals("true", p.getProperty("hideStats"));
			assertEquals("false", p.getProperty("realtimeTimer"));
		} finally {
			clickItem("Hide Stats Box");
			clickItem("Fewer Timer Updates");
		}
	}

	// ---- settings
	@Test
	public void settingsAreLoadedIntoTheMenusAndSavedOnResize() throws Throwable {
		// The colors value holds twelve face triples, then the background and the line colour as
		// the 13th and 14th triples. Loading sets the options and their check boxes and resizes
		// the frame to 900 wide. frameWidth then settles to that width less the frame insets,
		// while the saved frameWidth is the outer 900.
		String original = read("settings.txt");
		try (FileWriter w = new FileWriter("settings.txt")) {
			w.write("colors=" + "1,2,3,".repeat(12) + "9,9,9,8,8,8,7,7,7\nswapShiftCtrl=true\nrealtimeTimer=false\nhideStats=true\nframeWidth=900\nframeHeight=700\n");
		}
		try {
			onEdt(IsoMinxSim::loadSettings);
			assertEquals(new Color(1, 2, 3), IsoMinxSim.colors[11]);
			assertEquals(new Color(9, 9, 9), IsoMinxSim.bgColor);
			assertEquals(new Color(8, 8, 8), IsoMinxSim.lineColor);
			assertTrue(IsoMinxSim.swapShiftCtrl && ((JCheckBoxMenuItem) item("Swap Shift and Ctrl")).getState());
			assertTrue(((JCheckBoxMenuItem) item("Fewer Timer Updates")).getState());
			assertTrue(((JCheckBoxMenuItem) item("Hide Stats Box")).getState());
			assertEquals(900, IsoMinxSim.frame.getWidth());
			waitFor(() -> IsoMinxSim.frameWidth == 900 - IsoMinxSim.frame.getInsets().left - IsoMinxSim.frame.getInsets().right);
			assertEquals("900", settings().getProperty("frameWidth"));
			assertEquals(IsoMinxSim.component.getWidth(), IsoMinxSim.frameWidth);
		} finally {
			// Writing the original file back and reloading it restores the colours, options and
			// size for later tests.
			Files.write(Paths.get("settings.txt"), original.getBytes());
			onEdt(IsoMinxSim::loadSettings);
		}
	}

	@Test
	public void settingsWithOnlyTheFaceColoursKeepTheDefaultBackgroundAndLines() throws Throwable {
		String original = read("settings.txt");
		Color bg = IsoMinxSim.bgColor, line = IsoMinxSim.lineColor;
		// With only twelve triples, the background and line colours keep the values they had
		// before loading.
		Files.write(Paths.get("settings.txt"), ("colors=" + "4,5,6,".repeat(12)).getBytes());
		try {
			onEdt(IsoMinxSim::loadSettings);
			assertEquals(new Color(4, 5, 6), IsoMinxSim.colors[0]);
			assertEquals(bg, IsoMinxSim.bgColor);
			assertEquals(line, IsoMinxSim.lineColor);
		} finally {
			Files.write(Paths.get("settings.txt"), original.getBytes());
			onEdt(IsoMinxSim::loadSettings);
		}
	}

	// ---- help and exit
	@Test
	public void helpShowsControlsAndAboutAndExitEndsTheProgram() throws Throwable {
		// Controls and About open modal panes, so their clicks are queued and closePane answers
		// them.
		SwingUtilities.invokeLater(item("Controls")::doClick);
		assertTrue(closePane(0, null).startsWith("Scramble puzzle: Space\nRestore puzzle: Escape"));
		SwingUtilities.invokeLater(item("About")::doClick);
		assertTrue(closePane(0, null).startsWith("IsoMinxSim version 4.0"));
		// For Exit, a security manager whose checkExit throws turns System.exit into a
		// SecurityException carrying the status, so the test keeps running. checkPermission allows
		// everything else, and the manager is removed in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			for (ActionListener l : item("Exit").getActionListeners())
				l.actionPerformed(new ActionEvent(item("Exit"), ActionEvent.ACTION_PERFORMED, "Exit"));
			fail("Exit did not end the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	// ---- key capture
	@Test
	public void keyGetListenerStoresThePressedKeyAndHidesTheDialog() throws Throwable {
		// KeyGetListener stores the pressed key in slot 3 of MinxKeyListener's private static keys
		// array, read here through reflection, and hides its dialog. Slot 3 is set to Space
		// afterwards.
		JDialog dialog = new JDialog(IsoMinxSim.frame);
		onEdt(() -> {
			dialog.setVisible(true);
			new KeyGetListener(dialog, 3).keyPressed(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Q, 'q'));
		});
		assertFalse(dialog.isVisible());
		Field keys = MinxKeyListener.class.getDeclaredField("keys");
		keys.setAccessible(true);
		assertEquals(KeyEvent.VK_Q, ((int[]) keys.get(null))[3]);
		MinxKeyListener.setKey(3, KeyEvent.VK_SPACE);
	}

	// ---- the rules these rest on
	@Test
	public void fiveTurnsOrATurnAndItsInverseLeaveThePuzzleSolved() throws Throwable {
		MinxComponent c = IsoMinxSim.component;
		onEdt(() -> {
			// For each of the twelve faces, a one-fifth turn of slices 2 to 3 leaves the puzzle
			// unsolved until the fifth turn brings it back. Then two fifths and three fifths of
			// slice 1 add up to a full turn.
			for (int face = 0; face < 12; face++) {
				for (int i = 0; i < 5; i++) {
					assertTrue(i == 0 || !c.isSolved());
					c.move(new Move(1, face, 2, 3, 0), false);
				}
				assertTrue(c.isSolved());
				c.move(new Move(2, face, 1, 1, 0), false);
				c.move(new Move(3, face, 1, 1, 0), false);
				assertTrue(c.isSolved());
			}
		});
	}

	@Test
	public void oneStickerOutOfPlaceIsNotSolved() throws Throwable {
		onEdt(() -> {
			// Changing one edge sticker from 7 to 6 is enough to fail isSolved. The sticker is
			// then set to 7, so only the corner change decides the second assertion.
			IsoMinxSim.component.edges[7][4][2] = 6;
			assertFalse(IsoMinxSim.component.isSolved());
			IsoMinxSim.component.edges[7][4][2] = 7;
			IsoMinxSim.component.corners[7][4][2][1] = 6;
			assertFalse(IsoMinxSim.component.isSolved());
		});
	}

	@Test
	public void rotationsKeepThePuzzleSolvedAndEveryFaceDrawable() throws Throwable {
		// Every whole-puzzle rotation of every face keeps the puzzle solved and keeps view a
		// permutation of 0 to 11, which sorting turns into the identity. It also checks that each
		// orientation can be drawn without an exception.
		for (int face = 0; face < 12; face++) {
			for (int amount = 1; amount < 5; amount++) {
				Move m = new Move(amount, face, 1, -1, 0);
				onEdt(() -> IsoMinxSim.component.move(m, false));
				assertTrue(IsoMinxSim.component.isSolved());
				int[] view = IsoMinxSim.component.view.clone();
				Arrays.sort(view);
				assertArrayEquals(identity(), view);
				render();
			}
		}
	}

	@Test
	public void moveToStringNamesAmountsSlicesAndRotations() {
		// Amounts 1 to 4 print as no suffix, 2, 2' and '. Slice 2 alone gets the prefix 2. A range
		// from slice 1 prints the face letter in lower case, with the last slice as a prefix when
		// it is above 2. Whole-puzzle moves are put in brackets, and an amount outside 1 to 4
		// gives IDK.
		assertEquals("U", IsoMinxSim.moveToString(new Move(1, 0, 1, 1, 0)));
		assertEquals("F'", IsoMinxSim.moveToString(new Move(4, 1, 1, 1, 0)));
		assertEquals("2L2'", IsoMinxSim.moveToString(new Move(3, 2, 2, 2, 0)));
		assertEquals("dbr2", IsoMinxSim.moveToString(new Move(2, 9, 1, 2, 0)));
		assertEquals("3u", IsoMinxSim.moveToString(new Move(1, 0, 1, 3, 0)));
		assertEquals("[d']", IsoMinxSim.moveToString(new Move(4, 11, 1, -1, 0)));
		assertEquals("IDK", IsoMinxSim.moveToString(new Move(6, 0, 2, 3, 0)));
	}

	@Test
	public void getTimeShowsHoursOnlyFromTheFirstHour() {
		// getTime adds its argument to extraTime: 3723456 ms is 1 h 2 min 3.456 s. 3723456 +
		// (3599999 - 3723456) = 3599999 ms is one millisecond short of an hour, which prints
		// without an hours field.
		IsoMinxSim.extraTime = 3723456;
		assertEquals("01:02:03.456", IsoMinxSim.getTime(0));
		assertEquals("59:59.999", IsoMinxSim.getTime(3599999 - 3723456));
		IsoMinxSim.extraTime = 0;
	}

	@Test
	public void getEventNamesEverySizeAndMarksRelays() {
		// originalLayers 1 to 11 give these names in order, with 11 printing as 11-layer Minx, and
		// the relay scramble appends Relay. The finally block puts back the scramble and the size
		// for other tests.
		String[] names = { "Megaminx", "Gigaminx", "Teraminx", "Petaminx", "Examinx", "Zettaminx", "Yottaminx", "Ronnaminx", "Quettaminx", "Minx of Madness", "11-layer Minx" };
		try {
			for (int i = 0; i < names.length; i++) {
				IsoMinxSim.originalLayers = i + 1;
				assertEquals(names[i], IsoMinxSim.getEvent());
			}
			IsoMinxSim.scramble = IsoMinxSim.RELAY_SCRAMBLE;
			assertEquals("11-layer Minx Relay", IsoMinxSim.getEvent());
		} finally {
			IsoMinxSim.scramble = IsoMinxSim.NORMAL_SCRAMBLE;
			IsoMinxSim.originalLayers = 3;
		}
	}

	// ---- helpers
	private static void onEdt(Runnable r) throws Throwable {
		// invokeAndWait wraps anything thrown on the EDT. Rethrowing the cause makes a failed
		// assertion inside a lambda fail the test with its own message.
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Polls for at most 100 × 30 ms, about 3 s, and returns even if the condition never holds,
	 * leaving later assertions to catch that. The final empty onEdt lets pending events finish.
	 */
	private static void waitFor(BooleanSupplier condition) throws Throwable {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(30);
		onEdt(() -> {});
	}

	private static void key(int id, int code) throws Throwable {
		// Calls the frame's first key listener directly, so window focus does not matter. The
		// events carry no modifier mask, so Shift and Ctrl state reaches the program only through
		// separate press and release calls.
		KeyEvent e = new KeyEvent(IsoMinxSim.frame, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		onEdt(() -> {
			if (id == KeyEvent.KEY_PRESSED)
				IsoMinxSim.frame.getKeyListeners()[0].keyPressed(e);
			else
				IsoMinxSim.frame.getKeyListeners()[0].keyReleased(e);
		});
	}

	/** A rightward drag starting in the given slice of the top band of the centre face. */
	private static void drag(int button, int slice) throws Throwable {
		// With 3 layers a slice is 1.11803 / 7 ≈ 0.16 lengths deep, so slice 2 aims 1.5 slice
		// depths, about 0.24 lengths, below the top side at the horizontal centre.
		MinxComponent c = IsoMinxSim.component;
		// The top side lies 0.80902 lengths above the centre; a slice is 1.11803 lengths / (2 * layers + 1) deep.
		int y = (int) (IsoMinxSim.frameHeight / 2 - 0.80902 * IsoMinxSim.length + 1.11803 * IsoMinxSim.length * (slice - 0.5) / (2 * IsoMinxSim.layers + 1));
		int x = IsoMinxSim.frameWidth / 2;
		onEdt(() -> {
			// Only a press and a release are sent, 60 pixels apart, with no drag events between
			// them; the button decides the kind of turn.
			c.getMouseListeners()[0].mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, button));
			c.getMouseListeners()[0].mouseReleased(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x + 60, y, 1, false, button));
		});
	}

	/** Sets the solved state turned back so that the given number of U drags on the given slices solves it. */
	private static void oneTurnAway(int drags, int maxSlice) throws Throwable {
		// Example: drags 2 gives 2 * 4 % 5 = 3, so the state is turned by 5 - 3 = 2 fifths. Two U
		// drags then add 8, and 10 fifths is two full turns. With drags 1 the setup turn is 1
		// fifth and one drag adds 4.
		onEdt(() -> {
			IsoMinxSim.component.setToSolved();
			IsoMinxSim.component.move(new Move(5 - drags * U_DRAG % 5, 0, 1, maxSlice, 0), false);
		});
	}

	private static Move lastMove() {
		// Whole-puzzle rotations are recorded in the move list too, so this can be a rotation.
		return IsoMinxSim.component.getMove(IsoMinxSim.component.getMoveListLength() - 1);
	}

	private static void assertMove(int amount, int face, int min, int max, Move m) {
		// Comparing lists makes a failure show all four values at once.
		assertEquals(Arrays.asList(amount, face, min, max), Arrays.asList((int) m.getAmount(), (int) m.getFace(), (int) m.getMinSlice(), (int) m.getMaxSlice()));
	}

	private static int[] identity() {
		int[] view = new int[12];
		for (int i = 0; i < 12; i++)
			view[i] = i;
		return view;
	}

	private static JMenuItem item(String text) {
		// Only the direct items of each menu are searched, and a missing text fails the test.
		for (int m = 0; m < IsoMinxSim.frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = IsoMinxSim.frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i).getText().equals(text))
					return menu.getItem(i);
		}
		throw new AssertionError("no menu item " + text);
	}

	private static void clickItem(String text) throws Throwable {
		// doClick runs the item's listeners and flips a check box item's state, so a second click
		// undoes the first.
		onEdt(item(text)::doClick);
	}

	private static void close() throws Throwable {
		// Calls windowClosing on every registered window listener straight from the test thread.
		for (WindowListener l : IsoMinxSim.frame.getWindowListeners())
			l.windowClosing(new WindowEvent(IsoMinxSim.frame, WindowEvent.WINDOW_CLOSING));
	}

	/** Waits for a modal dialog holding a component of the given type. */
	private static <T> T await(Class<T> type) throws Throwable {
		// Polls for up to 200 × 25 ms, about 5 s, checking only showing JDialogs, and fails if
		// none holds the type.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T found = w instanceof JDialog && w.isShowing() ? find((Container) w, type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/**
	 * Depth-first search that returns the first match found.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Answers the option pane that is showing and returns its message. */
	private static String closePane(Object value, Object input) throws Throwable {
		// The input value must be set before the value, because setting the value closes the pane.
		// The second empty onEdt lets the code waiting on the dialog finish before the message is
		// returned.
		JOptionPane pane = await(JOptionPane.class);
		onEdt(() -> {
			if (input != null)
				pane.setInputValue(input);
			pane.setValue(value);
		});
		onEdt(() -> {});
		return pane.getMessage().toString();
	}

	private static void answerSizeDialog(String answer) throws Throwable {
		// Queued with invokeLater because the dialog blocks its caller until the test answers it.
		SwingUtilities.invokeLater(item("Change Cube Size")::doClick);
		assertEquals("Enter in the new number of layers:", closePane(JOptionPane.OK_OPTION, answer));
	}

	/** Presses the key with Ctrl held and picks the file in the chooser that opens. */
	private static void chooseFile(int code, File file) throws Throwable {
		// The event carries CTRL_DOWN_MASK. invokeLater keeps the modal chooser from blocking the
		// test thread, and approveSelection closes it with the chosen file.
		KeyEvent e = new KeyEvent(IsoMinxSim.frame, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeLater(() -> IsoMinxSim.frame.getKeyListeners()[0].keyPressed(e));
		JFileChooser chooser = await(JFileChooser.class);
		assertTrue(chooser.getFileFilter().accept(new File("x.ims")));
		onEdt(() -> {
			chooser.setSelectedFile(file.getAbsoluteFile());
			chooser.approveSelection();
		});
		onEdt(() -> {});
		// No Control release is sent, yet the program's ctrl flag must be false once the chooser
		// has closed.
		assertFalse(IsoMinxSim.ctrl);
	}

	private static BufferedImage render() throws Throwable {
		// Paints into an off-screen image the size of the component, so pixels can be checked
		// without a screen capture; TYPE_INT_RGB pixels match the opaque colours' getRGB values.
		BufferedImage img = new BufferedImage(IsoMinxSim.component.getWidth(), IsoMinxSim.component.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> IsoMinxSim.component.paint(img.getGraphics()));
		return img;
	}

	/** Counts the line-coloured pixels in the stats box, or in the puzzle below it. */
	private static int linePixels(boolean statsBox) throws Throwable {
		// The stats box is taken as the 180 × 90 area at the top left, and the puzzle as
		// everything from row 100 down.
		BufferedImage img = render();
		int count = 0;
		for (int y = statsBox ? 0 : 100; y < (statsBox ? 90 : img.getHeight()); y++)
			for (int x = 0; x < (statsBox ? 180 : img.getWidth()); x++)
				if (img.getRGB(x, y) == IsoMinxSim.lineColor.getRGB())
					count++;
		return count;
	}

	private static Properties settings() throws Throwable {
		Properties p = new Properties();
		p.load(Files.newBufferedReader(Paths.get("settings.txt")));
		return p;
	}

	private static String read(String file) throws Throwable {
		// Decodes the bytes with the platform's default charset.
		return new String(Files.readAllBytes(Paths.get(file)));
	}
}
