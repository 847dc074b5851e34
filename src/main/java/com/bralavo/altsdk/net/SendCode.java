/*
 * Collects request fields in a raw HashMap and signs them. AltRequest then sends the fields and
 * the sign together as a form.
 */
package com.bralavo.altsdk.net;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fields of a request and their signature: the MD5 of the fields sorted by name, as
 * "name=value" joined with "&", which the server computes again.
 */
public class SendCode {
    public HashMap data = new HashMap();
    String sign;

    public void dataPut(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Signs the map it is given; callers pass data. Fields put after this call are not covered
     * until it runs again. Keys must be mutually comparable for the TreeMap to sort them:
     * {phone=1, password=x} gives "password=x&phone=1".
     */
    public void setSign(HashMap data) {
        StringBuilder text = new StringBuilder();
        for (Object entry : new TreeMap<Object, Object>(data).entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x restores any leading zeros that
            // BigInteger drops. The sign is therefore always 32 lowercase hex digits.
            sign = String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            // The checked exceptions for the algorithm and the charset are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
