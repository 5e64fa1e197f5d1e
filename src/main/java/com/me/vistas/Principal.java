/*
 * Shows a registration form of four text fields (ID, name, phone, email) over a background, with a
 * header label and a save image whose click calls game.registrar(). Since the on-screen keyboard
 * can cover the lower fields, every element is lifted by one shared offset taken from
 * game.dimensionTeclado, and while the keyboard is visible a vertical drag slides them all
 * together. alturasIniciales holds each element's resting Y, and alturasDrag snapshots the current
 * Y values on touchDown so touchDragged can offset from them. Clicks and Enter keys move focus
 * down the form, and regresarElementosPosicionInicial restores the resting layout.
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

public class Principal extends Stage implements Screen{
	float yy;
	MyGdxGame game;
	
	int [] alturasIniciales;// contiene las alturas iniciales de los elementos en pantalla: los textfields, el label de la parte superior y el boton guardar
	/**
	 * Y snapshot taken on touchDown: indices 0 to 3 are the fields, 4 the label, 5 the save image,
	 * 6 the background.
	 */
	int[]alturasDrag;

	GameSurface fondo;	
	GameSurface guardar;
	Skin skin;
	TextField campos[];
	Label registrar;
	
public Principal(MyGdxGame game, float w, float h) {
	super(new StretchViewport(w, h));

	this.game = game;
	alturasIniciales = new int[6];
	alturasDrag = new int[7];
	
	fondo = new GameSurface(new Texture(Gdx.files.internal("fondo2.jpg")),0,0);
	guardar = new GameSurface(new Texture(Gdx.files.internal("guardar.png")),300,153);
	guardar.setSize(200, 200);
	alturasIniciales[5] = 153;
	

	skin = new Skin();
	skin.add("fuente", new BitmapFont(Gdx.files.internal("fuenteArial.fnt"), false));
	skin.add("back", new NinePatch(new Texture(Gdx.files.internal("fondoText.png"))));
	skin.add("cursor", new NinePatch(new Texture(Gdx.files.internal("cursor.png"))));
	
	
	addActor(fondo);
	
	TextField.TextFieldStyle styletext = new TextField.TextFieldStyle();
	styletext.font = skin.getFont("fuente");
	styletext.fontColor = Color.BLACK;
	styletext.background = skin.getDrawable("back");
	styletext.cursor = skin.getDrawable("cursor");
	

	
	
	campos  = new TextField[4];

	for (int i=0;i<4;i++){
		// Fields are stacked 100 units apart: 684, 584, 484, 384.
		alturasIniciales[i] =684-i*100; 
		campos[i] = new TextField("", styletext);
		campos[i].setPosition(60, alturasIniciales[i]);// las alturas irian acumulativamente restando al final
		campos[i].setWidth(680);
		campos[i].setFocusTraversal(true);
		final int j=i;
		

		campos[i].addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Clears whitespace-only fields first, so a field padded earlier shows its hint
				// text again once it is left empty.
				verMensaje();				
				
				// An empty clicked field is padded with eight spaces so typing starts after the
				// tab-indented hint position.
				if (campos[j].getText().trim().length() == 0) {// no escribio nada
					campos[j].setText("        ");
					campos[j].setCursorPosition(20);
				}

				
				// The top two fields sit above the keyboard, so the layout is restored; for lower
				// fields, a resting Y below the keyboard height gives the lift, e.g. field 3 at
				// 384 with a 450 keyboard gives dy -66, so everything rises 66.
				if(j<2)
					regresarElementosPosicionInicial();
				else if(j>=2){
					float dy = alturasIniciales[j]-game.dimensionTeclado;
					if(dy<0)
						desplazarElementos(-1*dy);
					
				}
				
				game.estaTecladoVisible =true;
				
			}
		});
		
			 
		
		
		addActor(campos[i]);
		// Only the first two fields get this Enter handler; fields 2 and 3 get their own below.
		if(j<=1){
			campos[i].setTextFieldListener(new TextField.TextFieldListener() {
				
				@Override
				public void keyTyped(TextField textField, char key) {
					if (key == '\n') {							
						verMensaje();	
						// Checks the next field's height before focus moves there, so that field
						// is lifted above the keyboard.
						float dy = alturasIniciales[j+1]-game.dimensionTeclado;					
						if(dy<0)							
							desplazarElementos(-1*dy);
						textField.next(false);
						
						if (campos[j+1].getText().trim().length() == 0) {// no escribio nada
							campos[j+1].setText("        ");
							campos[j+1].setCursorPosition(20);
						}
					}
				}
			});	
		}	
	
	}
		
		
	campos[2].setTextFieldListener(new TextField.TextFieldListener(){
	// Makes the first key typed lift field 2 even when focus arrived without a click.
	boolean firstTouch =true;
		@Override
		public void keyTyped(TextField textField, char key) {
			if(firstTouch){//la primera vez que se escribe en el campo
				float dy = alturasIniciales[2]-game.dimensionTeclado;
				if(dy<0)
					desplazarElementos(-1*dy);
			}
			if (key == '\n') {		
				float dy = alturasIniciales[3]-game.dimensionTeclado;
				if(dy<0)
					desplazarElementos(-1*dy);
				verMensaje();	
				textField.next(false);
				if (campos[3].getText().trim().length() == 0) {// no escribio nada
					campos[3].setText("        ");
					campos[3].setCursorPosition(20);
				}
			}
			firstTouch=false;
		}
	});
	
	campos[3].setTextFieldListener(new TextField.TextFieldListener(){
		@Override
		public void keyTyped(TextField textField, char key) {
			if (key == '\n') {
				verMensaje();	
				// Enter on the last field hides the keyboard and drops the form back to its
				// resting layout.
				game.ocultarTecladoAndroid();	
				regresarElementosPosicionInicial();
			}			
		}
	});
	
	
	
	
	
	campos[0].setMessageText("	     DNI");
	campos[1].setMessageText("	     Nombres y apellidos");
	campos[2].setMessageText("	     Celular");
	campos[3].setMessageText("	     Correo");
	
