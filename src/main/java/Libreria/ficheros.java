/*
 * Saves one phone number to a fixed file under the external storage root and reads it back.
 * escribi_sd writes only when external storage is mounted read-write, and it replaces any earlier
 * contents. leer_numero reads the first line of that same file and returns null on any failure, so
 * null means no number is saved. Both methods build the path the same way, so a change in one must
 * be made in the other.
 */
package Libreria;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ficheros {
	
	public void escribi_sd(String numero){
		boolean sdDisponible = false;
		boolean sdAccesoEscritura = false;
		 
		//comprobamos el estado de la memoria externa (tarjeta SD)
		String estado = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED allows the write; a read-only mount sets sdDisponible but still skips
		// the write below, and any other state leaves both flags false.
		if (estado.equals(Environment.MEDIA_MOUNTED))
		{
		    sdDisponible = true;
		    sdAccesoEscritura = true;
		}
		else if (estado.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
		{
		    sdDisponible = true;
		    sdAccesoEscritura = false;
		}
		else
		{
		    sdDisponible = false;
		    sdAccesoEscritura = false;
		}
		if (sdDisponible && sdAccesoEscritura)
		{
		    try
		    { 
		        //localizamos el path de la memoria externa
		        File ruta_sd_global = Environment.getExternalStorageDirectory();
		        //creamos / seleccionamos un archivo en dicho directorio
		        File f = new File(ruta_sd_global.getAbsolutePath(), "android/data"+ "/data_lince.bin");
		        //es suficiente con una clase OutputStreamWriter normal, no hace falta una BufferedWriter
		        OutputStreamWriter fout = new OutputStreamWriter( new FileOutputStream(f));
		        //escribimos en el archivo el texto y cerramos
		        try { fout.write(numero); }
		        finally { fout.close(); }
		        Log.i("Ficheros","Fichero SD creado! "+numero);
		    }
		    catch (Exception e)
		    {
		        // Failures, such as a missing parent directory, are only logged; the caller gets
		        // no signal and finds out only through a later leer_numero.
		        Log.e("Ficheros", "Error al escribir fichero a tarjeta SD");
		    }
		}
	}
	
	public String leer_numero()
	{
		String texto = null;
		//un String para almacenar cada una de las líneas del fichero
		try
		{
		    //localizamos el fichero en la tarjeta SD que queremos leer
		    //creamos flujo de entrada en lugar de salida
		    File ruta_sd_global = Environment.getExternalStorageDirectory();
		    //creamos / seleccionamos un archivo en dicho directorio
		    File f = new File(ruta_sd_global.getAbsolutePath(), "android/data"+ "/data_lince.bin");
		    //el archivo se crea con escribi_sd
		    BufferedReader fin = new BufferedReader( new InputStreamReader( new FileInputStream(f)));
		    // Only the first line is returned; readLine gives null for an empty file, which
		    // callers treat the same as no saved number.
		    texto = fin.readLine();
		    fin.close();
		    Log.i("Ficheros","Fichero SD leido!");
		    Log.i("Ficheros","Texto: " + texto);
		}
		catch (Exception e)
		{
			Log.e("Ficheros", "Error al leer fichero desde tarjeta SD");
			// Any exception, such as the file not existing yet before the first registration,
			// makes the result null.
			texto = null;
		}
		 
		return texto;
	}

}
