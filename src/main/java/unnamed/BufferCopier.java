/*
 * Contract for writing the whole contents of a float array into a native float buffer.
 */
package unnamed;

interface BufferCopier {
    void copy(float[] source, NativeFloatBuffer dest);
}
