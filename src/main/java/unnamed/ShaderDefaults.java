/*
 * Returns fixed resource paths for the default vertex and fragment shader sources, logging the
 * path on each call.
 */
package unnamed;

class ShaderDefaults {
	
    static String defaultVertexShaderPath() {
    	String m = "/defaultVertexShader.src";
    	Log2.log("Default vertex shader is: "+m);
    	return m;
    }

    static String defaultFragmentShaderPath() {
    	String m = "/defaultFragmentShader.src";
    	Log2.log("Default fragment shader is: "+m);
		return m;
    }
   
}
