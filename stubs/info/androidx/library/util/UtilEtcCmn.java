// Stand-in for the maker's library info.androidx.library (UtilEtcCmn): asks for the runtime permissions and for leave from battery optimisation.
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class UtilEtcCmn {

    /**
     * 実行時の許可を求める (外部ストレージの書込み: Android 6 から、通知: Android 13 から)
     *
     * @param activity
     */
    public static void checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> permissions = new ArrayList<String>();
        permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(android.Manifest.permission.POST_NOTIFICATIONS);
        }
        List<String> request = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                request.add(permission);
            }
        }
        if (!request.isEmpty()) {
            activity.requestPermissions(request.toArray(new String[request.size()]), 1);
        }
    }

    /**
     * 電池の最適化から外す許可を求める (許可済み、または設定画面が無い時は何もしない)
     *
     * @param activity
     */
    public static void checkPowerPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
