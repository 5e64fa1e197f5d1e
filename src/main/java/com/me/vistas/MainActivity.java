/*
 * Hosts the libGDX view inside a custom layout and links its buttons to the Android side, where
 * registration and emergency alerts are posted to a server on background tasks. onCreate reads the
 * saved phone number first; a non-null number makes the game open on the menu instead of the
 * registration screen. The view gets the subclass whose callbacks send data only when a network is
 * found; otherwise a plain MyGdxGame with empty callbacks is used. A global layout listener
 * measures the soft keyboard and hands its height to the game. A successful registration saves the
 * number and switches to the menu.
 */
package com.me.vistas;

import Libreria.Httppostaux;
import Libreria.ficheros;
import Libreria.gpstracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication {
	MyGdxGame vistas;
	ficheros fichero;
	boolean result_back;
	/**
	 * Shared by both AsyncTasks: each onPreExecute replaces it, and each onPostExecute dismisses
	 * whatever it holds at that moment.
	 */
	private ProgressDialog pDialog;
	Httppostaux post;
	gpstracker gps;
	/**
	 * Saved phone number, or null until one is stored; it is sent as the celular field of every
	 * alert.
	 */
	String numero_cell;
	String IP_Server="www.alertas.example/app";
	/**
	 * Both endpoints are built from IP_Server when the field is initialised, so changing IP_Server
	 * later does not change them.
	 */
	String URL_connect="http://"+IP_Server+"/Controlador/registrarCliente.php";
	String URL_gps="http://"+IP_Server+"/Controlador/registrarIncidenciaCliente.php";
	
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		
		fichero=new ficheros();
		post=new Httppostaux();
		gps=new gpstracker(MainActivity.this);
		// Must run before vistas.interfaz is set below: a null number selects the registration
		// screen (0), any other value the menu (1).
		numero_cell=fichero.leer_numero();
		
		boolean hayConexion = verificaConexion(this);// verificamos si se tiene acceso a Internet
		if(!hayConexion)
		{
			/*aviso de acceso a Internet*/
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					Toast.makeText(getBaseContext(),"La aplicación requiere conexión a Internet. ", Toast.LENGTH_LONG).show();
				}
			});
			// Without a connection this plain instance is used, and its registrar, alert and
			// keyboard callbacks do nothing.
			vistas = new MyGdxGame();
		}else{
			
			inicializarVistas();
		}
		
		// Set before the view is created, since create() reads interfaz to pick the first screen.
		vistas.interfaz=(numero_cell!=null)?1:0;
		// requestWindowFeature must come before any setContentView call, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.main);			
		Milayout lay=new Milayout(this);		
		lay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
			@Override
			public void onGlobalLayout() {
				Rect r2 = new Rect();
				MainActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r2);
				int h = MainActivity.this.getWindow().getDecorView().getRootView().getHeight();				
				// Keyboard height is the root height minus the visible frame: a 1920 px root with
				// a visible frame from 0 to 1100 gives 820. With no keyboard, only the system bars
				// remain, and setDimensionTeclado ignores values under 150.
				int keypadHeight = h - (r2.bottom-r2.top);			
				Log.d("Keyboard Size", "Size: " + keypadHeight);			
				MainActivity.this.vistas.setDimensionTeclado(keypadHeight);				
			}
		});		
		// The game view is placed inside Milayout so that its pre-IME hook sees the back key while
		// the keyboard is open.
		View view = initializeForView(vistas,cfg);		
		lay.addView(view);				
		setContentView(lay);
		
	}
	
	/**
	 * Returns true if either of the first two entries from getAllNetworkInfo is CONNECTED. Later
	 * entries are never examined, and an empty array gives false.
	 */
	public static boolean verificaConexion(Context ctx) {
		boolean bConectado = false;
		ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo[] redes = connec.getAllNetworkInfo();

		for (int i = 0; i < 2 && i < redes.length; i++) {
			
			if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
				bConectado = true;
			}
		}
		return bConectado;
	}
	
	/**
	 * Vibrates for 200 ms and shows a short toast prefixed with "Error: ". The toast is posted
	 * through runOnUiThread, since callers include libGDX click handlers that do not run on the UI
	 * thread.
	 */
	public void err_login(final String mensaje)
	{
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				
				Toast.makeText(getApplicationContext(),
						"Error: "+mensaje, Toast.LENGTH_SHORT).show();	
			}
		});
	}
	
	/**
	 * Posts the four registration fields to URL_connect and returns true only when the first JSON
	 * object's logstatus is above 0. It does network I/O, so it runs inside asynclogin's
	 * doInBackground.
	 */
	public boolean loginstatus(String _dni,String _nombres, String _celular, String _correo)
	{
		boolean estado=false;
		int logstatus=-1;
		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
		
		postparameters2send.add(new BasicNameValuePair("dni",_dni));
		postparameters2send.add(new BasicNameValuePair("nombre",_nombres));
		postparameters2send.add(new BasicNameValuePair("celular",_celular));
		postparameters2send.add(new BasicNameValuePair("correo",_correo));
		
		JSONArray jdata=post.getserverdata(postparameters2send, URL_connect);	
		
		if (jdata!=null && jdata.length() > 0){
			
			try {						
				JSONObject json_data = jdata.getJSONObject(0);			
				logstatus=json_data.getInt("logstatus");				
				Log.e("loginstatus","logstatus= "+logstatus );
				
			}catch(JSONException e){		        
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
			
			// logstatus stays -1 when the reply lacks an integer logstatus, so such a reply lands
			// in the invalid branch and the method returns false.
			if (logstatus<=0)
			{
				Log.e("loginstatus ", "invalido");
			}
			else
			{	
				Log.e("loginstatus ", "valido");
				estado=true;
			}
		} 
		
		else
		{
			Log.e("JSON  ", "ERROR");			
		}
		
		return estado;//true or false
	}//end login status
	
	/**
	 * Uses the same reply rule as loginstatus against URL_gps, sending the phone number, the
	 * coordinates as strings and the alert type code; it returns true only for logstatus above 0.
	 */
	public boolean gpsstatus(String _celular,String _lat, String _log, String _tipo)
	{
		boolean estado=false;
		int logstatus=-1;
		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
		
		postparameters2send.add(new BasicNameValuePair("celular",_celular));
		postparameters2send.add(new BasicNameValuePair("latitud",_lat));
		postparameters2send.add(new BasicNameValuePair("longitud",_log));
		postparameters2send.add(new BasicNameValuePair("tipo",_tipo));
		
		JSONArray jdata=post.getserverdata(postparameters2send, URL_gps);	
		
		if (jdata!=null && jdata.length() > 0){
			
			try {						
				JSONObject json_data = jdata.getJSONObject(0);			
				logstatus=json_data.getInt("logstatus");				
				Log.e("loginstatus","logstatus= "+logstatus );
				
			}catch(JSONException e){		        
				e.printStackTrace();
			}
			
			if (logstatus<=0)
			{
				Log.e("loginstatus ", "invalido");
			}
			else
			{	
				Log.e("loginstatus ", "valido");
				estado=true;
			}
		} 
		
		else
		{
			Log.e("JSON  ", "ERROR");			
		}
		
		return estado;//true or false
	}//end gps status
	
	/**
	 * Rejects input where any field is blank after trim and shows a toast for it. The fields are
	 * trimmed without a null check, so callers must pass non-null text.
	 */
	public boolean checklogindata( String dni, String nombres, String celular, String correo )
	{
		boolean completos=false;
		
		if(dni.trim().equals("") || nombres.trim().equals("") || celular.trim().equals("") || correo.trim().equals("") )
		{
			err_login("Complete los datos.");
			Log.e("Login ui", "checklogindata user or pass error");
			completos=false;
		}
		else{ completos=true; }
		return completos;
	}
	
	/**
	 * Builds the game with its callbacks overridden. libGDX click listeners invoke these
	 * callbacks, so each one starts its AsyncTask through runOnUiThread, because an AsyncTask must
	 * be started on the UI thread.
	 */
	private void inicializarVistas()
	{
		 vistas = new MyGdxGame(){

			@Override
			public void asaltos() {
				// Coordinates are read at the moment of the press; if no location source is
				// available, the settings dialog is shown and nothing is sent.
				if(gps.canGetLocation()){
					final String lat1=String.valueOf(gps.getLatitude());
					final String log1=String.valueOf(gps.getLongitude());
					final String celular1=numero_cell;									
					// The type code is per button (3 here, 1 in bomberos, 2 in ambulancia) and
					// reaches the server as the tipo field.
					final String tipo1="3";
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							
							new asyncGps().execute(celular1,lat1,log1,tipo1);//inicio asyntask
						}
					});
					
				}else{
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();			
				}
			}

			@Override
			public void bomberos() {
				if(gps.canGetLocation()){
					final String lat1=String.valueOf(gps.getLatitude());
					final String log1=String.valueOf(gps.getLongitude());
					final String celular1=numero_cell;	
					
					final String tipo1="1";
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							
							new asyncGps().execute(celular1,lat1,log1,tipo1);//inicio asyntask
						}
					});
					
				}else{
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();			
				}
			}

			@Override
			public void ambulancia() {
				if(gps.canGetLocation()){
					final String lat1=String.valueOf(gps.getLatitude());
					final String log1=String.valueOf(gps.getLongitude());
					final String celular1=numero_cell;		
					final String tipo1="2";
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							
							new asyncGps().execute(celular1,lat1,log1,tipo1);//inicio asyntask
						}
					});
					
				}else{
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();			
				}
			}

			@Override
			public void ocultarTecladoAndroid() 
			{
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				    inputManager.hideSoftInputFromWindow(
				    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void registrar()// boton iniciar seccion
			{
				 // The indices 0 to 3 are read as dni, name, phone and email, the same order
				 // asynclogin expects in its params.
				 String dni_u=principal.campos[0].getText();
				 String nombres_u=principal.campos[1].getText();
				 String celular_u=principal.campos[2].getText();
				 String correo_u=principal.campos[3].getText();
				 if(checklogindata(dni_u, nombres_u,celular_u,correo_u)){	//se verifica si todos los datos fueron ingrezados						 
						runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								
								new asynclogin().execute(dni_u,nombres_u,celular_u,correo_u);//inicio asyntask
							}
						});
					}
					else{
						// Runs after checklogindata has already shown its own toast, so a blank
						// field produces two toasts.
						err_login("No se pudo relizar el Registro.");
					}
				}	

			@Override
			public void ayuda() {
				
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						
						Toast.makeText(getApplicationContext(),
								"Nuestra Aplicación esta hecha para ayudar a nuestros vecinos de cualquier distrito. Comunicanos y te llamaremos de inmediato.", Toast.LENGTH_LONG).show();	
					}
				});
				
			} 
		};
	}
	
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	     // Back sends the user to the home screen and then kills the process, so the next launch
	     // starts again from onCreate. All keys return false from this method.
	     if (keyCode == KeyEvent.KEYCODE_BACK) 
	     {
	         Intent i = new Intent();    
	         i.setAction(Intent.ACTION_MAIN);
	         i.addCategory(Intent.CATEGORY_HOME);    
	         i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	         startActivity(i);
	         android.os.Process.killProcess(android.os.Process.myPid()); 
	     }
	     return false;
	 }
	 
	 class Milayout extends LinearLayout 
		{			
			public Milayout(Context context) 
			{
				super(context);
			}

			/**
			 * Runs before the input method takes the key, so a back press that closes the soft
			 * keyboard still reaches the game, which can then put its actors back.
			 */
			@Override
			public boolean dispatchKeyEventPreIme(KeyEvent event) 
			{
				InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The back check applies only while an input method is active, and the event is
				// always passed on to the superclass afterwards.
				if (imm.isActive()) 
				{
					if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
					{
						vistas.tecladoFueraDeVista();
					}
				}				
				return super.dispatchKeyEventPreIme(event);
			}
		}
	 
	 /**
	  * Registration task; its params must be dni, name, phone and email, in that order.
	  */
	 class asynclogin extends AsyncTask<String, String, String>
		{
		  String dni,nombre,apellido,celular,correo,direccion;
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(MainActivity.this);
		        pDialog.setMessage("Se registro correctamente.");
		        pDialog.setIndeterminate(false);
		        pDialog.setCancelable(false);
		        pDialog.show();
			}
			
			@Override
			protected String doInBackground(String... params) {
				
				dni= params[0];
				nombre= params[1];
				celular= params[2];
				correo= params[3];
				
				System.out.println("entrando a login status");
						
				if(loginstatus(dni,nombre,celular,correo))//check login data
					return "ok";
				else
					return "err";
				
			}
			
			@Override
			protected void onPostExecute(String result)
			 {
				 pDialog.dismiss();
	             Log.e("onPostExecute=",""+result);
	             
	    		if ( result.equals("ok") )
	    		{
	    			// On success the menu is shown before the number is saved, so the menu appears
	    			// even if the save below fails.
	    			vistas.setMenu();
	    			//GUARDAR EL NUMERO EN LA TARJETA SD PARA FUTURO LOGIN
	    			fichero.escribi_sd(celular);
	    			// Rereading the file instead of assigning celular keeps numero_cell equal to
	    			// what is stored, which is null if the write failed.
	    			numero_cell=fichero.leer_numero();//OBTENER NUMERO DESDE LA TARJETA
	    		}   
	    		else
	    		{
	    			// Any result other than ok shows this message, including network or parse
	    			// failures.
	    			err_login("El usuario ya Existe.");
	    		}
	             
			 }
			
		}//termina asynctask de login
		
		/**
		 * Alert task; its params are phone, latitude, longitude and type, in that order.
		 */
		class asyncGps extends AsyncTask<String, String, String>
		{
		  String celu,lat,log,tipo;
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(MainActivity.this);
		        pDialog.setMessage("Enviando Alerta.");
		        pDialog.setIndeterminate(false);
		        pDialog.setCancelable(false);
		        pDialog.show();
			}
			
			@Override
			protected String doInBackground(String... params) {
				
				celu = params[0];
				lat = params[1];
				log = params[2];
				tipo =params[3];
						
				if(gpsstatus(celu,lat,log,tipo))//check gps data
					return "ok";
				else
					return "err";
				
			}
			
			@Override
			protected void onPostExecute(String result)
			 {
				 pDialog.dismiss();
	             Log.e("onPostExecute=",""+result);
	             
	    		// Only failure is reported to the user; success just dismisses the dialog.
	    		if ( !result.equals("ok") )
	    		{
	    			err_login("El usuario ya Existe.");
	    		}
	             
			 }
			
		}//termina asynctask de gps
		
	 
	 

}
