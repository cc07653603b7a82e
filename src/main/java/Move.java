/**
 * One turn of the puzzle: the number of fifth turns, the face (0-11), the 1-based slice range (a
 * maxSlice of 0 or less turns the whole puzzle) and the main timer's reading in ms.
 */
public class Move {

	private byte amount;
	private byte face;
	private short minSlice, maxSlice;
	private long time;

	public Move(int amount, int face, int minSlice, int maxSlice, long time) {
		this.amount = (byte) amount;
		this.face = (byte) face;
		this.minSlice = (short) minSlice;
		this.maxSlice = (short) maxSlice;
		this.time = time;
	}

	public byte getAmount() {
		return amount;
	}

	public void setAmount(byte amount) {
		this.amount = amount;
	}

	public byte getFace() {
		return face;
	}

	public short getMinSlice() {
		return minSlice;
	}

	public short getMaxSlice() {
		return maxSlice;
	}

	public long getTime() {
		return time;
	}
}
