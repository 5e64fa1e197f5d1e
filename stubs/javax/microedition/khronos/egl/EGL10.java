package javax.microedition.khronos.egl;

/**
 * Stand-in for the phone's EGL (no GPU under Robolectric): only what libGDX's OpenGL ES 2.0 check calls.
 * It comes before android-all on the test class path.
 */
public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;

	/**
	 * Only four calls are declared; the platform's EGL10 declares many more.
	 */
	EGLDisplay eglGetDisplay(Object nativeDisplay);

	boolean eglInitialize(EGLDisplay display, int[] majorMinor);

	boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);

	boolean eglTerminate(EGLDisplay display);
}
