/*
 * Gives the server base URL from the "servername" system property, or a fixed default.
 */
package bribera.makassarkota.id;

public class Servername {
    public String getServername(){
        return System.getProperty("servername", "http://203.0.113.10/bribera/");
    }
}
