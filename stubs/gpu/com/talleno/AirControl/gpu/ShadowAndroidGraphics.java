/*
 * Stand-in for the phone's GPU, part 1: a Robolectric shadow of libGDX's AndroidGraphics.
 * Robolectric has no EGL, so the GL 2.0 check answers yes; and no GL thread ever draws the frame
 * that destroy() would wait for, so destroy() does not wait. The rest of AndroidGraphics is real.
 */
package com.talleno.AirControl.gpu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
