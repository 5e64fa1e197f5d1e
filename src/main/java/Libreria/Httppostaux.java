/*
 * Sends name/value pairs as a URL-encoded form by POST to the given URL, then parses the whole
 * reply body as one JSON array. The body is built first and written, and the reply is read to its
 * end before the connection is closed and parsed. Any failure is logged and gives null, whether
 * from a null value, the connection, an HTTP error status or the parsing, so callers must check
 * the result.
 */
package Libreria;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class Httppostaux {

	// envia los parametros por POST a la URL y devuelve la respuesta como JSONArray, null si falla
	public JSONArray getserverdata(ArrayList<NameValuePair> parameters, String urlwebserver)
	{
		try
		{
			StringBuilder datos = new StringBuilder();
			for (NameValuePair par : parameters) {
				// The & goes only between pairs, so dni=1 and tel=2 give dni=1&tel=2, and an empty
				// list sends an empty body.
				if (datos.length() > 0) datos.append('&');
				datos.append(URLEncoder.encode(par.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(par.getValue(), "UTF-8"));
			}
			HttpURLConnection conexion = (HttpURLConnection) new URL(urlwebserver).openConnection();
			conexion.setRequestMethod("POST");
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conexion.getOutputStream();
			out.write(datos.toString().getBytes("UTF-8"));
			out.close();

			BufferedReader in = new BufferedReader(new InputStreamReader(conexion.getInputStream(), "UTF-8"));
			StringBuilder respuesta = new StringBuilder();
			String linea;
			while ((linea = in.readLine()) != null) respuesta.append(linea).append('\n');
			in.close();
			conexion.disconnect();
			Log.i("Httppostaux", "respuesta: " + respuesta);
			// The reply must be a top-level array; an object such as {"a":1} fails to parse here
			// and the method returns null.
			return new JSONArray(respuesta.toString());
		}
		catch (Exception e)
		{
			Log.e("Httppostaux", "Error en la conexion o el JSON: " + e);
			return null;
		}
	}
}
