/*
 * Sets up and runs the puzzle simulator's window, menus, input listeners and clock, and keeps the
 * solve state that those listeners and MinxComponent share through public static fields. A solve
 * runs on two stopwatches plus carried-over milliseconds. postMoveCheck detects a solved puzzle,
 * logs the result and statistics to solve.log, and in relay mode loads the next queued size.
 * Settings persist in settings.txt and solves in .ims property files. Each solve file carries an
 * MD5 checksum that loadSolve recomputes the same way before applying anything. Failures in file
 * work are appended to error.log instead of being thrown.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

public class IsoMinxSim {

	/**
	 * Overall clock for the current attempt; postMoveCheck only logs or finishes a solve while
	 * this one is running.
	 */
	public static Stopwatch mainTimer;
	/**
	 * Clock whose elapsed time, plus extraTime, is the solve time used for formatting, TPS,
	 * statistics and saving.
	 */
	public static Stopwatch solveTimer;
	public static double recentRecord = 0;
	/**
	 * Move total shown and logged; reset by resetCube and restored from a saved solve's "moves"
	 * property.
	 */
	public static int moveCounter = 0;
	/**
	 * Twelve sticker colours in the same order as FACE_NAMES; saveSettings and loadSettings store
	 * them as 36 comma-separated RGB values.
	 */
	public static Color[] colors;
	public static Color bgColor;
	public static Color lineColor;
	public static Color guideLineColor;
	/**
	 * Current puzzle size; in relay mode it changes to each queued size, while originalLayers
	 * keeps the size the event is named after.
	 */
	public static int layers = 1;
	public static int originalLayers = 1;
	public static boolean shift = false;
	public static boolean ctrl = false;
	/**
	 * Both startOK and finishOK must be true when the puzzle becomes solved for the solve to be
	 * logged and marked done.
	 */
	public static boolean startOK = false;
	public static boolean finishOK = false;
	/**
	 * Whether the puzzle was solved after the previous postMoveCheck, used to catch the first move
	 * away from a solved state.
	 */
	public static boolean rememberSolved = false;
	public static boolean thickLines = false;
	public static boolean noLines = false;
	public static boolean guideLines = false;
	public static boolean swapShiftCtrl = false;
	public static boolean multislice = false;
	public static boolean realtimeTimer = true;

	public static boolean viewFOnly = false;
	public static boolean supercube = false;
	public static boolean arrowStickers = false;

	public static boolean solveDone = false;
	public static boolean hideStats = false;

	public static MinxComponent component;

	public static long extraTime = 0;// time that's not taken from the stopwatch
	public static long extraMainTime = 0;
	// all variables below start with relay stuff
	public static long lastSplit = 0;
	/**
	 * Relay totals across the cubes already finished, so each cube's figures can be taken as
	 * differences from these.
	 */
	public static long cumMoves = 0;
	public static long cumClicks = 0;
	public static long cumCanceled = 0;
	public static long cumTime = 0;
	public static long cumPieces = 0;

	/**
	 * Sizes of the relay cubes still to solve, stored as decimal strings and taken in FIFO order
	 * by postMoveCheck.
	 */
	public static Queue<String> queuedCubes;

	/**
	 * Stays false until the first loadSettings has run, so resize events during start-up cannot
	 * overwrite settings.txt with defaults.
	 */
	public static boolean loadedSettings = false;

	public static Timer t;
	/**
	 * Autosave file used when the window closes mid-solve; main reloads it on the next start if it
	 * exists.
	 */
	public static final String PARTIAL_SOLVE = "_partial_solve.ims";

	public static JFrame frame;

	/**
	 * Holds NORMAL_SCRAMBLE or RELAY_SCRAMBLE; it is saved with a solve and chooses the relay
	 * branches in postMoveCheck and getEvent.
	 */
	public static int scramble;
	public static final int NORMAL_SCRAMBLE = 1;
	public static final int RELAY_SCRAMBLE = 5;

	/**
	 * Printable face names, indexed by Move.getFace() in moveToString.
	 */
	public static final String[] FACE_NAMES = new String[] { "U", "F", "L", "R", "BL", "BR", "DL", "DR", "DBL", "DBR", "B", "D" };

	public static int frameWidth = 1000;
	public static int frameHeight = 750;

	public static int length = 200;
	/**
	 * Drawing centre; resized recomputes both from the component size.
	 */
	public static int xCenter = frameWidth / 2;
	public static int yCenter = frameHeight / 2 - 20;

	public static void main(String[] args) {
		// Clocks must exist before resetCube or the window listener can touch them.
		scramble = NORMAL_SCRAMBLE;
		mainTimer = new Stopwatch();
		solveTimer = new Stopwatch();
		extraTime = 0;
		extraMainTime = 0;
		moveCounter = 0;
		rememberSolved = true;
		colors = new Color[] { new Color(80, 80, 80), new Color(0, 255, 0), new Color(255, 134, 0), new Color(255, 146, 187), new Color(112, 219, 219), new Color(255, 255, 160), new Color(235, 235, 0), new Color(0, 0, 255), new Color(92, 36, 110),
				Color.RED, new Color(0, 187, 0), Color.WHITE };
		bgColor = new Color(255, 228, 196);
		lineColor = Color.BLACK;
		guideLineColor = new Color(255, 0, 255);

		frame = new JFrame();
		frame.setSize(frameWidth, frameHeight);
		frame.setTitle("IsoMinxSim v4.0");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Runs before EXIT_ON_CLOSE ends the program. An unfinished timed solve is autosaved; any
		// other state removes the autosave so a stale one is not reloaded.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (!component.isSolved() && solveTimer.isRunning() && finishOK && startOK){
					saveSolve(false);
				}else{
					//delete partially saved solve
					File f = new File(PARTIAL_SOLVE);
					if (f.exists())f.delete();
				}
			}
		});

		component = new MinxComponent();

		frame.add(component);

		// Fires about thirty times a second on the Swing event thread: it clears the finished
		// colour while a solve is running and repaints only the top-left 180×90 pixel area when
		// live timer updates are on.
		class TimerListener implements ActionListener {
			MinxComponent c;

			public TimerListener(MinxComponent c) {
				this.c = c;
			}

			@Override
			public void actionPerformed(ActionEvent event) {
				if (mainTimer.isRunning() == true) {
					setSolveDone(false);
				}
				if (realtimeTimer && !hideStats) {
					// paintImmediately repaints synchronously, so the clock region updates on
					// every tick instead of waiting for a coalesced repaint.
					c.paintImmediately(0, 0, 180, 90);
				}
			}
		}
		ActionListener updateClockAction = new TimerListener(component);
		new Timer(33, updateClockAction).start();

		MinxKeyListener keyListener = new MinxKeyListener(component);
		MinxMouseListener mouseListener = new MinxMouseListener(component);
		MinxMouseWheelListener wheelListener = new MinxMouseWheelListener(component);
		MinxComponentListener componentListener = new MinxComponentListener(component);

		frame.addKeyListener(keyListener);
		component.addMouseListener(mouseListener);
		component.addMouseWheelListener(wheelListener);
		frame.addComponentListener(componentListener);

		queuedCubes = new LinkedList<String>();

		// The component must exist before changeSize, because changeSize copies its zoom fields
		// and resets it.
		changeSize(3);

		// Menus must be built before loadSettings, which sets check boxes by their menu and item
		// positions.
		getMenus(frame);

		frame.setVisible(true);

		loadSettings();
		loadedSettings = true;

		// Settings are then written straight back. This also stores the current frame size and
		// fills any keys missing from settings.txt.
		resetCube(true);

		saveSettings();
		if (new File(PARTIAL_SOLVE).exists()) {
			loadSolve(false);
		}
	}

	/**
	 * Called after the puzzle state changes. It counts the first move off a solved puzzle and
	 * finishes a relay segment or a whole solve. It also remembers whether the puzzle is now
	 * solved.
	 */
	public static void postMoveCheck() {
		// Leaving a solved state while startOK is false restarts the move count at one instead of
		// accumulating earlier moves.
		if (rememberSolved && !component.isSolved() && !startOK) {
			moveCounter = 1;
		}
		if (component.isSolved()) {
			// A relay segment ends here. Its moves and time are totals minus the cum* values. For
			// example, 900 moves overall with cumMoves 600 gives 300 for this cube.
			if (mainTimer.isRunning() && scramble == RELAY_SCRAMBLE) {
				//Compute statistics
				long currentMoves = moveCounter - cumMoves;
				long currentTime = solveTimer.getTime() + extraTime - cumTime;
				// Moves per second to two decimals from milliseconds. For example, 300 moves in
				// 120000 ms gives 30000000/120000 = 250, and 2.5 TPS.
				double currentMoveTPS = Math.round(currentMoves * 100000L / currentTime) / 100.0;
				appendToFile("solve.log", getCurrentDate() + ": " + getEvent() + " (" + layers + " part) in " + getTime(-cumTime) + " (" + currentMoves + " moves at " + currentMoveTPS + " TPS)");
				// Passing -lastSplit makes computeStatistics measure time only from the start of
				// the current cube.
				Map<String, String> data = computeStatistics(-lastSplit);
				StringBuilder logMessage = new StringBuilder();
				logMessage.append(data.get("reconstruction")).append("\r\n");
				logMessage.append("Clicks: " + data.get("clickCnt") + " at " + data.get("clickTPS") + " CPS").append("\r\n");
				logMessage.append("Moves with cancellations: " + data.get("canceledCnt") + " at " + data.get("cancelTPS") + " TPS").append("\r\n");
				// Integer division happens before rounding. For example, 120000 ms over 50 pieces
				// is 2400, which becomes 240 after /10.0 and prints as 2.4 seconds/piece.
				logMessage.append("Pieces: " + data.get("pieceCnt") + " (" + (Double.toString(Math.round(currentTime / Long.parseLong(data.get("pieceCnt")) / 10.0) / 100.0)) + " seconds/piece, " + (Double.toString(Math.round(currentMoves * 100L / Long.parseLong(data.get("pieceCnt"))) / 100.0))
						+ " moves/piece)").append("\r\n");
				appendToFile("solve.log", logMessage.toString());
				//Update totals
				cumMoves += currentMoves;
				cumClicks += Long.parseLong(data.get("clickCnt"));
				cumCanceled += Long.parseLong(data.get("canceledCnt"));
				// cumTime is set to the absolute elapsed time rather than incremented, so the next
				// segment's time is again total minus cumTime.
				cumTime = solveTimer.getTime() + extraTime;
				cumPieces += Long.parseLong(data.get("pieceCnt"));
			}
			// More queued cubes: switch to the next size and scramble it without stopping the
			// clocks, so the relay time keeps running.
			if (mainTimer.isRunning() && scramble == RELAY_SCRAMBLE && !queuedCubes.isEmpty()) {
				lastSplit = solveTimer.getTime() + extraTime;
				layers = Integer.parseInt(queuedCubes.remove());
				component.initialize();
				component.scramble();
				component.repaint();
			} else {
				if (mainTimer.isRunning()) {
					// A solve only counts as done when it was both started and finished under the
					// required conditions; otherwise the label stays black.
					if (finishOK && startOK) {
						setSolveDone(true);
						appendToFile("solve.log", getCurrentDate() + ": " + getEvent() + " in " + getTime(0) + " (" + getMoves() + " moves at " + getTPS() + " TPS)");
						// 2 lines of output for single mode, bunch of data for
						// relay
						if (scramble == RELAY_SCRAMBLE) {
							// The return value is discarded. The call still rewrites move amounts
							// in component.moves, and the relay line below uses the accumulated
							// cum* totals.
							computeStatistics(0);
							//ignore individual solve data
							StringBuilder logMessage = new StringBuilder();
							long currentTime = solveTimer.getTime() + extraTime;
							logMessage.append("Clicks: " + cumClicks + " at " + Double.toString(Math.round(cumClicks * 100000L / currentTime) / 100.0) + " CPS").append("\r\n");
							logMessage.append("Moves with cancellations: " + cumCanceled + " at " + Double.toString(Math.round(cumCanceled * 100000L / currentTime) / 100.0) + " TPS").append("\r\n");
							logMessage.append("Pieces: " + cumPieces + " (" + Double.toString(Math.round(currentTime / cumPieces / 10.0) / 100.0) + " seconds/piece, " + Double.toString(Math.round(moveCounter * 100 / cumPieces) / 100.0)
								+ " moves/piece)").append("\r\n");
							appendToFile("solve.log", logMessage.toString());
						} else {
							Map<String, String> data = computeStatistics(0);
							StringBuilder logMessage = new StringBuilder();
							logMessage.append(data.get("reconstruction")).append("\r\n");
							logMessage.append("Clicks: " + data.get("clickCnt") + " at " + data.get("clickTPS") + " CPS").append("\r\n");
							logMessage.append("Moves with cancellations: " + data.get("canceledCnt") + " at " + data.get("cancelTPS") + " TPS").append("\r\n");
							//pieces: number, average sec/piece, average moves/piece
							logMessage.append("Pieces: " + data.get("pieceCnt") + " (" + data.get("secPerPiece") + " seconds/piece, " + data.get("movesPerPiece") + " moves/piece)").append("\r\n");
							appendToFile("solve.log", logMessage.toString());
						}
					} else {
						setSolveDone(false);
					}
					// Clearing startOK means a later solved state cannot be logged again until a
					// new start is allowed.
					startOK = false;
					component.repaint();
				}
				mainTimer.stop();
				solveTimer.stop();
			}
		}
		// Stored last, so the next call compares against the state after this move.
		rememberSolved = component.isSolved();
	}

	/**
	 * Total piece count for a size. Size 1 gives 30+20 = 50, and size 2 gives 50+60+60+60 = 230.
	 * The last term grows with the square of (layers - 1).
	 */
	public static long getPieceCount(int layers) {
		long center = 30;
		long edges = 20;
		long oCorners = (layers - 1) * 60;
		long ieCorners = (layers - 1) * 60;
		long ieCorners2 = (layers - 1) * (layers - 1) * 60;
		return center + edges + oCorners + ieCorners + ieCorners2;
	}

	/**
	 * Converts a move to notation. The amount is taken modulo 5 and shown as "", "2", "2'" or "'"
	 * (values 0 and 4 both give "'"). A slice of -1 gives a bracketed lowercase rotation. A single
	 * slice above 1 is prefixed with its number, so slice 3 face F amount 2 gives "3F2". A range
	 * from slice 1 gives a lowercase wide move, prefixed when it reaches past slice 2.
	 */
	public static String moveToString(Move m) {
		int moveAmt = m.getAmount() % 5;
		String moveAmtStr = moveAmt == 1 ? "" : (moveAmt == 2 ? "2" : (moveAmt == 3 ? "2'" : "'"));
		String inverseMoveAmtStr = moveAmt == 1 ? "'" : (moveAmt == 2 ? "2'" : (moveAmt == 3 ? "2" : ""));
		String faceStr = FACE_NAMES[m.getFace()];
		if (m.getMinSlice() == -1 || m.getMaxSlice() == -1) {
			return "[" + faceStr.toLowerCase() + moveAmtStr + "]";
		}
		if (m.getMinSlice() == m.getMaxSlice()) {
			if (m.getMinSlice() > 1) {
				return Integer.toString(m.getMinSlice()) + faceStr + moveAmtStr;
			} else {
				return faceStr + moveAmtStr;
			}
		} else {//rotation or slice move
			if (m.getMinSlice() == 1) {
				if (m.getMaxSlice() > 2) {
					return Integer.toString(m.getMaxSlice()) + faceStr.toLowerCase() + moveAmtStr;
				} else {
					return faceStr.toLowerCase() + moveAmtStr;
				}

			}
		}
		// Ranges that do not start at slice 1 have no notation here and fall through to this
		// marker.
		return "IDK" + moveAmtStr;
	}

	/**
	 * Merges move i into an earlier move in the axis list with the same face and slice range, or
	 * else appends its index. Merging rewrites both Move objects in component.moves in place. For
	 * example, an earlier amount 1 and a new amount 3 leave the earlier move at 1*4 + (1+3)%4 = 4
	 * and the new move at 3*4 = 12.
	 */
	private static void addMoveToAxis(ArrayList<Integer> axis, int i) {
		Move m1 = component.moves.get(i);
		boolean added = false;
		for (int j = 0; j < axis.size(); j++) {
			Move m2 = component.moves.get(axis.get(j));
			if (m2.getMinSlice() == m1.getMinSlice() && m2.getMaxSlice() == m1.getMaxSlice() && m2.getFace() == m1.getFace()) {
				//same axis
				int a1 = m1.getAmount() % 4;
				int a1Inner = m1.getAmount();//quick and dirty way to cancel
				if (a1Inner >= 4)a1Inner /= 4;
				int a2 = m2.getAmount() % 4;
				int a2Inner = m2.getAmount();
				if (a2Inner >= 4)a2Inner /= 4;
				m2.setAmount((byte) ((a2Inner * 4) + ((a2 + a1) % 4)));
				m1.setAmount((byte) (a1Inner * 4));
				added = true;
				break;
			}
		}
		if (!added) {
			axis.add(i);
		}
	}

	/**
	 * Replays component.moves to build the reconstruction string and counts of clicks, moves and
	 * moves left after cancelling consecutive same-face moves. Rates are computed over solveTimer
	 * plus extraTime plus currentTime. As a side effect, addMoveToAxis changes move amounts and
	 * the final loop divides any amount of 5 or more by 5.
	 */
	public static Map<String, String> computeStatistics(long currentTime) {
		Map<String, String> map = new HashMap<String, String>();
		int clickCnt = 0;
		int moveCnt = 0;
		int canceledCnt = 0;
		byte currentFace = -1;
		ArrayList<Integer> currentAxis = new ArrayList<Integer>();
		StringBuilder moveStr = new StringBuilder();
		for (int i = 0; i < component.moves.size(); i++) {
			Move m = component.moves.get(i);
			if (m.getMinSlice() != 1 || m.getMaxSlice() != -1) {
				moveCnt++;// don't count rotations as moves even if they're stickerwise
			}
			// Before the first counted move, rotations are not counted as clicks, unless an
			// earlier relay cube has already added to cumPieces.
			if (moveCnt >= 1 || cumPieces > 0)clickCnt++;//don't count rotations at the start
			moveStr.append(moveToString(m) + " ");

			// Amounts that are a multiple of 5 change nothing and are left out of the cancellation
			// grouping.
			if (m.getAmount() % 5 != 0) {
				//does something
				if (m.getFace() != currentFace) {
					//earlier face starting at 0 -> no movement -> currentFace not initialized
					// earlier face complete. moves on currentFace with previous cancellations
					// are now complete

					boolean nonCancel = false;
					//check for non-cancelled moves
					for (int j = 0; j < currentAxis.size(); j++) {
						Move m2 = component.moves.get(currentAxis.get(j));
						if (m2.getAmount() % 5 != 0) {
							// modifies cube state
							nonCancel = true;
							if (m2.getMinSlice() != 1 || m2.getMaxSlice() != -1) {
								canceledCnt++;//Cancellation - yay
							}
						}
					}
					currentAxis.clear();//start the next axis
					currentFace = m.getFace();

					// If the closed group cancelled out completely, earlier effective moves on the
					// new face are pulled back into the new group. Each such non-rotation move
					// takes its count back out of canceledCnt.
					if (!nonCancel) {
						//check if the next axis *starts* with this move
						for (int j = i; --j >= 0;) {
							Move m2 = component.moves.get(j);
							if (m2.getAmount() % 5 == 0) {
								continue;//backwards
							}
							if (component.moves.get(j).getFace() != currentFace) {
								break;//the previous axis might exist
							}
							addMoveToAxis(currentAxis, j);
							if (component.moves.get(j).getMinSlice() != 1 || component.moves.get(j).getMaxSlice() != -1) {
								canceledCnt--;//this move should be in the previous axis
							}
						}
					}
				}
				addMoveToAxis(currentAxis, i);
			}
		}

		// The last group never sees a face change, so it is counted here after the loop.
		for (int j = 0; j < currentAxis.size(); j++) {
			Move m2 = component.moves.get(currentAxis.get(j));
			if (m2.getAmount() % 5 != 0) {
				// modifies cube state
				if (m2.getMinSlice() != 1 || m2.getMaxSlice() != -1) {
					canceledCnt++;//Cancellation - yay
				}
			}
		}

		for (int i = 0; i < component.moves.size(); i++) {
			Move m = component.moves.get(i);
			if (m.getAmount() >= 5)
				m.setAmount((byte) (m.getAmount() / 5));// turn the other stuff from ctrl+shift into it
		}
		map.put("reconstruction", moveStr.toString());
		map.put("clickCnt", Integer.toString(clickCnt));
		map.put("moveCnt", Integer.toString(moveCnt));
		map.put("canceledCnt", Integer.toString(canceledCnt));
		// Piece count uses the current layers, so in relay mode it matches the cube just finished.
		long pieceCount = getPieceCount(layers);
		map.put("pieceCnt", Long.toString(pieceCount));
		long time = solveTimer.getTime() + extraTime + currentTime;
		// Rate to two decimals. For example, 500 clicks in 200000 ms gives 50000000/200000 = 250,
		// and 2.5 CPS.
		map.put("clickTPS", Double.toString(Math.round(100000L * clickCnt / time) / 100.0));
		map.put("cancelTPS", Double.toString(Math.round(100000L * canceledCnt / time) / 100.0));
		map.put("secPerPiece", Double.toString(Math.round(time / pieceCount / 10.0) / 100.0));
		map.put("movesPerPiece", Double.toString(Math.round(100 * moveCnt / pieceCount) / 100.0));
		return map;
	}

	/**
	 * Reads settings.txt and applies only the keys present. Check box states are set by position:
	 * Options item 1 and Graphics items 2 and 3. Any exception, including a missing file, is
	 * logged, and values already applied before the failure stay in effect.
	 */
	public static void loadSettings() {
		try {
			FileReader reader = new FileReader("./settings.txt");

			Properties properties = new Properties();
			properties.load(reader);
			reader.close();

			String colorsStr = properties.getProperty("colors");
			if (colorsStr != null) {
				String[] colorsSep = colorsStr.split(",");
				colors = new Color[12];
				for (int i = 0; i < 12; i++) {
					// Needs at least 36 numbers. Entry i uses the three values starting at 3*i.
					colors[i] = new Color(Integer.parseInt(colorsSep[(i * 3) + 0]), Integer.parseInt(colorsSep[(i * 3) + 1]),
							Integer.parseInt(colorsSep[(i * 3) + 2]));
				}
				// The background, line and guide-line colours are optional and only read when all
				// 45 numbers are present.
				if (colorsSep.length >= 12 * 3 + 3 * 3) {//bgcolor
					bgColor = new Color(Integer.parseInt(colorsSep[36]), Integer.parseInt(colorsSep[37]), Integer.parseInt(colorsSep[38]));
					lineColor = new Color(Integer.parseInt(colorsSep[39]), Integer.parseInt(colorsSep[40]), Integer.parseInt(colorsSep[41]));
					guideLineColor = new Color(Integer.parseInt(colorsSep[42]), Integer.parseInt(colorsSep[43]), Integer.parseInt(colorsSep[44]));
				}
			}

			String swapShiftCtrlStr = properties.getProperty("swapShiftCtrl");
			if (swapShiftCtrlStr != null) {
				swapShiftCtrl = Boolean.parseBoolean(swapShiftCtrlStr);
				JMenu m = (frame.getJMenuBar()).getMenu(1);
				((JCheckBoxMenuItem) m.getItem(1)).setState(swapShiftCtrl);
			}

			String realtimeTimerStr = properties.getProperty("realtimeTimer");
			if (realtimeTimerStr != null) {
				realtimeTimer = Boolean.parseBoolean(realtimeTimerStr);
				JMenu m = (frame.getJMenuBar()).getMenu(2);
				((JCheckBoxMenuItem) m.getItem(2)).setState(!realtimeTimer);
			}
			String hideStatsStr = properties.getProperty("hideStats");
			if (hideStatsStr != null) {
				hideStats = Boolean.parseBoolean(hideStatsStr);
				JMenu m = (frame.getJMenuBar()).getMenu(2);
				((JCheckBoxMenuItem) m.getItem(3)).setState(hideStats);
			}

			String frameWidthStr = properties.getProperty("frameWidth");
			String frameHeightStr = properties.getProperty("frameHeight");
			if (frameWidthStr != null && frameHeightStr != null) {
				frame.setSize(Integer.parseInt(frameWidthStr), Integer.parseInt(frameHeightStr));
			}
			component.repaint();

		} catch (Exception e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			appendToFile("error.log", IsoMinxSim.getCurrentDate() + ": Failed to load settings: " + e + "\n" + writer.toString());
		}
	}

	/**
	 * Writes every setting, including the current frame size, overwriting settings.txt. The colour
	 * list ends with a comma, which String.split drops when it is read back.
	 */
	public static void saveSettings() {
		Properties properties = new Properties();
		StringBuilder colorsStr = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			colorsStr.append(colors[i].getRed()).append(",");
			colorsStr.append(colors[i].getGreen()).append(",");
			colorsStr.append(colors[i].getBlue()).append(",");
		}
		colorsStr.append(bgColor.getRed()).append(",");
		colorsStr.append(bgColor.getGreen()).append(",");
		colorsStr.append(bgColor.getBlue()).append(",");
		colorsStr.append(lineColor.getRed()).append(",");
		colorsStr.append(lineColor.getGreen()).append(",");
		colorsStr.append(lineColor.getBlue()).append(",");
		colorsStr.append(guideLineColor.getRed()).append(",");
		colorsStr.append(guideLineColor.getGreen()).append(",");
		colorsStr.append(guideLineColor.getBlue()).append(",");
		properties.setProperty("colors", colorsStr.toString());

		properties.setProperty("swapShiftCtrl", Boolean.toString(swapShiftCtrl));
		properties.setProperty("realtimeTimer", Boolean.toString(realtimeTimer));
		properties.setProperty("supercube", Boolean.toString(supercube));
		properties.setProperty("arrowStickers", Boolean.toString(arrowStickers));
		properties.setProperty("hideStats", Boolean.toString(hideStats));
		properties.setProperty("frameWidth", Integer.toString(frame.getWidth()));
		properties.setProperty("frameHeight", Integer.toString(frame.getHeight()));

		try {
			FileWriter writer = new FileWriter("./settings.txt");
			properties.store(writer, "IsoCubeSim settings");
			writer.close();
		} catch (Exception e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			appendToFile("error.log", IsoMinxSim.getCurrentDate() + ": Failed to save settings: " + e + "\n" + writer.toString());
		}
	}

	/**
	 * Flattens the array in index order into one comma-separated string. stringToCubeData3 reads
	 * that order back.
	 */
	private static String cubeDataToString3(int[][][] colors) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				for (int k = 0; k < colors[i][j].length; k++) {
					if (i > 0 || j > 0 || k > 0)
						sb.append(",");
					sb.append(colors[i][j][k]);
				}
			}
		}
		return sb.toString();
	}

	private static String cubeDataToString4(int[][][][] colors) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				for (int k = 0; k < colors[i][j].length; k++) {
					for (int l = 0; l < colors[i][j][k].length; l++) {
						if (i > 0 || j > 0 || k > 0 || l > 0)
							sb.append(",");
						sb.append(colors[i][j][k][l]);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Fills an existing array in the same index order as cubeDataToString3. Only digits are kept
	 * in each field before parsing. The array must already have the dimensions used when saving,
	 * or indexing fails.
	 */
	private static void stringToCubeData3(String str, int[][][] colors) {
		String[] arr = str.split(",", 0);
		int counter = 0;
		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				for (int k = 0; k < colors[i][j].length; k++) {
					colors[i][j][k] = Integer.parseInt(arr[counter].replaceAll("[^0-9]", ""));
					counter++;
				}
			}
		}
	}

	/**
	 * Four-dimensional counterpart of stringToCubeData3, with the same order and shape
	 * requirement.
	 */
	private static void stringToCubeData4(String str, int[][][][] colors) {
		String[] arr = str.split(",", 0);
		int counter = 0;
		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				for (int k = 0; k < colors[i][j].length; k++) {
					for (int l = 0; l < colors[i][j][k].length; l++) {
						colors[i][j][k][l] = Integer.parseInt(arr[counter].replaceAll("[^0-9]", ""));
						counter++;
					}
				}
			}
		}
	}

	/**
	 * Saves the whole solve state to a chosen .ims file or to the autosave file. The solve time is
	 * captured first, so the stored time and the checksum use the same value.
	 */
	public static void saveSolve(boolean custom) {
		long totalTime = solveTimer.getTime() + extraTime;
		long totalMainTime = mainTimer.getTime() + extraMainTime;
		File saveFile;
		if (custom) {
			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new FileNameExtensionFilter("IsoMinxSim saved data", "ims"));
			if (fc.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				saveFile = fc.getSelectedFile();
				// Adds the extension when the chosen name lacks it, so the load dialog's filter
				// shows the file.
				if (!saveFile.toString().endsWith(".ims"))
					saveFile = new File(saveFile + ".ims");
			} else {
				return;
			}
		} else {
			saveFile = new File(PARTIAL_SOLVE);
		}

		try {
			saveFile.delete();
			saveFile.createNewFile();

			PrintStream data = new PrintStream(saveFile);
			Properties properties = new Properties();

			properties.setProperty("originalLayers", Integer.toString(originalLayers));
			properties.setProperty("layers", Integer.toString(layers));
			properties.setProperty("time", Long.toString(totalTime));
			properties.setProperty("totalMainTime", Long.toString(totalMainTime));
			properties.setProperty("moves", Integer.toString(getMoves()));

			String cornerString = cubeDataToString4(component.corners);
			String edgeString = cubeDataToString3(component.edges);
			String scrambleCornerString = cubeDataToString4(component.scrambleCorners);
			String scrambleEdgeString = cubeDataToString3(component.scrambleEdges);
			properties.setProperty("corners", cornerString);
			properties.setProperty("edges", edgeString);
			properties.setProperty("scrambleCorners", scrambleCornerString);
			properties.setProperty("scrambleEdges", scrambleEdgeString);

			StringBuilder moveString = new StringBuilder();
			for (int i = 0; i < component.moves.size(); i++) {
				// Five fields per move: amount, face, min slice, max slice, time. loadSolve reads
				// them back in groups of five.
				moveString.append(component.moves.get(i).getAmount()).append(",");
				moveString.append(component.moves.get(i).getFace()).append(",");
				moveString.append(component.moves.get(i).getMinSlice()).append(",");
				moveString.append(component.moves.get(i).getMaxSlice()).append(",");
				moveString.append(component.moves.get(i).getTime()).append(",");
			}
			properties.setProperty("moveList", moveString.toString());

			StringBuilder viewStr = new StringBuilder();
			for (int i = 0; i < 12; i++) {
				viewStr.append(component.view[i]).append(",");
			}
			String viewString = viewStr.toString();

			StringBuilder queuedStr = new StringBuilder();
			String[] arr = queuedCubes.toArray(new String[0]);
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					queuedStr.append(",");
				queuedStr.append(arr[i]);
			}
			properties.setProperty("queuedCubes", queuedStr.toString());

			//Other current data
			properties.setProperty("frameWidth", Integer.toString(frame.getWidth()));
			properties.setProperty("frameHeight", Integer.toString(frame.getHeight()));
			// A finished, still-solved puzzle is saved with startOK true.
			boolean startOKNow = startOK;
			if (solveDone && component.isSolved())
				startOKNow = true;
			properties.setProperty("startOK", Boolean.toString(startOKNow));
			properties.setProperty("scramble", Integer.toString(scramble));
			properties.setProperty("finishOK", Boolean.toString(finishOK));
			properties.setProperty("view", viewString);
			properties.setProperty("zoomViewX", Double.toString(component.zoomViewX));
			properties.setProperty("zoomViewY", Double.toString(component.zoomViewY));
			properties.setProperty("zoomFactor", Double.toString(component.zoomFactor));
			properties.setProperty("supercube", Boolean.toString(supercube));
			properties.setProperty("lastSplit", Long.toString(lastSplit));
			properties.setProperty("cumMoves", Long.toString(cumMoves));
			properties.setProperty("cumClicks", Long.toString(cumClicks));
			properties.setProperty("cumCanceled", Long.toString(cumCanceled));
			properties.setProperty("cumTime", Long.toString(cumTime));
			properties.setProperty("cumPieces", Long.toString(cumPieces));

			//Checksum
			String strToBeHashed = cornerString + "" + edgeString + "" + viewString + "" + queuedStr + "";
			double checksumPartial = ((double) getMoves()) * 1000L / totalTime;//moves per second
			strToBeHashed += checksumPartial + "colors=";
			String checksum = getMD5(strToBeHashed);
			properties.setProperty("checksum", checksum);

			properties.store(data, "IsoMinxSim saved data");
			data.close();

		} catch (Exception e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			IsoMinxSim.appendToFile("error.log", IsoMinxSim.getCurrentDate() + ": Failed to save solve: " + e + "\n" + writer.toString());
		}

	}

	/**
	 * Loads a chosen .ims file or the autosave and verifies its checksum before changing anything.
	 * It then resets the puzzle, restores the state and restarts both clocks so timing continues
	 * from the saved time.
	 */
	public static void loadSolve(boolean custom) {
		File saveFile;
		if (custom) {
			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new FileNameExtensionFilter("IsoMinxSim saved data", "ims"));
			if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
				saveFile = fc.getSelectedFile();
			} else {
				return;
			}
		} else {
			saveFile = new File(PARTIAL_SOLVE);
		}

		try {
			FileReader loadFile = new FileReader(saveFile);

			Properties properties = new Properties();
			properties.load(loadFile);
			loadFile.close();

			String cornerStr = properties.getProperty("corners", "");
			String edgeStr = properties.getProperty("edges", "");
			String scrambleCornerStr = properties.getProperty("scrambleCorners", "");
			String scrambleEdgeStr = properties.getProperty("scrambleEdges", "");
			String queuedStr = properties.getProperty("queuedCubes");
			String viewStr = properties.getProperty("view", "");

			//At the earliest point possible (right after retrieving from the file), check for data modification.

			long time = Long.parseLong(properties.getProperty("time", "0"));
			int moves = Integer.parseInt(properties.getProperty("moves", "0"));
			double checksumPartial = ((double) moves) * 1000L / time;

			String expectedChecksumString = cornerStr + "" + edgeStr + "" + viewStr + "";
			expectedChecksumString += queuedStr + "";
			expectedChecksumString += checksumPartial + "colors=";
			// On a mismatch the method returns before any state is touched.
			if (!properties.getProperty("checksum", "").equals(getMD5(expectedChecksumString))) {
				JOptionPane.showMessageDialog(IsoMinxSim.frame, "Checksum failed!");
				return;
			}
			originalLayers = Integer.parseInt(properties.getProperty("originalLayers", "1"));
			layers = Integer.parseInt(properties.getProperty("layers", "1"));

			// Must come before restoring the times and relay totals, because resetCube sets them
			// all to zero.
			resetCube(true);

			extraTime = time;

			extraMainTime = Long.parseLong(properties.getProperty("totalMainTime", "0"));

			moveCounter = moves;

			frame.setSize(Integer.parseInt(properties.getProperty("frameWidth", "750")), Integer.parseInt(properties.getProperty("frameHeight", "1000")));

			scramble = Integer.parseInt(properties.getProperty("scramble", "1"));

			String[] arr = properties.getProperty("view", "").split(",", 0);
			for (int i = 0; i < 12; i++) {
				// The saved view list must hold at least 12 integers, or the exception handler
				// logs the load as failed partway.
				component.view[i] = Integer.parseInt(arr[i]);
			}

			component.zoomViewX = Double.parseDouble(properties.getProperty("zoomViewX", "0"));
			component.zoomViewY = Double.parseDouble(properties.getProperty("zoomViewY", "0"));
			component.zoomFactor = Double.parseDouble(properties.getProperty("zoomFactor", "0"));

			lastSplit = Long.parseLong(properties.getProperty("lastSplit", "0"));
			cumMoves = Long.parseLong(properties.getProperty("cumMoves", "0"));
			cumClicks = Long.parseLong(properties.getProperty("cumClicks", "0"));
			cumCanceled = Long.parseLong(properties.getProperty("cumCanceled", "0"));
			cumTime = Long.parseLong(properties.getProperty("cumTime", "0"));
			cumPieces = Long.parseLong(properties.getProperty("cumPieces", "0"));

			stringToCubeData4(cornerStr, component.corners);
			stringToCubeData3(edgeStr, component.edges);
			if (!scrambleCornerStr.equals("") && !scrambleEdgeStr.equals("")) {
				stringToCubeData4(scrambleCornerStr, component.scrambleCorners);
				stringToCubeData3(scrambleEdgeStr, component.scrambleEdges);
			}//else, scrambled state not stored

			String[] moveFields = properties.getProperty("moveList", "").split(",", 0);
			component.moves.clear();
			// Each move takes five consecutive fields. A count that is not a multiple of five
			// makes the last group index past the array and fail.
			if (moveFields.length >= 5) {
				for (int i = 0; 5 * i < moveFields.length; i++) {
					component.moves.add(new Move(Integer.parseInt(moveFields[(5 * i) + 0]), Integer.parseInt(moveFields[(5 * i) + 1]), Integer.parseInt(moveFields[(5 * i) + 2]), Integer.parseInt(moveFields[(5 * i) + 3]), Long.parseLong(moveFields[(5 * i) + 4])));
				}
			}

			while (!queuedCubes.isEmpty()) {
				queuedCubes.remove();
			}
			if (queuedStr != null && !"".equals(queuedStr)) {
				String[] queued = queuedStr.split(",", 0);
				for (int i = 0; i < queued.length; i++) {
					queuedCubes.add(queued[i]);
				}
			}

			//restart timer
			mainTimer.stop();
			mainTimer.reset();
			mainTimer.start();
			solveTimer.stop();
			solveTimer.reset();
			solveTimer.start();

			startOK = Boolean.parseBoolean(properties.getProperty("startOK", "false"));
			finishOK = Boolean.parseBoolean(properties.getProperty("finishOK", "false"));

			// Set after loading so the next postMoveCheck compares against the loaded state.
			rememberSolved = component.isSolved();
			component.repaint();

		} catch (Exception e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			IsoMinxSim.appendToFile("error.log", IsoMinxSim.getCurrentDate() + ": Failed to load solve: " + e + "\n" + writer.toString());
		}

	}

	/**
	 * Renders the component into an offscreen RGB image at its current size and writes it as PNG.
	 * The file is named after the timestamp with colons replaced, because colons are not allowed
	 * in file names on some systems.
	 */
	public static void saveScreenshot() {
		File outputfile = new File(IsoMinxSim.getCurrentDate().replace(":", "-") + ".png");
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		component.paint(image.getGraphics());
		try {
			ImageIO.write(image, "png", outputfile);
		} catch (Exception e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			IsoMinxSim.appendToFile("error.log", IsoMinxSim.getCurrentDate() + ": Failed to save screenshot: " + e + "\n" + writer.toString());
		}
	}

	/**
	 * Appends the text after a newline, so each entry starts on its own line. Failures go to the
	 * console instead of being thrown, so logging never interrupts the caller.
	 */
	public static void appendToFile(String filename, String data) {
		try {
			FileWriter fr = new FileWriter(filename, true);
			BufferedWriter bw = new BufferedWriter(fr);
			bw.newLine();
			bw.write(data);
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Failed to write data \"" + data + "\" to filename \"" + filename + "\"");
		}
	}

	public static char getNiceChar(long id) {
		// For non-negative ids this gives one of 64 printable characters, '!' (33) through '`'
		// (96).
		return (char) (id % 64 + 33);
	}

	/**
	 * Builds the menu bar with one shared MenuListener. The order of items within each menu sets
	 * the positions that loadSettings depends on.
	 */
	private static void getMenus(JFrame f) {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		JMenu optionsMenu = new JMenu("Options");
		JMenu graphicsMenu = new JMenu("Graphics");
		JMenu solveTypeMenu = new JMenu("Solve Type");
		JMenu helpMenu = new JMenu("Help");

		MenuListener listener = new MenuListener(component);

		makeMenuItem("Save Solve", listener, fileMenu, true);
		makeMenuItem("Load Solve", listener, fileMenu, true);
		makeMenuItem("Take Screenshot (F12)", listener, fileMenu, true);
		makeMenuItem("Exit", listener, fileMenu, true);
		makeMenuItem("Change Cube Size", listener, optionsMenu, true);
		makeCheckBoxMenuItem("Thick Lines", listener, graphicsMenu, true, false);
		makeCheckBoxMenuItem("No Lines", listener, graphicsMenu, true, false);
		makeCheckBoxMenuItem("Swap Shift and Ctrl", listener, optionsMenu, true, false);
		makeCheckBoxMenuItem("Multislice (Caps Lock)", listener, optionsMenu, true, false);
		makeCheckBoxMenuItem("Fewer Timer Updates", listener, graphicsMenu, true, false);
		makeCheckBoxMenuItem("Hide Stats Box", listener, graphicsMenu, true, false);
		ButtonGroup group = new ButtonGroup();
		makeRadioButtonMenuItem("Normal Scramble", listener, solveTypeMenu, group, true, true);
		makeRadioButtonMenuItem("Relay", listener, solveTypeMenu, group, true, false);
		makeMenuItem("Controls", listener, helpMenu, true);
		makeMenuItem("About", listener, helpMenu, true);

		menuBar.add(fileMenu);
		menuBar.add(optionsMenu);
		menuBar.add(graphicsMenu);
		menuBar.add(solveTypeMenu);
		menuBar.add(helpMenu);

		f.setJMenuBar(menuBar);
		return;
	}

	private static void makeMenuItem(String str, MenuListener listener, JMenu m, boolean enable) {
		JMenuItem mi = new JMenuItem(str);
		mi.addActionListener(listener);
		m.add(mi);

		mi.setEnabled(enable);
		return;
	}

	private static void makeCheckBoxMenuItem(String str, MenuListener listener, JMenu m, boolean enable, boolean check) {
		JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(str);
		cbmi.addActionListener(listener);
		m.add(cbmi);

		cbmi.setEnabled(enable);
		cbmi.setState(check);
		return;
	}

	private static void makeRadioButtonMenuItem(String str, MenuListener listener, JMenu m, ButtonGroup group, boolean enable, boolean check) {
		JRadioButtonMenuItem rbmi = new JRadioButtonMenuItem(str);
		rbmi.addActionListener(listener);
		m.add(rbmi);
		group.add(rbmi);

		rbmi.setEnabled(enable);
		rbmi.setSelected(check);
		return;
	}

	/**
	 * Formats the solve time plus the extra offset as mm:ss.mmm, with hours prefixed only from one
	 * hour up. For example, 3723456 ms gives "01:02:03.456". The parameter shadows the field, so
	 * the field is read through the class name.
	 */
	public static String getTime(long extraTime) {
		long time = (solveTimer.getTime() + IsoMinxSim.extraTime + extraTime);
		String ms = String.valueOf((int) time % 1000);
		while (ms.length() < 3)
			ms = '0' + ms;
		String sec = String.valueOf((int) (time / 1000) % 60);
		while (sec.length() < 2)
			sec = '0' + sec;
		String min = String.valueOf((int) (time / 60000) % 60);
		while (min.length() < 2)
			min = '0' + min;
		int hourCount = ((int) time) / 3600000;
		String hr = String.valueOf(hourCount);
		while (hr.length() < 2)
			hr = '0' + hr;

		String currentTime = min + ":" + sec + "." + ms;

		if (hourCount > 0)
			currentTime = hr + ":" + currentTime;
		return currentTime;
	}

	public static void changeSize(int size) {
		if (size > 0) {//Size of 0 crashes the code
			originalLayers = size;
			layers = size;
			double viewX = component.zoomViewX;
			double viewY = component.zoomViewY;
			double viewZoom = component.zoomFactor;
			resetCube(true);

			component.zoomViewX = viewX;
			component.zoomViewY = viewY;
			component.zoomFactor = viewZoom;
		}
	}

	public static int getMoves() {
		return moveCounter;
	}

	/**
	 * Moves per second to two decimals. For example, 150 moves in 60000 ms gives 2.5. Zero elapsed
	 * time makes the division infinite, and any result above 10000 is returned as positive
	 * infinity.
	 */
	public static double getTPS() {
		double time = (solveTimer.getTime() + extraTime);
		double TPS;
		TPS = (Math.round(100000L * getMoves() / time)) / 100.0;
		if (TPS > 10000)
			return Double.POSITIVE_INFINITY;
		return TPS;

	}

	/**
	 * The name comes only from originalLayers, so a relay keeps the name of its starting size. A
	 * size below 1 yields an empty name.
	 */
	public static String getEvent() {// return event name based on scramble
		String event = "";
		if (originalLayers == 1) {
			event = "Megaminx";
		}
		if (originalLayers == 2) {
			event = "Gigaminx";
		}
		if (originalLayers == 3) {
			event = "Teraminx";
		}
		if (originalLayers == 4) {
			event = "Petaminx";
		}
		if (originalLayers == 5) {
			event = "Examinx";
		}
		if (originalLayers == 6) {
			event = "Zettaminx";
		}
		if (originalLayers == 7) {
			event = "Yottaminx";
		}
		if (originalLayers == 8) {
			event = "Ronnaminx";
		}
		if (originalLayers == 9) {
			event = "Quettaminx";
		}
		if (originalLayers == 10) {
			event = "Minx of Madness";
		}
		if (originalLayers > 10)
			event = originalLayers + "-layer Minx";
		event += (scramble == RELAY_SCRAMBLE ? " Relay" : "");
		return event;
	}

	public static String getCurrentDate() {
		// get the current date
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS").format(LocalDateTime.now());
	}

	/**
	 * Shift means a half turn and Ctrl a rotation, unless swapShiftCtrl exchanges the two keys.
	 * isRotation is the mirror of this check.
	 */
	public static boolean isHalfTurn() {
		if ((shift && !swapShiftCtrl) || (ctrl && swapShiftCtrl)) {
			return true;
		}
		return false;
	}

	public static boolean isRotation() {
		if ((shift && swapShiftCtrl) || (ctrl && !swapShiftCtrl)) {
			return true;
		}
		return false;
	}

	public static void setSolveDone(boolean b) {
		solveDone = b;
		if (solveDone) {
			component.setLabelColor(new Color(0, 192, 0));// less bright green
		} else {
			component.setLabelColor(Color.BLACK);
		}
	}

	/**
	 * Clears counts, carried-over times, relay totals and both clocks. It then rebuilds the puzzle
	 * with initialize or returns it to solved with setToSolved. rememberSolved is set true, so the
	 * next move off the puzzle restarts counting.
	 */
	public static void resetCube(boolean initialize) {
		finishOK = false;
		moveCounter = 0;
		extraTime = 0;
		extraMainTime = 0;

		lastSplit = 0;
		cumMoves = 0;
		cumClicks = 0;
		cumCanceled = 0;
		cumTime = 0;
		cumPieces = 0;

		rememberSolved = true;

		if (solveDone)
			setSolveDone(false);

		solveTimer.stop();
		solveTimer.reset();
		mainTimer.stop();
		mainTimer.reset();

		if (initialize) {
			component.initialize();
		} else {
			component.setToSolved();
		}
		component.repaint();
	}

	/**
	 * Hex MD5 of the string's bytes in the platform default charset. Each byte is converted with
	 * Integer.toHexString. Save and load both use this method, so their checksums are formed the
	 * same way.
	 */
	public static String getMD5(String input) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(input.getBytes());
		byte[] digest = md.digest();
		StringBuffer sb = new StringBuffer();
		for (byte b : digest) {
			sb.append(Integer.toHexString(b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Keeps the drawing centre at the middle of the component and saves the new size, but only
	 * once settings have been loaded.
	 */
	public static void resized() {
		frameWidth = component.getWidth();
		frameHeight = component.getHeight();
		xCenter = frameWidth / 2;
		yCenter = frameHeight / 2;
		if (loadedSettings)
			saveSettings();
	}
}
