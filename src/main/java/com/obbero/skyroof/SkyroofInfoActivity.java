/*
 * Shows the details of one club passed in through the intent extra "objetoClub": a blurred header
 * photo scaled to the screen width, the logo, the name, the address, and contact and social links.
 * onCreate fills the views, and each link treats "*" or an empty string as "no value", which hides
 * its row and swaps in a greyed button icon. The public handlers taking a View open an intent or
 * show a toast for the same test, then send an analytics event. A photo viewer overlay can be laid
 * over the window; while it is shown, enableButtons(false) locks the page beneath, and closing it
 * or pressing back removes it and destroys its banner.
 */
package com.obbero.skyroof;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

/**
 * Keeps the club, the language code and the widget references in fields, because the handlers and
 * lifecycle callbacks all read them after onCreate has set them.
 */
public class SkyroofInfoActivity extends AppCompatActivity {

    private Tracker mTracker;
    /**
     * Read once from the intent in onCreate and used by every handler; if the extra is missing it
     * is null and the first getter call throws NullPointerException.
     */
    private Club objeto;
    /**
     * Language code from the intent extra "appLanguage", reapplied in changeLanguage; it must be
     * non-null there because toLowerCase is called on it.
     */
    private String appLanguage;
    /**
     * Scroll container whose scrolling enableButtons switches off while the photo viewer covers
     * it.
     */
    private LockableScrollView scrollInfo;
    private TextView  textName;
    private ImageView imageTerrace;
    private TextView  textAddress;
    private ImageView logoClub;
    private TextView  textContact;
    private TextView  textWeb;
    private TextView  textFacebook;
    private TextView  textTwitter;
    private TextView  textInstagram;
    private TextView  textPinterest;
    private ImageButton mapButton;
    private ImageButton compassButton;
    private ImageButton contactButton;
    private ImageButton browserButton;
    private ImageButton facebookButton;
    private ImageButton twitterButton;
    private ImageButton instagramButton;
    private ImageButton pinterestButton;

