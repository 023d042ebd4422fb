// Stand-in for the mobile ads SDK: the offline task service, keeping each offline ping sender it is asked to schedule.
package lib.sdk.services.core.ads.runtime.util;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import lib.sdk.services.core.dynamic.ObjectWrapper;

public class OfflineTaskService {
    /**
     * One entry per scheduled sender: the wrapped context it was scheduled for.
     */
    public final List<ObjectWrapper<?>> scheduled = new ArrayList<>();

    public void scheduleOfflinePingSender(ObjectWrapper<?> wrapper) throws RemoteException {
        scheduled.add(wrapper);
    }
}
