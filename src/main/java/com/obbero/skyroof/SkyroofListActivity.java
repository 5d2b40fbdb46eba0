/*
 * Loads the terrace list from a bundled XML resource on a background task, shows it in a ListView,
 * and lets the user filter it by name, sort it alphabetically, or sort it by distance from the
 * device. listClubs is the master list shared by every path: ParseXMLFile fills it,
 * ListAZOptionTask and UpdateLocationTask re-sort it in place off the UI thread, and the adapters
 * receive either a copy of it or the filtered listClubsAux. Loading starts only when the
 * connectivity observer reports a connection while the list is still empty; when offline, a
 * network alert is shown instead. The radar option checks permissions and device location, then
 * raises updateLocation, so the next fused location callback starts a distance sort. The static
 * flags showItemListAz and updateLocation drive menu visibility and location handling, and the
 * settings dialogs save font size, GPS accuracy and battery level to SharedPreferences.
 */
package com.obbero.skyroof;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

/** Pantalla 1:
* Listado de terrazas de la aplicación.
* Opción de búsqueda de terrazas por nombre.
* Opción de ordenamiento alfabético y por distancia.
*/
public class SkyroofListActivity extends AppCompatActivity implements Observer, ConnectivityObserver, LocationListener,
	    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Built in onCreate, connected in onStart and onResume, and disconnected in onPause and
	 * onStop; onConnected uses it to request location updates.
	 */
	private GoogleApiClient mGoogleApiClient; // Google servicios de localización (Fused Location Provider).
	/**
	 * Built in onCreate with high accuracy, a 10000 ms interval and a 1000 ms fastest interval,
	 * then passed to requestLocationUpdates in onConnected.
	 */
	private LocationRequest mLocationRequest; // Servicio de localización.
	/**
	 * Request code passed to startResolutionForResult when Play services reports a connection
	 * failure that has a resolution.
	 */
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	/**
	 * Request code for the runtime location permission dialog; onRequestPermissionsResult handles
	 * only this code.
	 */
	private static final int PERMISSION_ACCESS_FINE_AND_COARSE_LOCATION = 1;

	/**
	 * showNetworkAlert builds a new dialog only while this is null, so repeated offline events
	 * reuse a single alert until the cancel button resets it.
	 */
	private AlertDialog dlg; // Gestion de conexion de red
	private Tracker mTracker; // Google Analytics
	/**
	 * These IDs are passed to showDialog, and each one selects a matching case in both
	 * onCreateDialog and onPrepareDialog.
	 */
	private static final int APP_INFO = 1; // Menú icono APPINFO
	private static final int SUBMENU_FONTSIZE = 2; // Constante submenú TamañoFuente
	private static final int SUBMENU_GPS = 3; // Constante submenú GPS
	private static final int SUBMENU_ACCURACY = 4; // Constante submenú Exactitud GPS
	private static final int SUBMENU_BATTERY = 5; // Constante submenú Batería GPS
	/**
	 * When true, the A-Z item is shown and radar is hidden; onPrepareOptionsMenu reads it every
	 * time the menu is invalidated.
	 */
	public static boolean showItemListAz = false; // Visualización del Menú listaAZ o Radar (Inicio, sin localización).
	/**
	 * onLocationChanged acts only while this is true; searchingForLocation sets it, and the cancel
	 * listener, the A-Z option, onPause and the network alert buttons clear it.
	 */
	public static boolean updateLocation = false; // Para detectar cambio de localización.
	private ListView viewListClubs; // Listado de clubes
	private RelativeLayout optSearchClub; // Opción de búsqueda de clubes
	private EditText textSearched; // Texto introducido en buscador
	/**
	 * Rebuilt from scratch by filterListClubs on every keystroke and used directly as the data of
	 * the filtered adapter.
	 */
	private ArrayList<Club> listClubsAux = new ArrayList<Club>(); // Listado Auxiliar de clubes
	/**
	 * Master list, filled once by leerXML and reordered in place by the sort tasks; a size of 0
	 * means nothing is loaded yet and blocks the download check, search and radar.
	 */
	private final ArrayList<Club> listClubs = new ArrayList<Club>(); // Listado de clubes
	/**
	 * Set to true in onStart and cleared just before downloadClubsData, so each start triggers at
	 * most one download.
	 */
	private boolean downloadData = true; // Controla descarga data.
	/**
	 * Stays at 1 until the first offline alert of the current start, then becomes 2 so that
	 * manageNotification shows the alert once per start.
	 */
	private int vez = 1; // Controla el número de entradas por la red.
	private AdView adView; // Google AdMob (publicidad banner)
	private LinearLayout lytAd;
	private String appLanguage; // Idioma de la aplicación
	/**
	 * Name of the shared preference file; the keys fontSize, language, accuracyLevel and
	 * batteryLevel are read from or written to it.
	 */
	public static final String PREFS_NAME = "SkyroofPreferences"; // Preferencias configuración (batería, GPS, tamaño letra)
	private SharedPreferences prefs; // Preferencias usuario
	private SharedPreferences.Editor editor; // Preferencias configuración
	/**
	 * A new tracker is created each time radar is chosen, and this activity registers as its
	 * observer; onPause, onDestroy and listAZOption detach it.
	 */
	private GPSTracker gps; // Servicios de localización de la aplicación
	/**
	 * Indeterminate spinner shown while waiting for the first location; onLocationChanged
	 * dismisses it, and onPause cancels it.
	 */
	private ProgressDialog locationDialog;


	// Implementación interface Observer. Detecta cuando hay cambios en las clase observables.
	// Está en desuso. Se podría implementar otro tipo de detección
	@Override
	public void update(Observable observable, Object data) {
		// Only logs; radarOption registers the activity with gps as an observer, but no
		// notification changes any state here.
		Log.i("miApp", "update");
	}

	// Implementación interface ConnectivityObserver. Servicio de detección de conexión a internet
	@Override
	public void manageNotification(boolean connected) {
		// Receives each connectivity change from the observer registered in onStart; the log lines
		// record the state that the two branches below test.
		Log.i("miApp", "Connection State: " + (connected ? "Enabled" : "Disabled"));
		Log.i("miApp", "listClubs.size(): " + listClubs.size());
		Log.i("miApp", "downloadData: " + (downloadData ? "true" : "false"));
		Log.i("miApp", "vez: " + (vez == 1 ? "1" : "2"));
		// Downloads only when online, nothing is loaded yet and no download has started in this
		// start; for example, a first callback with connected=true, an empty list and
		// downloadData=true downloads, and a repeat callback finds downloadData=false and does
		// nothing.
		if (connected && listClubs.size() == 0 && downloadData) {
			Log.i("miApp", "manageNotification - downloadClubsData()");
			// Espera dimisión del dialog de conexión a internet después de una pausa y reanudación.
			if (dlg != null) {
				// A one-shot timer with zero delay dismisses any alert left over from before a
				// pause, then cancels itself so its thread ends.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						dlg.dismiss();
						timer.cancel();
					}
				}, 0);
			}
			// Cleared before the call, so a connectivity event that arrives while parsing is still
			// running cannot start a second parse.
			downloadData = false; // evitar multiples entradas.
			downloadClubsData();
		}
		else if (!connected && listClubs.size() == 0 && downloadData && vez == 1) {
			vez = 2; // evitar dobles entradas por la red.
			// Offline with nothing loaded: the alert appears at most once per start because vez is
			// now 2, and showNetworkAlert also refuses to build a second dialog while dlg is set.
			showNetworkAlert();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("miApp", "onStart");
		// Start live connectivity detection service by singleton.
		LiveConnectivityManager.singleton(this).addObserver(this); // Detección de conexión a la red
		// Resetting both flags on every start lets a return from the settings screen trigger the
		// download or the offline alert again.
		downloadData = true; // Descarga datos
		vez = 1; // Controla el número de entradas por la red.
		// Servicios de localización Google
		if (mGoogleApiClient != null) {
			// onResume also calls connect; once connected, onConnected requests updates if
			// location permission is held.
			mGoogleApiClient.connect();
		}
	}

	// Cierre servicios de localización Google
	@Override
	protected void onStop() {
		super.onStop();
		// Runs after onPause, which has already removed updates and disconnected whenever the
		// client was connected.
		mGoogleApiClient.disconnect();
	}

	@Override
	protected void onResume() {
		Log.i("miApp", "onResume");
		super.onResume();

		// Reconnects after the disconnect in onPause; location updates start again in onConnected,
		// not here.
		mGoogleApiClient.connect(); // Servicios de localización Google

		// Google Analytics
		mTracker.setScreenName("SkyroofListActivity");
		// Sends a screen-view hit on every resume, including returns from the detail, map and
		// settings screens.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Google AdMob
		adView.resume();
	}

	@Override
	protected void onPause() {
		Log.i("miApp", "onPause");
		// Cerrar servicios de localización Google cuando la aplicación está en segundo plano
		// para guardar batería.
		if (mGoogleApiClient.isConnected()) {
			// Updates are removed before the disconnect because the removal goes through this same
			// client.
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this); // Google Location
			mGoogleApiClient.disconnect();
		}
		// Barra de progreso dimiss si la aplicación está en segundo plano
		// cuando se está calculando la distancia desde la posición actual.
		if (locationDialog != null) {
			// cancel rather than dismiss, so the OnCancelListener from searchingForLocation runs
			// and resets the radar flags and the menu.
			if (locationDialog.isShowing())
				locationDialog.cancel();
		}

		// Google AdMob
		adView.pause();

		// Detección de conexión a la red. Stop service
		LiveConnectivityManager.singleton(this).removeObserver(this);

		// Servicios de localización del Smartphone. Cuando la aplicación se sacude al estado paused.
		// Cancelar servicios de localización de la aplicación.
		if (gps != null) {
			// Only an instantiated tracker is stopped. Pausing drops radar mode: the menu flags
			// reset, and the list is re-sorted alphabetically with every distance cleared to -1.
			if (gps.isInstantiated) {
				gps.stopUsingGPS();
				Log.i("miApp", "deleteObserver");
				gps.deleteObserver(this);
				// Se cambia el menú en caso de que lo estuviera en "radar"
				showItemListAz = false;
				updateLocation = false;
				// Varianta. Para llamar a la barra de progress y orden alfabético. A finishing
				// activity shows no progress dialog: it would leak when the activity is destroyed.
				if (!isFinishing()) {
					// The task must be created and executed on the UI thread because its
					// onPreExecute shows a dialog.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new ListAZOptionTask().execute();
						}
					});
				}
			}
		}
		// The superclass call comes after all teardown, once every pause-time cleanup above has
		// run.
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i("miApp", "onDestroy");

		// Frees the banner created in onCreate.
		adView.destroy();

		if (gps != null) {
			if (gps.isInstantiated) {
				Log.i("miApp", "deleteObserver");
				// Detaches this activity from the tracker's observers; the tracker is not stopped
				// here because onPause has already stopped it.
				gps.deleteObserver(this);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the theme and locale are set before setContentView, so the inflated
		// layout uses the chosen text size and language.
		super.onCreate(savedInstanceState);

		Log.i("miApp", "onCreate");

		// Google Location Service (localización)
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();

		// Servicios de localización google
		mLocationRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
				.setInterval(10000)
				.setFastestInterval(1000);

		//Establecer barra acción personalizada
		ActionBar actionBar = getSupportActionBar();

		// Shows the home icon, the title and the custom view together on the support action bar.
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME |
						ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

		// Google Analytics
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// The tracker comes from the application class; advertising ID collection is turned on
		// before the first hit is sent in onResume.
		mTracker = application.getDefaultTracker();
		mTracker.enableAdvertisingIdCollection(true);

		prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The stored value is a style resource ID, small by default, and setTheme must run before
		// the layout is inflated for it to apply.
		int mSizePrefs = prefs.getInt("fontSize", R.style.fontTheme_Small);
		setTheme(mSizePrefs);

		// Se comprueba el idioma y lo cambia para el appLenguage
		Configuration config = getApplicationContext().getResources().getConfiguration();
		// The device language is kept only if it is one of the listed codes, otherwise English is
		// used, and a saved "language" preference overrides both; for example, a device set to
		// "sv" with no preference gets "en".
		String appLanguageAux = "en";
		if (config.locale.getLanguage().equals("ar") ||
				config.locale.getLanguage().equals("de") ||
				config.locale.getLanguage().equals("en")	||
				config.locale.getLanguage().equals("es")	||
				config.locale.getLanguage().equals("fr") ||
				config.locale.getLanguage().equals("it") ||
				config.locale.getLanguage().equals("ja") ||
				config.locale.getLanguage().equals("ko") ||
				config.locale.getLanguage().equals("nl") ||
				config.locale.getLanguage().equals("pt") ||
				config.locale.getLanguage().equals("ru") ||
				config.locale.getLanguage().equals("zh") ||
				config.locale.getLanguage().equals("ca") )
			appLanguageAux = config.locale.getLanguage();
		// The result is also passed to the map and detail screens in their intents.
		appLanguage = prefs.getString("language", appLanguageAux);
		// Sets the locale on the application resources before any layout or string is loaded.
		changeLanguage(appLanguage);

		// Starts in alphabetical mode: the radar item is visible, and location callbacks are
		// ignored until radar is chosen.
		showItemListAz = false;
		updateLocation = false;
		setContentView(R.layout.clubbing_list);

		// Initializar componentes UI.
		optSearchClub = (RelativeLayout) findViewById(R.id.opt_search_club);
		textSearched = (EditText) findViewById(R.id.textSearched);
		viewListClubs = (ListView) findViewById(R.id.listClubs);
		// The search bar starts hidden; showTextSearched shows it once the list is loaded.
		optSearchClub.setVisibility(View.GONE);

		// Each text change re-filters the whole list, so deleting characters widens the results
		// again.
		textSearched.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				filterListClubs();	
			}
		});

		// AdMob. Cargar banner publicitario
		lytAd = (LinearLayout) findViewById(R.id.bottomArea);
		// The banner is created in code and added to the bottom area; an ad is requested only in
		// downloadClubsData, once the network check passes.
		adView = new AdView(this);
		adView.setAdUnitId(Constants.ID_ADMOB);
		adView.setAdSize(AdSize.BANNER);
		lytAd.addView(adView);
		adView.bringToFront();
	}

	/** Filtrado del listado de terrazas por el texto introducido en el buscador  */
	public void filterListClubs() {
		// Case-insensitive substring match on the name. The length check skips names shorter than
		// the query, since they cannot contain it. An empty query matches every club, because
		// every string contains "".
		int caractInput = textSearched.getText().length();
		listClubsAux.clear();
		for (int i=0 ; i < listClubs.size(); i++) {
			if (caractInput <= listClubs.get(i).getName().length()) {
				if (listClubs.get(i).getName().toLowerCase().contains(textSearched.getText().toString().toLowerCase())) {
					listClubsAux.add(listClubs.get(i));
				}
			}
		}

		// The filtered list becomes the adapter's data directly, and its order follows listClubs,
		// so a previous alphabetical or distance sort carries over into the results.
		ClubAdapter miAdaptador = new ClubAdapter(this, R.layout.clubbing_row, listClubsAux);
		viewListClubs.setAdapter(miAdaptador);
		miAdaptador.notifyDataSetChanged();
	}

	/** Cargar el listado de terrazas (lectura datos XML)  */
	public void downloadClubsData() {
		// Checks the network again at call time; when offline, an alert is shown and nothing is
		// parsed, even though the data comes from a bundled resource.
		if (!isNetworkAvailable()) {
			showNetworkAlert();
		} 
		else {
			// AdMob publicidad banner
			AdRequest adRequest = new AdRequest.Builder().build();
			// The banner ad is requested at the same moment the list starts loading.
			adView.loadAd(adRequest);

			// Parsing runs in the background; createList builds the view only after every club has
			// been added.
			new ParseXMLFile(). execute();

		}
	}

	/** Cambio de orientación de pantalla  */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the chosen locale after each configuration change, so resources keep using
		// appLanguage rather than the locale in the new configuration.
		changeLanguage(appLanguage);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates all items; onPrepareOptionsMenu then decides whether A-Z or radar is visible.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Preparar menú opción. OnPrepare. Podremos hacer las opciones visibles,no visibles...
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Exactly one of A-Z and radar is visible at a time; supportInvalidateOptionsMenu calls
		// rerun this after the flag changes.
		Log.i("miApp", "showItemListAz State: " + (showItemListAz ? "true" : "false"));
		// Menú lista orden alfabético
		menu.findItem(R.id.listAZ).setVisible(showItemListAz);
		// Menú radar
		menu.findItem(R.id.radar).setVisible(!showItemListAz);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every handled item except search first hides and clears the search bar, which also
		// resets the list to show all clubs.
		switch (item.getItemId()) {
			case R.id.about:
				hideTextSearched();
				showDialog(APP_INFO);
				return true;
			case R.id.listAZ:
				hideTextSearched();
				showItemListAz = false;
				updateLocation = false;
				// Varianta. Para llamar a la barra de progress y orden alfabético.
				runOnUiThread(new Runnable() {
					public void run() {
						// The task clears all distances, sorts by name and then refreshes the menu
						// so radar reappears.
						new ListAZOptionTask(). execute();
					}
				});
				return true;
			case R.id.map:
				hideTextSearched();
				Intent intentMapaClubes = new Intent(SkyroofListActivity.this, TerracesMapActivity.class);
				intentMapaClubes.putExtra("appLanguage", appLanguage);
				// The whole list is sent in its current order, including any distances computed by
				// a radar sort.
				intentMapaClubes.putExtra("listadoClubes", listClubs);
				startActivity(intentMapaClubes);
				return true;
			case R.id.radar:
				hideTextSearched();
				radarOption();
				return true;
			case R.id.search:
				showOrHideTextSearched();
				return true;
			case R.id.settingsSubMenuAppInfo: // Info App
				hideTextSearched();
				// Opens the system app-details page for this package, identified by a package URI.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromParts("package", this.getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				return true;
			case R.id.settingsSubMenuFontSize: // Font Size
				hideTextSearched();
				showDialog(SUBMENU_FONTSIZE);
				return true;
			case R.id.settingsSubMenuGPS: // GPS system
				hideTextSearched();
				showDialog(SUBMENU_GPS);
				return true;
			case R.id.settingsSubMenuLocation:
				hideTextSearched();
				// Opens the device location settings so the user can turn location on.
				Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(settingsIntent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void showOrHideTextSearched() {
		// Search is a no-op until the list has loaded.
		if (listClubs.size() > 0) {
			if (optSearchClub.getVisibility() == View.VISIBLE) {
				hideTextSearched();
			} else {
				showTextSearched();
			}
		}
	}

	public void hideTextSearched() {
		textSearched.clearFocus();
		// Setting the text to empty triggers the watcher, so filterListClubs runs and the list
		// again shows every club.
		textSearched.setText("");
		optSearchClub.setVisibility(View.GONE);

		//Añadido. Ocultar teclado de usuario.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the field's window token.
		imm.hideSoftInputFromWindow(textSearched.getWindowToken(), 0);
	}

	public void showTextSearched() {
		optSearchClub.setVisibility(View.VISIBLE);
		textSearched.requestFocus();

		// Forzar que el teclado se muestre
		textSearched.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		textSearched.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}

	public void closeTextSearched(View v) {
		this.hideTextSearched();
	}

	/** Crear el listado de terrazas por pantalla  */
	private void createList() {
		// Each adapter holds its own copy: the tasks sort listClubs off the UI thread.
		ClubAdapter miAdaptador = new ClubAdapter(this, R.layout.clubbing_row, new ArrayList<Club>(listClubs));
		// The copy decouples the shown rows from later in-place sorts until a task sets a new
		// adapter.
		viewListClubs.setAdapter(miAdaptador);

		// A tapped row is resolved by the name it shows, not by its position, because the shown
		// list may be a filtered subset or an older copy whose order differs from listClubs.
		viewListClubs.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				TextView textView = (TextView) item.findViewById(R.id.name_club);
				String clubName = textView.getText().toString();
				// The keyboard is hidden after the detail screen is launched, in case the search
				// bar was open.
				cargarDetalle(getPositionClub(clubName));
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(textSearched.getWindowToken(), 0);
			}

			/** Cargar Pantalla 2 para mostrar la terraza seleccionada  */
			private void cargarDetalle(int position) {
				// -1 means no club has that name, and nothing opens.
				if (position != -1) {
					Club club = listClubs.get(position);

					// Logs an analytics event labelled with the club name before opening its
					// detail screen.
					mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action")
							.setAction("cell_button_press").setLabel(club.getName()).build());

					Intent intentInfoBBDD = new Intent(SkyroofListActivity.this, SkyroofInfoActivity.class);
					intentInfoBBDD.putExtra("objetoClub", club);
					intentInfoBBDD.putExtra("appLanguage", appLanguage);
					startActivity(intentInfoBBDD);
				}
			}
		});
	}

	/** Obtener la posición objeto Club de la variable listaClubes */
	private int getPositionClub(String nameClub) {
		// Returns the first case-insensitive name match; with duplicate names, the earlier club in
		// the current order wins, and -1 means no match.
		for (int nClub=0; nClub < listClubs.size(); nClub++){
			if (nameClub.equalsIgnoreCase(listClubs.get(nClub).getName())){
				return nClub;
			}
		}
		return -1;
	}

	private int getPhotoDrawable(String photoLocal) {
		// Maps the photo file name from the XML to a drawable ID by exact string comparison, where
		// compareTo returns 0 only for equal strings; an unlisted name returns 0. The attribute
		// must be present, because compareTo on a null name throws.
		int map = 0;
		if (photoLocal.compareTo("tsalva.jpg") == 0)
			map = R.drawable.tsalva;
		else if (photoLocal.compareTo("telcorteinglesserrano.jpg") == 0)
			map = R.drawable.telcorteinglesserrano;
		else if (photoLocal.compareTo("tsevensix.jpg") == 0)
			map = R.drawable.tsevensix;
		else if (photoLocal.compareTo("tgrados.jpg") == 0)
			map = R.drawable.tgrados;
		else if (photoLocal.compareTo("tabcserrano.jpg") == 0)
			map = R.drawable.tabcserrano;
		else if (photoLocal.compareTo("tletras.jpg") == 0)
			map = R.drawable.tletras;
		else if (photoLocal.compareTo("tbiguinelounge.jpg") == 0)
			map = R.drawable.tbiguinelounge;
		else if (photoLocal.compareTo("tbucaramanga.jpg") == 0)
			map = R.drawable.tbucaramanga;
		else if (photoLocal.compareTo("tcafedeljardin.jpg") == 0)
			map = R.drawable.tcafedeljardin;
		else if (photoLocal.compareTo("tcafedelrio.jpg") == 0)
			map = R.drawable.tcafedelrio;
		else if (photoLocal.compareTo("tcasagranada.jpg") == 0)
			map = R.drawable.tcasagranada;
		else if (photoLocal.compareTo("tmonica.jpg") == 0)
			map = R.drawable.tmonica;
		else if (photoLocal.compareTo("tduliban.jpg") == 0)
			map = R.drawable.tduliban;
		else if (photoLocal.compareTo("telbund.jpg") == 0)
			map = R.drawable.telbund;
		else if (photoLocal.compareTo("tthyssen1.jpg") == 0)
			map = R.drawable.tthyssen1;
		else if (photoLocal.compareTo("tthyssen2.jpg") == 0)
			map = R.drawable.tthyssen2;
		else if (photoLocal.compareTo("tvallecas.jpg") == 0)
			map = R.drawable.tvallecas;
		else if (photoLocal.compareTo("telviajero.jpg") == 0)
			map = R.drawable.telviajero;
		else if (photoLocal.compareTo("tsevensix.jpg") == 0)
			map = R.drawable.tsevensix;
		else if (photoLocal.compareTo("telcorteinglesgranvia.jpg") == 0)
			map = R.drawable.telcorteinglesgranvia;
		else if (photoLocal.compareTo("tgymage.jpg") == 0)
			map = R.drawable.tgymage;
		else if (photoLocal.compareTo("ttheprincipal.jpg") == 0)
			map = R.drawable.ttheprincipal;
		else if (photoLocal.compareTo("texemoncloa.jpg") == 0)
			map = R.drawable.texemoncloa;
		else if (photoLocal.compareTo("troommateoscar.jpg") == 0)
			map = R.drawable.troommateoscar;
		else if (photoLocal.compareTo("tvincci.jpg") == 0)
			map = R.drawable.tvincci;
		else if (photoLocal.compareTo("tsilken.jpg") == 0)
			map = R.drawable.tsilken;
		else if (photoLocal.compareTo("tsabatini.jpg") == 0)
			map = R.drawable.tsabatini;
		else if (photoLocal.compareTo("tlacantina.jpg") == 0)
			map = R.drawable.tlacantina;
		else if (photoLocal.compareTo("tcasaencendida.jpg") == 0)
			map = R.drawable.tcasaencendida;
		else if (photoLocal.compareTo("turban.jpg") == 0)
			map = R.drawable.turban;
		else if (photoLocal.compareTo("tlatita.jpg") == 0)
			map = R.drawable.tlatita;
		else if (photoLocal.compareTo("trozasvillage.jpg") == 0)
			map = R.drawable.trozasvillage;
		else if (photoLocal.compareTo("tcasaamerica.jpg") == 0)
			map = R.drawable.tcasaamerica;
		else if (photoLocal.compareTo("tsananton.jpg") == 0)
			map = R.drawable.tsananton;
		else if (photoLocal.compareTo("tcibeles.jpg") == 0)
			map = R.drawable.tcibeles;
		else if (photoLocal.compareTo("tsunsetlookers.jpg") == 0)
			map = R.drawable.tsunsetlookers;
		else if (photoLocal.compareTo("tsuite.jpg") == 0)
			map = R.drawable.tsuite;
		else if (photoLocal.compareTo("ttartanroof.jpg") == 0)
			map = R.drawable.ttartanroof;

		else if (photoLocal.compareTo("ttheroof.jpg") == 0)
			map = R.drawable.ttheroof;
		else if (photoLocal.compareTo("tthehat.jpg") == 0)
			map = R.drawable.tthehat;
		else if (photoLocal.compareTo("tsanildefonso.jpg") == 0)
			map = R.drawable.tsanildefonso;
		else if (photoLocal.compareTo("twarehouse.jpg") == 0)
			map = R.drawable.twarehouse;
		else if (photoLocal.compareTo("tboscolobos.jpg") == 0)
			map = R.drawable.tboscolobos;
		else if (photoLocal.compareTo("turrechu.jpg") == 0)
			map = R.drawable.turrechu;
		else if (photoLocal.compareTo("tatenas.jpg") == 0)
			map = R.drawable.tatenas;
		else if (photoLocal.compareTo("tskylounge.jpg") == 0)
			map = R.drawable.tskylounge;
		else if (photoLocal.compareTo("tdearhotel.jpg") == 0)
			map = R.drawable.tdearhotel;
		else if (photoLocal.compareTo("tinvernadero.jpg") == 0)
			map = R.drawable.tinvernadero;
		else if (photoLocal.compareTo("thanoihouse.jpg") == 0)
			map = R.drawable.thanoihouse;

		else if (photoLocal.compareTo("tvinccicapitol.jpg") == 0)
			map = R.drawable.tvinccicapitol;
		else if (photoLocal.compareTo("tnubel.jpg") == 0)
			map = R.drawable.tnubel;
		else if (photoLocal.compareTo("troofgarden.jpg") == 0)
			map = R.drawable.troofgarden;
		else if (photoLocal.compareTo("tsociedadgeografica.jpg") == 0)
			map = R.drawable.tsociedadgeografica;
		else if (photoLocal.compareTo("tazoteabarcelo.jpg") == 0)
			map = R.drawable.tazoteabarcelo;
		else if (photoLocal.compareTo("tflorida.jpg") == 0)
			map = R.drawable.tflorida;
		else if (photoLocal.compareTo("tvinccithemint.jpg") == 0)
			map = R.drawable.tvinccithemint;
		else if (photoLocal.compareTo("tarzabal.jpg") == 0)
			map = R.drawable.tarzabal;
		else if (photoLocal.compareTo("tzielou.jpg") == 0)
			map = R.drawable.tzielou;
		else if (photoLocal.compareTo("tginkgo.jpg") == 0)
			map = R.drawable.tginkgo;
		else if (photoLocal.compareTo("tsep7ima.jpg") == 0)
			map = R.drawable.tsep7ima;
		else if (photoLocal.compareTo("talcala.jpg") == 0)
			map = R.drawable.talcala;
		else if (photoLocal.compareTo("tmargaritas.jpg") == 0)
			map = R.drawable.tmargaritas;
		else if (photoLocal.compareTo("tpicalagartos.jpg") == 0)
			map = R.drawable.tpicalagartos;
		else if (photoLocal.compareTo("taduana.jpg") == 0)
			map = R.drawable.taduana;
		else if (photoLocal.compareTo("temperador.jpg") == 0)
			map = R.drawable.temperador;
		else if (photoLocal.compareTo("tcasasuecia.jpg") == 0)
			map = R.drawable.tcasasuecia;

		// 0 is passed to the Club constructor when no file name matched.
		return map;
	}

	private int getLogoDrawable(String logoLocal) {
		// Same mapping as getPhotoDrawable, but for logo file names; an unlisted name returns 0,
		// and the attribute must be present.
		int map = 0;
		if (logoLocal.compareTo("salva.png") == 0)
			map = R.drawable.salva;
		else if (logoLocal.compareTo("sevensix.png") == 0)
			map = R.drawable.sevensix;
		else if (logoLocal.compareTo("grados.png") == 0)
			map = R.drawable.grados;
		else if (logoLocal.compareTo("abcserrano.png") == 0)
			map = R.drawable.abcserrano;	
		else if (logoLocal.compareTo("letras.png") == 0)
			map = R.drawable.letras;
		else if (logoLocal.compareTo("biguinelounge.png") == 0)
			map = R.drawable.biguinelounge;
		else if (logoLocal.compareTo("bucaramanga.png") == 0)
			map = R.drawable.bucaramanga;
		else if (logoLocal.compareTo("cafedelrio.png") == 0)
			map = R.drawable.cafedelrio;
		else if (logoLocal.compareTo("casagranada.png") == 0)
			map = R.drawable.casagranada;
		else if (logoLocal.compareTo("monica.png") == 0)
			map = R.drawable.monica;
		else if (logoLocal.compareTo("duliban.png") == 0)
			map = R.drawable.duliban;
		else if (logoLocal.compareTo("elbund.png") == 0)
			map = R.drawable.elbund;
		else if (logoLocal.compareTo("thyssen.png") == 0)
			map = R.drawable.thyssen;
		else if (logoLocal.compareTo("vallecas.png") == 0)
			map = R.drawable.vallecas;
		else if (logoLocal.compareTo("elviajero.png") == 0)
			map = R.drawable.elviajero;
		else if (logoLocal.compareTo("gymage.png") == 0)
			map = R.drawable.gymage;
		else if (logoLocal.compareTo("theprincipal.png") == 0)
			map = R.drawable.theprincipal;
		else if (logoLocal.compareTo("exemoncloa.png") == 0)
			map = R.drawable.exemoncloa;
		else if (logoLocal.compareTo("roommateoscar.png") == 0)
			map = R.drawable.roommateoscar;
		else if (logoLocal.compareTo("silken.png") == 0)
			map = R.drawable.silken;
		else if (logoLocal.compareTo("sabatini.png") == 0)
			map = R.drawable.sabatini;
		else if (logoLocal.compareTo("lacantina.png") == 0)
			map = R.drawable.lacantina;
		else if (logoLocal.compareTo("casaencendida.png") == 0)
			map = R.drawable.casaencendida;
		else if (logoLocal.compareTo("urban.png") == 0)
			map = R.drawable.urban;
		else if (logoLocal.compareTo("latita.png") == 0)
			map = R.drawable.latita;
		else if (logoLocal.compareTo("rozasvillage.png") == 0)
			map = R.drawable.rozasvillage;
		else if (logoLocal.compareTo("casaamerica.png") == 0)
			map = R.drawable.casaamerica;
		else if (logoLocal.compareTo("sananton.png") == 0)
			map = R.drawable.sananton;
		else if (logoLocal.compareTo("cibeles.png") == 0)
			map = R.drawable.cibeles;
		else if (logoLocal.compareTo("sunsetlookers.png") == 0)
			map = R.drawable.sunsetlookers;
		else if (logoLocal.compareTo("suite.png") == 0)
			map = R.drawable.suite;
		else if (logoLocal.compareTo("tartanroof.png") == 0)
			map = R.drawable.tartanroof;

		else if (logoLocal.compareTo("elcorteingles.png") == 0)
			map = R.drawable.elcorteingles;
		else if (logoLocal.compareTo("vincci.png") == 0)
			map = R.drawable.vincci;
		else if (logoLocal.compareTo("thehat.png") == 0)
			map = R.drawable.thehat;
		else if (logoLocal.compareTo("cafedeljardin.png") == 0)
			map = R.drawable.cafedeljardin;
		else if (logoLocal.compareTo("sanildefonso.png") == 0)
			map = R.drawable.sanildefonso;
		else if (logoLocal.compareTo("warehouse.png") == 0)
			map = R.drawable.warehouse;
		else if (logoLocal.compareTo("boscolobos.png") == 0)
			map = R.drawable.boscolobos;
		else if (logoLocal.compareTo("urrechu.png") == 0)
			map = R.drawable.urrechu;
		else if (logoLocal.compareTo("atenas.png") == 0)
			map = R.drawable.atenas;
		else if (logoLocal.compareTo("skylounge.png") == 0)
			map = R.drawable.skylounge;
		else if (logoLocal.compareTo("dearhotel.png") == 0)
			map = R.drawable.dearhotel;
		else if (logoLocal.compareTo("invernadero.png") == 0)
			map = R.drawable.invernadero;
		else if (logoLocal.compareTo("hanoihouse.png") == 0)
			map = R.drawable.hanoihouse;
		else if (logoLocal.compareTo("roofgarden.png") == 0)
			map = R.drawable.roofgarden;

		else if (logoLocal.compareTo("nubel.png") == 0)
			map = R.drawable.nubel;
		else if (logoLocal.compareTo("sociedadgeografica.png") == 0)
			map = R.drawable.sociedadgeografica;
		else if (logoLocal.compareTo("azoteabarcelo.png") == 0)
			map = R.drawable.azoteabarcelo;
		else if (logoLocal.compareTo("florida.png") == 0)
			map = R.drawable.florida;
		else if (logoLocal.compareTo("arzabal.png") == 0)
			map = R.drawable.arzabal;
		else if (logoLocal.compareTo("zielou.png") == 0)
			map = R.drawable.zielou;
		else if (logoLocal.compareTo("ginkgo.png") == 0)
			map = R.drawable.ginkgo;
		else if (logoLocal.compareTo("sep7ima.png") == 0)
			map = R.drawable.sep7ima;
		else if (logoLocal.compareTo("alcala.png") == 0)
			map = R.drawable.alcala;
		else if (logoLocal.compareTo("margaritas.png") == 0)
			map = R.drawable.margaritas;
		else if (logoLocal.compareTo("picalagartos.png") == 0)
			map = R.drawable.picalagartos;
		else if (logoLocal.compareTo("aduana.png") == 0)
			map = R.drawable.aduana;
		else if (logoLocal.compareTo("emperador.png") == 0)
			map = R.drawable.emperador;
		else if (logoLocal.compareTo("casasuecia.png") == 0)
			map = R.drawable.casasuecia;
		else if (logoLocal.compareTo("theroof.png") == 0)
			map = R.drawable.theroof;


		// The caller stores both the resolved ID and the original file name in the Club.
		return map;
	}

	/**
	 * Opción lista de terrazas ordenadas alfabeticamente.
	 * Reinicializar variable Distance en el listado
	 * Ordenar listado por orden alfabético.
	 */
	private void listAZOption() {
		// Runs on ListAZOptionTask's background thread; the tracker is stopped and detached first,
		// so radar mode does not continue after the switch.
		if (gps != null) {
			if (gps.isInstantiated) {
				gps.stopUsingGPS();
				gps.deleteObserver(this);
			}
		}
		// -1 marks every club as having no computed distance.
		for (int i=0 ; i < listClubs.size(); i++)
			listClubs.get(i).setDistance(-1);
		// Sorts the master list in place by name, using ClubNameComparator.
		Collections.sort(listClubs, new ClubNameComparator());
	}

	/**
	 * Opción radar (búsqueda localización GPS)
	 * Mostrar icono de carga "progress bar".
	 * Búsqueda de la localización del Smartphone.
	 */
	private void radarOption() {
		// Logged so that a radar tap before the data has loaded can be spotted.
		Log.i("miApp", "listClubs.size(): " + listClubs.size());
		// With an empty list, radar does nothing: there is nothing to sort.
		if (listClubs.size() > 0) {
			// A new tracker is created on each tap, with this activity registered as its observer.
			gps = new GPSTracker(SkyroofListActivity.this);
			gps.addObserver(this);
			// Below API 23, permissions are granted at install, so only whether location can be
			// obtained is checked.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				//Do not need to check the permission
				if(!gps.canGetLocation()) {
					gps.showSettingsAlert();
				} else {
					searchingForLocation();
				}
			} else {
				// The permission dialog appears only when neither fine nor coarse location is
				// granted; holding either one is enough to continue.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){

					// No explanation needed, we can request the permission.
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION},
							PERMISSION_ACCESS_FINE_AND_COARSE_LOCATION);

						// Ejecución tras aceptar autorización. Método onRequestPermissionsResult

				} else {
					//Check if location is available
					if(!gps.canGetLocation()) {
						gps.showSettingsAlert();
					} else {
						searchingForLocation();
					}
				}
			}
		}
	}

	/**
	 * Opción radar (búsqueda localización GPS)
	 * Mostrar icono de carga "progress bar".
	 * Búsqueda de la localización del Smartphone.
	 */
	private void searchingForLocation() {

		// Mostrar barra progreso y cambiar el menú a lista ordenada alfabéticamente.
		showItemListAz = true;
		// With this flag set, the next location callback starts a distance sort.
		updateLocation = true;
		// Swaps radar for A-Z in the menu, since onPrepareOptionsMenu reads showItemListAz.
		supportInvalidateOptionsMenu();

		String searchingForLocation = getResources().getString(R.string.Location_searching_message);
		// Indeterminate, with no title; onLocationChanged dismisses it on the first update.
		locationDialog = ProgressDialog.show(this, "", searchingForLocation, true);

		// Si se pincha en el botón back "padre", el dialog desaparece
		locationDialog.setCancelable(true);
		// Cancelling, either with back or through onPause, stops location-driven sorting and
		// restores the radar item; the list keeps whatever order it had.
		locationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				showItemListAz = false;
				updateLocation = false;
				supportInvalidateOptionsMenu();
			}
		});
	}

	/**
	 * Calcula las distancias a partir de la nueva localización en cada club y lo ordena
	 * por distancia más cercana.
	 * @param locationSP Localización actual del Smartphone
	 */
	private void calculateNewDistanceAndSortListClubs(Location locationSP) {
		//Coordenadas User
		double clubsSLatitude = locationSP.getLatitude();
		// Copies the coordinates into a new Location so the per-club distance uses a plain point.
		double clubsSLongitude = locationSP.getLongitude();

		// The provider string is only a label; distanceTo uses just the coordinates.
		Location loc1 = new Location("myCoordenate");
		loc1.setLatitude(clubsSLatitude);
		loc1.setLongitude(clubsSLongitude);

		// Se calcula la distancia en cada objeto club y se actualiza.
		for (int i=0; i < listClubs.size() ; i++){
			//Coordenadas del club
			double clubsELatitude = listClubs.get(i).getLatitude();
			double clubsELongitude = listClubs.get(i).getLongitude();
			// A new Location is made for each club from the latitude and longitude read from the
			// XML.
			Location loc2 = new Location("clubCoordenate");
			loc2.setLatitude(clubsELatitude);
			loc2.setLongitude(clubsELongitude);

			// Cálculo de la distancia en metros
			float distance = loc1.distanceTo(loc2);
			// distanceTo returns metres, so a club 1.5 km away stores 1500.0, replacing the -1 or
			// the initial distance from the XML.
			listClubs.get(i).setDistance(distance);
		}

		// Sorts the master list in place by the new distances on the background thread; the shown
		// adapter keeps its own copy until onPostExecute replaces it.
		Collections.sort(listClubs, new DistanceComparator());
	}

	//Gestión dialogs "About", "Tamaño fuente", "GPS"
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Each dialog is built once per ID and cached by the activity; removeDialog discards it so
		// the next showDialog builds it again, while onPrepareDialog fills the lists on every
		// show.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		switch(id) {
			case APP_INFO: {
				// The about layout is inflated with the activity's root view as its parent.
				View layout = inflater.inflate(R.layout.app_about, (ViewGroup)findViewById(R.id.root));
				Rect r = new Rect();
				Window w = getWindow();
				w.getDecorView().getWindowVisibleDisplayFrame(r);
				// The minimum width and height are set to the visible display frame, so the about
				// dialog fills the window.
				layout.setMinimumWidth(r.width());
				layout.setMinimumHeight(r.height());
				builder.setView(layout);
				builder.setTitle(getResources().getString(R.string.menu_action4));
				return builder.create();
			}
			case SUBMENU_FONTSIZE: {
				// final, so the OK listener can find the list inside this layout later.
				final View layout = inflater.inflate(R.layout.menu_font_size, (ViewGroup)findViewById(R.id.root));
				builder.setView(layout);
				builder.setTitle(getResources().getString(R.string.font_size_message));
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(SUBMENU_FONTSIZE);
					}
				});
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int item;
						ListView listPrefs=(ListView)layout.findViewById(R.id.listFontSize);
						// getCheckedItemPosition returns -1 when nothing is checked, which matches
						// no case.
						item=listPrefs.getCheckedItemPosition();

						// Definir tamaño fuente (0 si no hay selección)
						int myFontSize=0;
						prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor= prefs.edit();
						switch(item)
						{
							case 0:
								myFontSize = R.style.fontTheme_Small;
								break;
							case 1:
								myFontSize = R.style.fontTheme_Medium;
								break;
							case 2:
								myFontSize = R.style.fontTheme_Large;
								break;
						}
						// The stored value is a style resource ID, the same kind of value onCreate
						// passes to setTheme.
						editor.putInt("fontSize", myFontSize);
						editor.commit();
						removeDialog(SUBMENU_FONTSIZE);
						// The theme is applied only in onCreate, so the activity restarts to show
						// the new text size.
						reloadActivity();
					}
				});
				return builder.create();
			}
			case SUBMENU_GPS: {
				View layout = inflater.inflate(R.layout.menu_gps, (ViewGroup)findViewById(R.id.root));
				builder.setView(layout);
				builder.setTitle(getResources().getString(R.string.settingsSubMenu1_action4));
				return builder.create();
			}
			case SUBMENU_ACCURACY: {
				final View layout = inflater.inflate(R.layout.menu_accuracy_gps, (ViewGroup)findViewById(R.id.root));
				builder.setView(layout);
				builder.setTitle(getResources().getString(R.string.accuracy_gps_message));
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(SUBMENU_ACCURACY);
					}
				});
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int item;
						ListView listPrefs=(ListView)layout.findViewById(R.id.listAcuracyGPS);
						// Positions 0 to 3 follow the order of the labels set in onPrepareDialog.
						item=listPrefs.getCheckedItemPosition();

						// Definir la exactitud (0 si no hay selección)
						int myAccuracyLevel=0;
						prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor= prefs.edit();
						switch(item)
						{
							case 0:
								myAccuracyLevel = R.string.fine_accuracy;
								break;
							case 1:
								myAccuracyLevel = R.string.high_accuracy;
								break;
							case 2:
								myAccuracyLevel = R.string.medium_accuracy;
								break;
							case 3:
								myAccuracyLevel = R.string.low_accuracy;
								break;
						}
						// The string resource ID serves as the stored code, and onPrepareDialog
						// compares it against the same IDs to pre-check a row.
						editor.putInt("accuracyLevel", myAccuracyLevel);
						editor.commit();
						// Nothing restarts here; the value is only saved.
						removeDialog(SUBMENU_ACCURACY);
					}
				});
				return builder.create();
			}
			case SUBMENU_BATTERY: {
				final View layout = inflater.inflate(R.layout.menu_battery_gps, (ViewGroup)findViewById(R.id.root));
				builder.setView(layout);
				builder.setTitle(getResources().getString(R.string.battery_gps_message));
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(SUBMENU_BATTERY);
					}
				});
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int item;
						ListView listPrefs=(ListView)layout.findViewById(R.id.listBatteryGPS);
						// Positions 0 to 2 follow the high, medium and low labels set in
						// onPrepareDialog.
						item=listPrefs.getCheckedItemPosition();

						// Definir nivel de batería (0 si no hay selección)
						int myBatteryLevel=0;
						prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor= prefs.edit();
						switch(item)
						{
							case 0:
								myBatteryLevel = R.string.high_power;
								break;
							case 1:
								myBatteryLevel = R.string.medium_power;
								break;
							case 2:
								myBatteryLevel = R.string.low_power;
								break;
						}
						// Stored as a string resource ID, the same way as the accuracy level.
						editor.putInt("batteryLevel", myBatteryLevel);
						editor.commit();
						removeDialog(SUBMENU_BATTERY);
					}
				});
				return builder.create();
			}
		}
		// Any other ID gets an empty dialog with no title or buttons.
		return builder.create();
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog){
		// Runs before every show of a managed dialog, after onCreateDialog has built it.
		switch(id){
			case APP_INFO:
				AlertDialog alertDialog = (AlertDialog) dialog;
				TextView app_instagram = (TextView)alertDialog.findViewById(R.id.app_instagram);
					// The social handle texts are set on each show of the about dialog.
					app_instagram.setText("@exampleig");
				TextView app_twitter = (TextView)alertDialog.findViewById(R.id.app_twitter);
					app_twitter.setText("@ExampleTw");
				break;

			case SUBMENU_FONTSIZE:
				// The label order must match the positions 0 to 2 that the OK button maps to
				// styles.
				String[] src2={getResources().getString(R.string.small),getResources().getString(R.string.medium),getResources().getString(R.string.large)};
				final AlertDialog alertDialog2 = (AlertDialog) dialog;
				ListView listFontSize=(ListView)alertDialog2.findViewById(R.id.listFontSize);
				FontSizeListViewAdapter adapter2 =new FontSizeListViewAdapter(this, android.R.layout.simple_list_item_single_choice, src2);
				adapter2.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				listFontSize.setAdapter(adapter2);

				prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				int mSizePrefs = prefs.getInt("fontSize", R.style.fontTheme_Small);

				// Pre-checks the row for the saved style; a saved 0 or an unknown value leaves no
				// row checked.
				if (mSizePrefs == R.style.fontTheme_Small)
					listFontSize.setItemChecked(0, true);
				else if (mSizePrefs == R.style.fontTheme_Medium)
					listFontSize.setItemChecked(1, true);
				else if (mSizePrefs == R.style.fontTheme_Large)
					listFontSize.setItemChecked(2, true);
				break;

			case SUBMENU_GPS:
				final AlertDialog alertDialog3 = (AlertDialog) dialog;
				ListView listGPS=(ListView)alertDialog3.findViewById(R.id.listGPS);
				// Row 0 opens the accuracy dialog and row 1 the battery dialog; the GPS menu is
				// then discarded so it is rebuilt next time.
				listGPS.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View item, int item_id,
											long arg3) {
						switch (item_id) {
							case 0:
								showDialog(SUBMENU_ACCURACY); // Exactitud
								break;
							case 1:
								showDialog(SUBMENU_BATTERY); // Batería
								break;
						}
						removeDialog(SUBMENU_GPS);
					}
				});
				// Two entries, matching the two cases in the click listener above.
				String[] src3={getResources().getString(R.string.settingsSubMenuGPS_action1),getResources().getString(R.string.settingsSubMenuGPS_action2)};
				GPSMenuListViewAdapter adapter3 =new GPSMenuListViewAdapter(this, android.R.layout.simple_list_item_1, src3);
				adapter3.setDropDownViewResource(android.R.layout.simple_list_item_1);
				listGPS.setAdapter(adapter3);
				break;

			case SUBMENU_ACCURACY:
				String[] src4={
						getResources().getString(R.string.fine_accuracy),
						getResources().getString(R.string.high_accuracy),
						getResources().getString(R.string.medium_accuracy),
						getResources().getString(R.string.low_accuracy)};
				final AlertDialog alertDialog4 = (AlertDialog) dialog;
				ListView listAcuracyGPS = (ListView)alertDialog4.findViewById(R.id.listAcuracyGPS);
				GPSMenuListViewAdapter adapter4 = new GPSMenuListViewAdapter(this, android.R.layout.simple_list_item_single_choice, src4);
				adapter4.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				listAcuracyGPS.setAdapter(adapter4);

				prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				// Defaults to low accuracy when nothing has been saved yet.
				int accuracyPrefs = prefs.getInt("accuracyLevel", R.string.low_accuracy);

				if (accuracyPrefs == R.string.fine_accuracy)
					listAcuracyGPS.setItemChecked(0, true);
				else if (accuracyPrefs == R.string.high_accuracy)
					listAcuracyGPS.setItemChecked(1, true);
				else if (accuracyPrefs == R.string.medium_accuracy)
					listAcuracyGPS.setItemChecked(2, true);
				else if (accuracyPrefs == R.string.low_accuracy)
					listAcuracyGPS.setItemChecked(3, true);
				break;

			case SUBMENU_BATTERY:
				String[] src5={getResources().getString(R.string.high_power),getResources().getString(R.string.medium_power),getResources().getString(R.string.low_power)};
				final AlertDialog alertDialog5 = (AlertDialog) dialog;
				ListView listBatteryGPS = (ListView)alertDialog5.findViewById(R.id.listBatteryGPS);
				GPSMenuListViewAdapter adapter5 = new GPSMenuListViewAdapter(this, android.R.layout.simple_list_item_single_choice, src5);
				adapter5.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				listBatteryGPS.setAdapter(adapter5);

				prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				// Defaults to high power when nothing has been saved yet.
				int batteryPrefs = prefs.getInt("batteryLevel", R.string.high_power);

				if (batteryPrefs == R.string.high_power)
					listBatteryGPS.setItemChecked(0, true);
				else if (batteryPrefs == R.string.medium_power)
					listBatteryGPS.setItemChecked(1, true);
				else if (batteryPrefs == R.string.low_power)
					listBatteryGPS.setItemChecked(2, true);
				break;
			default:
				super.onPrepareDialog(id, dialog);
				break;
		}
	}

	// Ajusta la configuración del lenguaje (locale)
	private void changeLanguage(String language) {
		Resources resources = getApplicationContext().getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		// The language code is lowercased with the default locale and set as the locale of the
		// application resources; updateConfiguration applies it to every later resource lookup.
		configuration.locale = new Locale(language.toLowerCase(Locale.getDefault()));
		resources.updateConfiguration(configuration, displayMetrics);
	}

	// Recarga la actividad
	private void reloadActivity() {
		// Restarts with the same intent; overridePendingTransition(0, 0) around finish and the
		// NO_ANIMATION flag suppress both transition animations.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/** Ajuste de acceso a la red. */
	public void showNetworkAlert(){  
		// Builds the alert only if none exists; after the settings button, dlg stays set, so later
		// calls show nothing until a connected event dismisses it.
		if (dlg==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.Network_title);
			builder.setMessage(R.string.Network_message);

			builder.setPositiveButton(R.string.Network_settings_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					// Opens the general settings screen, where the user can turn on a network.
					Intent intent = new Intent(Settings.ACTION_SETTINGS); 
					startActivity(intent);

					//Para cambiar a mapa con lista ordenada alfabeticamente
					//cuando se pausa aplicación.
					showItemListAz = false;
					updateLocation = false;
				}
			});	
			builder.setNegativeButton(R.string.Network_cancel_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
					dialog.dismiss(); 
					// Clearing dlg lets a later offline event build a fresh alert.
					dlg=null; 	
					//Para cambiar a mapa con lista ordenada alfabeticamente
					//cuando se pausa aplicación.
					showItemListAz = false;
					updateLocation = false;

				}
			});		
			dlg=builder.create(); 
			dlg.show();  
		}
	}	

	/** TrueIfNetwork */
	private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // With no active network, getActiveNetworkInfo returns null, so this reports false.
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/** ejecutarIntent Twitter*/
	public void ejecutarTwitterApp(View v) {
	    String userId = "0000000000";

	    try {
	        // The app URI scheme needs an installed app to handle it; if none does, startActivity
	        // throws, and the catch opens the web profile instead, without the analytics event.
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + userId)));

	        mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action")
				.setAction("@ExampleTw_button_press").setLabel("@ExampleTw").build());
	    } catch (Exception e) {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleTw")));
	    }
	}
	
	/** ejecutarIntent Instagram*/
	public void ejecutarInstagramApp(View v) {
	    String userName = "exampleig";

	    try {
			// Same pattern as the Twitter handler: the event is sent only when the first launch
			// succeeds, and the catch opens the web page.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + userName)));

	        mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action")
				.setAction("@ExampleIg_button_press").setLabel("@ExampleIg").build());
	    } catch (Exception e) {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleig")));
	    }
	}
	
	/** ejecutarIntent Blog*/
	public void ejecutarBlog(View v) {
		try {
			// The fallback retries the same URI; the event below is sent after either attempt.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog.exampletw.example/?m=1")));
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog.exampletw.example/?m=1")));
		}

		mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action")
				.setAction("blog_button_press").setLabel("blog_button_press").build());
	}
	
	/** ejecutarIntent página del desarrollador*/
	public void ejecutarLolailoapps(View v) {
	    try {
	        // The analytics event is sent only if the store page opens on the first attempt.
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev")));
	        mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action")
				.setAction("exampledev_button_press").setLabel("exampledev").build());
	    } catch (Exception e) {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev")));
	    }
	}
	
	/** CompartirApp */
	public void createShareIntent(View v) {
		// The contact email comes from a string resource and is added to the shared text.
		String appEmail = getResources().getString(R.string.app_email);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "EXAMPLE TERRAZAS\n" +
					"\nSÍGUENOS\n- Instagram:\nhttps://www.instagram.com/exampleig" +
					"\n- Twitter:\nhttps://twitter.com/exampletw" +
					"\n- Blog:\nhttp://blog.exampletw.example"  +
					"\n\nCONTACTO\n- e-mail: \n" + appEmail +
					"\n\nANDROID APP" +
					"\n- Google play: \nhttps://play.google.com/store/apps/details?id=com.example.app");

			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Powered by ExampleDev"
					+ "\nhttps://play.google.com/store/apps/developer?id=ExampleDev" + "\n\n");
			shareIntent.setType("text/plain");
			String shareMessage = getResources().getString(R.string.share_with_message);

			// A chooser lets the user pick any app that accepts text/plain.
			startActivity(Intent.createChooser(shareIntent, shareMessage));

			// The event label is the localized chooser title.
			mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action")
					.setAction("share_button_about_press").setLabel(shareMessage).build());
	}

	/** Leer los datos del club (locales) */
	private void leerXML() {
		// Called from ParseXMLFile's background thread; the parser is closed in finally, and a
		// parse or IO error is only printed, leaving whatever clubs were added before it.
		XmlResourceParser xmlResParser = getResources().getXml(R.xml.info_clubs);
		try {
			recorrerXML(xmlResParser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xmlResParser.close();
		}
	}

	/** Recorre el XML que contiene la información de los clubes (local) */
	private void recorrerXML(XmlResourceParser xmlResParser) throws XmlPullParserException, IOException {
		// Starting at -1 skips the tag check on the first pass, so the loop begins by calling next
		// to reach the first event; only start tags named "club" produce an entry.
		int eventType = -1;
		while (eventType != XmlResourceParser.END_DOCUMENT){
			if(eventType==XmlResourceParser.START_TAG){
				if (xmlResParser.getName().equals("club")){
					String name = xmlResParser.getAttributeValue(null, "name");
					String address = xmlResParser.getAttributeValue(null, "address");
					String googleMaps = xmlResParser.getAttributeValue(null, "googleMaps");   // Google Maps ref.

					String logoLocal = xmlResParser.getAttributeValue(null, "logo"); 	//Logo local
					int logo = getLogoDrawable(logoLocal);

					String photoLocal = xmlResParser.getAttributeValue(null, "photo"); 	//Foto local
					int photo = getPhotoDrawable(photoLocal);

					String contact = xmlResParser.getAttributeValue(null, "contact");		// Contacto
					String email = xmlResParser.getAttributeValue(null, "email");			// Dirección e-mail
					String web = xmlResParser.getAttributeValue(null, "web");		// Enlace web
					String telephone = xmlResParser.getAttributeValue(null, "telephone");	// Teléfono

					// Coordenadas de googleMaps
					double longitud = Double.valueOf(xmlResParser.getAttributeValue(null, "longitude"));
					// Longitude, latitude, distance and premium must be present and numeric,
					// because valueOf parses each of them without a default.
					double latitud = Double.valueOf(xmlResParser.getAttributeValue(null, "latitude"));

					// Direccion @twitter
					String twitter = xmlResParser.getAttributeValue(null, "twitter");
					// Facebook
					String facebook = xmlResParser.getAttributeValue(null, "facebook");
					// Instagram
					String instagram = xmlResParser.getAttributeValue(null, "instagram");
					// Pinterest
					String pinterest = xmlResParser.getAttributeValue(null, "pinterest");
					// Distancia inicial
					float distance = Float.valueOf(xmlResParser.getAttributeValue(null, "distance"));
					// Club Premium
					int premium = Integer.valueOf(xmlResParser.getAttributeValue(null, "premium")); // { 0 -->Normal; 1-->Premium }
					// The constructor takes latitude before longitude and web before email, unlike
					// the order in which the attributes are read above.
					Club club = new Club(
							name,
							address,
							googleMaps,
							logo,
							photo,
							logoLocal,
							photoLocal,
							contact,
							web,
							email,
							telephone,
							latitud,
							longitud,
							twitter,
							facebook,
							instagram,
							pinterest,
							distance,
							premium);

					// Clubs are appended in document order, so the list starts in file order until
					// a sort runs.
					listClubs.add(club);

					Log.i("miApp", name);

				}
			}
			// Advances to the next parse event; the loop ends at END_DOCUMENT.
			eventType = xmlResParser.next();
		}
	}

	/**
	 * Google Location Services conectado: solicita actualizaciones de localización si hay permiso.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		// Logged each time the client connects, in onStart and again in onResume.
		Log.i("miApp", "Location services connected.");
		// Updates are requested when either permission is held: approximate location is enough.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// Permission has already been granted
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
			// Updates then arrive continuously, but onLocationChanged ignores them unless
			// updateLocation is set.
			Log.i("miApp", "Location services connected - Ok permission.");
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Only logs; nothing reconnects here, and the next connect comes from onStart or onResume.
		Log.i("miApp", "Location services suspended. Please reconnect.");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result.hasResolution()) {
			try {
				// Starts the Play services resolution flow under this activity's request code.
				result.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
		else {
			// An unresolvable failure is only logged, and radar sorting does not happen.
			Log.i("miApp", "Location services connection failed with code " + result.getErrorCode());
		}
	}

	/**
	 * Google Location Services. Escuchando nueva localización
	 * @param newLocation
	 */
	@Override
	public void onLocationChanged(final Location newLocation) {
		Log.i("miApp", "onLocationChanged");

		// Updates come in at the request's 10000 ms interval, or as fast as 1000 ms, and each one
		// that arrives while the flag is set starts a new distance sort.
		if (updateLocation) {
			runOnUiThread(new Runnable() {
       			@Override
       			public void run() {
					// Dismisses the spinner from searchingForLocation on the first update; on
					// later updates it is no longer showing.
					if (locationDialog.isShowing()) {
						locationDialog.dismiss();
					}
					// The task must start on the UI thread because its onPreExecute shows a
					// progress dialog.
					new UpdateLocationTask().execute(newLocation);
				}
			});
		}
	}

	// Ejecución tras aceptar autorización.
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Only the location request code is handled; any other code is ignored.
		switch (requestCode) {
			case PERMISSION_ACCESS_FINE_AND_COARSE_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

					// permission is granted
					if(!gps.canGetLocation()) {
						// Granted, but location is off: the tracker's settings alert is shown
						// instead of the spinner.
						gps.showSettingsAlert();
					} else {
						// Same path as radarOption after a successful permission check.
						searchingForLocation();
					}
				}
				return;
			}
		}
	}

	// Clase interna para cargar el parseo del XML de terrazas (menú principal).
	private class ParseXMLFile extends AsyncTask<Void, Void, Void> {
		/**
		 * Each task keeps its own progress dialog, shown in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			String loading_message = getResources().getString(R.string.loading_message);
			// Shown on the UI thread before parsing starts.
			dialog = ProgressDialog.show(SkyroofListActivity.this, "", loading_message, true);
		}

		@Override
		protected Void doInBackground(Void... v) {
			// Parsing fills listClubs off the UI thread.
			leerXML();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once every club has been added, then removes the spinner.
			createList();
			dialog.dismiss();
		}
	}

	// Clase interna para el metodo ordenación alfabético (listAZOption).
    private class ListAZOptionTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Progress dialog owned by this task, shown while the list is sorted alphabetically.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			String loading_message = getResources().getString(R.string.loading_message);
			dialog = ProgressDialog.show(SkyroofListActivity.this, "", loading_message, true);
		}

		@Override
		protected Void doInBackground(Void... v) {
			// Clears distances and sorts the master list by name in the background.
			listAZOption();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// If a search with text is active, the filter runs again so the results follow the new
			// order; otherwise a copy of the full list is shown.
			if (optSearchClub.getVisibility() == View.VISIBLE && textSearched.getText().length() > 0) {
				filterListClubs();
			} else {
				ClubAdapter miAdaptador = new ClubAdapter(SkyroofListActivity.this, R.layout.clubbing_row, new ArrayList<Club>(listClubs));
				viewListClubs.setAdapter(miAdaptador);
				miAdaptador.notifyDataSetChanged();
			}
			dialog.dismiss();
			// Refreshes the menu, because showItemListAz was cleared before this task started.
			supportInvalidateOptionsMenu();
		}
	}

    // Clase interna para modificar el ordenamiento por distancia a la localización del dispositivo.
    private class UpdateLocationTask extends AsyncTask<Location, Void, Void> {
		/**
		 * Progress dialog owned by this task, shown while the list is sorted by distance.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			String loading_message = getResources().getString(R.string.loading_message);
			dialog = ProgressDialog.show(SkyroofListActivity.this, "", loading_message, true);
		}

		@Override
		protected Void doInBackground(Location... location) {
			// Only the first location passed to execute is used.
			Location newLocation = location[0];

			// Computes every club's distance and sorts the master list in the background.
			calculateNewDistanceAndSortListClubs(newLocation);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Same refresh rule as the alphabetical task: an active search is filtered again,
			// otherwise a new copy of the full list is shown.
			if (optSearchClub.getVisibility() == View.VISIBLE && textSearched.getText().length() > 0) {
				filterListClubs();
			} else {
				ClubAdapter miAdaptador = new ClubAdapter(SkyroofListActivity.this, R.layout.clubbing_row, new ArrayList<Club>(listClubs));
				viewListClubs.setAdapter(miAdaptador);
				miAdaptador.notifyDataSetChanged();
			}
			// Removes the task's own spinner; the menu already shows A-Z from
			// searchingForLocation.
			dialog.dismiss();
		}
    }
}
