/*
 * Turns GSM signal strength updates into one of five cellular-bar icons on an ImageView that the
 * caller supplies through setImageView. Until that view is set, updates are only logged.
 */
package com.calroro.ubuntu.activity;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;
import android.widget.ImageView;

import com.themesmaster.ubuntu.ui.launcher.R;

class SignalStrengthListener extends
        PhoneStateListener {

    private ImageView iv_gsmSignalInfo;

    public void setImageView(ImageView iv_gsmSignalInfo) {
        this.iv_gsmSignalInfo = iv_gsmSignalInfo;
    }


    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Convert the GSM signal strength (ASU) to dBm.
        int dbm = -113 + 2 * (signalStrength.getGsmSignalStrength());
        Log.i("Signal dBm", String.valueOf(dbm));

        if (iv_gsmSignalInfo != null) {

            // ASU 99 means unknown and would otherwise compute to 85 dBm, which is four bars. This
            // test must come before the dbm > -78 branch.
            if (dbm == -113 || signalStrength.getGsmSignalStrength() == 99)
                iv_gsmSignalInfo.setImageResource(R.drawable.ic_signal_cellular_0_bar_24px);
            else if (dbm > -113 && dbm <= -104)
                iv_gsmSignalInfo.setImageResource(R.drawable.ic_signal_cellular_1_bar_24px);
            else if (dbm > -104 && dbm <= -94)
                iv_gsmSignalInfo.setImageResource(R.drawable.ic_signal_cellular_2_bar_24px);
            else if (dbm > -94 && dbm <= -78)
                iv_gsmSignalInfo.setImageResource(R.drawable.ic_signal_cellular_3_bar_24px);
            else if (dbm > -78)
                iv_gsmSignalInfo.setImageResource(R.drawable.ic_signal_cellular_4_bar_24px);

        }

    }

}
