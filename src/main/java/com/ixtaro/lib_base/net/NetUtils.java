/*
 * Answers connectivity questions through ConnectivityManager, registers a receiver for
 * connectivity broadcasts, reads the public IP from a web page, and lists DNS servers. getDns
 * first parses system properties and falls back to the link properties of networks sharing the
 * active network's type; both helpers return an empty array rather than null, which is what the
 * fallback tests. Nothing keeps state between calls. getNetIp and the property scan block on
 * network or process I/O.
 */
package com.ixtaro.lib_base.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixtaro.lib_base.net.receiver.ConnectiveReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtils {

    /**
     * A null context or manager gives false. On API 23 and up only the active network's
     * availability counts; older releases return true when any network reports CONNECTED, checking
     * state rather than availability.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean state = false;
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) state = ni.isAvailable();
            } else {
                NetworkInfo[] allInfo = cm.getAllNetworkInfo();
                if (allInfo != null) {
                    for (NetworkInfo ni : allInfo) {
                        // The loop does not stop at the first match; the result is the same.
                        if (ni.getState() == NetworkInfo.State.CONNECTED) state = true;
                    }
                }
            }
        }
        return state;
    }

    /**
     * Returns NetworkInfo.isAvailable for the Wi-Fi type; a null context or absent Wi-Fi entry
     * gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            NetworkInfo wifiNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) return wifiNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Same check for the mobile type, but as an instance method it needs a NetUtils object.
     */
    public boolean isMobileConnected(Context context) {
        if (context != null) {
            NetworkInfo mobileNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null) return mobileNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Returns TYPE_WIFI for an available Wi-Fi network and TYPE_MOBILE for any other available
     * type, so Ethernet also yields TYPE_MOBILE; -1 means no available active network or a null
     * context.
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            }
        }
        return -1;
    }

    /**
     * The caller owns the returned receiver and must pass it to unregisterReceiver on the same
     * context when done, or the registration outlives its user.
     */
    public static ConnectiveReceiver registerConnectiveReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectiveReceiver receiver = new ConnectiveReceiver();
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Returns "" when the status isn't 200, no IPv4 address is found, or any exception occurs.
     */
    public static String getNetIp() {
        String result = "";
        String URL = "http://pv.sohu.com/cityjson?ie=utf-8";
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            java.net.URL infoUrl = new URL(URL);
            conn = (HttpURLConnection) infoUrl.openConnection();
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                // first IPv4 address in the response body
                Pattern pName = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                Matcher mName = pName.matcher(builder.toString());
                if (mName.find()) result = mName.group();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (conn != null) conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each address is followed by " / ", so ["a", "b"] becomes "a / b / "; no addresses gives "".
     */
    public static String getDns(Context context) {

        String[] dns = getDnsFromCommand();
        if (dns == null || dns.length == 0) dns = getDnsFromConnectionManager(context);

        StringBuffer sbf = new StringBuffer();
        if (dns != null) {
            for (int i = 0; i < dns.length; i++) {
                sbf.append(dns[i]).append(" / ");
            }
        }
        return sbf.toString();
    }

    /**
     * Runs getprop and keeps resolved addresses from keys ending in .dns or .dns1 to .dns4, in
     * output order.
     */
    private static String[] getDnsFromCommand() {
        List<String> adds = new LinkedList<>();
        java.lang.Process ipProcess = null;
        try {
            ipProcess = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = ipProcess.getInputStream();
            LineNumberReader reader = new LineNumberReader(new InputStreamReader(inputStream));
            String content;
            // getprop prints lines of the form "[key]: [value]"
            while ((content = reader.readLine()) != null) {
                int index = content.indexOf("]: [");
                if (index == -1)
                    continue;

                // For "[net.dns1]: [v]", index is 9, key is substring(1, 9) = "net.dns1" and value
                // is "v", taken from index + 4 up to the final bracket.
                String key = content.substring(1, index);
                String value = content.substring(index + 4, content.length() - 1);
                if (key.endsWith(".dns") || key.endsWith(".dns1") || key.endsWith(".dns2") || key.endsWith(".dns3") || key.endsWith(".dns4")) {
                    // An exception from getByName is caught outside the loop, so parsing stops
                    // there and only addresses already gathered are returned.
                    InetAddress ip = InetAddress.getByName(value);
                    if (ip == null)
                        continue;

                    value = ip.getHostAddress();
                    if (value == null || value.length() == 0)
                        continue;

                    adds.add(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ipProcess != null) ipProcess.destroy();
        }

        // An empty array, not null, is what makes getDns fall back to the connection manager.
        if (adds.isEmpty())
            return new String[0];
        else
            return adds.toArray(new String[adds.size()]);
    }

    private static String[] getDnsFromConnectionManager(Context context) {
        List<String> adds = new LinkedList<>();
        // getAllNetworks and getLinkProperties need API 21, so older releases get an empty array.
        if (Build.VERSION.SDK_INT >= 21) {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {

                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null) {
                        Network[] networks = cm.getAllNetworks();
                        for (Network network : networks) {
                            NetworkInfo info = cm.getNetworkInfo(network);
                            // Matches by type, not by network identity, so every network sharing
                            // the active type contributes its DNS servers, duplicates included.
                            if (info != null && info.getType() == netInfo.getType()) {
                                LinkProperties lp = cm.getLinkProperties(network);
                                if (lp == null) continue;
                                List<InetAddress> dnses = lp.getDnsServers();
                                for (InetAddress address : dnses) {
                                    adds.add(address.getHostAddress());
                                }
                            }
                        }
                    }
                }
            }
        }

        if (adds.isEmpty()) return new String[0];

        return adds.toArray(new String[adds.size()]);
    }
}
