/*
 * Holds one shared copier and a VM flag that starts false. The copier is built when the class
 * loads, which also logs the message once.
 */
package unnamed;

class BufferCopies {
    private static boolean vmEnabled = false;
    private static BufferCopier copier = new VmBufferCopier();

    static {
        Log2.log("Using vm based buffer copies!");
    }
    static BufferCopier getCopier() {
    	return copier;
    }

    static boolean isVmEnabled() {
        return vmEnabled;
    }
}
