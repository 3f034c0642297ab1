/*
 * Finds the device's public IP address by fetching lookup pages over HTTP when on Wi-Fi, and
 * otherwise reports the Wi-Fi interface's own address. getIP tries the services in ipurls in
 * order, and each later one is tried only if the earlier result is null or empty. The first page
 * is searched with a regex, and the other two responses are used whole. All fetches go through
 * getUrlString, which reads gb2312 text and rejects long responses.
 */
package com.ixdetro.libary.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicIp {
	String myip = null;
	String[] ipurls;
	String[] matchs;
	
	private Context context = null;
	public PublicIp(Context context){
		ipurls = new String[]{"http://iframe.ip138.com/ic.asp","http://members.3322.org/dyndns/getip","http://ifconfig.me/ip"};
		// Captures the run of digits and dots that follows the first '[' in the first service's
		// page.
		matchs = new String[]{"\\[([\\d\\.]+)"};
		this.context = context;
	}
	/**
	 * 获取ip地址
	 */
	public String getIP() {
		String retip;
		try {
			// Off Wi-Fi no HTTP lookup is made, and the address from the current Wi-Fi connection
			// info is returned.
			if(NetworkUtils.isWifiConnected(context)){
				retip = getip138Content(ipurls[0],matchs[0]);
				if (checkNull(retip)) {
		            retip = getipCommonContent(ipurls[1]);
		        }
		        if (checkNull(retip)) {
		            retip = getipCommonContent(ipurls[2]);
		        }
			}else{
				retip = getLocalIpAddress(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception thrown during the lookups falls back to the local address, so this
			// path always yields a non-null string.
			retip = getLocalIpAddress(context);
		}

		return retip;
	}
	
	  private String getLocalIpAddress(Context context) {  
		  String ip = "";
	        try {  
	            WifiManager wifiManager = (WifiManager) context  
	                    .getSystemService(Context.WIFI_SERVICE);  
	  
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	            int ipAddress = wifiInfo.getIpAddress();  
	            // The int stores the address low byte first, so 0x0100A8C0 gives 192.168.0.1.
	            ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."  
	                + ((ipAddress >> 16) & 0xFF) + "."  
	                + (ipAddress >> 24 & 0xFF);  
	        } catch (Exception ex) {  
	            IxdetroLOG.i(context, "WifiPreference IpAddress", ex.toString());  
	            ip = "UNKONWN";
	        }  
	        return ip;  
	    }
	private String getUrlString(String urlstring) throws Exception{
		StringBuffer sb = new StringBuffer("");
		URL url = new URL(urlstring);
		BufferedReader br = new BufferedReader(new InputStreamReader(
				url.openStream(), "gb2312"));
		String temp;
		int count = 0;
		try {
			while (true) {
				temp = br.readLine();
				if (temp == null) {
					break;
				}
				// Every line gets the "/r/n" marker appended, which getipCommonContent removes
				// again.
				sb.append(temp + "/r/n");
				// give up on responses longer than 21 lines
				if (++count > 20) {
					return null;
				}
			}
		} finally {
			br.close();
		}
		return sb.toString();
	}
	
	private String getip138Content(String url,String matcherString){
		try {
			String string = getUrlString(url);
			if(string==null) return null;
		    Pattern MY_PATTERN = Pattern.compile(matcherString);
	        Matcher m = MY_PATTERN.matcher(string);
	        // Only the first match's group is used. With no match, null is returned so that getIP
	        // tries the next service.
	        while (m.find()) {
	            return m.group(1);
	        }
	        return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	private String getipCommonContent(String url){
		try {
			String retip = getUrlString(url);
			if(retip!=null)
				return retip.replaceAll("/r/n", "");
			else
				return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	private boolean checkNull(String str){
		if (str == null||str.equals("")) {
            return true;
        }
        return false;
	}
}
