package com.obbero.skyroof;

/** Constantes de la aplicación. */
public final class Constants {
	// Google AdMob: identificador del bloque de anuncios del banner
	public static final String ID_ADMOB = "ca-app-pub-0000000000000000/0000000000";

	private Constants() {}
}