guardar.addListener(new ClickListener(){
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		game.registrar();		
	}
});

addActor(guardar);// layering

Label.LabelStyle labelStyle = new Label.LabelStyle();
labelStyle.font = skin.getFont("fuente");
registrar = new Label("    Debe registrar sus datos \n antes de utilizar la aplicación",labelStyle);
registrar.setFontScale(1.1f);
alturasIniciales[4] = 770;
registrar.setPosition(175, alturasIniciales[4]);
addActor(registrar);

}
	

private void verMensaje(){
	for (int i=0;i<4;i++){
		if (campos[i].getText().trim().length() == 0) {// no escribio nada
			campos[i].setText("");
		}
	}	
	
	
}
private void desplazarElementos(float dy) {		
		// Clamps the offset to the range from 0 to the keyboard height, so elements never go below
		// rest or rise past the keyboard.
		if(dy> game.dimensionTeclado)
			dy= game.dimensionTeclado;
		else if(dy<0)
			dy=0;
					
		for(int i=0;i<4;i++)
			campos[i].setY(alturasIniciales[i]+dy);
		
		fondo.setY(dy);			
		guardar.setY(alturasIniciales[5]+dy);
		registrar.setY(alturasIniciales[4]+dy);
		// Re-registers this stage as input processor after each move.
		Gdx.input.setInputProcessor(this);		
}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {
		
		
	}

	@Override
	public void show() {
	// Reusing resume routes input to this stage whenever the screen is shown.
	resume();	
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		Gdx.input.setInputProcessor(null);// por si las moscas
	}

	@Override
	public void resume() {
		Gdx.input.setInputProcessor(this);
		
	}
	
	public void regresarElementosPosicionInicial(){
		fondo.setY(0);
		for (int i=0;i<4;i++)			
			campos[i].setY(alturasIniciales[i]);
		registrar.setY(alturasIniciales[4]);
		guardar.setY(alturasIniciales[5]);
		Gdx.input.setInputProcessor(this);		
		
	}
	
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {		
		// With no keyboard showing, any touch release snaps the form back to rest.
		if(!game.estaTecladoVisible)
			regresarElementosPosicionInicial();		
		
		return super.touchUp(screenX, screenY, pointer, button);		
		
	}
	
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		// Screen Y at press, the origin for the drag offset.
		yy=screenY;
				
		for (int i=0;i<4;i++){
			alturasDrag[i] =(int) campos[i].getY();			
		}
		alturasDrag[4] = (int) registrar.getY();		
		alturasDrag[5] = (int) guardar.getY();
		alturasDrag[6] = (int) fondo.getY();
		
		
       
		return super.touchDown(screenX, screenY, pointer, button);
	}
	
	public boolean touchDragged (int screenX, int screenY, int pointer) {		
		
		if(game.estaTecladoVisible){
		// Screen Y grows downward, so it is negated and scaled by factorY into stage units;
		// dragging up 100 pixels with factorY 0.5 gives dy +50.
		float dy = -(screenY -yy)*(game.factorY);
		
		for(int i=0;i<4;i++)
			campos[i].setY(alturasDrag[i]+dy);
		
		registrar.setY(alturasDrag[4]+dy);
		guardar.setY(alturasDrag[5]+dy);		
		fondo.setY(alturasDrag[6]+dy);
		
		// The background Y acts as the total offset: below 0 the layout snaps back, above the
		// keyboard height it is held at dimensionTeclado minus 50.
		if(fondo.getY()<0)
			regresarElementosPosicionInicial();
		else if(fondo.getY()> game.dimensionTeclado){/*para no pasar la altura del teclado*/
			desplazarElementos(game.dimensionTeclado-50);
		}
		
		}
		
         
		return super.touchDragged(screenX, screenY, pointer);
	}
	
	
	
	
	

	
}
