/*
 * A started, non-bindable service whose work in the shown code is fetching the
 * GeoFenceClientInstance singleton in onCreate and logging its lifecycle. startAction and
 * stopAction start and stop it with an explicit intent, so calling startAction again while it runs
 * does not run onCreate a second time.
 */
package com.zenlerio.reliancesmartfire.common.geofence;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.zenlerio.reliancesmartfire.util.LogUtils;

public class GeoFenceService  extends Service{
        private static final String TAG = "GeoFenceService";
        private GeoFenceClientInstance clientInstance;

        public static void startAction(Context context) {

            context.startService(new Intent(context, GeoFenceService.class));
        }

        public static void stopAction(Context context){

            context.stopService(new Intent(context,GeoFenceService.class));
            LogUtils.test(TAG,"stopService GeoFenceService");
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // The singleton is kept in a field for as long as the service lives.
            clientInstance = GeoFenceClientInstance.getInstance();
            LogUtils.test(TAG,"GeoFenceService onCreate");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtils.test(TAG,"onDestroy GeoFenceService");
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means the service cannot be bound, only started and stopped.
            return null;
        }

}
