import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JComponent;

/**
 * This represents a Megaminx in a virtual space.
 * All 12 faces are represented by the integer value at the index of the face in the array:
 *      0 - Up        6 - Left Front
 *      1 - Front     7 - Right Front
 *      2 - Left Up   8 - Left Down
 *      3 - Right Up  9 - Right Down
 *      4 - Left Back 10- Back
 *      5 - Right Back11- Down
 */
public class MinxComponent extends JComponent
{
    /**
     * Whether this megaminx is using layered turns or corner turns
     */
    public boolean multiLayer = false;

    /**
     * The color of each sticker of each corner of the megaminx
     */
    public int[][][][] corners;

    /**
     * The color of each sticker of each edge of the megaminx
     */
    public int[][][] edges;

    /**
     * The color of each sticker of each corner of the megaminx
     * at the start of a solve.
     */
    public int[][][][] scrambleCorners;

    /**
     * The color of each sticker of each edge of the megaminx
     * at the start of a solve.
     */
    public int[][][] scrambleEdges;

    /**
     * The color of the time label
     */
    public Color labelColor = Color.BLACK;
    
    /**
     * The color of the background
     */
    public Color bgColor = new Color(255, 228, 196);

    /**
     * A list of the moves made on the megaminx in order
     */
    public ArrayList<Move> moves;

    /**
     * The amount the user has moved the virtual view of the component
     */
    public double zoomViewX, zoomViewY;

    /**
     * The factor to which the view has been zoomed
     */
    public double zoomFactor;
    
    public int pointerX = 1, pointerY = 1;

    /**
     * Turn amounts are the number of one-fifth steps each piece is shifted around the face. MINUS
     * is 4 because four steps forward land where one step back would. Face indices are numbered so
     * that 11 - f is always the face opposite f: U/D, F/B, LU/RD, RU/LD, LB/RF, RB/LF.
     */
    public static final int PLUS = 1, PLUS_2 = 2, MINUS_2 = 3, MINUS = 4,

    //face indices
    FACE_U = 0, FACE_F = 1, FACE_LU = 2, FACE_RU = 3, FACE_LB = 4, FACE_RB = 5, FACE_LF = 6, 
    FACE_RF = 7, FACE_LD = 8, FACE_RD = 9, FACE_B = 10, FACE_D = 11, 

    //returns the faces adjacent to the face represented by the index
    adjacency[][] = {
        {FACE_F, FACE_LU, FACE_LB, FACE_RB, FACE_RU},//U
        {FACE_U, FACE_RU, FACE_RF, FACE_LF, FACE_LU},//F
        {FACE_U, FACE_F, FACE_LF, FACE_LD, FACE_LB},//LU
        {FACE_F, FACE_U, FACE_RB, FACE_RD, FACE_RF},//RU
        {FACE_U, FACE_LU, FACE_LD, FACE_B, FACE_RB},//LB
        {FACE_U, FACE_LB, FACE_B, FACE_RD, FACE_RU},//RB
        {FACE_F, FACE_RF, FACE_D, FACE_LD, FACE_LU},//LF
        {FACE_F, FACE_RU, FACE_RD, FACE_D, FACE_LF},//RF
        {FACE_LF, FACE_D, FACE_B, FACE_LB, FACE_LU},//LD
        {FACE_RF, FACE_RU, FACE_RB, FACE_B, FACE_D},//RD
        {FACE_RB, FACE_LB, FACE_LD, FACE_D, FACE_RD},//B
        {FACE_LF, FACE_RF, FACE_RD, FACE_B, FACE_LD}//D
    };

    /**
     * the face that is viewed from the screen
     */
    public int view[];

    /**
     * Creates a megaminx component
     */
    public MinxComponent()
    {
        // The sticker arrays are sized from IsoMinxSim.layers here. If layers changes later,
        // initialize must run again before any move, paint or isSolved, since those loops read the
        // new value and would index past the old arrays.
        initialize();
    }

