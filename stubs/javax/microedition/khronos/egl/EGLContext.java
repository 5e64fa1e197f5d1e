package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the phone's EGL (no GPU under Robolectric): getEGL() answers a display with one config.
 * It comes before android-all on the test class path.
 */
public abstract class EGLContext {
	private static final EGL10 EGL = new EGL10() {
		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return new EGLDisplay() { };
		}

		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
			// One config is always reported, whatever attribList asks for, where the platform's
			// EGL reports only the configs that match it.
			if (configs != null && configSize > 0) configs[0] = new EGLConfig() { };
			numConfig[0] = 1;
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}
	};

	public static EGL getEGL() {
		return EGL;
	}

	public abstract GL getGL();
}
