package com.me.vistas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-in for the phone's GPU and GL thread under Robolectric, and the phone's part in a run: a GL20 that hands
 * out ids, reports shaders compiled and programs linked and does nothing else; the surface brought up at 800x1280;
 * a frame per call; the SD card mounted; touches and typed keys on the libGDX view.
 */
public class Dispositivo {
	public static final int ANCHO = 800, ALTO = 1280;
	private static int ids;
	private static final GL20 GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
			(proxy, method, args) -> {
				String name = method.getName();
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
					int pname = (Integer) args[1];
					IntBuffer params = (IntBuffer) args[2];
					// Compile and link status always read 1 here, whatever the shader source,
					// where a real GL reports the actual result; any other parameter queried this
					// way reads 0.
					params.put(params.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				}
				Class<?> type = method.getReturnType();
				// Every int result comes from one counter that starts at 1 and only grows; a real
				// GL returns the driver's values.
				if (type == int.class) return ++ids;
				if (type == boolean.class) return false;
				// String results, such as shader and program info logs, are empty here, unlike a
				// real GL.
				if (type == String.class) return "";
				return null;
			});
	private static final GL10 GL10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> null);

	/** The SD card mounted, with its android/data folder. */
	public static void montarTarjeta() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "android/data").mkdirs();
	}

	/** Starts MainActivity as the launcher does, then brings the GL surface up (MyGdxGame.create) and draws a frame. */
	public static MainActivity lanzar() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20(GL);
		shadowOf(activity).setCurrentFocus(graphics.getView());
		graphics.onSurfaceChanged(GL10, ANCHO, ALTO);
		frame(activity);
		return activity;
	}

	public static void frame(MainActivity activity) {
		((AndroidGraphics) activity.getGraphics()).onDrawFrame(GL10);
	}

	/** A finger on the libGDX view at stage coordinates (screen y = ALTO - stage y), then a frame. */
	public static void tocar(MainActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, ALTO - y, 0);
		((AndroidGraphics) activity.getGraphics()).getView().dispatchTouchEvent(event);
		event.recycle();
		frame(activity);
	}

	/** A tap: down and up at stage coordinates. */
	public static void tocar(MainActivity activity, float x, float y) {
		tocar(activity, MotionEvent.ACTION_DOWN, x, y);
		tocar(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** Typed characters, as the soft keyboard sends them ('\n' is Enter), then a frame. */
	public static void escribir(MainActivity activity, String texto) {
		View view = ((AndroidGraphics) activity.getGraphics()).getView();
		view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), texto, 0, 0));
		frame(activity);
	}

	/** Runs the main looper until the request in flight is answered (its progress dialog is dismissed). */
	public static void esperarRespuesta() throws InterruptedException {
		Dialog progreso = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 1000 && progreso.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
