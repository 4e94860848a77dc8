/*
 * Stand-in for com.sun.midp.midletsuite.ManifestProperties, a class of a phone maker's MIDP
 * implementation that no registry serves. It reads the "Name: value" lines of a jar manifest;
 * a line that starts with a space continues the value before it.
 */
package com.sun.midp.midletsuite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class ManifestProperties {
    private final Hashtable values = new Hashtable();

    public void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String name = null;
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            int colon = line.indexOf(':');
            if (line.startsWith(" ") && name != null) {
                values.put(name, values.get(name) + line.substring(1));
            } else if (colon > 0) {
                name = line.substring(0, colon).trim();
                values.put(name, line.substring(colon + 1).trim());
            }
        }
    }

    public String getProperty(String name) {
        return (String) values.get(name);
    }
}
