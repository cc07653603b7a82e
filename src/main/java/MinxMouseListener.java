/*
 * Turns mouse drags into puzzle moves. A press stores the start point and a release stores the end
 * point, both measured from the frame centre. The release then either picks a whole-puzzle
 * rotation from the drag angle, or tests the press point against six pentagons of the net to
 * choose a face, slice and direction. nativeMove builds the Move, applies it and starts the solve
 * timer.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

public class MinxMouseListener implements MouseListener {
	
	/**
	 * Index 0 holds the press point and index 1 the release point.
	 */
	private int[] x,y;
	/**
	 * This is the button of the last release, which nativeMove reads to choose half turns and
	 * rotations.
	 */
	private int button;
	private double df_x,df_y,du_x,du_y,dr_x,dr_y,xc,yc;
	private int[] coord;
	private MinxComponent component;
	
	public MinxMouseListener(MinxComponent component) {
		this.component = component;
		x = new int[2];
		y = new int[2];
	}

	@Override
	public void mouseClicked(MouseEvent me) {}

	@Override
	public void mouseEntered(MouseEvent me) {}

	@Override
	public void mouseExited(MouseEvent me) {}

	@Override
	public void mousePressed(MouseEvent me) {
		x[0] = me.getX() - IsoMinxSim.frameWidth/2;
		y[0] = me.getY() - IsoMinxSim.frameHeight/2;
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		double viewX,viewY,factor;
		button = me.getButton();
		x[1] = me.getX() - IsoMinxSim.frameWidth/2;
		y[1] = me.getY() - IsoMinxSim.frameHeight/2;
		
		// Screen y grows downward. A drag straight right gives 0 degrees and nativeMove(1,4,FACE_U).
		// A drag straight down gives 90 degrees and nativeMove(1,4,FACE_RU). An angle of exactly
		// -90 falls in the (1,4,FACE_LU) sector.
		if (IsoMinxSim.isRotation() || button == MouseEvent.BUTTON2) {
			//whole-puzzle rotation chosen by the drag angle in 36 degree sectors
			double angle = Math.atan2((y[1]-y[0]),(x[1]-x[0])) * 180 / Math.PI;
			// For example, a drag of (10,-10) gives atan2 = -45 degrees, which falls in [-54,-18)
			// and rotates about FACE_LB by 4. A click without movement gives 0 degrees, which
			// rotates about FACE_U.
			if (angle >= -162 && angle < -126) nativeMove(1, 1, MinxComponent.FACE_RB);
			else if (angle >= -126 && angle < -90) nativeMove(1, 1, MinxComponent.FACE_RU);
			else if (angle >= -90 && angle < -54) nativeMove(1, 4, MinxComponent.FACE_LU);
			else if (angle >= -54 && angle < -18) nativeMove(1, 4, MinxComponent.FACE_LB);
			else if (angle <= 18 && angle >= -18) nativeMove(1, 4, MinxComponent.FACE_U);
			else if (angle <= 54 && angle > 18) nativeMove(1, 4, MinxComponent.FACE_RB);
			else if (angle <= 90 && angle > 54) nativeMove(1, 4, MinxComponent.FACE_RU);
			else if (angle <= 126 && angle > 90) nativeMove(1, 1, MinxComponent.FACE_LU);
			else if (angle <= 162 && angle > 126) nativeMove(1, 1, MinxComponent.FACE_LB);
			else if (angle > 162 || angle < -162) nativeMove(1, 1, MinxComponent.FACE_U);
		}
		else {
			viewX = component.zoomViewX;
			viewY = component.zoomViewY;
			factor = component.zoomFactor;
			// These vertices, in units of length, go through the same pan and zoom fields, so
			// hit-testing follows the current view.
			int length = IsoMinxSim.length;
			Point up,collar_ul,lower_ul,lower_ur,ur,u7,u6,lu,collar_ur,ru,bu,b11,b10,bl,ul;
			up=adjustPoint(new Point( 0.00000 , 1.00000),length,viewX,viewY,factor);
			collar_ul=adjustPoint(new Point(-0.95106 , 0.30902),length,viewX,viewY,factor);
			lower_ul=adjustPoint(new Point(-0.58779 ,-0.80902),length,viewX,viewY,factor);
			lower_ur=adjustPoint(new Point( 0.58779 ,-0.80902),length,viewX,viewY,factor);
			collar_ur=adjustPoint(new Point( 0.95106 , 0.30902),length,viewX,viewY,factor);
			lu=adjustPoint(new Point( 0.00000 , 1.61803),length,viewX,viewY,factor);
			ur=adjustPoint(new Point( 0.95106 , 1.30902),length,viewX,viewY,factor);
			u7=adjustPoint(new Point( 1.53884 , 0.50000),length,viewX,viewY,factor);
			u6=adjustPoint(new Point( 1.53884 ,-0.50000),length,viewX,viewY,factor);
			ru=adjustPoint(new Point( 0.95106 ,-1.30902),length,viewX,viewY,factor);
			bu=adjustPoint(new Point( 0.00000 ,-1.61803),length,viewX,viewY,factor);
			b11=adjustPoint(new Point(-0.95106 ,-1.30902),length,viewX,viewY,factor);
			b10=adjustPoint(new Point(-1.53884 ,-0.50000),length,viewX,viewY,factor);
			bl=adjustPoint(new Point(-1.53884 , 0.50000),length,viewX,viewY,factor);
			ul=adjustPoint(new Point(-0.95106 , 1.30902),length,viewX,viewY,factor);
			// Each call tests the press point against one pentagon. The five faces are the ones
			// turned for a drag along each edge.
			checkPentagon(up,collar_ur,lower_ur,lower_ul,collar_ul, MinxComponent.FACE_RF,MinxComponent.FACE_RU,MinxComponent.FACE_U,MinxComponent.FACE_LU,MinxComponent.FACE_LF);
			checkPentagon(up,lu,ur,u7,collar_ur, MinxComponent.FACE_LF,MinxComponent.FACE_D,MinxComponent.FACE_RD,MinxComponent.FACE_RU,MinxComponent.FACE_F);
			checkPentagon(collar_ur,u7,u6,ru,lower_ur, MinxComponent.FACE_RF,MinxComponent.FACE_RD,MinxComponent.FACE_RB,MinxComponent.FACE_U,MinxComponent.FACE_F);
			checkPentagon(lower_ur,ru,bu,b11,lower_ul, MinxComponent.FACE_RU,MinxComponent.FACE_RB,MinxComponent.FACE_LB,MinxComponent.FACE_LU,MinxComponent.FACE_F);
			checkPentagon(lower_ul,b11,b10,bl,collar_ul, MinxComponent.FACE_U,MinxComponent.FACE_LB,MinxComponent.FACE_LD,MinxComponent.FACE_LF,MinxComponent.FACE_F);
			checkPentagon(collar_ul,bl,ul,lu,up, MinxComponent.FACE_LU,MinxComponent.FACE_LD,MinxComponent.FACE_D,MinxComponent.FACE_RF,MinxComponent.FACE_F);
		}
	}
	
	/**
	 * The scale is length times 1.25 to the power factor, plus the pan offset; with length 100 and
	 * factor 2, an x of 1 maps to 156.25 + viewX.
	 */
	private Point adjustPoint(Point point,int length,double viewX,double viewY,double factor) {
		double xPos = point.getX() * length * Math.pow(1.25, factor) + viewX;
		double yPos = point.getY() * length * Math.pow(1.25, factor) + viewY;
		return new Point(xPos,yPos);
	}
	
	private void checkPentagon(Point a,Point b,Point c,Point d,Point e, int a1,int a2,int a3,int a4,int a5) {
		Point m = new Point(x[0],y[0]);
		int[] pts = new int[5];
		// pts[i] tests the press point m against the edge from vertex i to vertex i+1. It is -1
		// when m is left of that edge, 1 inside the band beside it, and 0 otherwise.
		pts[0] = findPoint(a,b,c,m);
		pts[1] = findPoint(b,c,d,m);
		pts[2] = findPoint(c,d,e,m);
		pts[3] = findPoint(d,e,a,m);
		pts[4] = findPoint(e,a,b,m);
		int posCount = 0, negCount = 0, i;
		for (i=0; i<5; i++) {
			if (pts[i] == 1) posCount++;
			if (pts[i] == -1) negCount++;
		}
		Point dv = new Point(x[1]-x[0],y[1]-y[0]);
		ArrayList<Point> points = new ArrayList<Point>(0);
		points.add(a);
		points.add(b);
		points.add(c);
		points.add(d);
		points.add(e);
		int[] axisNums = {a1,a2,a3,a4,a5};
		// A move needs m on the left of no edge and inside at least one band; all zeros, the
		// middle of the face, does nothing.
		if (negCount == 0 && posCount > 0) {
			if (posCount == 1) { //if m occurs only once, drag along opposite edge (depth 0)
				for (i=0; i<5; i++) if (pts[i] == 1) {
					Point g = points.get(i).plus(points.get((i+1)%5)).times(0.5);
					// The direction is 1 when the drag points left of the line from the edge
					// midpoint to the opposite vertex i+3, and 4 otherwise.
					boolean direction = isOnLeft(g,points.get((i+3)%5),g.plus(dv));
					Point f = points.get((i+2)%5).minus(points.get((i+1)%5));
					// The step is the neighbouring edge divided by 2L+1; with layers 2 that is one
					// fifth of it, and a quotient of 2.3 gives slice 3.
					double slice = getSliceDistance(points.get(i),points.get((i+1)%5),f.times(1.0/(2*IsoMinxSim.layers+1)),m);
					nativeMove(1 + (int)slice,direction? 1:4,axisNums[i]);
				}
			}
			else { //if m occurs more than once but not at vertices, drag along axis parallel to selected edge
				int slice;
				Point a0,b0;
				for (i=0; i<5; i++) if (pts[i] == 1 && pts[(i+1)%5] == 1) {
					a0 = points.get((i+1)%5).minus(points.get(i));
					b0 = points.get((i+4)%5).minus(points.get(i));
					// Two diagonals through vertex i split the drag direction. When exactly one
					// test is true, the turn uses axisNums[i+1]; otherwise it uses axisNums[i],
					// and mirrored picks amount 1 or 4.
					boolean mirrored = isOnLeft(points.get(i),points.get(i).minus(a0).minus(b0),points.get(i).plus(dv));
					boolean direction1 = isOnLeft(points.get(i),points.get(i).plus(a0).minus(b0),points.get(i).plus(dv));
					if (mirrored ^ direction1) {
						a0 = points.get((i+3)%5).minus(points.get((i+2)%5));
						slice = 1 + (int)getSliceDistance(points.get((i+1)%5),points.get((i+2)%5),a0.times(1.0/(2*IsoMinxSim.layers+1)),m);
						nativeMove(slice,mirrored? 1:4,axisNums[(i+1)%5]);
					}
					else {
						a0 = points.get((i+2)%5).minus(points.get((i+1)%5));
						slice = 1 + (int)getSliceDistance(points.get(i),points.get((i+1)%5),a0.times(1.0/(2*IsoMinxSim.layers+1)),m);
						nativeMove(slice,mirrored? 4:1,axisNums[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Divides the cross product of f = p1 - p2 with p3 - p1 by the cross product of f with dv,
	 * giving how many dv steps p3 lies from the line p1-p2.
	 */
	private double getSliceDistance(Point p1,Point p2,Point dv,Point p3) {
		Point f = p1.minus(p2);
		return (f.getX()*p3.getY()-f.getY()*p3.getX()-(f.getX()*p1.getY()-f.getY()*p1.getX()))/(f.getX()*dv.getY()-f.getY()*dv.getX());
	}
	
	private int findPoint(Point a,Point b,Point c,Point m) {
		if (isOnLeft(a,b,m))
			return -1;
		// t lies layers/(2*layers+1) of the way from b to c, and a is shifted by the same amount,
		// so the line a0->t runs parallel to a->b; with layers 3 the shift is 3/7 of edge b-c.
		Point t = c.minus(b).times(IsoMinxSim.layers/(2*IsoMinxSim.layers+1.0)).plus(b);
		Point a0 = a.plus(t.minus(b));
		if (isOnLeft(a0,t,m))
			return 1;
		return 0;
	}
	
	/**
	 * Uses the sign of the 2D cross product, so a point on the line counts as not left.
	 */
	private boolean isOnLeft(Point o,Point a,Point p) {
        Point A = a.minus(o);
        Point B = p.minus(o);
        //return true if p is on left of line o->a
        return (A.getX()* B.getY()-A.getY()* B.getX())>0;
    }
	
	/**
	 * Starts the solve timer and zeroes extraTime whenever the timer is stopped.
	 */
	private void didMove() {
		if (!IsoMinxSim.solveTimer.isRunning()) {
			IsoMinxSim.solveTimer.start();
			IsoMinxSim.extraTime = 0;
		}
	}
	
	private void nativeMove(int slice,int dir,int face) {
		int amtTurned = dir;
		// Amounts count fifth turns, so doubling modulo 5 maps 1 to 2 and 4 to 3.
		if (IsoMinxSim.isHalfTurn() || button == MouseEvent.BUTTON3)
			amtTurned = (2 * amtTurned) % 5;
		int minSlice = slice;
		int depth = slice;
		boolean rotation = IsoMinxSim.isRotation() || button == MouseEvent.BUTTON2;
		// A rotation always uses minSlice 1 and depth -1; multi-slice mode keeps the chosen depth
		// and only lowers minSlice to 1.
		if (rotation) {
			minSlice = 1;
			depth = -1;
		}
		else if (IsoMinxSim.multislice)
			minSlice = 1;
		Move move = new Move(amtTurned,face,minSlice,depth,IsoMinxSim.mainTimer.getTime() + IsoMinxSim.extraMainTime);
		// Once the solve is done, only rotations are applied.
		if (IsoMinxSim.solveDone && !rotation)
			return;
		component.move(move, true);
		// Rotations never start the solve timer; the first turn that leaves the puzzle unsolved
		// does.
		if (!rotation && !component.isSolved())
			didMove();
		component.repaint();
	}

}
