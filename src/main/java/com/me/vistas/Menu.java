/*
 * Builds the alert screen as a scene2d Stage on a fixed virtual canvas stretched to the device:
 * three emergency buttons, an information button, a text field and two labels. Button clicks call
 * back into MyGdxGame, whose overrides in the activity send the alerts. Tapping the text field
 * lifts every actor by the keyboard height plus 250 so the field stays above the keyboard, and
 * pressing enter puts them back using alturasIniciales. The stage receives input only while shown,
 * because hide clears the input processor.
 */
package com.me.vistas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class Menu extends Stage implements Screen
{
	MyGdxGame game;
	GameSurface fondo;
	Skin skin;
	TextField text;
	Label enviarInformacion, central;
	GameSurface botonBomberos;
	GameSurface botonAsaltos;
	GameSurface botonAmbulancia;
	GameSurface botonInformacion;
	/**
	 * Resting y values restored by regresarElementosPosicionInicial, one per actor in this order:
	 * bomberos, asaltos, ambulancia, informacion, text, enviarInformacion, central.
	 */
	int[] alturasIniciales;
	
	public Menu(MyGdxGame game,float w,float h)
	{
		super(new StretchViewport(w, h));
		
		this.game = game;
		
		alturasIniciales = new int[7];
		
		alturasIniciales[0]=625;
		
		alturasIniciales[1]=493;
		alturasIniciales[2]=493;
		alturasIniciales[3]=374;
		alturasIniciales[4]= 170;
		alturasIniciales[5]=270;
		alturasIniciales[6]=110;

		fondo = new GameSurface(new Texture(Gdx.files.internal("fondo2.jpg")),0,0);
		
		// An x of 287.5 centres a 225-wide button on the 800-wide canvas: (800 - 225) / 2 = 287.5.
		botonBomberos = new GameSurface(new Texture(Gdx.files.internal("bomberos.png")),287.5f,625);//aliniado a la mitad
		
		botonBomberos.setSize(225,225);
	
		botonAsaltos = new GameSurface(new Texture(Gdx.files.internal("asaltos.png")),525,493);
	
		botonAsaltos.setSize(225,225);
		
		botonAmbulancia = new GameSurface(new Texture(Gdx.files.internal("ambulancia.png")),50,493);
		
		botonAmbulancia.setSize(225,225);
		
		botonInformacion = new GameSurface(new Texture(Gdx.files.internal("informacion.png")),325,374);
		
		
		
		botonBomberos.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{		
				game.bomberos();
				// Clearing the field here does not move the actors back; only the enter key in
				// keyTyped does that.
				text.setText("");//limpiamos informacion del text
			}
		});
		
		botonInformacion.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{				

				game.ayuda();
				
			}
		});
		
		
		botonAsaltos.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{				
					game.asaltos();
					text.setText("");//limpiamos informacion del text
			}
		});
		
		
		botonAmbulancia.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{	
				text.setText("");//limpiamos informacion del texte
				game.ambulancia();
							
				
			}
		});
		
		
		skin = new Skin();
		skin.add("fuente", new BitmapFont(Gdx.files.internal("fuenteArial.fnt"), false));
		skin.add("back", new NinePatch(new Texture(Gdx.files.internal("fondoText.png"))));
		
		TextField.TextFieldStyle styletext = new TextField.TextFieldStyle();
		styletext.font = skin.getFont("fuente");
		styletext.fontColor = Color.BLACK;
		styletext.background = skin.getDrawable("back");
		
		text = new TextField("", styletext);
		text.setPosition(100,170);
		
		text.setWidth(600);
		
		
		text.addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y )
			{
				super.clicked(event, x, y);
				// The field text starts with eight spaces as padding; keyTyped relies on this
				// prefix to tell its own text from a cleared field.
				text.setText("        ");
				desplazarElementos();
			}
		});
		
		text.setTextFieldListener(new TextField.TextFieldListener(){
			// Keeps the typed text without the padding, across keystrokes, for the life of this
			// listener.
			String comentario = "";
			@Override
			public void keyTyped(TextField textField, char key) 
			{
				// If the field no longer ends with the padding plus comentario, it was cleared or
				// reset elsewhere, so the buffer starts over empty.
				if(!textField.getText().endsWith("        " + comentario)) comentario = "";//el campo fue limpiado
				// Backspace drops the last character and never goes below empty; any other key,
				// enter included, is appended. For example, "ab" followed by a backspace gives
				// "a".
				comentario = (key == '\b') ? comentario.substring(0, Math.max(0, comentario.length() - 1)) : comentario + key;
				textField.setText("        " + comentario);
				// Enter hides the Android keyboard and restores the layout, and the restore also
				// empties the field.
				if(key == '\n')
				{
					game.ocultarTecladoAndroid();
					regresarElementosPosicionInicial();
				}
			}
		});
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = skin.getFont("fuente");
		
		enviarInformacion = new Label("Central de Emergencia:  555-0123", labelStyle);
		
		enviarInformacion.setPosition(60,260);
		enviarInformacion.setFontScale(1.4f);
		
		central = new Label("Linea Gratuita: 0800-00000", labelStyle);
		central.setPosition(130,150);
		central.setFontScale(1.4f);
		
		
		addActor(fondo);
		
		addActor(botonBomberos);
		
		addActor(botonAsaltos);
		
		addActor(botonAmbulancia);
		
		addActor(botonInformacion);
		
		addActor(text);
		
		addActor(enviarInformacion);
		
		addActor(central);
	
	}
	
	public void regresarElementosPosicionInicial()
	{
		botonBomberos.setY(alturasIniciales[0]);
		botonAsaltos.setY(alturasIniciales[1]);
		botonAmbulancia.setY(alturasIniciales[2]);
		
		botonInformacion.setY(alturasIniciales[3]);
		text.setY(alturasIniciales[4]);
		enviarInformacion.setY(alturasIniciales[5]);
		central.setY(alturasIniciales[6]);
		text.setText("");
		fondo.setY(0);
	}
	
	private void desplazarElementos()
	{

		// Every actor shifts by the same amount, which keeps the layout intact: with
		// dimensionTeclado at 700, bomberos moves from 625 to 625 + 700 + 250 = 1575. If the
		// keyboard was never measured, dimensionTeclado is -1 and the shift is 249.
		botonBomberos.setY(alturasIniciales[0] + game.dimensionTeclado + 250);
		botonAsaltos.setY(alturasIniciales[1] + game.dimensionTeclado + 250);
		botonAmbulancia.setY(alturasIniciales[2] + game.dimensionTeclado + 250);
		botonInformacion.setY(alturasIniciales[3] + game.dimensionTeclado + 250);
		text.setY(alturasIniciales[4] + game.dimensionTeclado + 250);
		enviarInformacion.setY(alturasIniciales[5] + game.dimensionTeclado + 250);
		central.setY(alturasIniciales[6] + game.dimensionTeclado + 250);
		fondo.setY(game.dimensionTeclado + 250);
		
		Gdx.input.setInputProcessor(this);
	}
	
	@Override
	public void render(float delta) {
		// Only the colour buffer is cleared each frame before the actors are drawn.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		
		draw();
	}


	@Override
	public void resize(int width, int height) {	}

	/**
	 * show and hide call resume and pause, which attach or detach this stage from Gdx.input, so a
	 * screen swapped out by setScreen stops receiving touches.
	 */
	@Override
	public void show() {
		resume();
	}

	@Override
	public void hide() {	
		pause();
	}

	@Override
	public void pause() {

		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resume() {

		Gdx.input.setInputProcessor(this);
	}
	
}
