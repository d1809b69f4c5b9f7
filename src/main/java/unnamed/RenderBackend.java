/*
 * Declares what a rendering backend offers: binding vertex buffers and programs, setting uniforms
 * and attributes by name, uploading and releasing buffers, and drawing. It also covers reset,
 * flush and dispose, an integer handle, and a shader state that callers can read and replace.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;


interface RenderBackend {
	public void setAttributeBuffer(String id, int stride, Buffer buf);

    public ShaderState getState();
    public void bindBuffer(VertexBuffer attribs);
    public void unbind();
    public void setUniform(String name, int a0, int a1);
    
    public void setAttribute(String id, int buf0, int buf1);
	
    public void useProgram(int program);
	
	public void setUniformBuffer(String id, int stride, Buffer buffer);
	
	public void upload(Buffer buf);
	
	public boolean tryDraw(int type, int first, final int count, final int dynamicBuffer, final boolean transformFeedback, final ByteBuffer buf, final VertexBuffer vertexBuffer);

	public void setState(ShaderState state);

	public void reset();

	public void releaseBuffer(int buffer);

	public void flush();

	public void dispose();
	
	public int getHandle();
}
