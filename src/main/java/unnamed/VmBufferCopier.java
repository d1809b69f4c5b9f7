/*
 * Copies by handing the whole source array to the destination's putAll.
 */
package unnamed;

class VmBufferCopier implements BufferCopier {
    @Override
    public void copy(float[] source, NativeFloatBuffer dest) {
        dest.putAll(source);
    }
}
