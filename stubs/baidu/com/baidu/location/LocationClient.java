// Stand-in for the Baidu location SDK: no GPS here; the position comes from the system properties
// location.latitude / location.longitude / location.city (default: 北京市). start() reports one fix
// to every registered listener on the main thread; stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        double latitude = Double.parseDouble(System.getProperty("location.latitude", "39.9042"));
        double longitude = Double.parseDouble(System.getProperty("location.longitude", "116.4074"));
        // The city is part of the address, which is only filled in when the option asks for it.
        String city = option.isNeedAddress ? System.getProperty("location.city", "北京市") : null;
        final BDLocation location = new BDLocation(latitude, longitude, 30f, city);
        for (final BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveLocation(location);
                }
            });
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
