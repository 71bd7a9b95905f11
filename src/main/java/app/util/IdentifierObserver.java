/*
 * A ContentObserver that, when the content it watches changes, asks its IdentifierClient to
 * refresh the identifier at the stored index, or logs an error if no client was supplied.
 */
package app.util;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {

    private static final String TAG = "VMS_IDLG_SDK_Observer";
    private IdentifierClient client;
    private int idIndex;
    private String identifier;

    public IdentifierObserver(IdentifierClient client, int idIndex, String identifier) {
        // With a null Handler, onChange is not posted to a looper but runs on whatever thread
        // dispatches the change.
        super(null);
        this.client = client;
        this.idIndex = idIndex;
        this.identifier = identifier;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(client != null) {
           client.updateIdentifier(idIndex, identifier);
        }else{
            Log.e(TAG, "mIdentifierIdClient is null");
        }
    }
}
