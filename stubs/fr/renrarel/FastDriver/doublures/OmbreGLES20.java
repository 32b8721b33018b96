package fr.renrarel.FastDriver.doublures;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the renderer (plain, draws nothing): shaders compile and link, and the driver
 * names no extension, so that SpriteBatch and Texture work under Robolectric.
 */
@Implements(GLES20.class)
public class OmbreGLES20 extends ShadowGLES20 {

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Other pnames leave the buffer unwritten, unlike the real call.
		if (pname == GLES20.GL_COMPILE_STATUS) params.put(params.position(), 1);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		if (pname == GLES20.GL_LINK_STATUS) params.put(params.position(), 1);
	}

	@Implementation
	protected static String glGetString(int name) {
		// Empty for every name, version included.
		return "";
	}

}
