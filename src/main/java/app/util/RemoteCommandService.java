/*
 * Binder interface whose one call sends a command string with an integer code.
 */
package app.util;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCommandService extends IInterface {
    void sendCommand(String command, int code) throws RemoteException;
}
