/**
 * Measures elapsed time in milliseconds. The reading stays after stop() until reset().
 */
public class Stopwatch {

	/**
	 * elapsed is the sum of every finished start-stop run; startTime marks where the current run
	 * began.
	 */
	private long startTime, elapsed;
	private boolean running = false;

	public void start() {
		if (running)
			return;
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		if (!running)
			return;
		elapsed += System.currentTimeMillis() - startTime;
		running = false;
	}

	/**
	 * Leaves running as it is, so a running watch starts again from zero.
	 */
	public void reset() {
		elapsed = 0;
		startTime = System.currentTimeMillis();
	}

	public boolean isRunning() {
		return running;
	}

	public long getTime() {
		if (running)
			return elapsed + System.currentTimeMillis() - startTime;
		return elapsed;
	}
}
