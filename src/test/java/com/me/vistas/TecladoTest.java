/*
 * Checks how the forms react to the soft keyboard under Robolectric, with its height set to 600.
 * Focusing a low field lifts the background and fields so that field sits at y 600, and Enter
 * either moves focus on or hides the keyboard and puts everything back. Dragging the registration
 * form scrolls it. Tapping the menu's comment box lifts the menu by 850. BACK must start the home
 * screen.
 */
package com.me.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Libreria.ficheros;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forms move above the keyboard and back, and BACK leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class TecladoTest {

	@Before
	public void tarjeta() {
		Dispositivo.montarTarjeta();
	}

	@Test
	public void formularioSubeSobreElTecladoYVuelve() {
		MainActivity activity = Dispositivo.lanzar();
		// This is the keyboard height in stage units; a focused field is lifted to this y.
		activity.vistas.setDimensionTeclado(600);
		Principal principal = activity.vistas.principal;

		Dispositivo.tocar(activity, 100, 690);// campo 0
		// Enter in field 0 moves keyboard focus to field 1.
		Dispositivo.escribir(activity, "\n");
		assertSame(principal.campos[1], principal.getKeyboardFocus());

		Dispositivo.tocar(activity, 100, 405);// campo 3, 16 arriba tras el Enter del campo 0
		// Field 3 rests at 384, so the background rises by 600 - 384 = 216 to bring the field up
		// to 600.
		assertEquals(216, principal.fondo.getY(), 0);
		assertEquals(600, principal.campos[3].getY(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is shown through the main looper, so the looper is run before
		// visibility is checked.
		assertTrue(shadowOf(imm).isSoftInputVisible());

		// Enter in field 3 hides the keyboard and brings the form back to rest.
		Dispositivo.escribir(activity, "\n");
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals(0, principal.fondo.getY(), 0);
		assertEquals(384, principal.campos[3].getY(), 0);

		// A drag 100 upward in stage coordinates lifts the form by the same 100. Moving on to 800,
		// 100 below the start, still leaves the background at 0, so the form never goes below
		// rest.
		Dispositivo.tocar(activity, MotionEvent.ACTION_DOWN, 400, 900);
		Dispositivo.tocar(activity, MotionEvent.ACTION_MOVE, 400, 1000);
		assertEquals(100, principal.fondo.getY(), 0);
		assertEquals(253, principal.guardar.getY(), 0);
		Dispositivo.tocar(activity, MotionEvent.ACTION_MOVE, 400, 800);
		assertEquals(0, principal.fondo.getY(), 0);
		Dispositivo.tocar(activity, MotionEvent.ACTION_UP, 400, 800);

		Dispositivo.tocar(activity, 100, 395);
		// Tapping field 3 again lifts the form by the same 216.
		assertEquals(216, principal.fondo.getY(), 0);
		// BACK with the keyboard up: Robolectric's InputMethodManager.isActive() is always false, so the call
		// that Milayout.dispatchKeyEventPreIme makes then is made here.
		activity.vistas.tecladoFueraDeVista();
		assertEquals(0, principal.fondo.getY(), 0);
		assertFalse(activity.vistas.estaTecladoVisible);
	}

	@Test
	public void comentarioDelMenuSubeYVuelve() {
		new ficheros().escribi_sd("987654321");
		MainActivity activity = Dispositivo.lanzar();
		activity.vistas.setDimensionTeclado(600);
		Menu menu = activity.vistas.menu;

		// Tapping the comment box lifts the whole menu by 850, so the fire button goes from 625 to
		// 1475 and the box from 170 to 1020.
		Dispositivo.tocar(activity, 300, 180);
		assertEquals(625 + 850, menu.botonBomberos.getY(), 0);
		assertEquals(170 + 850, menu.text.getY(), 0);
		assertEquals(850, menu.fondo.getY(), 0);

		// Typing and then Enter puts the menu back at rest and empties the box.
		Dispositivo.escribir(activity, "fuego\n");
		assertEquals(625, menu.botonBomberos.getY(), 0);
		assertEquals(170, menu.text.getY(), 0);
		assertEquals("", menu.text.getText());
	}

	@Test
	public void atrasVaAlInicio() {
		MainActivity activity = Dispositivo.lanzar();
		// BACK must start an intent with MAIN and HOME, which opens the home screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent inicio = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, inicio.getAction());
		assertTrue(inicio.hasCategory(Intent.CATEGORY_HOME));
	}
}
