/*
 * Fills the registration form of MainActivity, then checks what ServidorAlertas receives and which
 * screen follows. Each test starts the server and mounts an empty card before launching, so the
 * app opens on Principal. registrar taps each field, types its value and presses GUARDAR. Tests
 * that expect a reply wait for the progress dialog to close.
 */
package com.me.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Libreria.ficheros;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The registration form sends the resident to the server and opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest {
	ServidorAlertas servidor;
	MainActivity activity;

	@Before
	public void iniciar() throws Exception {
		servidor = new ServidorAlertas();
		Dispositivo.montarTarjeta();
		activity = Dispositivo.lanzar();
	}

	@After
	public void detener() {
		servidor.detener();
	}

	private void registrar(String... datos) throws InterruptedException {
		for (int i = 0; i < datos.length; i++) {
			// Fields are 100 apart going down from 690: field 0 at 690, 1 at 590, 2 at 490 and 3
			// at 390.
			Dispositivo.tocar(activity, 100, 690 - i * 100);
			Dispositivo.escribir(activity, datos[i]);
		}
		Dispositivo.tocar(activity, 400, 253);// GUARDAR
	}

	@Test
	public void registraYAbreElMenu() throws Exception {
		registrar("12345678", "Ana Perez", "987654321", "ana@correo.pe");
		Dispositivo.esperarRespuesta();
		// Exactly one stored client means the form reached registrarCliente with a dni and a
		// celular not seen before.
		assertEquals(1, servidor.clientes.size());
		assertEquals("987654321", servidor.clientes.get(0).get("celular"));
		assertEquals("Ana Perez", servidor.clientes.get(0).get("nombre"));
		assertTrue(activity.vistas.getScreen() instanceof Menu);
		// Both values are compared after trim, so padding around the stored number is allowed.
		assertEquals("987654321", activity.numero_cell.trim());
		assertEquals("987654321", new ficheros().leer_numero().trim());
		// A fresh launch must read the stored number and open the menu directly.
		assertTrue(Dispositivo.lanzar().vistas.getScreen() instanceof Menu);
	}

	@Test
	public void celularYaRegistradoDaError() throws Exception {
		// A client with another dni but the same celular is enough for the server to answer
		// logstatus 0.
		servidor.clientes.add(Map.of("dni", "11111111", "celular", "987654321"));
		registrar("12345678", "Ana Perez", "987654321", "ana@correo.pe");
		Dispositivo.esperarRespuesta();
		assertEquals("Error: El usuario ya Existe.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.vistas.getScreen() instanceof Principal);
		// Nothing is stored after the failure, so a new launch opens registration again.
		assertTrue(Dispositivo.lanzar().vistas.getScreen() instanceof Principal);
	}

	@Test
	public void respuestaSinEstadoDaError() throws Exception {
		servidor.respuesta = "[{\"error\":\"Base de datos no disponible\"}]";
		registrar("12345678", "Ana Perez", "987654321", "ana@correo.pe");
		Dispositivo.esperarRespuesta();
		assertEquals("Error: El usuario ya Existe.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.vistas.getScreen() instanceof Principal);
	}

	@Test
	public void campoVacioNoEnviaNada() throws Exception {
		// Only three values are typed, so the email field stays empty.
		registrar("12345678", "Ana Perez", "987654321");
		assertEquals("Error: No se pudo relizar el Registro.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		// There is no wait here, because the check must fail before any request is made, leaving
		// the server's count at 0.
		assertEquals(0, servidor.peticiones);
	}
}
