package unnamed;

class ByteWriter {
	private byte[] buf;
	private int pos;
	private int limit;
	
	static ByteWriter shared = new ByteWriter();
	
	public static ByteWriter allocate(int size){
		ByteWriter w = new ByteWriter();
		w.buf =  new byte[size];
		w.limit = size;
		return w;
	}

	public static ByteWriter wrap(byte[] src, int offset, int size){
		shared.buf = src;
		shared.pos = offset;
		shared.limit = offset + size;
		return shared;
	}
	
	int readInt() {
		int ret = ByteUtils.readIntLe(buf, pos);
		pos += 4;
		return ret;
	}

	void skip(int count) {
		pos += count;
	}

	int remaining() {
		return limit - pos;
	}

	int position() {
		return pos;
	}
	
	byte[] array(){
		return buf;
	}

	public void setIntAt(int offset, int value) {
		ByteUtils.writeIntLe(value, buf, offset);
	}

	public void writeInt(int value) {
		ByteUtils.writeIntLe(value, buf, pos);
		pos += 4;
	}

	
	public void write(byte[] src){
		writeRange(src, 0, src.length);
	}
	
	public void writeRange(byte[] src, int offset, int len){
		System.arraycopy(src, offset, buf, this.pos, len);
		pos += len;
	}
}
