// Stands in for the vivo OAID SDK identifier client (IdentifierIdClient, not on Maven): only the update call; it records nothing.
package app.util;

public class IdentifierClient {

    public void updateIdentifier(int type, String appId) {
    }
}
