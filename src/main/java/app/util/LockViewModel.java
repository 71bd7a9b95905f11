package app.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Shared by the lock screens and their input fragments: the lock type and the result of each try. */
public class LockViewModel extends ViewModel {
    private final MutableLiveData<Boolean> unlockResult = new MutableLiveData<>();

    /** 0 pattern, 1 PIN. */
    public int getLockType() {
        return LockConfig.getInstance().getLockMode();
    }

    public LiveData<Boolean> getUnlockResult() {
        return unlockResult;
    }

    /** Compares the input with the stored password and posts the result. */
    public boolean verify(String input) {
        String password = LockConfig.getInstance().getPassword();
        boolean ok = password != null && !password.isEmpty() && password.equals(input);
        unlockResult.setValue(ok);
        return ok;
    }
}
