package fr.renrarel.FastDriver.doublures;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the renderer (plain, not a real one): Robolectric has no EGL, so libGDX's check for
 * OpenGL ES 2.0 is answered yes and the real Android backend can start.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class OmbreAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

}
