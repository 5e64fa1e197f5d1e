package com.me.vistas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start on this machine (mvn -q test -Dtest=Arranque): Robolectric is the phone; the alert server's
 * replacement runs on 127.0.0.1, the SD card is mounted, MainActivity is launched, its surface brought up and a
 * frame drawn, and the screen that opened is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {
	@Test
	public void arrancar() throws Exception {
		ServidorAlertas servidor = new ServidorAlertas();
		Dispositivo.montarTarjeta();
		MainActivity activity = Dispositivo.lanzar();
		System.out.println("Pantalla abierta: " + activity.vistas.getScreen().getClass().getSimpleName()
				+ (activity.vistas.getScreen() instanceof Principal ? " (registro)" : " (menu de alertas)"));
		servidor.detener();
	}
}
