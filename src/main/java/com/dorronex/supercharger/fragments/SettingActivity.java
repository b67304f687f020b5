/*
 * Settings screen with three on/off options stored as booleans in the default SharedPreferences:
 * the charging sound, the battery status notification and starting the app on charging. onCreate
 * reads each key, shows tick_on or tick_off, and wires each row so that a tap re-reads the stored
 * value, writes its opposite and swaps the icon. The header icon closes the screen with finish().
 */
package com.dorronex.supercharger.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.utils.Util;

public class SettingActivity extends Activity{
 /**
  * Both are set in onCreate; the one editor is shared by all three row listeners.
  */
 private SharedPreferences preferences;
 private SharedPreferences.Editor editor;
 /**
  * Copies of the stored values, refreshed from preferences on each tap rather than trusted between
  * taps.
  */
 private boolean start_App_on_Chargingflag,battery_Status_Notificationflag,sound;
 private ImageView imgStart_App_on_Charging,imgBattery_Status_Notification,imgCharging_sound;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // Loaded once and applied to the title and the three row labels.
  Typeface tf = Util.getApplicationFont(SettingActivity.this);
  setContentView(R.layout.ebs_activity_setting);

  preferences = PreferenceManager.getDefaultSharedPreferences(this);
  editor = preferences.edit();
  // Until a value is stored, the notification key reads as false and the other two as true, as
  // ServicesPreference reads them.
  start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);
  battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", false);
    sound = preferences.getBoolean("sound", true);
  ImageView imgsettingicon=(ImageView)findViewById(R.id.imgsettingicon);
  TextView txtinfoname=(TextView)findViewById(R.id.txtinfoname);
  txtinfoname.setTypeface(tf);
  txtinfoname.setText(getString(R.string.menu_settings));
  imgsettingicon.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    finish();
   }
  });
  LinearLayout llBattery_Status_Notification=(LinearLayout)findViewById(R.id.llBattery_Status_Notification);
  LinearLayout llStart_App_on_Charging=(LinearLayout)findViewById(R.id.llStart_App_on_Charging);
  LinearLayout llCharging_sound=(LinearLayout)findViewById(R.id.llCharging_sound);
  TextView txtBattery_Status_Notification=(TextView)findViewById(R.id.txtBattery_Status_Notification);
  txtBattery_Status_Notification.setTypeface(tf);
  TextView txtStart_App_on_Charging=(TextView)findViewById(R.id.txtStart_App_on_Charging);
  txtStart_App_on_Charging.setTypeface(tf);
  TextView  txtCharging_sound=(TextView)findViewById(R.id.txtCharging_sound);
  txtCharging_sound.setTypeface(tf);
  imgStart_App_on_Charging=(ImageView)findViewById(R.id.imgStart_App_on_Charging);
  imgBattery_Status_Notification=(ImageView)findViewById(R.id.imgBattery_Status_Notification);
  imgCharging_sound=(ImageView)findViewById(R.id.imgCharging_sound);

  // The icons follow the values just read, so the screen opens matching what is stored.
  if (sound) {
   imgCharging_sound.setImageResource(R.drawable.tick_on);
  } else {
   imgCharging_sound.setImageResource(R.drawable.tick_off);
  }
  if(start_App_on_Chargingflag){
   imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
  }

  else
  {
   imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
  }
  if(battery_Status_Notificationflag){
   imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
  }

  else
  {
   imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
  }
  llCharging_sound.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
           // Re-read with the same true default as onCreate, so with the key unset the first tap
           // stores false.
           sound = preferences.getBoolean("sound", true);
    if (sound) {
     imgCharging_sound.setImageResource(R.drawable.tick_off);
     // Turning sound off uses apply, which writes to disk in the background, while turning it on
     // uses commit, which writes before returning; both update the in-memory value at once, so the
     // next tap reads the new state either way.
     editor.putBoolean("sound",false);
     editor.apply();
    } else {
     editor.putBoolean("sound",true);
     editor.commit();
           imgCharging_sound.setImageResource(R.drawable.tick_on);
    }


   }
  });
  llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // Same false default as onCreate, so with the key unset the first tap stores true.
    battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", false);
    if(battery_Status_Notificationflag){
     // The icon is swapped before the write, so it shows the new state even while commit is still
     // running.
     imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
     editor.putBoolean("Battery_Status_Notification",false);
     editor.commit();

    }
    else
    {
     editor.putBoolean("Battery_Status_Notification",true);
     editor.commit();
     imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
    }
   }
  });
  llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // Same true default as onCreate, so with the key unset the first tap stores false.
    start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);
    if(start_App_on_Chargingflag){
     imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
     editor.putBoolean("Start_App_on_Charging",false);
     editor.commit();
    }
    else
    {
     editor.putBoolean("Start_App_on_Charging",true);
     editor.commit();
     imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
    }
   }
  });

 }



}
