/*
 * Holds both screens and the shared keyboard state, while the activity's subclass overrides the
 * empty callbacks to act on button presses. interfaz must be set before create(), which shows the
 * registration screen for 0 and the menu otherwise.
 */
package com.me.vistas;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public class MyGdxGame extends Game
{
	public Menu menu = null;
	public Principal principal = null;
	public int dimensionTeclado = -1;
	public float factorY;
	public boolean estaTecladoVisible = false;
	public int interfaz;
	
	@Override
	public void create() {
		
		principal = new Principal(this,800,1280);
		menu = new Menu(this,800,1280);
		setScreen(interfaz==0?principal:menu);
		// factorY converts device pixels to the 1280-high canvas, for example 1280 / 1920 ≈ 0.667.
		factorY = 1280f/Gdx.graphics.getHeight();
	}
	
	@Override
	public void dispose() {
		menu.dispose();
		menu.skin.dispose();
		principal.dispose();
		principal.skin.dispose();
	}

	@Override
	public void resume() {}

	void setPrincipal()
	{
		setScreen(principal);
	}
	
	void setMenu()
	{ 
		setScreen(menu);
	}

	public void registrar() {	}

	public void ayuda() {	}

	public void asaltos() {		}

	public void bomberos()	{	}

	public void ambulancia(){	}

	public void setDimensionTeclado(int dimension)
	{

		// Only the first measurement of at least 150 px is kept, scaled to canvas units: 900 px on
		// a 1920 px screen becomes 600.
		if(dimension >= 150 && dimensionTeclado == -1)
			dimensionTeclado = (int)(dimension * factorY);
	}

	public int tecladoFueraDeVista()
	{
		if(interfaz==0)
		{
			principal.regresarElementosPosicionInicial();
			estaTecladoVisible = false;
		}
		return interfaz;
	}

	public void ocultarTecladoAndroid() {	}


}
