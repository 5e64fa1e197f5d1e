/*
 * Drives the alert menu of MainActivity under Robolectric against the local ServidorAlertas.
 * Before each test, the server starts with one registered client, the SD card is mounted with that
 * client's number stored, and the GPS provider is given a known fix. Taps go through Dispositivo
 * at stage coordinates. Tests that send a request wait for the progress dialog to close before
 * reading what the server recorded or which toast is shown. The server is stopped after every
 * test.
 */
package com.me.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Libreria.ficheros;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The menu's alert buttons send the position, the help button explains the service. */
@RunWith(RobolectricTestRunner.class)
public class AlertasTest {
	ServidorAlertas servidor;
	ShadowLocationManager ubicacion;

	@Before
	public void iniciar() throws Exception {
		servidor = new ServidorAlertas();
		// This celular matches the number stored on the card below, so the server accepts alerts
		// sent from the menu.
		servidor.clientes.add(Map.of("dni", "12345678", "celular", "987654321"));
		Dispositivo.montarTarjeta();
		// The number is padded with leading spaces, yet the tests expect 987654321 at the server,
		// which holds because the server trims every decoded value.
		new ficheros().escribi_sd("        987654321");
		ubicacion = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-12.0464);
		fix.setLongitude(-77.0428);
		// With the provider enabled and a last known fix, a gpstracker built later starts from
		// this position without waiting for an update.
		ubicacion.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ubicacion.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@After
	public void detener() {
		servidor.detener();
	}

	@Test
	public void cadaBotonEnviaSuTipoConLaPosicion() throws Exception {
		MainActivity activity = Dispositivo.lanzar();
		float[][] botones = { { 400, 737 }, { 162, 605 }, { 637, 605 } };// bomberos, ambulancia, asaltos
		for (float[] boton : botones) {
			Dispositivo.tocar(activity, boton[0], boton[1]);
			// Waiting for each reply keeps the requests in order, so alert i comes from button i
			// and must carry type i + 1.
			Dispositivo.esperarRespuesta();
		}
		assertEquals(3, servidor.alertas.size());
		for (int i = 0; i < 3; i++) {
			Map<String, String> alerta = servidor.alertas.get(i);
			assertEquals(String.valueOf(i + 1), alerta.get("tipo"));
			assertEquals("987654321", alerta.get("celular"));
			// Latitude and longitude must arrive as the fix's values written in decimal.
			assertEquals("-12.0464", alerta.get("latitud"));
			assertEquals("-77.0428", alerta.get("longitud"));
		}
	}

	@Test
	public void sinUbicacionPideActivarlaYNoEnvia() {
		// With both providers off, canGetLocation is false, and the tap must open the settings
		// dialog instead of sending.
		ubicacion.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ubicacion.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		MainActivity activity = Dispositivo.lanzar();
		Dispositivo.tocar(activity, 400, 737);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogo.isShowing());
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// The server counts every request body it reads, so 0 means no request reached it.
		assertEquals(0, servidor.peticiones);
	}

	@Test
	public void celularDesconocidoDaError() throws Exception {
		// With no clients, the server answers the alert with logstatus 0, and the app must show
		// the same error toast it uses for a duplicate registration.
		servidor.clientes.clear();
		MainActivity activity = Dispositivo.lanzar();
		Dispositivo.tocar(activity, 162, 605);
		Dispositivo.esperarRespuesta();
		assertEquals("Error: El usuario ya Existe.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, servidor.alertas.size());
	}

	@Test
	public void respuestaSinEstadoDaError() throws Exception {
		// A reply without logstatus must also end in the error toast.
		servidor.respuesta = "[{\"error\":\"Base de datos no disponible\"}]";
		MainActivity activity = Dispositivo.lanzar();
		Dispositivo.tocar(activity, 637, 605);
		Dispositivo.esperarRespuesta();
		assertEquals("Error: El usuario ya Existe.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void informacionMuestraLaAyuda() {
		MainActivity activity = Dispositivo.lanzar();
		Dispositivo.tocar(activity, 400, 449);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Nuestra Aplicación esta hecha para ayudar"));
	}
}
