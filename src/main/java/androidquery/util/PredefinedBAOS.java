package androidquery.util;

import java.io.ByteArrayOutputStream;

public class PredefinedBAOS extends ByteArrayOutputStream {

	/**
	 * Size the buffer to the expected length; only an exact fit avoids the copy.
	 */
	public PredefinedBAOS(int length){
		super(length);
	}
	@Override
	public byte[] toByteArray() {
		// when the buffer is exactly full, hand it out without copying
		if(count == buf.length){
			return buf;
		}
		return super.toByteArray();
	}
	
}
