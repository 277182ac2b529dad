/*
 * Static helpers for the app: version strings and version comparison, unit and text formatting
 * driven by stored user preferences, asset, file and stream reading, permission checks, and toast
 * or snackbar display. Most helpers take the application context from DartNBIOTApplication rather
 * than from a parameter, so they need that application to be initialised first. The only shared
 * mutable state is the reused toast and its showing flag, which showToast reads and the toast
 * callbacks update. readFile feeds convertFileToString, and getDebugMode decides whether
 * AppVersionCode returns anything.
 */
package com.pritabex.dashcamconnected.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.pritabex.dashcamconnected.DartNBIOTApplication;
import com.pritabex.dashcamconnected.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
    /**
     * Single toast reused across calls so that a new message replaces the visible one instead of
     * queueing behind it.
     */
    private static Toast currentToast;
    /**
     * Kept current by the Toast.Callback installed in showToast on API 30 and above; the older
     * path checks the toast view's visibility instead.
     */
    private static boolean toastShowing;
    /**
     * Values 0 to 9 get a leading zero; every other value, including negatives and numbers of
     * three or more digits, is returned as it is.
     */
    private static String padTwoDigits(int value) {
        if (value >= 0 && value <= 9) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    public static String AppVersion(Context context){
        // Returned unchanged if the package lookup fails.
        String version = "0.0.0";
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String AppVersionCode(Context context){
        String versionCode = "";
        // getDebugMode returns either the FLAG_DEBUGGABLE bit or 0, so the code is shown as
        // "(code)" only in debuggable builds; release builds get an empty string.
        if(getDebugMode(DartNBIOTApplication.getContext()) == ApplicationInfo.FLAG_DEBUGGABLE) {
            try {
                PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = "(" + i.versionCode + ")";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    static void setToastShowing(boolean toastShowing) {
        Utility.toastShowing = toastShowing;
    }

    /**
     * Formats seconds (e.g. 123) into 02:03 text
     */
    public static String formatSeconds(int milliseconds) {
        // The parameter is treated as seconds: 123 gives 2 and 3, formatted "02:03"; 6000 gives
        // "100:00", because padTwoDigits leaves three digits unpadded.
        int s = milliseconds / 60;
        int ms = milliseconds % 60;

        return padTwoDigits(s) + ":" + padTwoDigits(ms);
    }

    /**
     * Inserts a comma every three digits, counting from the right
     */
    public static String formatCurrency(String currency) {
        String currentString = "";
        if (currency != null) {
            // Walks from the last character to the first, prepending each one and inserting a
            // comma before every third character from the right: "1234567" becomes "1,234,567".
            // Any characters are accepted, not only digits, and null yields "".
            for (int i = 0; i < currency.length(); i++) {
                int j = i + 1;
                char c = currency.charAt(currency.length() - j);
                if (i % 3 == 0 && i != 0) {
                    currentString = "," + currentString;
                }
                currentString = c + currentString;
            }
        }

        return currentString;
    }

    public static int dp2px(int value) {
        float dp = value;
        Resources resources = DartNBIOTApplication.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates: 16 at density
        // 2.0 gives 32, and 5 at density 1.5 gives 7.
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

        return px;
    }

    public static Boolean isFCA() {
        return TextUtils.equals("global", "fca");
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        // FROM_HTML_MODE_LEGACY is the two-argument overload, which exists from API 24.
        result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return result;
    }

    public static String readAsset(String fileName) {

        String buffer = null;

        AssetManager assetManager = DartNBIOTApplication.getContext().getResources().getAssets();
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(fileName);
            // The whole asset is read with one read call sized by available(); the result is null
            // when the asset is empty or opening or reading throws.
            int size = inputStream.available();
            if(size > 0) {
                byte[] b = new byte[size];
                inputStream.read(b);
                buffer = new String(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
                // The string is built with the platform default charset.
                inputStream = null;
            }
        }

        return buffer;
    }

    public static byte[] readFile(String fullFilepath) {
        File file = new File(fullFilepath);
        int size = 0;
        byte[] fileContents = null;

        // Returns null when the file is missing, empty, or an IOException occurs; otherwise the
        // bytes come from one read sized by available().
        if( file.exists() ) {
            try {
                FileInputStream fis = new FileInputStream(fullFilepath);
                size = fis.available();
                if(size > 0) {
                    fileContents = new byte[size];
                    fis.read(fileContents);
                }
                fis.close();
                Log.d("CHECKS", "[CHECKS] Read File Size : " + (fileContents == null ? 0 : fileContents.length));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileContents;
    }

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static String encodeUTF8(String beforeDecodeString) {
        String encodetString = beforeDecodeString;

        // The string must not be null. Empty input is returned as is; URLEncoder turns spaces into
        // "+" and other reserved characters into %XX UTF-8 escapes.
        if(!beforeDecodeString.isEmpty()) {
            try {
                encodetString = URLEncoder.encode(beforeDecodeString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return encodetString;
    }

    public static String decodeUTF8(String beforeDecodeString) {
        String decodetString = beforeDecodeString;

        // Same contract as encodeUTF8: null must not be passed, empty input is returned unchanged,
        // and "+" decodes to a space.
        if(!beforeDecodeString.isEmpty()) {
            try {
                decodetString = URLDecoder.decode(beforeDecodeString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return decodetString;
    }

    public static void requestPermission(Activity activity, String permission){
        if (ContextCompat.checkSelfPermission(activity,permission) != PackageManager.PERMISSION_GRANTED){
            // Always uses request code 0, so the activity's result handler cannot tell these
            // requests apart by code.
            ActivityCompat.requestPermissions(activity, new String[] { permission}, 0);
        }
    }

    public static String getSuspendToast(String suspend_code)
    {
        String suspend_msg = DartNBIOTApplication.getContext().getString(R.string.cant_use_low_battery);
        // Only the code "02" selects the suspend message; any other code, null included, gives the
        // low-battery message.
        if(TextUtils.equals(suspend_code, "02")){
            suspend_msg = DartNBIOTApplication.getContext().getString(R.string.cant_use_suspend_low);
        }

        return suspend_msg;
    }
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, messages longer than 30 characters go to a long Snackbar on the
            // activity's content view, so context must then be an Activity or the cast throws.
            if (message.length() > 30) {
                View contextView = ((Activity) context).findViewById(android.R.id.content);
                Snackbar.make(contextView, message, Snackbar.LENGTH_LONG).show();
                return;
            } else if (currentToast != null && toastShowing) {
                currentToast.cancel();
                currentToast.setText(message);
                currentToast.show();
                return;
            } else {
                currentToast = Toast.makeText(context, message, duration);
                // The callbacks keep toastShowing in step with the real toast, which the branch
                // above relies on.
                currentToast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastHidden() {
                        super.onToastHidden();
                        setToastShowing(false);
                    }

                    @Override
                    public void onToastShown() {
                        super.onToastShown();
                        setToastShowing(true);
                    }
                });
            }
        } else if (currentToast != null && currentToast.getView().getWindowVisibility() == View.VISIBLE) {
            currentToast.setText(message);
            currentToast.show();
            return;
        } else {
            currentToast = Toast.makeText(context, message, duration);
        }
        currentToast.show();
    }

    public static ArrayList<String> getDeniedPermissionList(){
        ArrayList<String> permissionList = new ArrayList<>();
        // The same three permissions appear in checkAllPermissionGranted; change both lists
        // together.
        String [ ] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        for(String permission : permissions) {
            if (ContextCompat.checkSelfPermission(DartNBIOTApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        return permissionList;
    }

    public static boolean checkPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(DartNBIOTApplication.getContext(),permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAllPermissionGranted() {
        String [ ] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(DartNBIOTApplication.getContext(),permission) != PackageManager.PERMISSION_GRANTED) return false;
        }

        return true;
    }

    public static Point getScreenSize(Activity act){
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    public static int getHeightSize(Activity act){
        int height;
        int width = getScreenSize(act).x;
        height = 0;

        return height;
    }

    /**
     * Empties the directory recursively but leaves f itself in place; subdirectories are emptied
     * first so their own delete can succeed. Each result is logged rather than returned.
     */
    public static void deleteAllFile( File f ) {
        if( ! f.exists() ) {
            DebugMsg.Companion.d("[Utility]", "Not exists: " + f);
            return;
        }

        File[] files = f.listFiles();
        if(files!=null) {
            for (File childFile : files ) {
                if( childFile.isDirectory() ) {
                    deleteAllFile(childFile);
                }
                boolean del = childFile.delete();
                DebugMsg.Companion.d("[Utility]", "Deleted: " + del + " file: " + childFile);
            }
        }
    }

    public static String convertFileToString( String fileName )
    {
        byte[] bt = readFile(fileName);
        if( bt != null ) {
            // NO_WRAP gives one line without newlines; null is returned whenever readFile yields
            // null.
            return Base64.encodeToString(bt, Base64.NO_WRAP);
        }
        return null;
    }


    public static byte[] convertInputStreamToByteArray(InputStream inputStream) {
        byte[] bytes = null;
        try {
            // For a ByteArrayInputStream, available() equals the exact remaining byte count, so
            // one read suffices; other streams are drained in 1024-byte chunks until -1. The
            // stream is not closed here, and an IOException leaves the result null.
            if(inputStream instanceof ByteArrayInputStream){
                int size = inputStream.available();
                bytes = new byte[size];
                inputStream.read(bytes,0,size);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;

                while ((len = inputStream.read(buffer, 0, 1024)) != -1){
                    bos.write(buffer, 0, len);
                }
                bytes = bos.toByteArray();
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Decodes the whole stream as UTF-8 and returns null for a null stream or on any read error;
     * closing the stream is left to the caller.
     */
    public static String convertStreamToString( InputStream is ) {

        if( is != null ) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return writer.toString();
        }

        return null;
    }

    public static boolean emailPatternCheck(String emailStr) {
        Pattern pattern = Pattern.compile("^[-A-Za-z0-9_]+[-A-Za-z0-9_..]*[@]{1}[-A-Za-z0-9_]+[-A-Za-z0-9_.]*[.]{1}[A-Za-z]{2,5}$");
        Matcher matcher = pattern.matcher(emailStr);
        boolean isPatternGood = false;

        if (matcher.matches()) {
            isPatternGood = true;
        }

        return isPatternGood ;
    }

    public static int getDebugMode(Context mContext) {
        // Masks out a single bit, so the result is either ApplicationInfo.FLAG_DEBUGGABLE or 0,
        // never another value.
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static String convertDist(CharSequence sequences) {
        String convDist;
        String strUnit = SharedPreferenceUtil.getSharedPreference(DartNBIOTApplication.getContext(), SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED);
        // The input must be a whole number of metres; parseInt throws on anything else.
        double dist = Integer.parseInt(sequences.toString());

        if (TextUtils.equals(strUnit, "M")) {
            dist = dist / 1609.34;
            // Miles are floored to one decimal: 2500 m is 1.553 mi, shown as "1.5 mi". "%.1f"
            // follows the default locale, so the separator may be a comma.
            dist = Math.floor(dist * 10) / 10.0;
            convDist = String.format("%.1f mi", dist);

        } else {
            if (dist < 1000)
                convDist = sequences + "m";
            else {
                // Metres are cut to one decimal of a kilometre without rounding: 2550 gives km 2
                // and m 5, so "2.5 km"; below 1000 the input is echoed with "m", for example
                // "850m".
                int km = (int) (dist / 1000);
                int m = (int) ((dist % 1000) / 100);
                convDist = String.format("%d.%d km", km, m);
            }
        }

        return convDist;
    }

    public static String convertTemp(String temp) {
        String strUnit = SharedPreferenceUtil.getSharedPreference(DartNBIOTApplication.getContext(), SharedPreferenceUtil.KEY_TYPE_TEMP);
        // An empty unit or temperature leaves the input unchanged; any unit other than "F" keeps
        // Celsius.
        if(!strUnit.isEmpty() && !temp.isEmpty()){
            if(TextUtils.equals(strUnit, "F")){
                // Integer arithmetic truncates: 25 becomes 77 exactly, but 21 becomes 189 / 5 =
                // 37, then 69, rather than 69.8.
                int data = Integer.parseInt(temp) * 9 / 5 + 32;
                temp = String.valueOf(data);
            }
        }

        return temp;
    }
    public static String convertSpeed(String data) {
        String strUnit = SharedPreferenceUtil.getSharedPreferenceDefault(DartNBIOTApplication.getContext(), SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED, "K");
        // An empty speed is treated as 0, and the unit defaults to "K" when none is stored.
        data = (data.isEmpty()) ? "0" : data;

        if(TextUtils.equals(strUnit, "M")){
            double dec = Integer.parseInt(data);
            // Converts km/h to mph and truncates: 100 gives 62.13, shown as "62 mph".
            dec = dec * 1000 / 1609.34;
            return String.format("%d mph", (int)dec);
        }else{
            return data + " km/h";
        }
    }

    public static BitmapFactory.Options getBitmapSize(File photoFile) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile allocates no bitmap and only fills outWidth,
        // outHeight and outMimeType on the returned options.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

        return options;
    }

    public static String versionAndUpgradeCheck(String newVersion) {
        String state = "equal";

        PackageInfo i = null;
        try {
            i = DartNBIOTApplication.getContext().getPackageManager().getPackageInfo(DartNBIOTApplication.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = i.versionName;
        // Both this versionName and newVersion must have exactly three dot-separated integers such
        // as "1.2.3"; otherwise parseInt or substring throws.
        int appMajor = Integer.parseInt(version.substring(0, version.indexOf(".")));
        version = version.substring(version.indexOf(".")+1, version.length());
        int appMinor = Integer.parseInt(version.substring(0, version.indexOf(".")));
        version = version.substring(version.indexOf(".")+1, version.length());
        int appPatch = Integer.parseInt(version);

        int recentMajor = 0, recentMinor = 0, recentPatch = 0;

        // An empty newVersion compares as 0.0.0.
        if(!newVersion.isEmpty()) {
            recentMajor = Integer.parseInt(newVersion.substring(0, newVersion.indexOf(".")));
            newVersion = newVersion.substring(newVersion.indexOf(".") + 1, newVersion.length());
            recentMinor = Integer.parseInt(newVersion.substring(0, newVersion.indexOf(".")));
            newVersion = newVersion.substring(newVersion.indexOf(".") + 1, newVersion.length());
            recentPatch = Integer.parseInt(newVersion);
        }

        // A higher major or minor part returns "major", a higher patch alone returns "minor", and
        // anything equal or older returns "equal". With the app at 1.2.3: "1.3.0" gives "major",
        // "1.2.5" gives "minor", and "1.1.9" gives "equal".
        if (recentMajor > appMajor) {
            state = "major";
        }else if (recentMajor < appMajor) {
        }else if (recentMinor > appMinor) {
            state = "major";
        }else if (recentMinor < appMinor) {
        }else if (recentPatch > appPatch) {
            state = "minor";
        }else if (recentPatch < appPatch) {
        }else {
        }

        return state;
    }

}