    private LinearLayout lytAd;
    private AdView adView;
    /**
     * Created anew each time openPhotoViewer shows a photo and destroyed when the viewer is
     * closed, so it is only valid while the overlay is on screen.
     */
    private AdView adViewPhotoViewer; // Banner del visor de fotos

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * adView is built in onCreate, which runs before onResume, so resume() always has a banner to
     * act on.
     */
    @Override
    protected void onResume() {
        Log.i("miApp", "onResume");
        super.onResume();

        adView.resume();

        // The screen name is set on the shared tracker before the hit, so the screen view and
        // later events from this activity carry "SkyroofInfoActivity".
        mTracker.setScreenName("SkyroofInfoActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * The banner is paused before super.onPause so it stops work while the activity is still fully
     * valid; onDestroy likewise destroys it before super.
     */
    @Override
    protected void onPause() {
        Log.i("miApp", "onPause");
        adView.pause();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        Log.i("miApp", "onDestroy");
        adView.destroy();
        super.onDestroy();
    }

    /**
     * setContentView must come before every findViewById below, otherwise those calls return null
     * and the later setters throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Combines the flags to show the custom view, the title and the home element together,
        // replacing whatever display options the action bar had.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        // Casts the Application object, so the app's application class must be
        // AnalyticsApplication or this throws ClassCastException.
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        // Enable display of Advertising features for this Tracker
        mTracker.enableAdvertisingIdCollection(true);

        setContentView(R.layout.clubbing_info);
        
        // Add Google Ad
        lytAd =  (LinearLayout) findViewById(R.id.bottomArea);
        // The banner is built in code and appended to the bottomArea layout; bringToFront keeps it
        // drawn above siblings that overlap it.
        adView = new AdView(this);
        adView.setAdUnitId(Constants.ID_ADMOB);
        adView.setAdSize(AdSize.BANNER);
        lytAd.addView(adView);
        adView.bringToFront();
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        
        //readIntent
        objeto = (Club)getIntent().getSerializableExtra("objetoClub");
        // The language arrives as a Serializable extra and is cast straight to String.
        appLanguage = (String) getIntent().getSerializableExtra("appLanguage");
        
        scrollInfo = (LockableScrollView)findViewById(R.id.scrollInfo);
        textName = (TextView)findViewById(R.id.titleTerraceName);
        imageTerrace = (ImageView)findViewById(R.id.image_terrace);
        textAddress = (TextView)findViewById(R.id.address_club);
        logoClub = (ImageView)findViewById(R.id.logo_club);
        textContact = (TextView)findViewById(R.id.contact_club);
        textWeb = (TextView)findViewById(R.id.web_club);
        textFacebook = (TextView)findViewById(R.id.facebook_club);
        textTwitter = (TextView)findViewById(R.id.twitter_club);
        textInstagram = (TextView)findViewById(R.id.instagram_club);
        textPinterest = (TextView)findViewById(R.id.pinterest_club);
        ImageView imageContact = (ImageView)findViewById(R.id.icon_contact);
        ImageView imageWeb = (ImageView)findViewById(R.id.icon_browser);
        ImageView imageFacebook = (ImageView)findViewById(R.id.icon_facebook);
        ImageView imageTwitter = (ImageView)findViewById(R.id.icon_twitter);
        ImageView imageInstagram = (ImageView)findViewById(R.id.icon_instagram);
        ImageView imagePinterest = (ImageView)findViewById(R.id.icon_pinterest);
        Drawable drawableContact;
        Drawable drawableWeb;
        Drawable drawableFacebook;
        Drawable drawableTwitter;
        Drawable drawableInstagram;
        Drawable drawablePinterest;
        

        mapButton = (ImageButton)findViewById(R.id.mapButton);
        compassButton = (ImageButton)findViewById(R.id.gpsButton);
        contactButton = (ImageButton)findViewById(R.id.contactButton);
        browserButton = (ImageButton)findViewById(R.id.webButton);
        facebookButton = (ImageButton)findViewById(R.id.facebookButton);
        twitterButton = (ImageButton)findViewById(R.id.twitterButton);
        instagramButton = (ImageButton)findViewById(R.id.instagramButton);
        pinterestButton = (ImageButton)findViewById(R.id.pinterestButton);
        
        //setBackground blur    
        Bitmap src = BitmapFactory.decodeResource(getResources(),objeto.getPhotoID());
        Bitmap newimg = BlurBuilder.blur( getApplicationContext(), src );
        
        //setMaximumWidth
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        imageTerrace.setImageBitmap(BitmapScaler.scaleToFitWidth(newimg, width));
        
        //setContent
        logoClub.setImageResource(objeto.getLogoID());
        textName.setText(objeto.getName());
        // Address only gets its text when it is neither "*" nor ""; otherwise the TextView keeps
        // what the layout gave it and, unlike the other rows, is never hidden.
        if (objeto.getAddress().compareTo("*")!=0 && objeto.getAddress().compareTo("")!=0) {
                textAddress.setText(objeto.getAddress());
        }
        // Same rule for each link below: a real value shows its text and icon row and the coloured
        // button drawable, while "*" or "" hides the row (GONE, so it takes no space) and uses the
        // "no" drawable. For example, a contact of "*" hides the contact row and shows
        // R.drawable.nocontact on contactButton. Each getter must return non-null, since compareTo
        // is called on its result.
        if (objeto.getContact().compareTo("*")!=0 && objeto.getContact().compareTo("")!=0) {
                textContact.setText(objeto.getContact());
                textContact.setVisibility(View.VISIBLE);
                imageContact.setVisibility(View.VISIBLE);
                drawableContact = ContextCompat.getDrawable(getApplicationContext(), R.drawable.contact);
                contactButton.setImageDrawable(drawableContact);
        } else {
                textContact.setVisibility(View.GONE);
                imageContact.setVisibility(View.GONE);
                drawableContact = ContextCompat.getDrawable(getApplicationContext(), R.drawable.nocontact);
                contactButton.setImageDrawable(drawableContact);
        }
        if (objeto.getWeb().compareTo("*")!=0 && objeto.getWeb().compareTo("")!=0) {
                textWeb.setText(objeto.getWeb());
                textWeb.setVisibility(View.VISIBLE);
                imageWeb.setVisibility(View.VISIBLE);
                drawableWeb = ContextCompat.getDrawable(getApplicationContext(), R.drawable.browser);
                browserButton.setImageDrawable(drawableWeb);
        } else {
                textWeb.setVisibility(View.GONE);
                imageWeb.setVisibility(View.GONE);
                drawableWeb = ContextCompat.getDrawable(getApplicationContext(), R.drawable.nobrowser);
                browserButton.setImageDrawable(drawableWeb);
        }
        if (objeto.getFacebook().compareTo("*")!=0 && objeto.getFacebook().compareTo("")!=0) {
                textFacebook.setText(objeto.getFacebook());                        
                textFacebook.setVisibility(View.VISIBLE);
                imageFacebook.setVisibility(View.VISIBLE);
                drawableFacebook = ContextCompat.getDrawable(getApplicationContext(), R.drawable.facebook);
                facebookButton.setImageDrawable(drawableFacebook);
        } else {
                textFacebook.setVisibility(View.GONE);
                imageFacebook.setVisibility(View.GONE);
                drawableFacebook = ContextCompat.getDrawable(getApplicationContext(), R.drawable.nofacebook);
                facebookButton.setImageDrawable(drawableFacebook);
        }
        if (objeto.getTwitter().compareTo("*")!=0 && objeto.getTwitter().compareTo("")!=0) {
                textTwitter.setText(objeto.getTwitter());                        
                textTwitter.setVisibility(View.VISIBLE);
                imageTwitter.setVisibility(View.VISIBLE);
                drawableTwitter = ContextCompat.getDrawable(getApplicationContext(), R.drawable.twitter);
                twitterButton.setImageDrawable(drawableTwitter);
        } else {
                textTwitter.setVisibility(View.GONE);
                imageTwitter.setVisibility(View.GONE);
                drawableTwitter = ContextCompat.getDrawable(getApplicationContext(), R.drawable.notwitter);
                twitterButton.setImageDrawable(drawableTwitter);
        }
        if (objeto.getInstagram().compareTo("*")!=0 && objeto.getInstagram().compareTo("")!=0) {
                textInstagram.setText(objeto.getInstagram());                        
                textInstagram.setVisibility(View.VISIBLE);
                imageInstagram.setVisibility(View.VISIBLE);
                drawableInstagram = ContextCompat.getDrawable(getApplicationContext(), R.drawable.instagram);
                instagramButton.setImageDrawable(drawableInstagram);
        } else {
                textInstagram.setVisibility(View.GONE);
                imageInstagram.setVisibility(View.GONE);
                drawableInstagram = ContextCompat.getDrawable(getApplicationContext(), R.drawable.noinstagram);
                instagramButton.setImageDrawable(drawableInstagram);
        }
        if (objeto.getPinterest().compareTo("*")!=0 && objeto.getPinterest().compareTo("")!=0) {
                textPinterest.setText(objeto.getPinterest());                        
                textPinterest.setVisibility(View.VISIBLE);
                imagePinterest.setVisibility(View.VISIBLE);
                drawablePinterest = ContextCompat.getDrawable(getApplicationContext(), R.drawable.pinterest);
                pinterestButton.setImageDrawable(drawablePinterest);
        } else {
                textPinterest.setVisibility(View.GONE);
                imagePinterest.setVisibility(View.GONE);
                drawablePinterest = ContextCompat.getDrawable(getApplicationContext(), R.drawable.nopinterest);
                pinterestButton.setImageDrawable(drawablePinterest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the share menu from R.menu.share_action_provider appear in the
        // action bar.
        getMenuInflater().inflate(R.menu.share_action_provider, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            
        // Only the share item is handled here; every other item, including home, goes to the
        // superclass.
        if (item.getItemId() == R.id.menu_item_share) {
            createShareIntent(findViewById(android.R.id.content));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reapplies the stored app language after a configuration change, since the new configuration
     * carries the device locale and would otherwise change the language of resources loaded
     * afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeLanguage(appLanguage);
    }

    
    /**
     * Lowercases the code with the default locale, e.g. "ES" becomes "es", then writes the new
     * Locale into the application resources' configuration so later string lookups use it.
     */
    private void changeLanguage(String lang) {
        Resources res = getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang.toLowerCase(Locale.getDefault()));
        res.updateConfiguration(conf, dm);
    }

    /**
     * Builds a plain-text summary from the on-screen section labels (the five title TextViews)
     * followed by each detail value, then lets the user pick a target app.
     */
    public void createShareIntent(View view) {
            
        TextView tv1 = (TextView) findViewById(R.id.wherearewe);
        TextView tv2 = (TextView) findViewById(R.id.howtogetthere);
        TextView tv3 = (TextView) findViewById(R.id.contactus);
        TextView tv4 = (TextView) findViewById(R.id.website);
        TextView tv5 = (TextView) findViewById(R.id.followus);
            
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
            
        String googleMapsAddress = "http://maps.google.com/?daddr="
                + objeto.getLatitude() + "," + objeto.getLongitude();

        
            
        // Integer.toString always returns at least one digit, so this test passes for every club
        // and EXTRA_TEXT is always set. Rows hidden in onCreate still add their TextView text,
        // which is the layout's text, because setText was skipped for them.
        if (Integer.toString(objeto.getPremium()).compareTo("*")!=0 && Integer.toString(objeto.getPremium()).compareTo("")!=0) {
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    objeto.getName().toUpperCase(Locale.getDefault()) + "\n\n"
                            + tv1.getText() + "\n"
                            + textAddress.getText()+ "\n\n"
                            + tv2.getText() + "\n"
                            + googleMapsAddress + "\n\n"
                            + tv3.getText() + "\n"
                            + textContact.getText() + "\n\n"
                            + tv4.getText() + "\n"
                            + textWeb.getText() + "\n\n"
                            + tv5.getText() + "\n- Facebook:\n"
                            + textFacebook.getText() + "\n- Twitter:\n"
                            + textTwitter.getText() + "\n- Instagram:\n"
                            + textInstagram.getText() + "\n- Pinterest:\n"
                            + textPinterest.getText()
            );
        }
        // The subject holds a fixed promotional line and store link; the chosen app decides
        // whether to use it.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Powered by SkyRoof Madrid\nhttp://play.google.com/store/apps/details?id=com.obbero.skyroof\n\n");
        shareIntent.setType("text/plain");
        // createChooser shows the app picker every time, titled with R.string.share_with_message,
        // instead of reusing a default handler.
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_with_message)));
        
        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("share_button_press")
                .setLabel(objeto.getName())
                .build());
    }

    /**
     * Opens the contact string as a URI with ACTION_VIEW, so the target app is whichever handles
     * that URI's scheme. With "*" or "" it shows a centred long toast instead. The analytics event
     * is sent in both branches, and startActivity throws ActivityNotFoundException if no installed
     * app handles the URI.
     */
    public void ejecutarContact(View view) {
        
        if (objeto.getContact().compareTo("*")!=0 && objeto.getContact().compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objeto.getContact()));
                startActivity(intent);
        } else {
            Toast toast = Toast.makeText(view.getContext(), R.string.no_contact, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL,
                    0, 0);
            toast.show();
        
        }
        
        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("contact_button_press")
                .setLabel(objeto.getName())
                .build());
    }

    /**
     * Double.toString always yields a numeric text such as "40.4168", never "*" or "", so this
     * always starts a google.navigation: intent with "q=lat,lng" and the no_coordinates toast does
     * not appear.
     */
    public void ejecutarGPS(View view) {

        if (Double.toString(objeto.getLatitude()).compareTo("*")!=0 && Double.toString(objeto.getLongitude()).compareTo("*")!=0 && Double.toString(objeto.getLatitude()).compareTo("")!=0 && Double.toString(objeto.getLongitude()).compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + objeto.getLatitude() + "," + objeto.getLongitude()));
                startActivity(intent);
        } else {
            Toast toast = Toast.makeText(view.getContext(), R.string.no_coordinates, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL,
                    0, 0);
            toast.show();
                
        }
        
        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("gps_button_press")
                .setLabel(objeto.getName())
                .build());
    }

    /**
     * Opens the web field as given with ACTION_VIEW; the URI needs a scheme such as http for a
     * browser to be chosen.
     */
    public void ejecutarWebsite(View view) {

        if (objeto.getWeb().compareTo("*")!=0 && objeto.getWeb().compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objeto.getWeb()));
                startActivity(intent);
        } else {
        	
            Toast toast = Toast.makeText(view.getContext(), R.string.no_website, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL,
                    0, 0);
            toast.show();
                
        }
        
        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("web_button_press")
                .setLabel(objeto.getName())
                .build());
    }

    /**
     * Uses the stored Google Maps link rather than the coordinates, so a club can have valid
     * coordinates yet still show the no_address toast when this field is "*" or "".
     */
    public void ejecutarMap(View view) {

        if (objeto.getGoogleMaps().compareTo("*")!=0 && objeto.getGoogleMaps().compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objeto.getGoogleMaps()));
                startActivity(intent);
        } else {
            Toast toast = Toast.makeText(view.getContext(), R.string.no_address, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL,
                    0, 0);
            toast.show();
                
        }

        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("map_button_press")
                .setLabel(objeto.getName())
                .build());
    }

    /**
     * The social handlers below work like ejecutarWebsite: they open the stored link with
     * ACTION_VIEW, show the matching "no_" toast for "*" or "", and always log a button-press
     * event.
     */
    public void ejecutarTwitter(View view) {

        if (objeto.getTwitter().compareTo("*")!=0 && objeto.getTwitter().compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objeto.getTwitter()));
                startActivity(intent);
        } else {
                Toast toast = Toast.makeText(view.getContext(), R.string.no_twitter, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL,
                        0, 0);
                toast.show();
                
        }
        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("twitter_button_press")
                .setLabel(objeto.getName())
                .build());

    }

    /**
     * Opens the Facebook field as a URI, or shows the no_facebook toast when it is "*" or "".
     */
    public void ejecutarFacebook(View view) {

        if (objeto.getFacebook().compareTo("*")!=0 && objeto.getFacebook().compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objeto.getFacebook()));
                startActivity(intent);
        } else {
        	Toast toast = Toast.makeText(view.getContext(), R.string.no_facebook, Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER_VERTICAL,
        			0, 0);
        	toast.show();
        
        }
        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("facebook_button_press")
                .setLabel(objeto.getName())
                .build());

    }

    /**
     * Opens the Instagram field as a URI, or shows the no_instagram toast when it is "*" or "".
     */
    public void ejecutarInstagram(View view) {

        if (objeto.getInstagram().compareTo("*")!=0 && objeto.getInstagram().compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objeto.getInstagram()));
                startActivity(intent);
        } else {
        	Toast toast = Toast.makeText(view.getContext(), R.string.no_instagram, Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER_VERTICAL,
        			0, 0);
        	toast.show();
                
        }

        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("instagram_button_press")
                .setLabel(objeto.getName())
                .build());

    }

    /**
     * Opens the Pinterest field as a URI, or shows the no_pinterest toast when it is "*" or "".
     */
    public void ejecutarPinterest(View view) {

        if (objeto.getPinterest().compareTo("*")!=0 && objeto.getPinterest().compareTo("")!=0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objeto.getPinterest()));
                startActivity(intent);
        } else {
                Toast toast = Toast.makeText(view.getContext(), R.string.no_pinterest, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL,
                        0, 0);
                toast.show();
                
        }

        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("pinterest_button_press")
                .setLabel(objeto.getName())
                .build());

    }
    
    /**
     * The viewer is shown only when the photo field is not "*" or "".
     */
    public void openPhotoViewer(View view) {

        if (objeto.getPhoto().compareTo("*")!=0 && objeto.getPhoto().compareTo("")!=0) {

            LayoutInflater li = getLayoutInflater();
            // While no viewer is shown, findViewById returns null, so the layout is inflated
            // without a parent and then added over the whole window at MATCH_PARENT in both
            // directions.
            View layout = li.inflate(R.layout.photo_viewer,(ViewGroup) findViewById(R.id.photoViewerLayout));
            getWindow().addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // Disables the scroll view and buttons underneath, so taps and scrolling meant for the
            // overlay do not reach the page behind it.
            enableButtons(false);

            // Add Google Ad
            LinearLayout lytAdPV = (LinearLayout) findViewById(R.id.bottomAreaPhotoViewer);
            adViewPhotoViewer = new AdView(SkyroofInfoActivity.this);
            adViewPhotoViewer.setAdUnitId(Constants.ID_ADMOB);
            adViewPhotoViewer.setAdSize(AdSize.BANNER);
            lytAdPV.addView(adViewPhotoViewer);
            adViewPhotoViewer.bringToFront();
            // Initiate a generic request to load it with an ad
            AdRequest adRequestPV = new AdRequest.Builder().build();
            adViewPhotoViewer.loadAd(adRequestPV);

            // Shows the original, unblurred photo resource together with the club name inside the
            // overlay.
            ImageView terracePhoto = (ImageView) findViewById(R.id.terracePhoto);
            terracePhoto.setImageResource(objeto.getPhotoID());
            TextView terraceName = (TextView) findViewById(R.id.terraceName);
            terraceName.setText(objeto.getName());
        } else {

            Toast toast = Toast.makeText(view.getContext(),R.string.no_photo, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL,0, 0);
            toast.show();

        }
        // Send Button GA
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("photo_button_press")
                .setLabel(objeto.getName())
                .build());
    }

    /**
     * Removes the overlay only if it is currently attached. This reverses openPhotoViewer: it
     * re-enables the page and destroys the viewer's banner. A second call finds no layout and does
     * nothing.
     */
    public void cerrarPhotoViewer(View view) {
        View layout = findViewById(R.id.photoViewerLayout);
        if (layout != null && layout.getParent() != null && layout instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
            enableButtons(true);
            adViewPhotoViewer.destroy();
        }
    }

    /**
     * While the photo viewer is open, back closes the overlay the same way cerrarPhotoViewer does;
     * only when no overlay is attached does back leave the activity.
     */
    @Override
    public void onBackPressed() {
        View layout = findViewById(R.id.photoViewerLayout);
        if (layout != null && layout.getParent() != null && layout instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
            enableButtons(true);
            adViewPhotoViewer.destroy();
        } else
        super.onBackPressed();
    }

    /**
     * One switch for every interactive view on the page: it locks or unlocks scrolling and enables
     * or disables the logo, the header image and all eight action buttons together.
     */
    private void enableButtons(boolean enable) {
        scrollInfo.setScrollable(enable);
        logoClub.setEnabled(enable);
        imageTerrace.setEnabled(enable);
        mapButton.setEnabled(enable);
        compassButton.setEnabled(enable);
        contactButton.setEnabled(enable);
        browserButton.setEnabled(enable);
        facebookButton.setEnabled(enable);
        twitterButton.setEnabled(enable);
        instagramButton.setEnabled(enable);
        pinterestButton.setEnabled(enable);
    }
}