    /**
     * Sets up the megaminx to the solved position, where there are no turns made
     */
    public void setToSolved()
    {
        // The solved state is every sticker holding its own face index, with view as the identity.
        // Solved state is defined without reference to view, so a whole-puzzle rotation never
        // unsolves it.
        int layers = IsoMinxSim.layers;
        for(int face=0; face<12; face++)
        {
            for(int corner=0; corner<5; corner++)
            {
                for(int slice=0; slice<layers; slice++)
                {
                    for(int orientation=0; orientation<layers; orientation++)
                        corners[face][corner][slice][orientation] = face;
                    edges[face][corner][slice] = face;
                }
            }
            view[face] = face;
        }
    }

    /**
     * initializes some parameters
     */
    public void initialize()
    {
        zoomViewX = 0;
        zoomViewY = 0;
        zoomFactor = 0;
        moves = new ArrayList<Move>();
        int layers = IsoMinxSim.layers;
        corners = new int[12][5][layers][layers];
        edges = new int[12][5][layers];
        scrambleCorners = new int[12][5][layers][layers];
        scrambleEdges = new int[12][5][layers];
        view = new int[12];

        setToSolved();
    }

    /**
     * This draws every corner and edge based on the position and a gross 2D coordinate
     * system hardcoded to accomodate the dodecahedral pattern, correcting for zooming
     * and viewpoint
     * Then, it draws a boundary, and the side panel statistics
     */
    @Override
    public void paintComponent(Graphics go)
    {
        // All drawing goes to an offscreen image that is copied onto the component in one step at
        // the end.
        super.paintComponent(go);
        /*we are going to record in a buffered image rather than directly to the component*/
        BufferedImage bi = new BufferedImage(getWidth(), getHeight(),
        BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = bi.createGraphics();
        Rectangle2D.Double r = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
        //Set background
        g.setColor(IsoMinxSim.bgColor);
        g.fill(r);
        // The stats box resets the stroke to 1, so the thick outline applies only to the stickers.
        if(IsoMinxSim.thickLines) g.setStroke(new BasicStroke(3));
        //the middle of the frame, where the centre face is drawn
        Point me = new Point(IsoMinxSim.frameWidth / 2, IsoMinxSim.frameHeight / 2);
        // These are the vertices of a unit pentagon at 72 degree steps (0.95106 = sin 72, 0.30902
        // = cos 72), and the outer ring for the five surrounding faces. 1.61803 is the golden
        // ratio, and 1.53884 = 1.61803 * 0.95106.
        Point up = me.plus(adjustPoint(new Point(0, 1.0)));
        Point collar_ul = me.plus(adjustPoint(new Point(-0.95106, 0.30902)));
        Point lower_ul = me.plus(adjustPoint(new Point(-0.58779, -0.80902)));
        Point lower_ur = me.plus(adjustPoint(new Point(0.58779, -0.80902)));
        Point collar_ur = me.plus(adjustPoint(new Point(0.95106, 0.30902)));
        Point lu = me.plus(adjustPoint(new Point(0, 1.61803)));
        Point ur = me.plus(adjustPoint(new Point(0.95106, 1.30902)));
        Point u7 = me.plus(adjustPoint(new Point(1.53884, 0.50000)));
        Point u6 = me.plus(adjustPoint(new Point(1.53884, -0.50000)));
        Point ru = me.plus(adjustPoint(new Point(0.95106, -1.30902)));
        Point bu = me.plus(adjustPoint(new Point(0, -1.61803)));
        Point b11 = me.plus(adjustPoint(new Point(-0.95106, -1.30902)));
        Point b10 = me.plus(adjustPoint(new Point(-1.53884, -0.50000)));
        Point bl = me.plus(adjustPoint(new Point(-1.53884, 0.50000)));
        Point ul = me.plus(adjustPoint(new Point(-0.95106, 1.30902)));

        // Only the centre face and its five neighbours are drawn. Each call names the drawn face
        // and then the neighbours in the same order as the five vertices passed. Every index goes
        // through view, so whole-puzzle rotations change which faces appear here.
        drawPentagon(g, up, collar_ur, lower_ur, lower_ul,
        collar_ul, FACE_F, FACE_RF, FACE_RU, FACE_U, FACE_LU, FACE_LF);//center
        drawPentagon(g, up, lu, ur, u7, collar_ur,
        FACE_RF, FACE_LF, FACE_D, FACE_RD, FACE_RU, FACE_F);
        drawPentagon(g, collar_ur, u7, u6, ru, lower_ur,
        FACE_RU, FACE_RF, FACE_RD, FACE_RB, FACE_U, FACE_F);
        drawPentagon(g, lower_ur, ru, bu, b11, lower_ul,
        FACE_U, FACE_RU, FACE_RB, FACE_LB, FACE_LU, FACE_F);
        drawPentagon(g, lower_ul, b11, b10, bl, collar_ul,
        FACE_LU, FACE_U, FACE_LB, FACE_LD, FACE_LF, FACE_F);
        drawPentagon(g, collar_ul, bl, ul, lu, up,
        FACE_LF, FACE_LU, FACE_LD, FACE_D, FACE_RF, FACE_F);

        //draw the stats box
        if(!IsoMinxSim.hideStats)
        {
            g.setStroke(new BasicStroke(1));
            // Starting at -1 pushes the top and left border lines just off the image.
            Rectangle2D.Double stats = new Rectangle2D.Double(-1, -1, 180, 90);
            g.setColor(IsoMinxSim.bgColor);
            g.fill(stats);
            g.setColor(Color.BLACK);
            g.draw(stats);
            //draw stats
            g.setFont(new Font("Arial", Font.BOLD, 16));
            g.drawString(IsoMinxSim.getEvent(), 10, 20);
            g.setColor(labelColor);
            g.drawString("Time: " + IsoMinxSim.getTime(0L), 10, 40);
            g.setColor(Color.BLACK);
            g.drawString("Moves: " + IsoMinxSim.getMoves(), 10, 60);
            g.drawString("Moves/sec: " + IsoMinxSim.getTPS(), 10, 80);
        }

        // The copy of the caller's graphics is disposed so no state leaks back to Swing's context.
        Graphics graphics = go.create();
        graphics.drawImage(bi, 0, 0, this);
        graphics.dispose();
    }
    
    private Point adjustPoint(Point a)
    {
        // The scale is 1.25 raised to zoomFactor, so zoomFactor 0 gives length-sized faces and 2
        // gives 1.5625 times that. The pan is added after scaling.
        double x = a.getX() * IsoMinxSim.length * Math.pow(1.25, zoomFactor) + zoomViewX,
        y = a.getY() * IsoMinxSim.length * Math.pow(1.25, zoomFactor) + zoomViewY;
        return new Point(x, y);
    }

    /**
     * draws a pentagonal face with its corner and edge stickers and its center
     *
     * @param g the graphics to draw on
     * @param a the first corner of the pentagon
     * @param b the second corner of the pentagon
     * @param c the third corner of the pentagon
     * @param d the fourth corner of the pentagon
     * @param e the fifth corner of the pentagon
     * @param f the face that is drawn
     * @param u the first face adjacent to f, in order around the pentagon
     * @param ua the second adjacent face
     * @param uo the third adjacent face
     * @param outer the fourth adjacent face
     * @param uf the fifth adjacent face
     */
    private void drawPentagon(Graphics2D g, Point a, Point b, Point c, Point d, Point e,
    int f, int u, int ua, int uo, int outer, int uf)
    {
        int layer = IsoMinxSim.layers;
        ArrayList<Point> points = new ArrayList<Point>(0);
        points.add(a); points.add(b); points.add(c); points.add(d); points.add(e);

        // The neighbours are translated through view, so they match the face indices stored in the
        // sticker arrays.
        int faces[] = {view[u], view[ua], view[uo], view[outer], view[uf]};
        ArrayList<Point> inc = new ArrayList<Point>(0);
        for(int i=0; i<5; i++)
        {
            // Each side is split into 2 * layers + 1 steps, and two step vectors are kept per
            // vertex: one toward the next vertex and one toward the previous. With layers = 2, a
            // side has 5 steps: 2 corner steps at each end and 1 middle step for the edge strip.
            inc.add(points.get((i+1) % 5).minus(points.get(i)).times(1.0 / (layer * 2 + 1)));
            inc.add(points.get((i+4) % 5).minus(points.get(i)).times(1.0 / (layer * 2 + 1)));
        }

        for(int i=0; i<5; i++)
        {
            Point x1 = inc.get(i * 2);
            Point y1 = inc.get(i * 2 + 1);
            Point x2 = inc.get((i + 4) % 5 * 2);
            Point y2 = inc.get((i + 4) % 5 * 2 + 1);
            for(int x=0; x<layer; x++)
                for(int y=0; y<layer; y++)
                {
                    // The corner block at vertex i is a layers-by-layers grid. Its slot is the one
                    // keyed to neighbour i.
                    Point p = points.get(i).plus(x1.times(x)).plus(y1.times(y));
                    drawPolygon4(p, p.plus(x1), p.plus(x1).plus(y1), p.plus(y1), 
                    IsoMinxSim.colors[corners[view[f]][getIndex(view[f], faces[i % 5])][x][y]], g);
                }
            for(int x=0; x<layer; x++)
            {
                // p1 and p2 lie layers steps in from the two ends of the side from vertex i-1 to
                // vertex i. The strip between them is the middle step, and x walks inward. Its
                // slot is keyed to neighbour i-1.
                Point p1 = points.get(i).plus(y1.times(layer)).plus(x1.times(x));
                Point p2 = points.get((i+4) % 5).plus(x2.times(layer)).plus(y2.times(x));
                drawPolygon4(p1, p1.plus(x1), p2.plus(y2), p2,
                IsoMinxSim.colors[edges[view[f]][getIndex(view[f], faces[(i+4) % 5])][x]], g);
            }
        }
        // The centre uses the inner corner of each vertex's corner block, layers steps along both
        // adjacent sides.
        drawPolygon5(points.get(0).plus(inc.get(0).times(layer)).plus(inc.get(1).times(layer)),
        points.get(1).plus(inc.get(2).times(layer)).plus(inc.get(3).times(layer)),
        points.get(2).plus(inc.get(4).times(layer)).plus(inc.get(5).times(layer)),
        points.get(3).plus(inc.get(6).times(layer)).plus(inc.get(7).times(layer)),
        points.get(4).plus(inc.get(8).times(layer)).plus(inc.get(9).times(layer)),
        IsoMinxSim.colors[view[f]], g);
    }

    /**
     * determine whether a point is on the panel
     */
    private boolean isInside(Point x)
    {
        return(x.getX() >= 0 && x.getY() >= 0 && x.getX() <= getWidth() && x.getY() <= getHeight());
    }

    /**
     * draws a quadrilateral component and fills it
     * effective for drawing edges and corners
     * the outline is drawn in the fill color when lines are turned off
     */
    private void drawPolygon4(Point p1, Point p2, Point p3, Point p4, Color c, Graphics2D g)
    {
        Polygon p = new Polygon(new int[]{(int)Math.round(p1.getX()), (int)Math.round(p2.getX()),
        (int)Math.round(p3.getX()), (int)Math.round(p4.getX())}, new int[]{(int)Math.round(p1.getY()),
        (int)Math.round(p2.getY()), (int)Math.round(p3.getY()), (int)Math.round(p4.getY())}, 4);
        // Polygons wholly outside the component are skipped. Coordinates are rounded to whole
        // pixels first.
        if(!p.intersects(0, 0, this.getWidth(), this.getHeight()))   //not in the shownPart
            return;
        g.setColor(c);
        g.fill(p);
        // With lines off, the outline is still drawn in the fill colour, so it covers the pixel
        // seams between neighbouring stickers.
        if(IsoMinxSim.noLines)
            g.setColor(c);
        else
            g.setColor(IsoMinxSim.lineColor);
        g.draw(p);
    }

    /**
     * draws a pentagonal component and fills it
     * effective for drawing centers
     * the outline is drawn in the fill color when lines are turned off
     */
    private void drawPolygon5(Point p1, Point p2, Point p3, Point p4, Point p5,
    Color c, Graphics2D g)
    {
        Polygon p = new Polygon(new int[]{(int)Math.round(p1.getX()), (int)Math.round(p2.getX()), 
        (int)Math.round(p3.getX()), (int)Math.round(p4.getX()),(int)Math.round(p5.getX())},
        new int[]{(int)Math.round(p1.getY()), (int)Math.round(p2.getY()),
        (int)Math.round(p3.getY()), (int)Math.round(p4.getY()),(int)Math.round(p5.getY())}, 5);
        if(!p.intersects(0, 0, this.getWidth(), this.getHeight()))   //not in the shownPart
            return;
        g.setColor(c);
        g.fill(p);
        if(IsoMinxSim.noLines)
            g.setColor(c);
        else
            g.setColor(IsoMinxSim.lineColor);
        g.draw(p);
    }

    /**
     * turns a face a certain direction, using the "edge swap" and "corner swap" methods
     * to properly transform pieces
     */
    public void move(Move m, boolean record)
    {
        byte face = m.getFace();
        short min = m.getMinSlice();
        short max = m.getMaxSlice();
        byte turn = m.getAmount();

        int layers = IsoMinxSim.layers;
        // Slices are 1-based, and max is capped at the layer count. A max of 0 or less means a
        // whole-puzzle rotation: only view changes, and it never counts toward moveCounter.
        if(max > layers) max = (short)layers;
        if(max <= 0) cubeTurn(face, turn);
        else
        {
            // The face goes through view, so a turn applies to whatever face currently sits in
            // that screen position.
            movelet(view[face], turn, min, max);
            if(record)
                IsoMinxSim.moveCounter++;
        }
        // Unrecorded moves, as used by scramble, leave the move list, counter and post-move check
        // untouched.
        if(record)
        {
            moves.add(m);
            IsoMinxSim.postMoveCheck();
        }
    }
    
    private void cubeTurn(int index, int times)
    {
        // Each pass shifts the ring one step backward (slot k takes slot k+1), so 5 - times passes
        // equal times steps forward. A value of 0 makes five passes, a full cycle that changes
        // nothing.
        for(int i=0; i<5-times; i++)
        {
            int f = view[adjacency[index][0]];
            view[adjacency[index][0]] = view[adjacency[index][1]];
            view[adjacency[index][1]] = view[adjacency[index][2]];
            view[adjacency[index][2]] = view[adjacency[index][3]];
            view[adjacency[index][3]] = view[adjacency[index][4]];
            view[adjacency[index][4]] = f;
            // The same shift is applied to the opposite ring, taken from the 11 - f pairing, so
            // the whole puzzle turns about one axis.
            f = view[11 - adjacency[index][0]];
            view[11 - adjacency[index][0]] = view[11 - adjacency[index][1]];
            view[11 - adjacency[index][1]] = view[11 - adjacency[index][2]];
            view[11 - adjacency[index][2]] = view[11 - adjacency[index][3]];
            view[11 - adjacency[index][3]] = view[11 - adjacency[index][4]];
            view[11 - adjacency[index][4]] = f;
        }
    }

    private void movelet(int index, int times, int ll, int ul)
    {
        int layers = IsoMinxSim.layers;
        // l converts the 1-based slices ll through ul to 0-based.
        for(int l=ll-1; l<ul; l++)
        {               //performs layer-dependent parts of turn
            // For each slice, the edge sticker on each neighbour in the slot facing the turned
            // face is cycled. getIndex never returns -1 here, because each pair comes from the
            // adjacency table.
            edgeSwap(times, new int[]{adjacency[index][0], getIndex(adjacency[index][0], index), l},
            new int[]{adjacency[index][1], getIndex(adjacency[index][1], index), l},
            new int[]{adjacency[index][2], getIndex(adjacency[index][2], index), l},
            new int[]{adjacency[index][3], getIndex(adjacency[index][3], index), l},
            new int[]{adjacency[index][4], getIndex(adjacency[index][4], index), l});
            for(int i=0; i<layers; i++)
            {
                // Two corner cycles are made for each slice: one through the slots facing the
                // turned face, indexed [i][l], and one through the slots between consecutive
                // neighbours, indexed [l][i].
                cornerSwap(times, new int[]{adjacency[index][0], getIndex(adjacency[index][0], index), i, l},
                new int[]{adjacency[index][1], getIndex(adjacency[index][1], index), i, l},
                new int[]{adjacency[index][2], getIndex(adjacency[index][2], index), i, l},
                new int[]{adjacency[index][3], getIndex(adjacency[index][3], index), i, l},
                new int[]{adjacency[index][4], getIndex(adjacency[index][4], index), i, l});
                cornerSwap(times, new int[]{adjacency[index][0], getIndex(adjacency[index][0], adjacency[index][1]), l, i},
                new int[]{adjacency[index][1], getIndex(adjacency[index][1], adjacency[index][2]), l, i},
                new int[]{adjacency[index][2], getIndex(adjacency[index][2], adjacency[index][3]), l, i},
                new int[]{adjacency[index][3], getIndex(adjacency[index][3], adjacency[index][4]), l, i},
                new int[]{adjacency[index][4], getIndex(adjacency[index][4], adjacency[index][0]), l, i});
            }
        }
        // The turned face's own stickers rotate only when the outermost slice is included.
        if(ll==1) turnFace(index, times);
    }

    /**
     * randomizes the components
     */
    public void scramble()
    {
        //randomize megaminx
        Random r = new Random();

        // Example: 3 layers gives 3090 or 3091 random turns per attempt.
        int rep = 3000 + 30 * IsoMinxSim.layers;

        IsoMinxSim.rememberSolved = false;
        setToSolved();
        // If the random sequence happens to leave the puzzle solved, scrambling repeats.
        while(isSolved())
        {
            int count = rep + r.nextInt(2);
            for(int j=0; j<count; j++){
                // The amount is drawn from 1 to 5, the face from 0 to 11, and the max slice from 1
                // to layers.
                move(new Move(PLUS + r.nextInt(5), 
                r.nextInt(12), PLUS, PLUS + r.nextInt(IsoMinxSim.layers), 0), false);
                //minimum slice is always 1
            }
        }
        //store the scrambled state
        for(int i=0; i<corners.length; i++){
            for(int j=0; j<corners[i].length; j++){
                for(int k=0; k<corners[i][j].length; k++){
                    for(int l=0; l<corners[i][j][k].length; l++)
                        scrambleCorners[i][j][k][l] = corners[i][j][k][l];
                }
            }
        }
        for(int i=0; i<edges.length; i++)
            for(int j=0; j<edges[i].length; j++)
                for(int k=0; k<edges[i][j].length; k++)
                    scrambleEdges[i][j][k] = edges[i][j][k];    
        moves.clear();
    }

    /**
     * rotates the face of the megaminx
     * @param index the face to turn
     * @param times a number 1 through 4 representing the number of times to turn
     */
    private void turnFace(int index, int times)
    {
        int layers = IsoMinxSim.layers;
        // All layers-by-layers sticker positions on the face rotate together, whatever the slice
        // range of the move.
        for(int l=0; l<layers; l++)
        {               //performs layer-dependent parts of turn
            edgeSwap(times, new int[]{index, 0, l},
            new int[]{index, 1, l},
            new int[]{index, 2, l},
            new int[]{index, 3, l},
            new int[]{index, 4, l});
            for(int i=0; i<layers; i++)
            {
                cornerSwap(times, new int[]{index, 0, l, i},
                new int[]{index, 1, l, i},
                new int[]{index, 2, l, i},
                new int[]{index, 3, l, i},
                new int[]{index, 4, l, i});
            }
        }
    }

    /**
     * determines whether the megaminx is in a solved state
     */
    public boolean isSolved()
    {
        // This flag is set when any sticker differs from its face index.
        boolean unsolved = false;
        int layers = IsoMinxSim.layers;
        for(int i=0; i<12; i++)
        {
            for(int j=0; j<5; j++)
            {
                for(int k=0; k<layers; k++)
                {
                    for(int l=0; l<layers; l++)
                        if(corners[i][j][k][l] != i)
                            unsolved = true;
                    if(edges[i][j][k] != i)
                        unsolved = true;
                }
            }
        }
        return !unsolved;

    }
    
    /**
     * cycles pieces for corner pieces
     *@param t number of turns
     *@param q1 corner piece to undergo permutation of the form {FACE, INDEX, SLICE, FACE_ORIENTATION})
     */
    private void cornerSwap(int t, int q1[], int q2[], int q3[], int q4[], int q5[])
    {
        //cycle pieces accordingly
        if(t==1)
        {
            int temp = corners[q1[0]][q1[1]][q1[2]][q1[3]];
            corners[q1[0]][q1[1]][q1[2]][q1[3]] = corners[q5[0]][q5[1]][q5[2]][q5[3]];
            corners[q5[0]][q5[1]][q5[2]][q5[3]] = corners[q4[0]][q4[1]][q4[2]][q4[3]];
            corners[q4[0]][q4[1]][q4[2]][q4[3]] = corners[q3[0]][q3[1]][q3[2]][q3[3]];
            corners[q3[0]][q3[1]][q3[2]][q3[3]] = corners[q2[0]][q2[1]][q2[2]][q2[3]];
            corners[q2[0]][q2[1]][q2[2]][q2[3]] = temp;
        }
        // This is a two-step shift: q1 goes to q3, q3 to q5, q5 to q2, q2 to q4, and q4 to q1.
        if(t==2)
        {
            int temp = corners[q1[0]][q1[1]][q1[2]][q1[3]];
            corners[q1[0]][q1[1]][q1[2]][q1[3]] = corners[q4[0]][q4[1]][q4[2]][q4[3]];
            corners[q4[0]][q4[1]][q4[2]][q4[3]] = corners[q2[0]][q2[1]][q2[2]][q2[3]];
            corners[q2[0]][q2[1]][q2[2]][q2[3]] = corners[q5[0]][q5[1]][q5[2]][q5[3]];
            corners[q5[0]][q5[1]][q5[2]][q5[3]] = corners[q3[0]][q3[1]][q3[2]][q3[3]];
            corners[q3[0]][q3[1]][q3[2]][q3[3]] = temp;
        }
        // This is a three-step shift: q1 goes to q4, q4 to q2, q2 to q5, q5 to q3, and q3 to q1.
        if(t==3)
        {
            int temp = corners[q1[0]][q1[1]][q1[2]][q1[3]];
            corners[q1[0]][q1[1]][q1[2]][q1[3]] = corners[q3[0]][q3[1]][q3[2]][q3[3]];
            corners[q3[0]][q3[1]][q3[2]][q3[3]] = corners[q5[0]][q5[1]][q5[2]][q5[3]];
            corners[q5[0]][q5[1]][q5[2]][q5[3]] = corners[q2[0]][q2[1]][q2[2]][q2[3]];
            corners[q2[0]][q2[1]][q2[2]][q2[3]] = corners[q4[0]][q4[1]][q4[2]][q4[3]];
            corners[q4[0]][q4[1]][q4[2]][q4[3]] = temp;
        }
        if(t==4)
        {
            int temp = corners[q1[0]][q1[1]][q1[2]][q1[3]];
            corners[q1[0]][q1[1]][q1[2]][q1[3]] = corners[q2[0]][q2[1]][q2[2]][q2[3]];
            corners[q2[0]][q2[1]][q2[2]][q2[3]] = corners[q3[0]][q3[1]][q3[2]][q3[3]];
            corners[q3[0]][q3[1]][q3[2]][q3[3]] = corners[q4[0]][q4[1]][q4[2]][q4[3]];
            corners[q4[0]][q4[1]][q4[2]][q4[3]] = corners[q5[0]][q5[1]][q5[2]][q5[3]];
            corners[q5[0]][q5[1]][q5[2]][q5[3]] = temp;
        }
    }

    /**
     * cycles pieces for edge pieces
     *@param t number of turns
     *@param q1 edge piece to undergo permutation of the form {FACE, INDEX, SLICE}
     */
    private void edgeSwap(int t, int q1[], int q2[], int q3[], int q4[], int q5[])
    {
        //cycle pieces accordingly
        if(t==1)
        {
            int temp = edges[q1[0]][q1[1]][q1[2]];
            edges[q1[0]][q1[1]][q1[2]] = edges[q5[0]][q5[1]][q5[2]];
            edges[q5[0]][q5[1]][q5[2]] = edges[q4[0]][q4[1]][q4[2]];
            edges[q4[0]][q4[1]][q4[2]] = edges[q3[0]][q3[1]][q3[2]];
            edges[q3[0]][q3[1]][q3[2]] = edges[q2[0]][q2[1]][q2[2]];
            edges[q2[0]][q2[1]][q2[2]] = temp;
        }
        if(t==2)
        {
            int temp = edges[q1[0]][q1[1]][q1[2]];
            edges[q1[0]][q1[1]][q1[2]] = edges[q4[0]][q4[1]][q4[2]];
            edges[q4[0]][q4[1]][q4[2]] = edges[q2[0]][q2[1]][q2[2]];
            edges[q2[0]][q2[1]][q2[2]] = edges[q5[0]][q5[1]][q5[2]];
            edges[q5[0]][q5[1]][q5[2]] = edges[q3[0]][q3[1]][q3[2]];
            edges[q3[0]][q3[1]][q3[2]] = temp;
        }
        if(t==3)
        {
            int temp = edges[q1[0]][q1[1]][q1[2]];
            edges[q1[0]][q1[1]][q1[2]] = edges[q3[0]][q3[1]][q3[2]];
            edges[q3[0]][q3[1]][q3[2]] = edges[q5[0]][q5[1]][q5[2]];
            edges[q5[0]][q5[1]][q5[2]] = edges[q2[0]][q2[1]][q2[2]];
            edges[q2[0]][q2[1]][q2[2]] = edges[q4[0]][q4[1]][q4[2]];
            edges[q4[0]][q4[1]][q4[2]] = temp;
        }
        if(t==4)
        {
            int temp = edges[q1[0]][q1[1]][q1[2]];
            edges[q1[0]][q1[1]][q1[2]] = edges[q2[0]][q2[1]][q2[2]];
            edges[q2[0]][q2[1]][q2[2]] = edges[q3[0]][q3[1]][q3[2]];
            edges[q3[0]][q3[1]][q3[2]] = edges[q4[0]][q4[1]][q4[2]];
            edges[q4[0]][q4[1]][q4[2]] = edges[q5[0]][q5[1]][q5[2]];
            edges[q5[0]][q5[1]][q5[2]] = temp;
        }
    }

    /** 
     * Sets the color of the labels
     *@param col the new label color
     */
    public void setLabelColor(Color col)
    {
        labelColor = col;
    }
    
    /**
     * Returns the slot of adjacent in the neighbour row of index, or -1 if the two faces do not
     * touch. Using -1 as an array index throws ArrayIndexOutOfBoundsException.
     */
    private int getIndex(int index, int adjacent){
        for(int i=0;i<5;i++)
            if(adjacency[index][i]==adjacent) return i;
        return -1;
    }

    public void changeViewType(boolean b)
    {
    }

    /**
     * toggles between layered and corner turns
     */
    public void changeMoveType()
    {
        multiLayer = !multiLayer;
    }

    public void emptyMoves()
    {
        // A fresh list is assigned, so any holder of the old list keeps its contents. scramble
        // instead clears the list in place.
        moves = new ArrayList<Move>();
    }

    public Move getMove(int i)
    {
        // Returns null rather than throwing when the index is out of range.
        if(i<0||i>=moves.size()) return null;
        return moves.get(i);
    }

    public void clearMoveList()
    {
        moves = new ArrayList<Move>();
    }

    public int getMoveListLength()
    {
        return moves.size();
    }
    
    public void zoomIn(double factor)
    {
        zoomFactor += factor;
        // The pan is scaled by the same factor as the faces, so the puzzle point at the frame
        // centre stays put. Example: zoomIn(1) multiplies both size and pan by 1.25.
        zoomViewX *= Math.pow(1.25, factor);
        zoomViewY *= Math.pow(1.25, factor);
    }

    public void zoomOut(double factor)
    {
        zoomFactor -= factor;
        // 0.8 is the reciprocal of 1.25, so zoomOut(f) exactly undoes zoomIn(f).
        zoomViewX *= Math.pow(0.8, factor);
        zoomViewY *= Math.pow(0.8, factor);
    }
}
