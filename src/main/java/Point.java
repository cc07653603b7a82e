/**
 * A point or vector on the drawing plane. Every operation returns a new Point, so a Point can be
 * kept and reused across loops.
 */
public class Point {

	private final double x, y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public Point plus(Point p) {
		return new Point(x + p.x, y + p.y);
	}

	public Point minus(Point p) {
		return new Point(x - p.x, y - p.y);
	}

	public Point times(double factor) {
		return new Point(x * factor, y * factor);
	}
}
