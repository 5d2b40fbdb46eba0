package com.obbero.skyroof;

import java.io.Serializable;

/** Terraza: datos de un club leídos de res/xml/info_clubs.xml. Viaja entre pantallas en los Intent. */
public class Club implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String address;
	private final String googleMaps; // Google Maps ref.
	private final int logoID; // Recurso drawable del logo
	private final int photoID; // Recurso drawable de la foto
	private final String photo; // Fichero de la foto ("*" si no hay)
	private final String contact;
	private final String web;
	private final double latitude;
	private final double longitude;
	private final String twitter;
	private final String facebook;
	private final String instagram;
	private final String pinterest;
	private float distance; // Distancia en metros a la localización actual; -1 si no se conoce
	private final int premium; // { 0 -->Normal; 1-->Premium }

	/** logo, email y telephone vienen del fichero, pero ninguna pantalla los usa. */
	public Club(String name, String address, String googleMaps, int logoID, int photoID, String logo, String photo,
			String contact, String web, String email, String telephone, double latitude, double longitude,
			String twitter, String facebook, String instagram, String pinterest, float distance, int premium) {
		this.name = name;
		this.address = address;
		this.googleMaps = googleMaps;
		this.logoID = logoID;
		this.photoID = photoID;
		this.photo = photo;
		this.contact = contact;
		this.web = web;
		this.latitude = latitude;
		this.longitude = longitude;
		this.twitter = twitter;
		this.facebook = facebook;
		this.instagram = instagram;
		this.pinterest = pinterest;
		this.distance = distance;
		this.premium = premium;
	}

	public String getName() { return name; }
	public String getAddress() { return address; }
	public String getGoogleMaps() { return googleMaps; }
	public int getLogoID() { return logoID; }
	public int getPhotoID() { return photoID; }
	public String getPhoto() { return photo; }
	public String getContact() { return contact; }
	public String getWeb() { return web; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getTwitter() { return twitter; }
	public String getFacebook() { return facebook; }
	public String getInstagram() { return instagram; }
	public String getPinterest() { return pinterest; }
	public float getDistance() { return distance; }
	public int getPremium() { return premium; }

	public void setDistance(float distance) { this.distance = distance; }
}
