/*
 * Shows the device's current battery readings in seven text views. onCreateView keeps the views
 * and the application context. onResume registers an anonymous BatteryStatusReceiver subclass for
 * ACTION_BATTERY_CHANGED and onPause unregisters it, so updates arrive only while the fragment is
 * resumed. Each broadcast first runs the base receiver, whose currentStatus and message fields are
 * then copied into the views.
 */
package com.dorronex.supercharger.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.receivers.BatteryStatusReceiver;

import java.text.DecimalFormat;

public class StatisticsFragment extends Fragment {

  private Context context;

  private TextView tvLevel;
  private TextView tvHealth;
  private TextView tvPlugged;
  private TextView tvStatus;
  private TextView tvTechnology;
  private TextView tvTemperature;
  private TextView tvVoltage;

  public StatisticsFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflaterView = inflater.inflate(R.layout.fragment_statistics, container, false);
    // onResume and onPause use this field, so it must be set here first; the application context
    // outlives the hosting activity.
    this.context = getActivity().getApplicationContext();

    this.tvLevel = (TextView) inflaterView.findViewById(R.id.tvStatsLevel);
    this.tvHealth = (TextView) inflaterView.findViewById(R.id.tvStatsHealth);
    this.tvPlugged = (TextView) inflaterView.findViewById(R.id.tvStatsPlugged);
    this.tvStatus = (TextView) inflaterView.findViewById(R.id.tvStatsStatus);
    this.tvTechnology = (TextView) inflaterView.findViewById(R.id.tvStatsTechnology);
    this.tvTemperature = (TextView) inflaterView.findViewById(R.id.tvStatsTemperature);
    this.tvVoltage = (TextView) inflaterView.findViewById(R.id.tvStatsVoltage);

    return inflaterView;
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery intent at
      // once and the views fill without waiting for a change; an exception from a second
      // registration is only logged.
      this.context.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    } catch (Exception ex) {
      Log.d("StatisticsFragment","service already registered");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      // Pairs with the registration in onResume, on the same application context.
      this.context.unregisterReceiver(batteryInfoReceiver);
    } catch (Exception ex) {
      Log.d("StatisticsFragment","Receiver was already unregistered");
    }
  }

  /**
   * Created with the fragment but registered only in onResume, after onCreateView has bound the
   * text views it writes.
   */
  private BatteryStatusReceiver batteryInfoReceiver = new BatteryStatusReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Must run first: the base class fills currentStatus and the message fields read below from
      // this intent.
      super.onReceive(context, intent);

      DecimalFormat formatter = new DecimalFormat("#0.00");
      tvLevel.setText(this.currentStatus.level + " %");
      tvTemperature.setText(this.currentStatus.temperature+ " °C" + "\n");
      // The "#0.00" pattern always prints two decimals and at least one integer digit, so a
      // voltage of 42 shows as "4.20 V" and 5 as "0.50 V".
      tvVoltage.setText(formatter.format(this.currentStatus.voltage/10.0) + " V");

      tvPlugged.setText(this.pluggedMessage);
      tvHealth.setText(this.healthMessage);
      tvStatus.setText(this.statusMessage);
      tvTechnology.setText(this.currentStatus.technology);
    }
  };
}
