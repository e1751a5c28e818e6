// Stand-in for the drama SDK's content service (com.bytedance.sdk.djx, not served here): the calls the app makes.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.util.List;

public interface IDJXService {

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }

    /** The dramas of the given ids, in that order; an error when none is known. */
    void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback);

    /** Titles containing the query, page from 1. */
    void searchDrama(String query, boolean isFuzzy, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    /** Watched dramas, most recent first, index = episode reached; count 0 = all. */
    void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    /** Favourite dramas, most recently added first; count 0 = all. */
    void getFavorList(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    /** Clears the user's history and favourites. */
    void logout(IDJXCallback<DJXUser> callback);
}
