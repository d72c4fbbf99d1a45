package com.ts.social;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Asks the ad server in which order ads of one type are shown. */
public class TiddaUser1 {

    /** The ad server's base address. */
    public static String server = "https://s.adserver.example/";

    /** "success" when the server answered with an order. */
    public String status = "";
    public List<Integer> listAds = new ArrayList<Integer>();
    /** The server's answer: its "list", and "f" for full-screen ads or "t" for banners. */
    public String outJson = "";

    /** Type 2 asks for the full-screen order, 0 for the banner order. */
    public void getAds(String strCode, int nType)
    {
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "getads.aspx?type=" + nType + "&id=" + strCode).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String strJson;
            try (InputStream in = conn.getInputStream()) {
                strJson = new String(in.readAllBytes(), "UTF-8");
            }
            JSONObject jobj = new JSONObject(strJson);
            String strStatus = jobj.getString("status");
            List<Integer> list = new ArrayList<Integer>();
            JSONArray jsonList = jobj.optJSONArray("list");
            for (int n = 0; jsonList != null && n < jsonList.length(); n++)
                list.add(jsonList.getInt(n));
            listAds = list;
            outJson = strJson;
            status = strStatus;
        } catch (Exception e) {
            status = "error";
        }
    }
}
