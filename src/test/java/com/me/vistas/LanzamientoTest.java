/*
 * Checks which screen MainActivity opens at launch. With no number stored it opens registration
 * (Principal), and with a number in android/data/data_lince.bin it opens the menu. When every
 * network reports disconnected, it shows a notice toast and stays on registration. The SD card is
 * mounted before each test.
 */
package com.me.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launch opens the registration screen, the menu, or the offline notice. */
@RunWith(RobolectricTestRunner.class)
public class LanzamientoTest {

	@Before
	public void tarjeta() {
		Dispositivo.montarTarjeta();
	}

	@Test
	public void sinNumeroAbreElRegistro() {
		MainActivity activity = Dispositivo.lanzar();
		assertTrue(activity.vistas.getScreen() instanceof Principal);
	}

	@Test
	public void conNumeroAbreElMenu() throws Exception {
		// The file is written straight to the path under the card's root that the launch must read
		// the number from.
		try (FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), "android/data/data_lince.bin"))) {
			out.write("987654321");
		}
		MainActivity activity = Dispositivo.lanzar();
		assertTrue(activity.vistas.getScreen() instanceof Menu);
		// numero_cell must equal the file's content exactly, with nothing added.
		assertEquals("987654321", activity.numero_cell);
	}

	@Test
	public void sinConexionAvisaYNoHaceNada() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo red : cm.getAllNetworkInfo())
			shadowOf(red).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		MainActivity activity = Dispositivo.lanzar();
		assertEquals("La aplicación requiere conexión a Internet. ", ShadowToast.getTextOfLatestToast());
		// The class is compared exactly, not with instanceof, so vistas must be a MyGdxGame itself
		// and not a subclass.
		assertEquals(MyGdxGame.class, activity.vistas.getClass());
		assertTrue(activity.vistas.getScreen() instanceof Principal);
	}
}
