/*
 * Stand-in for the phone's GPU, part 2: GL that answers every call without drawing, and frames
 * drawn on request the way the GL thread draws them, through AndroidGraphics.onSurfaceChanged and
 * onDrawFrame, with Robolectric's clock moved between frames.
 */
package com.talleno.AirControl.gpu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Gpu {
	private static int handles = 0;
	/** The textures that drawing has bound, in order: what a frame showed. */
	public static final List<Integer> bound = new ArrayList<Integer>();

	/** A GL that draws nothing: new handles are positive, shaders compile and link, no extensions, the rest is 0. */
	static Object gl(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
			String name = m.getName();
			Class<?> ret = m.getReturnType();
			if (ret == int.class && (name.startsWith("glCreate") || name.startsWith("glGen")))
				return ++handles;
			if (name.equals("glBindTexture"))
				bound.add((Integer) args[1]);
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) args[2]).put(0, 1);
			if (ret == boolean.class) return false;
			if (ret == int.class) return 0;
			if (ret == float.class) return 0f;
			if (ret == String.class) return "";
			return null;
		});
	}

	private static final GL10 SURFACE = (GL10) gl(GL10.class);

	/** The surface appears: the game is created and sized, as on the GL thread. */
	public static void start(AndroidApplication app, int width, int height) {
		AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		graphics.setGL20((GL20) gl(GL20.class));
		graphics.onSurfaceChanged(SURFACE, width, height);
	}

	/** Draws n frames, ms apart, running what the UI thread was posted in between. */
	public static void frames(AndroidApplication app, int n, long ms) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
			((AndroidGraphics) app.getGraphics()).onDrawFrame(SURFACE);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger on the game view at screen pixels x, y (MotionEvent.ACTION_DOWN, _MOVE or _UP). */
	public static void touch(AndroidApplication app, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((AndroidGraphics) app.getGraphics()).getView().dispatchTouchEvent(event);
		event.recycle();
	}
}
