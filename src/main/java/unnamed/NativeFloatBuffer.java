/*
 * Wraps a byte buffer with float and int views over the same memory. Each view keeps its own
 * position, so all three are advanced together by hand. Single floats are written through the
 * float view. Array writes turn the floats into raw int bits in a static scratch array and write
 * those through the int view.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

class NativeFloatBuffer {
    private static int[] scratchInts = new int[0];
    ByteBuffer byteBuffer;
    FloatBuffer floatView;
    private IntBuffer intView;

    public NativeFloatBuffer(final ByteBuffer data) {
        this.byteBuffer = data;
        this.floatView = this.byteBuffer.asFloatBuffer();
        this.intView = this.byteBuffer.asIntBuffer();
    }

    public NativeFloatBuffer(final int floatCount) {
        // Four bytes per float, in native byte order, which the views inherit.
        this.byteBuffer = ByteBuffer.allocateDirect(floatCount * 4).order(ByteOrder.nativeOrder());
        this.floatView = this.byteBuffer.asFloatBuffer();
        this.intView = this.byteBuffer.asIntBuffer();
    }

    /**
     * Moves the byte and int positions by one float's width so they stay level with the float
     * view.
     */
    public void putFloat(final float value) {
        ((Buffer) this.byteBuffer).position(this.byteBuffer.position() + 4);
        this.floatView.put(value);
        ((Buffer) this.intView).position(this.intView.position() + 1);
    }

    /**
     * Takes values[offset] through values[offset + count - 1], so offset 2 and count 3 put
     * elements 2, 3 and 4 into scratch slots 0 to 2.
     */
    public void putRange(final float[] values, final int offset, final int count) {
        // The scratch array is shared by all instances and only grows.
        if(scratchInts.length<count) {
        	scratchInts = new int[count];
        }
        final int end = offset + count;
        for(int i=offset;i<end;i++) {
        	scratchInts[i-offset] = Float.floatToRawIntBits(values[i]);
        }
        ((Buffer) this.byteBuffer).position(this.byteBuffer.position() + count * 4);
        ((Buffer) this.floatView).position(this.floatView.position() + count);
        this.intView.put(scratchInts, 0, count);
    }

    public void putAll(final float[] values) {
        if(scratchInts.length<values.length) {
        	scratchInts = new int[values.length];
        }
        final int size = values.length;
        for(int i=0;i<size;i++) {
        	scratchInts[i] = Float.floatToRawIntBits(values[i]);
        }
        ((Buffer) this.byteBuffer).position(this.byteBuffer.position() + size * 4);
        ((Buffer) this.floatView).position(this.floatView.position() + size);
        this.intView.put(scratchInts, 0, values.length);
    }

    /**
     * These read the float view, so they count floats, not bytes.
     */
    public int getCapacity() {
        return this.floatView.capacity();
    }

    public int getPosition() {
        return this.floatView.position();
    }

    public int getLimit() {
        return this.floatView.limit();
    }

    public void rewind() {
        ((Buffer) this.byteBuffer).rewind();
        ((Buffer) this.floatView).rewind();
        ((Buffer) this.intView).rewind();
    }

    public ByteBuffer getBuffer() {
        return this.byteBuffer;
    }
}
