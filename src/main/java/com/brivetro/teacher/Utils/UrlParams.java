/*
 * Parses a URL's query string into a name-to-value map; the whole URL is lowercased first, so both
 * names and values come back lowercase.
 */
package com.brivetro.teacher.Utils;

import java.util.HashMap;
import java.util.Map;

//获取url的参数
public class UrlParams {
    private static String extractQuery(String urlstring){
        String lowserTrim = urlstring.trim().toLowerCase();
        // Only the part between the first and second "?" is used: "a?b=1?c=2" yields "b=1". A URL
        // ending in "?" splits into one element, because Java drops trailing empty strings, so it
        // returns null.
        String[]querys = lowserTrim.split("[?]");
        if(lowserTrim.length() > 1 && querys.length > 1 && querys[1] != null){
            return querys[1];
        }
        return null;
    }

    public static Map<String, String> parseQuery(String urlstring){
        Map<String,String> params = new HashMap<>();
        String query = extractQuery(urlstring);
        if(query == null){
            //没有参数
            return params;
        }else {
            String[]attributes = query.split("[&]");
            for (String attribute: attributes){
                // "x=1=2" stores x→"1"; "flag" and "a=" store an empty value; an empty segment
                // from "&&" is skipped; a repeated name keeps the last value.
                String[]items = attribute.split("[=]");
                if(items.length > 1){
                    String name = items[0];
                    String value = items[1];
                    params.put(name, value);
                }else {
                    if(!"".equals(items[0])){
                        params.put(items[0], "");
                    }
                }
            }
            return params;
        }
    }
}
