/*
 * Keeps the latest device position for an activity. On creation it registers for updates from
 * whichever of the network and GPS providers are on, and seeds the position from their last known
 * fixes. After that, onLocationChanged replaces the position whenever a provider reports.
 * canGetLocation tells whether either provider is on; latitude and longitude read 0 until some fix
 * exists. showSettingsAlert offers to open the location settings.
 */
package Libreria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

public class gpstracker implements LocationListener {

	private final Activity activity;
	private final LocationManager locationManager;
	private Location location;

	public gpstracker(Activity activity) {
		this.activity = activity;
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Network is tried before GPS, so when both have a last fix, the GPS one wins because it
		// is set last.
		for (String proveedor : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			if (locationManager.isProviderEnabled(proveedor)) {
				// Updates arrive no more often than every 60000 ms and only after a move of at
				// least 10 metres.
				locationManager.requestLocationUpdates(proveedor, 60000, 10, this);
				Location ultima = locationManager.getLastKnownLocation(proveedor);
				if (ultima != null) location = ultima;
			}
		}
	}

	// GPS o red activos
	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public double getLatitude() {
		// A reading of 0 means no fix yet; it can't be told apart from a real position at 0
		// degrees.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	// pide al usuario activar la ubicacion en los ajustes
	public void showSettingsAlert() {
		// Dialogs must be built on the UI thread, so the dialog is posted there and this method
		// can be called from any thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("Ubicación desactivada")
						.setMessage("El GPS no está activado. ¿Desea ir a los ajustes para activarlo?")
						.setPositiveButton("Ajustes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
						.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.show();
			}
		});
	}

	@Override
	public void onLocationChanged(Location location) {
		// The last report from either provider wins, whatever its accuracy.
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }
}
